/*
 * Shows a read-only summary of one allotment taken from the fragment arguments, then either
 * submits it to the server or first asks the server for an OTP, depending on the session's
 * on-board flag. On board, Save starts a chain of POST requests. Each success callback stores
 * values in fields and calls the next step: vessel data, then contract profile, then application
 * ID, then the insert or update call, then moveToSuccessPage. Off board, Confirm requests an OTP
 * and, once the response is accepted, replaces this fragment with OTPCheckingFragment carrying the
 * same model and page marker. The same class also serves as the success page: when FromPage is
 * anything but "AddAllotment" it shows saved texts and an OK button that finishes the activity.
 * One non-cancelable progress dialog covers each request sequence and is hidden at its last step
 * or at the first failure.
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
import android.widget.LinearLayout;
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

public class AllotmentConfirmationFragment extends Fragment {


    /**
     * Summary labels, filled once in onCreateView from the parcelled model and not refreshed
     * afterwards.
     */
    TextView txtBeneficiaryName,txtAmount,txtCurrency,txtFrom,txtTo;
    TextView txtFromDate,txtConfirmation,txtCheckDetails;
    /**
     * The single action button; its visible text ("Save", "Confirm" or "OK") is what the click
     * handler uses to decide which path to run.
     */
    Button btnConfirm;
    LinearLayout linToDate;
    /**
     * Divider shown and hidden together with linToDate, so a single-date allotment shows no
     * trailing separator.
     */
    View lastview;
    CommonFunctions commonFunctions;
    /**
     * Shared by every request method; show and hide go through this one instance, so a dialog
     * opened by getAdditionalDetails stays up across all later chained requests.
     */
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * "AddAllotment" means the review step before submitting; any other value, such as the "OTP"
     * passed by moveToSuccessPage, turns this screen into the success page.
     */
    String fromPage;
    /**
     * Read from the arguments and forwarded unchanged to OTPCheckingFragment and to the success
     * page, so all three screens show the same allotment.
     */
    RemittancesModel remittancesModel;
    /**
     * Filled in strict order by the request chain: tourId and both vessel IDs by
     * getAdditionalDetails, contractProfileId and companyId by getContractProfileId, applicationId
     * by getApplicationId. saveAllotment and updateAllotment read all of them, so calling either
     * earlier would send nulls. isPhiAllotment starts at "N" and is only ever raised to "Y".
     */
    String tourId,vslid,vslObjid, contractProfileId, companyId, applicationId, isPhiAllotment = "N";
    String otp; // set by OTPCheckingFragment off board; null (no key) on board
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.allotment_confirmation,container,false);
        txtBeneficiaryName=(TextView)rootView.findViewById(R.id.txtBeneficiaryName);
        txtAmount=(TextView)rootView.findViewById(R.id.txtAmount);
        txtCurrency=(TextView)rootView.findViewById(R.id.txtCurrency);
        txtFrom=(TextView)rootView.findViewById(R.id.txtFrom);
        txtTo=(TextView)rootView.findViewById(R.id.txtTo);
        txtFromDate=(TextView)rootView.findViewById(R.id.txtFromDate);
        txtConfirmation=(TextView)rootView.findViewById(R.id.txtConfirmation);
        txtCheckDetails=(TextView)rootView.findViewById(R.id.txtCheckDetails);
        btnConfirm=(Button)rootView.findViewById(R.id.btnConfirm);
        linToDate=(LinearLayout)rootView.findViewById(R.id.linToDate);
        lastview=rootView.findViewById(R.id.lastview);
        // SessionManager supplies the employee ID, device ID, nationality code and on-board flag
        // used throughout this class.
        sessionManager=new SessionManager(getActivity());
        progressDialog =new ProgressDialog(getActivity());
        commonFunctions=new CommonFunctions(getActivity());
        // Non-cancelable so the user cannot dismiss the dialog and tap Save twice while a chain of
        // requests is still running.
        progressDialog.setCancelable(false);
        // Sets the default label from the session mode. The click handler later requires the same
        // mode to still hold before it acts on the label.
        if(sessionManager.getIsOnBoard()){
            btnConfirm.setText("Save");
        }else{
            btnConfirm.setText("Confirm");
        }

        // With no arguments the labels stay empty and remittancesModel stays null, yet the button
        // still routes as if a model were present.
        if(getArguments()!=null) {
            remittancesModel = getArguments().getParcelable("RemittanceModel");
            fromPage=getArguments().getString("FromPage");
            // Only the pre-submit review keeps the Save or Confirm label; every other page marker
            // shows the saved message and switches the button to "OK".
            if(fromPage.equals("AddAllotment")){
                txtConfirmation.setText(R.string.confirmation_add);
                txtCheckDetails.setText(R.string.confirmation_add_details);
            }
            else{
                txtConfirmation.setText(R.string.success_add);
                txtCheckDetails.setText(R.string.allotment_saved);
                btnConfirm.setText("OK");
            }
            txtBeneficiaryName.setText(remittancesModel.getBeneficiary());
            txtAmount.setText(remittancesModel.getAmount());
            txtCurrency.setText(remittancesModel.getCurrency());
            // Type "S" has one date, so the To row and its divider become INVISIBLE, which keeps
            // their layout space instead of collapsing it. The From label is renamed to "Date".
            // Any other type shows a From/To range.
            if(remittancesModel.getAllotmentType().equals("S")){
                linToDate.setVisibility(View.INVISIBLE);
                lastview.setVisibility(View.INVISIBLE);
                txtFromDate.setText("Date");
                txtFrom.setText(remittancesModel.getFromDate());
            }
            else{
                linToDate.setVisibility(View.VISIBLE);
                lastview.setVisibility(View.VISIBLE);
                txtFromDate.setText("From");
                txtFrom.setText(remittancesModel.getFromDate());
                txtTo.setText(remittancesModel.getToDate());
            }
        }

        // Routing depends on both the label and the current session mode. If the on-board flag
        // changed while this screen was open, neither branch matches and the activity is simply
        // finished.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the displayed text, so changing any of these button strings without
                // updating these comparisons would send every tap to the finish branch.
                Button button=(Button) v;
                if( button.getText().toString().equals("Save") && sessionManager.getIsOnBoard()){
                    getAdditionalDetails();
                }
                else if(button.getText().toString().equals("Confirm") && !sessionManager.getIsOnBoard()){
                    generateOTP();
                }
                else{
                    // Reached for the "OK" label on the success page, and for any label/mode
                    // mismatch; it closes the whole hosting activity rather than popping the back
                    // stack.
                    getActivity().finish();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard still open for this window. getView() is non-null here because
        // onCreateView has already returned the root view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Off-board path only: asks the server to issue an OTP for this employee and device, and moves
     * to the OTP entry screen only if the response passes isAutenticate.
     */
    private void generateOTP(){
        progressDialog.setMessage("Please wait...");
        showDialog();
        //Creating Json Object to send parameters
        JSONObject params = new JSONObject();
        try {
            // EmpId is sent as a string through String.valueOf, matching every other request in
            // this class.
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            // A JSONException here is only printed, so the request still goes out with whatever
            // keys were added before the failure.
            params.put("DeviceId", sessionManager.getDeviceID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+"Home/GenerateOTP");

        commonFunctions.appendLog("********GENERATE OTP*********\n");
        commonFunctions.appendLog("PARAMETERS :" + params.toString());
        commonFunctions.appendLog("GENERATE OTP URL :" + AppConfig.URL_SERVER + "Home/GenerateOTP");

        // Uses the application-wide Volley queue, so responses arrive on the main thread and may
        // touch views and the FragmentManager directly.
        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+"Home/GenerateOTP", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            commonFunctions.appendLog("JSON RESPONSE :"+response.toString());
                            // The dialog is hidden before the authentication check, so a rejected
                            // response leaves the user on this screen with no spinner.
                            hideDialog();
                            if(!commonFunctions.isAutenticate(response)){
                                return;
                            }
                            System.out.println("OTP..........." + response);
                            OTPCheckingFragment otpChecking = new OTPCheckingFragment();
                            FragmentManager fragmentManager = getFragmentManager();
                            Bundle bundle=new Bundle();
                            bundle.putParcelable("RemittanceModel",remittancesModel);
                            bundle.putString("FromPage",fromPage);

                            otpChecking.setArguments(bundle);
                            // Registers this instance as the target of the OTP screen, letting
                            // that fragment reach back to the fragment that started the flow.
                            otpChecking.setTargetFragment(AllotmentConfirmationFragment.this, 0);
                            // Added to the back stack, so pressing back on the OTP screen returns
                            // to this confirmation page.
                            fragmentManager.beginTransaction().replace(R.id.container,otpChecking).addToBackStack(null).commit();


                        } catch (Exception e) {
                            commonFunctions.appendLog("Exception :"+e.getMessage());
                            hideDialog();
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        commonFunctions.appendLog("VolleyError :"+error.getMessage());
                        // Network errors only hide the dialog and log. Unlike the save chain, no
                        // toast is shown for an OTP request failure.
                        hideDialog();
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Log.d("PANDA",error.toString());
                    }
                });

        //Adding JsonObject Request to Request Queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1f));
        reqQueue.add(jsonObjReq);
    }

    /**
     * The isShowing guard makes repeated calls harmless: a second showDialog does nothing while
     * the dialog is up.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The matching guard lets every failure branch call hideDialog without checking whether the
     * dialog is already gone.
     */
    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * First step of the on-board save chain: asks for vessel data with OPR_TYPE "SEL_VESSEL". On
     * an accepted response it stores the tour and vessel IDs and calls getContractProfileId
     * without hiding the dialog.
     */
    public void getAdditionalDetails(){
        progressDialog.setMessage("Saving..");
        // Calls show directly instead of showDialog, and replaces the message with "Saving..",
        // which then stays for the rest of the chain.
        progressDialog.show();
        //Creating Json Object to send parameters
        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE","SEL_VESSEL");
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", sessionManager.getDeviceID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+"Allotment/GetAllotmentVesselData");
        commonFunctions.appendLog("********GET ADDITIONAL DETAILS*********\n");
        commonFunctions.appendLog("PARAMETERS :" + params.toString());
        commonFunctions.appendLog("FETCH URL :" +AppConfig.URL_SERVER+"Allotment/GetAllotmentVesselData");

        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+"Allotment/GetAllotmentVesselData",params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            commonFunctions.appendLog("JSON RESPONSE :" + response.toString());
                            if(commonFunctions.isAutenticate(response)){
                                // Throws JSONException if "AllotmentSupportData" or any of the
                                // three keys is missing; that lands in the catch below, which
                                // hides the dialog and ends the chain.
                                JSONObject jsonObj=response.getJSONObject("AllotmentSupportData");
                                tourId=jsonObj.getString("ID").toString();
                                vslid=jsonObj.getString("VesselId").toString();
                                vslObjid=jsonObj.getString("VesselObjectId").toString();
                                // Must run only after all three fields above are set, because the
                                // next request sends vslid and vslObjid.
                                getContractProfileId();
                            }
                            else{
                                hideDialog();
                            }

                        } catch (Exception e) {
                            progressDialog.hide();
                            commonFunctions.appendLog("Exception 1 :" + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        commonFunctions.appendLog("VolleyError :" + error.getMessage());
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        progressDialog.hide();
                        Log.d("PANDA",error.toString());
                        // Every Volley failure, whether timeout, server error or no connectivity,
                        // is reported with the same NO_INTERNET message.
                        Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });

        //Adding JsonObject Request to Request Queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1f));
        reqQueue.add(jsonObjReq);

    }


    /**
     * Second chain step: sends the vessel IDs from the previous step with OPR_TYPE
     * "SEL_CNT_PROFILE" and stores the contract profile and company IDs before calling
     * getApplicationId.
     */
    private void getContractProfileId(){
        //Creating Json Object to send parameters
        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE","SEL_CNT_PROFILE");
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", sessionManager.getDeviceID());
            params.put("VESSEL_ID", vslid);
            params.put("VESSEL_OBJECT_ID", vslObjid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+"Allotment/GetContractProfileID");
        commonFunctions.appendLog("********GET CONTRACT PROFILE ID*********\n");
        commonFunctions.appendLog("PARAMETERS :" + params.toString());
        commonFunctions.appendLog("FETCH URL :" +AppConfig.URL_SERVER+"Allotment/GetContractProfileID");

        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+"Allotment/GetContractProfileID",params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            commonFunctions.appendLog("JSON RESPONSE :" + response.toString());
                            if(commonFunctions.isAutenticate(response)){
                                JSONObject jsonObj=response.getJSONObject("AllotmentSupportData");
                                // Both values are needed later: companyId goes into the control
                                // block and contractProfileId into the allotment record of the
                                // final save.
                                contractProfileId=jsonObj.getString("ID").toString();
                                companyId=jsonObj.getString("CompanyId").toString();
                                getApplicationId();
                            }
                            else{
                                progressDialog.hide();
                                // Unlike the other chain steps, a rejected response here also
                                // shows a toast, so the user gets feedback beyond the dialog
                                // closing.
                                Toast.makeText(getActivity(), "Please check your values", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            commonFunctions.appendLog("Exception 1 :" + e.getMessage());
                            progressDialog.hide();
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        commonFunctions.appendLog("VolleyError :" + error.getMessage());
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Log.d("PANDA",error.toString());
                        Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });

        //Adding JsonObject Request to Request Queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1f));
        reqQueue.add(jsonObjReq);
    }

    /**
     * Third chain step: fetches the application ID, then picks insert or update from the model's
     * operation. This makes it the only step whose branching depends on the allotment itself.
     */
    private void getApplicationId(){
        //Creating Json Object to send parameters
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", sessionManager.getDeviceID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+"Allotment/GetApplicationId");
        commonFunctions.appendLog("********GET APPLICATION ID*********\n");
        commonFunctions.appendLog("PARAMETERS :" + params.toString());
        commonFunctions.appendLog("FETCH URL :" +AppConfig.URL_SERVER+"Allotment/GetApplicationId");

        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+"Allotment/GetApplicationId",params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            commonFunctions.appendLog("JSON RESPONSE :" + response.toString());
                            if(commonFunctions.isAutenticate(response)) {
                                JSONObject jsonObj = response.getJSONObject("AllotmentSupportData");
                                applicationId = jsonObj.getString("ApplicationId").toString();
                                // A nationality code of "FIL" sets isPhiAllotment to "Y". Because
                                // nothing sets it back to "N", a later save from the same fragment
                                // instance keeps "Y".
                                if(sessionManager.getNationalityCode().equals("FIL")){
                                    isPhiAllotment = "Y";
                                }
                                // Exactly "INSERT" creates a new allotment; any other operation
                                // value, including an unexpected one, goes to updateAllotment.
                                if(remittancesModel.getOperation().equals("INSERT")){
                                    saveAllotment();
                                }
                                else{
                                    updateAllotment();
                                }
                            }
                            else {
                                hideDialog();
                            }

                        } catch (Exception e) {
                            commonFunctions.appendLog("Exception :" + e.getMessage());
                            progressDialog.hide();
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        commonFunctions.appendLog("VolleyError :" + error.getMessage());
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Log.d("PANDA",error.toString());
                        Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });

        //Adding JsonObject Request to Request Queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1f));
        reqQueue.add(jsonObjReq);
    }

    /**
     * Final step for new allotments. It builds a body with two one-element arrays:
     * "ControlEntity", holding the session, company, application and vessel context plus the OTP,
     * and "Allotment", holding the record with OPERATION_TYPE "INS" and an empty ID. It posts the
     * body to Allotment/Allotment.
     */
    private void saveAllotment(){
        JSONObject params = new JSONObject();
        JSONArray jsonArrControl=new JSONArray();
        JSONObject jobjControl=new JSONObject();
        try {
            jobjControl.put("OPR_TYPE","OPR");
            jobjControl.put("UserId","");
            jobjControl.put("Company_Id",companyId);
            jobjControl.put("Application_Id",applicationId);
            jobjControl.put("VESSEL_ID", vslid);
            jobjControl.put("VESSEL_OBJECT_ID", vslObjid);
            jobjControl.put("VESSEL_USER","");
            jobjControl.put("PERIOD","");
            jobjControl.put("ACCRUED_WAGE_PROCESS_REQUIRED_STATUS","");
            jobjControl.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jobjControl.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            // On this on-board path otp has not been assigned in this class, so it is null here.
            // Putting a null value with org.json removes the key instead of writing null.
            jobjControl.put("OTP", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArrControl.put(jobjControl);

        JSONArray jsonArrAllotment=new JSONArray();
        JSONObject jobjAllotment=new JSONObject();

        try {
            jobjAllotment.put("ID","");
            jobjAllotment.put("OPERATION_TYPE","INS");
            jobjAllotment.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
            // Model IDs are converted with String.valueOf, so numeric IDs travel as strings, as
            // the server receives all other IDs here.
            jobjAllotment.put("BANK_ACCOUNT_ID",String.valueOf(remittancesModel.getBankAccountId()));
            jobjAllotment.put("TOUR_ID",tourId);
            jobjAllotment.put("REFERENCE_NO", "");
            jobjAllotment.put("VESSEL_ID",vslid);
            jobjAllotment.put("VESSEL_OBJECT_ID",vslObjid);
            jobjAllotment.put("AMOUNT",remittancesModel.getAmount());
            jobjAllotment.put("CURRENCY_ID",String.valueOf(remittancesModel.getCurrencyId()));
            // Dates are converted from the model's display format by formatDate before sending.
            // TO_PERIOD is formatted the same way even for a single-date type "S", whose To date
            // is hidden on screen.
            jobjAllotment.put("FROM_PERIOD",commonFunctions.formatDate(remittancesModel.getFromDate()));
            jobjAllotment.put("ALLOTMENT_TYPE",remittancesModel.getAllotmentType());
            jobjAllotment.put("VESSEL_APPROVED","");
            jobjAllotment.put("MODIFIED_BY_ID","2965");
            jobjAllotment.put("MODIFIED_ON","");
            jobjAllotment.put("TO_PERIOD",commonFunctions.formatDate(remittancesModel.getToDate()));
            jobjAllotment.put("SENDERS_BANK_ACCOUNT_ID",remittancesModel.getSendersBankAccountId());
            jobjAllotment.put("VESSEL_APPROVED_ON","");
            // Carries the flag worked out in getApplicationId; this is why that step must complete
            // before the save is built.
            jobjAllotment.put("PHI_ALLOTMENT",isPhiAllotment);
            jobjAllotment.put("PAYMENT_CURRENCY_ID","");
            jobjAllotment.put("BATCH_NO","");
            jobjAllotment.put("CARD_NO","");
            jobjAllotment.put("REMARKS","");
            jobjAllotment.put("TYPE_OF_SALARY","");
            jobjAllotment.put("CONFIDENTIAL","");
            jobjAllotment.put("DOB","");
            jobjAllotment.put("CONTRACT_PROFILE_ID",contractProfileId);
            // Stamped with the device's current date in month/day/four-digit-year form at the
            // moment of saving, not with any date from the model.
            jobjAllotment.put("TRANSACTION_DATE",commonFunctions.getCurrentDateInString("MM/dd/yyyy"));
            jobjAllotment.put("OVERRIDE_CHARGE","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server receives the record as a one-element array, so one call saves exactly one
        // allotment.
        jsonArrAllotment.put(jobjAllotment);

        try {
            params.put("ControlEntity",jsonArrControl);
            params.put("Allotment",jsonArrAllotment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+"Allotment/Allotment");
        commonFunctions.appendLog("********SAVE ALLOTMENT FROM CONFIRMATION*********\n");
        commonFunctions.appendLog("PARAMETERS :" + params.toString());
        commonFunctions.appendLog("SAVE ALLOTMENT :" + AppConfig.URL_SERVER + "Allotment/Allotment");

        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+"Allotment/Allotment",params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            commonFunctions.appendLog("JSON RESPONSE :" + response.toString());
                            if(commonFunctions.isAutenticate(response)) {
                                // The dialog is closed before navigating, so the success page does
                                // not open under a still-visible spinner.
                                hideDialog();
                                // Runs only after an accepted response; a rejected one just hides
                                // the dialog and leaves the user on the review screen.
                                moveToSuccessPage();
                            }
                            else {
                                hideDialog();
                            }


                        } catch (Exception e) {
                            commonFunctions.appendLog("Exception :" + e.getMessage());
                            progressDialog.hide();
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        commonFunctions.appendLog("VolleyError :" + error.getMessage());
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Log.d("PANDA", error.toString());
                        progressDialog.hide();
                        Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });

        //Adding JsonObject Request to Request Queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1f));
        reqQueue.add(jsonObjReq);
    }

    /**
     * Same request shape as saveAllotment, with three differences: ID is the model's existing ID,
     * OPERATION_TYPE is "UPD", and PAYMENT_CURRENCY_ID repeats the currency ID instead of being
     * empty. DOB is also not sent.
     */
    private void updateAllotment(){
        JSONObject params = new JSONObject();
        JSONArray jsonArrControl=new JSONArray();
        JSONObject jobjControl=new JSONObject();
        try {
            jobjControl.put("OPR_TYPE","OPR");
            jobjControl.put("UserId","");
            jobjControl.put("Company_Id",companyId);
            jobjControl.put("Application_Id",applicationId);
            jobjControl.put("VESSEL_ID", vslid);
            jobjControl.put("VESSEL_OBJECT_ID", vslObjid);
            jobjControl.put("VESSEL_USER","");
            jobjControl.put("PERIOD","");
            jobjControl.put("ACCRUED_WAGE_PROCESS_REQUIRED_STATUS","");
            jobjControl.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jobjControl.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            jobjControl.put("OTP", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArrControl.put(jobjControl);

        JSONArray jsonArrAllotment=new JSONArray();
        JSONObject jobjAllotment=new JSONObject();

        try {
            // Unlike the insert, the record's ID comes from the model here, so the server can tell
            // which stored allotment to change.
            jobjAllotment.put("ID",remittancesModel.getId());
            jobjAllotment.put("OPERATION_TYPE","UPD");
            jobjAllotment.put("EMP_ID", String.valueOf(sessionManager.getEmpID()));
            jobjAllotment.put("BANK_ACCOUNT_ID",String.valueOf(remittancesModel.getBankAccountId()));
            jobjAllotment.put("TOUR_ID",tourId);
            jobjAllotment.put("REFERENCE_NO", "");
            jobjAllotment.put("VESSEL_ID",vslid);
            jobjAllotment.put("VESSEL_OBJECT_ID",vslObjid);
            jobjAllotment.put("AMOUNT",remittancesModel.getAmount());
            jobjAllotment.put("CURRENCY_ID",String.valueOf(remittancesModel.getCurrencyId()));
            jobjAllotment.put("FROM_PERIOD",commonFunctions.formatDate(remittancesModel.getFromDate()));
            jobjAllotment.put("ALLOTMENT_TYPE",remittancesModel.getAllotmentType());
            jobjAllotment.put("VESSEL_APPROVED","");
            jobjAllotment.put("MODIFIED_BY_ID","2965");
            jobjAllotment.put("MODIFIED_ON","");
            jobjAllotment.put("TO_PERIOD",commonFunctions.formatDate(remittancesModel.getToDate()));
            jobjAllotment.put("SENDERS_BANK_ACCOUNT_ID",remittancesModel.getSendersBankAccountId());
            jobjAllotment.put("VESSEL_APPROVED_ON","");
            jobjAllotment.put("PHI_ALLOTMENT",isPhiAllotment);
            // Sends the same currency as CURRENCY_ID, whereas the insert path leaves the payment
            // currency empty.
            jobjAllotment.put("PAYMENT_CURRENCY_ID",String.valueOf(remittancesModel.getCurrencyId()));
            jobjAllotment.put("BATCH_NO","");
            jobjAllotment.put("CARD_NO","");
            jobjAllotment.put("REMARKS","");
            jobjAllotment.put("TYPE_OF_SALARY","");
            jobjAllotment.put("CONFIDENTIAL","");
            jobjAllotment.put("CONTRACT_PROFILE_ID",contractProfileId);
            jobjAllotment.put("TRANSACTION_DATE",commonFunctions.getCurrentDateInString("MM/dd/yyyy"));
            jobjAllotment.put("OVERRIDE_CHARGE","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArrAllotment.put(jobjAllotment);

        try {
            params.put("ControlEntity",jsonArrControl);
            params.put("Allotment",jsonArrAllotment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER+"Allotment/Allotment");
        commonFunctions.appendLog("********UPDATE ALLOTMENT FROM CONFIRMATION*********\n");
        commonFunctions.appendLog("PARAMETERS :" + params.toString());
        // The log label says SAVE for both insert and update; the header line above is what tells
        // them apart in the log file.
        commonFunctions.appendLog("SAVE ALLOTMENT :" + AppConfig.URL_SERVER + "Allotment/Allotment");

        RequestQueue reqQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER+"Allotment/Allotment",params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            commonFunctions.appendLog("JSON RESPONSE :" + response.toString());
                            if(commonFunctions.isAutenticate(response)) {
                                hideDialog();
                                moveToSuccessPage();
                            }
                            else {
                                hideDialog();
                            }


                        } catch (Exception e) {
                            commonFunctions.appendLog("Exception :" + e.getMessage());
                            progressDialog.hide();
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        commonFunctions.appendLog("VolleyError :" + error.getMessage());
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Log.d("PANDA", error.toString());
                        progressDialog.hide();
                        Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                });

        //Adding JsonObject Request to Request Queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1f));
        reqQueue.add(jsonObjReq);
    }

    /**
     * Replaces this screen with a fresh instance of the same class whose FromPage is "OTP". Any
     * value other than "AddAllotment" gives the success texts and an "OK" button that finishes the
     * activity.
     */
    private void moveToSuccessPage(){
        AllotmentConfirmationFragment allotmentConfirmationFragment = new AllotmentConfirmationFragment();
        FragmentManager fragmentManager = getFragmentManager();
        Bundle bundle=new Bundle();
        bundle.putParcelable("RemittanceModel",remittancesModel);
        bundle.putString("FromPage","OTP");

        allotmentConfirmationFragment.setArguments(bundle);
        // Added to the back stack, so pressing back from the success page returns to the review
        // screen, whose Save or Confirm button would submit again.
        fragmentManager.beginTransaction().replace(R.id.container, allotmentConfirmationFragment).addToBackStack(null).commit();

    }
}
