package helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melnelio.rio.seafarerportalandroid.AppConfig;

import java.io.IOException;

/**
 * Started by LoginActivity while nobody is logged in: asks the device's push service for this
 * device's token and keeps it in the session, from where the login ("Token_Id") and HomeActivity's
 * token update send it to the server. Registering may block, so it runs off the main thread; the
 * service stops itself afterwards.
 */
public class MyFirebaseInstanceIDService extends Service {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = GoogleCloudMessaging.getInstance(getApplicationContext()).register(AppConfig.SENDER_ID);
                    new SessionManager(getApplicationContext()).setRegistrationId(token);
                } catch (IOException e) {
                    Log.e(TAG, "Push registration failed: " + e.getMessage());
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
