/*
 * Each test starts from a signed-in HomeActivity built in setUp and torn down in tearDown. The
 * tests work against the planned-voyage list, the trainings at drawer row 3 and the downloads at
 * drawer row 4. Lists fill asynchronously, so the helpers and checks poll with AppHarness.waitFor
 * until the wanted rows appear instead of reading a list at once. plan finds a card by its vessel
 * text, picture reads that card's vessel image, and openRemarks presses a button on a card and
 * returns the dialog it raised.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Planned voyages, accepting or declining one, trainings and downloads, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PlansJobsTest {
    private AppHarness app;
    /**
     * Tests that do not open the drawer read the plan list straight from this home screen.
     */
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

    /** Each plan's card shows its own vessel's picture, rank, joining date and port. */
    @Test
    public void plannedVoyagesShowEachVesselsPicture() throws Exception {
        assertTrue(AppHarness.texts(plan("Coral Star")).containsAll(Arrays.asList("Bulk Carrier", "Second Officer", "10-Mar-2027", "Singapore")));
        // Waits for both pictures, since they may be set after the cards' text appears.
        AppHarness.waitFor(() -> picture("Coral Star") != null && picture("Blue Horizon") != null);
        // 8 is the pixel width the first vessel's decoded image is expected to have.
        assertEquals(8, picture("Coral Star").getBitmap().getWidth());
        // Different bitmaps show that each card loaded its own vessel's image rather than one
        // shared picture.
        assertFalse(picture("Coral Star").getBitmap().sameAs(picture("Blue Horizon").getBitmap()));
    }

    /** Declining with a remark reaches the server, and the reloaded list shows the plan declined. */
    @Test
    public void decliningAPlanShowsItDeclined() throws Exception {
        Dialog remarks = openRemarks("Blue Horizon", R.id.btnDecline);
        ((EditText) remarks.findViewById(R.id.edtRemarks)).setText("Family reasons");
        remarks.findViewById(R.id.btnSave).performClick();
        // The lambda calls plan on every poll, so the card is found afresh in the reloaded list
        // until its text includes Declined.
        AppHarness.waitFor(() -> AppHarness.texts(plan("Blue Horizon")).contains("Declined"));

        assertEquals("Plan declined", AppHarness.toast());
    }

    /** A decline needs a remark; without one nothing is sent and the plan stays open. */
    @Test
    public void declineWithoutRemarkIsRefused() throws Exception {
        Dialog remarks = openRemarks("Blue Horizon", R.id.btnDecline);
        // Save is pressed with the remarks field left empty.
        remarks.findViewById(R.id.btnSave).performClick();
        AppHarness.settle();

        assertEquals("Please enter the remarks", AppHarness.toast());
        // The refusal leaves the remarks dialog open.
        assertTrue(remarks.isShowing());
        // Redisplays view 2 so the card is read from a freshly built list; the accept/decline row
        // still being visible shows the plan is still open.
        home.displayView(2);
        AppHarness.settle();
        assertEquals(View.VISIBLE, plan("Blue Horizon").findViewById(R.id.linAcceptDecline).getVisibility());
    }

    /** Drawer row 3 lists the trainings with their schedule and venue. */
    @Test
    public void trainingsAreListed() throws Exception {
        AppHarness.openDrawer(home, 3);
        AppHarness.waitFor(() -> AppHarness.texts(home).containsAll(Arrays.asList("Advanced Fire Fighting",
                "12-Jan-2027 to 16-Jan-2027", "Kochi Maritime Academy", "ECDIS Type Specific")));
    }

    /** Tapping a download fetches its file and hands it to a viewer. */
    @Test
    public void aDownloadOpensInAViewer() throws Exception {
        AppHarness.openDrawer(home, 4);
        ListView downloads = home.findViewById(R.id.downloadsListView);
        AppHarness.waitFor(() -> AppHarness.row(downloads, "Travel itinerary to Singapore") != null);
        // Clears earlier started activities, so the next one seen is the viewer started by this
        // tap.
        shadowOf(home).clearNextStartedActivities();
        downloads.performItemClick(null, 0, 0);
        // A one-element array lets the lambda store the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] viewer = new Intent[1];
        AppHarness.waitFor(() -> (viewer[0] = shadowOf(home).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        // The downloaded file is looked up in SeafarerPortalXT under the app's files directory, by
        // the last path segment of the viewer's data URI.
        File file = new File(home.getFilesDir(), "SeafarerPortalXT/" + viewer[0].getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Itinerary: Kochi - Singapore"));
    }

    /** The card of the vessel's plan, once the list shows it. */
    private View plan(String vessel) throws Exception {
        View[] card = new View[1];
        // Each poll searches the current list again, so a list rebuilt between polls is still
        // found.
        AppHarness.waitFor(() -> (card[0] = AppHarness.row((ListView) home.findViewById(R.id.planListView), vessel)) != null);
        return card[0];
    }

    private BitmapDrawable picture(String vessel) throws Exception {
        // Returns null while the image view has no drawable, and the waitFor in the picture test
        // relies on that.
        return (BitmapDrawable) ((ImageView) plan(vessel).findViewById(R.id.imgVsl)).getDrawable();
    }

    private Dialog openRemarks(String vessel, int button) throws Exception {
        // The button is found inside the given vessel's card, so the press reaches only that plan.
        plan(vessel).findViewById(button).performClick();
        // Idling lets the dialog show before the latest dialog is read.
        AppHarness.idle();
        return ShadowDialog.getLatestDialog();
    }
}
