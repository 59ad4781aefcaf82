package com.telrolio.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.telrolio.R;
import com.telrolio.activities.HomeActivity;
import com.telrolio.models.PushNotification;

/**
 * Receives the app's push messages. A message carrying "otp" is broadcast as "OTP_REGISTER" with
 * the extra "otp", which VerificationActivity registers for; any other message becomes a
 * status-bar notification whose tap opens HomeActivity with the message as its
 * "PushNotification" extra.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String CHANNEL_ID = "telrolio_push";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (data.containsKey("otp")) {
            Intent intent = new Intent("OTP_REGISTER");
            // Kept inside the app, since the code is a secret.
            intent.setPackage(getPackageName());
            intent.putExtra("otp", data.getString("otp"));
            sendBroadcast(intent);
        } else {
            sendNotification(new PushNotification(data));
        }
    }

    /**
     * Shows the message in the status bar. Each new message replaces the previous one; the tap
     * starts HomeActivity on a new task.
     */
    private void sendNotification(PushNotification pushNotification) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("PushNotification", pushNotification);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.push_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(pushNotification.getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(0, builder.build());
    }
}
