/*
 * Lets the user request a withdrawal from a fund balance passed in through intent extras. onCreate
 * fills the balance views from the extras, queues two independent Volley POSTs (beneficiaries from
 * Master/FetchMaster, which are stored through MasterDBHelper and read back as approved entries
 * for the spinner, and criteria text from PSF/FetchWithdrawalCriteria), then turns full withdrawal
 * on by default. Submit validates the form, then asks for confirmation when IsFirstWithdrawal is
 * "Y" or posts PSF/RequestWithdrawal at once; an authenticated response closes the screen.
 * Callbacks share state through fields: availableBalance feeds the amount box and validation, and
 * bankAccountId is set by spinner selection and read on submit. Responses arrive after onCreate,
 * so the spinner and criteria text can still be empty while the user edits.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.PSFDBHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.suke.widget.SwitchButton;

import fr.ganfra.materialspinner.MaterialSpinner;

import helper.CommonFunctions;
import helper.SessionManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends AppCompatActivity {

    TextView txtCurrentBalance, txtDate,txtCurrency,txtCriteria,
            txtCurrencyCode,txtAvailableCurrencyCode,txtAvailableBalance,txtAvailableDate;
    Button btnSubmit;
    ProgressDialog progressDialog;
    SwitchButton swtFullWithdrawal;
    EditText edtRemarksToOffice,edtWithdrawalAmount;
    SessionManager sessionManager;
    PSFDBHelper psfdbHelper;
    View balanceLayout;
    MaterialSpinner spnBeneficiary;
    CommonFunctions commonFunctions;
    /**
     * Raw extras values, except availableBalance, which is reformatted to two decimals and used
     * both as the full-withdrawal amount and as the validation limit.
     */
    String currentBalance,currentBalanceDate,currencyCode,availableBalance,isFirstWithdrawal,availableAsOnDate;
    /**
     * Stays null until the spinner reports a selection, and is sent as-is in the submit request.
     */
    String bankAccountId;
    /**
     * Filled only by the beneficiary response; spinner positions index into it.
     */
    ArrayList<BeneficiaryModel> benificiariesList;
    BeneficiaryAdapter beneficiaryAdapter;
    ArrayList<WithdrawalModel> withdrawalDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawal_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        balanceLayout = findViewById(R.id.balanceLayout);
        txtCurrentBalance = (TextView) balanceLayout.findViewById(R.id.txtCurrentBalance);
        txtDate = (TextView) balanceLayout.findViewById(R.id.txtDate);
        txtCurrencyCode = (TextView) balanceLayout.findViewById(R.id.txtCurrencyCode);
        spnBeneficiary = (MaterialSpinner)findViewById(R.id.spnBeneficiary);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        swtFullWithdrawal = (SwitchButton)findViewById(R.id.swtFullWithdrawal);
        edtRemarksToOffice = (EditText)findViewById(R.id.edtRemarksToOffice);
        edtWithdrawalAmount = (EditText)findViewById(R.id.edtWithdrawalAmount);
        txtCurrency = (TextView)findViewById(R.id.txtCurrency);
        txtCriteria = (TextView)findViewById(R.id.txtCriteria);
        txtAvailableCurrencyCode = (TextView)findViewById(R.id.txtAvailableCurrencyCode);
        txtAvailableBalance = (TextView)findViewById(R.id.txtAvailableBalance);
        txtAvailableDate = (TextView)findViewById(R.id.txtAvailableDate);

        sessionManager = new SessionManager(this);
        commonFunctions = new CommonFunctions(this);
        psfdbHelper = new PSFDBHelper(this);
        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Any exception in this block is caught and ignored, so the steps after the failing one
        // are skipped; for example, a non-numeric AvailableBalance stops here before
        // availableBalance and the text views are set.
        try {
            currentBalance = extras.getString("CurrentBalance");
            currentBalanceDate = extras.getString("CurrentBalanceDate");
            currencyCode = extras.getString("CurrencyCode");
            isFirstWithdrawal = extras.getString("IsFirstWithdrawal");
            // Locale.US forces a dot as the decimal separator: "1234.5" becomes "1234.50",
            // whatever the device locale.
            availableBalance = String.format(Locale.US,"%.2f",Double.parseDouble(extras.getString("AvailableBalance")));
            availableAsOnDate = extras.getString("AvailableAsOnDate");
            txtCurrencyCode.setText(currencyCode);
            txtCurrency.setText(currencyCode);
            txtCurrentBalance.setText(" " + currentBalance);
            txtDate.setText(currentBalanceDate);
            txtAvailableBalance.setText(availableBalance);
            txtAvailableDate.setText(availableAsOnDate);
            txtAvailableCurrencyCode.setText(currencyCode);

        }catch (Exception e)
        {

        }

        // Both requests are only queued here; their responses arrive later on the main thread,
        // after the default switch state below is already set.
        fetchBeneficiaryList();
        fetchWithdrawalCriteria();
        setFullWithdrawalByDefault();

        spnBeneficiary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The account id is taken from the list entry at the reported position; position
                // -1 is skipped, so no lookup is made for it.
                if(position!=-1)
                {
                    bankAccountId = benificiariesList.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateFields())
                {
                    // Only the exact string "Y" routes through the confirmation dialog; any other
                    // value submits directly.
                    if(isFirstWithdrawal.equals("Y"))
                    {
                    showAlertAndSubmit();
                }else
                {
                    submitWithdrawalRequest();
                    }
                }
            }
        });

        swtFullWithdrawal.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // On, the amount is fixed to the full available balance and locked; off, it is
                // cleared and unlocked so the user must type a partial amount.
                if(isChecked)
                {
                    edtWithdrawalAmount.setText(availableBalance);
                    edtWithdrawalAmount.setEnabled(false);
                }else
                {
                    edtWithdrawalAmount.setText("");
                        edtWithdrawalAmount.setEnabled(true);
                }
            }
        });
    }

    /**
     * Sets the amount and locks the box directly as well as setting the switch, so the
     * full-balance state is in place without relying on the change listener.
     */
    private void setFullWithdrawalByDefault()
    {
        swtFullWithdrawal.setChecked(true);
        edtWithdrawalAmount.setText(availableBalance);
        edtWithdrawalAmount.setEnabled(false);
    }

    /**
     * Posts the employee and device ids with OPR_TYPE "CRITERIA" and writes the response's
     * "Criteria" string into txtCriteria. If that key is missing, getString throws, the exception
     * is caught, and the text stays unchanged; a network error shows the NO_INTERNET toast.
     */
    private void fetchWithdrawalCriteria()
    {
        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE","CRITERIA");
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId",sessionManager.getDeviceID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        Log.d("params",params.toString());
        Log.d("url", AppConfig.URL_SERVER + "PSF/FetchWithdrawalCriteria");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,

                AppConfig.URL_SERVER + "PSF/FetchWithdrawalCriteria", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String criteriaDesc = response.getString("Criteria");
                            txtCriteria.setText(criteriaDesc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }

        });

        // The timeout is in milliseconds, so each attempt may wait up to 250 seconds, and the
        // default retry count lets this read-only request be sent again after a timeout.
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }


    private void submitWithdrawalRequest()
    {
        // The dialog is made non-cancelable and shown before the request; both the response and
        // error paths hide it.
        progressDialog.setMessage("Submitting withdrawal..");
        progressDialog.setCancelable(false);
        showDialog();
        JSONObject params = new JSONObject();
        try {

            // "F" when the full-withdrawal switch is on, otherwise "P".
            String withdrawalType = (swtFullWithdrawal.isChecked() ? "F":"P");
            params.put("OPR_TYPE","INS");
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId",sessionManager.getDeviceID());
            params.put("Withdrawal_Type",withdrawalType);
            params.put("BankAccountId",bankAccountId);
            // Sent as the typed text, not a parsed number; for a full withdrawal this is the
            // two-decimal availableBalance string.
            params.put("RequestedAmount",edtWithdrawalAmount.getText().toString());
            params.put("RemarkToOfc",edtRemarksToOffice.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        Log.d("params",params.toString());
        Log.d("url", AppConfig.URL_SERVER + "PSF/RequestWithdrawal");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                AppConfig.URL_SERVER + "PSF/RequestWithdrawal", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Only an authenticated response shows the success toast and closes
                            // the screen; otherwise the user stays on the form.
                            if(commonFunctions.isAutenticate(response)) {
                                Toast.makeText(WithdrawalActivity.this, "Withdrawal request submitted successfully", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the dialog is dismissed even when handling
                        // the response throws.
                        hideDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }

        });

        int socketTimeout = 250000;
        // Zero retries: a submit that times out is reported through the error listener instead of
        // being posted again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Requests every bank account entry, stores the response through insertBankAccountsList, then
     * reads back only "APPROVED" entries. The spinner therefore lists the approved accounts held
     * in the local database after the insert, not the raw response.
     */
    private void fetchBeneficiaryList()
    {
        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE","SEL");
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId",sessionManager.getDeviceID());
            params.put("SUB_OPR_TYPE","All");
            // Sent as an empty string; the approved-only filtering happens in the local read-back.
            params.put("Approved","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        Log.d("params",params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Master/FetchMaster");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,

                AppConfig.URL_SERVER + "Master/FetchMaster", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A new helper is created for each response; the list it returns
                            // replaces benificiariesList and the spinner adapter.
                            MasterDBHelper masterDBHelper = new MasterDBHelper(getApplicationContext());
                            masterDBHelper.insertBankAccountsList(response,null);
                            benificiariesList = masterDBHelper.getBeneficiaryList("APPROVED");
                            beneficiaryAdapter = new BeneficiaryAdapter(getApplicationContext(),benificiariesList,"FromAllotment");
                            spnBeneficiary.setAdapter(beneficiaryAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }

        });

        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Checks run in order and stop at the first failure: amount present, a current balance
     * present, amount not above the available balance, at least one approved beneficiary, and a
     * beneficiary chosen.
     */
    private boolean validateFields()
    {
        if(edtWithdrawalAmount.getText().toString().equals(""))
        {
            edtWithdrawalAmount.setError("Please enter the amount");
            edtWithdrawalAmount.requestFocus();
            return false;
        }
        if(currentBalance.isEmpty())
        {
            Toast.makeText(getApplicationContext(), "There is no current fund balance to withdraw", Toast.LENGTH_LONG).show();
            return false;
        }
        // Both sides are parsed as floats: with availableBalance "1500.00", typing "1500.01" is
        // rejected and "1500" passes.
        if (Float.parseFloat(edtWithdrawalAmount.getText().toString()) > Float.parseFloat(availableBalance))
        {
            edtWithdrawalAmount.setError("Withdrawal amount should be less than or equal to available balance");
            edtWithdrawalAmount.requestFocus();
            return false;
        }
        // A spinner count of exactly 1 is reported as no approved beneficiary.
        if(spnBeneficiary.getCount()==1)
        {
            spnBeneficiary.setError("There is no approved beneficiary available for the crew");
            spnBeneficiary.requestFocus();
            return false;
        }

        // Selected position 0 is treated as no beneficiary chosen yet.
        if(spnBeneficiary.getSelectedItemPosition()==0)
        {
            spnBeneficiary.setError("Please select a beneficiary");
            spnBeneficiary.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Builds a confirmation dialog in which only Yes calls submitWithdrawalRequest; No just
     * dismisses it, and nothing is sent.
     */
    private void showAlertAndSubmit() {
        AlertDialog.Builder alert = new AlertDialog.Builder(WithdrawalActivity.this,R.style.MyAlertDialogStyle);
        alert.setMessage(R.string.withdrawal_request);
        alert.setTitle("Submit Withdrawal");
        alert.setIcon(android.R.drawable.ic_dialog_alert);

        alert.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitWithdrawalRequest();
            }
        });

        alert.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            // The home (up) button closes the screen like back.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the screen and consumes the event; repeats from a held
        // key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog()
    {
        // The isShowing check keeps a second call from showing the dialog again.
        if(!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    private void hideDialog()
    {
        // The isShowing check makes this safe to call from both callbacks even when the dialog is
        // already gone.
        if(progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
