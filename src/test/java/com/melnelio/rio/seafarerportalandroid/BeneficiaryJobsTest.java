package com.melnelio.rio.seafarerportalandroid;

import static com.melnelio.rio.seafarerportalandroid.AllotmentJobsTest.clickIn;
import static com.melnelio.rio.seafarerportalandroid.AllotmentJobsTest.longPressAndConfirm;
import static com.melnelio.rio.seafarerportalandroid.AllotmentJobsTest.signInOnBoard;
import static com.melnelio.rio.seafarerportalandroid.AllotmentJobsTest.submitOtp;
import static com.melnelio.rio.seafarerportalandroid.AllotmentJobsTest.top;
import static com.melnelio.rio.seafarerportalandroid.AllotmentJobsTest.waitForText;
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
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import fr.ganfra.materialspinner.MaterialSpinner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BeneficiaryJobsTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the picker the activity started for a result, takes its row (after typing search, if any) and hands the result back. */
    private static void pick(Activity from, String search, int row) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = AppHarness.open(started.intent);
        if (picker instanceof BankSearch) {
            type(picker, R.id.edtSearchBank, search);
            settle();
            ((ListView) picker.findViewById(R.id.lstBanks)).performItemClick(null, row, row);
        } else {
            RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycleView);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Opens the beneficiary list's add button (the intermediary form has the seafarer's default currency chosen) and fills name, account number, currency (USD) and the Mumbai branch. */
    private static Activity newBeneficiary(HomeActivity home, String name) throws Exception {
        openDrawer(home, 8);
        click(home, R.id.btnAddBeneficiary);
        Activity add = follow(home);
        type(add, R.id.edtBeneficiaryName, name);
        type(add, R.id.edtNumber, "123456789012");
        type(add, R.id.edtConfirmNumber, "123456789012");
        if (add instanceof BahriAddBeneficiary) {
            assertEquals("INR", String.valueOf(((MaterialSpinner) add.findViewById(R.id.spnCurrency)).getSelectedItem()));
        }
        ((MaterialSpinner) add.findViewById(R.id.spnCurrency)).setSelection(1);
        click(add, R.id.edtSearchBank);
        pick(add, "Mumbai", 0);
        return add;
    }

    /** The accounts of every approval state; a pending one is deleted (standard variant), an approved one archived. */
    @Test
    public void beneficiariesAreDeletedAndArchived() throws Exception {
        StandInServer.setFeature("SF_ALLOT_ISARCHIVE_ENB", true);
        HomeActivity home = app.signIn();
        openDrawer(home, 8);
        assertTrue(texts(home).contains("Lakshmi Nair"));
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.lstBenificiaries);

        longPressAndConfirm(list, 0);
        assertEquals("Beneficiary deleted successfully", toast());
        assertFalse(texts(home).contains("Lakshmi Nair"));
        longPressAndConfirm(list, 0);
        assertEquals("Beneficiary archived successfully", toast());
        assertFalse(texts(home).contains("Ravi Nair"));

        openDrawer(home, 7);
        assertTrue(texts(home).contains("Ravi Nair - (Archived)"));
    }

    /**
     * On board: the form's checks, then Save stores the account at once; it is in the next list, pending.
     * A family member picked and then unticked for a typed name leaves the account no family member's.
     */
    @Test
    public void onBoardStandardBeneficiaryIsSavedAtOnce() throws Exception {
        HomeActivity home = signInOnBoard(app);
        AddBeneficiary add = (AddBeneficiary) newBeneficiary(home, "Anna Joseph");
        click(add, R.id.chkIsFamily);
        settle();
        ((MaterialSpinner) add.findViewById(R.id.spnFamilyMembers)).setSelection(1);
        click(add, R.id.chkIsFamily);
        type(add, R.id.edtBeneficiaryName, "Anna Joseph");
        type(add, R.id.edtConfirmNumber, "123456789013");
        click(add, R.id.btnSubmit);
        assertEquals("Account number doesn't match", ((EditText) add.findViewById(R.id.edtConfirmNumber)).getError().toString());

        type(add, R.id.edtConfirmNumber, "123456789012");
        click(add, R.id.btnSubmit);
        assertTrue(texts(add).contains("Mumbai Fort"));
        clickIn(add, R.id.containerBenificiary, R.id.btnConfirm);
        waitForText(add, add.getString(R.string.beneficiary_saved));

        openDrawer(home, 8);
        assertTrue(texts(home).contains("Anna Joseph"));
        ((ListView) home.findViewById(R.id.lstBenificiaries)).performItemClick(null, 0, 0);
        BeneficiaryModel saved = shadowOf(home).getNextStartedActivity().getParcelableExtra("BeneficiaryModel");
        assertEquals("Anna Joseph", saved.getBenificiaryName());
        assertEquals("0", saved.getBenificiaryId());
    }

    /** Edit: a pending account opens in the form; its changed number is saved (on board) and listed. */
    @Test
    public void pendingBeneficiaryIsEdited() throws Exception {
        HomeActivity home = signInOnBoard(app);
        openDrawer(home, 8);
        ((ListView) home.findViewById(R.id.lstBenificiaries)).performItemClick(null, 0, 0);
        AddBeneficiary edit = (AddBeneficiary) follow(home);
        assertEquals("Harbour Bank", ((EditText) edit.findViewById(R.id.edtSearchBank)).getText().toString());
        type(edit, R.id.edtNumber, "500600700801");
        type(edit, R.id.edtConfirmNumber, "500600700801");
        click(edit, R.id.btnSubmit);
        clickIn(edit, R.id.containerBenificiary, R.id.btnConfirm);
        waitForText(edit, edit.getString(R.string.beneficiary_saved));

        openDrawer(home, 8);
        assertTrue(texts(home).contains("500600700801"));
        assertFalse(texts(home).contains("500600700800"));
    }

    /** Off board: Confirm sends an OTP; a wrong one is refused with the server's message, the right one saves. */
    @Test
    public void offBoardStandardBeneficiaryNeedsTheOtp() throws Exception {
        HomeActivity home = app.signIn();
        AddBeneficiary add = (AddBeneficiary) newBeneficiary(home, "Anna Joseph");
        click(add, R.id.btnSubmit);
        clickIn(add, R.id.containerBenificiary, R.id.btnConfirm);
        String otp = StandInServer.lastOtp(AppHarness.USER);

        submitOtp(add, R.id.containerBankConfirm, otp + "1");
        assertEquals("The OTP you entered is incorrect", toast());
        submitOtp(add, R.id.containerBankConfirm, otp);
        waitForText(add, add.getString(R.string.beneficiary_saved));

        openDrawer(home, 8);
        assertTrue(texts(home).contains("Anna Joseph"));
    }

    /** Fills the intermediary form (its intermediary bank from the intermediate bank search) and submits it. */
    private static BahriAddBeneficiary newIntermediaryBeneficiary(HomeActivity home) throws Exception {
        BahriAddBeneficiary add = (BahriAddBeneficiary) newBeneficiary(home, "Anna Joseph");
        click(add, R.id.edtIntermediaryBank);
        pick(add, "Makati", 0);
        type(add, R.id.edtIntermediaryAccNo, "4400");
        click(add, R.id.btnSubmit);
        assertTrue(texts(add).contains("Island Savings Bank"));
        return add;
    }

    /** Off board: the server validates and sends the OTP; with it the account is saved, its intermediary bank listed. */
    @Test
    public void offBoardIntermediaryBeneficiaryNeedsTheOtp() throws Exception {
        StandInServer.setFeature("SF_INTERMEDIATE_BANK_ENABLE", true);
        HomeActivity home = app.signIn();
        BahriAddBeneficiary add = newIntermediaryBeneficiary(home);
        clickIn(add, R.id.containerBenificiary, R.id.btnConfirm);
        submitOtp(add, R.id.containerBankConfirm, StandInServer.lastOtp(AppHarness.USER));
        waitForText(add, add.getString(R.string.beneficiary_saved));

        openDrawer(home, 8);
        ListView list = (ListView) home.findViewById(R.id.lstBenificiaries);
        list.performItemClick(null, 0, 0);
        BeneficiaryModel saved = shadowOf(home).getNextStartedActivity().getParcelableExtra("BeneficiaryModel");
        assertEquals("Anna Joseph", saved.getBenificiaryName());
        assertEquals("Makati", saved.getIntermediaryBranchName());
    }

    /** On board: Save stores the account at once; it is in the next list, and opens again with its own currency. */
    @Test
    public void onBoardIntermediaryBeneficiaryIsSavedAtOnce() throws Exception {
        StandInServer.setFeature("SF_INTERMEDIATE_BANK_ENABLE", true);
        HomeActivity home = signInOnBoard(app);
        BahriAddBeneficiary add = newIntermediaryBeneficiary(home);
        clickIn(add, R.id.containerBenificiary, R.id.btnConfirm);
        waitForText(add, add.getString(R.string.beneficiary_saved));

        openDrawer(home, 8);
        assertTrue(texts(home).contains("Anna Joseph"));
        assertTrue(texts(home).contains("123456789012"));
        ((ListView) home.findViewById(R.id.lstBenificiaries)).performItemClick(null, 0, 0);
        Activity edit = follow(home);
        assertEquals("USD", String.valueOf(((MaterialSpinner) edit.findViewById(R.id.spnCurrency)).getSelectedItem()));
    }

    /** Fills the SWIFT form: the SWIFT lookup fills the bank; currency and account type from the pickers. */
    private static BSMAddBeneficiary newSwiftBeneficiary(HomeActivity home) throws Exception {
        openDrawer(home, 8);
        click(home, R.id.btnAddBeneficiary);
        BSMAddBeneficiary add = (BSMAddBeneficiary) follow(home);
        click(add, R.id.btnSubmit);
        assertEquals("Enter Swift code and validate", toast());
        type(add, R.id.tie_swiftCode, "ZZZZPHMM");
        click(add, R.id.btnValidate);
        settle();
        assertEquals("No bank is known with this SWIFT code", toast());

        type(add, R.id.tie_swiftCode, "ISBKPHMM");
        click(add, R.id.btnValidate);
        settle();
        assertEquals("Island Savings Bank", ((EditText) add.findViewById(R.id.tie_bankName)).getText().toString());
        assertEquals("Philippines", ((EditText) add.findViewById(R.id.tie_bankCountry)).getText().toString());
        assertEquals("1226", ((EditText) add.findViewById(R.id.tie_zipCode)).getText().toString());
        type(add, R.id.tie_beneficiary, "Maria Cruz");
        type(add, R.id.tie_accountNo, "9988776655");
        click(add, R.id.tie_currencyOfAccount);
        pick(add, null, 2);
        click(add, R.id.tie_accountType);
        pick(add, null, 0);
        click(add, R.id.btnSubmit);
        clickIn(add, R.id.containerBenificiary, R.id.btnConfirm);
        return add;
    }

    /** Off board: the SWIFT lookup fills the bank fields; Confirm sends an OTP that saves the account. */
    @Test
    public void offBoardSwiftBeneficiaryIsSavedWithTheOtp() throws Exception {
        StandInServer.setFeature("SF_SWIFTCODE_ENABLE", true);
        HomeActivity home = app.signIn();
        BSMAddBeneficiary add = newSwiftBeneficiary(home);
        submitOtp(add, R.id.mainLayout, StandInServer.lastOtp(AppHarness.USER));
        waitForText(add, "OK");

        openDrawer(home, 8);
        assertTrue(texts(home).contains("Maria Cruz"));
        assertTrue(texts(home).contains("Island Savings Bank"));
    }

    /** A seafarer with no family member finds no account holder, and typing in the search is safe. */
    @Test
    public void accountHolderSearchWithoutFamilyMembers() throws Exception {
        StandInServer.setFeature("SF_SWIFTCODE_ENABLE", true);
        app.register("maria.santos@example.com", "Sea#2027", "Sea#2027");
        HomeActivity home = app.signIn(app.launch(), "maria.santos@example.com", "Sea#2027");
        openDrawer(home, 8);
        click(home, R.id.btnAddBeneficiary);
        BSMAddBeneficiary add = (BSMAddBeneficiary) follow(home);
        click(add, R.id.chkIsFamily);
        click(add, R.id.tie_accountHolder);
        Activity picker = AppHarness.open(shadowOf(add).getNextStartedActivityForResult().intent);
        type(picker, R.id.editText, "Nair");
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recycleView)).getChildCount());
    }

    /** On board: the SWIFT form has no direct save; it takes the OTP the same way. */
    @Test
    public void onBoardSwiftBeneficiaryIsSavedWithTheOtp() throws Exception {
        StandInServer.setFeature("SF_SWIFTCODE_ENABLE", true);
        HomeActivity home = signInOnBoard(app);
        BSMAddBeneficiary add = newSwiftBeneficiary(home);
        assertTrue(top(add, R.id.mainLayout) instanceof OTPCheckingFragment);
        submitOtp(add, R.id.mainLayout, StandInServer.lastOtp(AppHarness.USER));
        waitForText(add, "OK");

        openDrawer(home, 8);
        assertTrue(texts(home).contains("Maria Cruz"));
    }
}
