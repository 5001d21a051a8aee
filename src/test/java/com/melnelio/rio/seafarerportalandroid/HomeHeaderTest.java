package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import helper.SessionManager;

/** The drawer header of the home screen: data on resume, date of availability, the on-board switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderTest {
    private AppHarness app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        home = app.signIn();
        AppHarness.settle();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Presses the positive button of the dialog on top. */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** After sign-in the header shows name, rank, DOA and photo, the bell the unread count, and reminders are set. */
    @Test
    public void resumeFillsHeaderBellAndReminders() {
        assertEquals("Ravi Nair", text(R.id.txtName));
        assertEquals("Second Officer", text(R.id.txtRank));
        assertEquals("15 - Feb - 2027", text(R.id.txtDOA));
        assertTrue(((ImageView) home.findViewById(R.id.profile_image)).getDrawable() instanceof BitmapDrawable);
        TextView bell = (TextView) home.findViewById(R.id.toolbar).findViewById(R.id.txtNotificationCount);
        assertEquals("2", bell.getText().toString());
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /**
     * A DOA chosen in the header is saved on the server and shown; deleting it clears the header,
     * and the home screen opened again keeps one alarm for each other reminder.
     */
    @Test
    public void setAndDeleteDateOfAvailability() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 90);
        home.findViewById(R.id.linEditDOA).performClick();
        android.app.Dialog popUp = ShadowDialog.getLatestDialog();
        ((DatePicker) popUp.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        popUp.findViewById(R.id.btnOk).performClick();
        AppHarness.settle();
        assertTrue(AppHarness.texts(home).contains("Date of availability saved"));
        ok();
        assertEquals(new java.text.SimpleDateFormat("dd - MMM - yyyy").format(day.getTime()), text(R.id.txtDOA));

        home.findViewById(R.id.linEditDOA).performClick();
        popUp.findViewById(R.id.btnClear).performClick();
        ok();
        AppHarness.settle();
        assertTrue(AppHarness.texts(home).contains("Date of availability deleted"));
        ok();
        assertEquals(View.GONE, home.findViewById(R.id.txtDOA).getVisibility());

        AppHarness.open(new Intent(home, HomeActivity.class));
        List<String> alarms = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra(helper.AppConfig.MSG_TYPE));
        }
        Collections.sort(alarms);
        assertEquals(Arrays.asList("DOB", "DOCEXP", "PLAN"), alarms);
    }

    /** The header switch moves the app on board once the server confirms the device. */
    @Test
    public void switchOnBoard() throws Exception {
        ((SwitchCompat) home.findViewById(R.id.swtOnBoard)).setChecked(true);
        AppHarness.settle();
        assertTrue(AppHarness.texts(home).contains("Switched to On-board"));
        assertTrue(new SessionManager(home).getIsOnBoard());
        assertEquals(app.server.vesselUrl() + "Home/FetchHomeDetails", AppConfig.URL_HOME);
    }

    /** When the server cannot be reached the switch goes back and the app stays in the office. */
    @Test
    public void switchRevertsWhenServerFails() throws Exception {
        app.stop();
        SwitchCompat onBoard = (SwitchCompat) home.findViewById(R.id.swtOnBoard);
        onBoard.setChecked(true);
        AppHarness.settle();
        assertFalse(onBoard.isChecked());
        assertFalse(new SessionManager(home).getIsOnBoard());
    }
}
