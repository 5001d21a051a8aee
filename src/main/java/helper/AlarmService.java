/*
 * Turns a reminder intent into a posted notification that opens HomeActivity when tapped.
 * onStartCommand passes the intent to sendNotification, which reads the title, type, content and
 * id into fields and builds the tap PendingIntent. On Android O and later it posts through a
 * channel in initChannels, and on older versions through NotificationCompat. initChannels relies
 * on msgTitle, contentIntent and id already set by sendNotification, so it must run after it. When
 * an id was given, both paths end by cancelling the notification and alarm tied to that id.
 */
package helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.melnelio.rio.seafarerportalandroid.HomeActivity;
import com.mariapps.seafarerportal.xtholdings.R;

public class AlarmService extends Service {

    private NotificationManager mNotificationManager;
    PendingIntent contentIntent;
    public static final String TAG = "reminder_notif_tag";
    /**
     * Reminder id taken from the intent. A value of -1 means none was supplied, and the cancel
     * steps are then skipped.
     */
    private int id = 1;
    private String msgTitle = "title";
    private String msgType = "test";
    private String msgContent = "title";

    /**
     * The builder's channel id on O and later has to name this channel, which initChannels creates
     * before posting.
     */
    String CHANNEL_ID = "mariapps1";
    final String CHANNEL_NAME = "Default";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendNotification(intent);
        // Each start posts once, so the service stops and is not restarted without an intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void sendNotification(Intent intent) {
        msgTitle = intent.getStringExtra(AppConfig.MSG_TITLE);
        msgType = intent.getStringExtra(AppConfig.MSG_TYPE);
        msgContent = intent.getStringExtra(AppConfig.MSG_CONTENT);
        id = intent.getIntExtra("notification_id",-1);

        // Nothing is posted when the intent carries no content.
        if(msgContent!=null) {
            Intent intent2 = new Intent(this, HomeActivity.class);
            // These extras carry the message type to HomeActivity and mark the launch as coming
            // from a notification.
            intent2.putExtra("notificationPage", msgType);
            intent2.putExtra("fromNotification", true);
            //for home activity
            intent2.putExtra("fromLocalNotification", true);
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.PENDING_NOTIFICATION, AppConfig.TRUE);
            intent2.putExtras(bundle);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // The reminder's id is the request code, so each reminder keeps its own PendingIntent
            // and extras; FLAG_UPDATE_CURRENT only refreshes that reminder's own.
            contentIntent = PendingIntent.getActivity(this, id, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Android O and later require a notification channel, so this path uses the platform
            // builder in initChannels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                initChannels(this,msgContent);
            } else {
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.app_icon)
                                .setContentTitle(msgTitle)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(msgContent))
                                .setContentText(msgContent);
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mBuilder.setAutoCancel(true);

                mBuilder.setContentIntent(contentIntent);

                // The current time cast to int is used as the notification id, so posts made at
                // different milliseconds get different ids and do not replace each other.
                mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());

                // With a real reminder id, any notification posted under that id is removed. Any
                // alarm matching an AlarmReceiver broadcast with that request code is also
                // cancelled so it does not fire again.
                if(id!=-1) {
                    mNotificationManager.cancel(id);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                    alarmManager.cancel(PendingIntent.getBroadcast(getApplicationContext(),id,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
            }
        }
    }

    public void initChannels(Context context,String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists adds no new channel; it updates the name and
        // description. The description therefore ends up as the latest content.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setShowBadge(true);
        notificationChannel.setName("SeafarerPortal");
        notificationChannel.setDescription(content);

        notificationChannel.enableVibration(true);
        // The first value is a delay before vibrating. After that, values alternate between
        // vibrate and pause durations in milliseconds.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        notificationManager.createNotificationChannel(notificationChannel);

        Notification.Builder notificationBuilder = new Notification.Builder(context)
                .setContentTitle(msgTitle)
                .setStyle(new Notification.BigTextStyle()
                .bigText(content))
                .setContentText(content)
                .setSmallIcon(R.drawable.app_icon)
                .setChannelId(CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        // Uses the same time-based id per post as the pre-O path.
        notificationManager.notify((int) System.currentTimeMillis(), notification);

        if(id!=-1) {
            notificationManager.cancel(id);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
            alarmManager.cancel(PendingIntent.getBroadcast(getApplicationContext(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

}
