/*
 * Lets the user pick a bank from a server list and returns it to the calling activity as a result.
 * onCreate reads navigateFrom from the launching intent, loads favourite banks, then watches the
 * search box. Three or more characters run a LIST search, one or two clear the list, and an empty
 * box reloads favourites. Both fetch methods post to an endpoint chosen by navigatedFrom and hand
 * replies to setBankList, which rebuilds bankList and the adapter together. A tapped row is
 * stamped with the intent's OPERATION and Id and sent back with RESULT_OK.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankSearch extends AppCompatActivity {

    EditText edtSearchBank;
    ListView lstBanks;

    private SessionManager sessionManager;
    BankSearchAdapter bankSearchAdapter;

    /**
     * Value of the "navigateFrom" extra: "bank" selects Master/FetchMaster, and any other value
     * selects Master/FetchMasterIntermediate.
     */
    String navigatedFrom;

    /**
     * Rows currently shown. Only setBankList replaces it, and the click listener indexes it by tap
     * position.
     */
    ArrayList<BeneficiaryModel> bankList;


    public static final int SET_SEARCH_RESULT = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_search_activity);

        sessionManager = new SessionManager(getApplicationContext());

        ActionBar actionBar = getSupportActionBar();
        // Set up the action bar.
        if (sessionManager.getIsOnBoard()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        }

        // The activity expects extras. navigateFrom is read now, while OPERATION and Id are read
        // from the same bundle when a row is tapped.
        final Bundle getBundle = this.getIntent().getExtras();
        navigatedFrom = getBundle.getString("navigateFrom");

        edtSearchBank = (EditText) findViewById(R.id.edtSearchBank);

        // Built with no list and never attached to lstBanks, which only receives adapters created
        // in setBankList.
        bankSearchAdapter = new BankSearchAdapter();
        lstBanks = (ListView) findViewById(R.id.lstBanks);

        fetchFavouriteBankList();

        edtSearchBank.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // When user changed the Text
                if (s.length() >= 3) {
                    fetchBankList(s.toString());
                } else if (s.length() < 3 && s.length() > 0) {
                    // Detaching the adapter empties the list view while bankList keeps its old
                    // rows. No row can be tapped while nothing is shown.
                    lstBanks.setAdapter(null);
                    bankSearchAdapter.notifyDataSetChanged();
                } else if (s.length() == 0) {
                    fetchFavouriteBankList();
                }
            }
        });

        lstBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final Intent intent = new Intent();
                // The chosen model is changed in place before it goes into the intent, so the
                // caller gets it back with the OPERATION and Id it passed in.
                bankList.get(position).setOperation(getBundle.getString("OPERATION"));
                bankList.get(position).setId(getBundle.getString("Id"));
                intent.putExtra("BeneficiaryModel", bankList.get(position));
                intent.putExtra("navigateFrom", getBundle.getString("navigateFrom"));
                setResult(RESULT_OK, intent);
                // The result is set before finishing, so the caller's onActivityResult sees
                // RESULT_OK and the extras.
                finishAfterTransition();

                // The keyboard is hidden after finishing has been requested, using the tapped
                // row's window token.
                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Fetch favourite bank list
     */
    private void fetchFavouriteBankList() {

        // Posting parameters to bank list url
        JSONObject jsonBody = new JSONObject();
        try {
            // SUB_OPR_TYPE "FAV" with an empty SEARCH asks for favourites. fetchBankList sends the
            // same body with "LIST" and the typed text.
            jsonBody.put("OPR_TYPE", "SELBANK");
            jsonBody.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonBody.put("DeviceId", sessionManager.getDeviceID());
            jsonBody.put("SUB_OPR_TYPE", "FAV");
            jsonBody.put("SEARCH", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "";
        if (navigatedFrom.equals("bank")) {
            url = AppConfig.URL_SERVER + "Master/FetchMaster";
        } else {
            url = AppConfig.URL_SERVER + "Master/FetchMasterIntermediate";
        }
        Log.d("params", jsonBody.toString());
        Log.d("url", url);

        // Instantiate the RequestQueue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        final JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A favourites reply is applied only while the box is still empty. It
                            // therefore cannot overwrite results for text typed after the request
                            // was sent.
                            if (edtSearchBank.getText().length() == 0) {
                                setBankList(response);
                            }

                        } catch (Exception exception) {

                            exception.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Any Volley error, including a timeout, shows the AppConfig.NO_INTERNET message,
                // and the list keeps its current rows.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // Same 250 s initial timeout with one retry as the search request.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(loginRequest);
    }

    /**
     * Fetch bank list
     */
    private void fetchBankList(final String searchText) {

        // Posting parameters to bank list url
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("OPR_TYPE", "SELBANK");
            jsonBody.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonBody.put("DeviceId", sessionManager.getDeviceID());
            jsonBody.put("SUB_OPR_TYPE", "LIST");
            jsonBody.put("SEARCH", searchText);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "";
        if (navigatedFrom.equals("bank")) {
            url = AppConfig.URL_SERVER + "Master/FetchMaster";
        } else {
            url = AppConfig.URL_SERVER + "Master/FetchMasterIntermediate";
        }
        Log.d("params", jsonBody.toString());
        Log.d("url", url);
        // Instantiate the RequestQueue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        final JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Drops stale replies. After typing "abc" and then "abcd", the reply
                            // for "abc" no longer matches the box and is ignored, so only the
                            // "abcd" reply fills the list.
                            if (searchText.equals(edtSearchBank.getText().toString())) {
                                setBankList(response);
                            }

                        } catch (Exception exception) {

                            exception.printStackTrace();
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

        loginRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(loginRequest);
    }

    /**
     * Set bank list
     */
    private void setBankList(JSONObject response) {
        // The list is replaced once a response parses, so tap positions index the list the
        // adapter shows.
        ArrayList<BeneficiaryModel> parsedList = new ArrayList<BeneficiaryModel>();

        try {
            // Under org.json a JSON null equals null (JSONObject.NULL.equals(null) is true), so a
            // null BankDetailList yields an empty list. A missing key throws JSONException and
            // leaves the previous list and adapter in place.
            if (!response.get("BankDetailList").equals(null)) {
                JSONArray bankArray = response.getJSONArray("BankDetailList");
                for (int i = 0; i < bankArray.length(); i++) {
                    JSONObject object = bankArray.getJSONObject(i);
                    // getString throws if any of these ten keys is missing. That aborts the whole
                    // parse and keeps the old list instead of showing a partial one.
                    parsedList.add(new BeneficiaryModel(object.getString("BANK_ID"), object.getString("BANK_NAME"),
                            object.getString("BRANCH_ID"), object.getString("BRANCH_NAME"), object.getString("SWIFT_CODE"),
                            object.getString("SORT_CODE"), object.getString("IFSC_CODE"), object.getString("COUNTRY_ID"),
                            object.getString("COUNTRY_NAME"), object.getString("CITY")));

                }
            }

            bankList = parsedList;
            bankSearchAdapter = new BankSearchAdapter(getApplicationContext(), bankList);
            lstBanks.setAdapter(bankSearchAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
