/*
 * Turns each incoming Firebase data message into a notification that opens WebActivity. The
 * "nome", "message" and "par" payload fields become the notification's title, text and the URL
 * parameter. A "pendentNotification" counter in the default shared preferences is incremented
 * after each posted notification. Once the counter has reached 5, the app's shown notifications
 * are cleared and the new one carries a count and a summary subtext in their place.
 */
package com.evsarix.vidadesindico.controller.synchronization;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evsarix.vidadesindico.R;
import com.evsarix.vidadesindico.controller.util.Format;
import com.evsarix.vidadesindico.view.WebActivity;

import java.util.Map;
import java.util.Random;

public class VDSGcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        // A key missing from the payload gives null; a null par is concatenated into the URL as
        // the text "null".
        String nomeCondominio = data.get("nome");
        String message = data.get("message");
        String par = data.get("par");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        sendNotification(nomeCondominio, message, par);
    }

    /**
     * Create and show a simple notification containing the received message.
     *
     * @param nomeCondominio notification title.
     * @param message message received from server.
     * @param par parameter appended to the URL opened by the notification.
     */
    private void sendNotification(String nomeCondominio, String message, String par) {
        String channelId = getResources().getString(R.string.notification_channel_id);
        String channelName = getResources().getString(R.string.notification_channel_name);
        Intent intent = new Intent(this, WebActivity.class);
        Random random = new Random();
        // The value falls in 1 to 100000000 and serves as both the notification id and the
        // PendingIntent request code. Distinct request codes keep PendingIntents from matching one
        // another, since extras are ignored when matching, so each notification keeps its own url
        // extra.
        int idNotificacao = random.nextInt(100000000) + 1;

        String url = Format.generateURL(getApplicationContext());
        url = url + "&par=" + par;
        intent.putExtra("url", url);
        intent.putExtra("fromNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //n deixa ficar empilhando telas

        PendingIntent pendingIntent = PendingIntent.getActivity(this, idNotificacao, intent, PendingIntent.FLAG_ONE_SHOT);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from Android O. Creating a channel again with an existing id leaves
        // the user's settings for it in place, so doing this on every message does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        // Example: with the counter at 5, all shown notifications are cancelled, the badge number
        // becomes 6 and the subtext reads "e mais 5 notificação(ões)". Below 5 the notification
        // has no number or subtext.
        if (sharedPreferences.getInt("pendentNotification", 0) >= 5) {
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            notificationBuilder.setNumber(sharedPreferences.getInt("pendentNotification", 0) + 1).setSubText("e mais " + sharedPreferences.getInt("pendentNotification", 0) + " notificação(ões)");
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification when tapped; the pending intent then opens the URL
        // built above.
        notificationBuilder.setSmallIcon(R.drawable.icone_notificacao)
                .setContentTitle(nomeCondominio)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        notificationManager.notify(idNotificacao, notificationBuilder.build());
        SharedPreferences.Editor notificationEditor = sharedPreferences.edit();
        // The increment happens after notify, so the threshold check above sees only previously
        // posted notifications; commit writes synchronously before the service returns.
        notificationEditor.putInt("pendentNotification", sharedPreferences.getInt("pendentNotification", 0) + 1);
        notificationEditor.commit();
    }
}
