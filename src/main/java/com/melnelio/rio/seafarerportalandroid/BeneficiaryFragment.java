/*
 * Shows the signed-in seafarer's bank beneficiaries in a list, and lets the user add, edit, delete
 * or archive them through server calls. onCreateView reads feature flags from the local master
 * database once to choose one of three add/edit activities, and that choice (whichClass) also
 * picks the fetch endpoint, the delete endpoint and which local query rebuilds the list.
 * fetchBenificiaryList posts a select request, stores the reply through MasterDBHelper, then reads
 * the rows back from the database into a new adapter. Delete and archive post a one-record payload
 * and refetch once the reply authenticates. All requests share one progress dialog and the swipe
 * spinner, and hideDialog clears both.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryFragment extends Fragment {

    private ListView lstBenificiaries;
    /**
     * Holds the ListView's own divider and its height from inflation. An empty list clears the
     * divider, and these values put it back once rows return.
     */
    private Drawable listDivider;
    private int listDividerHeight;
    private CommonFunctions commonFunctions;
    FloatingActionButton btnAddBeneficiary;
    ArrayList<BeneficiaryModel> benificiaryList;
    private ProgressDialog pDialog;
    private SessionManager sessionManager;
    /**
     * Set only in the fetch response handler from the local database. The click handlers read its
     * size before acting on a row.
     */
    ArrayList<BeneficiaryModel> bankAccountsList;
    BeneficiaryAdapter beneficiaryAdapter;
    /**
     * Empty-state view, inflated with no parent so it can be added to the list as a header view
     * when the fetched list is empty.
     */
    private View noDataFound;
    LinearLayout actionBar;
    /**
     * Chosen again on every fetch from whichClass, so it always matches the current variant.
     */
    String featchUrl;
    /**
     * Decided once per view creation. It picks the activity that taps and the add button open, the
     * fetch and delete URLs, and which database query fills the list.
     */
    Class whichClass;
    MasterDBHelper masterDBHelper;
    private SwipeRefreshLayout swipeContainer;
    String deleteUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.benificiary_fragment, container, false);
        lstBenificiaries = (ListView) view.findViewById(R.id.lstBenificiaries);
        listDivider = lstBenificiaries.getDivider();
        listDividerHeight = lstBenificiaries.getDividerHeight();
        btnAddBeneficiary = (FloatingActionButton) view.findViewById(R.id.btnAddBeneficiary);
        pDialog = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        commonFunctions = new CommonFunctions(getActivity());
        masterDBHelper = new MasterDBHelper(getActivity());
        // The empty-state layout includes an action bar that is hidden next, because only its
        // message is wanted inside the list.
        noDataFound = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null, false);
        actionBar = (LinearLayout)noDataFound.findViewById(R.id.actionBar);
        actionBar.setVisibility(View.GONE);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

        // The flags are checked in order. If both SF_SWIFTCODE_ENABLE and
        // SF_INTERMEDIATE_BANK_ENABLE are on, the SWIFT variant wins and the intermediary screen
        // is never used.
        if(masterDBHelper.fetchFeature("SF_SWIFTCODE_ENABLE")){
            whichClass = BSMAddBeneficiary.class ;
        }else if (masterDBHelper.fetchFeature("SF_INTERMEDIATE_BANK_ENABLE")) {
            whichClass = BahriAddBeneficiary.class;
        }else{
            whichClass=AddBeneficiary.class;
        }
        // A swipe passes true so no progress dialog opens. The matching hideDialog(true) is what
        // stops the spinner.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchBenificiaryList(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The first load shows the "Loading.." dialog. onResume then refetches in swipe mode each
        // time the fragment resumes, which also happens after returning from the add/edit
        // activity.
        fetchBenificiaryList(false);
        btnAddBeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), whichClass);
                // A fresh model tagged INSERT tells the chosen activity to create a record. Row
                // taps reuse the fetched model tagged UPDATE. Intent extras need the model to be
                // Serializable or Parcelable.
                BeneficiaryModel beneficiaryModel = new BeneficiaryModel();
                beneficiaryModel.setOperation("INSERT");
                intent.putExtra("BeneficiaryModel", beneficiaryModel);
                startActivity(intent);
            }
        });
        lstBenificiaries.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the list is empty the only row is the no-data header, so this size check
                // stops that header from being treated as a beneficiary.
                if (bankAccountsList.size() > 0) {
                    // The item comes from the parent's adapter, not from beneficiaryAdapter. Once
                    // a header has been added, ListView wraps the adapter and shifts positions to
                    // skip the header.
                    BeneficiaryModel item = (BeneficiaryModel) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getActivity(), whichClass);
                    item.setOperation("UPDATE");
                    intent.putExtra("BeneficiaryModel", item);
                    startActivity(intent);
                }
            }
        });
        lstBenificiaries.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (bankAccountsList.size() > 0) {
                    final BeneficiaryModel beneficiaryModel = (BeneficiaryModel) parent.getAdapter().getItem(position);
                    // Approved accounts are archived through an update, and any other approval
                    // state gets a real delete. Each path asks for confirmation first.
                    if(beneficiaryModel.getApproved().equals("APPROVED")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                        builder.setTitle("Archive Beneficiary");
                        builder.setMessage("Are you sure to archive bank account?");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                archieveBeneficiary(beneficiaryModel);
                            }
                        });

                        builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                        builder.setTitle("Delete Beneficiary");
                        builder.setMessage("Are you sure to delete?");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                deleteBeneficiary(beneficiaryModel);
                            }
                        });

                        builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }

                }
                // Returning true consumes the long press, so the ordinary item-click edit does not
                // also fire.
                return true;
            }
        });
        // When SF_BENIF_AMND_DIS is on, the add button is hidden. Tapping a row still opens the
        // edit screen.
        if(masterDBHelper.fetchFeature("SF_BENIF_AMND_DIS")) {
            btnAddBeneficiary.hide();
        }else{
            btnAddBeneficiary.show();
        }

        return view;


    }

    /**
     * Sends a delete for one account. The body holds two one-element arrays: ControlEntity carries
     * the operation and the session's employee and device, and BankAccount carries the record. A
     * JSONException while building is only printed, so the request still goes out with whatever
     * fields were set.
     */
    private void deleteBeneficiary(BeneficiaryModel beneficiaryModel) {
        pDialog.setMessage("Deleting..");
        showDialog();
        JSONObject params = new JSONObject();
        JSONArray ControlEntityArray = new JSONArray();
        JSONObject ControlEntity = new JSONObject();
        try {
            ControlEntity.put("OPR_TYPE", "DEL");
            ControlEntity.put("SUB_OPR_TYPE", "Normal");
            ControlEntity.put("EmpId", "" + sessionManager.getEmpID());
            ControlEntity.put("DeviceId", "" + sessionManager.getDeviceID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ControlEntityArray.put(ControlEntity);

        JSONArray BankAccountArray = new JSONArray();

        JSONObject BankAccount = new JSONObject();
        try {

            // Only the id, country, currency, bank, branch and code fields come from the model.
            // The other fields are fixed literals or empty strings, the same as in the archive
            // payload.
            BankAccount.put("ID", beneficiaryModel.getId());
            BankAccount.put("OPERATION_TYPE", "DEL");
            BankAccount.put("EMP_ID", sessionManager.getEmpID() + "");
            BankAccount.put("ACCOUNT_TYPE_ID", "");
            BankAccount.put("COUNTRY_ID", beneficiaryModel.getCountryId() + "");
            BankAccount.put("CURRENCY_ID", beneficiaryModel.getCurrencyId() + "");
            BankAccount.put("COMPANY_BANK_ID", "0");
            BankAccount.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
            BankAccount.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
            // APPROVED is sent as "PND" and ACTIVE as "Y" whatever the model holds.
            BankAccount.put("APPROVED", "PND");
            BankAccount.put("ACTIVE", "Y");
            BankAccount.put("SELF_ACCOUNT", "N");
            BankAccount.put("REMITTENCE_TYPE", "");
            BankAccount.put("ALLOT_AMOUNT", "0");
            BankAccount.put("BANK_ID", beneficiaryModel.getBankId() + "");
            BankAccount.put("BANK_BRANCH_MF_ID", beneficiaryModel.getBranchId() + "");
            BankAccount.put("ABA_NO", "");
            BankAccount.put("IBAN", beneficiaryModel.getIban());
            BankAccount.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
            BankAccount.put("SORT_CODE", beneficiaryModel.getSortCode());
            BankAccount.put("PERSON_CODE", "");
            BankAccount.put("BENIFICIARY_ID", "");
            BankAccount.put("REMARKS", "");
            BankAccount.put("CARD_NO", "");
            BankAccount.put("TYPE_OF_SALARY","");
            BankAccount.put("DOB", "");
            BankAccount.put("MODIFIED_BY_ID", sessionManager.getEmpID() + "");
            BankAccount.put("MODIFIED_ON", "");
            BankAccount.put("IFSC_CODE", beneficiaryModel.getIfscCode());
            BankAccount.put("Payee_Currency_ID", "");
            BankAccount.put("SENDERS_ACCOUNT_ID", "");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        BankAccountArray.put(BankAccount);
        try {
            params.put("ControlEntity", ControlEntityArray);
            params.put("BankAccount", BankAccountArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The delete endpoint depends on the same feature-selected variant as the list fetch: the
        // intermediary variant's own path, BankAccount/BankAccount for the SWIFT and standard ones.
        if (whichClass != BahriAddBeneficiary.class){
            Log.d("params", "" + params.toString());
            Log.d("url", "" + AppConfig.URL_SERVER + "BankAccount/BankAccount");
            deleteUrl = AppConfig.URL_SERVER + "BankAccount/BankAccount";
        }else if(whichClass == BahriAddBeneficiary.class){
            Log.d("params", "" + params.toString());
            Log.d("url", "" + AppConfig.URL_SERVER + "BankAccount/SaveBankAccountIntermediate");
            deleteUrl = AppConfig.URL_SERVER + "BankAccount/SaveBankAccountIntermediate";
        }

        // Each call goes on the app's one request queue.
        RequestQueue rq = AppController.getInstance().getRequestQueue();

        // Success means commonFunctions.isAutenticate accepts the reply. Only then is the toast
        // shown and the list refetched in swipe mode, so no second dialog opens.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, deleteUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    if (commonFunctions.isAutenticate(response)) {

                        Toast.makeText(getActivity(), "Beneficiary deleted successfully", Toast.LENGTH_LONG).show();
                        fetchBenificiaryList(true);
                    }
                    // The "Deleting.." dialog is dismissed on every reply, authenticated or not,
                    // and also when the handler throws.
                    hideDialog(false);
                } catch (Exception e) {
                    hideDialog(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only logs and dismisses the dialog. Unlike archive,
                // the user gets no message.
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                hideDialog(false);
                Log.d("PANDA", error.toString());

            }
        });

        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(250),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The policy above gives each attempt 250 s, which is 250 000 ms and fits in an int, and
        // keeps Volley's default retry count and backoff multiplier.
        rq.add(jsObjRequest);
    }
    /**
     * Builds the same payload as deleteBeneficiary, but with OPR_TYPE and OPERATION_TYPE set to
     * UPD and SUB_OPR_TYPE set to Archive. It always posts to the intermediate save path,
     * whichever variant whichClass selected.
     */
    private void archieveBeneficiary(BeneficiaryModel beneficiaryModel) {


        pDialog.setMessage("Archiving..");
        showDialog();
        JSONObject params = new JSONObject();
        JSONArray ControlEntityArray = new JSONArray();
        JSONObject ControlEntity = new JSONObject();
        try {


            // The server reads the Archive sub-operation of an update as archiving the account
            // rather than editing it.
            ControlEntity.put("OPR_TYPE", "UPD");
            ControlEntity.put("SUB_OPR_TYPE", "Archive");
            ControlEntity.put("EmpId", "" + sessionManager.getEmpID());
            ControlEntity.put("DeviceId", "" + sessionManager.getDeviceID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ControlEntityArray.put(ControlEntity);

        JSONArray BankAccountArray = new JSONArray();

        JSONObject BankAccount = new JSONObject();
        try {

            BankAccount.put("ID", beneficiaryModel.getId());
            BankAccount.put("OPERATION_TYPE", "UPD");
            BankAccount.put("EMP_ID", sessionManager.getEmpID() + "");
            BankAccount.put("ACCOUNT_TYPE_ID", "");
            BankAccount.put("COUNTRY_ID", beneficiaryModel.getCountryId() + "");
            BankAccount.put("CURRENCY_ID", beneficiaryModel.getCurrencyId() + "");
            BankAccount.put("COMPANY_BANK_ID", "0");
            BankAccount.put("ACCOUNT_NO", beneficiaryModel.getAccountNo());
            BankAccount.put("BENEFICIARY_NAME", beneficiaryModel.getBenificiaryName());
            BankAccount.put("APPROVED", "PND");
            BankAccount.put("ACTIVE", "Y");
            BankAccount.put("SELF_ACCOUNT", "N");
            BankAccount.put("REMITTENCE_TYPE", "");
            BankAccount.put("ALLOT_AMOUNT", "0");
            BankAccount.put("BANK_ID", beneficiaryModel.getBankId() + "");
            BankAccount.put("BANK_BRANCH_MF_ID", beneficiaryModel.getBranchId() + "");
            BankAccount.put("ABA_NO", "");
            BankAccount.put("IBAN", beneficiaryModel.getIban());
            BankAccount.put("SWIFT_CODE", beneficiaryModel.getSwiftCode());
            BankAccount.put("SORT_CODE", beneficiaryModel.getSortCode());
            BankAccount.put("PERSON_CODE", "");
            BankAccount.put("BENIFICIARY_ID", "");
            BankAccount.put("REMARKS", "");
            BankAccount.put("CARD_NO", "");
            BankAccount.put("TYPE_OF_SALARY","");
            BankAccount.put("DOB", "");
            BankAccount.put("MODIFIED_BY_ID", sessionManager.getEmpID() + "");
            BankAccount.put("MODIFIED_ON", "");
            BankAccount.put("IFSC_CODE", beneficiaryModel.getIfscCode());
            BankAccount.put("Payee_Currency_ID", "");
            BankAccount.put("SENDERS_ACCOUNT_ID", "");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        BankAccountArray.put(BankAccount);
        try {
            params.put("ControlEntity", ControlEntityArray);
            params.put("BankAccount", BankAccountArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", "" + params.toString());
        Log.d("url", "" + AppConfig.URL_SERVER + "BankAccount/SaveBankAccountIntermediate");

        RequestQueue rq = AppController.getInstance().getRequestQueue();

        // The URL is fixed here, unlike the delete path, which switches endpoint by whichClass.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER +
                "BankAccount/SaveBankAccountIntermediate", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    if (commonFunctions.isAutenticate(response)) {

                        Toast.makeText(getActivity(), "Beneficiary archived successfully", Toast.LENGTH_LONG).show();
                        fetchBenificiaryList(true);
                    }
                    hideDialog(false);
                } catch (Exception e) {
                    hideDialog(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                hideDialog(false);
                Log.d("PANDA", error.toString());
                // On failure, archive shows the app's no-internet message as well as dismissing
                // the dialog.
                Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(250),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(jsObjRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);


    }


    @Override
    public void onResume() {


        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[7]);
        // Refetching on every resume shows changes made in the add/edit activity. Swipe mode means
        // only the spinner state is reset, and no dialog opens.
        fetchBenificiaryList(true);

    }
    /**
     * isSwipe decides whether the modal dialog is shown. It is also passed to hideDialog, so a
     * swipe refresh stops its own spinner when the reply arrives.
     */
    private void fetchBenificiaryList(boolean isSwipe) {
        if (!isSwipe) {
            pDialog.setMessage("Loading..");
            showDialog();
        }
        JSONObject params = new JSONObject();
        try {
            // The select request asks for all accounts with an empty approval filter, tagged with
            // the session's employee and device ids.
            params.put("OPR_TYPE", "SEL");
            params.put("EmpId", "" + sessionManager.getEmpID());
            params.put("DeviceId", sessionManager.getDeviceID());
            params.put("SUB_OPR_TYPE", "All");
            params.put("Approved", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each add/edit variant has its own list endpoint: FetchBankAccountDetails for SWIFT,
        // FetchMasterIntermediate for intermediary, FetchMaster otherwise.
        if (whichClass == BSMAddBeneficiary.class) {
            Log.d("params", "" + params.toString());
            Log.d("url", "" + AppConfig.URL_SERVER + "Master/FetchBankAccountDetails");
            featchUrl = AppConfig.URL_SERVER + "Master/FetchBankAccountDetails";
        } else if (whichClass == BahriAddBeneficiary.class){
            Log.d("params", "" + params.toString());
            Log.d("url", "" + AppConfig.URL_SERVER + "Master/FetchMasterIntermediate");
            featchUrl = AppConfig.URL_SERVER + "Master/FetchMasterIntermediate";
        }else{
            Log.d("params", "" + params.toString());
            Log.d("url", "" + AppConfig.URL_SERVER + "Master/FetchMaster");
            featchUrl = AppConfig.URL_SERVER + "Master/FetchMaster";
        }
        RequestQueue rq = AppController.getInstance().getRequestQueue();

        System.out.println("params...."+params.toString());
        System.out.println("featchUrl...."+featchUrl);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, featchUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("Response---->"+response);
                    MasterDBHelper bahriDBHelper = new MasterDBHelper(getActivity());
                    // The reply is written into the local database first and then read back. The
                    // list shows stored rows, not the raw JSON, and whichClass tells the helper
                    // which layout to expect.
                    bahriDBHelper.insertBankAccountsList(response,whichClass);

                    if (whichClass == BahriAddBeneficiary.class){
                        // The intermediary variant uses its own query. Both queries get an empty
                        // string argument.
                        bankAccountsList = bahriDBHelper.getBeneficiaryWithIntermediate("");

                    }else {
                        bankAccountsList = bahriDBHelper.getBeneficiaryList("");

                    }

                    beneficiaryAdapter = new BeneficiaryAdapter(getActivity(), bankAccountsList, "FromBeneficiary");

                    // Any existing no-data header is removed before the new result is checked, so
                    // at most one such header is ever attached.
                    if (lstBenificiaries.getHeaderViewsCount() > 0) {
                        lstBenificiaries.removeHeaderView(noDataFound);
                    }


                    // An empty result adds the header and hides the divider. A non-empty result
                    // restores the saved divider and height. A null result takes the non-empty
                    // branch without adding a header.
                    if (bankAccountsList != null && bankAccountsList.size() == 0) {
                        lstBenificiaries.addHeaderView(noDataFound);
                        lstBenificiaries.setDivider(null);

                    } else {
                        lstBenificiaries.setDivider(listDivider);
                        lstBenificiaries.setDividerHeight(listDividerHeight);
                    }
                    // A new adapter is set after the header decision. On older Android versions a
                    // header can only be added before setAdapter.
                    lstBenificiaries.setAdapter(beneficiaryAdapter);


                } catch (Exception e) {

                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog and spinner are cleared whether the
                // reply parsed or not.
                hideDialog(isSwipe);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Errors only log and clear the loading state. The list keeps whatever it showed
                // before.
                hideDialog(isSwipe);
            }
        });

        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(250),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(jsObjRequest);


    }

    /**
     * The guard stops a second show call when requests overlap, since every request uses the same
     * dialog.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses the shared dialog whichever request opened it. The swipe spinner is stopped only
     * when the caller came from a swipe or resume refresh.
     */
    private void hideDialog(boolean isSwipe) {
        if (isSwipe) {
            swipeContainer.setRefreshing(false);
        }
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
