/*
 * Shows the feedback questions for one contract period, lets the seafarer answer them and submits
 * the answers. Vessel, rank, period and tour id arrive as intent extras from the contract list.
 * fetchFeedbackList posts the tour id to the server, stores the reply through FeedBackDBHelper and
 * reads the question list back from the local database. If any stored answer is already filled in,
 * or there are no questions, the submit button is hidden and the adapter is built read-only. On
 * submit, saveFeedBack has the helper validate the stored answers. If they pass, it posts them
 * with a control entry and closes the screen once CommonFunctions.isAutenticate accepts the reply.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.FeedBackDBHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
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

import helper.CommonFunctions;
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackQuestionAnswerActivity extends AppCompatActivity {

    TextView txtVessel;
    TextView txtRank;
    TextView txtPeriod;
    ListView lstQuestions;
    Button btnSubmit;
    SessionManager sessionManager;
    FeedBackDBHelper feedBackDBHelper;
    ProgressDialog pDialog;
    ArrayList<FeedBackModel> feedBackList;
    FeedbackQuestionAnswerAdapter feedbackQuestionAnswerAdapter;
    CommonFunctions commonFunctions;
    String tourId;
    /**
     * Set by checkFeedBack once any answer is non-empty, and never set back to false anywhere in
     * this class.
     */
    boolean isSaved = false;
    /**
     * Starts true and turns false only when the fetched feedback is already answered or empty; it
     * is passed to the adapter to control editing.
     */
    boolean isEditable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_question_answer_activity);
        setTitle("Feedback");
        // Pan mode moves the window instead of resizing it, so the focused answer field stays
        // visible above the keyboard.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        sessionManager = new SessionManager(FeedbackQuestionAnswerActivity.this);
        ActionBar actionBar = getSupportActionBar();
        // The action bar colour follows the session's on-board flag.
        if(sessionManager.getIsOnBoard()){
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        }

        txtVessel = (TextView) findViewById(R.id.txtVessel);
        txtRank = (TextView) findViewById(R.id.txtRank);
        txtPeriod = (TextView) findViewById(R.id.txtPeriod);
        lstQuestions = (ListView)findViewById(R.id.lstQuestions);
        pDialog = new ProgressDialog(FeedbackQuestionAnswerActivity.this);
        commonFunctions=new CommonFunctions(FeedbackQuestionAnswerActivity.this);
        // Initial adapter, not attached to the list; fetchFeedbackList replaces it with one built
        // from the fetched list.
        feedbackQuestionAnswerAdapter = new FeedbackQuestionAnswerAdapter(this);
        lstQuestions.setVerticalScrollBarEnabled(false);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.feedback_question_answer_footer, null, false);

        // The submit button lives in a list footer so it sits after the last question; it is
        // looked up in footerView, not in the activity layout.
        lstQuestions.addFooterView(footerView);

        btnSubmit = (Button) footerView.findViewById(R.id.btnSubmit);
        Bundle bundle = this.getIntent().getExtras();

        // If the extras are missing, the exception is swallowed and the header fields stay empty
        // with tourId still null.
        try{
            tourId = bundle.getString("TourId");
            txtVessel.setText(bundle.getString("VesselName"));
            txtRank.setText(bundle.getString("Rank"));
            String fromTo = bundle.getString("FromDate")+" - "+bundle.getString("ToDate");
            txtPeriod.setText(fromTo);
        } catch (Exception ex){

        }

        // Runs after the extras are read, since the request carries tourId.
        fetchFeedbackList();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFeedBack();
            }
        });
    }

    /**
     * checkFeedbackAnswer returns "Success" or a message to show. On any other result the message
     * is toasted, the adapter is refreshed from the stored list, and no request is sent.
     */
    private void saveFeedBack() {

        feedBackDBHelper = new FeedBackDBHelper(this);
        String result = feedBackDBHelper.checkFeedbackAnswer();
        if(!result.equals("Success")){

            Toast.makeText(getApplicationContext(),result,Toast.LENGTH_LONG).show();
            ArrayList<FeedBackModel> feedBackList = feedBackDBHelper.getFeedBackList(this);
            feedbackQuestionAnswerAdapter.updateFeedbackList(feedBackList);
        } else {
            // The posted body is an object with "ControlEntity", a one-element array holding
            // OPR_TYPE "UPD", TourId, EmpId and DeviceId, and "Feedback", the answers array built
            // by the database helper.
            JSONArray feedBackArray = feedBackDBHelper.getFeedBackJsonArray();
            pDialog.setMessage("Saving..");
            showDialog();

            JSONObject jsonParams = new JSONObject();

            JSONArray controlEntity = new JSONArray();
            JSONObject controlEntityObj = new JSONObject();
            try {
                controlEntityObj.put("OPR_TYPE","UPD");
                controlEntityObj.put("TourId",tourId);
                controlEntityObj.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                controlEntityObj.put("DeviceId",String.valueOf(sessionManager.getDeviceID()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            controlEntity.put(controlEntityObj);
            try {
                jsonParams.put("ControlEntity",controlEntity);
                jsonParams.put("Feedback",feedBackArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("params",jsonParams.toString());
            Log.d("url",AppConfig.URL_SERVER + "Feedback/SubmitFeedback");

            RequestQueue queue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Feedback/SubmitFeedback", jsonParams,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                hideDialog();
                                // The screen closes only when isAutenticate returns true;
                                // otherwise the dialog is gone and the user stays on this screen.
                                if(commonFunctions.isAutenticate(response)){
                                    hideDialog();
                                    Toast.makeText(getApplicationContext(),"Feedback saved successfully",Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            } catch (Exception e) {
                                // Any exception from the check still clears the dialog so the
                                // screen is not left blocked.
                                hideDialog();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("PANDA", "Error: " + error.getMessage());
                            Log.d("PANDA", error.toString());
                            hideDialog();
                            Toast.makeText(getApplicationContext(),AppConfig.NO_INTERNET,Toast.LENGTH_LONG).show();
                        }
                    });
            // 250000 ms per attempt, with Volley's default retry count and backoff multiplier.
            int socketTimeout = 250000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            queue.add(jsonObjReq);
        }

    }

    /**
     * Posts the session ids, the tour id and OPR_TYPE "ANS" to FetchSavedFeedback. The reply goes
     * into the database before the displayed list is read back from it.
     */
    private void fetchFeedbackList() {
        pDialog.setMessage("Loading..");
        showDialog();

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("EmpId",String.valueOf(sessionManager.getEmpID()));
            jsonParams.put("DeviceId",String.valueOf(sessionManager.getDeviceID()));
            jsonParams.put("TourId",tourId);
            jsonParams.put("OPR_TYPE","ANS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",jsonParams.toString());
        Log.d("url",AppConfig.URL_SERVER + "Feedback/FetchSavedFeedback");

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Feedback/FetchSavedFeedback", jsonParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            FeedBackDBHelper feedBackDBHelper = new FeedBackDBHelper(getApplicationContext());
                            feedBackDBHelper.insertFeedBackDetails(response);
                            feedBackList = feedBackDBHelper.getFeedBackList(getApplicationContext());
                            // Example: answers "" and "Good" make checkFeedBack true, so the
                            // button is hidden and editing is off. With every answer "" and at
                            // least one question, the screen stays editable. An empty list also
                            // locks it, since there is nothing to submit.
                            if(checkFeedBack() || feedBackList.size()==0){
                                btnSubmit.setVisibility(View.GONE);
                                isEditable = false;
                            }
                            // This replaces the initial adapter, so saveFeedBack's later
                            // updateFeedbackList call acts on the adapter bound to the list.
                            feedbackQuestionAnswerAdapter = new FeedbackQuestionAnswerAdapter(getApplicationContext(),feedBackList,isEditable);
                            lstQuestions.setAdapter(feedbackQuestionAnswerAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Placed after the try block so the dialog is dismissed even if storing or
                        // reading the list throws.
                        hideDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Log.d("PANDA", error.toString());
                        hideDialog();
                        Toast.makeText(getApplicationContext(),AppConfig.NO_INTERNET,Toast.LENGTH_LONG).show();
                    }
                });
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    /**
     * Scans every item rather than stopping at the first hit and returns true if any answer is
     * non-empty. Because isSaved is a field that is only ever set to true, later calls keep
     * returning true.
     */
    private boolean checkFeedBack() {


        for (int i=0;i<feedBackList.size();i++){
            if(!feedBackList.get(i).getAnswer().equals("")){
                isSaved = true;
            }
        }
        return isSaved;
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so the second call in the submit success path has no further
     * effect.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
