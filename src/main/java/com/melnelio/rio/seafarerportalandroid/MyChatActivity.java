/*
 * Shows one chat conversation with the contact whose Id, Name and Role arrive in the launching
 * intent, and lets the user send messages to that contact. Every refresh of the list follows the
 * same path: fetchChatData or saveChatData posts a JSON body through Volley, the success listener
 * hands the reply to setChartData, which stores it through MyChatDBHelper and then calls getSQLite
 * to rebuild the ListView from the local table. A failed fetch also calls getSQLite, so rows
 * stored earlier stay visible offline. The pageNo field is shared by the scroll listener, the
 * swipe listener, setChartData and getSQLite, so the counter must be updated before the fetch that
 * depends on it.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.MyChatDBHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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

public class MyChatActivity extends AppCompatActivity {
    private CommonFunctions objCommon;
    private ProgressDialog pDialog;
    private SessionManager session;
    private ListView mchatsList;
    private MyChatsAdapter adapter;
    private View loadMore;
    private ArrayList<MyChatsModel> chatsItems;
    /**
     * Contact id read from the "Id" extra; sent as "Id" when fetching and as "ToUserId" when
     * saving.
     */
    int id;
    /**
     * Zero-based page counter, reset to 0 by a swipe and incremented by the top-of-list scroll.
     * setChartData and getSQLite read this field, not the fetchChatData parameter of the same
     * name.
     */
    int pageNo = 0;
    /**
     * Page size sent as "Rows" with every fetch.
     */
    int recordsPerPage = 20;
    private long notificationDate = 0;
    private String name;
    private String role;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Set by setFocusToMessage when the message box takes focus; the options menu passes an empty
     * id.
     */
    private String ChatID="";
    EditText txtMessage;
    MasterDBHelper masterDBHelper;
    /**
     * Endpoint path chosen again on each send by the feature check in saveChatData.
     */
    String insertChatURL;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mychats);

        setTitle(name + "," + role);
        objCommon = new CommonFunctions(getApplicationContext());
        session=new SessionManager(this);
        pDialog = new ProgressDialog(this);
        masterDBHelper=new MasterDBHelper(this);
        pDialog.setCancelable(false);

        // The action bar colour follows the session's on-board flag: theme_onboard when true,
        // color_primary otherwise.
        ActionBar barColor = getSupportActionBar();
        if(session.getIsOnBoard())
            barColor.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        else
            barColor.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));

        mchatsList=(ListView) findViewById(R.id.list_view_messages);
        pageNo = 0;
        LayoutInflater inflater = (LayoutInflater)this.getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The load_more view is inflated once and reused: it is added as a footer while an older
        // page is requested and removed again in getSQLite after the list is rebuilt.
        loadMore = inflater.inflate(R.layout.load_more, null, false);

        Bundle extras = getIntent().getExtras();
        // id must be set before the first fetch below because it goes into the request body.
        id = extras.getInt("Id");
        name = extras.getString("Name");
        role = extras.getString("Role");

        boolean fromNotification = extras.getBoolean("fromNotification");
        if (fromNotification) {
            // notificationDate keeps its default of 0 unless the activity was opened from a
            // notification.
            notificationDate = extras.getLong("notificationDate");
        }
        // First page load. isSwipe true skips the blocking dialog in fetchChatData and lets
        // hideDialog stop the swipe spinner; isDelete true is passed on to MyChatDBHelper.
        fetchChatData(true, pageNo, true);

        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0, so getSQLite does not reposition the list
                // afterwards.
                pageNo = 0;
                mchatsList.removeHeaderView(loadMore);
                fetchChatData(true, pageNo, true);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        TextView txtSend = (TextView) findViewById(R.id.txtSend);
        txtMessage=(EditText)findViewById(R.id.txtMessage);
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-blank text is sent; the untrimmed text is what gets posted, and the box
                // is cleared at once without waiting for the server reply.
                if (!txtMessage.getText().toString().trim().equals(null) && !txtMessage.getText().toString().trim().equals("") && !(txtMessage.getText().toString().trim().isEmpty())) {
                    saveChatData(txtMessage.getText().toString());
                    txtMessage.setText("");
                }
            }
        });

        ChatID="";
        // Paging is driven by scroll-state changes, not by onScroll, so the check runs when the
        // user starts, flings or stops scrolling.
        mchatsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int first = view.getFirstVisiblePosition();
                int last = view.getLastVisiblePosition();
                int count = view.getChildCount();
                // Load the next page once the top of the list is reached
                if (first == 0) {
                    // The older page is requested only when CommonFunctions.getRemainder accepts
                    // the current row count, which includes any header or footer views. pageNo is
                    // incremented before the call so setChartData and getSQLite see the new page.
                    if (CommonFunctions.getRemainder(mchatsList.getCount()) == true) {
                        mchatsList.addFooterView(loadMore);
                        fetchChatData(false, ++pageNo, false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Do nothing
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the activity.
                finish();
                return true;
            case R.id.notification:
                // The notification menu item focuses the message box addressed to "Crew Officer"
                // with an empty chat id.
                setFocusToMessage("Crew Officer","");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setFocusToMessage(String sendTo, String ChatID)
    {
        txtMessage.setText("");
        // The text is cleared in any case, but the hint, ChatID and soft keyboard change only if
        // focus was actually granted.
        if(txtMessage.requestFocus())
        {
            txtMessage.setHint("Chat to "+sendTo);
            this.ChatID =ChatID;
            InputMethodManager inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(txtMessage, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the title with the contact name alone each time the activity resumes.
        setTitle(name);
    }



    private void saveChatData(String strMessage)
    {
        pDialog.setMessage("Saving..");
        showDialog();

        // JSON Object
        JSONObject obj = new JSONObject();
        try {
            // Every value is sent as a string, the numeric ids included.
            obj.put("EmpId", String.valueOf(session.getEmpID()));
            obj.put("Message", strMessage);
            obj.put("DeviceId", String.valueOf(session.getDeviceID()));
            obj.put("ToUserId", String.valueOf(id));

        } catch (JSONException err) {
            err.printStackTrace();
        }

        Log.i("ex array", obj.toString());
        // The SF_CHAT_NOTFY_ENABLE feature, looked up through MasterDBHelper, picks
        // CHAT_SAVE_NEW_METHOD over CHAT_SAVE_OLD_METHOD; either path is appended to
        // AppConfig.URL_SERVER.
        if (masterDBHelper.fetchFeature("SF_CHAT_NOTFY_ENABLE"))
        {
            insertChatURL= MyChatsContract.MyChats.CHAT_SAVE_NEW_METHOD;
        }
        else
        {
            insertChatURL= MyChatsContract.MyChats.CHAT_SAVE_OLD_METHOD;
        }

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + insertChatURL, obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The reply to a send is stored and shown in the same way as a fetched
                            // page, with isDelete true.
                            setChartData(response, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissing the dialog and the authentication check run whether or not
                        // storing the reply succeeded.
                        hideDialog(false);
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // hide the progress dialog
                hideDialog(false);
                // Any Volley error, a timeout included, is reported with the same
                // AppConfig.NO_INTERNET text.
                Toast.makeText(getApplicationContext(),
                        AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        // Each attempt may take up to 250000 ms (250 seconds), with Volley's default retry count
        // and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjReq);
    }

    /**
     * Requests one page of the conversation. isSwipe decides whether hideDialog also stops the
     * swipe spinner, and isDelete is passed on to setMyChatSQLite. The pageNo parameter shadows
     * the field and fills "Offset": for example, page 2 sends Offset "2" with Rows "20".
     */
    private void fetchChatData(final boolean isSwipe, final int pageNo, final boolean isDelete)
    {
        // The blocking dialog is used only for a page-0 load that is not a swipe; later pages show
        // the load_more footer instead.
        if(pageNo==0 && !isSwipe) {
            pDialog.setMessage("Loading..");
            showDialog();
        }
        // JSON Object
        JSONObject obj = new JSONObject();
        try {
            obj.put("EmpId", String.valueOf(session.getEmpID()));
            obj.put("OPR_TYPE", "MSG");
            obj.put("Id", String.valueOf(id));
            obj.put("Offset", String.valueOf(pageNo));
            obj.put("Rows", String.valueOf(recordsPerPage));
            obj.put("DeviceId", String.valueOf(session.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params ",obj.toString());
        Log.d("url ",AppConfig.URL_SERVER + MyChatsContract.MyChats.CHAT_METHOD);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + MyChatsContract.MyChats.CHAT_METHOD, obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            setChartData(response,isDelete);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only page-0 loads can have opened a dialog or spinner, so only they
                        // close one.
                        if(pageNo==0)
                            hideDialog(isSwipe);
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // On failure the list is rebuilt from whatever rows are already stored locally.
                getSQLite();
                if(pageNo==0)
                    hideDialog(isSwipe);
                Toast.makeText(getApplicationContext(),
                        AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjReq);
    }
    /**
     * Stores a server reply through a new MyChatDBHelper and then redraws the list from the table.
     * For later pages (field pageNo above 0) the helper's isDelete flag is set to false before
     * storing. Any exception is printed and swallowed, which leaves the list as it was.
     */
    private void setChartData(JSONObject response,boolean isDelete)
    {
        try {
            MyChatDBHelper db = new MyChatDBHelper(getApplicationContext());
            if(pageNo> 0){
                db.isDelete=false;
            }
            db.setMyChatSQLite(response, getApplicationContext(),isDelete);
            getSQLite();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds chatsItems and a new adapter from every stored row whose Chat_Id is not empty,
     * highest _ID first. When an older page was added, it then restores the scroll position.
     */
    private void getSQLite()
    {
        Cursor cursor;
        MyChatDBHelper mDbHelper = new MyChatDBHelper(getApplicationContext());

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                MyChatsContract.MyChats._ID,
                MyChatsContract.MyChats.COLUMN_NAME_CHAT_ID,
                MyChatsContract.MyChats.COLUMN_NAME_USER,
                MyChatsContract.MyChats.COLUMN_NAME_MESSAGE,
                MyChatsContract.MyChats.COLUMN_NAME_CHAT_CREATED_ON,
                MyChatsContract.MyChats.COLUMN_NAME_IS_MOBILE
        };

        // How you WANT the results sorted in the resulting Cursor
        String sortOrder =
                MyChatsContract.MyChats._ID + " DESC";

        // Filter results WHERE Chat_Id is not empty
        String selection = MyChatsContract.MyChats.COLUMN_NAME_CHAT_ID + " <> ? ";

        String[] selectionArgs = {""};

        cursor = db.query(
                MyChatsContract.MyChats.TABLE_NAME,  // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                sortOrder                 // The sort order
        );

        cursor.moveToFirst();
        chatsItems = new ArrayList<MyChatsModel>();

        // moveToFirst returns false on an empty result, which leaves chatsItems empty and the list
        // blank.
        if (cursor.moveToFirst()) {
            do {
                chatsItems.add(new MyChatsModel(
                        cursor.getString(cursor.getColumnIndexOrThrow(MyChatsContract.MyChats.COLUMN_NAME_CHAT_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MyChatsContract.MyChats.COLUMN_NAME_USER)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MyChatsContract.MyChats.COLUMN_NAME_MESSAGE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MyChatsContract.MyChats.COLUMN_NAME_CHAT_CREATED_ON)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MyChatsContract.MyChats.COLUMN_NAME_IS_MOBILE))));
            }while (cursor.moveToNext());
        }
        cursor.close();
        mDbHelper.close();

        int position;
        // The first visible position is read before the adapter is replaced, because setAdapter
        // resets the scroll.
        position = mchatsList.getFirstVisiblePosition();
        adapter = new MyChatsAdapter(getApplicationContext(), chatsItems);
        mchatsList.setAdapter(adapter);
        // Removing the footer after the new adapter is set ends the load_more indicator.
        mchatsList.removeFooterView(loadMore);
        mchatsList.setAdapter(adapter);
        // For page 1 and later the view moves to one row below the position that was first visible
        // before the rebuild; for example, position 0 becomes row 1 at the top edge.
        if (pageNo > 0)
            mchatsList.setSelectionFromTop(position + 1, 0);
    }

    /* Display progress dialog */
    private void showDialog() {
        // The isShowing check keeps show from being called twice when requests overlap.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /* hide progress dialog */
    private void hideDialog(boolean isSwipe) {
        // isSwipe true also ends the swipe spinner; the dialog is dismissed only if it is showing.
        if(isSwipe)
            swipeContainer.setRefreshing(false);
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
