package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Documents by type, deleting one, adding one, and the form's checks, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsJobsTest {
    private AppHarness app;
    private HomeActivity home;

    /** A picked entry is reported once, as a device does after the layout (Robolectric reports it at once too). */
    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        app = new AppHarness();
        home = app.signIn();
        AppHarness.openDrawer(home, 10);
    }

    @After
    public void tearDown() {
        app.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** One tab per document type; a long press and YES delete the document and it leaves its tab. */
    @Test
    public void aDeletedDocumentLeavesItsTab() throws Exception {
        AppHarness.waitFor(() -> page("TRAVEL") != null && AppHarness.row(page("TRAVEL"), "Passport") != null);
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Licence", tabs.getTabAt(1).getText().toString());
        ListView travel = page("TRAVEL");
        travel.getOnItemLongClickListener().onItemLongClick(travel, AppHarness.row(travel, "Passport"), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> String.valueOf(AppHarness.toast()).startsWith("Document"));

        assertEquals("Document deleted successfully", AppHarness.toast());
        AppHarness.waitFor(() -> AppHarness.row(page("TRAVEL"), "Passport") == null);
    }

    /** A document the seafarer can't edit is listed under All; a tap opens its files, whose file opens with the server's bytes. */
    @Test
    public void aDocumentThatCannotBeEditedOpensItsFiles() throws Exception {
        String coc = "Certificate of competency (Second Officer)";
        AppHarness.waitFor(() -> page("TRAVEL") != null);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        AppHarness.waitFor(() -> page("ALL") != null && AppHarness.row(page("ALL"), coc) != null);
        ListView all = page("ALL");
        View row = AppHarness.row(all, coc);
        shadowOf(home).clearNextStartedActivities();
        all.performItemClick(row, all.getPositionForView(row), 0);
        MultipleDocumentViewer viewer = (MultipleDocumentViewer) AppHarness.follow(home);
        ((ListView) viewer.findViewById(R.id.lstAttachments)).performItemClick(null, 0, 0);
        Intent file = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        try (java.io.InputStream in = viewer.getContentResolver().openInputStream(file.getData())) {
            assertTrue(new String(org.apache.commons.io.IOUtils.toByteArray(in)).startsWith("Certificate of competency COC-44821"));
        }
    }

    /** A document added from the Travel tab is in the next list of that tab. */
    @Test
    public void anAddedDocumentIsListedUnderItsType() throws Exception {
        ShadowActivity.IntentForResult started = openForm();
        AddDocument form = (AddDocument) AppHarness.open(started.intent);
        fill(form, null, "Seaman's book", "Continuous discharge certificate", "CDC-7788", "31-May-2034");
        AppHarness.click(form, R.id.btnSubmit);
        AppHarness.waitFor(form::isFinishing);

        assertEquals("Document saved successfully", AppHarness.toast());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppHarness.waitFor(() -> AppHarness.row(page("TRAVEL"), "Continuous discharge certificate") != null);
    }

    /** The form refuses an empty document number: the field shows why and the form stays open. */
    @Test
    public void anEmptyDocumentNumberIsRefused() throws Exception {
        AddDocument form = (AddDocument) AppHarness.open(openForm().intent);
        fill(form, null, "Seaman's book", "Continuous discharge certificate", " ", "31-May-2034");
        AppHarness.click(form, R.id.btnSubmit);

        assertEquals("Please enter the document number", ((EditText) form.findViewById(R.id.edtDocumentNo)).getError().toString());
        assertFalse(form.isFinishing());
    }

    /** The expiry date is needed only for a document that must be renewed. */
    @Test
    public void theExpiryDateIsNeededOnlyForDocumentsThatAreRenewed() throws Exception {
        AddDocument form = (AddDocument) AppHarness.open(openForm().intent);
        fill(form, "Medical", "Medical fitness", "Medical fitness certificate", "MF-2031", "");
        AppHarness.click(form, R.id.btnSubmit);
        assertEquals("Please enter the expiry date", ((EditText) form.findViewById(R.id.edtExpiryDate)).getError().toString());
        assertFalse(form.isFinishing());

        choose(form, R.id.spnDocument, "Blood group certificate");
        AppHarness.click(form, R.id.btnSubmit);
        AppHarness.waitFor(form::isFinishing);
        assertEquals("Document saved successfully", AppHarness.toast());
    }

    /** Taps the add button of the Travel tab, once the tabs are there. */
    private ShadowActivity.IntentForResult openForm() throws Exception {
        AppHarness.waitFor(() -> page("TRAVEL") != null);
        shadowOf(home).clearNextStartedActivities();
        AppHarness.click(home, R.id.btnAddDocument);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Picks category (null keeps the one the form chose), type, document and India, and fills the fields. */
    private static void fill(AddDocument form, String category, String type, String document, String number, String expiry) throws Exception {
        if (category != null) {
            choose(form, R.id.spnDocumentCategory, category);
        }
        choose(form, R.id.spnDocumentType, type);
        choose(form, R.id.spnDocument, document);
        choose(form, R.id.spnIssuingCountry, "India");
        AppHarness.type(form, R.id.edtDocumentNo, number);
        AppHarness.type(form, R.id.edtIssueDate, "01-Jun-2024");
        AppHarness.type(form, R.id.edtPlaceOfIssue, "Mumbai");
        AppHarness.type(form, R.id.edtExpiryDate, expiry);
    }

    /** Selects the entry named so once the spinner lists it (its list may still be on its way). */
    private static void choose(AddDocument form, int spinner, String name) throws Exception {
        Spinner view = form.findViewById(spinner);
        AppHarness.waitFor(() -> position(view, name) > 0);
        view.setSelection(position(view, name));
        AppHarness.idle();
    }

    /** The position of the entry named so, counting the hint row as 0; -1 if it is not listed. */
    private static int position(Spinner spinner, String name) {
        for (int position = 1; position < spinner.getCount(); position++) {
            if (name.equals(String.valueOf(spinner.getItemAtPosition(position - 1)))) {
                return position;
            }
        }
        return -1;
    }

    /** The list of the documents tab of this type. */
    private ListView page(String type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentDetailFragment && fragment.getView() != null
                    && type.equals(fragment.getArguments().getString(DocumentDetailFragment.DOC_TYPE))) {
                return fragment.getView().findViewById(R.id.lstDocuments);
            }
        }
        return null;
    }
}
