/*
 * Shows the signed-in employee's news and announcements, loading them from the server and falling
 * back to rows cached in SQLite. onCreateView wires up the list, the empty-state header and the
 * pull-to-refresh control, then calls fetchNewsAndAnnouncements once with isswipe false; each
 * later swipe calls it again with true. A successful response is written to the cache and turned
 * into NewAndAnnouncementsModel rows for NewsAndAnnouncementsAdapter. Tapping a row opens
 * NewsAndAnnouncementsActivity with that model as an extra. The isswipe flag decides whether
 * progress shows as a blocking dialog or as the swipe spinner, and hideDialog clears whichever one
 * was used.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.NewAndAnnouncementsDBHelper;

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
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAndAnnouncementsFragment extends Fragment {

    /**
     * Empty-state view, attached as a list header when there are no rows; it is always removed
     * before any re-add, so at most one copy is shown.
     */
    private View noDataFound;
    private SwipeRefreshLayout swipeContainer;
    private ListView lstNews;
    /**
     * The list's own divider and height, saved at creation so they can be restored after the empty
     * state sets the divider to null; ListView.setDivider(null) also drops the height to zero,
     * which is why both values are kept.
     */
    private Drawable listDivider;
    private int listDividerHeight;
    /**
     * Rows currently shown; null until the first response or cache read replaces it.
     */
    ArrayList<NewAndAnnouncementsModel> newAndAnnouncementsList;
    private ProgressDialog pDialog;
    SessionManager sessionManager;
    LinearLayout actionBar;
    NewAndAnnouncementsModel newAndAnnouncementsModel;
    NewAndAnnouncementsDBHelper newAndAnnouncementsDBHelper;

    //Function to set attributes and perform operations on Before Onstart State
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.news_and_announcements_fragment, container, false);

        lstNews = rootView.findViewById(R.id.lstNews);
        listDivider = lstNews.getDivider();
        listDividerHeight = lstNews.getDividerHeight();
        pDialog = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        LayoutInflater inflate = (LayoutInflater)this.getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is only ever attached through addHeaderView.
        noDataFound = inflate.inflate(R.layout.no_data, null, false);
        //Hide the logo and Notification for the fragment
        actionBar = (LinearLayout)noDataFound.findViewById(R.id.actionBar);
        actionBar.setVisibility(View.GONE);
        newAndAnnouncementsDBHelper = new NewAndAnnouncementsDBHelper(getActivity());
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchNewsAndAnnouncements(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //Set method for the onclick of listview items
        lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id)
            {
                // Ignores taps when nothing was loaded; getItem(position) returns the model the
                // adapter holds at that row, and it is passed whole under the key NEWSMODEL.
                if (newAndAnnouncementsList.size() > 0) {
                    newAndAnnouncementsModel = (NewAndAnnouncementsModel) a.getAdapter().getItem(position);
                    Intent intentEdit = new Intent(getActivity(), NewsAndAnnouncementsActivity.class);
                    intentEdit.putExtra("NEWSMODEL", newAndAnnouncementsModel);
                    startActivity(intentEdit);
                }
            }
        });
        //To Fetch News and annoucements
        fetchNewsAndAnnouncements(false);
        return rootView;
    }

    //Fetches the News and Announcements Detail from SQLLite or Server
    private void fetchNewsAndAnnouncements(final boolean isswipe){
            // The request body identifies the employee and device from SessionManager and asks for
            // the list with OPR_TYPE SEL and SUB_OPR_TYPE LIST. A JSONException here is only
            // printed, so the request still goes out with whatever keys were set.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("EmpId", String.valueOf(sessionManager.getEmpID()));
                jsonObject.put("DeviceId", sessionManager.getDeviceID());
                jsonObject.put("OPR_TYPE", "SEL");
                jsonObject.put("SUB_OPR_TYPE", "LIST");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //log purpose
            Log.d("params", jsonObject.toString());
        Log.d("url", AppConfig.URL_SERVER + "Master/NewsAnnouncement");
            // The queue is fetched up front because the swipe path below adds the request to it
            // directly when AppController does not accept it.
            final RequestQueue mRequestQueue = AppController.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    AppConfig.URL_SERVER +"Master/NewsAnnouncement",jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Volley can deliver after the fragment is detached; getActivity() is
                            // then null and the adapter and Toast would have no context, so the
                            // callback stops here.
                            if (getActivity() == null) {
                                return;
                            }

                            try {
                                JSONObject obj;
                                JSONArray array;
                                // A fresh list for each response, so rows from an earlier load are
                                // never appended twice.
                                newAndAnnouncementsList = new ArrayList<>();
                                // In org.json, JSONObject.NULL equals null, so this skips a JSON
                                // null value; a missing key makes get throw and lands in the
                                // catch, leaving the previous adapter in place.
                                if (!response.get("NewsAnnouncements").equals(null)) {
                                    // The raw response is cached before parsing, so the offline
                                    // path can later read the same data even if a row below fails
                                    // to parse.
                                    newAndAnnouncementsDBHelper.insertNewAndAnnouncements(response);
                                    array = response.getJSONArray("NewsAnnouncements");
                                    for (int i = 0; i < array.length(); i++) {
                                        obj = array.getJSONObject(i);
                                        // Each entry needs ID as an int and SUB, DATE, SOURCE,
                                        // CONTENT_TYPE, MODIFIED_ON and Filepath as strings; a
                                        // missing key throws and aborts the whole list.
                                        newAndAnnouncementsList.add(new NewAndAnnouncementsModel(obj.getInt("ID"), obj.getString("SUB"), obj.getString("DATE"),
                                                obj.getString("SOURCE"), obj.getString("CONTENT_TYPE"), obj.getString("MODIFIED_ON"), obj.getString("Filepath")));
                                    }
                                }
                                NewsAndAnnouncementsAdapter newAndAnnouncementsAdapter = new NewsAndAnnouncementsAdapter(getActivity(),newAndAnnouncementsList);
                                // The only header ever added is the empty-state view, so it is
                                // removed first to keep a second empty response from adding it
                                // twice.
                                if (lstNews.getHeaderViewsCount() > 0){
                                    lstNews.removeHeaderView(noDataFound);
                                }
                                // Empty list: show the no-data header with no divider; otherwise
                                // put back the saved divider and its height.
                                if (newAndAnnouncementsList != null && newAndAnnouncementsList.size() == 0){
                                    lstNews.addHeaderView(noDataFound);
                                    lstNews.setDivider(null);
                                } else {
                                    lstNews.setDivider(listDivider);
                                    lstNews.setDividerHeight(listDividerHeight);
                                }
                                lstNews.setAdapter(newAndAnnouncementsAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideDialog(isswipe);
                            }
                            // Runs after success and also after a caught failure, so neither the
                            // dialog nor the swipe spinner stays up.
                            hideDialog(isswipe);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) {
                        return;
                    }
                    VolleyLog.d("PANDA", "Error: " + error.getMessage());
                    Log.d("PANDA", error.toString());
                    hideDialog(isswipe);
                    // Every Volley error, whether a timeout or an HTTP failure, shows the same
                    // no-internet message; cached rows are not loaded on this path.
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            });
            // Adding request to request queue
            if(AppController.getInstance().addToRequestQueue(jsonObjReq))
            {
                // Only the first load blocks the screen with a dialog, since a swipe already shows
                // the refresh spinner.
                if (!isswipe) {
                    pDialog.setMessage("Loading..");
                    showDialog();
                }
            }
            else {
                // AppController did not accept the request. A swipe sends it straight to the
                // app's queue. The first load shows the rows cached in SQLite instead.
                if (isswipe) {
                    // Swipe path: 250000 ms timeout per attempt, with Volley's default retry count
                    // and backoff multiplier.
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                            250000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    mRequestQueue.add(jsonObjReq);
                } else {
                    // If the cache returns null, neither branch below runs and the list keeps its
                    // current state; only the spinner is reset.
                    newAndAnnouncementsList = newAndAnnouncementsDBHelper.fetchNewsAndAnnouncements();
                    if (newAndAnnouncementsList != null && newAndAnnouncementsList.size() > 0){
                        lstNews.removeHeaderView(noDataFound);
                        lstNews.setDivider(listDivider);
                        lstNews.setDividerHeight(listDividerHeight);
                        NewsAndAnnouncementsAdapter newAndAnnouncementsAdapter = new NewsAndAnnouncementsAdapter(getActivity(), newAndAnnouncementsList);
                        lstNews.setAdapter(newAndAnnouncementsAdapter);
                    } else if(newAndAnnouncementsList != null && newAndAnnouncementsList.size() == 0){
                        lstNews.addHeaderView(noDataFound);
                        lstNews.setDivider(null);
                        NewsAndAnnouncementsAdapter newAndAnnouncementsAdapter = new NewsAndAnnouncementsAdapter(getActivity(), newAndAnnouncementsList);
                        lstNews.setAdapter(newAndAnnouncementsAdapter);
                    }
                    swipeContainer.setRefreshing(false);
                }

            }
        }

    /**
     * Checks isShowing so repeated calls never show the dialog twice.
     */
    private void showDialog() {
        if(!pDialog.isShowing()){
            pDialog.show();
        }
    }

    /**
     * The swipe spinner is stopped only for swipe loads, while the dialog is dismissed whenever it
     * is up, so both paths can share this one call.
     */
    private void hideDialog(boolean isswipe) {
        if(isswipe){
            swipeContainer.setRefreshing(false);
        }
        if (pDialog.isShowing()){
            pDialog.dismiss();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The cast requires this fragment to be hosted by HomeActivity; any other host activity
        // throws ClassCastException here.
        HomeActivity hv = (HomeActivity) getActivity();
        hv.setTitle("News And Announcements");
    }
}
