/*
 * Forwards a scheduled reminder broadcast to AlarmService. It copies the notification id, which
 * defaults to -1 when absent, and the title, type and content extras under the same keys so the
 * service can build the notification.
 */
package helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent updateServiceIntent = new Intent(context,AlarmService.class);
        updateServiceIntent.putExtra("notification_id",intent.getIntExtra("notification_id",-1));
        updateServiceIntent.putExtra(AppConfig.MSG_TITLE,intent.getStringExtra(AppConfig.MSG_TITLE));
        updateServiceIntent.putExtra(AppConfig.MSG_TYPE,intent.getStringExtra(AppConfig.MSG_TYPE));
        updateServiceIntent.putExtra(AppConfig.MSG_CONTENT,intent.getStringExtra(AppConfig.MSG_CONTENT));
        context.startService(updateServiceIntent);
    }

}
