/*
 * Shows the employee's trainings in a list with pull-to-refresh. On creation and on each swipe it
 * posts the session ids to the training fetch method. A successful response is written into the
 * local training table and the list is rebuilt from that table; on error the list is rebuilt from
 * whatever the table already holds. During a rebuild, unless the SF_CALEVE_DIS feature is set,
 * each training with a start date may be added as a calendar reminder, and its key is collected
 * for deleteReminders. A progress dialog covers the first load, while a swipe relies on the
 * refresh spinner.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.ReminderEventsDbHelper;
import SQLiteHelper.TrainingDBHelper;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingFragment extends Fragment {

    LinearLayout actionBar;
    private ListView mtrainingList;
    private ProgressDialog pDialog;
    private ArrayList<TrainingModel> trainingItems;
    private TrainingAdapter adapter;
    private SessionManager session;
    private SwipeRefreshLayout swipeContainer;
    private View noDataFound;
    private CommonFunctions objCommon;
    MasterDBHelper masterDBHelper;
    ReminderEventsDbHelper reminderEventsDbHelper;
    private Drawable listDivider;
    private int listDividerHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trainings, container, false);
        objCommon = new CommonFunctions(getActivity());
        mtrainingList = (ListView) rootView.findViewById(R.id.trainingListView);
        // The list's own divider and height are saved so they can be restored after an empty list
        // has removed them.
        listDivider = mtrainingList.getDivider();
        listDividerHeight = mtrainingList.getDividerHeight();
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        session = new SessionManager(getActivity());
        masterDBHelper = new MasterDBHelper(getActivity());
        reminderEventsDbHelper = new ReminderEventsDbHelper(getActivity());
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // The empty-state view is inflated once without a parent, and its action bar is hidden, so
        // it can serve as a list header when there are no rows.
        noDataFound = inflater1.inflate(R.layout.no_data, null, false);
        actionBar = (LinearLayout) noDataFound.findViewById(R.id.actionBar);
        actionBar.setVisibility(View.GONE);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe passes true, so no dialog is shown and hideDialog later stops the
                // spinner.
                fetchTrainingData(true);

            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The first load shows the progress dialog, which setCancelable(false) keeps in place
        // until the request finishes.
        fetchTrainingData(false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Sets the activity title to the third navigation drawer entry on every resume. The cast
     * requires the host activity to be a HomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[2]);
    }

    private void setTrainingData() {

        // Rebuilds the list from the local training table and, unless the feature flag is set,
        // updates the training calendar reminders along the way.
        TrainingDBHelper mDbHelper = new TrainingDBHelper(getActivity());
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = {
                TrainingContract.Training._ID,
                TrainingContract.Training.COLUMN_NAME_COURSE,
                TrainingContract.Training.COLUMN_NAME_STATUS,
                TrainingContract.Training.COLUMN_NAME_FROM_DATE,
                TrainingContract.Training.COLUMN_NAME_TO_DATE,
                TrainingContract.Training.COLUMN_NAME_VENUE,
                TrainingContract.Training.COLUMN_NAME_CODE,
                TrainingContract.Training.COLUMN_NAME_NAME,
        };
        String selection = TrainingContract.Training.COLUMN_NAME_TRANING_ID + " <> ? ";
        String[] selectionArgs = {TrainingContract.Training.COLUMN_NAME_NULLABLE};
        String schedule = "";

        Cursor c = db.query(
                TrainingContract.Training.TABLE_NAME,  // The table to query
                projection,                             // The columns to return
                selection,                              // The columns for the WHERE clause
                selectionArgs,                          // The values for the WHERE clause
                null,                                   // don't group the rows
                null,                                   // don't filter by row groups
                null                                    // The sort order
        );
        c.moveToFirst();
        trainingItems = new ArrayList<>();
        if (c.moveToFirst()) {
            String trainingCourse = "";
            String course = "";
            String venue = "";
            do {
                // The schedule text joins the two dates with " to ", so values A and B give "A to
                // B".
                trainingItems.add(new TrainingModel(
                        c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_COURSE)),
                        c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_STATUS)),
                        c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_FROM_DATE)) + " to " + c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_TO_DATE)),
                        c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_VENUE)),
                        c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_CODE)),
                        c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_NAME))
                ));

                if(!masterDBHelper.fetchFeature("SF_CALEVE_DIS")) {
                    try {
                        if (!c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_FROM_DATE)).equals("")) {
                            trainingCourse = c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_FROM_DATE));
                            course = c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_COURSE));
                            venue = c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_VENUE));
                            // A calendar reminder is added only when the session allows saving
                            // calendar events. The key below is still collected even when that
                            // setting is off.
                            if(session.getSaveCalendarEvents()) {
                                objCommon.addReminder("TRAINING", trainingCourse, course, venue);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!c.getString(c.getColumnIndexOrThrow(TrainingContract.Training.COLUMN_NAME_FROM_DATE)).equals("")) {
                            // The key is the start date, course and venue run together, with
                            // single quotes doubled and the whole wrapped in quotes in SQL
                            // string-literal style. Keys are joined by commas, so two trainings
                            // give 'k1','k2'.
                            String scheduleKey = (trainingCourse + course + venue).replace("'", "''");
                            schedule = schedule.equals("") ? schedule = "'" + scheduleKey + "'" : schedule + "," + "'" + scheduleKey + "'";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();

        // This runs even when the key list is empty, which happens when the feature flag is set or
        // no training has a start date.
        reminderEventsDbHelper.deleteReminders("TRAINING", schedule);
        adapter = new TrainingAdapter(getActivity(), trainingItems);
        // Any existing empty-state header is removed first, so it is never added twice.
        if (mtrainingList.getHeaderViewsCount() > 0) {
            mtrainingList.removeHeaderView(noDataFound);
        }
        // An empty result shows the empty-state header with no divider. Otherwise the saved
        // divider and height are restored.
        if (trainingItems != null && trainingItems.size() == 0) {
            mtrainingList.addHeaderView(noDataFound);
            mtrainingList.setDivider(null);
        } else {
            mtrainingList.setDivider(listDivider);
            mtrainingList.setDividerHeight(listDividerHeight);
        }
        mtrainingList.setAdapter(adapter);
    }

    /**
     * isSwipe decides both whether the progress dialog is shown and how hideDialog finishes.
     */
    private void fetchTrainingData(final boolean isSwipe) {

        if (!isSwipe) {
            pDialog.setMessage("Loading..");
            showDialog();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + TrainingContract.Training.TRAINING_FETCH_METHOD, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    TrainingDBHelper mDbHelper = new TrainingDBHelper(getActivity());
                    // The response is saved to the table and the list is rebuilt from it. Failures
                    // are only printed, and the dialog is hidden either way.
                    mDbHelper.setTrainingSQLite(response, getActivity());
                    setTrainingData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideDialog(isSwipe);
                // Called after the dialog is hidden, whether or not saving succeeded.
                objCommon.isAutenticate(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // The fragment may already be detached when the error arrives; in that case only
                // the dialog and spinner are cleared.
                if (getActivity() != null)
                    setTrainingData();
                hideDialog(isSwipe);
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });
        // Each attempt waits up to 250,000 ms, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(250000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * A swipe also stops the refresh spinner. The dialog is dismissed whenever it is showing, in
     * either mode.
     */
    private void hideDialog(boolean isSwipe) {
        if (isSwipe == true) {
            swipeContainer.setRefreshing(false);
        }
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
