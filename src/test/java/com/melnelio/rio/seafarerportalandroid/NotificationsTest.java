/*
 * Two end-to-end notification scenarios run against an AppHarness that each test creates in setUp
 * and stops in tearDown, so every test signs in from a fresh start. The first follows the in-app
 * bell from the unread count to a notice marked read and the Documents screen. The second fires
 * the scheduled document-expiry alarm, drives AlarmService by hand to post a system notification,
 * and opens HomeActivity from that notification's content intent.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import helper.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The bell opens the list; tapping the unread document notice marks it read, lowers the count and opens Documents. */
    @Test
    public void readingANotificationMarksItReadAndOpensItsPage() throws Exception {
        HomeActivity home = app.signIn();
        TextView count = (TextView) home.findViewById(R.id.txtNotificationCount);
        // Two unread notices are expected before anything is read.
        assertEquals("2", count.getText().toString());
        ((View) count.getParent()).performClick();
        // The click above goes to the badge's parent view, not the badge itself; settling lets the
        // list appear.
        AppHarness.settle();

        ListView list = (ListView) home.findViewById(R.id.list_notifi_slidermenu);
        // Row 0 is skipped, and the loop walks forward to the first row whose message type is
        // DOCUMENTS.
        int row = 1;
        while (!((MyNotificationsModel) list.getAdapter().getItem(row)).getMsgType().equals("DOCUMENTS")) {
            row++;
        }
        // The found row index is passed as both the position and the id.
        list.performItemClick(null, row, row);
        AppHarness.settle();

        // The count drops from 2 to 1, and the same row now reports read as "Y".
        assertEquals("1", ((TextView) home.findViewById(R.id.txtNotificationCount)).getText().toString());
        assertEquals("Y", ((MyNotificationsModel) list.getAdapter().getItem(row)).isRead());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof DocumentsFragment);
    }

    /**
     * Home sets the document-expiry reminder its setting's 30 days before 20-Apr-2027; the alarm
     * fires AlarmReceiver and AlarmService, and the notification's tap opens its page, also after a later reminder.
     */
    @Test
    public void reminderAlarmPostsANotificationThatOpensItsPage() throws Exception {
        HomeActivity home = app.signIn();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms whose saved intent carries message type DOCEXP are checked and fired;
            // any other alarm is left alone.
            if ("DOCEXP".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(helper.AppConfig.MSG_TYPE))) {
                // Counting back 30 days from 20-Apr-2027 (20 days back to 31-Mar, then 10 more)
                // gives 21-Mar-2027.
                assertEquals("21-Mar-2027 18:11", new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH).format(new Date(alarm.getTriggerAtMs())));
                alarms.fireAlarm(alarm);
            }
        }
        // Lets the fired alarm's work run before the service is driven by hand.
        AppHarness.idle();
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        // The intent the harness saw started is replayed with start id 1; the service asks not to
        // be restarted and stops itself afterwards.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(AppHarness.startedService(AlarmService.class), 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());

        Notification posted = AppHarness.lastNotification();
        assertEquals("Your passport expires soon", shadowOf(posted).getContentText().toString());
        // A second start carrying a PLAN message under notification id 1 (start id 2) comes before
        // the first notification's tap is followed, so the tap is checked to still open Documents
        // after a later reminder.
        Robolectric.buildService(AlarmService.class, new Intent(home, AlarmService.class).putExtra("notification_id", 1)
                .putExtra(helper.AppConfig.MSG_TYPE, "PLAN").putExtra(helper.AppConfig.MSG_CONTENT, "Your joining date is near")).create().startCommand(0, 2);
        // The saved Intent inside the content intent is opened directly as a new activity.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        HomeActivity opened = (HomeActivity) AppHarness.open(tap);
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof DocumentsFragment);
    }
}
