/*
 * Shows a searchable pick list whose contents depend on the "REQUEST_CODE" int extra. Countries
 * and currencies are read from local SQLite helpers. Account holders and account types are
 * requested over the app's shared Volley queue, with the session's employee and device ids in the
 * request body. Each loader fills the shared arraylist with ItemData rows and installs a new
 * MyAdapter tagged with its request code, and the search box forwards each edit to that adapter's
 * filter. Network loaders show pd and dismiss it in both the success and error callbacks.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.CountryStateDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.SpinnerDBHelper;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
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
import helper.SpinnerObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListManagingActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    CountryStateDBHelper mCountryStateDBHelper;
    MasterDBHelper masterDBHelper;
    /**
     * Country rows read from CountryStateDBHelper; replaced on each callCountryList.
     */
    List<SpinnerObject> labels = new ArrayList<>();
    List<SpinnerObject> currencyList = new ArrayList<>();
    /**
     * Single backing list shared by every loader and handed to each new MyAdapter, so a loader
     * that does not clear it first appends to any rows already there.
     */
    ArrayList<ItemData> arraylist = new ArrayList<ItemData>();
    EditText et_filterText;
    LinearLayoutManager layoutManager;
    MyAdapter mAdapter;
    /**
     * These values are compared against the "REQUEST_CODE" extra and passed to MyAdapter along
     * with the rows.
     */
    int COUNTRY_REQUEST_CODE=4001;
    int ACCOUNT_HOLDER_REQUEST_CODE=4002;
    int CURRENCY_REQUEST_CODE=4003;
    int ACCOUNT_TYPE_REQUEST_CODE=4004;
    int RELATION_REQUEST_CODE=4005;
    CommonFunctions commonFunctions;
    /**
     * Rebuilt on each account-holder response alongside arraylist, pairing each beneficiary ID
     * with its joined name.
     */
    ArrayList<SpinnerObject> familyMemberslist;
    ArrayList<SpinnerObject> accountTypeList;
    /**
     * One dialog field reused by the network loaders; each loader replaces it with a new dialog
     * before posting.
     */
    ProgressDialog pd;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_managing_activity);
        sessionManager = new SessionManager(this);
        ActionBar actionBar = getSupportActionBar();
        // Onboard sessions get a different action-bar colour.
        if (sessionManager.getIsOnBoard()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        }
        // Enables the Up arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        masterDBHelper = new MasterDBHelper(this);
        commonFunctions = new CommonFunctions(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        et_filterText = (EditText) findViewById(R.id.editText);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Draws a divider between rows, following the list's vertical orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView
                .getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Each branch reads the same extra. A code that matches no branch leaves the list with no
        // adapter, so typing in the filter does nothing.
        if(getIntent().getExtras().getInt("REQUEST_CODE")==COUNTRY_REQUEST_CODE){
            et_filterText.setHint("Search Country..");
            callCountryList();
        }
        else if(getIntent().getExtras().getInt("REQUEST_CODE")==ACCOUNT_HOLDER_REQUEST_CODE){

            et_filterText.setHint("Search Account Holder..");
            loadFamilyMembers();

        }
        else if(getIntent().getExtras().getInt("REQUEST_CODE")==CURRENCY_REQUEST_CODE) {
            et_filterText.setHint("Search Currency..");
            loadCurrency();
        }else if(getIntent().getExtras().getInt("REQUEST_CODE")==ACCOUNT_TYPE_REQUEST_CODE) {
            et_filterText.setHint("Search Account Type..");
            loadAccountType();
        }

        et_filterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // filter your list from your input
                if (mAdapter != null) {
                    // mAdapter is still null while a network load is pending, so text typed then
                    // is not applied, and the adapter that arrives later starts unfiltered.
                    mAdapter.filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void callCountryList() {
        // Cleared first so that reloading countries does not duplicate rows.
        arraylist.clear();
        this.setTitle("Country List");
        mCountryStateDBHelper = new CountryStateDBHelper(this);
        // Rows come from the local country table with the arguments as given; no network call is
        // made.
        labels = mCountryStateDBHelper.getAllLabels(null,"Country");
        if (labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                // Each SpinnerObject's numeric id becomes the row id as a string.
                ItemData item = new ItemData(String.valueOf(labels.get(i).getId()), labels.get(i).getValue());
                arraylist.add(item);
            }
        }
        // A fresh adapter is set even when no labels exist, which gives an empty list.
        mAdapter = new MyAdapter(arraylist, this,COUNTRY_REQUEST_CODE);
        recyclerView.setAdapter(mAdapter);
    }

    private void loadCurrency() {
        this.setTitle("Currency of the Account");
        SpinnerDBHelper spinnerDBHelper = new SpinnerDBHelper(getApplicationContext());
        // Currencies are the local spinner entries stored under "CUR".
        currencyList = spinnerDBHelper.getAllLabels("CUR");


        if (currencyList.size() > 0) {
            for (int i = 0; i < currencyList.size(); i++) {
                ItemData item = new ItemData(String.valueOf(currencyList.get(i).getId()), currencyList.get(i).getValue());
                arraylist.add(item);
            }
        }

        mAdapter = new MyAdapter(arraylist, this,CURRENCY_REQUEST_CODE);
        recyclerView.setAdapter(mAdapter);

    }

    private void loadFamilyMembers() {
        this.setTitle("Account Holder");
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        // Shown before the request is queued and dismissed first thing in either callback.
        pd.show();
        // Every call goes on the app's one request queue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            // The employee and device ids from the session are sent as strings, and "SEL" is sent
            // as the operation type.
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            params.put("OPR_TYPE", "SEL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Beneficiary/FetchBeneficiary");
        // Posts to Beneficiary/FetchBeneficiary under AppConfig.URL_SERVER. Volley delivers the
        // callbacks on the main thread, so they can update the views directly.
        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.POST, AppConfig.URL_SERVER + "Beneficiary/FetchBeneficiary", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so that a parse failure below cannot leave it
                        // showing.
                        pd.dismiss();

                        try {
                            // When the response fails this check, the list is left as it was.
                            if (commonFunctions.isAutenticate(response)) {

                                arraylist.clear();
                                familyMemberslist = new ArrayList<>();
                                // org.json treats JSONObject.NULL as equal to null, so a JSON null
                                // "Beneficiary" skips the rebuild. A missing key throws and lands
                                // in the catch below.
                                if (!response.get("Beneficiary").equals(null)) {
                                    JSONArray countryObj = response.getJSONArray("Beneficiary");
                                    for (int i = 0; i < countryObj.length(); i++) {
                                        JSONObject countObj = countryObj.getJSONObject(i);
                                        // The name is built before the relation fields are read,
                                        // and a missing name field yields an empty name rather
                                        // than ending the loop.
                                        String familyMemberName = getFamilyMemberName(countObj);
                                        familyMemberslist.add(new SpinnerObject(countObj.getInt("ID"), familyMemberName));

                                        // A missing RELATION_ID or RELATION_NAME throws and ends
                                        // the loop. Rows added so far stay in arraylist, but no
                                        // adapter is set for them.
                                        String familyMemberRelationId =countObj.getString("RELATION_ID");
                                        String familyMemberRelation =countObj.getString("RELATION_NAME");
                                        String familyMemberID = String.valueOf(countObj.getInt("ID"));
                                        ItemData item = new ItemData(familyMemberID, familyMemberName,familyMemberRelation,familyMemberRelationId);
                                        arraylist.add(item);
                                    }
                                    // The adapter is installed only after all rows are read.
                                    mAdapter = new MyAdapter(arraylist, ListManagingActivity.this,ACCOUNT_HOLDER_REQUEST_CODE);
                                    recyclerView.setAdapter(mAdapter);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including an error status from the server, is reported as
                // AppConfig.NO_INTERNET.
                pd.dismiss();
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(),
                        AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // A 250000 ms timeout, one retry and a backoff multiplier of 1.0, as on the other requests
        // here.
        req.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1.0f));
        queue.add(req);
    }

    /**
     * Builds "SUR_NAME,FIRST_NAME,MIDDLE_NAME" through join. If any of the three keys is missing,
     * the JSONException is printed and an empty string is returned.
     */
    private String getFamilyMemberName(JSONObject countObj) {
        String familyMemberName = "";
        try {
            familyMemberName = join(new String[]{countObj.getString("SUR_NAME"), countObj.getString("FIRST_NAME"), countObj.getString("MIDDLE_NAME")});

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return familyMemberName;
    }

    // Joins the parts with commas, skipping empty and "null" parts after the first
    private String join(String[] arr)
    {
        String works = "";

        // A null array and an empty array both give an empty result.
        if(arr == null)
        {
            works = "";
        }else if(arr != null && arr.length > 0)
        {
            // The first part is kept as is, even if it is "null" or empty; for example,
            // {"null","ANN",""} gives "null,ANN".
            works = arr[0];
            for(int i = 1; i < arr.length; i++)
                works += ( (arr[i].equals("null") || ((arr[i] != null) && (arr[i].isEmpty()))) ?  "" :  ","+ arr[i]);
        }

        return works;
    }

    private void loadAccountType() {
        this.setTitle("Account Type");

            pd = new ProgressDialog(this);
            pd.setMessage("loading");
            pd.show();
            RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            // "ACC_TYP" is sent as the operation type, and the rows are read back from
            // "AccountTypeList".
            params.put("OPR_TYPE", "ACC_TYP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Master/FetchMaster");
            JsonObjectRequest req = new JsonObjectRequest(
                    Request.Method.POST, AppConfig.URL_SERVER + "Master/FetchMaster", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();

                            try {
                                // Unlike the account-holder load, no isAutenticate check runs
                                // before the list is rebuilt.
                                System.out.println("Response--->" + response);
                                // The previous rows are dropped before the response is inspected.
                                arraylist.clear();
                                accountTypeList = new ArrayList<>();
                                if (!response.get("AccountTypeList").equals(null)) {
                                    JSONArray countryObj = response.getJSONArray("AccountTypeList");
                                    for (int i = 0; i < countryObj.length(); i++) {
                                        JSONObject countObj = countryObj.getJSONObject(i);

                                        String accountType = countObj.getString("Name");
                                        // Id is read as an int and turned into a string row id.
                                        String accountTypeId = String.valueOf(countObj.getInt("Id"));
                                        ItemData item = new ItemData(accountTypeId, accountType);
                                        arraylist.add(item);
                                    }
                                    mAdapter = new MyAdapter(arraylist, ListManagingActivity.this,ACCOUNT_TYPE_REQUEST_CODE);
                                    recyclerView.setAdapter(mAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling is the same as in the account-holder load.
                    pd.dismiss();
                    VolleyLog.d("PANDA", "Error: " + error.getMessage());
                    Log.d("PANDA", error.toString());
                    Toast.makeText(getApplicationContext(),
                            AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            });

            req.setRetryPolicy(new DefaultRetryPolicy(250000,
                    1,
                    1.0f));
            // The request runs asynchronously, so this method returns while pd is still showing.
            queue.add(req);


    }

    /**
     * Posts for the "RTL" master list, saves the response to the local master table, then rebuilds
     * arraylist from "MasterList"; it sets no adapter itself.
     */
    private void loadRelation() {
        this.setTitle("Relation");
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        JSONObject params = new JSONObject();
        try {
            params.put("OPR_TYPE", "RTL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Master/FetchMaster");
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.POST, AppConfig.URL_SERVER + "Master/FetchMaster", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        // Nothing is stored or rebuilt unless the response passes isAutenticate.
                        if (commonFunctions.isAutenticate(response)) {
                            try {
                                // Saved before the list is built; if saving throws, the outer
                                // catch skips the rebuild.
                                masterDBHelper.insertMasterData(response, "RTL");
                                try {
                                    arraylist.clear();
                                    // A JSON null "MasterList" leaves arraylist cleared and empty.
                                    if (!response.get("MasterList").equals(null)) {
                                        JSONArray relationObj = response.getJSONArray("MasterList");
                                        for (int i = 0; i < relationObj.length(); i++) {
                                            JSONObject relObj = relationObj.getJSONObject(i);
                                            // Here Id is read with getString, unlike the int read
                                            // used for account types.
                                            String id = relObj.getString("Id");
                                            String relation = relObj.getString("Name");
                                            ItemData item = new ItemData(String.valueOf(id), relation);
                                            arraylist.add(item);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(),
                        AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(250000,
                1,
                1.0f));
        queue.add(req);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate closes the picker.
            case android.R.id.home: {

                ListManagingActivity.this.finish();
                return true;

            }

        }
        return super.onOptionsItemSelected(item);
    }
}
