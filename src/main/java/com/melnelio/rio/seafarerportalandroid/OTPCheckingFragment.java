/*
 * Dispatches the entered OTP to the save that needs it, chosen by the FromPage argument. For
 * allotments and the two account confirmations, it sets that fragment's otp field and calls its
 * save or update method. For BSMAddBeneficiary, it builds and posts the BankAccount request itself
 * and, on an authenticated reply, replaces this screen in mainLayout with
 * BSMBankConfirmationFragment. Resend posts EmpId and DeviceId to the OTP generator again. Both
 * requests share one non-cancelable ProgressDialog, shown before posting and hidden on reply or
 * error.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the OTP that Home/GenerateOTP sent and completes the off-board save it guards, sending the
 * OTP in ControlEntity. Standard and intermediary accounts and allotments are saved by their
 * confirmation fragment's own save methods; the SWIFT account, whose confirmation has none, is
 * saved here. Each save ends on its confirmation fragment shown again with FromPage "OTP"; a
 * rejected OTP leaves this screen up with the server's message (isAutenticate).
 */
public class OTPCheckingFragment extends Fragment {

    EditText edtOTP;
    Button btnSubmit;
    TextView txtResendOTP;
    /**
     * Read from the arguments in onCreateView and compared with equals in saveWithOTP, so it must
     * not be null.
     */
    String fromPage;
    /**
     * The account being saved. Every branch of saveWithOTP except AddAllotment reads its
     * operation.
     */
    BeneficiaryModel beneficiaryModel;
    CommonFunctions commonFunctions;
    SessionManager sessionManager;
    /**
     * Non-cancelable, so the user cannot dismiss the wait while a request is in flight.
     */
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otp_checking, container, false);
        edtOTP = (EditText) view.findViewById(R.id.edtOTP);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        txtResendOTP = (TextView) view.findViewById(R.id.txtResendOTP);
        sessionManager = new SessionManager(getActivity());
        commonFunctions = new CommonFunctions(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        // The fragment needs its arguments bundle; without one these calls throw.
        fromPage = getArguments().getString("FromPage");
        beneficiaryModel = getArguments().getParcelable("BeneficiaryModel");

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtOTP.getText().toString().trim();
                // Only an empty entry is refused here; whether the OTP is correct is left to the
                // server.
                if (otp.equals("")) {
                    Toast.makeText(getActivity(), R.string.otp_required, Toast.LENGTH_SHORT).show();
                } else {
                    saveWithOTP(otp);
                }
            }
        });
        txtResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }
        });
        return view;
    }

    /**
     * The allotment confirmation was replaced by this screen and set itself as the target; the
     * account confirmations stay in containerBenificiary beneath it.
     */
    private void saveWithOTP(String otp) {
        FragmentManager fragmentManager = getFragmentManager();
        // Any FromPage value other than the three named falls through to the
        // BankConfirmationFragment branch.
        if (fromPage.equals("AddAllotment")) {
            // The target fragment must be the allotment confirmation, or the cast fails. The otp
            // field is assigned before the call, so the fragment holds it when its save runs.
            AllotmentConfirmationFragment allotment = (AllotmentConfirmationFragment) getTargetFragment();
            allotment.otp = otp;
            allotment.getAdditionalDetails();
        } else if (fromPage.equals("BSMAddBeneficiary")) {
            saveSwiftBankAccount(otp);
        } else if (fromPage.equals("BahriAddBeneficiary")) {
            // The account confirmation is still in containerBenificiary under this screen, so
            // findFragmentById returns it; the cast assumes that type.
            BahriBankConfirmationFragment bahri = (BahriBankConfirmationFragment) fragmentManager.findFragmentById(R.id.containerBenificiary);
            bahri.otp = otp;
            // Passes 0 for a new account and 1 for an update, decided by the model's operation
            // string.
            bahri.bahriSaveDirect(beneficiaryModel.getOperation().equals("INSERT") ? 0 : 1);
        } else {
            BankConfirmationFragment bank = (BankConfirmationFragment) fragmentManager.findFragmentById(R.id.containerBenificiary);
            bank.otp = otp;
            // INSERT adds the beneficiary; any other operation updates the existing one.
            if (beneficiaryModel.getOperation().equals("INSERT"))
                bank.saveBeneficiary();
            else
                bank.updateBeneficiary();
        }
    }

    /**
     * The SWIFT account: the shared BankAccount body with the fields BSMAddBeneficiary fills (the
     * bank is known by its SWIFT code, name and address, not by a bank id), to SaveBankAccountDetails.
     */
    private void saveSwiftBankAccount(String otp) {
        pDialog.setMessage("Please wait...");
        showDialog();
        // Every field that differs between adding and editing keys off this flag.
        boolean insert = beneficiaryModel.getOperation().equals("INSERT");
        JSONObject params = new JSONObject();
        JSONObject controlObj = new JSONObject();
        JSONObject bankObj = new JSONObject();
        try {
            // ControlEntity carries the operation, the user, the device and the OTP the server
            // checks.
            controlObj.put("OPR_TYPE", insert ? "INS" : "UPD");
            // Updates are sent with sub-type Normal; inserts send an empty sub-type.
            controlObj.put("SUB_OPR_TYPE", insert ? "" : "Normal");
            controlObj.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            controlObj.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            controlObj.put("OTP", otp);
            // An insert has no record id yet, so it sends an empty id; an update names the record
            // being edited.
            bankObj.put("ID", insert ? "" : beneficiaryModel.getId());
            bankObj.put("OPERATION_TYPE", insert ? "INS" : "UPD");
            bankObj.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
            bankObj.put("ACCOUNT_TYPE_ID", String.valueOf(beneficiaryModel.getAccountTypeId()));
            bankObj.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
            bankObj.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
            bankObj.put("COMPANY_BANK_ID", "0");
            bankObj.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
            bankObj.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
            // Both inserts and updates send APPROVED "PND" and ACTIVE "Y", whatever the operation.
            bankObj.put("APPROVED", "PND");
            bankObj.put("ACTIVE", "Y");
            bankObj.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
            bankObj.put("REMITTENCE_TYPE", "");
            bankObj.put("ALLOT_AMOUNT", "0");
            bankObj.put("BANK_NAME", beneficiaryModel.getBankName());
            bankObj.put("CITY", beneficiaryModel.getCity());
            bankObj.put("ADDRESS", beneficiaryModel.getAddress());
            bankObj.put("ZIP_CODE", beneficiaryModel.getZipCode());
            bankObj.put("ABA_NO", beneficiaryModel.getAbaNo());
            bankObj.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
            bankObj.put("VERIFIED_BY_IBAN", beneficiaryModel.getVerifiedByIban());
            bankObj.put("SORT_CODE", beneficiaryModel.getSortCode());
            bankObj.put("IFSC_CODE", beneficiaryModel.getIfscCode());
            // Fields this account kind does not use are sent as empty strings, so the body keeps
            // the full BankAccount shape.
            bankObj.put("PERSON_CODE", "");
            bankObj.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
            bankObj.put("RELATION_ID", beneficiaryModel.getRelationId());
            bankObj.put("REMARKS", "");
            bankObj.put("CARD_NO", beneficiaryModel.getCardNumber());
            bankObj.put("TYPE_OF_SALARY", "");
            bankObj.put("DOB", "");
            bankObj.put("MODIFIED_BY_ID", String.valueOf(sessionManager.getEmpID()));
            bankObj.put("MODIFIED_ON", "");
            bankObj.put("Payee_Currency_ID", "");
            bankObj.put("SENDERS_ACCOUNT_ID", "");
            // Each entity goes as a one-element array.
            params.put("ControlEntity", new JSONArray().put(controlObj));
            params.put("BankAccount", new JSONArray().put(bankObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + MasterContract.SAVE_BANK_ACCOUNT);

        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + MasterContract.SAVE_BANK_ACCOUNT, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        try {
                            // Only an accepted reply moves on. Otherwise this screen stays and the
                            // entered OTP remains in the field for another try.
                            if (commonFunctions.isAutenticate(response)) {
                                moveToSuccessPage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        // Every Volley failure, timeouts included, shows the same no-internet
                        // message.
                        Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });
        // Volley retry policy with a 250000 ms timeout, one retry and backoff multiplier 1. The
        // first attempt waits 250 s, and the retry waits 250000 + 250000 × 1 = 500000 ms, so the
        // error listener can take up to about 12.5 minutes.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1f));
        reqQueue.add(jsonObjReq);
    }

    /**
     * BSMBankConfirmationFragment has no success page of its own; with FromPage "OTP" its button
     * reads "OK" and closes the activity. It takes this screen's place in mainLayout.
     */
    private void moveToSuccessPage() {
        // A new instance gets the same model, so the screen shows the account just saved.
        BSMBankConfirmationFragment successFragment = new BSMBankConfirmationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BeneficiaryModel", beneficiaryModel);
        bundle.putString("FromPage", "OTP");
        successFragment.setArguments(bundle);
        // Because the transaction is added to the back stack, Back undoes the replace and shows
        // this OTP screen again.
        getFragmentManager().beginTransaction().replace(R.id.mainLayout, successFragment).addToBackStack(null).commit();
    }

    /**
     * Requests a fresh OTP with only the employee and device ids. The text already typed is not
     * cleared.
     */
    private void resendOTP() {
        pDialog.setMessage("Please wait...");
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", sessionManager.getDeviceID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("url", AppConfig.URL_SERVER + MasterContract.GENERATE_OTP);

        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + MasterContract.GENERATE_OTP, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        // The confirmation toast appears only for an accepted reply.
                        if (commonFunctions.isAutenticate(response)) {
                            Toast.makeText(getActivity(), R.string.otp_resent, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1f));
        reqQueue.add(jsonObjReq);
    }

    private void showDialog() {
        // Both helpers check isShowing first, so repeated show or hide calls from overlapping
        // requests do nothing extra.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
