package com.evsarix.vidadesindico;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.evsarix.vidadesindico.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SoapServiceStandIn;

/**
 * Starts the app as a device does (README: mvn -B test -Dtest=StartApp): opens the manifest's
 * launcher activity, lets the splash run, follows the intent it starts and prints what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Lets the splash's tasks and its two-second wait run, and returns the intent it started. */
    public static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
    }

    @Test
    public void start() throws Exception {
        SoapServiceStandIn standIn = StandInServices.start();
        Context context = RuntimeEnvironment.getApplication();
        // O aparelho tem um ANDROID_ID; "pessoa" vem da linha de comando (-Dpessoa=...), se dada
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d844");
        if (System.getProperty("pessoa") != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pessoa", System.getProperty("pessoa")).commit();
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Aberta: " + splash.getClass().getSimpleName());

        Intent next = awaitStartedActivity(splash);
        System.out.println("Registro do aparelho recebido pelo serviço: " + standIn.received);
        System.out.println("tokenEnviado = " + PreferenceManager.getDefaultSharedPreferences(context).getString("tokenEnviado", null));
        System.out.println(splash.getClass().getSimpleName() + " encerrada: " + splash.isFinishing());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        System.out.println("Aberta: " + web.getClass().getSimpleName() + " com " + web.getSupportFragmentManager().findFragmentById(R.id.contentFragment).getClass().getSimpleName());
        WebView webView = web.findViewById(R.id.webView);
        System.out.println("WebView carregou: " + shadowOf(webView).getLastLoadedUrl());
        standIn.stop();
    }
}
