/*
 * Shows the employee's payslips as an expandable list grouped by year, filled from a local SQLite
 * store that each server fetch writes to. fetchPayslipData posts a paged request and hands the
 * reply to PayslipDBHelper to store. setPayslipData then rereads the payslip rows through
 * AttachmentDetailsDBHelper, groups consecutive rows of the same year into single-key maps, and
 * builds a new PayslipAdapter over them. Swiping and onResume reload, scrolling to the end loads
 * the next page by raising offset, and a child click asks the adapter for that payslip's file once
 * the permission check passes. The progress dialog appears only for offset-0 loads that are not
 * swipes.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AttachmentDetailsDBHelper;
import SQLiteHelper.PayslipDBHelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayslipFragment extends Fragment {

    /**
     * Groups built by setPayslipData in cursor order, one single-key map per year run; handed to
     * each new adapter.
     */
    ArrayList<HashMap<String, ArrayList<PayslipModel>>> paySlips;
    /**
     * payslipItems ends up holding the last group's map, or an empty map when there are no rows.
     * Its size decides the empty view and whether child clicks act.
     */
    HashMap<String, ArrayList<PayslipModel>> paySlipList, payslipItems;
    ArrayList<PayslipModel> payslipModelList;
    PayslipModel payslipModel;
    ExpandableListView lstPaySlip;
    private Drawable listDivider;
    private int listDividerHeight;
    SwipeRefreshLayout swipeContainer;
    LinearLayout actionBar;
    private ProgressDialog pDialog;
    PayslipAdapter paySlipAdapter;
    private SessionManager session;
    private View loadMore,noDataFound;
    /**
     * Raised by one for each extra page and sent as Offset; Rows is always recordsPerPage.
     */
    int offset = 0;
    static int recordsPerPage = 20;

    /**
     * Request code passed along with the permission request.
     */
    private static final int PICK_IMAGE = 234;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payslip_fragment, container, false);

        lstPaySlip = (ExpandableListView) rootView.findViewById(R.id.lstPaySlip);
        // The original divider and its height are saved so they can be restored after the empty
        // state clears the divider.
        listDivider = lstPaySlip.getDivider();
        listDividerHeight = lstPaySlip.getDividerHeight();

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // Empty-state view, added as a list header when there are no payslips; its action bar is
        // hidden.
        noDataFound = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.no_data, null, false);
        actionBar = (LinearLayout)noDataFound.findViewById(R.id.actionBar);
        actionBar.setVisibility(View.GONE);

        // Swipe to refresh reloads the first page
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to offset 0 means the reply keeps the helper's isDelete field on, and
                // lets hideDialog stop the swipe spinner, since the spinner is stopped only for
                // offset-0 requests.
                offset = 0;
                lstPaySlip.removeFooterView(loadMore);
                fetchPayslipData(true,offset,true);
            }
        });
        // Color schemes for the Swipe Refresh layout
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // First load when the view is created; onResume, which follows, fetches again with the
        // current offset.
        fetchPayslipData(false,offset,true);

        lstPaySlip.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Does nothing while the last build found no rows.
                if(payslipItems.size() > 0) {
                    // The click is consumed only when checkAndRequestPermissions returns true;
                    // otherwise it returns false and the list handles it as usual.
                    if(CommonFunctions.checkAndRequestPermissions(getActivity(), Manifest.permission.READ_MEDIA_IMAGES,PICK_IMAGE)) {
                        paySlipAdapter.getPayslipAttachment(groupPosition,childPosition);
                        return true;
                    }
                  return false;
                }
                else
                    return false;
            }
        });

        lstPaySlip.refreshDrawableState();

        lstPaySlip.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // First visible position plus visible child count equals getCount only when the
                // last item is on screen. For example, with 30 items, first position 22 and 8
                // visible, 22 + 8 = 30.
                int lastVisibleItem = view.getFirstVisiblePosition();
                int visibleItemCount = view.getChildCount();

                if (lstPaySlip.getCount() == lastVisibleItem + visibleItemCount) {
                    // getRemainder on the total count decides whether another page is asked for.
                    // If so, a footer is shown, offset advances, and the next page is fetched with
                    // isDelete false.
                    if (CommonFunctions.getRemainder(lstPaySlip.getCount())) {
                        lstPaySlip.addFooterView(loadMore);
                        ++offset;
                        fetchPayslipData(false, offset, false);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);

        loadMore = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more, null,false);

        // Session manager
        session = new SessionManager(getActivity());
        this.setHasOptionsMenu(true);


    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[5]);
        getPayslips();
    }

     /**
      * Public reload used by onResume and by the adapter after a save or a download. It keeps the
      * current offset and passes isDelete true, but for offset above 0 onResponse still clears the
      * helper's isDelete field.
      */
     public void getPayslips(){
       fetchPayslipData(false,offset,true);
    }

    /**
     * isSwipe marks a swipe-triggered load, so hideDialog also stops the refresh spinner. offset
     * is the page sent to the server, and isDelete is passed through to setPayslipSQLite.
     */
    private void fetchPayslipData(final boolean isSwipe, final int offset, final boolean isDelete) {
        // showing progress dialog when loading the first page
        if(offset == 0 && !isSwipe) {
            pDialog.setMessage("Loading..");
            showDialog();
        }

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("EmpId", String.valueOf(session.getEmpID()));
            jsonParams.put("Doc_Type","PAYSLIP");
            // Offset and Rows are sent as strings; for example, offset 2 sends Offset "2" and Rows
            // "20".
            jsonParams.put("Offset",String.valueOf(offset));
            jsonParams.put("Rows",String.valueOf(recordsPerPage));
            jsonParams.put("DeviceId",String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("params",jsonParams.toString());

        Log.e("url",AppConfig.URL_SERVER + "FileManager/FetchDownloadsDetails");

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                Request.Method.POST
                , AppConfig.URL_SERVER + "FileManager/FetchDownloadsDetails"
                , jsonParams
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A new helper for each reply; its isDelete field is switched off for any page
                    // after the first before the reply is stored.
                    PayslipDBHelper payslipDBHelper = new PayslipDBHelper(getActivity());
                    if (offset > 0)
                        payslipDBHelper.isDelete = false;
                    payslipDBHelper.setPayslipSQLite(response,getActivity(),isDelete);

                    // In org.json, JSONObject.NULL equals null, so a JSON null DownloadEntity
                    // skips the footer check. A missing key throws, the catch swallows it, and
                    // setPayslipData is skipped. A page of exactly recordsPerPage rows adds the
                    // load-more footer.
                    if(!response.get("DownloadEntity").equals(null)) {
                        if (response.getJSONArray("DownloadEntity").length() == recordsPerPage)
                            lstPaySlip.addFooterView(loadMore);
                    }
                    // Rebuilds from the database rather than from the reply, so the list shows
                    // what the store holds after this write.
                    setPayslipData();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // the dialog is only shown for the first page
                if(offset==0)
                    hideDialog(isSwipe);}

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());

                // stopping swipe refresh
                if(offset == 0 )
                    hideDialog(isSwipe);
                // The fragment may be detached when the error arrives; in that case no toast is
                // shown.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        }
        );

        // Same 250000 ms (2500*100) per-attempt timeout and default retry settings as the remarks
        // request.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                2500*100,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        requestQueue.add(jsonObjectReq);
    }

    /**
     * Rebuilds the whole grouped list and a new adapter from the stored payslip rows. Rows are
     * grouped by runs of equal Year in cursor order, so a year that appears in two separate runs
     * becomes two groups. For example, years 2023, 2023, 2022 give group 2023 with 2 rows and
     * group 2022 with 1 row.
     */
    private void setPayslipData(){
        AttachmentDetailsDBHelper db;
        db = new AttachmentDetailsDBHelper(getActivity());

        paySlips = new ArrayList();
        payslipModelList = new ArrayList<>();
        payslipItems = new HashMap<>();
        String previousYear = "",currentYear;
        Cursor cursor;


        cursor = db.fetchDetails("PaySlips","");

        // looping through all rows and grouping them by year
        if (cursor.moveToFirst()) {
            do {
                currentYear = cursor.getString(cursor.getColumnIndexOrThrow("Year"));

                // A change of year closes the previous run into its own single-key map. The first
                // row only records its year, since there is no run to close yet.
                if (previousYear.equals("") || !previousYear.equals(currentYear)) {

                    if (!previousYear.equals("")) {
                        payslipItems = new HashMap<>();
                        payslipItems.put(previousYear, payslipModelList);
                        paySlips.add(payslipItems);
                    }

                    previousYear = currentYear;
                    payslipModelList = new ArrayList<>();
                }

                //Set payslip values
                payslipModel = new PayslipModel(
                        cursor.getString(cursor.getColumnIndexOrThrow("ID")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Month")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Processed_On")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Total")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Code")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Year")),
                        cursor.getString(cursor.getColumnIndexOrThrow("FileName")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Attachment_Modified_On")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Remarks")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Flag")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("IS_DOWNLOADED")),
                        cursor.getString(cursor.getColumnIndexOrThrow("RefId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Is_Reviewed")),
                        cursor.getString(cursor.getColumnIndexOrThrow("IsDirect"))
                );

                //set payslip model
                payslipModelList.add(payslipModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // The last run is never closed inside the loop, so it is added here. With no rows,
        // payslipModelList stays empty and payslipItems stays the empty map made above.
        if(payslipModelList.size() > 0 ) {
             payslipItems = new HashMap<>();
             payslipItems.put(previousYear, payslipModelList);
             paySlips.add(payslipItems);
        }

        // Drops the empty-state header left by the previous build before deciding again, so it is
        // not added twice.
        if(lstPaySlip.getHeaderViewsCount() > 0)
            lstPaySlip.removeHeaderView(noDataFound);

        // An empty map means no rows, so the empty-state header is added and the divider hidden;
        // otherwise the saved divider and height are restored.
        if(payslipItems!=null) {
            if (payslipItems.size() == 0) {
                lstPaySlip.addHeaderView(noDataFound);
                lstPaySlip.setDivider(null);
            } else {
                lstPaySlip.setDivider(listDivider);
                lstPaySlip.setDividerHeight(listDividerHeight);
            }
        }

        // Any load-more footer added while handling the reply is removed here, before the new
        // adapter is set.
        lstPaySlip.removeFooterView(loadMore);

        // A new adapter replaces the old one on every build. The first visible position is read
        // before setAdapter so it can be restored afterwards.
        paySlipAdapter = new PayslipAdapter(this, paySlips);
        int position = lstPaySlip.getFirstVisiblePosition();
        lstPaySlip.setAdapter(paySlipAdapter);

        // Every year group is expanded after each rebuild; any exception from this loop is
        // ignored.
        try {
            for (int i = 0; i < paySlipAdapter.getGroupCount(); i++)
                lstPaySlip.expandGroup(i);
        }catch (Exception e){}

        // Uses the field offset. For later pages it scrolls to one past the previous first visible
        // row; for example, first visible 18 selects position 19 at the top.
        if (offset > 0)
            lstPaySlip.setSelectionFromTop(position + 1, 0);
    }

    /**
     * Shows the progress dialog only if it is not already showing, so overlapping first-page loads
     * don't show it twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Stops the swipe spinner only for swipe loads, and dismisses the progress dialog only if it
     * is showing.
     */
    private void hideDialog(boolean isSwipe) {
        if(isSwipe)
          swipeContainer.setRefreshing(false);
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
