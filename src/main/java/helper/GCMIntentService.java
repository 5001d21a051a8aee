package helper;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melnelio.rio.seafarerportalandroid.HomeActivity;
import com.mariapps.seafarerportal.xtholdings.R;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * When the service is finished, it calls {@code completeWakefulIntent()} to
 * release the wake lock.
 */
public class GCMIntentService extends IntentService {
    public static final String TAG = "GCM Demo";
    /**
     * Broadcasts the "notifications" action with the count so a registered screen can update its
     * badge.
     */
    static void updateMyActivity(Context context,String count)
    {
        Intent intent = new Intent("notifications");
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }
    private NotificationManager mNotificationManager;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; only regular messages
             * are handled.
             * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
            }
            // If it's a regular GCM message, do some work.
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {

                // Wait before posting the notification.
                for (int i = 0; i < 5; i++) {
                    // Five waits of 5000 ms delay posting by 25 s on the service's worker thread.
                    // An interrupt only ends the current wait.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
                // Post notification of received message.
                String message = extras.getString("message");
                String msg_type = extras.getString("msg_type");
                String Notification_Id = extras.getString("Notification_Id");
                String Count = extras.getString("Count");
                // Only posts when the message is non-null, non-empty and not the literal text
                // "null null". Other message types, and blank messages, produce no notification.
                if (message!=null && message.matches("null null")==false && !message.isEmpty() && message.matches("")==false)
                    sendNotification( message,msg_type,Notification_Id, Count);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, String msgType, String NotificationId, String Count) {
        // The count is broadcast before the notification is built, so listeners update even
        // without a tap.
        updateMyActivity(this,Count);
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent in=new Intent(this,HomeActivity.class);
        in.putExtra("fromNotification",true);
        in.putExtra("notificationPage",msgType);
        in.putExtra("notificationId",NotificationId);
        in.putExtra("notificationDate",System.currentTimeMillis());

        // NEW_TASK is required when starting from a service. CLEAR_TASK makes HomeActivity start
        // in a fresh task.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        // The post time is the request code, so each notification keeps its own PendingIntent
        // and a tap delivers that message's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                in, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle("SeafarerPortal")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(sound);
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        // The id comes from the current time, so successive notifications normally get different
        // ids and stack rather than replace each other.
        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }
}
