/*
 * Lets the user pick one approved beneficiary and returns it to the activity that launched this
 * screen. On creation it colours the action bar by the session's on-board flag, hides the add
 * button, disables swipe refresh and posts a select request to the server. The response is written
 * into the local master database, and approved beneficiaries are then read back from there to fill
 * the list. Tapping a row tags that model with the caller's OPERATION extra, sets it as an OK
 * result and finishes.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryList extends Activity {
    ArrayList<BeneficiaryModel> benificiaryList;
    BeneficiaryAdapter beneficiaryAdapter;
    private ListView lstBenificiaries;
    FloatingActionButton btnAddBeneficiary;

    private ProgressDialog pDialog;
    RelativeLayout relLayout;

    ArrayList<BeneficiaryModel> bankAccountsList;
    private SessionManager sessionManager;
    private SwipeRefreshLayout swipeContainer;

    //activity result codes

    public static final int SET_SEARCH_RESULT=200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.benificiary_fragment);
        sessionManager=new SessionManager(getApplicationContext());

        ActionBar actionBar=getActionBar();
        // The on-board session flag picks the theme colour, so this screen matches the mode the
        // rest of the session is shown in.
        if(sessionManager.getIsOnBoard()){
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));

        }else{
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));

        }

        // Kept final so the click listener can read OPERATION from it, which means the launching
        // intent has to carry extras.
        final Bundle bundle=getIntent().getExtras();
        lstBenificiaries=(ListView)findViewById(R.id.lstBenificiaries);
        btnAddBeneficiary=(FloatingActionButton)findViewById(R.id.btnAddBeneficiary);

        pDialog=new ProgressDialog(getApplicationContext());
        swipeContainer=(SwipeRefreshLayout)findViewById(R.id.swipeContainer) ;

        relLayout=(RelativeLayout)findViewById(R.id.relLayout);

        int leftP=0;
        int topP=30;
        int rightP=0;
        int bottomP=0;


        // Only the top gets padding, 30 pixels.
        relLayout.setPadding(leftP,topP,rightP,bottomP);
        // This screen is for choosing an existing beneficiary, so adding one and pull-to-refresh
        // are turned off.
        btnAddBeneficiary.setVisibility(View.INVISIBLE);
        swipeContainer.setEnabled(false);

        // The list stays empty until the asynchronous response arrives and sets an adapter.
        fetchBenificiaryList();

        lstBenificiaries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent data=new Intent();


                BeneficiaryModel tempModel=new BeneficiaryModel();
                // The row's model from the adapter replaces the freshly built one, so the caller
                // gets the same data that was shown.
                tempModel=(BeneficiaryModel)parent.getAdapter().getItem(position);
                // The caller's OPERATION value travels back inside the model, so the result
                // handler can tell which action asked for the selection.
                tempModel.setOperation(bundle.getString("OPERATION"));

                // The caller reads the chosen beneficiary from the result intent under this key.
                data.putExtra("BeneficiaryModel",tempModel);
                setResult(Activity.RESULT_OK,data);
                finishAfterTransition();
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });

    }

    /**
     * GET SAVED BENEFICIARY LIST
     */
    private void fetchBenificiaryList() {
        // A JSON failure is only printed, and the request is still sent with whatever keys were
        // set.
        JSONObject params = new JSONObject();
        try {

            // Asks for every record of this employee and device, with the approval filter left
            // blank, so filtering happens later against the local database.
            params.put("OPR_TYPE","SEL");
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", sessionManager.getDeviceID());
            params.put("SUB_OPR_TYPE","All");
            params.put("Approved","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        String url = AppConfig.URL_SERVER + "Master/FetchMaster";
        Log.d("url", url);

        com.android.volley.RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    MasterDBHelper db=new MasterDBHelper(getApplicationContext());
                    // The server data is stored locally first, and the list is built from the
                    // database rather than straight from the response.
                    db.insertBankAccountsList(response,null);

                    // Only rows the database marks APPROVED appear, so unapproved beneficiaries
                    // cannot be selected.
                    ArrayList<BeneficiaryModel> benificiaryList= db.getBeneficiaryList("APPROVED");

                    beneficiaryAdapter=new BeneficiaryAdapter(getApplicationContext(),benificiaryList,"FromAllotment");

                    lstBenificiaries.setAdapter(beneficiaryAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA",error.toString());

                // Every Volley error, a server error included, shows the same no-internet message.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        int socketTimeout = 250000;//250 seconds
        // DefaultRetryPolicy increases the timeout by the current timeout times the backoff
        // multiplier on each retry, so with Volley's defaults of one retry and multiplier 1 the
        // retry waits 500000 ms.
        com.android.volley.RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The queue comes from the shared AppController instance, not from one created for this
        // activity.
        requestQueue.add(jsonObjReq);
    }

}
