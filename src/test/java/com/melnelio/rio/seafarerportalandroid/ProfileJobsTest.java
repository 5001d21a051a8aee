/*
 * Tests My Profile (drawer row 1) and the screens it starts, each test with a fresh AppHarness and
 * a signed-in home created before it and stopped after it. profile reopens the drawer row and
 * returns the MyProfileFragment view. openFromProfile clicks a view there and follows the activity
 * it starts, and text reads a TextView inside a view. The tests cover editing the local address,
 * deleting and adding family members, the first-name check, reminder settings that reschedule
 * alarms and store per-reminder day counts, and opening the profile photo in ImageViewActivity.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import helper.SessionManager;

/** My Profile and what it opens: family members, reminder settings, the photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private AppHarness app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        home = app.signIn();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens drawer row 1 and returns the profile screen's view once the server's profile has arrived. */
    private View profile() throws Exception {
        AppHarness.openDrawer(home, 1);
        AppHarness.settle();
        // The fragment is found by the tag "MyProfileFragment". Each call reopens the row, so the
        // returned view reflects the latest fetch.
        return home.getSupportFragmentManager().findFragmentByTag("MyProfileFragment").getView();
    }

    /** Clicks a row of the profile screen and opens the screen it starts. */
    private android.app.Activity openFromProfile(int row) throws Exception {
        // Clears earlier started activities, so follow picks up the activity this click starts
        // rather than an older one.
        shadowOf(home).clearNextStartedActivities();
        profile().findViewById(row).performClick();
        return AppHarness.follow(home);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The profile shows the server's addresses; a saved local address is what the next fetch returns. */
    @Test
    public void editLocalAddress() throws Exception {
        View view = profile();
        // The expected text has newline-separated lines: the first address line, then Marine
        // Drive, Kochi and the state.
        assertTrue(text(view, R.id.txtLocalAddress).startsWith("Flat 4B, Sea View Apartments\nMarine Drive\nKochi\nKerala"));
        view.findViewById(R.id.imgEditAddress).performClick();
        AppHarness.settle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtAddress1)).setText("Room 7, Crew Hostel");
        Spinner states = (Spinner) edit.findViewById(R.id.spnState);
        // Selects the item whose text is Maharashtra; if no item matches, the selection stays as
        // it was.
        for (int i = 0; i < states.getCount(); i++) {
            if (states.getItemAtPosition(i).toString().equals("Maharashtra")) {
                states.setSelection(i);
            }
        }
        // Only the first line and the state were changed; the other lines are expected to come
        // back unchanged.
        edit.findViewById(R.id.btnSave).performClick();
        AppHarness.settle();
        assertEquals("Profile details saved successfully", AppHarness.toast());

        // profile() reopens the row, so this reads the address as the next fetch returns it: the
        // new first line and state, with Marine Drive and Kochi kept.
        assertTrue(text(profile(), R.id.txtLocalAddress).startsWith("Room 7, Crew Hostel\nMarine Drive\nKochi\nMaharashtra"));
    }

    /** The profile's family row lists the members; a long press deletes one on the server. */
    @Test
    public void deleteFamilyMember() throws Exception {
        FamilyMemberActivity family = (FamilyMemberActivity) openFromProfile(R.id.linFamilyMembers);
        assertTrue(AppHarness.texts(family).contains("Spouse"));
        ListView list = (ListView) family.findViewById(R.id.lstFamilyMembers);
        // The long-press listener is called directly with row 0's child view.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertEquals("Family member deleted successfully", AppHarness.toast());
        // The list is empty after one deletion, so exactly one family member was listed before.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A family member added on the form is saved, listed when the family screen opens again, and opens to edit with its gender. */
    @Test
    public void addFamilyMember() throws Exception {
        FamilyMemberActivity family = (FamilyMemberActivity) openFromProfile(R.id.linFamilyMembers);
        AppHarness.click(family, R.id.btnAddFamilyMember);
        AddFamilyMemberActivity form = (AddFamilyMemberActivity) AppHarness.follow(family);
        AppHarness.type(form, R.id.edtSurName, "Nair");
        AppHarness.type(form, R.id.edtFirstName, "Arjun");
        ((Spinner) form.findViewById(R.id.spnNationality)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spnRelation)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spnGender)).setSelection(1);
        // The date is typed as dd-MMM-yyyy text straight into the field.
        AppHarness.type(form, R.id.edtDateOfBirth, "05-Mar-2015");
        AppHarness.click(form, R.id.btnSubmit);
        AppHarness.settle();
        assertEquals("Family member details saved successfully", AppHarness.toast());
        // The form finishing shows that the save completed.
        assertTrue(form.isFinishing());

        FamilyMemberActivity again = (FamilyMemberActivity) openFromProfile(R.id.linFamilyMembers);
        ListView list = (ListView) again.findViewById(R.id.lstFamilyMembers);
        // The relation chosen at spinner position 2 is expected to be listed as Son.
        View son = AppHarness.row(list, "Son");
        // The row's own position is looked up so the click reaches the listener with that row's
        // index.
        list.performItemClick(son, list.getPositionForView(son), 0);
        AddFamilyMemberActivity edit = (AddFamilyMemberActivity) AppHarness.follow(again);
        // Gender position 1, chosen when the member was added, reopens as Male, so the gender
        // survives saving and loading.
        assertEquals("Male", String.valueOf(((Spinner) edit.findViewById(R.id.spnGender)).getSelectedItem()));
    }

    /** The form is not sent while a name the code checks is empty. */
    @Test
    public void familyMemberNeedsFirstName() throws Exception {
        FamilyMemberActivity family = (FamilyMemberActivity) openFromProfile(R.id.linFamilyMembers);
        AppHarness.click(family, R.id.btnAddFamilyMember);
        AddFamilyMemberActivity form = (AddFamilyMemberActivity) AppHarness.follow(family);
        AppHarness.type(form, R.id.edtSurName, "Nair");
        AppHarness.click(form, R.id.btnSubmit);
        // Only the surname is typed, so the first-name field carries the error and the form stays
        // open.
        assertEquals("Please enter the first name", ((EditText) form.findViewById(R.id.edtFirstName)).getError().toString());
        assertFalse(form.isFinishing());
    }

    /** Settings list the reminders; a new reminder time reschedules the alarms and the calendar choice is kept. */
    @Test
    public void reminderSettings() throws Exception {
        SettingsActivity settings = (SettingsActivity) openFromProfile(R.id.linSettings);
        assertTrue(AppHarness.texts(settings).contains("Date of availability"));
        // Clicking the hours field opens the picker dialog that is read next.
        AppHarness.click(settings, R.id.edtHours);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hourPicker)).setValue(7);
        ((NumberPicker) picker.findViewById(R.id.minutePicker)).setValue(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        assertFalse(alarms.getScheduledAlarms().isEmpty());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Every scheduled alarm must fire at 07:05 local time. Comparing minutes after
            // midnight (7 × 60 + 5 = 425) checks hour and minute together.
            assertEquals(7 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        }
        // A single click turns the calendar-events option off, so it started on; the choice is
        // read back from the session.
        AppHarness.click(settings, R.id.chkSaveCalendarEvents);
        assertFalse(new SessionManager(settings).getSaveCalendarEvents());

        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) settings.findViewById(R.id.recycler_notifications);
        // Only rows currently attached as children are searched, so the Document expiry row must
        // be laid out on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.reminderNameTV).equals("Document expiry")) {
                ((EditText) rows.getChildAt(i).findViewById(R.id.dayCountTV)).setText("10");
            }
        }
        // Settling lets the edited day count be stored and the alarms be rescheduled before either
        // is read.
        AppHarness.settle();
        for (NotificationModel setting : new SQLiteHelper.NotificationDbHelper(settings).getNotificationList()) {
            // For each stored setting, the day count is "10" exactly when the code is DOCEXP, so
            // only document expiry changed.
            assertEquals(setting.getCode().equals("DOCEXP"), "10".equals(setting.getUserDefinedDays()));
        }
        java.util.List<String> days = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Formats in the default time zone, and ENGLISH keeps month names such as Apr whatever
            // the default locale.
            days.add(new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH).format(alarm.getTriggerAtMs()));
        }
        // 20-Apr-2027 minus 10 days gives 10-Apr-2027, the new document-expiry reminder date.
        assertTrue(days.contains("10-Apr-2027"));
    }

    /** The profile photo opens in the zoom screen, which shows the photo's file. */
    @Test
    public void zoomPhoto() throws Exception {
        final ImageViewActivity image = (ImageViewActivity) openFromProfile(R.id.imgProfile);
        // The IMAGE_URL extra must name a file that decodes as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(image.getIntent().getStringExtra("IMAGE_URL")));
        // Waits for the image view's drawable, which may be set after the screen starts.
        AppHarness.waitFor(() -> ((android.widget.ImageView) image.findViewById(R.id.imgView)).getDrawable() != null);
    }
}
