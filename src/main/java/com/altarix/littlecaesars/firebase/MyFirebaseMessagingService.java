/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a system
 * notification drawn with a custom layout. onMessageReceived takes the payload's title and body
 * and hands them to showNotification. showNotification builds a tap intent that opens
 * DashBoardActivity and builds the notification on the channel named notification_channel. It
 * creates that channel on Android O and later and then posts under the fixed id 0, so each new
 * message replaces the one already showing.
 */
package com.altarix.littlecaesars.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);


        // Data-only messages have no notification part, so nothing is shown for them here.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());

        }

    }

    @Override
    public void onNewToken(String s) {
        Log.d("newtoken", "onNewToken: " + s);
        super.onNewToken(s);
    }

    public void showNotification(String title, String body) {


        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the pending intent can be sent only once, and CLEAR_TOP makes a
        // running dashboard come to the front with the activities above it closed instead of
        // opening a second copy.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(),
                "notification_channel")
                .setSmallIcon(R.drawable.appicon)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);

        // From JELLY_BEAN up, the RemoteViews layout supplies title and body; below it, the
        // standard title and text fields are set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = notification.setContent(getCustomDesign(title, body));
        } else {
            notification = notification.setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.appicon);
        }

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification posted to a channel that does not exist is not shown, so
        // the channel is created before notify; repeating the call with the same id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            String channelId = "notification_channel";
            String channelName = "web_app";

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(0, notification.build());


    }

    /**
     * Fills the notification layout's title and message views and always sets the icon view to
     * appicon.
     */
    private RemoteViews getCustomDesign(String title, String message) {

        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.message, message);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.appicon);
        return remoteViews;
    }
}
