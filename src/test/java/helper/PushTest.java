package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melnelio.rio.seafarerportalandroid.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A push delivered to the manifest's receiver is handed on to GCMIntentService, extras and all. */
    @Test
    public void receiverHandsThePushToGCMIntentService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", "Plan updated");
        app.sendOrderedBroadcast(push, null);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("Plan updated", started.getStringExtra("message"));
    }

    /** The token service stores this device's push token in the session and stops itself. */
    @Test
    public void tokenServiceStoresTheTokenInTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppConfig(app);
        ServiceController<MyFirebaseInstanceIDService> controller = Robolectric.buildService(MyFirebaseInstanceIDService.class).create();
        controller.get().onStartCommand(new Intent(), 0, 1);
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(GoogleCloudMessaging.getInstance(app).register(AppConfig.SENDER_ID),
                new SessionManager(app).getRegistrationId());
    }
}
