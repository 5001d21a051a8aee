/*
 * Checks the OTP step of an allotment insert. Session flags put the user off board, AddAllotment
 * hosts an AllotmentConfirmationFragment, and an OTPCheckingFragment is stacked on top with the
 * confirmation as its target fragment and the same arguments. On submit, an empty code must be
 * refused with a toast. A typed code must be trimmed, handed to the confirmation's otp field, and
 * followed by the saving dialog, so the target link is what carries the code back.
 */
package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OTPCheckingFragmentTest {

    /**
     * Off board, an allotment's Confirm opens the OTP screen over AddAllotment (the Home/GenerateOTP
     * reply needs the server, so the test commits the screen as that reply does). An empty OTP is
     * refused; a typed one runs the confirmation's save chain with the OTP.
     */
    @Test
    public void allotmentOtpIsRequiredThenRunsTheSaveChain() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLogin(true);
        session.setEmpID(7);
        session.setDeviceID("device-1");
        // On-board false and profile status ON are set before AddAllotment is built, so its
        // creation already sees them.
        session.setIsOnBoard(false);
        session.setProfileStatus("ON");
        session.setNationalityCode("IND");
        new AppConfig(RuntimeEnvironment.getApplication());
        AddAllotment activity = Robolectric.buildActivity(AddAllotment.class).setup().get();

        RemittancesModel model = new RemittancesModel();
        model.setBeneficiary("Anna");
        model.setAmount("100");
        model.setCurrency("USD");
        model.setAllotmentType("R");
        model.setFromDate("01-2027");
        model.setToDate("03-2027");
        model.setOperation("INSERT");
        Bundle args = new Bundle();
        args.putParcelable("RemittanceModel", model);
        args.putString("FromPage", "AddAllotment");
        AllotmentConfirmationFragment confirm = new AllotmentConfirmationFragment();
        confirm.setArguments(args);
        // Adding to the back stack keeps the confirmation in the fragment manager after the OTP
        // screen replaces it, so it stays reachable as the target.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, confirm).addToBackStack(null).commit();
        // Idling commits the transaction, so the confirmation exists before it is named as a
        // target.
        shadowOf(Looper.getMainLooper()).idle();

        OTPCheckingFragment otpChecking = new OTPCheckingFragment();
        // Shares the same Bundle, so both fragments read the same RemittanceModel and FromPage.
        otpChecking.setArguments(args);
        otpChecking.setTargetFragment(confirm, 0);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, otpChecking).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.otp_required), ShadowToast.getTextOfLatestToast());
        // A null otp on the target after the empty submit shows that nothing was passed on.
        assertNull(confirm.otp);

        ((EditText) activity.findViewById(R.id.edtOTP)).setText(" 4711 ");
        // The code was typed as " 4711 " with spaces on both sides, and the target receives
        // "4711", so the code is trimmed on its way through.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("4711", confirm.otp);
        // The latest dialog is expected to be the progress dialog raised by the save chain, with
        // message "Saving..".
        ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        assertEquals("Saving..", shadowOf(saving).getMessage().toString());
    }
}
