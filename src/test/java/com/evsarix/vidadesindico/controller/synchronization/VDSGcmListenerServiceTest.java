/*
 * Checks how the Firebase message service turns data messages into notifications, with Robolectric
 * standing in for the notification manager and the default shared preferences. Each test feeds
 * messages through receive, then reads what was posted through shown and the "pendentNotification"
 * counter through pending. Robolectric gives each test a fresh application, so the counter starts
 * at 0 and no notification is left over from another test.
 */
package com.evsarix.vidadesindico.controller.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evsarix.vidadesindico.R;
import com.evsarix.vidadesindico.controller.util.Format;
import com.evsarix.vidadesindico.view.WebActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VDSGcmListenerServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final VDSGcmListenerService service = Robolectric.setupService(VDSGcmListenerService.class);

    /** A data message as Firebase hands it over: the extras of the received intent. */
    private void receive(String par) {
        // The extras mimic a data message: "nome" is expected to become the title, "message" the
        // text and "par" a parameter appended to the portal address.
        Bundle data = new Bundle();
        data.putString("from", "123456789012");
        data.putString("nome", "Condomínio Exemplo");
        data.putString("message", "Reunião amanhã");
        data.putString("par", par);
        service.onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int pending() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pendentNotification", 0);
    }

    @Test
    public void messagePostsNotificationThatOpensThePortal() {
        receive("7");

        Notification notification = shown().get(0);
        assertEquals(1, shown().size());
        assertEquals(context.getString(R.string.notification_channel_id), notification.getChannelId());
        assertEquals("Condomínio Exemplo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Reunião amanhã", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icone_notificacao, notification.getSmallIcon().getResId());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // The opened address is the device's portal address plus "&par=" and the message's par, so
        // par "7" gives generateURL(context) + "&par=7".
        assertEquals(Format.generateURL(context) + "&par=7", opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("fromNotification", false));
        assertEquals(1, pending());
    }

    @Test
    public void fromFivePendingTheOthersAreClearedAndCounted() {
        // Each of the first five messages is expected to post its own notification, raising the
        // counter to 5.
        for (int i = 0; i < 5; i++) {
            receive(String.valueOf(i));
        }
        assertEquals(5, shown().size());

        // The sixth message is expected to replace the five with one notification whose number is
        // 6 and whose sub text counts the other 5, while the counter reaches 6.
        receive("5");

        Notification notification = shown().get(0);
        assertEquals(1, shown().size());
        assertEquals(6, notification.number);
        assertEquals("e mais 5 notificação(ões)", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(6, pending());
    }
}
