/*
 * Shows a read-only summary of a bank beneficiary passed in as a parcelable model. When the user
 * presses the one button, it saves the beneficiary straight to the server, sends it for validation
 * ahead of an OTP step, or closes the host activity. onCreateView fills the text views from the
 * arguments and sets the button label from the on-board flag and the FromPage argument. The click
 * handler then branches on that label and the flag again, so the label also acts as the screen's
 * mode. Each save or validate request wraps one operation object in a ControlEntity array and one
 * account object in a BankAccount array, posts it through the shared Volley queue and uses the
 * shared progress dialog. A successful save replaces this fragment with a new instance of itself
 * whose FromPage is "OTP", which puts that copy into a success mode whose button finishes the
 * activity.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.Activity;
import android.app.ProgressDialog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BahriBankConfirmationFragment extends Fragment {


    /**
     * View references are looked up once in onCreateView and are only valid for the view that call
     * inflated; a new instance is needed to show a different model.
     */
    TextView txtBeneficiaryName, txtAccountHolder, txtAccountNumber, txtCurrency, txtBankName, txtBranchName, txtCity;
    TextView txtCountry, txtSwiftCode, txtIfscCode, txtSortCode,txtConfirmation,txtCheckDetails,txtIntermediaryBankName,txtIntermediaryAccNo,txtIntermediarySwiftCode,txtIntermediaryBankCountry;
    TextView txtCardName,txtCardNumber,txtRemarks;
    Button btnConfirm;
    /**
     * Read only from the arguments. The click handler and every request builder call methods on
     * it, so the fragment must be created with a BeneficiaryModel argument; without one it stays
     * null.
     */
    BeneficiaryModel beneficiaryModel;
    /**
     * Selects the mode in onCreateView: "AddBeneficiary", "BSMAddBeneficiary" and
     * "BahriAddBeneficiary" give the review mode, and any other value gives the success mode. It
     * is also forwarded unchanged to OTPCheckingFragment.
     */
    String fromPage;
    CommonFunctions commonFunctions;
    SessionManager sessionManager;
    String otp; // set by OTPCheckingFragment off board; null (no key) on board
    private ProgressDialog pDialog;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bahri_bank_confirmation, container, false);

        sessionManager = new SessionManager(getActivity());
        pDialog = new ProgressDialog(getActivity());
        commonFunctions = new CommonFunctions(getActivity());
        // Not cancelable, so the back key cannot dismiss the dialog while a request is running;
        // only hideDialog closes it.
        pDialog.setCancelable(false);
        txtBeneficiaryName = view.findViewById(R.id.txtBeneficiaryName);
        txtAccountHolder = view.findViewById(R.id.txtAccountHolder);
        txtAccountNumber = view.findViewById(R.id.txtAccountNumber);
        txtCurrency = view.findViewById(R.id.txtCurrency);
        txtBankName = view.findViewById(R.id.txtBankName);
        txtBranchName = view.findViewById(R.id.txtBranchName);
        txtCity = view.findViewById(R.id.txtCity);
        txtCountry = view.findViewById(R.id.txtCountry);
        txtSwiftCode = view.findViewById(R.id.txtSwiftCode);
        txtIfscCode = view.findViewById(R.id.txtIfscCode);
        txtSortCode = view.findViewById(R.id.txtSortCode);
        txtConfirmation = view.findViewById(R.id.txtConfirmation);
        txtCheckDetails = view.findViewById(R.id.txtCheckDetails);
        txtIntermediaryBankName = view.findViewById(R.id.txtIntermediaryBankName);
        txtIntermediaryAccNo = view.findViewById(R.id.txtIntermediaryAccNo);
        txtIntermediarySwiftCode = view.findViewById(R.id.txtIntermediarySwiftCode);
        txtIntermediaryBankCountry = view.findViewById(R.id.txtIntermediaryBankCountry);
        txtCardName = view.findViewById(R.id.txtCardName);
        txtCardNumber = view.findViewById(R.id.txtCardNumber);
        txtRemarks = view.findViewById(R.id.txtRemarks);
        btnConfirm = view.findViewById(R.id.btnConfirm);

        // This label is provisional. The argument block below replaces it with "OK" in success
        // mode, so this step must stay before that block for the override to win.
        if(sessionManager.getIsOnBoard()){
            btnConfirm.setText("Save");
        }
        else {
            btnConfirm.setText("Confirm");
        }


        // With no arguments the text views keep their layout defaults and beneficiaryModel stays
        // null.
        if (getArguments()!= null){
            beneficiaryModel =  getArguments().getParcelable("BeneficiaryModel");
            fromPage = getArguments().getString("FromPage");
            // Review mode keeps the Save or Confirm label chosen above, so the click handler sends
            // the model to the server.
            if(fromPage.equals("AddBeneficiary") || fromPage.equals("BSMAddBeneficiary") || fromPage.equals("BahriAddBeneficiary")){
                txtConfirmation.setText(R.string.confirmation_add);
                txtCheckDetails.setText(R.string.confirmation_add_details);
            }
            else {
                // Success mode, for example when moveToSuccessPage passes FromPage "OTP". The "OK"
                // label makes a click fall through to finishing the activity.
                txtConfirmation.setText(R.string.success_add);
                txtCheckDetails.setText(R.string.beneficiary_saved);
                btnConfirm.setText("OK");
            }
            txtBeneficiaryName.setText(beneficiaryModel.getBenificiaryName());
            // The account holder line shows the same beneficiary name; the model offers no
            // separate holder field here.
            txtAccountHolder.setText(beneficiaryModel.getBenificiaryName());

            // getAccountNo must not return null, because equals is called on it. An empty account
            // number shows the IBAN instead: accountNo "" and iban "X1" display "X1", while
            // accountNo "123" displays "123" whatever the IBAN is.
            if (beneficiaryModel.getAccountNo().equals("")) {
                txtAccountNumber.setText(beneficiaryModel.getIban());
            } else {
                txtAccountNumber.setText(beneficiaryModel.getAccountNo());
            }

            txtCurrency.setText(beneficiaryModel.getCurrency());
            txtBankName.setText(beneficiaryModel.getBankName());
            txtBranchName.setText(beneficiaryModel.getBranchName());
            txtCity.setText(beneficiaryModel.getCity());
            txtCountry.setText(beneficiaryModel.getCountryName());
            txtSwiftCode.setText(beneficiaryModel.getSwiftCode());
            // Optional fields follow one pattern: null or empty shows "-", otherwise the value.
            // Currency, bank, branch, city, country, swift and sort code are set directly, so a
            // null there leaves the view blank.
            if (beneficiaryModel.getIfscCode() != null && !beneficiaryModel.getIfscCode().equals("")) {
                txtIfscCode.setText(beneficiaryModel.getIfscCode());
            } else {
                txtIfscCode.setText("-");
            }
            txtSortCode.setText(beneficiaryModel.getSortCode());

            if (beneficiaryModel.getIntermediaryBankName() != null && !beneficiaryModel.getIntermediaryBankName().equals("")) {
                txtIntermediaryBankName.setText(beneficiaryModel.getIntermediaryBankName());
            } else {
                txtIntermediaryBankName.setText("-");
            }

            if (beneficiaryModel.getIntermediaryAccNo() != null && !beneficiaryModel.getIntermediaryAccNo().equals("")) {
                txtIntermediaryAccNo.setText(beneficiaryModel.getIntermediaryAccNo());
            } else {
                txtIntermediaryAccNo.setText("-");
            }

            if (beneficiaryModel.getIntermediarySwiftCode() != null && !beneficiaryModel.getIntermediarySwiftCode().equals("")) {
                txtIntermediarySwiftCode.setText(beneficiaryModel.getIntermediarySwiftCode());
            } else {
                txtIntermediarySwiftCode.setText("-");
            }


            if (beneficiaryModel.getIntermediaryBankCountryName() != null && !beneficiaryModel.getIntermediaryBankCountryName().equals("")) {
                txtIntermediaryBankCountry.setText(beneficiaryModel.getIntermediaryBankCountryName());
            } else {
                txtIntermediaryBankCountry.setText("-");
            }

            if (beneficiaryModel.getCardName() != null && !beneficiaryModel.getCardName().equals("")) {
                txtCardName.setText(beneficiaryModel.getCardName());
            } else {
                txtCardName.setText("-");
            }

            if (beneficiaryModel.getCardNumber() != null && !beneficiaryModel.getCardNumber().equals("")) {
                txtCardNumber.setText(beneficiaryModel.getCardNumber());
            } else {
                txtCardNumber.setText("-");
            }

            if (beneficiaryModel.getRemarks() != null && !beneficiaryModel.getRemarks().equals("")) {
                txtRemarks.setText(beneficiaryModel.getRemarks());
            } else {
                txtRemarks.setText("-");
            }


        }

        // The label and the on-board flag are read again at click time, so the mode set in
        // onCreateView drives which branch runs.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button b = (Button) view;
                // Branch table: on board with "Save" saves directly; off board with "Confirm"
                // validates and then goes to the OTP step; any other combination, such as "OK" in
                // success mode, finishes the host activity.
                if (sessionManager.getIsOnBoard() && btnConfirm.getText().equals("Save")){
                    // The dialog is shown here because bahriSaveDirect does not show it itself,
                    // unlike bahriSaveBenficiary.
                    pDialog.setMessage("Please wait...");
                    showDialog();
                    // Only the exact operation "INSERT" maps to 0, the insert payload. Any other
                    // value, including null-safe non-matching strings, maps to 1, the update
                    // payload. A null operation would throw, since equals is called on it.
                    if (beneficiaryModel.getOperation().equals("INSERT")){
                        bahriSaveDirect (0);
                    } else {
                        bahriSaveDirect(1);
                    }
                }
                else  if (!sessionManager.getIsOnBoard() && btnConfirm.getText().equals("Confirm")){
                    // No dialog call here: bahriSaveBenficiary shows the dialog as its first step.
                    if (beneficiaryModel.getOperation().equals("INSERT")){
                        bahriSaveBenficiary(0);
                    } else {
                        bahriSaveBenficiary(1);
                    }
                }
                else{
                    // The host activity is closed instead of popping the back stack, so the OTP
                    // and review screens pushed earlier are discarded with it.
                    getActivity().finish();
                }
            }
        });


        return view;
    }

    /**
     * Builds the save payload for the on-board path and posts it to SaveBankAccountIntermediate.
     * id 0 produces an insert and any other value an update. The caller must show the dialog
     * first. A positive check from isAutenticate hides it and opens the success copy; a negative
     * check or a network error only hides it, leaving the user on this screen.
     */
    public void bahriSaveDirect (int id){

        JSONObject parent = new JSONObject();
        JSONArray controlEntityArray =  new JSONArray();
        JSONObject controlEntityJson = new JSONObject();
        System.out.println("id---->"+beneficiaryModel.getId());
        if(id == 1) {
            String suboprtype;
            // The update sub-type comes only from the approval state: "APPROVED" gives "Primary",
            // any other non-null value gives "Normal". getApproved must not return null. The
            // insert branch below sends an empty sub-type instead.
            if(beneficiaryModel.getApproved().equals("APPROVED")){
                suboprtype = "Primary";
            }else{
                suboprtype = "Normal";
            }
            try {

                controlEntityJson.put("OPR_TYPE", "UPD");
                controlEntityJson.put("SUB_OPR_TYPE", suboprtype);
                controlEntityJson.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                controlEntityJson.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
                controlEntityJson.put("OTP", otp);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            try {


                controlEntityJson.put("OPR_TYPE", "INS");
                controlEntityJson.put("SUB_OPR_TYPE", "");
                controlEntityJson.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                controlEntityJson.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
                controlEntityJson.put("OTP", otp);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The server payload uses arrays, but each request here carries exactly one control object
        // and one account object.
        controlEntityArray.put(controlEntityJson);
        JSONArray bankentityArray =  new JSONArray();
        JSONObject bankJson = new JSONObject();

        try {
            if (id == 0) {
                // An insert sends an empty ID. An update sends whatever getId returns, without the
                // String.valueOf conversion used for the other numeric fields.
                bankJson.put("ID","");
                bankJson.put("OPERATION_TYPE", "INS");
            } else {
                System.out.println("id---->"+beneficiaryModel.getId());
                bankJson.put("ID", beneficiaryModel.getId());
                bankJson.put("OPERATION_TYPE", "UPD");
            }

            // APPROVED "PND", ACTIVE "Y", ALLOT_AMOUNT "0" and COMPANY_BANK_ID "0" are sent on
            // every save, whatever the model's approval state; that state only affects
            // SUB_OPR_TYPE above.
            bankJson.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
            bankJson.put("ACCOUNT_TYPE_ID", "");
            bankJson.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
            bankJson.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
            bankJson.put("COMPANY_BANK_ID", "0");
            bankJson.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
            bankJson.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
            bankJson.put("APPROVED", "PND");
            bankJson.put("ACTIVE", "Y");
            bankJson.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
            bankJson.put("REMITTENCE_TYPE", "");
            bankJson.put("ALLOT_AMOUNT", "0");
            bankJson.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
            bankJson.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
            bankJson.put("ABA_NO", "");
            bankJson.put("IBAN", beneficiaryModel.getIban());
            bankJson.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
            bankJson.put("SORT_CODE", beneficiaryModel.getSortCode());
            bankJson.put("PERSON_CODE","");
            bankJson.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
            bankJson.put("REMARKS", "");
            bankJson.put("CARD_NO", beneficiaryModel.getCardNumber());
            bankJson.put("CARD_NAME", beneficiaryModel.getCardName());
            // JSONObject.put replaces an existing name, so this value overwrites the empty REMARKS
            // put a few lines above and the model's remarks are the ones sent.
            bankJson.put("REMARKS", beneficiaryModel.getRemarks());
            bankJson.put("TYPE_OF_SALARY", "");
            bankJson.put("DOB", "");
            bankJson.put("MODIFIED_BY_ID", String.valueOf(sessionManager.getEmpID()));
            bankJson.put("MODIFIED_ON", "");
            // On Android, JSONObject.put with a null value removes the name. Any getter here that
            // returns null therefore leaves its key out of the payload rather than sending null.
            bankJson.put("IFSC_CODE", beneficiaryModel.getIfscCode());
            bankJson.put("Payee_Currency_ID", "");
            bankJson.put("SENDERS_ACCOUNT_ID", "");
            bankJson.put("INTERMEDIATORY_ACCOUNT_NO", beneficiaryModel.getIntermediaryAccNo());
            bankJson.put("INTERMEDIATORY_BANK_ID", beneficiaryModel.getIntermediaryBankId());
            bankJson.put("INTERMEDIATORY_BANK_BRANCH_MF_ID", beneficiaryModel.getIntermediaryBranchId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        bankentityArray.put(bankJson);

        try {
            parent.put("ControlEntity", controlEntityArray);
            parent.put("BankAccount", bankentityArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", parent.toString());
        Log.d("url", AppConfig.URL_SERVER + "BankAccount/SaveBankAccountIntermediate");

        // The queue comes from the AppController singleton, so the request outlives this
        // fragment's view. Its callbacks still touch the dialog and the fragment manager when they
        // fire.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "BankAccount/SaveBankAccountIntermediate", parent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // hideDialog runs before navigation so the non-cancelable dialog is not left
                    // over the new fragment.
                    if(commonFunctions.isAutenticate(response)){
                        hideDialog();
                        moveToSuccessPage();
                    }
                    else {
                        hideDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
            }
        });


        // The first argument is Volley's initial timeout in milliseconds, 250000 here (250
        // seconds). Retries and backoff keep Volley's defaults, so a slow server can keep the
        // dialog up for several minutes.
        jObjRequest.setRetryPolicy(new DefaultRetryPolicy( 250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jObjRequest);

    }

    /**
     * Off-board counterpart of bahriSaveDirect. It builds the same payload without an OTP key,
     * shows the dialog itself and posts to ValidateIntermediateBankAndOTP. Nothing is saved by
     * this call: a positive check from isAuthenticateUser moves to OTPCheckingFragment, and a
     * negative one shows the server's message.
     */
    public void bahriSaveBenficiary(int id) {

        pDialog.setMessage("Please wait...");
        showDialog();

        JSONObject parent = new JSONObject();
        JSONArray controlEntityArray = new JSONArray();
        JSONObject controlEntityJson = new JSONObject();
        System.out.println("id---->"+beneficiaryModel.getId());
        // As in bahriSaveDirect, id 1 sends UPD with a sub-type from the approval state and id 0
        // sends INS with an empty sub-type.
        if(id == 1) {
            String suboprtype;
            if(beneficiaryModel.getApproved().equals("APPROVED")){
                suboprtype = "Primary";
            }else{
                suboprtype = "Normal";
            }
            try {

                controlEntityJson.put("OPR_TYPE", "UPD");
                controlEntityJson.put("SUB_OPR_TYPE", suboprtype);
                controlEntityJson.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                controlEntityJson.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            try {


                controlEntityJson.put("OPR_TYPE", "INS");
                controlEntityJson.put("SUB_OPR_TYPE", "");
                controlEntityJson.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                controlEntityJson.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        controlEntityArray.put(controlEntityJson);
        JSONArray bankentityArray = new JSONArray();
        JSONObject bankJson = new JSONObject();

        try {

            if (id == 0) {
                bankJson.put("ID","");
                bankJson.put("OPERATION_TYPE", "INS");
            } else {
                System.out.println("id---->"+beneficiaryModel.getId());
                bankJson.put("ID", beneficiaryModel.getId());
                bankJson.put("OPERATION_TYPE", "UPD");

            }

            bankJson.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
            bankJson.put("ACCOUNT_TYPE_ID", "");
            bankJson.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
            bankJson.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
            bankJson.put("COMPANY_BANK_ID", "0");
            bankJson.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
            bankJson.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
            bankJson.put("APPROVED", "PND");
            bankJson.put("ACTIVE", "Y");
            bankJson.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
            bankJson.put("REMITTENCE_TYPE", "");
            bankJson.put("ALLOT_AMOUNT", "0");
            bankJson.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
            bankJson.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
            bankJson.put("ABA_NO", "");
            bankJson.put("IBAN", beneficiaryModel.getIban());
            bankJson.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
            bankJson.put("SORT_CODE", beneficiaryModel.getSortCode());
            bankJson.put("PERSON_CODE", "");
            bankJson.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
            bankJson.put("REMARKS", "");
            bankJson.put("CARD_NO", beneficiaryModel.getCardNumber());
            bankJson.put("CARD_NAME", beneficiaryModel.getCardName());
            // Replaces the empty REMARKS put above, as in bahriSaveDirect.
            bankJson.put("REMARKS", beneficiaryModel.getRemarks());
            bankJson.put("TYPE_OF_SALARY", "");
            bankJson.put("DOB", "");
            bankJson.put("MODIFIED_BY_ID", "2965");
            bankJson.put("MODIFIED_ON", "");
            bankJson.put("IFSC_CODE", beneficiaryModel.getIfscCode());
            bankJson.put("Payee_Currency_ID", "");
            bankJson.put("SENDERS_ACCOUNT_ID", "");
            bankJson.put("INTERMEDIATORY_ACCOUNT_NO", beneficiaryModel.getIntermediaryAccNo());
            bankJson.put("INTERMEDIATORY_BANK_ID", beneficiaryModel.getIntermediaryBankId());
            bankJson.put("INTERMEDIATORY_BANK_BRANCH_MF_ID", beneficiaryModel.getIntermediaryBranchId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        bankentityArray.put(bankJson);

        try {
            parent.put("ControlEntity", controlEntityArray);
            parent.put("BankAccount", bankentityArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", parent.toString());
        Log.d("url", AppConfig.URL_SERVER + "BankAccount/ValidateIntermediateBankAndOTP");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "BankAccount/ValidateIntermediateBankAndOTP", parent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (commonFunctions.isAuthenticateUser(response)) {
                        hideDialog();
                        // The OTP screen receives the same model and FromPage, so it can carry the
                        // beneficiary forward without re-reading these views.
                        OTPCheckingFragment pfragment = new OTPCheckingFragment();

                        FragmentManager fm = getFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BeneficiaryModel", beneficiaryModel);
                        bundle.putString("FromPage", fromPage);
                        pfragment.setArguments(bundle);
                        // Added to the back stack, so pressing back from the OTP screen returns to
                        // this review screen with its Confirm button.
                        fm.beginTransaction().replace(R.id.containerBankConfirm, pfragment).addToBackStack(null).commit();
                    }
                    else{
                        // A rejected response must contain CommonEntity.Message. The host activity
                        // must be a BahriAddBeneficiary to show the alert; a missing key or a
                        // different host throws, and the catch below only prints it.
                        JSONObject jcommonEntity = response.getJSONObject("CommonEntity");
                        String alerttxt = jcommonEntity.getString("Message");
                        BahriAddBeneficiary bahriaddben =(BahriAddBeneficiary) getActivity();
                        bahriaddben.showAlert(getFragmentManager(),alerttxt);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on both branches and after an exception. hideDialog checks isShowing, so
                // calling it again after the success branch has no effect.
                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
            }
        });


        jObjRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jObjRequest);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard left open by the previous input screen. It uses this fragment's
        // window token, which exists because onCreateView always returns a view.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Posts the employee and device IDs to GenerateOTP with the shared dialog shown. Any
     * successful HTTP response opens OTPCheckingFragment, whatever the response body says; a
     * network error only hides the dialog.
     */
    private void generateOTP (){
        pDialog.setMessage("Please wait...");
        showDialog();

        JSONObject parent= new JSONObject();
        try {
            parent.put("EmpId",String.valueOf(sessionManager.getEmpID()));
            // Unlike EmpId, the device ID is put as returned by getDeviceID, without
            // String.valueOf.
            parent.put("DeviceId",sessionManager.getDeviceID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", parent.toString());
        Log.d("url", AppConfig.URL_SERVER + "Home/GenerateOTP");

        RequestQueue requestQueue = null;
        requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Home/GenerateOTP", parent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    System.out.println("OTP------------"+response);
                    hideDialog();
                    // Same navigation as the success branch of bahriSaveBenficiary: replace the
                    // container, keep this screen on the back stack and forward the model and
                    // FromPage.
                    OTPCheckingFragment pfragment = new OTPCheckingFragment();

                    FragmentManager fm = getFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BeneficiaryModel",beneficiaryModel);
                    bundle.putString("FromPage",fromPage);
                    pfragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.containerBankConfirm,pfragment).addToBackStack(null).commit();

                } catch (Exception e) {
                    hideDialog();
                    e.printStackTrace();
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


        jObjRequest.setRetryPolicy(new DefaultRetryPolicy( 250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jObjRequest);

    }
    /**
     * Both dialog helpers check isShowing first, so repeated show or hide calls from overlapping
     * callbacks are harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Insert-only save posted to BankAccount/BankAccount. It sends INS with an empty ID and an
     * empty CARD_NO, and none of the intermediary, card-name or model remarks keys. It does not
     * show the dialog itself; a positive check from isAutenticate hides it and opens the success
     * copy, and a network error hides it.
     */
    private void saveBeneficiary(){

        JSONObject parent= new JSONObject();
        JSONArray controlEntityArray= new JSONArray();
        JSONObject controlEntityJson= new JSONObject();
        try {
            controlEntityJson.put("OPR_TYPE", "INS");
            controlEntityJson.put("SUB_OPR_TYPE", "");
            controlEntityJson.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            controlEntityJson.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        controlEntityArray.put(controlEntityJson);
        JSONArray bankentityArray= new JSONArray();
        JSONObject bankJson = new JSONObject();

        try {
            bankJson.put("ID", "");
            // The operation is fixed to INS here, independent of the model's getOperation value.
            bankJson.put("OPERATION_TYPE", "INS");
            bankJson.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
            bankJson.put("ACCOUNT_TYPE_ID", "");
            bankJson.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
            bankJson.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
            bankJson.put("COMPANY_BANK_ID", "0");
            bankJson.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
            bankJson.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
            bankJson.put("APPROVED", "PND");
            bankJson.put("ACTIVE", "Y");
            bankJson.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
            bankJson.put("REMITTENCE_TYPE", "");
            bankJson.put("ALLOT_AMOUNT", "0");
            bankJson.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
            bankJson.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
            bankJson.put("ABA_NO", "");
            bankJson.put("IBAN", beneficiaryModel.getIban());
            bankJson.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
            bankJson.put("SORT_CODE", beneficiaryModel.getSortCode());
            bankJson.put("PERSON_CODE","");
            bankJson.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
            bankJson.put("REMARKS", "");
            bankJson.put("CARD_NO", "");
            bankJson.put("TYPE_OF_SALARY", "");
            bankJson.put("DOB", "");
            bankJson.put("MODIFIED_BY_ID", "2965");
            bankJson.put("MODIFIED_ON", "");
            bankJson.put("IFSC_CODE", beneficiaryModel.getIfscCode());
            bankJson.put("Payee_Currency_ID", "");
            bankJson.put("SENDERS_ACCOUNT_ID", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        bankentityArray.put(bankJson);

        try {
            parent.put("ControlEntity",controlEntityArray);
            parent.put("BankAccount",bankentityArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", parent.toString());
        Log.d("url", AppConfig.URL_SERVER + "BankAccount/BankAccount");

        RequestQueue requestQueue = null;
        requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "BankAccount/BankAccount", parent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if(commonFunctions.isAutenticate(response)){
                        hideDialog();
                        moveToSuccessPage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
            }
        });


        jObjRequest.setRetryPolicy(new DefaultRetryPolicy( 250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jObjRequest);

    }

    /**
     * Update counterpart of saveBeneficiary, posted to the same endpoint. SUB_OPR_TYPE is always
     * "Normal", whatever the approval state, and the ID is sent as a string.
     */
    private void updateBeneficiary(){

        JSONObject parent= new JSONObject();
        JSONArray controlEntityArray= new JSONArray();
        JSONObject controlEntityJson= new JSONObject();
        try {
            controlEntityJson.put("OPR_TYPE", "UPD");
            controlEntityJson.put("SUB_OPR_TYPE", "Normal");
            controlEntityJson.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            controlEntityJson.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        controlEntityArray.put(controlEntityJson);
        JSONArray bankentityArray= new JSONArray();
        JSONObject bankJson = new JSONObject();

        try {
            // String.valueOf turns a null ID into the text "null" instead of dropping the key,
            // unlike a direct put of a null.
            bankJson.put("ID", String.valueOf(beneficiaryModel.getId()));
            bankJson.put("OPERATION_TYPE", "UPD");
            bankJson.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
            bankJson.put("ACCOUNT_TYPE_ID", "");
            bankJson.put("COUNTRY_ID", String.valueOf(beneficiaryModel.getCountryId()));
            bankJson.put("CURRENCY_ID", String.valueOf(beneficiaryModel.getCurrencyId()));
            bankJson.put("COMPANY_BANK_ID", "0");
            bankJson.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
            bankJson.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
            bankJson.put("APPROVED", "PND");
            bankJson.put("ACTIVE", "Y");
            bankJson.put("SELF_ACCOUNT", beneficiaryModel.getIsPrimary());
            bankJson.put("REMITTENCE_TYPE", "");
            bankJson.put("ALLOT_AMOUNT", "0");
            bankJson.put("BANK_ID", String.valueOf(beneficiaryModel.getBankId()));
            bankJson.put("BANK_BRANCH_MF_ID", String.valueOf(beneficiaryModel.getBranchId()));
            bankJson.put("ABA_NO", "");
            bankJson.put("IBAN", beneficiaryModel.getIban());
            bankJson.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
            bankJson.put("SORT_CODE", beneficiaryModel.getSortCode());
            bankJson.put("PERSON_CODE","");
            bankJson.put("BENIFICIARY_ID", beneficiaryModel.getBenificiaryId());
            bankJson.put("REMARKS", "");
            bankJson.put("CARD_NO", "");
            bankJson.put("TYPE_OF_SALARY", "");
            bankJson.put("DOB", "");
            bankJson.put("MODIFIED_BY_ID", "2965");
            bankJson.put("MODIFIED_ON", "");
            bankJson.put("IFSC_CODE", beneficiaryModel.getIfscCode());
            bankJson.put("Payee_Currency_ID", "");
            bankJson.put("SENDERS_ACCOUNT_ID", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        bankentityArray.put(bankJson);

        try {
            parent.put("ControlEntity",controlEntityArray);
            parent.put("BankAccount",bankentityArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", parent.toString());
        Log.d("url", AppConfig.URL_SERVER + "BankAccount/BankAccount");

        RequestQueue requestQueue = null;
        requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "BankAccount/BankAccount", parent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if(commonFunctions.isAutenticate(response)){
                        hideDialog();
                        moveToSuccessPage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
            }
        });


        jObjRequest.setRetryPolicy(new DefaultRetryPolicy( 250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jObjRequest);

    }

    /**
     * Shows the success screen by replacing the container with a fresh instance of this fragment
     * that carries the same model. That instance fills its views from the model again, so it shows
     * exactly what was sent.
     */
    private void moveToSuccessPage(){
        BahriBankConfirmationFragment pfragment = new BahriBankConfirmationFragment();

        FragmentManager fm = getFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BeneficiaryModel",beneficiaryModel);
        // "OTP" is not one of the three add values checked in onCreateView, so the new instance
        // enters success mode with the "OK" button, and a click on it finishes the activity.
        bundle.putString("FromPage","OTP");
        pfragment.setArguments(bundle);
        // Added to the back stack, so back from the success screen returns to the previous screen
        // in the container instead of leaving the activity.
        fm.beginTransaction().replace(R.id.containerBankConfirm,pfragment).addToBackStack(null).commit();
    }
}
