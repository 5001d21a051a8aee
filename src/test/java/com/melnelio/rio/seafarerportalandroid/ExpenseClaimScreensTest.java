package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** A claim from the expense list's add button, on the screen the flag picks, reaches the next list and opens to edit. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimScreensTest {
    /** An 8x8 PNG: the tests attach images (a PDF's thumbnail needs pdfium's Android-only library). */
    private static final byte[] PHOTO = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQiFqAFTEMLQkANmxIgVKCRJUAAAAASUVORK5CYII=", Base64.DEFAULT);
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Flag off: SubmitBillActivity sends the claim with its bill to Payment/InsertExpense. */
    @Test
    public void submitBillClaimIsInTheNextList() throws Exception {
        HomeActivity home = app.signIn();
        submit(home, SubmitBillActivity.class);
        assertNewClaimListed(home);
    }

    /** Flag on: MultipleAttachmentSubmitClaim sends it as multipart; opened again, it shows its file. */
    @Test
    public void multipleAttachmentClaimIsInTheNextListWithItsFile() throws Exception {
        StandInServer.setFeature("SF_EXPENSE_MULTIPART_ENABLE", true);
        HomeActivity home = app.signIn();
        submit(home, MultipleAttachmentSubmitClaim.class);
        ExpenseClaimForm claim = assertNewClaimListed(home);
        assertEquals("Edit Expense", claim.getTitle().toString());
        assertEquals(1, ((ListView) claim.findViewById(R.id.lstAttachments)).getCount());
    }

    /**
     * Opens the claim screen from the expense list, submits it without an amount (refused, nothing
     * sent), then with an amount and a photo from the gallery.
     */
    private void submit(HomeActivity home, Class<? extends ExpenseClaimForm> screen) throws Exception {
        AppHarness.openDrawer(home, 5);
        AppHarness.click(home, R.id.btnAddBill);
        Activity started = AppHarness.follow(home);
        assertEquals(screen, started.getClass());
        final ExpenseClaimForm form = (ExpenseClaimForm) started;
        form.spnVessel.setSelection(1);
        form.spnCategory.setSelection(2);
        form.spnCurrency.setSelection(1);
        form.edtDate.setText("14-Dec-2026");
        AppHarness.type(form, R.id.edtDescription, "Hotel night");
        AppHarness.type(form, R.id.edtPlace, "Marina Bay");
        AppHarness.click(form, R.id.btnSubmit);
        assertEquals("Please enter the amount", String.valueOf(form.edtAmount.getError()));
        assertEquals(View.VISIBLE, form.btnSubmit.getVisibility());
        assertFalse(form.isFinishing());

        AppHarness.type(form, R.id.edtAmount, "62.40");
        AppHarness.click(form, R.id.btnAddAttachment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://gallery.test/photos/1");
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PHOTO));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        AppHarness.click(form, R.id.btnSubmit);
        AppHarness.waitFor(form::isFinishing);
        assertEquals("Expense claim submitted successfully", AppHarness.toast());
    }

    /** The expense list, opened again, starts with the new claim: its amount, pending; opened to edit, its place. */
    private ExpenseClaimForm assertNewClaimListed(HomeActivity home) throws Exception {
        AppHarness.openDrawer(home, 5);
        assertTrue(AppHarness.texts(home).contains("Hotel night"));
        ListView list = (ListView) home.findViewById(R.id.listviewExpense);
        ExpenseModel claim = (ExpenseModel) list.getItemAtPosition(0);
        assertEquals("Hotel night", claim.getDescription());
        assertEquals("62.40", claim.getAmount());
        assertEquals("Accommodation", claim.getCategory_Name());
        assertEquals(ExpenseContract.Expense.STATUS_PENDING, claim.getApproved());
        list.performItemClick(null, 0, 0);
        ExpenseClaimForm edit = (ExpenseClaimForm) AppHarness.follow(home);
        assertEquals("Marina Bay", edit.edtPlace.getText().toString());
        return edit;
    }
}
