/*
 * Shows a read-only summary of a bank beneficiary passed in the fragment arguments and, when
 * reached from the add-beneficiary flow, requests a one-time password before moving on.
 * onCreateView fills the labels from the BeneficiaryModel and picks the button label from
 * FromPage, and that label then decides what a click does. A "Confirm" click calls generateOTP,
 * which posts the session's employee and device IDs and, on an accepted reply, stacks
 * OTPCheckingFragment with the same model and FromPage. Any other label closes the host activity.
 * The progress dialog is opened and closed only through showDialog and hideDialog.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.CommonFunctions;
import helper.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BSMBankConfirmationFragment extends Fragment {

    TextView txtConfirmation, txtCheckDetails;

    TextView tv_swiftCode, tv_bankName, tv_bankCountry, tv_bankCity, tv_bankAddress, tv_zipCode, tv_accountHolder, tv_relation,
            tv_accountNo, tv_currency, tv_accountType, tv_ifscNo, tv_sortNo, tv_abaNo, tv_cardNo, tv_makeAsPrimary;

    Button btnConfirm;

    /**
     * Read from the "BeneficiaryModel" argument, shown in the labels, and passed unchanged to
     * OTPCheckingFragment.
     */
    BeneficiaryModel beneficiaryModel;
    /**
     * Caller tag from the "FromPage" argument; only "BSMAddBeneficiary" turns on the OTP path, and
     * the value is passed on to OTPCheckingFragment.
     */
    String fromPage;

    CommonFunctions commonFunctions;

    SessionManager sessionManager;

    /**
     * Blocking dialog for the OTP request; it is made non-cancelable, so Back cannot dismiss it
     * while the request runs and only hideDialog closes it.
     */
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bsm_bank_confirmation, container, false);

        sessionManager = new SessionManager(getActivity());

        pDialog = new ProgressDialog(getActivity());

        commonFunctions = new CommonFunctions(getActivity());

        // Progress dialog
        pDialog.setCancelable(false);

        tv_swiftCode = (TextView) view.findViewById(R.id.tv_swiftCode);
        tv_bankName = (TextView) view.findViewById(R.id.tv_bankName);
        tv_bankCountry = (TextView) view.findViewById(R.id.tv_bankCountry);
        tv_bankCity = (TextView) view.findViewById(R.id.tv_bankCity);
        tv_bankAddress = (TextView) view.findViewById(R.id.tv_bankAddress);
        tv_zipCode = (TextView) view.findViewById(R.id.tv_zipCode);
        tv_accountHolder = (TextView) view.findViewById(R.id.tv_accountHolder);
        tv_relation = (TextView) view.findViewById(R.id.tv_relation);
        tv_accountNo = (TextView) view.findViewById(R.id.tv_accountNo);
        tv_currency = (TextView) view.findViewById(R.id.tv_currency);
        tv_accountType = (TextView) view.findViewById(R.id.tv_accountType);
        tv_ifscNo = (TextView) view.findViewById(R.id.tv_ifscNo);
        tv_sortNo = (TextView) view.findViewById(R.id.tv_sortNo);
        tv_abaNo = (TextView) view.findViewById(R.id.tv_abaNo);
        tv_cardNo = (TextView) view.findViewById(R.id.tv_cardNo);
        tv_makeAsPrimary = (TextView) view.findViewById(R.id.tv_makeAsPrimary);

        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

        // Without arguments nothing is filled in and the button keeps the text the layout gives
        // it.
        if (getArguments() != null) {
            beneficiaryModel = getArguments().getParcelable("BeneficiaryModel");
            fromPage = getArguments().getString("FromPage");

            System.out.println("benificiary--->" + beneficiaryModel.getBenificiaryId());
            // The label set here is the only record of the mode, because the click handler
            // compares the button text with "Confirm". Changing either string without the other
            // changes what the button does.
            if (fromPage.equals("BSMAddBeneficiary")) {
                btnConfirm.setText("Confirm");
            } else {
                btnConfirm.setText("OK");
            }


            tv_swiftCode.setText(beneficiaryModel.getSwiftCode());
            tv_bankName.setText(beneficiaryModel.getBankName());
            tv_bankCountry.setText(beneficiaryModel.getCountryName());
            tv_bankCity.setText(beneficiaryModel.getCity());
            tv_bankAddress.setText(beneficiaryModel.getAddress());
            tv_zipCode.setText(beneficiaryModel.getZipCode());
            tv_accountHolder.setText(beneficiaryModel.getBenificiaryName());
            tv_relation.setText(beneficiaryModel.getRelationName());
            tv_accountNo.setText(beneficiaryModel.getAccountNo());
            tv_currency.setText(beneficiaryModel.getCurrency());
            tv_accountType.setText(beneficiaryModel.getAccountType());
            tv_ifscNo.setText(beneficiaryModel.getIfscCode());
            tv_sortNo.setText(beneficiaryModel.getSortCode());
            tv_abaNo.setText(beneficiaryModel.getAbaNo());
            tv_cardNo.setText(beneficiaryModel.getCardNumber());
            tv_makeAsPrimary.setText(beneficiaryModel.getIsPrimary());
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Button btnConfirm = (Button) v;
                // Example: opened with FromPage "BSMAddBeneficiary", the label is "Confirm" and a
                // tap requests an OTP. Opened from any other page, a tap finishes the activity
                // that hosts this fragment.
                if (BSMBankConfirmationFragment.this.btnConfirm.getText().toString().equals("Confirm")) {

                    generateOTP();
                } else {
                    getActivity().finish();
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //hide keyboard when the fragment's activity is created
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this fragment's root view token, which exists by now because onCreateView has
        // returned. It closes any soft keyboard still open when this screen appears.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Posts EmpId and DeviceId to Home/GenerateOTP. A reply that passes isAutenticate opens OTP
     * checking; one the server marks as failed shows its message and stays here.
     */
    private void generateOTP() {

        // The dialog is shown before the request is queued. It is hidden on success, on an
        // exception while handling the reply, and on a network error, so each reply path closes
        // it.
        pDialog.setMessage("Please wait...");
        showDialog();

        // Posting parameters to OTP url
        JSONObject jsonBody = new JSONObject();
        try {
            // EmpId is sent as a string through String.valueOf. A JSONException here is only
            // logged, and the request is still sent with whatever keys were already added.
            jsonBody.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonBody.put("DeviceId", sessionManager.getDeviceID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", jsonBody.toString());
        Log.d("url", AppConfig.URL_SERVER + "Home/GenerateOTP");
        // Instantiate the RequestQueue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        final JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Home/GenerateOTP", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("OTP--->" + response);

                            hideDialog();
                            // The dialog is already hidden, so returning here leaves the user on
                            // this screen with the button available for another attempt.
                            if (!commonFunctions.isAutenticate(response)) {
                                return;
                            }
                            OTPCheckingFragment OTPCheckingFragment = new OTPCheckingFragment();
                            FragmentManager fragmentManager = getFragmentManager();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("BeneficiaryModel", beneficiaryModel);
                            bundle.putString("FromPage", fromPage);
                            OTPCheckingFragment.setArguments(bundle);
                            // add rather than replace keeps this fragment under the OTP screen,
                            // and addToBackStack lets Back pop the OTP fragment and show this
                            // summary again.
                            fragmentManager.beginTransaction().add(R.id.mainLayout, OTPCheckingFragment).addToBackStack(null).commit();

                        } catch (Exception exception) {
                            hideDialog();
                            exception.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
            }
        });

        // Volley retry policy with a 250000 ms (250 s) initial timeout, one retry and the default
        // backoff multiplier. A stalled request can keep the dialog up for minutes before
        // onErrorResponse runs.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(loginRequest);
    }

    private void showDialog() {
        // A call while the dialog is already visible does nothing, so repeated calls are harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so several reply paths may call it one after another.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
