package com.evsarix.vidadesindico.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.evsarix.vidadesindico.StandInServices;
import com.evsarix.vidadesindico.StartApp;
import com.evsarix.vidadesindico.controller.util.Format;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.SoapServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SoapServiceStandIn standIn;

    @Before
    public void setUp() throws IOException {
        standIn = StandInServices.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void splashRegistersTheDeviceThenOpensThePortal() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        Intent started = StartApp.awaitStartedActivity(splash);

        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The portal address is expected to be exactly Format.generateURL for this device, which
        // carries the "?dispositivo=" parameter.
        assertEquals(Format.generateURL(splash), started.getStringExtra("url"));
        assertTrue(started.getStringExtra("url").contains("?dispositivo="));
        // The splash is expected to finish itself so that back from the portal does not return to
        // it.
        assertTrue(splash.isFinishing());
        // The device registration is expected to reach the service before the portal opens, as the
        // first recorded request.
        assertEquals("salvaDispositivo", standIn.received.get(0).get("method"));
    }

    @Test
    public void splashWithTokenSentRegistersNothing() throws InterruptedException {
        // With "tokenEnviado" already "true" the splash is expected to skip the registration, yet
        // still start an activity, since awaitStartedActivity would fail otherwise.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("tokenEnviado", "true").commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        StartApp.awaitStartedActivity(splash);

        assertTrue(standIn.received.isEmpty());
    }
}
