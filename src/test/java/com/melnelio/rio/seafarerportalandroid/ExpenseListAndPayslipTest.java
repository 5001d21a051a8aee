/*
 * Robolectric tests drive the signed-in home screen through drawer rows 5 and 6, then read the
 * rendered texts and list items. One test checks the expense list's contents, the status label's
 * filtering and the deletion of a pending claim by long press. The other opens a payslip, checks
 * the viewer intent and the downloaded file, then saves a remark that comes back read-only. Each
 * test gets its own harness, which tearDown stops.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExpenseListAndPayslipTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The claims with their amounts; a status label leaves its claims out; a pending claim is deleted. */
    @Test
    public void expenseListFiltersAndDeletesAPendingClaim() throws Exception {
        final HomeActivity home = app.signIn();
        AppHarness.openDrawer(home, 5);
        List<String> texts = AppHarness.texts(home);
        assertTrue(texts.contains("Crew change meal"));
        assertTrue(texts.contains("18.50"));
        assertTrue(texts.contains("Dental treatment"));
        assertTrue(texts.contains("Taxi airport to port"));

        // Checking both claims afterwards shows the label filters by status rather than emptying
        // the list.
        AppHarness.click(home, R.id.txtApproved);
        assertFalse(AppHarness.texts(home).contains("Taxi airport to port"));
        assertTrue(AppHarness.texts(home).contains("Dental treatment"));

        ListView list = (ListView) home.findViewById(R.id.listviewExpense);
        // Asserting "N" at position 0 makes sure the long press below targets a pending claim.
        assertEquals("N", ((ExpenseModel) list.getItemAtPosition(0)).getApproved());
        // The long-click listener is called directly with a null view; it raises a confirmation
        // dialog whose positive button is pressed next.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes asynchronously, so the test polls until the text is gone, then
        // reopens row 5 to check the reloaded list still lacks it.
        AppHarness.waitFor(() -> !AppHarness.texts(home).contains("Crew change meal"));
        AppHarness.openDrawer(home, 5);
        assertFalse(AppHarness.texts(home).contains("Crew change meal"));
        assertTrue(AppHarness.texts(home).contains("Dental treatment"));
    }

    /** Payslips by year; a tapped one opens its file; a remark on it is kept and read-only while reviewed. */
    @Test
    public void payslipOpensAndKeepsItsRemark() throws Exception {
        final HomeActivity home = app.signIn();
        shadowOf(home.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AppHarness.openDrawer(home, 6);
        // The first six texts are year group, month, then date, for two payslips with the newest
        // first: 2026/November, then 2025/December.
        assertEquals("[2026, November, 30-Nov-2026, 2025, December, 31-Dec-2025]",
                AppHarness.texts(home).subList(0, 6).toString());
        // Draining the queued intents makes the one awaited below the intent started by the tap,
        // not one the home screen started earlier.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the home screen started itself
        }
        ((ExpandableListView) home.findViewById(R.id.lstPaySlip)).performItemClick(null, 1, 0);
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for; waitFor repeats the
        // check until a started intent appears.
        AppHarness.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        Intent viewer = started[0];
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file must land under the app's files dir; the viewer's URI only has to end with its
        // name.
        File payslip = new File(home.getFilesDir(), "SeafarerPortalXT/payslip-2026-11.txt");
        assertTrue(viewer.getData().toString().endsWith(payslip.getName()));
        assertTrue(new String(Files.readAllBytes(payslip.toPath()), StandardCharsets.UTF_8).startsWith("Payslip November 2026"));

        // Reopening row 6 rebuilds the list, so the row now shows the remarks icon for the
        // downloaded file.
        AppHarness.openDrawer(home, 6);
        Dialog remarks = openRemarks(home);
        ((EditText) remarks.findViewById(R.id.edtRemarks)).setText("Overtime of 12 hours is missing");
        remarks.findViewById(R.id.btnSave).performClick();
        AppHarness.waitFor(() -> "Remarks saved".equals(AppHarness.toast()));
        assertFalse(remarks.isShowing());

        // Reopened, the dialog keeps the saved text and its button reads "OK", the read-only
        // state.
        AppHarness.openDrawer(home, 6);
        remarks = openRemarks(home);
        assertEquals("Overtime of 12 hours is missing", ((EditText) remarks.findViewById(R.id.edtRemarks)).getText().toString());
        assertEquals("OK", ((Button) remarks.findViewById(R.id.btnSave)).getText().toString());
    }

    /** Taps the remarks button of the first payslip (shown once its file is downloaded). */
    private Dialog openRemarks(HomeActivity home) {
        // Child view 1 is taken as the first payslip row, after the 2026 group header at index 0.
        View row = ((ExpandableListView) home.findViewById(R.id.lstPaySlip)).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgAddRemarks).getVisibility());
        row.findViewById(R.id.imgAddRemarks).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
