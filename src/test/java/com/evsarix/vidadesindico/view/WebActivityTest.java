/*
 * Checks what WebActivity shows in its content fragment and how back behaves. start launches the
 * activity with the portal address in the "url" extra, which WebActivityFragment reads from the
 * activity's intent. Robolectric's WebView loads nothing, so the tests inspect the last loaded URL
 * and a history pushed by hand.
 */
package com.evsarix.vidadesindico.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.evsarix.vidadesindico.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String URL = "https://mobile.condo-portal.example/app/?dispositivo=aparelho-1";

    private static WebActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", URL);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static Fragment shown(WebActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    private static void pressBack(WebActivity activity) {
        // Both key down and key up are sent, as for a real key press, so the activity's back
        // handling runs whichever event it acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void onlineShowsThePortalAndClearsPendingNotifications() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The counter is set to 3 and expected back at 0 once the portal opens online, and the
        // default -1 tells a removed key apart from 0.
        preferences.edit().putInt("pendentNotification", 3).commit();

        WebActivity activity = start();

        assertTrue(shown(activity) instanceof WebActivityFragment);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, preferences.getInt("pendentNotification", -1));
    }

    @Test
    public void offlineShowsOfflineFragment() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and both mobile and Wi-Fi disconnected, so the activity sees the
        // device as offline whichever of these it checks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        assertTrue(shown(start()) instanceof OfflineFragment);
    }

    @Test
    public void backStepsBackInThePortalThenLeaves() {
        WebActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        // Uma página aberta dentro do portal
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "&pagina=2");

        // The first back is expected to call goBack once and keep the activity open.
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After one step back only one entry is left, so canGoBack is false, goBack in
        // WebActivityFragment returns false and the second back is expected to finish the activity
        // without another goBack call.
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
