package com.evsarix.vidadesindico.controller.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.evsarix.vidadesindico.StandInServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import standin.SoapServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebServiceMethodCallerTest {
    private SoapServiceStandIn standIn;
    private Context context;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws IOException {
        standIn = StandInServices.start();
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A fixed ANDROID_ID lets the test compare the sDispositivo parameter with "aparelho-1".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "aparelho-1");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void salvarDispositivoSendsPessoaDeviceAndToken() {
        preferences.edit().putString("pessoa", "42").commit();

        assertTrue(WebServiceMethodCaller.salvarDispositivo(context, "token-1"));

        Map<String, String> request = standIn.received.get(0);
        assertEquals("salvaDispositivo", request.get("method"));
        assertEquals("42", request.get("sPessoa"));
        assertEquals("aparelho-1", request.get("sDispositivo"));
        assertEquals("token-1", request.get("sToken"));
        assertEquals("true", preferences.getString("tokenEnviado", ""));
    }

    @Test
    public void salvarDispositivoWithoutTokenIsRefused() {
        // With a null token the request is still expected to reach the service, with sToken absent
        // and sPessoa empty because no "pessoa" is stored, while the call returns false and stores
        // "false" in "tokenEnviado".
        assertFalse(WebServiceMethodCaller.salvarDispositivo(context, null));

        assertNull(standIn.received.get(0).get("sToken"));
        assertEquals("", standIn.received.get(0).get("sPessoa"));
        assertEquals("false", preferences.getString("tokenEnviado", ""));
    }

    @Test
    public void salvarLocalizacaoWithoutTokenIntegracaoSendsNothing() {
        // Without a stored "tokenIntegracao" the call is expected to return false before any
        // request reaches the service.
        assertFalse(WebServiceMethodCaller.salvarLocalizacao(context, new Location("gps")));
        assertTrue(standIn.received.isEmpty());
    }

    @Test
    public void salvarLocalizacaoSendsTokenAndLocation() {
        preferences.edit().putString("tokenIntegracao", "integracao-1").commit();
        Location location = new Location("gps");
        location.setLatitude(-23.5505);
        location.setLongitude(-46.6333);
        // The expected text "1234.5678901234" keeps ten decimals and drops the digits after them
        // instead of rounding the next digit 5 up.
        location.setAltitude(1234.5678901234567);
        // A float speed of 3.5f is expected as the text "3.5".
        location.setSpeed(3.5f);

        assertTrue(WebServiceMethodCaller.salvarLocalizacao(context, location));

        Map<String, String> request = standIn.received.get(0);
        assertEquals("salvaLocalizacao", request.get("method"));
        assertEquals("integracao-1", request.get("req.token"));
        assertEquals("-23.5505", request.get("local.latitude"));
        assertEquals("-46.6333", request.get("local.longitude"));
        assertEquals("1234.5678901234", request.get("local.altitude"));
        assertEquals("3.5", request.get("local.velocidade"));
    }

    @Test
    public void salvarLocalizacaoFailsOnFaultOrUnreachableService() {
        preferences.edit().putString("tokenIntegracao", "integracao-1").commit();

        standIn.methods.remove("salvaLocalizacao");
        assertFalse(WebServiceMethodCaller.salvarLocalizacao(context, new Location("gps")));
        assertEquals(1, standIn.received.size());

        standIn.stop();
        assertFalse(WebServiceMethodCaller.salvarLocalizacao(context, new Location("gps")));
    }
}
