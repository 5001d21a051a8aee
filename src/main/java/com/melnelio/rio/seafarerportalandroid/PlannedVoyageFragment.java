/*
 * Shows the user's planned voyages in a list. It posts the employee and device ids to the plan
 * endpoint, hands the JSON reply to PlannedVoyageDBHelper to store, updates the DoA details in the
 * profile database, then reads the stored plan rows back from SQLite to build the adapter. The
 * list therefore reflects what the helper persisted, not the raw reply. While reading rows it may
 * add calendar reminders for accepted plans, and it passes the keys of the current plans to
 * deleteReminders. A progress dialog or the swipe-refresh spinner is shown during each fetch, and
 * a scroll listener tints the action bar as the list scrolls.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.ImageDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.MyProfileDBHelper;
import SQLiteHelper.PlannedVoyageDBHelper;
import SQLiteHelper.ReminderEventsDbHelper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PlannedVoyageFragment extends Fragment {
    private long notificationDate=0;
    private ListView mplannedVoyageList;
    /**
     * Rebuilt on each read of the table; setAdapter checks its size to decide whether to show the
     * no-data header.
     */
    private ArrayList<PlannedVoyageModel> plannedVoyageItems;
    private PlannedVoyageAdapter adapter;
    private ProgressDialog pDialog;
    PlannedVoyageDBHelper mDbHelper;
    EncodeDecode64 objEncode;
    View footerView;
    private CommonFunctions objCommon;
    /**
     * The no_data view, inflated once and added to the list as a header when there are no plans.
     */
    private View noPlans;
    private String vslObjId;
    private int planId;
    private SessionManager session;
    private SwipeRefreshLayout swipeContainer;
    AlertDialog dialogAlert;
    MyProfileDBHelper mprofileDbHelper;
    MasterDBHelper masterDBHelper;
    ImageDBHelper imageDBHelper;
    /**
     * Kept in a field so onDestroyView can remove the same instance that onCreateView registered.
     */
    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;
    ReminderEventsDbHelper reminderEventsDbHelper;
    Dialog dialog;
    /**
     * Filled from the fragment arguments in onCreate, but only when the fromNotification argument
     * is true.
     */
    String notificationPage="";
    Boolean fromNotification=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced without a null check; a missing fromNotification key reads as false.
        if (getArguments().getBoolean("fromNotification")) {
            fromNotification = true;
            notificationPage=getArguments().getString("notificationPage");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops the view tree observer from calling back into a list that is
        // being torn down.
        mplannedVoyageList.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.planned_voyages, container, false);
        objCommon = new CommonFunctions(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        session = new SessionManager(getActivity());
        mprofileDbHelper = new MyProfileDBHelper(getActivity());
        masterDBHelper = new MasterDBHelper(getActivity());
        reminderEventsDbHelper = new ReminderEventsDbHelper(getActivity());
        mplannedVoyageList = (ListView) rootView.findViewById(R.id.planListView);
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Only the first visible child is measured, so nothing happens while the list has
                // no visible rows.
                View c = mplannedVoyageList.getChildAt(0);
                if (c == null) {
                    //cannot check scrolling position because no visible items
                    return;
                }
                // Approximates the pixels scrolled by assuming every row is as tall as the first
                // visible child. For example, position 2, row height 100 px, top at -30 and no
                // padding give 30 + 200 = 230.
                int scrollY = -c.getTop() + mplannedVoyageList.getPaddingTop() + mplannedVoyageList.getFirstVisiblePosition() * c.getHeight();

                // The alpha is the scroll distance divided by CommonFunctions.getdipsToPixels for
                // 240. If that returns 480, then 240 px of scroll gives 0.5. The base colour
                // depends on session.getIsOnBoard().
                float alpha =scrollY / (float) CommonFunctions.getdipsToPixels(getActivity(),240);
                ((HomeActivity)getActivity()).actionBar.setBackgroundDrawable(new ColorDrawable(CommonFunctions.getColorWithAlpha(alpha,getResources().getColor(session.getIsOnBoard()?R.color.theme_onboard:R.color.color_primary))));
            }

        };
        mplannedVoyageList.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

        // Inflated with a null parent because it is used as a list header rather than attached to
        // a container.
        noPlans = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null, false);
        imageDBHelper = new ImageDBHelper(getActivity());

        mDbHelper = new PlannedVoyageDBHelper(getActivity());

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // A pull-to-refresh runs the same fetch; showDialog does not open the progress dialog
        // while the spinner is refreshing.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMyPlanData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Runs on every view creation, so a view recreated from the back stack fetches from the
        // server again.
        fetchMyPlanData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[1]);
    }

    /**
     * Sends EmpId and DeviceId as strings in a POST. On success it stores the reply, updates the
     * DoA details and rebuilds the list from SQLite, then hides the loading indicator and passes
     * the reply to objCommon.isAutenticate. On failure it hides the indicator and shows the
     * no-internet toast.
     */
    public void fetchMyPlanData() {
        pDialog.setMessage("Loading..");
        showDialog();

        JSONObject params = new JSONObject();
        try {

            // If a put throws, the exception is only printed and the request still goes out with
            // whatever fields were already added.
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params plans ", params.toString());
        Log.d("url", AppConfig.URL_SERVER + PlannedVoyageContract.PlannedVoyage.PLAN_METHOD);

        // Every fetch goes on the app's one request queue.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + PlannedVoyageContract.PlannedVoyage.PLAN_METHOD, params, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                // Storing the reply, updating DoA and rereading the table share one try block, so
                // a failure in one step skips the later steps, but the dialog is still hidden
                // below.
                try {
                    mDbHelper.setPlannedVoyageSQLite(response, getActivity());
                    updateDoA(response);
                    getPlanSQLite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideDialog();
                // Runs after hideDialog whether or not the storage steps succeeded.
                objCommon.isAutenticate(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                // Checked because the fragment may already be detached when the error arrives.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });
        // A 250 s timeout with one retry and a backoff multiplier of 1.0. Volley adds timeout ×
        // multiplier before retrying, so the second attempt may wait up to 500 s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        requestQueue.add(jsonRequest);
    }

    /**
     * If DoAEntity is not JSON null, writes the Day, Month, Year, Remark and Status of the first
     * array element to the profile; a JSON null clears all five to empty strings. org.json's NULL
     * equals Java null, which makes the check work. A missing key or an empty array throws
     * JSONException, which is caught, and the profile is left unchanged.
     */
    private void updateDoA(JSONObject response) {
        try {
            if(!response.get("DoAEntity").equals(null)){
                JSONObject doAObj=response.getJSONArray("DoAEntity").getJSONObject(0);
                mprofileDbHelper.updateDoADetails(doAObj.getString("Day").toString(),doAObj.getString("Month").toString(),doAObj.getString("Year").toString(),doAObj.getString("Remark").toString(),doAObj.getString("Status").toString());
            }else{
                mprofileDbHelper.updateDoADetails("","","","","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * Reads every row of PlanEntity with no filter or sort order, so rows come back in whatever
     * order SQLite returns them. It then rebuilds the reminder keys and the list adapter.
     */
    private void getPlanSQLite() {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        // These keep the join details of the most recent row that set them, and they are reused
        // when building the reminder key below.
        String strJoinDate = "", strJoinPort = "", strVesselName = "",reminderUniqueId="";
        try {
            String[] projection = {
                    PlannedVoyageContract.PlannedVoyage._ID,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_PLAN_ID,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VESSEL_OBJ_ID,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VESSEL,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VESSEL_TYPE,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_RANK,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_FLAG,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_DATE,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_PORT,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VSL_IMAGE_URL,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_ACCEPTANCE,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_ACCEPTANCE_REMARKS,
                    PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VSL_IMAGE_NAME
            };
            cursor = db.query(
                    PlannedVoyageContract.PlannedVoyage.TABLE_NAME,  // The table to query
                    projection,            // The columns to return
                    null,                     // The columns for the WHERE clause
                    null,                  // The values for the WHERE clause
                    null,                      // don't group the rows
                    null,                       // don't filter by row groups
                    null                       // The sort order
            );
            cursor.moveToFirst();
            // A new list on each call, so earlier items are replaced rather than appended to.
            plannedVoyageItems = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    String vessel_image_url = cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VSL_IMAGE_URL));
                    // The manager argument is the fixed literal "MNGCY" rather than a column, and
                    // the image URL column goes into the vesselImagePath parameter.
                    plannedVoyageItems.add(new PlannedVoyageModel(
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_PLAN_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VESSEL_OBJ_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VESSEL)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VESSEL_TYPE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_RANK)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_FLAG)),
                            "MNGCY",
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_DATE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_PORT)),
                            vessel_image_url,
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_ACCEPTANCE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_ACCEPTANCE_REMARKS)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VSL_IMAGE_NAME))
                    ));

                    //update reminder
                    if(!masterDBHelper.fetchFeature("SF_CALEVE_DIS")) {
                        // Runs only when masterDBHelper.fetchFeature("SF_CALEVE_DIS") is false. A
                        // reminder is added only when Acceptance is exactly "Y" and the session
                        // allows saving calendar events. Any exception, such as a null column
                        // value reaching equals, is swallowed so that one row cannot stop the
                        // loop.
                        try {
                            if(!cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_DATE)).equals("")) {
                                strJoinDate = cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_DATE));
                                strJoinPort = cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_PORT));
                                strVesselName = cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_VESSEL));
                                String acceptance=cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_ACCEPTANCE));
                                if(acceptance.equals("Y") && session.getSaveCalendarEvents())
                                objCommon.addReminder("PLAN",strJoinDate,strVesselName,strJoinPort);

                            }
                        }catch (Exception ex){}


                    }  try{
                        // The strJoin* values are assigned only in the block above, so when that
                        // block does not run, the key is built from their earlier values.
                        if(!cursor.getString(cursor.getColumnIndexOrThrow(PlannedVoyageContract.PlannedVoyage.COLUMN_NAME_JOIN_DATE)).equals("")) {
                            if(reminderUniqueId.equals("")){
                                // sqlEscapeString wraps each key in single quotes and doubles any
                                // embedded quotes. Keys are then comma-joined, so two plans give
                                // 'd1v1p1','d2v2p2'.
                                reminderUniqueId=DatabaseUtils.sqlEscapeString(strJoinDate+strVesselName+strJoinPort);
                            }else {
                                reminderUniqueId = reminderUniqueId + "," + DatabaseUtils.sqlEscapeString(strJoinDate + strVesselName + strJoinPort);
                            }
                        }
                    } catch (Exception ex) {}

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // getReadableDatabase reopens the closed database on the next read.
            db.close();
        }
        // Receives the comma-joined keys, or an empty string when no row had a join date.
        reminderEventsDbHelper.deleteReminders("PLAN", reminderUniqueId);
        adapter = new PlannedVoyageAdapter(getActivity(), plannedVoyageItems,this);
        setAdapter();
    }

    /**
     * Removes the no-data header before adding it again when needed, so repeated refreshes do not
     * stack duplicate headers.
     */
    private void setAdapter() {
        if (mplannedVoyageList.getHeaderViewsCount() > 0) {
            mplannedVoyageList.removeHeaderView(noPlans);
        }
        if(plannedVoyageItems!=null && plannedVoyageItems.size() == 0) {
            mplannedVoyageList.addHeaderView(noPlans);
        }

        mplannedVoyageList.setAdapter(adapter);

    }

    /**
     * The modal dialog is skipped during a swipe refresh, because the spinner already shows
     * progress, and it is not shown a second time.
     */
    private void showDialog() {
        if (!pDialog.isShowing() && !swipeContainer.isRefreshing())
            pDialog.show();
    }

    /**
     * When no refresh is in progress, a visible dialog is dismissed; in every other case only the
     * spinner is stopped, which does nothing if it was not running.
     */
    private void hideDialog() {
        if (!swipeContainer.isRefreshing() && pDialog.isShowing())
            pDialog.dismiss();
        else
            swipeContainer.setRefreshing(false);
    }
}
