/*
 * Checks push handling and token storage under Robolectric. push broadcasts a GCM receive intent
 * and idles the main looper. It then runs the GCMIntentService that the receiver started, while a
 * helper thread interrupts the service's waits, and settles the harness. The first test depends on
 * notification state carried across two pushes. The second test polls the token service until it
 * stops itself.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melnelio.rio.seafarerportalandroid.AppConfig;
import com.melnelio.rio.seafarerportalandroid.AppHarness;
import com.melnelio.rio.seafarerportalandroid.DocumentsFragment;
import com.melnelio.rio.seafarerportalandroid.HomeActivity;
import com.melnelio.rio.seafarerportalandroid.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A push handed to the manifest's receiver reaches GCMIntentService, which updates the bell
     * and posts the notification; after a second push, the first one's tap still opens its own page
     * and marks that notification read.
     */
    @Test
    public void pushPostsANotificationThatOpensItsPageAndIsMarkedRead() throws Exception {
        AppHarness harness = new AppHarness();
        try {
            HomeActivity home = harness.signIn();
            push("Your passport expires on 20-Apr-2027", "DOCUMENTS", "903", "5");
            // The first push's notification is kept so that its tap can be checked after a second
            // push has arrived.
            Notification posted = AppHarness.lastNotification();
            assertEquals("Your passport expires on 20-Apr-2027", shadowOf(posted).getContentText().toString());
            push("You are planned for MT Blue Horizon", "PLAN", "901", "6");
            // The bell shows the Count extra of the newest push.
            assertEquals("6", ((TextView) home.findViewById(R.id.txtNotificationCount)).getText().toString());

            // The saved intent inside the notification's PendingIntent is opened directly, which
            // stands for tapping the notification.
            HomeActivity opened = (HomeActivity) AppHarness.open(shadowOf(posted.contentIntent).getSavedIntent());
            assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof DocumentsFragment);
            // The count drops from 6 to 1 once the first notification's page has been opened.
            assertEquals("1", ((TextView) opened.findViewById(R.id.txtNotificationCount)).getText().toString());
        } finally {
            harness.stop();
        }
    }

    /** Sends a push to the manifest's receiver and runs the GCMIntentService it starts. */
    private static void push(String message, String type, String id, String count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The c2dm RECEIVE action with the package name as category is what the manifest receiver
        // is matched on. The extras carry the text, page type, notification id and bell count.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", message).putExtra("msg_type", type)
                .putExtra("Notification_Id", id).putExtra("Count", count), null);
        // Idling the main looper lets the receiver run, so startedService can find the intent it
        // started.
        ShadowLooper.idleMainLooper();
        IntentServiceController<GCMIntentService> service = Robolectric.buildIntentService(GCMIntentService.class,
                AppHarness.startedService(GCMIntentService.class)).create();
        // The service waits 5 x 5 s before posting; wake each wait so the test does not take 25 s.
        final Thread main = Thread.currentThread();
        final AtomicBoolean handled = new AtomicBoolean();
        Thread waker = new Thread(new Runnable() {
            public void run() {
                // The waker sends at most five interrupts, one per wait. After each one it spins
                // until the main thread's flag is cleared, meaning the wait caught the interrupt,
                // before it sends the next.
                for (int i = 0; i < 5 && !handled.get(); i++) {
                    main.interrupt();
                    while (main.isInterrupted() && !handled.get()) {
                        Thread.yield();
                    }
                }
            }
        });
        waker.start();
        service.handleIntent();
        // Setting handled stops the waker early if handleIntent returns before all five interrupts
        // have been sent.
        handled.set(true);
        waker.join();
        // This clears an interrupt that arrived after the last wait, so later sleeps in the test
        // are not cut short.
        Thread.interrupted();
        AppHarness.settle();
    }

    /** The token service stores this device's push token in the session and stops itself. */
    @Test
    public void tokenServiceStoresTheTokenInTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppConfig(app);
        ServiceController<MyFirebaseInstanceIDService> controller = Robolectric.buildService(MyFirebaseInstanceIDService.class).create();
        controller.get().onStartCommand(new Intent(), 0, 1);
        // The loop polls up to 100 times at 50 ms each, about 5 s, because stopSelf may come after
        // onStartCommand has returned.
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The expected token is whatever register returns for SENDER_ID, and SessionManager must
        // read back the same value.
        assertEquals(GoogleCloudMessaging.getInstance(app).register(AppConfig.SENDER_ID),
                new SessionManager(app).getRegistrationId());
    }
}
