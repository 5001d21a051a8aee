/*
 * Shows the list of downloadable documents. Each load POSTs the employee and device IDs to the
 * fetch endpoint, stores the reply in SQLite, and then rebuilds the list from the local table
 * rather than from the reply. setDocumentData also adds calendar reminders for travel rows that
 * have a From_Date, and passes a key list of dated rows to the reminder store. The first load
 * blocks with a dialog, while resume and pull-to-refresh loads use the swipe spinner; hideDialog
 * ends both. Tapping an attached row starts a file download once the permission check passes.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.AttachmentDetailsDBHelper;
import SQLiteHelper.DownloadsDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.ReminderEventsDbHelper;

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
import android.view.inputmethod.InputMethodManager;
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

import helper.CommonFunctions;
import helper.FileDownload;
import helper.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadsFragment extends Fragment {
    /**
     * Request code passed along with the permission check made on an item tap.
     */
    private static final int PICK_IMAGE = 234;
    private ListView mdownloadsList;
    /**
     * Saved from the layout so the divider can be restored after an empty list has set it to null.
     */
    private Drawable listDivider;
    private int listDividerHeight;
    private ArrayList<DownloadsModel> downloadsItems;
    private DownloadsAdapter adapter;
    private ProgressDialog pDialog;
    private CommonFunctions objCommon;
    private SessionManager session;
    private SwipeRefreshLayout swipeContainer;

    /**
     * The no_data layout, with its action bar hidden; it is added as a list header when there are
     * no rows.
     */
    private View noDataFound;
    AttachmentDetailsDBHelper attachmentDetailsDBHelper;
    MasterDBHelper masterDBHelper;
    ReminderEventsDbHelper reminderEventsDbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloads, container, false);
        objCommon = new CommonFunctions(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        session = new SessionManager(getActivity());
        attachmentDetailsDBHelper = new AttachmentDetailsDBHelper(getActivity());
        masterDBHelper = new MasterDBHelper(getActivity());
        reminderEventsDbHelper = new ReminderEventsDbHelper(getActivity());

        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        noDataFound = inflater1.inflate(R.layout.no_data, null, false);
        LinearLayout actionbar = (LinearLayout) noDataFound.findViewById(R.id.actionBar);
        actionbar.setVisibility(View.GONE);

        mdownloadsList = (ListView) view.findViewById(R.id.downloadsListView);
        listDivider = mdownloadsList.getDivider();
        listDividerHeight = mdownloadsList.getDividerHeight();
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With isSwipe true no dialog is shown, and hideDialog stops the swipe spinner.
                fetchDownloadsData(true);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // On first display onResume also calls fetchDownloadsData(true), so two requests go out;
        // only this one shows the dialog.
        fetchDownloadsData(false); //fetching data for the first time

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard once the fragment's view exists.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void fetchDownloadsData(final boolean isSwipe) {
        // Only non-swipe loads block the screen, with a non-cancelable dialog.
        if (!isSwipe) {
            pDialog.setMessage("Loading..");
            showDialog();
        }

        // A put failure is only logged; the request still goes out with whatever keys were added.
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("Doc_Type", "DOWNLOADS");
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            // There is a problem with your JSON data structure
            e.printStackTrace();
        }

        Log.e("params", params.toString());
        Log.e("url", AppConfig.URL_SERVER + DownloadsContract.Downloads.DOWNLOAD_FETCH_METHOD);

        RequestQueue queue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER + DownloadsContract.Downloads.DOWNLOAD_FETCH_METHOD, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Stores the reply, then setDocumentData reads the rows back, so the
                            // list shows the database contents. Any exception here is logged, and
                            // the dialog is still closed below.
                            new DownloadsDBHelper(getActivity()).setDownloadsSQLite(response, getActivity());
                            setDocumentData();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        hideDialog(isSwipe);
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog(isSwipe);
                // The fragment may already be detached when the error arrives.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        // The value is in milliseconds, so each attempt gets 250 seconds, with Volley's default
        // retry count and backoff multiplier.
        int socketTimeout = 250000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);
        queue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setTitle(getResources().getStringArray(R.array.nav_drawer_items)[3]);
        // The title comes from the fourth nav drawer entry; every resume then reloads without the
        // dialog.
        fetchDownloadsData(true);
    }

    /**
     * Rebuilds the adapter from the local "Downloads" rows and syncs reminders. Each row with a
     * non-empty ID becomes a DownloadsModel with date "" and type "Download".
     */
    private void setDocumentData() {

        AttachmentDetailsDBHelper attachmentDetailsDBHelper = new AttachmentDetailsDBHelper(getActivity());
        ArrayList<DownloadsModel> downloadsArrayList = new ArrayList<>();
        Cursor document_list = attachmentDetailsDBHelper.fetchDetails("Downloads", "");
        // Comma-separated list of quoted keys, each built as Date + Name + FileName; two dated
        // rows give 'k1','k2'.
        String removeEvents = "";
        String Date="";
        String Document_Name="";
        String FileName="";
        if (document_list.moveToFirst()) {
            do {

                // Rows with an empty ID are left out of the list, but the key step below still
                // runs for them.
                if (!document_list.getString(document_list.getColumnIndexOrThrow("ID")).isEmpty()) {
                    DownloadsModel downloadsModel = new DownloadsModel(document_list.getString(document_list.getColumnIndexOrThrow("ID")),
                            document_list.getString(document_list.getColumnIndexOrThrow("Doctype")),
                            document_list.getString(document_list.getColumnIndexOrThrow("Name")),
                            "",
                            "Download",
                            document_list.getString(document_list.getColumnIndexOrThrow("IsExpired")),
                            document_list.getString(document_list.getColumnIndexOrThrow("DocCode")),
                            document_list.getString(document_list.getColumnIndexOrThrow("Flag")),
                            document_list.getString(document_list.getColumnIndexOrThrow("Attachment_Modified_On")),
                            document_list.getInt(document_list.getColumnIndexOrThrow("IS_DOWNLOADED")));

                    downloadsArrayList.add(downloadsModel);
                    // Reminders are added only when the SF_CALEVE_DIS feature check returns false.
                    if (!masterDBHelper.fetchFeature("SF_CALEVE_DIS")){
                        try {
                            if (!document_list.getString(document_list.getColumnIndexOrThrow("From_Date")).equals("")) {
                                // This pattern is passed to CommonFunctions.convertDateFormat
                                // together with the stored From_Date; any failure in this block is
                                // caught and only logged.
                                SimpleDateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
                                Date = CommonFunctions.convertDateFormat(document_list.getString(document_list.getColumnIndexOrThrow("From_Date")), serverFormat);
                                Document_Name = document_list.getString(document_list.getColumnIndexOrThrow("Name"));
                                FileName = document_list.getString(document_list.getColumnIndexOrThrow("FileName"));
                                // Only rows whose DocCode is exactly "TRAVEL" get a reminder, and
                                // only when calendar saving is on in the session.
                                if (document_list.getString(document_list.getColumnIndexOrThrow("DocCode")).equals("TRAVEL") && session.getSaveCalendarEvents()) {
                                    objCommon.addReminder("DOWNLOADS", Date, Document_Name, FileName);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Builds the key from Date, Document_Name and FileName as last set in the
                    // reminder block above; errors here are silently skipped.
                    if (!document_list.getString(document_list.getColumnIndexOrThrow("From_Date")).equals("")) {
                        if(removeEvents.equals("")){
                            removeEvents = "'"+Date + Document_Name + FileName+"'";
                        }else{
                            removeEvents = removeEvents+","+"'"+Date + Document_Name + FileName+"'";
                        }
                    }
                } catch (Exception e) {
                }
            } while (document_list.moveToNext());
        }
        document_list.close();
        attachmentDetailsDBHelper.close();

        // getCount includes header views, so this removes the no-data header left by an earlier
        // load before deciding again.
        if (mdownloadsList.getCount() > 0) {
            mdownloadsList.removeHeaderView(noDataFound);
        }
        if (downloadsArrayList.size() == 0) {
            mdownloadsList.addHeaderView(noDataFound);
            // The divider is hidden while only the header shows, and restored from the saved
            // values otherwise.
            mdownloadsList.setDivider(null);
        } else {
            mdownloadsList.setDivider(listDivider);
            mdownloadsList.setDividerHeight(listDividerHeight);
        }
        // The key list goes to the reminder store under "DOWNLOADS", even when it is empty.
        reminderEventsDbHelper.deleteReminders("DOWNLOADS",removeEvents);
        // Each load creates a new adapter that replaces the old one.
        adapter = new DownloadsAdapter(getActivity(), downloadsArrayList);
        mdownloadsList.setAdapter(adapter);
        mdownloadsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonFunctions.checkAndRequestPermissions(getActivity(), "android.permission.READ_MEDIA_IMAGES", PICK_IMAGE)) {
                    // Uses the ListView's own adapter, which accounts for the header offset. The
                    // header row has no data item, so getItem returns null for it and the tap is
                    // ignored.
                    DownloadsModel downloadsModel = (DownloadsModel) parent.getAdapter().getItem(position);
                    if (downloadsModel != null) {
                        // Only attachments flagged "Y" are downloaded; the document type, ID and
                        // modified time are handed to FileDownload.
                        if (downloadsModel.getIsAttach().trim().matches("Y")) {
                            FileDownload fileDownload = new FileDownload(getActivity(), downloadsModel.getDocumentName());
                            fileDownload.ToFileDownload("DOWNLOADS", downloadsModel.getDocumentType(), downloadsModel.getDocumentID(), downloadsModel.getModifiedOn(), "", "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Skips show when the dialog is already visible, so overlapping loads do not reopen it.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Called on both success and error; it dismisses the dialog if it is shown and, for swipe
     * loads, stops the spinner.
     */
    private void hideDialog(boolean isSwipe) {
        if (isSwipe) {
            swipeContainer.setRefreshing(false);
        }
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
