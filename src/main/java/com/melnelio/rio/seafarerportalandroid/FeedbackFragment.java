/*
 * Shows the seafarer's contract periods in a pull-to-refresh list and opens the feedback screen
 * for the tapped one. onCreateView wires the views and starts the first load, and onResume loads
 * again. fetchContractList posts the employee and device ids to the server, writes the reply into
 * the local database through FeedBackDBHelper, then reads the list back from that database for the
 * adapter. An empty result swaps in a no-data header and hides the dividers, which are restored
 * from the values saved at creation.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.FeedBackDBHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {

    ArrayList<FeedBackModel> contractList;
    ListView lstContractList;
    private Drawable listDivider;
    private int listDividerHeight;
    private ProgressDialog pDialog;
    SessionManager sessionManager;
    LinearLayout actionBar;
    private SwipeRefreshLayout swipeContainer;
    private View noDataFound;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feedback_fragment, container, false);
        lstContractList = (ListView)rootView.findViewById(R.id.lstContractList);
        // The divider and its height are kept so they can be put back after an empty result has
        // set the divider to null.
        listDivider = lstContractList.getDivider();
        listDividerHeight = lstContractList.getDividerHeight();
        pDialog = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(getActivity().getBaseContext().LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused as the list header whenever the server returns no contracts;
        // its action bar part is hidden.
        noDataFound = layoutInflater.inflate(R.layout.no_data,null,false);
        actionBar = (LinearLayout)noDataFound.findViewById(R.id.actionBar);
        actionBar.setVisibility(View.GONE);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe load skips the progress dialog because the refresh spinner is already
                // showing, and hideDialog(true) later stops that spinner.
                fetchContractList(true);
            }
        });
        // First load shows the modal dialog; onResume also calls this, so the list is requested
        // again each time the fragment resumes.
        fetchContractList(false);
        lstContractList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the list is empty the only row is the no-data header, so the size check
                // stops a tap on it from opening the feedback screen.
                if(contractList.size()>0){
                    FeedBackModel item = (FeedBackModel)parent.getAdapter().getItem(position);
                    // Each value is passed as a string extra; FeedbackQuestionAnswerActivity reads
                    // these same keys to fill its header and to request the questions for TourId.
                    Intent intent = new Intent(getActivity(), FeedbackQuestionAnswerActivity.class);
                    intent.putExtra("VesselName",String.valueOf(item.getVesselName()));
                    intent.putExtra("FromDate",String.valueOf(item.getFrom()));
                    intent.putExtra("ToDate",String.valueOf(item.getTo()));
                    intent.putExtra("Rank",String.valueOf(item.getRank()));
                    intent.putExtra("TourId", String.valueOf(item.getTourId()));
                    startActivity(intent);
                }

            }
        });

        return rootView;
    }

    /**
     * isSwipe picks the progress indicator: false shows the modal dialog, true relies on the swipe
     * spinner. The same flag reaches hideDialog on both success and error, so the matching
     * indicator is cleared.
     */
    private void fetchContractList(boolean isSwipe) {

        if (!isSwipe) {
            pDialog.setMessage("Loading..");
            showDialog();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId",String.valueOf(sessionManager.getEmpID()));
            params.put("DeviceId",String.valueOf(sessionManager.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params.toString());
        Log.d("url",AppConfig.URL_SERVER + "Feedback/FetchContractPeriod");

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + "Feedback/FetchContractPeriod", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            FeedBackDBHelper feedBackDBHelper = new FeedBackDBHelper(getActivity());
                            // The reply is stored first and the list is read back from the
                            // database, so the rows shown are the stored copy rather than the raw
                            // JSON.
                            feedBackDBHelper.insertContractList(response);
                            contractList = feedBackDBHelper.getContractList(getActivity());
                            FeedBackAdapter feedBackAdapter = new FeedBackAdapter(getActivity(),contractList);
                            // The only header ever added is noDataFound, so removing it here keeps
                            // repeated reloads from stacking copies of it.
                            if (lstContractList.getHeaderViewsCount()>0){
                                lstContractList.removeHeaderView(noDataFound);
                            }

                            // A null list falls to the else branch and gets the dividers back;
                            // only an empty list shows the no-data header.
                            if(contractList!=null && contractList.size()==0){
                                lstContractList.addHeaderView(noDataFound);
                                lstContractList.setDivider(null);
                            } else {
                                lstContractList.setDivider(listDivider);
                                lstContractList.setDividerHeight(listDividerHeight);
                            }
                            // The adapter is set after the header is added, the order ListView
                            // needs on older platform versions for header views to appear.
                            lstContractList.setAdapter(feedBackAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Placed after the try block so the indicator is cleared even if storing
                        // or reading the list throws.
                        hideDialog(isSwipe);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("PANDA", "Error: " + error.getMessage());
                        Log.d("PANDA", error.toString());
                        hideDialog(isSwipe);
                        // The reply can arrive after the fragment is detached; getActivity() is
                        // then null and no toast is shown.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(),AppConfig.NO_INTERNET,Toast.LENGTH_LONG).show();
                    }
                });
        // 250000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[12]);
        fetchContractList(false);
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The swipe spinner is stopped only for swipe loads, and the dialog is dismissed only if it is
     * showing.
     */
    private void hideDialog(boolean isSwipe) {
        if(isSwipe)
            swipeContainer.setRefreshing(false);
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
