/*
 * Shows one withdrawal request, read-only, next to the seafarer's current balance. onCreate
 * inflates the layout and reads three balance strings and a parcelled WithdrawalModel from the
 * launching intent's extras. It then fills the text views, colours the status badge through
 * setTextColor, and disables both remark fields. The back key and the action-bar home item both
 * just finish the activity.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class PendingWithdrawalActivity extends AppCompatActivity {

    /**
     * These views are bound once in onCreate and never rebound.
     */
    TextView txtCurrencyCode, txtCurrentBalance, txtDate, txtRequestedAmount, txtRequestedOn, txtStatus;
    EditText edtRemarksToOffice, edtOfficeRemarks;
    String currentBalance, currentBalanceDate, currencyCode;
    View balanceLayout;
    WithdrawalModel withdrawalModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pending_withdrawal);
        // Keeps the soft keyboard closed on entry, since the two EditTexts only display text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        balanceLayout = findViewById(R.id.balanceLayout);
        // The balance views are looked up inside the included balanceLayout, not the whole
        // activity view, so their ids only need to be unique within that sub-layout.
        txtCurrentBalance = (TextView) balanceLayout.findViewById(R.id.txtCurrentBalance);
        txtDate = (TextView) balanceLayout.findViewById(R.id.txtDate);
        txtCurrencyCode = (TextView) balanceLayout.findViewById(R.id.txtCurrencyCode);
        txtRequestedAmount = (TextView) findViewById(R.id.txtRequestedAmount);
        txtRequestedOn = (TextView) findViewById(R.id.txtRequestedOn);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        edtRemarksToOffice = (EditText) findViewById(R.id.edtRemarksToOffice);
        edtOfficeRemarks = (EditText) findViewById(R.id.edtOfficeRemarks);


        Bundle bundle = getIntent().getExtras();

        // Any exception while reading the extras is swallowed, and fields not reached keep their
        // null defaults.
        try {
            currentBalance = bundle.getString("CurrentBalance");
            currentBalanceDate = bundle.getString("CurrentBalanceDate");
            withdrawalModel = bundle.getParcelable("WithdrawalModel");
            currencyCode = bundle.getString("CurrencyCode");

        } catch (Exception ignored) {
        }

        txtCurrencyCode.setText(currencyCode);
        txtCurrentBalance.setText(currentBalance);
        txtDate.setText(currentBalanceDate);
        txtRequestedAmount.setText(withdrawalModel.getRequestedAmount());
        txtRequestedOn.setText(withdrawalModel.getRequestedOn());
        txtStatus.setText(withdrawalModel.getStatusName());
        edtRemarksToOffice.setText(withdrawalModel.getRemarkToOffice());
        edtOfficeRemarks.setText(withdrawalModel.getOfficeRemarks());
        // Runs after withdrawalModel is assigned, because the badge colour depends on its status
        // code.
        setTextColor();

        // Disabled rather than made read-only, so the remarks are shown but cannot be focused or
        // edited.
        edtRemarksToOffice.setEnabled(false);
        edtOfficeRemarks.setEnabled(false);
    }

    private void setTextColor() {

        // Only the exact code "PND" gets the pending colours, and every other status code falls to
        // the review colours.
        if (withdrawalModel.getStatus().equals("PND")) {
            txtStatus.setTextColor(getResources().getColor(R.color.pending_text));
            // The cast requires the status view's background to be a shape drawable. setColor
            // changes that drawable's fill directly, without inflating a new one.
            GradientDrawable gradientDrawable = (GradientDrawable) txtStatus.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.pending_bg));
        } else {
            txtStatus.setTextColor(getResources().getColor(R.color.review_text));
            GradientDrawable gradientDrawable = (GradientDrawable) txtStatus.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.on_review_bg));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home item as handled, so the superclass does not process it
        // again.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking that the repeat count is 0 reacts only to the first key-down event. Events
        // repeated while the key is held fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
