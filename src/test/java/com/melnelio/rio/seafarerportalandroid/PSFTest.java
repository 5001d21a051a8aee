/*
 * Exercises the fund statement opened from drawer row 19 and its withdrawal flow, with a fresh
 * AppHarness for each test. The first test submits a withdrawal under a German default locale,
 * then checks that the statement's button reads Pending Withdrawal and opens the pending request.
 * The second types one cent over the limit and checks that the form refuses it and the button
 * keeps its Withdrawal label. openWithdrawal is the shared path from the statement to the request
 * form.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PSFTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The fund statement offers a withdrawal; a request for the available balance is
     * submitted; the statement then shows it pending, and its button opens the pending request.
     */
    @Test
    public void withdrawalRequestShowsAsPending() throws Exception {
        HomeActivity home = app.signIn();
        AppHarness.openDrawer(home, 19);
        List<String> texts = AppHarness.texts(home);
        // The balance is read as the text that follows the "Current balance" label in the screen's
        // text order.
        assertEquals("1575.00", texts.get(texts.indexOf("Current balance") + 1));
        assertTrue(texts.contains("Opening balance"));
        assertTrue(texts.contains("Withdrawal"));

        // On a device whose numbers take a decimal comma.
        Locale locale = Locale.getDefault();
        // The request is submitted under a default locale whose decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY);
        WithdrawalActivity request = openWithdrawal(home);
        AppHarness.type(request, R.id.edtRemarksToOffice, "School fees");
        AppHarness.click(request, R.id.btnSubmit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation dialog is accepted, the form finishing marks the submission as
        // done.
        AppHarness.waitFor(request::isFinishing);
        Locale.setDefault(locale);
        assertEquals("Withdrawal request submitted successfully", AppHarness.toast());

        AppHarness.openDrawer(home, 19);
        assertEquals("Pending Withdrawal", ((Button) home.findViewById(R.id.btnWithdraw)).getText().toString());
        AppHarness.click(home, R.id.btnWithdraw);
        PendingWithdrawalActivity pending = (PendingWithdrawalActivity) AppHarness.follow(home);
        texts = AppHarness.texts(pending);
        // No amount was typed, and the request shows 1181.25, which is 75% of 1575.00 (1575 ×
        // 0.75).
        assertEquals("1181.25", texts.get(texts.indexOf("Requested amount") + 1));
        assertEquals("Pending", texts.get(texts.indexOf("Status") + 1));
        assertTrue(texts.contains("School fees"));
    }

    /** The criteria: at most the available share of the balance (75 %); one cent more is refused. */
    @Test
    public void amountAboveTheAvailableBalanceIsRefused() throws Exception {
        HomeActivity home = app.signIn();
        AppHarness.openDrawer(home, 19);
        WithdrawalActivity request = openWithdrawal(home);
        assertTrue(request.txtCriteria.getText().toString().startsWith("You may withdraw up to 75% of your fund balance"));
        // 1575.00 × 0.75 = 1181.25, the cap shown as the available balance.
        assertEquals("1181.25", request.txtAvailableBalance.getText().toString());

        // Full withdrawal is switched off so that the typed amount is the one validated.
        request.swtFullWithdrawal.setChecked(false);
        // 1181.26 is one cent above the 1181.25 cap.
        AppHarness.type(request, R.id.edtWithdrawalAmount, "1181.26");
        AppHarness.click(request, R.id.btnSubmit);
        assertEquals("Withdrawal amount should be less than or equal to available balance",
                String.valueOf(request.edtWithdrawalAmount.getError()));
        assertFalse(request.isFinishing());
        AppHarness.openDrawer(home, 19);
        // The Withdrawal label remains, so the refused request left nothing pending.
        assertEquals("Withdrawal", ((Button) home.findViewById(R.id.btnWithdraw)).getText().toString());
    }

    /** Taps Withdrawal and picks the approved account. */
    private WithdrawalActivity openWithdrawal(HomeActivity home) throws Exception {
        AppHarness.click(home, R.id.btnWithdraw);
        WithdrawalActivity request = (WithdrawalActivity) AppHarness.follow(home);
        // Position 1 is selected rather than 0 to pick the approved account.
        request.spnBeneficiary.setSelection(1);
        return request;
    }
}
