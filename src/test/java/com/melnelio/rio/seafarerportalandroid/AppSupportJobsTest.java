/*
 * Drives the app's support forms end to end under Robolectric. setUp signs in through AppHarness,
 * and each test opens a drawer row and fills the form that row starts. It then taps send and calls
 * settle before checking the toast and whether the form was reset or kept its text. tearDown stops
 * the harness after every test, so each test starts from a fresh sign-in.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Innov8 (drawer 14) and Speak Up (drawer 15): messages to the office through the server. */
@RunWith(RobolectricTestRunner.class)
public class AppSupportJobsTest {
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

    /**
     * Opens the drawer row at position on the signed-in home and casts the activity it starts; the
     * cast throws ClassCastException if that row starts any other activity.
     */
    private AppSupportActivity open(int position) throws Exception {
        AppHarness.openDrawer(home, position);
        return (AppSupportActivity) AppHarness.follow(home);
    }

    /** An idea is sent and the form is cleared. */
    @Test
    public void sendIdea() throws Exception {
        AppSupportActivity innov8 = open(14);
        assertEquals("Innov8", innov8.getTitle().toString());
        AppHarness.type(innov8, R.id.edtSubject, "Solar panels on the bridge deck");
        AppHarness.type(innov8, R.id.edtInno8Message, "Less fuel for the generators");
        AppHarness.click(innov8, R.id.btnSend);
        // settle runs the pending work, so the send's result is shown before the toast and fields
        // are read.
        AppHarness.settle();
        assertEquals("Message sent successfully", AppHarness.toast());
        assertEquals("", ((EditText) innov8.findViewById(R.id.edtSubject)).getText().toString());
    }

    /** An idea without a summary is not sent. */
    @Test
    public void ideaNeedsSubject() throws Exception {
        AppSupportActivity innov8 = open(14);
        AppHarness.type(innov8, R.id.edtInno8Message, "Less fuel for the generators");
        AppHarness.click(innov8, R.id.btnSend);
        AppHarness.settle();
        assertEquals("Please enter a subject", AppHarness.toast());
        // A refused send keeps the typed message, so the user does not lose their text.
        assertEquals("Less fuel for the generators", ((EditText) innov8.findViewById(R.id.edtInno8Message)).getText().toString());
    }

    /** A MARPOL Speak Up report is sent and the form is reset. */
    @Test
    public void speakUp() throws Exception {
        AppSupportActivity speakUp = open(15);
        assertEquals("Speak Up", speakUp.getTitle().toString());
        AppHarness.click(speakUp, R.id.chkIsMarPol);
        // isShown is true only if the section and all its parents are visible, so this proves
        // ticking MARPOL revealed it.
        assertTrue(speakUp.findViewById(R.id.linIdentityRevealed).isShown());
        AppHarness.type(speakUp, R.id.edtSpeakUpSubject, "Oily water discharge");
        AppHarness.type(speakUp, R.id.edtSpkUpMessage, "Seen at night near the stern");
        AppHarness.click(speakUp, R.id.btnSend);
        AppHarness.settle();
        assertEquals("Message sent successfully", AppHarness.toast());
        // An unticked MARPOL box shows the whole form was reset, not only its text fields.
        assertFalse(((CheckBox) speakUp.findViewById(R.id.chkIsMarPol)).isChecked());
    }
}
