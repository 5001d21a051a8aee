package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.SpinnerDBHelper;

import helper.SessionManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimScreensTest {

    /** Flag off: the expense list's add button opens the single-attachment screen. */
    @Test
    public void addButtonOpensSubmitBillWhenMultipartIsOff() throws Exception {
        refusesEmptyAmount(openFromExpenseList("null"), SubmitBillActivity.class);
    }

    /** Flag on: the add button opens the multi-attachment screen. */
    @Test
    public void addButtonOpensMultipleAttachmentClaimWhenMultipartIsOn() throws Exception {
        refusesEmptyAmount(openFromExpenseList("[{\"Id\":\"1\",\"Code\":\"SF_EXPENSE_MULTIPART_ENABLE\"}]"),
                MultipleAttachmentSubmitClaim.class);
    }

    /** Signs in, stores the features and the lists, shows the expense list and taps its add button. */
    private Intent openFromExpenseList(String features) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SessionManager(app).setLogin(true);
        new MasterDBHelper(app).insertFeatures(new JSONObject("{\"FeatureEntity\":" + features + "}"));
        SpinnerDBHelper spinners = new SpinnerDBHelper(app);
        spinners.setVesselList(new JSONObject("{\"VesselList\":[{\"VesselId\":\"5\",\"VesselObjectId\":\"50\",\"VesselName\":\"Aurora\"}]}"));
        spinners.setSpinnerSQLite(new JSONObject("{\"CurrencyEntity\":[{\"Id\":\"1\",\"Name\":\"USD\"}],"
                + "\"CategoryEntity\":[{\"Id\":\"2\",\"Name\":\"Meal\",\"Code\":\"ML\"}]}"), app);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.displayView(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the fragment is put in 200 ms later
        ShadowActivity shadow = shadowOf(home);
        while (shadow.getNextStartedActivity() != null) {
            // drop what the home screen started itself
        }
        home.findViewById(R.id.btnAddBill).performClick();
        return shadow.getNextStartedActivity();
    }

    /** Everything but the amount is filled in; submitting marks the amount and sends nothing. */
    private void refusesEmptyAmount(Intent started, Class<? extends ExpenseClaimForm> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ExpenseClaimForm form = Robolectric.buildActivity(screen, started).setup().get();
        form.spnVessel.setSelection(1);
        form.spnCategory.setSelection(1);
        form.spnCurrency.setSelection(1);
        form.edtDate.setText("05-Mar-2024");
        form.btnSubmit.performClick();
        assertEquals("Please enter the amount", String.valueOf(form.edtAmount.getError()));
        assertEquals(View.VISIBLE, form.btnSubmit.getVisibility());
        assertFalse(form.isFinishing());
    }
}
