/*
 * Shows the signed-in employee's family members in a list and lets the user add, edit or delete
 * them. Loading is a chain of three POST requests on the shared Volley queue: fetchRelation stores
 * the "RTL" master data locally, and its success starts fetchNationality. That step stores the
 * "NAT" data and then starts fetchFamilyMembers, which builds the list and its adapter. The chain
 * starts on every onResume, on swipe-to-refresh and after a confirmed delete. The refresh flag
 * passed down the chain picks the indicator that hideDialog clears at the end: the blocking
 * progress dialog or the swipe spinner.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMemberActivity extends AppCompatActivity {

    SessionManager sessionManager;
    MasterDBHelper masterDBHelper;
    CommonFunctions commonFunctions;
    ListView lstFamilyMembers;
    FloatingActionButton btnAddFamilyMember;
    /**
     * Shared by the delete request and by non-refresh loads; showDialog and hideDialog check
     * isShowing, so overlapping calls neither stack dialogs nor dismiss one that is not visible.
     */
    ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Assigned only inside the fetchFamilyMembers response handler, as a new list on each
     * successful response, and then handed to a new adapter.
     */
    ArrayList<FamilyMemberModel> familyMemberslist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_member_activity);
        lstFamilyMembers = (ListView) findViewById(R.id.lstFamilyMembers);
        btnAddFamilyMember = (FloatingActionButton) findViewById(R.id.btnAddFamilyMember);
        sessionManager = new SessionManager(this);
        masterDBHelper = new MasterDBHelper(this);
        progressDialog = new ProgressDialog(this);
        commonFunctions = new CommonFunctions(this);
         /*....SwipeRefreshLayout Section.......*/
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Swiping starts the chain with refresh set to true, so no progress dialog appears and
        // hideDialog(true) stops the spinner when the chain ends or any step fails.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchRelation(true);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        /*-----SwipeRefresh Ends---*/
        btnAddFamilyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addNewIntent = new Intent(FamilyMemberActivity.this, AddFamilyMemberActivity.class);
                // The "INS" operation type with no model extra is what separates adding from the
                // "UPD" path of a normal item tap below.
                addNewIntent.putExtra("OPR_TYPE","INS");
                startActivity(addNewIntent);
            }
        });
        lstFamilyMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The adapter's getItem returns familyMemberslist.get(i), so the tapped position
                // maps directly to the model shown in that row.
                FamilyMemberModel familyMemberModel = (FamilyMemberModel) parent.getAdapter().getItem(i);
                Intent addNewIntent = new Intent(FamilyMemberActivity.this, AddFamilyMemberActivity.class);
                addNewIntent.putExtra("OPR_TYPE","UPD");
                // This putExtra overload accepts only Serializable or Parcelable values, so
                // FamilyMemberModel has to implement one of them for this line to compile.
                addNewIntent.putExtra("FamilyMemberModel",familyMemberModel);
                startActivity(addNewIntent);

            }
        });
        lstFamilyMembers.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
                // With an empty list no confirmation dialog is built, and the long press is still
                // consumed.
                if(familyMemberslist.size()>0){
                    final FamilyMemberModel familyMemberModel = (FamilyMemberModel) parent.getAdapter().getItem(i);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(FamilyMemberActivity.this,R.style.MyAlertDialogStyle);
                    builder.setTitle("Delete Family Member");
                    builder.setMessage("Are you sure to delete?");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // Only the YES button sends the delete request; NO simply dismisses the
                    // dialog.
                    builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteFamilyMember(familyMemberModel);
                        }
                    });
                    builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                // Returning true consumes the long press, so onItemClick does not also open the
                // edit screen for the same row.
                return true;
            }
        });
    }


    /**
     * Posts a "DEL" operation for the member's ID to the same Beneficiary endpoint the list uses.
     * The other person fields are sent as empty strings and NOK as "N". The employee ID from the
     * session goes in twice, as ParentId and EmpId, along with the device ID.
     */
    private void deleteFamilyMember(FamilyMemberModel model){
        progressDialog.setMessage("Deleting..");
        showDialog();
        JSONObject jsonObject = new JSONObject();
        // A JSONException from put is only printed; the request is still sent with whatever keys
        // were added before it.
        try{
            jsonObject.put("OPR_TYPE","DEL");
            jsonObject.put("ParentId",""+sessionManager.getEmpID());
            jsonObject.put("ID",""+model.getId());
            jsonObject.put("NOK","N");
            jsonObject.put("EmpId",""+sessionManager.getEmpID());
            jsonObject.put("DeviceId",""+sessionManager.getDeviceID());
            jsonObject.put("SurName","");
            jsonObject.put("MiddleName","");
            jsonObject.put("FirstName","");
            jsonObject.put("DOB","");
            jsonObject.put("Gender","");
            jsonObject.put("BirthPlace","");
            jsonObject.put("RelationId","");
            jsonObject.put("NationalityId","");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.d("params",jsonObject.toString());
        Log.d("url",AppConfig.URL_SERVER+"Beneficiary/FetchBeneficiary");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Beneficiary/FetchBeneficiary", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // The toast and the reload happen only when isAutenticate accepts the
                            // response; otherwise the dialog just closes and the list is left as
                            // it was.
                            if(commonFunctions.isAutenticate(response)){
                                Toast.makeText(FamilyMemberActivity.this,"Family member deleted successfully",Toast.LENGTH_LONG).show();
                                // The reload passes refresh=true so it does not reopen the
                                // progress dialog; it is asynchronous, so hideDialog(false) below
                                // closes the "Deleting.." dialog before any reload response
                                // arrives.
                                fetchRelation(true);
                            }
                            hideDialog(false);

                        }catch (Exception e){
                            // An exception while handling the response still closes the dialog, so
                            // the screen is never left blocked.
                            hideDialog(false);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                hideDialog(false);
                Log.d("PANDA",error.toString());
                // Every Volley error, whether a timeout, a server error or a network failure, is
                // shown to the user as the same AppConfig.NO_INTERNET message.
                Toast.makeText(FamilyMemberActivity.this,AppConfig.NO_INTERNET,Toast.LENGTH_LONG).show();
            }
        });
        // Initial timeout of 250,000 ms (a little over four minutes), with Volley's default retry
        // count and backoff multiplier; the other three requests use the same policy.
        jreq.setRetryPolicy(new DefaultRetryPolicy(250000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jreq);
    }
    /**
     * Last step of the load chain. With refresh false it shows the "Loading.." dialog; on the
     * swipe path the spinner is already visible, so no dialog is added.
     */
    private void fetchFamilyMembers(final boolean refresh){
        if(!refresh){
            progressDialog.setMessage("Loading..");
            showDialog();
        }
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("EmpId",""+sessionManager.getEmpID());
            jsonObject.put("DeviceId",""+sessionManager.getDeviceID());
            jsonObject.put("OPR_TYPE","SEL");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.d("params",jsonObject.toString());
        Log.d("url",AppConfig.URL_SERVER+"Beneficiary/FetchBeneficiary");
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Beneficiary/FetchBeneficiary", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // A new list for each response, so rows from the previous load never
                            // pile up with the new ones.
                            familyMemberslist = new ArrayList<>();
                            // In org.json, JSONObject.NULL equals null, so a JSON null
                            // "Beneficiary" leaves the list empty and an empty adapter is still
                            // set. A missing key throws and goes to the catch, leaving the earlier
                            // adapter on screen.
                            if(!response.get("Beneficiary").equals(null)){
                                JSONArray jsonArray = response.getJSONArray("Beneficiary");
                                // Each array entry becomes one model, with ID read as an int and
                                // every other field as a string; any missing field throws, and the
                                // adapter for this response is then not set.
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    familyMemberslist.add(new FamilyMemberModel(jsonObject.getInt("ID"),jsonObject.getString("SUR_NAME"),jsonObject.getString("FIRST_NAME")
                                    ,jsonObject.getString("MIDDLE_NAME"),jsonObject.getString("NATIONALITY_ID"),jsonObject.getString("RELATION_ID")
                                    ,jsonObject.getString("SEX"),jsonObject.getString("DOB"),jsonObject.getString("BIRTH_PLACE")));

                                }

                            }
                            // A new adapter on every load replaces the old one instead of
                            // notifying it of changes.
                            FamilyMemberAdapter adapter = new FamilyMemberAdapter(FamilyMemberActivity.this,familyMemberslist);
                            lstFamilyMembers.setAdapter(adapter);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog or spinner is cleared whether
                        // parsing succeeded or failed.
                        hideDialog(refresh);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA",error.toString());
                hideDialog(refresh);
                Toast.makeText(getApplicationContext(),AppConfig.NO_INTERNET,Toast.LENGTH_LONG).show();
            }
        });
        jreq.setRetryPolicy(new DefaultRetryPolicy(250000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jreq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar home button just finishes the activity, returning to whatever screen
            // started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * First step of the chain; it sends only OPR_TYPE "RTL" to Master/FetchMaster and shows no
     * dialog itself, even when refresh is false. The dialog first appears once fetchFamilyMembers
     * starts.
     */
    private void fetchRelation(final boolean refresh){
        JSONObject jsonObject = new JSONObject();
        try{

            jsonObject.put("OPR_TYPE","RTL");

        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.d("params",jsonObject.toString());
        Log.d("url",AppConfig.URL_SERVER+"Master/FetchMaster");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Master/FetchMaster", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // The whole response is stored under type "RTL" before the chain moves
                            // on. FamilyMemberAdapter reads relation labels through
                            // masterDBHelper.fetchRelation, so this data is in place before the
                            // list is built.
                            masterDBHelper.insertMasterData(response,"RTL");
                            fetchNationality(refresh);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                // A failure here ends the chain; with refresh true this stops the swipe spinner,
                // and nothing later in the chain runs.
                hideDialog(refresh);
                Log.d("PANDA",error.toString());
                Toast.makeText(getApplicationContext(),AppConfig.NO_INTERNET,Toast.LENGTH_LONG).show();
            }
        });
        jreq.setRetryPolicy(new DefaultRetryPolicy(250000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jreq);
    }

    /**
     * Second step of the chain. It works like fetchRelation but sends and stores "NAT", then
     * passes the same refresh flag on to fetchFamilyMembers.
     */
    private void fetchNationality(final boolean refresh){
        JSONObject jsonObject = new JSONObject();
        try{

            jsonObject.put("OPR_TYPE","NAT");

        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.d("params",jsonObject.toString());
        Log.d("url",AppConfig.URL_SERVER+"Master/FetchMaster");
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Master/FetchMaster", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            masterDBHelper.insertMasterData(response,"NAT");
                           fetchFamilyMembers(refresh);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                hideDialog(refresh);
                Log.d("PANDA",error.toString());
                Toast.makeText(getApplicationContext(),AppConfig.NO_INTERNET,Toast.LENGTH_LONG).show();
            }
        });
        jreq.setRetryPolicy(new DefaultRetryPolicy(250000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jreq);
    }
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    /**
     * With refresh true it also stops the swipe spinner. The progress dialog is dismissed in
     * either case if it is showing, which is why the delete handler's hideDialog(false) closes
     * "Deleting..".
     */
    private void hideDialog(boolean refresh) {
        if(refresh)
            swipeContainer.setRefreshing(false);
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and each time the user comes back from AddFamilyMemberActivity, so
        // added or edited members appear without a manual refresh; false makes the progress dialog
        // show at the list step.
        fetchRelation(false);
    }
}
