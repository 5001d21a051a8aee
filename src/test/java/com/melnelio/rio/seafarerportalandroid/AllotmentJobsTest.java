package com.melnelio.rio.seafarerportalandroid;

import static com.melnelio.rio.seafarerportalandroid.AppHarness.click;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.follow;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.idle;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.openDrawer;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.settle;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.texts;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.toast;
import static com.melnelio.rio.seafarerportalandroid.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fr.ganfra.materialspinner.MaterialSpinner;
import helper.SessionManager;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AllotmentJobsTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in with the login screen's on-board switch on. */
    static HomeActivity signInOnBoard(AppHarness app) throws Exception {
        LoginActivity login = app.launch();
        settle();
        ((SwitchCompat) login.findViewById(R.id.swtOnBoard)).setChecked(true);
        settle();
        return app.signIn(login, AppHarness.USER, AppHarness.PASSWORD);
    }

    /** Long-presses row position of the list and answers the confirmation with YES. */
    static void longPressAndConfirm(AdapterView<?> list, int position) throws Exception {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** Clicks a view of the fragment on top of the container and waits for the replies. */
    static void clickIn(AppCompatActivity activity, int container, int id) throws Exception {
        top(activity, container).getView().findViewById(id).performClick();
        settle();
    }

    static Fragment top(AppCompatActivity activity, int container) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Waits until the activity shows the text (the save chains take several replies). */
    static void waitForText(final Activity activity, final String text) throws Exception {
        AppHarness.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /** Types an OTP into the OTP screen on top of the container and submits it. */
    static void submitOtp(AppCompatActivity activity, int container, String otp) throws Exception {
        ((EditText) top(activity, container).getView().findViewById(R.id.edtOTP)).setText(otp);
        clickIn(activity, container, R.id.btnSubmit);
    }

    /** Opens AddAllotment from the list's add button and fills a regular allotment to the approved account. */
    private static AddAllotment newAllotment(HomeActivity home, String amount) throws Exception {
        openDrawer(home, 7);
        click(home, R.id.btnAddAllotment);
        AddAllotment add = (AddAllotment) follow(home);
        ((MaterialSpinner) add.findViewById(R.id.spnBenificiary)).setSelection(1);
        type(add, R.id.edtAmount, amount);
        type(add, R.id.edtFromDate, "2027-06");
        type(add, R.id.edtToDate, "2027-08");
        click(add, R.id.btnNext);
        return add;
    }

    /** The allotments with their monthly rows; a pending one is deleted in the signed-in seafarer's name, a processed one refused, a month row left alone. */
    @Test
    public void allotmentsAreListedAndAPendingOneDeleted() throws Exception {
        HomeActivity home = app.signIn();
        List<String> sent = new CopyOnWriteArrayList<String>();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> sent.add(new String(((JsonRequest<?>) request).getBody())));
        openDrawer(home, 7);
        assertTrue(texts(home).contains("Oct 2026 to Mar 2027"));
        assertTrue(texts(home).contains("May 2027"));
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lstAllotment);

        // A month row of an opened allotment offers no delete.
        list.performItemClick(null, 1, 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        longPressAndConfirm(list, 1);
        assertEquals("Allotment cannot be deleted, since it has been already processed.", toast());
        longPressAndConfirm(list, 0);
        assertEquals("Allotment deleted successfully", toast());
        String user = String.valueOf(new SessionManager(home).getEmpID());
        assertTrue(sent.stream().anyMatch(body -> body.contains("\"UserId\":\"" + user + "\"") && body.contains("\"MODIFIED_BY_ID\":\"" + user + "\"")));
        assertFalse(texts(home).contains("May 2027"));
        assertTrue(texts(home).contains("Oct 2026 to Mar 2027"));
    }

    /** Relations stored under the currencies' ids leave each account listed once, with its own currency. */
    @Test
    public void accountsKeepTheirCurrencyBesideRelations() throws Exception {
        HomeActivity home = app.signIn();
        openDrawer(home, 1);
        home.getSupportFragmentManager().findFragmentByTag("MyProfileFragment").getView().findViewById(R.id.linFamilyMembers).performClick();
        follow(home);
        openDrawer(home, 8);
        assertEquals(2, ((ListView) home.findViewById(R.id.lstBenificiaries)).getAdapter().getCount());

        AddAllotment add = newAllotment(home, "300");
        assertEquals(2, ((MaterialSpinner) add.findViewById(R.id.spnBenificiary)).getAdapter().getCount());
        click(add, R.id.btnNext);
        assertEquals("INR", ((TextView) top(add, R.id.container).getView().findViewById(R.id.txtCurrency)).getText().toString());
    }

    /** On board: Save runs the save chain at once; the success page shows and the allotment is in the next list. */
    @Test
    public void onBoardAllotmentIsSavedAtOnce() throws Exception {
        HomeActivity home = signInOnBoard(app);
        AddAllotment add = newAllotment(home, "0");
        assertEquals("Please enter a non-zero amount", ((EditText) add.findViewById(R.id.edtAmount)).getError().toString());

        type(add, R.id.edtAmount, "250");
        click(add, R.id.btnNext);
        clickIn(add, R.id.container, R.id.btnConfirm);
        waitForText(add, add.getString(R.string.allotment_saved));

        openDrawer(home, 7);
        assertTrue(texts(home).toString(), texts(home).contains("Jun 2027 to Aug 2027"));
    }

    /** Edit: an allotment with processed months keeps its start (locked); its new end is saved and listed. */
    @Test
    public void processedAllotmentIsExtended() throws Exception {
        HomeActivity home = signInOnBoard(app);
        openDrawer(home, 7);
        ListView list = (ListView) home.findViewById(R.id.lstAllotment);
        list.getChildAt(1).findViewById(R.id.imgEdit).performClick();
        AddAllotment edit = (AddAllotment) follow(home);
        assertFalse(edit.findViewById(R.id.edtFromDate).isEnabled());
        type(edit, R.id.edtToDate, "2027-06");
        click(edit, R.id.btnNext);
        clickIn(edit, R.id.container, R.id.btnConfirm);
        waitForText(edit, edit.getString(R.string.allotment_saved));

        openDrawer(home, 7);
        assertTrue(texts(home).contains("Oct 2026 to Jun 2027"));
    }

    /** Off board: Confirm sends an OTP; after a resend the first one is refused with the server's message, the new one saves. */
    @Test
    public void offBoardAllotmentNeedsTheOtp() throws Exception {
        HomeActivity home = app.signIn();
        AddAllotment add = newAllotment(home, "300");
        clickIn(add, R.id.container, R.id.btnConfirm);
        String first = StandInServer.lastOtp(AppHarness.USER);
        clickIn(add, R.id.container, R.id.txtResendOTP);
        assertEquals(add.getString(R.string.otp_resent), toast());
        String otp = StandInServer.lastOtp(AppHarness.USER);

        submitOtp(add, R.id.container, first.equals(otp) ? otp + "1" : first);
        assertEquals("The OTP you entered is incorrect", toast());
        assertTrue(top(add, R.id.container) instanceof OTPCheckingFragment);
        submitOtp(add, R.id.container, otp);
        waitForText(add, add.getString(R.string.allotment_saved));

        openDrawer(home, 7);
        assertTrue(texts(home).contains("Jun 2027 to Aug 2027"));
    }

    /** A long press on the allotment's beneficiary opens BeneficiaryList (approved only); the pick comes back selected. */
    @Test
    public void beneficiaryListReturnsTheApprovedPick() throws Exception {
        HomeActivity home = app.signIn();
        openDrawer(home, 7);
        click(home, R.id.btnAddAllotment);
        AddAllotment add = (AddAllotment) follow(home);
        MaterialSpinner spinner = (MaterialSpinner) add.findViewById(R.id.spnBenificiary);
        spinner.performLongClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        Activity picker = AppHarness.open(started.intent);
        assertTrue(texts(picker).contains("Ravi Nair"));
        assertFalse(texts(picker).contains("Lakshmi Nair"));

        ListView list = (ListView) picker.findViewById(R.id.lstBenificiaries);
        list.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    /** Accrued wages to the cut-off date by component with totals; a date before sign-on shows the server's message. */
    @Test
    public void accruedWagesAreShownByComponent() throws Exception {
        HomeActivity home = app.signIn();
        openDrawer(home, 9);
        assertTrue(texts(home).contains("31-Dec-2026"));
        assertTrue(texts(home).contains("Basic wage"));
        assertTrue(texts(home).contains("8740.00"));
        assertTrue(texts(home).contains("9936.00"));

        click(home, R.id.dateValueTV);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 8, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(texts(home).contains("No wages have accrued before your sign-on on 01-Oct-2026"));
        assertTrue(texts(home).contains("0.00"));
    }
}
