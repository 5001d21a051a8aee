/*
 * Loads, shows and acts on the employee's notifications in a ListView it is handed, although the
 * class itself is not a Fragment. fetchNotificationData posts a page request, writes the response
 * into SQLite through MyNotificationsDBHelper, then rebuilds the list from the whole table in
 * getData, so the screen always shows the stored rows, even after a network error.
 * updNotificationData reports one notification to the server, marks it locally, then
 * pageNavigation moves HomeActivity to the screen matching the message type. pageNo is shared
 * between the fetch and getData to decide whether to keep the scroll position.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MyNotificationsDBHelper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import helper.BottomSheetFragment;
import helper.CommonFunctions;
import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment implements MyNotificationsAdapter.ClickListeners {


    /**
     * Rebuilt on every getData call, with this object as its click listener.
     */
    private MyNotificationsAdapter adapter;
    private ArrayList<MyNotificationsModel> notificationsItems;
    Context mContext;
    SessionManager sessionManager;
    /**
     * Offset of the most recent fetch; getData treats any value above 0 as a later page and
     * restores the scroll position.
     */
    int pageNo;
    /**
     * Footer view added to the list when a response holds a full page of entries.
     */
    View loadMore;
    private ListView mnotificationsList;
    private CommonFunctions objCommon;
    FragmentManager fragmentManager;

    /**
     * The context is also cast to HomeActivity in updNotificationData and pageNavigation, so those
     * paths need that activity. fragmentManager is used only to show the bottom sheet.
     */
    public NotificationFragment (Context context , ListView mnotificationsList, View loadMore, FragmentManager fragmentManager) {
        mContext = context;
        sessionManager = new SessionManager(mContext);
        this.mnotificationsList = mnotificationsList;
        objCommon = new CommonFunctions(mContext);
        this.loadMore = loadMore;
        this.fragmentManager = fragmentManager;
    }


    public void fetchNotificationData(final int offset, int size, final boolean isSwipe, final SwipeRefreshLayout swipeContainer)
    {
        // Stored before the request is sent, so getData, which runs later from either callback,
        // knows which page this was.
        pageNo = offset;
        // All four values are sent as strings, with offset and size taken straight from the
        // caller, e.g. offset 20 and size 20 for the second page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonObject.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));
            jsonObject.put("Offset", String.valueOf(offset));
            jsonObject.put("Rows", String.valueOf(size));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //log purpose
        Log.d("params", jsonObject.toString());
        Log.d("url", AppConfig.URL_SERVER + "Notification/FetchNotificationDetails");
        final RequestQueue mRequestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER +"Notification/FetchNotificationDetails",jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Parsing errors are only printed; isAutenticate still receives the
                            // response and the spinner is still stopped.
                            setNotificationData(response,offset);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        objCommon.isAutenticate(response);
                        if (isSwipe) {
                            swipeContainer.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // On failure the list is rebuilt from the rows already in SQLite, so earlier data
                // stays visible.
                getData();
                Toast.makeText(mContext, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                if (isSwipe) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses a 250000 ms timeout with Volley's default retry count and backoff, and goes
        // straight to the shared queue.
        mRequestQueue.add(jsonObjReq);

    }

    private void setNotificationData(JSONObject response, int offset) {
        MyNotificationsDBHelper myNotificationsDBHelper = new MyNotificationsDBHelper(mContext);
        // For any offset above 0, isDelete is cleared before setMyNotifications runs, so later
        // pages are written with that flag off; the first page keeps the helper's own value.
        if(offset > 0){
            myNotificationsDBHelper.isDelete = false;
        }
        myNotificationsDBHelper.setMyNotifications(response, mContext);
        try {
            // JSONObject.NULL equals null in org.json, so a JSON null is skipped; a missing key
            // throws, is caught, and getData still runs.
            if (!response.get("NotificationEntity").equals(null)) {
                JSONArray array = response.getJSONArray("NotificationEntity");
                // Exactly 20 entries, one full page, adds the loadMore footer.
                if(array.length() == 20){
                    mnotificationsList.addFooterView(loadMore);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The display always comes from the database rather than the response, so stored rows from
        // earlier pages appear together with the new ones.
        getData();

    }

    private void getData() {
        notificationsItems = new ArrayList<>();
        MyNotificationsDBHelper myNotificationsDBHelper = new MyNotificationsDBHelper(mContext);
        SQLiteDatabase db = myNotificationsDBHelper.getReadableDatabase();
        // The selection skips rows whose Id is empty or NULL, since <> against NULL is never true
        // in SQLite. With no ORDER BY, rows come back in whatever order SQLite returns them.
        Cursor c = db.query("NotificationEntity", new String[] {"_id","Id","Alert_Created_On","MSG_TYPE", "MSG_HEADER","MSG_CONTENT",
                "MSG_PUSH_STATUS", "MSG_READ_STATUS", "DURATION", "Timestamp"}, "Id" + " <> ? ", new String[] { "" },null, null, null);
        c.moveToFirst();
        if (c.moveToFirst()){
            do {
                // Columns are looked up by name, so getColumnIndexOrThrow fails if the table lacks
                // one; Timestamp is read as a long and the rest as strings.
                notificationsItems.add(new MyNotificationsModel(c.getString(c.getColumnIndexOrThrow("Id")),
                        c.getString(c.getColumnIndexOrThrow("MSG_HEADER")),
                        c.getString(c.getColumnIndexOrThrow("MSG_CONTENT")),
                        c.getString(c.getColumnIndexOrThrow("DURATION")),
                        c.getString(c.getColumnIndexOrThrow("MSG_READ_STATUS")),
                        c.getString(c.getColumnIndexOrThrow("MSG_TYPE")),
                        c.getLong(c.getColumnIndexOrThrow("Timestamp"))));
            }
            while(c.moveToNext());
        }
        // The cursor and helper are closed once every row has been read into notificationsItems.
        c.close();
        myNotificationsDBHelper.close();
        // Passing this as the listener routes each row's more action to onMoreClick.
        adapter = new MyNotificationsAdapter(mContext, notificationsItems, this);
        mnotificationsList.removeFooterView(loadMore);
        int index = mnotificationsList.getFirstVisiblePosition();
        // index is read before setAdapter because a new adapter puts the list back at the top; for
        // later pages the lines below then bring row index + 1 to the top, e.g. first visible row
        // 14 leaves row 15 at the top.
        mnotificationsList.setAdapter(adapter);
        // Scroll to right position
        if(pageNo > 0)
            mnotificationsList.setSelectionFromTop(index + 1, 0);
    }

    /**
     * Tells the server that a notification was opened. Only on success are the local row updated,
     * the screen changed and the count refreshed; on error the user sees a toast and stays on the
     * list.
     */
    public void updNotificationData(final int NotificationId, final String msgtype, final long notificationDate)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NotificationId", String.valueOf(NotificationId));
            jsonObject.put("EmpId", String.valueOf(sessionManager.getEmpID()));
            jsonObject.put("DeviceId", String.valueOf(sessionManager.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("url", AppConfig.URL_SERVER + "Notification/UpdateNotification");
        Log.d("params", jsonObject.toString());
        final RequestQueue mRequestQueue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER +"Notification/UpdateNotification",jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            MyNotificationsDBHelper myNotificationsDBHelper = new MyNotificationsDBHelper(mContext);
                            // The local row is updated before navigation, so the list is already
                            // marked when the user comes back.
                            myNotificationsDBHelper.updateNotifications(String.valueOf(NotificationId));
                            pageNavigation(msgtype, notificationDate);
                            ((HomeActivity)mContext).fetchNotificationCount();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // isAutenticate runs after navigation, even when the block above threw.
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(mContext, AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonObjReq);
    }

    /**
     * Maps a message type to a HomeActivity screen index, e.g. TRAININGS sets notificationPage to
     * TRAININGS and calls displayView(3). The fields are set before displayView so the new screen
     * can read where it came from. Matching is exact and case-sensitive (BankAccounts is mixed
     * case), unknown types do nothing, and a null page throws on equals.
     */
    public void pageNavigation(String page, long notificationDate){

        // DOCUMENTS switches to screen 10 without setting fromNotification, notificationPage or
        // notificationDate.
        if(page.equals("DOCUMENTS")){
            ((HomeActivity) mContext).displayView(10);
        }else if(page.equals("PLAN") || (page.equals("DOA"))){
            // PLAN and DOA both open screen 2, and both record PLAN as the page.
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "PLAN";
            hv.notificationDate = notificationDate;
            hv.displayView(2);
        }else if(page.equals("TRAININGS")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "TRAININGS";
            hv.notificationDate = notificationDate;
            hv.displayView(3);
        }else if(page.equals("DOWNLOADS")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "DOWNLOADS";
            hv.notificationDate = notificationDate;
            hv.displayView(4);
        }else if(page.equals("PAYSLIP")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "PAYSLIP";
            hv.notificationDate = notificationDate;
            hv.displayView(6);
        }else if(page.equals("EXPENSE")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "EXPENSE";
            hv.notificationDate = notificationDate;
            hv.displayView(5);
        }else if(page.equals("CHAT")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "CHAT";
            hv.notificationDate = notificationDate;
            hv.displayView(11);
        }else if(page.equals("PROFILE")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "PROFILE";
            hv.notificationDate = notificationDate;
            hv.displayView(1);
        }else if(page.equals("BankAccounts")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "BankAccounts";
            hv.notificationDate = notificationDate;
            hv.displayView(8);
        }else if(page.equals("ALLOTMENT")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "ALLOTMENT";
            hv.notificationDate = notificationDate;
            hv.displayView(7);
        }
        else if(page.equals("FEEDBACK")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "FEEDBACK";
            hv.notificationDate = notificationDate;
            hv.displayView(13);
        }
        else if(page.equals("QDMS")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "QDMS";
            hv.notificationDate = notificationDate;
            hv.displayView(18);
        }
        else if(page.equals("PSF")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "PSF";
            hv.notificationDate = notificationDate;
            hv.displayView(19);
        }
        else if(page.equals("NEWS")){
            HomeActivity hv = (HomeActivity) mContext;
            hv.fromNotification = true;
            hv.notificationPage = "NEWS";
            hv.notificationDate = notificationDate;
            hv.displayView(12);
        }
    }

    @Override
    public void onMoreClick(String heading, String content) {
        // Adapter callback for a row's expanded text, shown in a bottom sheet with the given
        // heading and content.
        openBottomSheet(heading, content);
    }

    private void openBottomSheet(String heading, String content){
        BottomSheetFragment bottomSheetFragment = BottomSheetFragment.newInstance(heading, content);
        // Shown on the fragmentManager passed to the constructor, under the tag TAG.
        bottomSheetFragment.show(fragmentManager, "TAG");
    }
}
