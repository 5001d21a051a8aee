/*
 * Shows the signed-in seafarer's allotments in an expandable list and lets the user add or delete
 * them. Each load, whether first display, resume, swipe, scroll to the end or after a delete, goes
 * through fetchAllotments, which POSTs a paged request, stores the response through
 * AllotmentDBHelper and then calls setAllotments. setAllotments rebuilds the adapter from the
 * local database, not from the response itself. A long press on a row opens a confirmation, and
 * deleteAllotment sends a delete request only when no payment details are stored locally, then
 * reloads page zero. The offset field is shared by all of these paths and is reset to 0 before
 * every full reload.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AllotmentDBHelper;
import SQLiteHelper.MasterDBHelper;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import helper.CommonFunctions;
import helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllotmentFragment extends Fragment {
    /**
     * Page size sent as "Rows" in every fetch request.
     */
    static int recordsPerPage = 20;
    LinearLayout actionBar;
    /**
     * Whole stored list read back from the database by setAllotments; it stays null until the
     * first response has been handled.
     */
    ArrayList<RemittancesModel> allotments;
    private AllotmentsAdapter allotmentsAdapter;
    FloatingActionButton btnAddAllotment;
    private CommonFunctions commonFunctions;
    String fetchUrl;
    private View loadMore;
    private ExpandableListView lstAllotment;
    /**
     * The list's own divider and height, captured once so they can be restored after the empty
     * state clears the divider.
     */
    private Drawable listDivider;
    private int listDividerHeight;
    MasterDBHelper masterDBHelper;
    private View noDataFound;
    private CommonFunctions objCommon;
    private ProgressDialog pDialog;
    private ArrayList<RemittancesModel> remittancesItems;
    private RemittancesModel remittancesModel;
    private SessionManager session;
    /**
     * Chosen from the SF_SWIFTCODE_ENABLE feature, and later compared in fetchAllotments to pick
     * which fetch endpoint to call.
     */
    Class whichClass;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Page counter rather than a record count: it rises by one per extra page and is reset to 0 on
     * every full reload.
     */
    int offset = 0;
    String notificationPage = "";
    private long notificationDate = 0L;
    Boolean fromNotification = false;

    /**
     * getArguments() must be non-null, because the notification flag is read without a check.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("Allotments");
        if (getArguments().getBoolean("fromNotification")) {
            this.fromNotification = true;
            this.notificationPage = getArguments().getString("notificationPage");
            this.notificationDate = getArguments().getLong("notificationDate");
        }
        setHasOptionsMenu(true);
    }

    /**
     * Builds the views, wires the add button, long press, swipe and paging handlers, and starts
     * the first fetch with offset 0.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.allotment_fragment, container, false);
        this.objCommon = new CommonFunctions(getActivity());
        this.lstAllotment = (ExpandableListView) rootView.findViewById(R.id.lstAllotment);
        // Saved before any data arrives, so the value kept is the layout's configured divider.
        this.listDivider = this.lstAllotment.getDivider();
        this.listDividerHeight = this.lstAllotment.getDividerHeight();
        this.btnAddAllotment = (FloatingActionButton) rootView.findViewById(R.id.btnAddAllotment);
        this.btnAddAllotment.setVisibility(View.VISIBLE);
        // Inflated apart from the list so it can be added and removed as a header when the list is
        // empty.
        this.noDataFound = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null, false);
        this.actionBar = (LinearLayout) this.noDataFound.findViewById(R.id.actionBar);
        this.actionBar.setVisibility(View.GONE);
        this.pDialog = new ProgressDialog(getActivity());
        this.pDialog.setCancelable(false);
        this.session = new SessionManager(getActivity());
        this.commonFunctions = new CommonFunctions(getActivity());
        this.masterDBHelper = new MasterDBHelper(getActivity());
        // Footer shown while a further page is being requested; setAllotments removes it again
        // when that page arrives.
        this.loadMore = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more, null, false);
        this.swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // A swipe always reloads from page zero, and isSwipe true makes hideDialog stop the
        // refresh spinner instead of relying on the progress dialog.
        this.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                AllotmentFragment.this.offset = 0;
                AllotmentFragment.this.lstAllotment.removeFooterView(AllotmentFragment.this.loadMore);
                AllotmentFragment.this.fetchAllotments(true, AllotmentFragment.this.offset, true);
            }
        });
        this.swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if (this.masterDBHelper.fetchFeature("SF_SWIFTCODE_ENABLE")) {
            this.whichClass = BSMAddBeneficiary.class;
        } else {
            this.whichClass = AddBeneficiary.class;
        }
        // Disabling amendments via the feature flag overrides the profile status, so the button
        // shows only when that flag is off and the status is exactly "ON".
        if (this.masterDBHelper.fetchFeature("SF_ALLOT_AMND_DIS")) {
            this.btnAddAllotment.hide();
        } else if (this.session.getProfileStatus().equals("ON")) {
            this.btnAddAllotment.show();
        } else {
            this.btnAddAllotment.hide();
        }
        // Opens the add screen with a fresh model marked "INSERT"; this also replaces the model a
        // pending long press may have stored.
        this.btnAddAllotment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AllotmentFragment.this.getActivity(), AddAllotment.class);
                AllotmentFragment.this.remittancesModel = new RemittancesModel();
                AllotmentFragment.this.remittancesModel.setOperation("INSERT");
                in.putExtra("RemittanceModel", AllotmentFragment.this.remittancesModel);
                AllotmentFragment.this.startActivity(in);
            }
        });
        this.lstAllotment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View parameterView, int resIndex, long id) {
                // Long presses on an empty list, where only the no-data header is present, and on
                // month rows or the footer are ignored. The handler still returns true, so the
                // press is consumed either way.
                if (AllotmentFragment.this.allotments.size() > 0 && ExpandableListView.getPackedPositionType(lstAllotment.getExpandableListPosition(resIndex)) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    // Takes the row at the flat position from the list's adapter and keeps it in
                    // the shared field that deleteAllotment reads once the user confirms.
                    AllotmentFragment.this.remittancesModel = (RemittancesModel) parent.getAdapter().getItem(resIndex);
                    new AllotmentDBHelper(AllotmentFragment.this.getActivity()).getAllotmentDetailsList(AllotmentFragment.this.remittancesModel.getId());
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AllotmentFragment.this.getActivity(), R.style.MyAlertDialogStyle);
                    alertDialog.setTitle("Delete Allotment");
                    alertDialog.setMessage("Are you sure to delete?");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    // Only YES reaches deleteAllotment; NO just closes the dialog and leaves the
                    // model as it was.
                    alertDialog.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AllotmentFragment.this.deleteAllotment();
                        }
                    });
                    alertDialog.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                return true;
            }
        });
        // The initial load passes isSwipe false, so the progress dialog is shown for it.
        this.offset = 0;
        fetchAllotments(false, this.offset, true);
        this.lstAllotment.refreshDrawableState();
        // Load the next page once the list is scrolled to its end
        this.lstAllotment.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The end check runs only when the scroll state changes, not on each onScroll. For
            // example, first visible 12 with 8 children and a count of 20 gives 12 + 8 = 20, so
            // the footer is added and the next page is requested when getRemainder also allows it.
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int scrollY = absListView.getFirstVisiblePosition();
                int visibleItemCount = absListView.getChildCount();
                int totalItemCount = AllotmentFragment.this.lstAllotment.getCount();
                if (scrollY + visibleItemCount == totalItemCount && CommonFunctions.getRemainder(AllotmentFragment.this.lstAllotment.getCount())) {
                    AllotmentFragment.this.lstAllotment.addFooterView(AllotmentFragment.this.loadMore);
                    AllotmentFragment allotmentFragment = AllotmentFragment.this;
                    AllotmentFragment allotmentFragment2 = AllotmentFragment.this;
                    // The offset field advances by one here; after two loads at the end the
                    // request carries Offset "2" with Rows "20". isDelete false marks this as an
                    // added page rather than a fresh load.
                    int nextOffset = allotmentFragment2.offset + 1;
                    allotmentFragment2.offset = nextOffset;
                    allotmentFragment.fetchAllotments(false, nextOffset, false);
                }
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return rootView;
    }

    /**
     * Builds one request body with a "ControlEntity" array and an "Allotment" array, each holding
     * a single object, and POSTs it with operation type "DEL".
     */
    private void deleteAllotment() {
        String allotmentpayments = new AllotmentDBHelper(getActivity()).getAllotmentDetailsList(this.remittancesModel.getId());
        // An empty details string from the local database is taken as the allotment being
        // unprocessed; any other value skips the request and shows the refusal toast instead.
        if (allotmentpayments.equals(null) || allotmentpayments.equals("")) {
            JSONObject jsonAllotment = new JSONObject();
            JSONArray jsonControlEntityArray = new JSONArray();
            JSONObject jsonControlEntity = new JSONObject();
            try {
                // Most control fields are sent empty; only the operation, the user and employee
                // ids and the device id carry values.
                jsonControlEntity.put("OPR_TYPE", "DEL");
                jsonControlEntity.put("UserId", String.valueOf(this.session.getEmpID()));
                jsonControlEntity.put("Company_Id", "");
                jsonControlEntity.put("Application_Id", "");
                jsonControlEntity.put("VESSEL_ID", "");
                jsonControlEntity.put("VESSEL_OBJECT_ID", "");
                jsonControlEntity.put("VESSEL_USER", "");
                jsonControlEntity.put("PERIOD", "");
                jsonControlEntity.put("ACCRUED_WAGE_PROCESS_REQUIRED_STATUS", "");
                jsonControlEntity.put("EmpId", String.valueOf(this.session.getEmpID()));
                jsonControlEntity.put("DeviceId", String.valueOf(this.session.getDeviceID()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonControlEntityArray.put(jsonControlEntity);
            JSONArray jsonAllotmentArray = new JSONArray();
            JSONObject allotmentObject = new JSONObject();
            try {
                // Only ID, OPERATION_TYPE, MODIFIED_BY_ID and the two periods carry data; the
                // other keys are sent as empty strings.
                allotmentObject.put("ID", String.valueOf(this.remittancesModel.getId()));
                allotmentObject.put("OPERATION_TYPE", "DEL");
                allotmentObject.put("EMP_ID", "");
                allotmentObject.put("BANK_ACCOUNT_ID", "");
                allotmentObject.put("TOUR_ID", "");
                allotmentObject.put("REFERENCE_NO", "");
                allotmentObject.put("VESSEL_ID", "");
                allotmentObject.put("VESSEL_OBJECT_ID", "");
                allotmentObject.put("AMOUNT", "");
                allotmentObject.put("CURRENCY_ID", "");
                // Every hyphen is stripped from the stored date, so a value such as 12-34-56 is
                // sent as 123456.
                allotmentObject.put("FROM_PERIOD", this.remittancesModel.getFromDate().replace("-", ""));
                allotmentObject.put("ALLOTMENT_TYPE", "");
                allotmentObject.put("VESSEL_APPROVED", "");
                allotmentObject.put("MODIFIED_BY_ID", String.valueOf(this.session.getEmpID()));
                allotmentObject.put("MODIFIED_ON", "");
                allotmentObject.put("TO_PERIOD", this.remittancesModel.getToDate().replace("-", ""));
                allotmentObject.put("SENDERS_BANK_ACCOUNT_ID", "");
                allotmentObject.put("VESSEL_APPROVED_ON", "");
                allotmentObject.put("PHI_ALLOTMENT", "");
                allotmentObject.put("PAYMENT_CURRENCY_ID", "");
                allotmentObject.put("BATCH_NO", "");
                allotmentObject.put("CARD_NO", "");
                allotmentObject.put("REMARKS", "");
                allotmentObject.put("DOB", "");
                allotmentObject.put("TYPE_OF_SALARY", "");
                allotmentObject.put("CONFIDENTIAL", "");
                allotmentObject.put("CONTRACT_PROFILE_ID", "");
                allotmentObject.put("TRANSACTION_DATE", "");
                allotmentObject.put("OVERRIDE_CHARGE", "");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            jsonAllotmentArray.put(allotmentObject);
            try {
                jsonAllotment.put("ControlEntity", jsonControlEntityArray);
                jsonAllotment.put("Allotment", jsonAllotmentArray);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            Log.d("params", jsonAllotment.toString());
            Log.d("url", AppConfig.URL_SERVER + "Allotment/Allotment");
            RequestQueue queue = AppController.getInstance().getRequestQueue();
            // Method 1 is a POST in Volley's Request.Method.
            JsonObjectRequest strReq = new JsonObjectRequest(1, AppConfig.URL_SERVER + "Allotment/Allotment", jsonAllotment, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    try {
                        // The list reloads from offset 0 only when isAutenticate returns true for
                        // the reply; otherwise no toast appears and nothing is refreshed.
                        if (AllotmentFragment.this.commonFunctions.isAutenticate(response)) {
                            Toast.makeText(AllotmentFragment.this.getActivity(), "Allotment deleted successfully", 1).show();
                            AllotmentFragment.this.offset = 0;
                            AllotmentFragment.this.fetchAllotments(true, 0, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // On a failure the fragment still reloads page zero while attached, so the list
                // shows what the server currently holds.
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(".", "Error: " + error.getMessage());
                    Log.d("PANDA", error.toString());
                    if (AllotmentFragment.this.getActivity() != null) {
                        Toast.makeText(AllotmentFragment.this.getActivity(), AppConfig.NO_INTERNET, 1).show();
                        AllotmentFragment.this.offset = 0;
                        AllotmentFragment.this.fetchAllotments(true, 0, true);
                    }
                }
            });
            // A 250-second timeout with one retry, and a backoff multiplier of 1.0 so the retry
            // keeps the same timeout.
            strReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
            queue.add(strReq);
            return;
        }
        Toast.makeText(getActivity(), "Allotment cannot be deleted, since it has been already processed.", 1).show();
    }

    /**
     * The parameter offset shadows the field: the request body and the dialog logic use the value
     * passed in, while setAllotments later reads the field.
     */
    private void fetchAllotments(final boolean isSwipe, final int offset, final boolean isDelete) {
        // The progress dialog appears only for a non-swipe load of page zero. Paged loads show the
        // footer instead, and swipes show the refresh spinner.
        if (offset == 0 && !isSwipe) {
            this.pDialog.setMessage("Loading..");
            showDialog();
        }
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JSONObject jsonAllotment = new JSONObject();
        try {
            jsonAllotment.put("EmpId", String.valueOf(this.session.getEmpID()));
            jsonAllotment.put("DeviceId", String.valueOf(this.session.getDeviceID()));
            jsonAllotment.put("Offset", String.valueOf(offset));
            jsonAllotment.put("Rows", String.valueOf(recordsPerPage));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // whichClass is set in onCreateView, so this must run after it; the SWIFT-code variant
        // selects a different fetch endpoint with the same body.
        if (this.whichClass == BSMAddBeneficiary.class) {
            Log.d("params", jsonAllotment.toString());
            Log.d("url", AppConfig.URL_SERVER + "Allotment/AllotmentFetchMobileBSMSwiftCode");
            this.fetchUrl = AppConfig.URL_SERVER + "Allotment/AllotmentFetchMobileBSMSwiftCode";
        } else {
            Log.d("params", jsonAllotment.toString());
            Log.d("url", AppConfig.URL_SERVER + "Allotment/AllotmentFetchMobile");
            this.fetchUrl = AppConfig.URL_SERVER + "Allotment/AllotmentFetchMobile";
        }
        // appendLog records the parameters, the URL, the raw response and any errors for each
        // fetch.
        this.commonFunctions.appendLog("********FETCH ALLOTMENTS*********\n");
        this.commonFunctions.appendLog("PARAMETERS :" + jsonAllotment.toString());
        this.commonFunctions.appendLog("FETCH URL :" + this.fetchUrl);
        Log.d("params", jsonAllotment.toString());
        Log.d("url", this.fetchUrl);
        JsonObjectRequest strReq = new JsonObjectRequest(1, this.fetchUrl, jsonAllotment, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    AllotmentFragment.this.commonFunctions.appendLog("JSON RESPONSE :" + response.toString());
                    AllotmentDBHelper allotmentDBHelper = new AllotmentDBHelper(AllotmentFragment.this.getActivity());
                    // For later pages the helper's own isDelete field is cleared as well as the
                    // flag passed in, so stored rows from earlier pages are meant to be kept.
                    if (offset > 0) {
                        allotmentDBHelper.isDelete = false;
                    }
                    AllotmentFragment.this.commonFunctions.appendLog("isDelete :" + isDelete);
                    // Details are stored before the allotments, and both must finish before
                    // setAllotments reads them back from the database.
                    allotmentDBHelper.setAllotmentDetails(response, isDelete);
                    allotmentDBHelper.setAllotments(response, isDelete);
                    AllotmentFragment.this.setAllotments();
                } catch (Exception e) {
                    AllotmentFragment.this.commonFunctions.appendLog("Exception 1 :" + e.getMessage());
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog or spinner is cleared for page zero even
                // when storing the response throws.
                if (offset == 0) {
                    AllotmentFragment.this.hideDialog(isSwipe);
                }
                // Called after the list is rebuilt, and its return value is not used here.
                AllotmentFragment.this.objCommon.isAutenticate(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                AllotmentFragment.this.commonFunctions.appendLog("VolleyError 1 :" + error.getMessage());
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                if (offset == 0) {
                    AllotmentFragment.this.hideDialog(isSwipe);
                }
                // Every Volley error, including timeouts and server errors, shows the NO_INTERNET
                // message while the fragment is attached.
                if (AllotmentFragment.this.getActivity() != null) {
                    Toast.makeText(AllotmentFragment.this.getActivity(), AppConfig.NO_INTERNET, 1).show();
                }
            }
        });
        // Same retry policy as the delete request: 250-second timeout, one retry, no backoff
        // growth.
        strReq.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        queue.add(strReq);
    }

    /**
     * Replaces the adapter with one built from everything stored locally, not only the latest
     * page, then swaps the empty-state header and restores the scroll position.
     */
    private void setAllotments() {
        AllotmentDBHelper allotmentDBHelper = new AllotmentDBHelper(getActivity());
        // Gson logging is wrapped in an empty catch so a serialisation failure cannot stop the
        // list from being shown.
        this.allotments = allotmentDBHelper.fetchAllotments();
        try {
            this.commonFunctions.appendLog("Allotments :" + new Gson().toJson(this.allotments));
        } catch (Exception e) {
        }
        HashMap remittancesDetailMaps = allotmentDBHelper.fetchAllotmentDetails();
        try {
            this.commonFunctions.appendLog("Allotment Details :" + new Gson().toJson(remittancesDetailMaps));
        } catch (Exception e2) {
        }
        this.allotmentsAdapter = new AllotmentsAdapter(getActivity(), this.allotments, remittancesDetailMaps);
        // Any header present can only be noDataFound, so it is removed before the empty check
        // decides whether to add it again.
        if (this.lstAllotment.getHeaderViewsCount() > 0) {
            this.lstAllotment.removeHeaderView(this.noDataFound);
        }
        // A null list falls to the else branch and keeps the divider; only an empty, non-null list
        // shows the no-data header.
        if (this.allotments != null && this.allotments.size() == 0) {
            this.lstAllotment.addHeaderView(this.noDataFound);
            this.lstAllotment.setDivider(null);
        } else {
            this.lstAllotment.setDivider(this.listDivider);
            this.lstAllotment.setDividerHeight(this.listDividerHeight);
        }
        this.lstAllotment.removeFooterView(this.loadMore);
        // Read before setAdapter, which resets the list to the top.
        int index = this.lstAllotment.getFirstVisiblePosition();
        this.lstAllotment.setAdapter(this.allotmentsAdapter);
        // Uses the offset field, so only paged loads restore position. For example, if row 15 was
        // first visible it becomes row 16 at the top; full reloads start at the top.
        if (this.offset > 0) {
            this.lstAllotment.setSelectionFromTop(index + 1, 0);
        }
    }

    private void showDialog() {
        if (!this.pDialog.isShowing()) {
            this.pDialog.show();
        }
    }

    /**
     * fromSwipe decides whether the refresh spinner is stopped; the dialog is dismissed in either
     * case if it is showing.
     */
    private void hideDialog(boolean fromSwipe) {
        if (fromSwipe) {
            this.swipeContainer.setRefreshing(false);
        }
        if (this.pDialog.isShowing()) {
            this.pDialog.dismiss();
        }
    }

    /**
     * The host activity must be a HomeActivity; the title is taken from entry 6 of
     * nav_drawer_items.
     */
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[6]);
        this.offset = 0;
        // Runs on every resume, including returning from the add screen, and also after
        // onCreateView's own fetch on first display.
        fetchAllotments(false, 0, true);
    }

    /**
     * Joins the first two hyphen-separated parts, so "12-34-56" gives "1234".
     */
    private String formatDate(String selectedDate) {
        String toDateYear = "";
        String toDateMonth = "";
        try {
            String[] toDateArr = selectedDate.split("-");
            toDateYear = toDateArr[0];
            toDateMonth = toDateArr[1];
        } catch (Exception e) {
            toDateYear = "";
        }
        return toDateYear + toDateMonth;
    }
}
