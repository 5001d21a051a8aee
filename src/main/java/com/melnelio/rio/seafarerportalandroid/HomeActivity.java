/*
 * Main screen shown after login. It hosts two drawers: a start drawer whose rows displayView turns
 * into fragments, dialogs or other activities, and an end drawer whose notification list is loaded
 * through a NotificationFragment. onCreate builds the drawer header and, when the launching intent
 * came from a notification, opens the page that notification names. Each onResume registers a
 * receiver for the "notifications" action and starts a set of Volley POSTs whose responses go into
 * SQLite helpers and SessionManager. The feature-flag response chains to notification settings and
 * then to reminders, which become exact AlarmManager alarms aimed at AlarmReceiver. The drawer
 * header, toolbar colour and badges read their values back from those stores, and the shared
 * fields (menuPosition, Offset, mNotifCount, isPost) connect the callbacks.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.CountryStateDBHelper;
import SQLiteHelper.ImageDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.MyProfileDBHelper;
import SQLiteHelper.NotificationDbHelper;
import SQLiteHelper.PlannedVoyageDBHelper;
import SQLiteHelper.ReminderListHelper;
import SQLiteHelper.SpinnerDBHelper;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.AlarmReceiver;
import helper.BottomSheetFragment;
import helper.CommonFunctions;
import helper.CommonPosts;
import helper.JsonUTF8Request;
import helper.SessionManager;
import helper.ShareActivity;
import helper.TopExceptionHandler;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are assigned once in onCreate, menuSlider or menuNotification, and are then read
 * from Volley callbacks, which are delivered on the main thread. Each field must be set before the
 * first request that uses it can complete.
 */
public class HomeActivity extends AppCompatActivity {

    /*Start of Variable Declaration*/

    private DrawerLayout mDrawerLayout;
    /**
     * The start drawer list. Its header row sits at list position 0, so menu row i is at position
     * i + 1, and that position is what gets passed to displayView.
     */
    private ListView mDrawerList = null;
    /**
     * The end drawer list. Its rows are filled by notificationFragment, and menuNotification gives
     * it a non-selectable header and a paging scroll listener.
     */
    private ListView mNotificationList = null;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    /**
     * The title currently shown. setToolBarColor compares it with nav titles 0 and 1 to pick the
     * toolbar colour, and onBackPressed compares the action bar title with nav title 1 to decide
     * whether to finish.
     */
    private CharSequence mTitle;
    /**
     * Index k holds the title of displayView position k + 1. For example, position 2 (the planned
     * voyage fragment) uses navMenuTitles[1].
     */
    private String[] navMenuTitles;
    /**
     * Read only in menuSlider's item loop and recycled straight after it, so it must not be read
     * later.
     */
    private TypedArray navMenuIcons;

    private ArrayList<NavDrawerItem> navDrawerItems;
    AppConfig appConfig;
    private CommonFunctions objCommon;

    private SessionManager session;
    CircleImageView imgProfile;
    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    static final String TAG = "GCM Demo";
    MyProfileDBHelper mprofileDbHelper;
    NotificationDbHelper notificationDbHelper;
    PlannedVoyageDBHelper plannedVoyageDBHelper;
    SpinnerDBHelper spinnerDbHelper;
    CountryStateDBHelper countryStateDBHelper;
    Toolbar toolBarView;

    private BottomSheetFragment bottomSheetFragment;
    private NavDrawerListAdapter adapter;

    /**
     * Used as the request code for the CAMERA permission request in onCreate, and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PICK_IMAGE = 234;

    TextView txtOnBoard;
    private TextView txtRank;
    private static final int GET_CALENDAR = 567;



    /**
     * On-board switch in the drawer header. Its listener posts the new mode to the server unless
     * isPost is false.
     */
    SwitchCompat swtOnBoard;

    ViewGroup headerView;
    private ProgressDialog pDialog;

    private TextView txtDate, txtDOA, txtDOAtext;

    DatePickerDialog.OnDateSetListener date;
    /**
     * The DOA edit popup. It is built once in menuSlider and reconfigured and shown again by
     * showDatePopUp. Inner listeners write HomeActivity.this.dialog to tell it apart from their
     * DialogInterface parameter.
     */
    Dialog dialog;
    Calendar calendar;
    private Button btnOk, btnClear;
    /**
     * notificationPage, fromNotification and notificationDate are set by pageNavigation from the
     * launch extras. displayView copies them into the new fragment's arguments and then clears
     * them, so they reach only the next page opened.
     */
    public String notificationPage;
    public boolean fromNotification = false;
    public long notificationDate = 0L;
    private EditText edtRemarks;
    private DatePicker datePicker;
    private DateFormat dateFormat;
    /**
     * Filled from MyProfileDBHelper.getDOA. Indices 0–2 are the day, month and year, index 3 is
     * the remark shown in edtRemarks, and index 4 is the text shown in txtRank.
     */
    private ArrayList<String> doaData;
    private ImageView imgDoaEdit;
    boolean singeltonVariable;
    DocumentsModel documentsModel;
    List<NotificationModel> notificationModelArrayList;
    boolean firstNotification;

    ActionBar actionBar;
    ReminderListHelper reminderListHelper;
    /**
     * Badge text view inside the custom action view. It is looked up again each time
     * onCreateOptionsMenu runs.
     */
    TextView notifCount;
    String count;
    LinearLayout linOnBoard, linEditDoA;
    Window window;
    private View loadMore;
    NotificationFragment notificationFragment;
    /**
     * When false, the on-board switch listener skips saving and posting.
     * toggleUnChangeAndShowAlert clears it while it flips the switch back, so the revert does not
     * send another request.
     */
    boolean isPost = true;
    /**
     * The last position passed to displayView. checkDeviceNotify replays it after a mode switch,
     * and setToolBarColor checks it for positions 9 and 11.
     */
    int menuPosition = 1;
    MasterDBHelper masterDBHelper;

    /**
     * Version string and internal-update flag sent by fetchUpdateNotification. They are recomputed
     * from the session on every call.
     */
    String mAppVersion = "", isInternalUpdate = "N";
    SwipeRefreshLayout swipeContainer;
    PendingIntent pendingIntent;

    /**
     * Unread count shown on the action bar badge and on the launcher icon through ShortcutBadger.
     */
    int mNotifCount = 0;
    /**
     * Page size and page index for notification paging. The scroll listener increments Offset
     * before asking for the next page of `rows` items.
     */
    int rows = 20;
    int Offset = 0;


    /*End of Variable Declaration*/

    /* Broadcast receiver */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The count arrives as a string extra. A missing extra gives null, and
            // Integer.parseInt rejects null with the same NumberFormatException as non-numeric
            // text.
            String received = intent.getStringExtra("count");
            int parsedCount;
            try {
                parsedCount = Integer.parseInt(received);
            } catch (NumberFormatException e) {
                // A count that can't be parsed is dropped, and the stored count, badge and list
                // stay unchanged.
                return;
            }
            count = received;
            // The count is saved to the session before the UI update, so fetchNotificationCount
            // and later launches start from the same value.
            session.setNotificationCount(count);
            // setNotifCount reloads the first notification page, rebuilds the options menu and
            // updates the launcher badge.
            setNotifCount(parsedCount);
            ShortcutBadger.applyCount(HomeActivity.this, parsedCount);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before any other setup, so an exception thrown later in onCreate or in any
        // callback goes to TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

        // The app locale is forced to English before the layout is inflated. Locale.setDefault
        // also affects every SimpleDateFormat built without a locale, so the "dd-MMM-yyyy" and
        // "ddMMMyyyy" patterns used later format and parse English month abbreviations.
        Resources res = getApplicationContext().getResources();
        Locale loc = new Locale("en");
        Locale.setDefault(loc);
        Configuration config = new Configuration();
        config.locale = loc;
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Created before setContentView and menuSlider because fetchCurrency and setMenuListHeader
        // read feature flags through it.
        masterDBHelper = new MasterDBHelper(getApplicationContext());

        setContentView(R.layout.home);

        objCommon = new CommonFunctions(this);
        session = new SessionManager(this);
        appConfig = new AppConfig(getApplicationContext());

        plannedVoyageDBHelper = new PlannedVoyageDBHelper(this);
        documentsModel = new DocumentsModel();


        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
        singeltonVariable = false;
        firstNotification = false;
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // Inflated with the list as parent so it gets layout params, but not attached. menuSlider
        // adds it as the list header.
        headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.menu_header, mDrawerList, false);

        CommonPosts.fetchCurrency(getApplicationContext(), masterDBHelper);

        // menuSlider indirectly assigns mprofileDbHelper (setMenuListHeader calls setDoA, which
        // creates it), and it reads profile data through it, so it works even though this activity
        // assigns the helper itself only a few lines later.
        menuSlider();
        // Creates notificationFragment. setNotifCount and the broadcast receiver depend on it, so
        // it must exist before onResume registers the receiver.
        menuNotification();

        createFolders();

        toolBarView = (Toolbar) findViewById(R.id.toolbar);
        mprofileDbHelper = new MyProfileDBHelper(getApplicationContext());
        spinnerDbHelper = new SpinnerDBHelper(getApplicationContext());
        countryStateDBHelper = new CountryStateDBHelper(getApplicationContext());

        // One shared progress dialog for every request. showDialog only shows it when it is not
        // already visible, and it can't be cancelled by the user.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolBarView.bringToFront();


        // A rooted device only triggers a warning popup. Setup carries on either way.
        if (RootUtil.isDeviceRooted()) {
            CommonFunctions.showDeviceRootedPopUp(this);

        }

        // Deletes old log files in the app's log folder. This runs after the locale is forced, so
        // file names parse with English month names.
        checkAndDeleteLogFiles();

        setSupportActionBar(toolBarView);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Closing the drawer puts back the saved page title. Opening it hides the soft keyboard
        // and calls setMenuListHeader so the name, photo, DOA and feature-flagged rows show
        // current stored values.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, // drawerOpened description for accessibility
                R.string.app_name) { // drawerClosed description for accessibility
            public void onDrawerClosed(View view) {
                actionBar.setTitle(mTitle);
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);

                // refresh the menu header so it shows the latest values
                setMenuListHeader(headerView);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The default drawer indicator is switched off and a fixed navigation icon is used
        // instead. Taps on it arrive at onOptionsItemSelected as android.R.id.home.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mDrawerToggle.setHomeAsUpIndicator(R.drawable.navigation);
        mDrawerToggle.syncState();

        // Logged-in users go to a page. On a fresh start that is position 2; after recreation the
        // FragmentManager restores the previous fragment. pageNavigation may then open a
        // notification page, and because displayView posts each replacement with the same delay
        // they run in call order, so the notification page ends up on top.
        if (session.isLoggedIn()) {
            CommonFunctions.checkAndRequestPermissions(this, android.Manifest.permission.CAMERA, PICK_IMAGE);
            // on first launch show the planned voyage view
            if (savedInstanceState == null) {
                displayView(2);
            }

            pageNavigation();
        } else {
            // Without a login the activity hands off to LoginActivity and finishes. The shortcut
            // code below still runs, because finish() does not return from onCreate.
            Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }

        // Dynamic shortcuts need API 25. Any exception from the shortcut setup is swallowed so it
        // can't stop the activity from starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                Intent emailIntent = new Intent(HomeActivity.this, ShareActivity.class);
                // ShortcutInfo.Builder.setIntent rejects an intent that has no action, so a fixed
                // action string is set here.
                emailIntent.setAction("Send email");

                ShortcutInfo shortcut = new ShortcutInfo.Builder(HomeActivity.this, "compose_email")
                        .setShortLabel("Share log")
                        .setLongLabel("Share log to us")
                        .setDisabledMessage("Report sending is disabled")
                        .setIcon(Icon.createWithResource(HomeActivity.this, R.drawable.ic_share_black_18dp))
                        .setIntent(emailIntent)
                        .build();

                if (shortcutManager != null) {
                    // setDynamicShortcuts replaces the whole dynamic set. Creating the activity
                    // again therefore still leaves exactly this one shortcut.
                    shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut));
                }
            } catch (Exception exception) {

            }

        }

    }

    /**
     * Asks the server for the unread count. The response's "Notification" array is read element by
     * element, each Count is saved to the session and shown, so with several elements the last one
     * wins.
     */
    public void fetchNotificationCount() {

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", session.getDeviceID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Notification/GetNotificationCount");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Notification/GetNotificationCount", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray list = response.getJSONArray("Notification");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject jsonObject = list.getJSONObject(i);
                                session.setNotificationCount(jsonObject.getString("Count"));
                                // The count is saved before it is parsed. A non-numeric value
                                // throws here and the catch leaves the badge as it was, while the
                                // raw string stays in the session.
                                setNotifCount(Integer.valueOf(session.getNotificationCount()));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Placed after the try, so the authentication check runs even when parsing
                        // the list failed.
                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        // The initial timeout is 250000 ms (250 s), with Volley's default retry count and backoff
        // multiplier. The other POSTs in this class use the same policy.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }


    private void pageNavigation() {
        // Notification routing happens only when Play services are available. Otherwise
        // checkPlayServices has already shown a recovery dialog or finished the activity.
        if (checkPlayServices()) {
            if (getIntent().getExtras() != null) {
                Bundle value = getIntent().getExtras();
                // Only extras flagged fromNotification are routed; other extras are ignored here.
                if (value.getBoolean("fromNotification")) {

                    fromNotification = true;
                    notificationPage = value.getString("notificationPage");
                    notificationDate = value.getLong("notificationDate");

                    // Notifications from the server carry an id and are marked read on the server.
                    // Local alarm notifications have no server id, so they skip that call.
                    if (!value.getBoolean("fromLocalNotification"))
                        updNotification(value.getString("notificationId"));


                    // Maps each notification page code to a drawer position. For example, "DOCEXP"
                    // opens position 10 (DocumentsFragment) and "TRNEXP" opens position 3. An
                    // unknown code opens nothing, and the routing fields then stay set until the
                    // next displayView call passes them on and clears them.
                    if (notificationPage.equals("DOCUMENTS") || notificationPage.equals("DOCEXP") || notificationPage.equals("DOCEXP_UPD")) {

                        displayView(10);


                    } else if (notificationPage.equals("PLAN") || notificationPage.equals("DOA") || notificationPage.equals("DOA_UPD") || notificationPage.equals("DOB")) {

                        displayView(2);


                    } else if (notificationPage.equals("TRAININGS") || notificationPage.equals("TRNEXP")) {

                        displayView(3);


                    } else if (notificationPage.equals("DOWNLOADS")) {

                        displayView(4);


                    } else if (notificationPage.equals("PAYSLIP")) {
                        displayView(6);

                    } else if (notificationPage.equals("EXPENSE")) {
                        displayView(5);


                    } else if (notificationPage.equals("CHAT")) {

                        displayView(11);


                    } else if (notificationPage.equals("PROFILE")) {
                        displayView(1);


                    } else if (notificationPage.equals("BankAccounts")) {

                        displayView(8);


                    } else if (notificationPage.equals("ALLOTMENT")) {

                        displayView(7);


                    } else if (notificationPage.equals("FEEDBACK")) {

                        displayView(13);


                    } else if (notificationPage.equals("QDMS")) {
                        displayView(18);

                    } else if (notificationPage.equals("PSF")) {
                        displayView(19);

                    } else if (notificationPage.equals("NEWS")) {

                        displayView(12);


                    }

                }
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }

    }

    /**
     * Marks one notification as read on the server. On success it asks for the count again so the
     * badge reflects the change. No retry policy is set, so this request uses Volley's default
     * timeout instead of the 250 s used elsewhere.
     */
    private void updNotification(String notificationId) {

        JSONObject params = new JSONObject();
        try {
            params.put("NotificationId", notificationId);
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Notification/UpdateNotification", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        objCommon.isAutenticate(response);
                        fetchNotificationCount();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(jsonObjReq);

    }


    @Override
    public void onBackPressed() {

        // Nav title 1 is the title onResume sets and the one position 2 uses, so a back press
        // while that title is showing closes the activity instead of popping fragments.
        String title = String.valueOf(actionBar.getTitle());
        if (title.equals(getResources().getStringArray(R.array.nav_drawer_items)[1])) {
            finish();
            return;
        } else {
            FragmentManager manager = getSupportFragmentManager();
            ArrayList<Fragment> fragmentsList = (ArrayList<Fragment>) manager.getFragments();
            // Each attached fragment is checked in order. A QDMSFragment takes back presses by
            // stepping its gallery back one level; for example, a count of 2 becomes 1 with no
            // pop. Once the count is below 1, the back stack is popped.
            for (int index = 0; index < fragmentsList.size(); index++) {

                if (fragmentsList.get(index) instanceof QDMSFragment) {
                    QDMSFragment qdmsFragment = (QDMSFragment) fragmentsList.get(index);
                    int qdmsBackCount = qdmsFragment.getGalleryCount();

                    if (qdmsBackCount < 1) {
                        manager.popBackStack();
                        return;
                    }

                    qdmsFragment.setBackOfGallery(qdmsBackCount - 1);

                } else {
                    // Every displayView replacement is added to the back stack, so the last
                    // remaining entry is the first page shown. Popping it would leave the
                    // container empty, so the activity finishes instead.
                    if (manager.getBackStackEntryCount() > 1) {
                        manager.popBackStack();

                    } else {

                        finish();
                    }

                }
            }
        }
    }

    /**
     * Passes the clicked view to every attached QDMSFragment through setDataOnClick. Other
     * fragments are not called.
     */
    public void onClickMethod(View view) {
        FragmentManager manager = getSupportFragmentManager();
        ArrayList<Fragment> fragmentsList = (ArrayList<Fragment>) manager.getFragments();
        for (int i = 0; i < fragmentsList.size(); i++) {
            if (fragmentsList.get(i) instanceof QDMSFragment) {
                QDMSFragment qdmsFragment = (QDMSFragment) fragmentsList.get(i);
                qdmsFragment.setDataOnClick(view);
            }

        }

    }

    private void menuSlider() {
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        swtOnBoard = (SwitchCompat) headerView.findViewById(R.id.swtOnBoard);
        txtOnBoard = (TextView) headerView.findViewById(R.id.txtOnBoard);
        txtDOA = (TextView) headerView.findViewById(R.id.txtDOA);
        txtRank = (TextView) headerView.findViewById(R.id.txtRank);
        txtDOAtext = (TextView) headerView.findViewById(R.id.txtDOAtext);
        imgDoaEdit = (ImageView) headerView.findViewById(R.id.imgDoaEdit);
        imgProfile = (CircleImageView) headerView.findViewById(R.id.profile_image);
        // The DOA popup and its views are looked up once here and reused by showDatePopUp.
        dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.setContentView(R.layout.doa_edit_pop_up);


        datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        txtDate = (TextView) dialog.findViewById(R.id.txtDate);
        edtRemarks = (EditText) dialog.findViewById(R.id.edtRemarks);
        btnClear = (Button) dialog.findViewById(R.id.btnClear);
        btnOk = (Button) dialog.findViewById(R.id.btnOk);

        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The header is added as non-selectable, so clicks on it never reach
        // SlideMenuClickListener. It is added before setAdapter because older ListView versions
        // need headers added before the adapter.
        mDrawerList.addHeaderView(headerView, null, false);

        // setDoA runs inside this call and assigns mprofileDbHelper, which getRankAndEmail uses
        // further down.
        setMenuListHeader(headerView);
        navDrawerItems = new ArrayList<NavDrawerItem>();
        // Dates before today can't be picked. The one-second margin keeps the current day at or
        // above the minimum.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

        // The switch is set to the stored mode before its listener is attached, so this initial
        // setChecked posts nothing.
        if (session.getIsOnBoard()) {
            swtOnBoard.setChecked(true);
        } else {
            swtOnBoard.setChecked(false);
        }

        // adding nav drawer items to array
        for (int i = 0; i < navMenuTitles.length; i++) {

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
        }
        // When isPost is true, the new mode is saved, appConfig is rebuilt after the session
        // change, and the change is posted; a failed post flips the switch back.
        // fetchFeatureRequest runs on every change, including the programmatic revert.
        swtOnBoard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPost) {
                    session.setIsOnBoard(isChecked);
                    appConfig = new AppConfig(HomeActivity.this);
                    checkDeviceNotify(isChecked);
                }
                fetchFeatureRequest();

            }
        });

        // Recycle the typed array
        navMenuIcons.recycle();

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        // setting the nav drawer list adapter
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);

        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int Year, int monthofyear, int dayofmonth) {
                calendar.set(Calendar.YEAR, Year);
                calendar.set(Calendar.MONTH, monthofyear);
                calendar.set(Calendar.DAY_OF_MONTH, dayofmonth);
            }
        };

        // The first entry from getRankAndEmail is shown as the rank. An empty list or any other
        // failure leaves the rank blank.
        try {
            ArrayList<String> userDetails = mprofileDbHelper.getRankAndEmail();

            txtRank.setText(userDetails.get(0));
        } catch (Exception ex) {
            txtRank.setText("");
        }

        imgDoaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDatePopUp();


            }
        });


    }

    /**
     * Checks the server for an app update. Depending on the returned status it records the version
     * silently or shows an update dialog whose buttons depend on that status.
     */
    private void fetchUpdateNotification() {

        pDialog.setMessage("Loading...");
        showDialog();
        // Traced through both checks: a stored "" sends Version "1.0.10" with IsInternalUpdate
        // "Y", because the second check overwrites the first branch's "N". A stored "1.0.9" sends
        // "1.0.9" with "Y". A stored "1.0.10" sends "1.0.10" with "N".
        if ("".equals(session.getVersionNo())) {
            mAppVersion = "1.0.10";
            isInternalUpdate = "N";
        } else {
            mAppVersion = session.getVersionNo();
        }

        if ("1.0.10".equals(session.getVersionNo())) {
            isInternalUpdate = "N";

        } else if (!"1.0.10".equals(session.getVersionNo())) {
            isInternalUpdate = "Y";

        }

        JSONObject params = new JSONObject();
        try {
            params.put("DeviceId", session.getDeviceID());
            params.put("Device_Type", "ANDROID");
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("Version", mAppVersion);
            params.put("IsInternalUpdate", isInternalUpdate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("par", params.toString());
        Log.e("url", AppConfig.UPDATE_NOTIFICATION);

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.UPDATE_NOTIFICATION, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("AppUpdateNotification " + response);

                        // The whole response is mapped with Gson, so field names in
                        // UpdateNotificationObj must match the JSON keys.
                        UpdateNotificationObj updateNotificationObj = new Gson().fromJson(response.toString(), UpdateNotificationObj.class);

                        // Nothing is shown unless the common entity's trimmed message is exactly
                        // "Success" and the notification list is present. Only the first entry in
                        // that list is used.
                        if (updateNotificationObj.getCommonentity() != null && updateNotificationObj.getCommonentity().getMessage().trim().equals("Success")) {
                            if (updateNotificationObj.getAppUpdateNotifications() != null) {
                                // Status "I" means the installed build is current. The version is
                                // posted and no dialog appears.
                                if (updateNotificationObj.getAppUpdateNotifications().get(0).getNotifyStatus().trim().equals("I")) {
                                    updateVersionNo();
                                    //is already in latest version.
                                } else {

                                    // The progress dialog is hidden before the update dialog is
                                    // built, so the two never overlap.
                                    CommonFunctions.hideProgressDialog(pDialog);
                                    setThemeColor();
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View dialogView = inflater.inflate(R.layout.custom_alert_update_dialog, null);
                                    builder.setView(dialogView);

                                    TextView tvUpdateAvilable = dialogView.findViewById(R.id.tvUpdateAvilable);

                                    TextView tvUpdate = dialogView.findViewById(R.id.tvUpdate);
                                    AppCompatTextView btnUpdate = dialogView.findViewById(R.id.btnUpdate);
                                    AppCompatTextView btnUpdateCancel = dialogView.findViewById(R.id.btnUpdateCancel);

                                    WebView webViewUpdate = dialogView.findViewById(R.id.webViewUpdate);

                                    final AlertDialog dialog = builder.create();

                                    tvUpdate.setText(updateNotificationObj.getAppUpdateNotifications().get(0).getTitle());
                                    String content = updateNotificationObj.getAppUpdateNotifications().get(0).getReleaseNotes();

                                    // Release notes are HTML. Initial scale 1 with overview mode
                                    // and wide viewport fits wide content to the dialog, and text
                                    // zoom 300 makes the text readable at that scale.
                                    if (content != null) {
                                        getResources().getDimension(R.dimen.min_content_height);
                                        webViewUpdate.setInitialScale(1);
                                        webViewUpdate.getSettings().setJavaScriptEnabled(true);
                                        webViewUpdate.getSettings().setLoadWithOverviewMode(true);
                                        webViewUpdate.getSettings().setUseWideViewPort(true);
                                        webViewUpdate.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                        webViewUpdate.setScrollbarFadingEnabled(false);
                                        webViewUpdate.getSettings().setTextZoom(300);
                                        webViewUpdate.getSettings().setNeedInitialFocus(false);

                                        webViewUpdate.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                    }

                                    // Sets the buttons for each status. "N" shows update and
                                    // cancel, "F" shows update only (with the non-cancellable
                                    // dialog, that leaves the store link as the only way out), and
                                    // "L" shows a single OK button and posts the version. Any
                                    // other status keeps the visibility set in the layout.
                                    switch (updateNotificationObj.getAppUpdateNotifications().get(0).getNotifyStatus().trim()) {
                                        case "N": //Recommended
                                            btnUpdate.setVisibility(View.VISIBLE);
                                            btnUpdateCancel.setVisibility(View.VISIBLE);
                                            break;

                                        case "F": //Forced Update
                                            btnUpdate.setVisibility(View.VISIBLE);
                                            btnUpdateCancel.setVisibility(View.GONE);
                                            break;

                                        case "L": //Versioning

                                            btnUpdate.setVisibility(View.GONE);
                                            btnUpdateCancel.setVisibility(View.VISIBLE);
                                            btnUpdateCancel.setText("OK");
                                            btnUpdateCancel.setBackgroundResource(R.drawable.update_dialog_button);
                                            btnUpdateCancel.setTextColor(getResources().getColor(R.color.white));
                                            updateVersionNo();
                                            break;
                                    }


                                    btnUpdate.setOnClickListener(new View.OnClickListener() {

                                        public void onClick(View v) {


                                            dialog.cancel();
                                            // Opens the store URL from the first notification and
                                            // then finishes the activity.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateNotificationObj.getAppUpdateNotifications().get(0).getAppStoreURL().trim())));

                                            finish();

                                        }
                                    });

                                    btnUpdateCancel.setOnClickListener(new View.OnClickListener() {

                                        public void onClick(View v) {


                                            dialog.cancel();
                                        }
                                    });

                                    // Back presses and taps outside can't close the dialog; only
                                    // its own buttons can.
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CommonFunctions.hideProgressDialog(pDialog);
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
            }
        });


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjReq);
        // The progress dialog is dismissed as soon as the request is queued, not when the response
        // arrives.
        CommonFunctions.hideProgressDialog(pDialog);
    }

    /**
     * Tells the server about an on-board or office switch for this device. Only an authenticated
     * "Success" reply keeps the new state; any other reply, exception or network error goes
     * through toggleUnChangeAndShowAlert, which puts the switch and session back.
     */
    private void checkDeviceNotify(final boolean isChecked) {
        pDialog.setMessage("Loading...");
        showDialog();

        JSONObject params = new JSONObject();
        try {
            params.put("Token_Id", session.getRegistrationId());
            params.put("Device_Type", "ANDROID");
            params.put("DeviceId", session.getDeviceID());
            params.put("Version", "1.0.10");
            params.put("EmpId", String.valueOf(session.getEmpID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("par", params.toString());
        Log.e("url", AppConfig.URL_DEVICE_NOTIFY);

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_DEVICE_NOTIFY, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (objCommon.isAutenticate(response)) {
                                if (objCommon.getCommonEntityMessage(response).equals("Success")) {
                                    CommonFunctions.hideProgressDialog(pDialog);
                                    setThemeColor();
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this, R.style.MyAlertDialogStyle);
                                    if (isChecked) {
                                        alertDialogBuilder.setTitle("Switched to On-board");
                                    } else {
                                        alertDialogBuilder.setTitle("Switched to office");
                                    }
                                    alertDialogBuilder.setMessage(R.string.switching_on_board);
                                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();
                                                    // Reloads the page that was last opened so it is
                                                    // built again in the new mode. setTitle then also
                                                    // reapplies the toolbar and drawer colours.
                                                    displayView(menuPosition);

                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                } else {
                                    CommonFunctions.hideProgressDialog(pDialog);
                                    toggleUnChangeAndShowAlert(isChecked);
                                }

                            } else {
                                CommonFunctions.hideProgressDialog(pDialog);
                                toggleUnChangeAndShowAlert(isChecked);
                            }
                        } catch (Exception e) {
                            CommonFunctions.hideProgressDialog(pDialog);
                            toggleUnChangeAndShowAlert(isChecked);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CommonFunctions.hideProgressDialog(pDialog);
                toggleUnChangeAndShowAlert(isChecked);
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
            }
        });


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);


    }

    /**
     * setChecked calls the switch listener synchronously, so isPost is cleared first to stop that
     * call from saving or posting again. If the user had switched on, the switch returns to off
     * with a failure toast; if they had switched off, it returns to on with the no-internet toast.
     */
    private void toggleUnChangeAndShowAlert(boolean isChecked) {
        isPost = false;
        if (isChecked) {
            swtOnBoard.setChecked(false);
            session.setIsOnBoard(false);
            Toast.makeText(getApplicationContext(), R.string.vessel_switching_failure, Toast.LENGTH_LONG).show();

        } else {
            swtOnBoard.setChecked(true);
            session.setIsOnBoard(true);
            Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

        }
        // appConfig is refreshed after the session is restored, and only then is isPost set back
        // to true.
        appConfig.checkOnBoard();
        isPost = true;
    }

    private void setProfileImage() {
        // The session holds the profile image as Base64 text. Malformed text makes Base64.decode
        // throw, which both callers catch.
        byte[] decodedString = Base64.decode(session.getEmpImagePath(), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imgProfile.setImageBitmap(decodedByte);
    }

    private void setDoA() {


        doaData = new ArrayList<String>();
        // The helper is created again here on every call, and this is where mprofileDbHelper is
        // first assigned during onCreate.
        mprofileDbHelper = new MyProfileDBHelper(this);
        doaData = mprofileDbHelper.getDOA();

        if (doaData.size() > 0) {
            // An empty day means no DOA is stored. The row then switches to the plus icon and
            // hides the date text.
            if (!doaData.get(0).equals("") && !doaData.get(0).equals(null)) {
                // The day, month and year are joined with " - " for display.
                txtDOA.setText(doaData.get(0) + " - " + doaData.get(1) + " - " + doaData.get(2));
                txtDOA.setVisibility(View.VISIBLE);
                txtDOAtext.setText(getResources().getString(R.string.doa_text) + " : ");
                imgDoaEdit.setBackgroundResource(R.drawable.edit);


            } else {
                txtDOAtext.setText(getResources().getString(R.string.doa_text) + "  : ");
                txtDOA.setVisibility(View.GONE);
                imgDoaEdit.setBackgroundResource(R.drawable.plus_icon);

            }
        } else {
            txtDOAtext.setText(getResources().getString(R.string.doa_text) + "  : ");
            txtDOA.setVisibility(View.GONE);
            imgDoaEdit.setBackgroundResource(R.drawable.plus_icon);

        }
        // Whenever the list is non-empty, index 4 is read, so getDOA must return at least five
        // entries; otherwise the exception goes to the caller.
        if (doaData.size() > 0) {
            if (!doaData.get(4).equals("") && !doaData.get(4).equals(null)) {
                txtRank.setText(doaData.get(4));
                txtRank.setVisibility(View.VISIBLE);

            } else {
                txtRank.setVisibility(View.INVISIBLE);
            }
        } else {
            txtRank.setVisibility(View.INVISIBLE);
        }


    }

    private void setThemeColor() {

        setToolBarColor();
    }

    private void menuNotification() {

        mNotificationList = (ListView) findViewById(R.id.list_notifi_slidermenu);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        // The notification header and the load-more footer are inflated once and reused. The
        // footer is added when a further page is requested.
        ViewGroup notificationHeader = (ViewGroup) getLayoutInflater().inflate(R.layout.notification_header, mNotificationList, false);
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        loadMore = inflater.inflate(R.layout.load_more, null, false);

        // The fragment is constructed directly with the list, footer and fragment manager, and
        // this activity calls its fetch and navigation methods itself.
        notificationFragment = new NotificationFragment(HomeActivity.this, mNotificationList, loadMore, getSupportFragmentManager());
        // Paging restarts at page 0 every time this runs.
        Offset = 0;

        mNotificationList.addHeaderView(notificationHeader, null, false);

        // Initial load with the refresh flag false. A swipe refresh repeats the same Offset and
        // rows with the flag true.
        notificationFragment.fetchNotificationData(Offset, rows, false, swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                notificationFragment.fetchNotificationData(Offset, rows, true, swipeContainer);
            }
        });
        // set swipe colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mNotificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's adapter maps positions past the header, so position is the clicked
                // row's index in the whole list.
                MyNotificationsModel notif = (MyNotificationsModel) parent.getAdapter().getItem(position);

                // An unread item is marked read through updNotificationData before it is opened; a
                // read item is opened directly.
                if (notif.isRead().equals("N")) {

                    notificationFragment.updNotificationData(Integer.valueOf(notif.getId()), notif.getMsgType(), notif.getTimeStamp());
                } else {
                    notificationFragment.pageNavigation(notif.getMsgType(), notif.getTimeStamp());
                }

                mDrawerLayout.closeDrawer(Gravity.END);
                // The launcher badge goes down by one per opened item and stops at zero. The
                // session count and action bar badge are only updated by the next count fetch or
                // broadcast.
                if (mNotifCount != 0) {
                    mNotifCount -= 1;
                    ShortcutBadger.applyCount(HomeActivity.this, mNotifCount);
                }

            }

        });
        mNotificationList.refreshDrawableState();

        mNotificationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                //what is the bottom item that is visible
                int lastInScreen = view.getFirstVisiblePosition() + view.getChildCount();
                /*Is the bottom item visible & not loading more already ? Load more !*/
                if ((mNotificationList.getCount() == lastInScreen) && (CommonFunctions.getRemainder(mNotificationList.getCount() - 1))) {

                    mNotificationList.addFooterView(loadMore);
                    Offset++;
                    notificationFragment.fetchNotificationData(Offset, rows, false, swipeContainer);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });


    }

    private void showDatePopUp() {
        dialog.setTitle("Update " + getResources().getString(R.string.doa_text));
        Calendar c = Calendar.getInstance();
        // The picker is reset to today first and is overwritten below only when a full stored DOA
        // exists.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        try {
            doaData = mprofileDbHelper.getDOA();
            if (!doaData.get(0).equals("") && !doaData.get(0).equals(null) && !doaData.get(1).equals("") && !doaData.get(1).equals(null)
                    && !doaData.get(2).equals("") && !doaData.get(2).equals(null)) {
                int day, month, year;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                // The stored parts are joined as day-month-year and parsed with "dd-MMM-yyyy". The
                // result list is read as year, month, day, and that month is passed to updateDate
                // unchanged.
                ArrayList<Integer> doaDate = CommonFunctions.dateConversion((doaData.get(0) + "-" + doaData.get(1) + "-" + doaData.get(2)), simpleDateFormat);
                year = doaDate.get(0);
                month = doaDate.get(1);
                day = doaDate.get(2);
                datePicker.updateDate(year, month, day);
            }
            // Index 3 is the saved remark. A shorter list throws, and the catch clears the remarks
            // box instead.
            if (!doaData.get(3).equals("") && !doaData.get(3).equals(null)) {
                edtRemarks.setText(doaData.get(3));
            } else {
                edtRemarks.setText("");
            }
        } catch (Exception ex) {
            edtRemarks.setText("");
        }
        edtRemarks.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtRemarks.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Pressing Done on the keyboard closes it and consumes the action; any other editor action
        // goes to the default handling.
        edtRemarks.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true; // Consume the action
                }
                return false; // pass on to other listeners.
            }
        });
        btnClear.setEnabled(true);
        btnClear.setVisibility(View.VISIBLE);
        btnOk.setText("Save");
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this, R.style.MyAlertDialogStyle);
                alertDialogBuilder.setTitle("Delete " + getResources().getString(R.string.doa_text));
                alertDialogBuilder.setMessage("Do you want to delete " + getResources().getString(R.string.doa_text) + " ?");
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialogBuilder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Deleting sends operation "D" with the date currently shown in
                                // the header. It then closes the confirmation and the DOA popup.
                                editDOA("D", txtDOA.getText().toString());
                                dialog.dismiss();
                                HomeActivity.this.dialog.dismiss();
                            }
                        });
                alertDialogBuilder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtDOAtext.setVisibility(View.VISIBLE);
                imgDoaEdit.setBackgroundResource(R.drawable.edit);
                String strDate = "";
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                // The deprecated Date constructor counts years from 1900, so the picker's year
                // minus 1900 rebuilds the chosen day at midnight. It is then formatted as
                // "dd-MMM-yyyy" for the server.
                Date today = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
                strDate = sdf.format(today);
                // Saving sends operation "A". The header shows the edit icon before the response
                // arrives.
                editDOA("A", strDate);
                dialog.dismiss();


            }
        });


        dialog.show();

    }

    /**
     * Sends an add or delete of the DOA together with the current remarks text. The header and
     * local store change only after the user confirms the server's message.
     */
    private void editDOA(final String operation, String doaDate) {

        if (operation.equals("D")) {
            pDialog.setMessage("Deleting..");

        } else {
            pDialog.setMessage("Saving..");

        }
        showDialog();

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
            params.put("Remarks", edtRemarks.getText().toString());
            params.put("DOADate", doaDate);
            params.put("Operation", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Plan/InsertDOA");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Plan/InsertDOA", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject jObj) {


                        try {

                            // The server's message is shown only for an authenticated response.
                            // The local store is updated when the user taps OK, not when the
                            // response arrives.
                            if (objCommon.isAutenticate(jObj)) {
                                String message = objCommon.getCommonEntityMessage(jObj);

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this, R.style.MyAlertDialogStyle);
                                alertDialogBuilder.setTitle("Information");
                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                                alertDialogBuilder.setPositiveButton(R.string.Ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    // JSONObject.NULL.equals(null) is true, so an
                                                    // explicit JSON null clears the stored DOA and
                                                    // resets the header. A missing "DoAEntity" key
                                                    // throws JSONException, which is caught, leaving the
                                                    // header as it was.
                                                    if (!jObj.get("DoAEntity").equals(null)) {
                                                        JSONArray list = jObj.getJSONArray("DoAEntity");
                                                        JSONObject jsonObject = list.getJSONObject(0);
                                                        // Only the first entry of "DoAEntity" is saved.
                                                        // setDoA then reads it back to refresh the header.
                                                        mprofileDbHelper.updateDoADetails(jsonObject.getString("Day").toString(), jsonObject.getString("Month").toString(),
                                                                jsonObject.getString("Year").toString(), jsonObject.getString("Remark").toString(),
                                                                jsonObject.getString("Status").toString());
                                                        setDoA();


                                                    } else {
                                                        mprofileDbHelper.updateDoADetails("", "", "", "", "");
                                                        txtDOAtext.setText(getResources().getString(R.string.doa_text) + "  : ");
                                                        txtDOA.setVisibility(View.GONE);
                                                        imgDoaEdit.setBackgroundResource(R.drawable.plus_icon);
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                            // The progress dialog and the DOA popup are closed whether or not the
                            // response authenticated.
                            CommonFunctions.hideProgressDialog(pDialog);
                            dialog.dismiss();
                        } catch (Exception e) {
                            CommonFunctions.hideProgressDialog(pDialog);
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                CommonFunctions.hideProgressDialog(pDialog);
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        requestQueue.add(jsonObjReq);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem notificationItem = menu.findItem(R.id.action_settings);
        // A custom action view does not send clicks to onOptionsItemSelected, so the click
        // listener below opens the notification drawer. setNotifCount calls invalidateOptionsMenu
        // to rebuild this view with the current mNotifCount.
        MenuItemCompat.setActionView(notificationItem, R.layout.custom_notification);
        View actionView = MenuItemCompat.getActionView(notificationItem);
        notifCount = (TextView) actionView.findViewById(R.id.txtNotificationCount);
        // A count of zero hides the badge text instead of showing "0".
        if (mNotifCount == 0) {
            notifCount.setVisibility(View.INVISIBLE);
        } else {
            notifCount.setText(String.valueOf(mNotifCount));
        }

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNotificationMenu();
            }
        });
        return true;
    }


    private void setNotifCount(int mCount) {
        // The first notification page is reloaded so the list matches the new count.
        notificationFragment.fetchNotificationData(Offset, rows, false, swipeContainer);
        mNotifCount = mCount;
        invalidateOptionsMenu();
        ShortcutBadger.applyCount(HomeActivity.this, mNotifCount);

    }

    /**
     * Runs from menuSlider and each time the start drawer opens. Feature flags hide the DOA and
     * on-board rows, and a missing or undecodable profile image falls back to the placeholder.
     */
    private void setMenuListHeader(ViewGroup header) {
        TextView txtName = (TextView) header.findViewById(R.id.txtName);
        linEditDoA = (LinearLayout) header.findViewById(R.id.linEditDOA);
        linOnBoard = (LinearLayout) header.findViewById(R.id.linOnBoard1);
        txtName.setText(String.valueOf(session.getEmpName()));
        if (masterDBHelper.fetchFeature("SF_DOA_DISABLE")) {
            linEditDoA.setVisibility(View.GONE);
        } else {
            linEditDoA.setVisibility(View.VISIBLE);
        }
        if (masterDBHelper.fetchFeature("SF_ONB_DIS")) {
            linOnBoard.setVisibility(View.GONE);
        } else {
            linOnBoard.setVisibility(View.VISIBLE);

        }
        try {
            // A null path throws inside the try and falls back to the placeholder in the same way
            // as an empty one.
            if (session.getEmpImagePath().equals("")) {
                imgProfile.setImageResource(R.drawable.no_image);
            } else {
                setProfileImage();
            }
        } catch (Exception e) {
            imgProfile.setImageResource(R.drawable.no_image);
        }
        setDoA();

        // The click listener is set again on every refresh, each time replacing the previous one.
        linEditDoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePopUp();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home icon toggles the start drawer and always closes the notification drawer first
        // if it is showing.
        if (itemId == android.R.id.home) {

            if (mDrawerLayout.isDrawerVisible(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
            if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the first notification page and toggles the end drawer, after closing the start
     * drawer if it is open.
     */
    private void onClickNotificationMenu() {
        /*
         Fetch notification Data based on notification click
         */
        notificationFragment.fetchNotificationData(Offset, rows, false, swipeContainer);

        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);

        } else
            mDrawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // set visibility of the notification menu item
        menu.findItem(R.id.action_settings).setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Displaying fragment view for selected nav drawer list item
     */
    public void displayView(int position) {

        Fragment objFragment = null;
        String fragmentTag = "";
        // Recorded before the switch, including positions that open dialogs or activities.
        // checkDeviceNotify and setToolBarColor read this value later.
        menuPosition = position;

        switch (position) {
            case 1:

                objFragment = new ProfileFragment();
                fragmentTag = "MyProfileFragment";
                break;

            case 2:

                objFragment = new PlannedVoyageFragment();
                fragmentTag = "PlannedVoyageFragment";

                break;

            case 3:

                objFragment = new TrainingFragment();
                fragmentTag = "TrainingFragment";
                break;

            case 4:

                objFragment = new DownloadsFragment();
                fragmentTag = "DownloadsFragment";
                break;

            case 5:

                objFragment = new ExpenseFragment();
                fragmentTag = "ExpenseFragment";
                break;

            case 6:

                objFragment = new PayslipFragment();
                fragmentTag = "PayslipFragment";
                break;

            case 7:

                objFragment = new AllotmentFragment();
                fragmentTag = "AllotmentsFragment";
                break;

            case 8:

                objFragment = new BeneficiaryFragment();
                fragmentTag = "BenificiariesFragment";
                break;


            case 9:

                objFragment = new AccruedWagesFragment();
                fragmentTag = "AccruedWagesFragment";
                break;

            case 10:

                objFragment = new DocumentsFragment();
                fragmentTag = "DocumentsFragment";
                break;

            case 11:

                objFragment = new ChatContactFragment();
                fragmentTag = "MyChatsFragment";

                break;

            case 12:


                objFragment = new NewsAndAnnouncementsFragment();
                fragmentTag = "NewsAndAnnouncementsFragment";
                break;

            case 13:

                objFragment = new FeedbackFragment();
                fragmentTag = "FeedbackFragment";
                break;

            case 14:

                Intent intent = new Intent(HomeActivity.this, AppSupportActivity.class);
                intent.putExtra("FromPage", "Innovate");
                intent.putExtra("FromActivity", "Home");
                startActivity(intent);
                break;

            case 15:

                Intent palassistIntent = new Intent(HomeActivity.this, AppSupportActivity.class);
                palassistIntent.putExtra("FromPage", "Speak Up");
                palassistIntent.putExtra("FromActivity", "Home");
                startActivity(palassistIntent);

                break;

            case 16:
                createChangePasswordAlert();
                break;
            case 18:
                objFragment = new QDMSFragment();
                fragmentTag = "QDMSFragment";
                break;
            case 19:
                objFragment = new PSFFragment();
                fragmentTag = "PSFFragment";
                break;


            case 20:

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                alertDialogBuilder.setTitle("Logout");
                alertDialogBuilder.setMessage(R.string.proceedMsg);
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

                alertDialogBuilder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                logout();
                                dialog.dismiss();
                                // The logout confirmation also dismisses the DOA popup field in
                                // case it is showing.
                                HomeActivity.this.dialog.dismiss();
                            }
                        });

                alertDialogBuilder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;


        }
        if (objFragment != null) {

            // The new fragment gets the routing values current at this call. They are cleared
            // below, so only this fragment sees them.
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromNotification", fromNotification);
            bundle.putString("notificationPage", notificationPage);
            bundle.putLong("notificationDate", notificationDate);

            objFragment.setArguments(bundle);
            final Fragment fragment = objFragment;
            final String finalFragmentTag = fragmentTag;

            // replace fragment

            Handler handler = new Handler();
            // The replacement runs 200 ms later. commitAllowingStateLoss avoids an exception if
            // the state has already been saved by then, and addToBackStack(null) gives
            // onBackPressed an entry to pop.
            handler.postDelayed(new Runnable() {
                public void run() {
                    getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment, finalFragmentTag).addToBackStack(null).commitAllowingStateLoss();


                    toolBarView.bringToFront();
                    mDrawerList.setSelectionAfterHeaderView();

                }
            }, 200);



            // update selected item and title, then close the drawer
            setTitle(navMenuTitles[position - 1]);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // error in creating fragment
            Log.e("HomeActivity", "Error in creating fragment");
        }
        fromNotification = false;
        notificationPage = "";
        notificationDate = 0;

    }

    private void createChangePasswordAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert_dialog, null);
        builder.setView(dialogView);

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        AppCompatTextView btnPositive = (AppCompatTextView) dialogView.findViewById(R.id.btnPositive);
        AppCompatTextView btnNegative = (AppCompatTextView) dialogView.findViewById(R.id.btnNegative);
        AppCompatEditText txtemail = (AppCompatEditText) dialogView.findViewById(R.id.txtemail);

        AlertDialog dialog = builder.create();

        txtTitle.setText("Change Password");


        // Cancels the dialog and sends the typed text. changePassowrd checks it for blank input.
        btnPositive.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                dialog.cancel();

                changePassowrd(txtemail.getText().toString());
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                dialog.cancel();
            }
        });


        dialog.show();
    }


    /**
     * Asks the server to start a password reset for the entered user name. Blank input shows a
     * toast and sends nothing.
     */
    private void changePassowrd(String emailStr) {
        if (emailStr.trim().length() > 0) {

            pDialog.setMessage("Sending ...");
            showDialog();

            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("Username", emailStr);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestQueue queue = AppController.getInstance().getRequestQueue();

            JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST,
                    AppConfig.URL_FORGOT_PASSWORD,
                    paramObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                // The progress dialog is dismissed first, so every response closes
                                // it, including ones that fail the checks below.
                                pDialog.dismiss();
                                if (objCommon.isAutenticate(response)) {
                                    // The reset dialog is shown whenever the common entity carries
                                    // a Message key, whatever its text. A missing CommonEntity
                                    // throws and is caught, and no dialog appears.
                                    if (response.getJSONObject("CommonEntity").get("Message") != null) {
                                        passwordMessageAlert();


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("PANDA", "Error: " + error.getMessage());
                            Log.d("PANDA", error.toString());
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                        }
                    }

            );
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            queue.add(loginRequest);


        } else {
            Toast.makeText(getApplicationContext(), "Please enter the email!", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * A simple information dialog whose only button closes it.
     */
    private void passwordMessageAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.password_reset_msg_dialog, null);
        builder.setView(dialogView);

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        TextView txtOk = (TextView) dialogView.findViewById(R.id.txtOk);


        final AlertDialog dialog = builder.create();

        txtTitle.setText(R.string.password_reset);

        txtOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                dialog.cancel();

            }
        });


        dialog.show();


    }

    private void createFolders() {
        EncodeDecode64 encodeDecode = new EncodeDecode64(this);
        // Resolves the app folder path through EncodeDecode64. mkdirs also creates any missing
        // parent folders, and its result is not checked.
        File folderName = encodeDecode.getFile(this, "/" + getResources().getString(R.string.folder_name));

        if (!folderName.exists()) {
            folderName.mkdirs();
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        actionBar.setTitle(mTitle);

        List<String> drawerList = Arrays.asList(getResources().getStringArray(R.array.nav_drawer_items));
        // The row index is shifted by one for the header. A title not in the list gives indexOf
        // -1, which marks row 0, the header. For example, nav title 1 checks row 2.
        int index = drawerList.indexOf(title.toString());

        mDrawerList.setItemChecked(index + 1, true);
        mDrawerList.setSelectionAfterHeaderView();

        setToolBarColor();
    }

    private void setToolBarColor() {

        // Nav titles 0 and 1 always use the primary colour. Other pages use the on-board colour
        // when the session is on board and the primary colour otherwise.
        if (mTitle.equals(getResources().getStringArray(R.array.nav_drawer_items)[0]) || mTitle.equals(getResources().getStringArray(R.array.nav_drawer_items)[1])) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        } else if (session.getIsOnBoard()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_onboard)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));
        }

        if (session.getIsOnBoard()) {
            mDrawerList.setBackgroundResource(R.drawable.navigation_onboard_bg);
            mNotificationList.setBackgroundResource(R.drawable.navigation_onboard_bg);
            // Positions 9 and 11 are left for position 2 whenever the session is on board.
            if (menuPosition == 9 || menuPosition == 11) {
                displayView(2);
            }
        } else {
            mDrawerList.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color_primary));
            mNotificationList.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.color_primary));
        }

        mDrawerToggle.syncState();

        mDrawerLayout.closeDrawer(mDrawerList);


    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("params", "tesdt");
        Log.d("url", AppConfig.URL_HOME);
        // Every resume resets the title to nav title 1, the same title position 2 sets, and
        // onBackPressed treats that title as the top-level page.
        setTitle(getResources().getStringArray(R.array.nav_drawer_items)[1]);

        // Registered on the application context in onResume and removed in onPause, so count
        // broadcasts are received only while this activity is in the foreground. From API 26 it is
        // also marked not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            getApplicationContext().registerReceiver(mMessageReceiver,
                    new IntentFilter("notifications"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(mMessageReceiver,
                    new IntentFilter("notifications"));
        }
        fetchHomeRequest();
        // The feature request leads to notification settings, which leads to the reminder list and
        // alarm scheduling, so alarms are rebuilt on every resume.
        fetchFeatureRequest();

        updateCommonPosts();

        // The profile image is fetched only when CommonFunctions reports the "ImageListEntity"
        // data as due for refresh.
        if (CommonFunctions.isRefresh("ImageListEntity", this, 0L)) {
            fetchImage();
        }
        fetchNotificationCount();

        // register the token and version when the stored version is missing or outdated
        if (session.getVersionNo().equals("") || !session.getVersionNo().equals("1.0.10")) {
            updateToken();
            updateVersionNo();
        }
        fetchUpdateNotification();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Unregistering a receiver that isn't registered
        // throws, so the two must stay matched.
        getApplicationContext().unregisterReceiver(mMessageReceiver);
    }

    // Refreshes the common master data lists.
    private void updateCommonPosts() {
        // Starts four separate requests that refresh expense types, countries, default currency
        // and vessels into their DB helpers.
        CommonPosts.fetchExpenseTypeList(getApplicationContext(), spinnerDbHelper);
        CommonPosts.fetchCountryList(getApplicationContext(), countryStateDBHelper);
        CommonPosts.fetchDefaultCurrency(getApplicationContext());
        CommonPosts.fetchVesselList(getApplicationContext(), spinnerDbHelper);

    }

    /**
     * Posts the push registration id as a TOKEN update. The response is ignored; only a failure is
     * reported, as a toast.
     */
    private void updateToken() {
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
            params.put("Type", "TOKEN");
            params.put("Value", session.getRegistrationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.UPDATE_TOKEN_AND_VERSION_NUM);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.UPDATE_TOKEN_AND_VERSION_NUM, params,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Posts the fixed version as a VERSION update. On success the session stores it, which stops
     * onResume from posting it again.
     */
    private void updateVersionNo() {
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
            params.put("Type", "VERSION");
            params.put("Value", "1.0.10");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.UPDATE_TOKEN_AND_VERSION_NUM);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.UPDATE_TOKEN_AND_VERSION_NUM, params,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            session.setVersionNo("1.0.10");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Loads the home data and saves planned voyages, DOA and profile to SQLite, then copies
     * selected admin settings into the session. Any exception skips the rest of the try block,
     * including the header refresh.
     */
    private void fetchHomeRequest() {

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_HOME);

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_HOME, params,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            new PlannedVoyageDBHelper(getApplicationContext()).setPlannedVoyageSQLite(response, getApplicationContext());
                            mprofileDbHelper.setDoASQLite(response);
                            mprofileDbHelper.setMyProfileSQLite(response, getApplicationContext());
                            // A JSON null skips the admin settings, while a missing key throws and
                            // skips them together with setDoA.
                            if (!response.get("AdminStructure").equals(null)) {
                                JSONArray list = response.getJSONArray("AdminStructure");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonObject = list.getJSONObject(i);
                                    objCommon.appendLog("AdminStructure code " + jsonObject.getString("CODE"));
                                    objCommon.appendLog("AdminStructure value " + jsonObject.getString("VALUE"));


                                    // Only the codes ER (expense tag), PS and ATTACHMENT_SIZE are
                                    // kept. getLong accepts a numeric string as well as a number.
                                    if (jsonObject.getString("CODE").toString().equals("ER")) {
                                        session.setExpenseTag(jsonObject.getString("VALUE"));
                                    } else if (jsonObject.getString("CODE").toString().equals("PS")) {
                                        session.setPalMobileSupport(jsonObject.getString("VALUE"));
                                    } else if (jsonObject.getString("CODE").toString().equals("ATTACHMENT_SIZE")) {
                                        session.setMaxAttachmentSize(jsonObject.getLong("VALUE"));
                                    }
                                }
                            }
                            // Refreshes the header's DOA and rank from what was just saved.
                            setDoA();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        objCommon.isAutenticate(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Loads feature flags into MasterDBHelper and updates the on-board row. A successful response
     * always goes on to the notification-settings request, even when authentication fails; a
     * network error falls back to fetchVesselFeatureList.
     */
    private void fetchFeatureRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_FEATURE_ENTITY);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_FEATURE_ENTITY, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("FeatureResult home " + response);

                        try {
                            if (objCommon.isAutenticate(response)) {
                                masterDBHelper.insertFeatures(response);
                                if (!masterDBHelper.fetchFeature("SF_ONB_DIS")) {
                                    linOnBoard.setVisibility(View.VISIBLE);
                                } else {
                                    linOnBoard.setVisibility(View.GONE);
                                }

                            }
                            // Inside the try but after the authentication check, so an
                            // unauthenticated response still goes on to the settings request.
                            fetchNotificationSetting();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                fetchVesselFeatureList();

                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Fallback feature request sent with blank identifiers. It stores the result the same way but
     * does not go on to notification settings.
     */
    private void fetchVesselFeatureList() {

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", "");
            params.put("DeviceId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_VESSEL_FEATURE_ENTITY);

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_VESSEL_FEATURE_ENTITY, params,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (objCommon.isAutenticate(response)) {
                                masterDBHelper.insertFeatures(response);
                                if (!masterDBHelper.fetchFeature("SF_ONB_DIS")) {
                                    linOnBoard.setVisibility(View.VISIBLE);
                                } else {
                                    linOnBoard.setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
     * platform dialog; any other error finishes the activity.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Posts the logout and clears the session when the response arrives. Navigation to login and
     * the logged-out flag do not wait for that response. No retry policy is set, so Volley's
     * default timeout applies.
     */
    private void logout() {

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonUTF8Request jsonObjReq = new JsonUTF8Request(Request.Method.POST,
                AppConfig.URL_LOGOUT, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        session.setLogin(false);
                        session.clearSessionVariables();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(jsonObjReq);


        /*
         * Go to login
         */

        Intent registerIntent = new Intent(HomeActivity.this, LoginActivity.class);
        startActivity(registerIntent);
        session.setLogin(false);
        finish();

    }

    /**
     * Fetches the profile photo. ImageDBHelper saves it and returns its Base64 text, which the
     * session stores for setProfileImage.
     */
    private void fetchImage() {

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
            params.put("DocId", "");
            params.put("DocType", "PROFILE");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Home/FetchImage");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Home/FetchImage", params,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            ImageDBHelper imageDBHelper = new ImageDBHelper(getApplicationContext());
                            String base64String = imageDBHelper.setImageSQLite(response);
                            // matches("") is true only for an empty string. That, the literal text
                            // "null", or any exception clears the stored path so the header falls
                            // back to the placeholder.
                            if (!(base64String.matches("")) && !(base64String.equals("null"))) {
                                session.setEmpProfileImgPath(base64String);
                                setProfileImage();
                            } else {
                                session.setEmpProfileImgPath("");
                            }

                        } catch (Exception e) {
                            session.setEmpProfileImgPath("");
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    // Alarm Manager Notification

    private void fetchReminderList() {

        // notificationDbHelper is created in fetchNotificationSetting right before this method is
        // called, and that is the only caller shown.
        notificationModelArrayList = notificationDbHelper.getNotificationList();
        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
            params.put("OPR_TYPE", "LIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Home/NotificationRemainderList");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Home/NotificationRemainderList", params,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            reminderListHelper = new ReminderListHelper(getApplicationContext());
                            // Alarms are identified by list index. Extras don't count when
                            // PendingIntents are matched, so the old reminders are cancelled
                            // before they are replaced; otherwise indices past the end of a
                            // shorter new list would keep firing.
                            cancelJob(reminderListHelper.fetchReminders());
                            reminderListHelper.setReminders(response);
                            List<ReminderModel> reminderModelArrayList = reminderListHelper.fetchReminders();
                            for (int i = 0; i < reminderModelArrayList.size(); i++) {
                                // These codes take the user-defined days of their own settings
                                // row. With an empty settings list they keep the server's days.
                                for (int j = 0; j < notificationModelArrayList.size(); j++) {
                                    // For DOA, DOCEXP, TRNEXP, PLAN and NEWS, the user's setting
                                    // with the same code replaces the server's default days. The
                                    // first match wins.
                                    if ((reminderModelArrayList.get(i).getCode().equals("DOA") || reminderModelArrayList.get(i).getCode().equals("DOCEXP") ||
                                            reminderModelArrayList.get(i).getCode().equals("TRNEXP") || reminderModelArrayList.get(i).getCode().equals("PLAN") || reminderModelArrayList.get(i).getCode().equals("NEWS"))
                                            && reminderModelArrayList.get(i).getCode().equals(notificationModelArrayList.get(j).getCode())) {
                                        reminderModelArrayList.get(i).setDefaultDays(notificationModelArrayList.get(j).getUserDefinedDays());
                                        break;
                                    }
                                }
                                // A birthday keeps its day and month and takes the current year.
                                // compareDates then gives the date actually scheduled.
                                if (reminderModelArrayList.get(i).getCode().equals("DOB")) {
                                    String getCompareDate = reminderModelArrayList.get(i).getDate();
                                    String[] dateSplit = getCompareDate.split("-");
                                    getCompareDate = dateSplit[0] + "-" + dateSplit[1] + "-" + objCommon.getCurrentYear();
                                    reminderModelArrayList.get(i).setDate(objCommon.compareDates(getCompareDate));
                                }
                            }
                            // Cancelled again with the adjusted list, so each index is cleared
                            // before scheduleExactJob sets it.
                            cancelJob(reminderModelArrayList);
                            scheduleExactJob(reminderModelArrayList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Cancels the alarm at each index that scheduleExactJob would have considered, using the same
     * empty-date and empty-content skip so the indices line up.
     */
    private void cancelJob(List<ReminderModel> reminderlist) {
        for (int i = 0; i < reminderlist.size(); i++) {

            if (!reminderlist.get(i).getDate().equals(null) && !reminderlist.get(i).getDate().equals("")   &&
                    !reminderlist.get(i).getMessageContent().equals(null) && !reminderlist.get(i).getMessageContent().equals("")) {
                Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                alarmIntent.putExtra("notification_id", i);
                alarmIntent.putExtra(helper.AppConfig.MSG_TITLE, reminderlist.get(i).getMsgType().toString());
                alarmIntent.putExtra(helper.AppConfig.MSG_TYPE, reminderlist.get(i).getCode().toString());
                alarmIntent.putExtra(helper.AppConfig.MSG_CONTENT, reminderlist.get(i).getMessageContent().toString());
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // getBroadcast returns the existing PendingIntent for this index or creates a
                // matching one; either way AlarmManager.cancel removes the alarm set for it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), i, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    private void fetchNotificationSetting() {

        JSONObject params = new JSONObject();
        try {
            params.put("EmpId", String.valueOf(session.getEmpID()));
            params.put("DeviceId", String.valueOf(session.getDeviceID()));
            params.put("OPR_TYPE", "SET");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("params", params.toString());
        Log.d("url", AppConfig.URL_SERVER + "Home/FetchNotificationSettings");

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppConfig.URL_SERVER + "Home/FetchNotificationSettings", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            notificationDbHelper = new NotificationDbHelper(getApplicationContext());
                            // Server settings are saved only on the first run. After that the
                            // locally edited settings are kept, and the reminder list is refreshed
                            // every time.
                            if (session.getNotifFirstTime()) {
                                notificationDbHelper.setNotification(response);
                                session.setNotifFirstTime(false);
                            }
                            fetchReminderList();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), appConfig.NO_INTERNET, Toast.LENGTH_LONG).show();

            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(250000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Schedules one exact alarm per reminder. For example, at time "09:30", with the reminder date
     * 10 days away and default days "3", getDate gives 7 and the alarm fires 7 days from now at
     * 09:30.
     */
    private void scheduleExactJob(List<ReminderModel> reminderlist) {
        // reminder time of day, stored as "HH:mm"
        String time = session.getLocalNotificationTime();
        // The stored time must contain a colon; otherwise parts[1] throws before any alarm is set.
        String[] parts = time.split(":");
        String hour = parts[0];
        String min = parts[1];
        for (int i = 0; i < reminderlist.size(); i++) {

            if (!reminderlist.get(i).getDate().equals(null) && !reminderlist.get(i).getDate().equals("") &&
                    !reminderlist.get(i).getMessageContent().equals(null) && !reminderlist.get(i).getMessageContent().equals("")) {
                Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                alarmIntent.putExtra("notification_id", i);
                alarmIntent.putExtra(helper.AppConfig.MSG_TITLE, reminderlist.get(i).getMsgType().toString());
                alarmIntent.putExtra(helper.AppConfig.MSG_TYPE, reminderlist.get(i).getCode().toString());
                alarmIntent.putExtra(helper.AppConfig.MSG_CONTENT, reminderlist.get(i).getMessageContent().toString());
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                int timeDiff = getDate(reminderlist.get(i).getDate(), reminderlist.get(i).getDefaultDays());
                // getDate returns -1 for a past date or an unreadable date. A negative value also
                // comes from default days larger than the days left; for example, 2 days away with
                // "3" gives -1. All of these skip the alarm.
                if (timeDiff >= 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, timeDiff);
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(min));
                    calendar.set(Calendar.SECOND, 0);
                    // A reminder due today whose time has already passed is skipped instead of
                    // firing at once.
                    if (calendar.after(Calendar.getInstance())) {

                        // FLAG_UPDATE_CURRENT replaces the extras on an existing PendingIntent for
                        // this index, so the receiver sees the new title and content.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), i, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From API 23, setExactAndAllowWhileIdle lets the alarm fire during
                            // Doze.
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        }
                    }

                }
            }
        }
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The ListView position, header included, matches displayView's 1-based numbering. Position 17
     * is handled here and never reaches displayView.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == 17&&!session.getIsOnBoard()) {
                // getMessageBody returns the subject at index 0, the body at index 1 and the
                // recipient at index 2.
                ArrayList<String> mailContent = objCommon.getMessageBody("HOME");
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailContent.get(2)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailContent.get(0));
                emailIntent.putExtra(Intent.EXTRA_TEXT, mailContent.get(1));


                File logFilees = new File(getApplicationContext().getFilesDir().getAbsolutePath().toString() + "/" + getResources().getString(R.string.folder_name) + "/logs");

                // listFiles returns null when the log folder is missing. The loop then throws
                // inside the empty catch, and the email opens without attachments.
                File[] arrayFilesString = logFilees.listFiles();
                ArrayList<Uri> uris = new ArrayList<>();
                try {
                    for (int i = 0; i < arrayFilesString.length; i++) {
                        // The authority must match the FileProvider declared in the manifest;
                        // otherwise getUriForFile throws and the remaining files are left out.
                        uris.add(FileProvider.getUriForFile(getApplicationContext(), "com.mariapps.seafarerportal.xtholdings.provider", arrayFilesString[i]));
                    }
                } catch (Exception e) {

                }

                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                HomeActivity.this.startActivity(Intent.createChooser(emailIntent, "Send Email"));

            } else if (position == 17&&session.getIsOnBoard()) {
                Intent appSupport = new Intent(HomeActivity.this, AppSupportActivity.class);
                appSupport.putExtra("FromPage", "AppSupport");
                appSupport.putExtra("FromActivity", "Home");
                startActivity(appSupport);

            }else
                displayView(position);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PICK_IMAGE) {
            Map<String, Integer>
                    perms = new HashMap<>();
            // Initial
            perms.put(android.Manifest.permission.CAMERA, 0);

            // Fill with results
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for CAMERA
                if (perms.get(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);
                }

            }
        }
    }

    /**
     * Returns the number of days from today until defaultDays before compareDate. Today's date is
     * formatted and parsed with the same pattern, so both values are midnight. For example, a date
     * 10 days ahead with "3" gives 7. A matching day gives 0, and a past date or any parse failure
     * gives -1.
     */
    private int getDate(String compareDate, String defaultDays) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        Date compare = null, current = null;
        try {
            compare = sdf.parse(compareDate);
            current = sdf.parse(currentDate);
            if (compare.after(current)) {
                long diff = compare.getTime() - current.getTime();
                // Dividing by 86,400,000 ms and rounding absorbs 23- or 25-hour days around clock
                // changes. A non-numeric defaultDays throws here and ends in the -1 return.
                long days = Math.round(diff / (24 * 60 * 60 * 1000.0)) - Long.parseLong(defaultDays);
                if (days == 0)
                    return (int) days;
                else
                    return (int) days;
            } else if (compare.equals(current))
                return 0;
            else if (compare.before(current))
                return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Log files are named by day in "ddMMMyyyy" form with ".txt". A file is deleted when
     * getDateDifference between today and its date is below -2; a file name that doesn't parse is
     * skipped. A missing folder makes listFiles return null, and the outer catch ends the method
     * quietly.
     */
    private void checkAndDeleteLogFiles(){
        try {
            DateFormat format=new SimpleDateFormat("ddMMMyyyy", Locale.getDefault());
            String logdate = format.format(new Date());
            Date logCurrentDate = null;
            try {
                logCurrentDate = format.parse(logdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            File logFolder = new File(getApplicationContext().getFilesDir().getAbsolutePath().toString() + "/" + getResources().getString(R.string.folder_name) + "/logs");


            File[] arrayFilesString = logFolder.listFiles();

            for (int i = 0; i < arrayFilesString.length; i++) {
                Date d1 = new Date();
                try {
                    d1 = format.parse(arrayFilesString[i].getName().replace(".txt", ""));
                    long i1 = objCommon.getDateDifference(logCurrentDate, d1);

                    if (i1 < -2) {

                        arrayFilesString[i].delete();

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){}
    }
}
