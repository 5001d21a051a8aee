/*
 * Gathers shared helpers for the app's screens: connectivity, file and permission checks, dialogs,
 * date arithmetic and formatting, calendar reminders, image downscaling and root detection. Two
 * cache checks decide whether to call the server. checkRefresh keeps a per-URL request log in the
 * master database with a five-minute window, while isRefresh compares the newest Timestamp in a
 * module table against that module's TIME_TO_REFRESH and a caller-supplied timestamp. Several
 * methods read the CommonEntity block of a server JSON reply, and on IsAuthourized N they clear
 * the session login, open the login screen and finish the current activity. Instance methods that
 * use context, session or the reminder database need the Context constructor, and the image
 * methods write a JPEG to a path from getFilename and return that path.
 */
package helper;

import SQLiteHelper.DocumentsDBHelper;
import SQLiteHelper.DownloadsDBHelper;
import SQLiteHelper.ExpenseDBHelper;
import SQLiteHelper.ImageDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.MyChatDBHelper;
import SQLiteHelper.MyNotificationsDBHelper;
import SQLiteHelper.MyProfileDBHelper;
import SQLiteHelper.NewAndAnnouncementsDBHelper;
import SQLiteHelper.PayslipDBHelper;
import SQLiteHelper.PlannedVoyageDBHelper;
import SQLiteHelper.QdmsDbHelper;
import SQLiteHelper.ReminderEventsDbHelper;
import SQLiteHelper.RemittancesDBHelper;
import SQLiteHelper.TrainingDBHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.melnelio.rio.seafarerportalandroid.DocumentsContract;
import com.melnelio.rio.seafarerportalandroid.DownloadsContract;
import com.melnelio.rio.seafarerportalandroid.ExpenseContract;
import com.melnelio.rio.seafarerportalandroid.ImageContract;
import com.melnelio.rio.seafarerportalandroid.LoginActivity;
import com.melnelio.rio.seafarerportalandroid.MyChatsContract;
import com.melnelio.rio.seafarerportalandroid.MyNotificationsContract;
import com.melnelio.rio.seafarerportalandroid.MyProfileContract;
import com.melnelio.rio.seafarerportalandroid.NewsAndAnnouncementsContract;
import com.melnelio.rio.seafarerportalandroid.PayslipContract;
import com.melnelio.rio.seafarerportalandroid.PlannedVoyageContract;
import com.melnelio.rio.seafarerportalandroid.RemittancesContract;
import com.melnelio.rio.seafarerportalandroid.TrainingContract;
import com.mariapps.seafarerportal.xtholdings.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonFunctions {

    /**
     * Source of resources, internal files, the content resolver and activity starts. It is set
     * only by the one-argument constructor, and the auth methods cast it to Activity when a logout
     * finishes the screen.
     */
    private Context context;
    File file;
    /**
     * Session store read and written by the auth, configuration and support-mail methods. The auth
     * methods replace it with a fresh instance built from context before they use it.
     */
    private SessionManager session;
    /**
     * Local record of calendar events already created by addReminder. It is keyed by end date plus
     * title plus description, so the same reminder is inserted only once.
     */
    private ReminderEventsDbHelper reminderEventsDbHelper;

    /**
     * Leaves context, session and reminderEventsDbHelper null. An instance built this way suits
     * only methods that use none of them, such as getYouTubeId, getDateDifference,
     * getResizedBitmap or calculateInSampleSize.
     */
    public CommonFunctions() {

    }

    public CommonFunctions(Context context) {
        this.context = context;
        // Both helpers are built once here. session is later rebuilt by the auth methods, but
        // reminderEventsDbHelper is reused by every addReminder call.
        session = new SessionManager(this.context);
        reminderEventsDbHelper = new ReminderEventsDbHelper(context);
    }

    /**
     * To Check Internet Connection available or not
     *
     * @param context application context
     * @return true if Internet Connection available
     */
    public static boolean isNetworkAvailable(Context context) {
        // Asks the connectivity service for the default active network. A null result means there
        // is no such network, and a network that exists but is not yet connected also yields
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * To check if file exists
     *
     * @param filepath filepath
     * @return true if file exists
     */
    public static Boolean isFileExists(String filepath) {
        // Only the path is checked: a directory at that path also counts as existing, and
        // readability is not tested.
        File file = new File(filepath);
        boolean exists = file.exists();
        return exists;
    }

    /**
     * To check if data needs to request from service or not
     *
     * @param context      context
     * @param SERVICE_NAME URl Path String
     * @return return true if needs to request from server
     */
    public static Boolean checkRefresh(Context context, String SERVICE_NAME, String json) {
        // Defaults to false. A URL that already has a log row but matches none of the three
        // service names below therefore never asks for a new request.
        Boolean status = false;
        String url_name = SERVICE_NAME;
        // Only the TimeStamp column of RequestLog is needed, and the row is matched on the exact
        // service path string.
        String[] projection = {"TimeStamp"};
        MasterDBHelper mDbHelper = new MasterDBHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query("RequestLog", // The table to query
                projection, // The columns to return
                "URL = ?", // The columns for the WHERE clause
                new String[]{url_name}, // The values for the WHERE clause
                null, // group the rows
                null, // filter by row groups
                null // The sort order
        );
        // A matching row means this service was requested before, and its stored epoch-millisecond
        // stamp decides whether the cached data is stale.
        if (cursor.moveToFirst()) {
            long itemId = cursor.getLong(
                    cursor.getColumnIndexOrThrow("TimeStamp")
            );
            // 300000 ms is five minutes, and all three services share that window. A stamp taken
            // 299 seconds ago keeps status false, while one taken 300 seconds ago sets it true.
            if (SERVICE_NAME.equals("/NewsAnnouncement")) {
                if (System.currentTimeMillis() - itemId >= 300000L) {
                    status = true;
                }
            } else if (SERVICE_NAME.equals("/FetchMyDocumentsByTypePortal")) {
                if (System.currentTimeMillis() - itemId >= 300000L) {
                    status = true;
                }
            } else if (SERVICE_NAME.equals("/FetchMaster")) {
                if (System.currentTimeMillis() - itemId >= 300000L) {
                    status = true;
                }
            }
            // Only a granted refresh is logged again, with the request JSON, so calls that are
            // turned away inside the window leave the log untouched.
            if (status) {
                mDbHelper.insertRequestLog(url_name, json);
            }
        } else {
            // This is the first request for this URL, so it is logged and always allowed. On an
            // empty log, every service is therefore fetched once.
            mDbHelper.insertRequestLog(url_name, json);
            status = true;
        }
        cursor.close();
        return status;
    }

    /**
     * To check if data needs to refresh from DB or not
     *
     * @param tableName
     * @param context
     * @return
     */
    public static Boolean isRefresh(String tableName, Context context, long timestamp) {
        long itemId;
        // Starts true, so an empty table with no row to compare asks for a reload. Only an unknown
        // table name forces false.
        Boolean status = true;

        // Each branch repeats the same test with one module's database helper and TIME_TO_REFRESH
        // constant. Supporting another table means adding a branch with its table name, helper and
        // contract constant.
        if (tableName.equals("DocumentEntity")) {
            String[] projection = {"Timestamp"};
            // Newest row first with a limit of one, so only the most recent Timestamp is read.
            String sortOrder = "Timestamp DESC";
            // Get DB
            DocumentsDBHelper mDbHelper = new DocumentsDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                // Data is stale when the newest row is at least TIME_TO_REFRESH ms old, or when it
                // is older than the caller's timestamp. For example, a row stamped 1000 with a
                // caller timestamp of 1500 is reloaded even inside the window.
                if (System.currentTimeMillis() - itemId >= DocumentsContract.Documents.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("DownloadEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            DownloadsDBHelper mDbHelper = new DownloadsDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                // Same rule as the documents branch. The log lines only print the caller's
                // timestamp and have no effect on the result.
                if (System.currentTimeMillis() - itemId >= DownloadsContract.Downloads.TIME_TO_REFRESH) {
                    Log.e("notificationDatedown", String.valueOf(timestamp));
                    status = true;
                } else if (itemId < timestamp) {
                    Log.e("notificationDatedown", String.valueOf(timestamp));
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("ExpenseEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            ExpenseDBHelper mDbHelper = new ExpenseDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= ExpenseContract.Expense.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("chatEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            MyChatDBHelper mDbHelper = new MyChatDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= MyChatsContract.MyChats.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("NotificationEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            MyNotificationsDBHelper mDbHelper = new MyNotificationsDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                // Notifications use their own contract window, but the rule and the default for an
                // empty table are unchanged.
                if (System.currentTimeMillis() - itemId >= MyNotificationsContract.Notifications.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("ProfileEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            MyProfileDBHelper mDbHelper = new MyProfileDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= MyProfileContract.MyProfile.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("DownloadEntity")) {
            // same table name as the downloads branch above, so this branch is never reached
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            PayslipDBHelper mDbHelper = new PayslipDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= PayslipContract.Payslip.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("PlanEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            PlannedVoyageDBHelper mDbHelper = new PlannedVoyageDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= PlannedVoyageContract.PlannedVoyage.TIME_TO_REFRESH) {
                    Log.e("notificationDatePLAN", String.valueOf(timestamp));
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                    Log.e("notificationDatePLAN", String.valueOf(timestamp));
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("RemittancesEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            RemittancesDBHelper mDbHelper = new RemittancesDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= RemittancesContract.Remittances.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("TrainingEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            TrainingDBHelper mDbHelper = new TrainingDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                // The caller timestamp is logged before the decision, and "true" is logged on
                // either stale path.
                Log.e("notificationDateTRA", String.valueOf(timestamp));
                if (System.currentTimeMillis() - itemId >= TrainingContract.Training.TIME_TO_REFRESH) {
                    Log.e("status", "true");
                    status = true;
                } else if (itemId < timestamp) {
                    Log.e("status", "true");
                    status = true;
                } else {
                    status = false;

                }
            }
            cursor.close();
        } else if (tableName.equals("ImageListEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            ImageDBHelper mDbHelper = new ImageDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= ImageContract.Image.TIME_TO_REFRESH) {
                    Log.e("notificationDatedown", String.valueOf(timestamp));
                    status = true;
                } else if (itemId < timestamp) {
                    Log.e("notificationDatedown", String.valueOf(timestamp));
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("FolderListEntity")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            QdmsDbHelper mDbHelper = new QdmsDbHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= DocumentsContract.QdmsFolderListEntity.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else if (tableName.equals("NewsAnnouncements")) {
            String[] projection = {"Timestamp"};
            String sortOrder = "Timestamp DESC";
            // Get DB
            NewAndAnnouncementsDBHelper mDbHelper = new NewAndAnnouncementsDBHelper(context);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(tableName, // The table to query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // group the rows
                    null, // filter by row groups
                    sortOrder, // The sort order
                    "1"
            );
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("Timestamp"));
                if (System.currentTimeMillis() - itemId >= NewsAndAnnouncementsContract.NewsAndAnnouncements.TIME_TO_REFRESH) {
                    status = true;
                } else if (itemId < timestamp) {
                    status = true;
                } else {
                    status = false;
                }
            }
            cursor.close();
        } else {
            // Unrecognised table names never refresh.
            status = false;
        }
        return status;
    }

    /**
     * To check whether token expired or not
     *
     * @param jsonObject
     * @return
     */
    public boolean isAutenticate(JSONObject jsonObject) {
        // Any JSON error, such as a missing CommonEntity, IsAuthourized or TransactionStatus key,
        // is caught and falls through to true. Only an explicit failed transaction that carries a
        // message returns false.
        try {
            // In org.json, JSONObject.NULL equals null, so a CommonEntity that is JSON null skips
            // all checks and the method returns true.
            if (!jsonObject.get("CommonEntity").equals(null)) {
                Log.e("notificationDatedown", String.valueOf(jsonObject.getJSONObject("CommonEntity")));

                // The session is rebuilt from the context field, so this method needs an instance
                // made with the Context constructor.
                session = new SessionManager(context);
                JSONObject jsonCommon = jsonObject
                        .getJSONObject("CommonEntity");
                String isAuth = jsonCommon.getString("IsAuthourized")
                        .toString();
                // matches requires the whole string to be N, so values such as "n" or " N" count
                // as authorised.
                if (isAuth.matches("N")) {
                    // Logout path: opens the login screen, clears the login flag, shows a toast
                    // and finishes the screen. A non-Activity context throws ClassCastException at
                    // the cast, which the catch absorbs, and the method still returns true after
                    // logging out.
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    context.startActivity(intent);
                    session.setLogin(false);
                    Toast.makeText(context, R.string.loggedOut,
                            Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                } else {
                    String status = jsonCommon.getString(
                            "TransactionStatus").toString();
                    // A failed transaction returns false only when the server sent a non-empty
                    // message, which is shown as a long toast. An empty message still leads to
                    // true.
                    if (status.matches("N")) {
                        String message = jsonCommon.getString(
                                "Message").toString();
                        if (!message.equals("")) {
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * To check whether token expired or not
     *
     * @param jsonObject
     * @return
     */
    public boolean isAuthenticateUser(JSONObject jsonObject) {
        // Same checks and logout handling as isAutenticate, except that a failed transaction with
        // a message returns false without showing any toast.
        try {
            if (!jsonObject.get("CommonEntity").equals(null)) {
                Log.e("notificationDatedown", String.valueOf(jsonObject.getJSONObject("CommonEntity")));
                session = new SessionManager(context);
                JSONObject jsonCommon = jsonObject
                        .getJSONObject("CommonEntity");
                String isAuth = jsonCommon.getString("IsAuthourized")
                        .toString();
                if (isAuth.matches("N")) {
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    context.startActivity(intent);
                    session.setLogin(false);
                    Toast.makeText(context, R.string.loggedOut,
                            Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                } else {
                    String status = jsonCommon.getString(
                            "TransactionStatus").toString();
                    if (status.matches("N")) {
                        String message = jsonCommon.getString(
                                "Message").toString();
                        if (!message.equals(""))
                            return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public Boolean isAutenticateUser(JSONObject jsonObject) {
        // Stricter variant: it returns true only when IsAuthourized is exactly Y. Any other value
        // shows the server message and returns false, and a missing or JSON-null CommonEntity or
        // any parse error also gives false.
        try {
            if (!jsonObject.get("CommonEntity").equals(null)) {

                JSONObject jsonCommon = jsonObject
                        .getJSONObject("CommonEntity");
                String isAuth = jsonCommon.getString("IsAuthourized")
                        .toString();
                if (isAuth.matches("Y")) {
                    return true;
                } else {
                    String message = jsonCommon.getString(
                            "Message").toString();
                    Toast.makeText(context, message, Toast.LENGTH_LONG)
                            .show();
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * To get common message from JSON
     *
     * @param jsonObject
     * @return
     */
    public static String getCommonEntityMessage(JSONObject jsonObject) {
        try {
            // Returns CommonEntity's Message. The result is an empty string when the block is
            // missing or JSON null, or when Message is absent.
            if (!jsonObject.get("CommonEntity").equals(null)) {
                JSONObject jsonCommon = jsonObject
                        .getJSONObject("CommonEntity");
                return jsonCommon.getString(
                        "Message").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * update notification count
     *
     * @param context
     * @param count
     */
    static void updateMyActivity(Context context, String count) {
        // Broadcasts the count as a String extra named "count" under the action "notifications",
        // so a receiver has to read it with getStringExtra.
        Intent intent = new Intent("notifications");
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }

    /**
     * Show progress dialog
     *
     * @param pDialog instance
     */
    public static void showDialog(ProgressDialog pDialog) {
        // Guarded so that calling show on an already visible dialog is skipped. The dialog must
        // not be null.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Hide progress dialog
     *
     * @param pDialog instance
     */
    public static void hideDialog(ProgressDialog pDialog, SwipeRefreshLayout mPullToRefresh) {
        // Stops the pull-to-refresh spinner only if it is running and dismisses the dialog only if
        // it is showing. Both arguments must be non-null.
        if (mPullToRefresh.isRefreshing())
            mPullToRefresh.setRefreshing(false);
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * To show confirmation Dialog box
     *
     * @param context
     * @param dialogClickListener
     */
    public static void showConfimationDialog(Context context, DialogInterface.OnClickListener dialogClickListener) {
        // Both buttons share one listener, which tells them apart by its which argument
        // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.discardMsg);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.YES, dialogClickListener);
        builder.setNegativeButton(R.string.NO, dialogClickListener);
        builder.show();
    }

    /**
     * From URL to get YouTubeId
     *
     * @param videoUrl
     * @return youtube id
     */
    public String getYouTubeId(String videoUrl) {
        // A lookbehind requires one of four path markers before the id, and the id then runs up to
        // the first #, & or ?. For example, text ending in watch?v=abc123&t=10 yields abc123.
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            // "error" is returned as a sentinel when no marker matches, so callers must compare
            // against that string rather than check for null.
            return "error";
        }
    }

    /**
     * To get the current date in milliseconds
     *
     * @return
     */
    public long getCurrentDateInMilliSeconds() {
        Calendar c = Calendar.getInstance();
        return c.getTimeInMillis();
    }

    /**
     * To get the current date in given format
     *
     * @param format DateFormat ex: dd-MM-yyyy
     * @return
     */
    public String getCurrentDateInString(String format) {
        String date = "";
        // Uses the default locale, so month-name patterns such as MMM follow the device language.
        // appendLog uses this method to name its daily files.
        SimpleDateFormat df = new SimpleDateFormat(format);
        date = df.format(Calendar.getInstance().getTime());
        return date;
    }

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha is clamped to 0..255 and shifted into the top byte, and the base colour's own
        // alpha is masked away. Example: alpha 0.5 gives (int)127.5 = 127, i.e. 0x7F000000, and
        // base 0xFF336699 keeps 0x336699, giving 0x7F336699.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        // Addition works as a bitwise OR here because the alpha and RGB bits never overlap, even
        // when alpha 255 makes the int negative.
        return a + rgb;
    }

    /**
     * Get dip pixels from context
     *
     * @param context
     * @param dip
     * @return
     */
    public static int getdipsToPixels(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. 16 dip at density 2.625 is
        // 42.0 + 0.5 = 42.5, giving 42 px, and 15 dip at density 1.5 is 22.5 + 0.5 = 23.
        int pixels = (int) (dip * scale + 0.5f);
        return pixels;
    }

    /**
     * To check and request for Permissions
     *
     * @param context
     * @param permission
     * @param MY_PERMISSIONS_REQUEST
     * @return
     */
    public static boolean checkAndRequestPermissions(Activity context, String permission, int MY_PERMISSIONS_REQUEST) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        // For the camera, READ_MEDIA_IMAGES is checked and requested together with CAMERA. Any
        // other permission is checked on its own.
        if (permission.equals("android.permission.CAMERA")) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.READ_MEDIA_IMAGES");
            }

            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        // Only the missing permissions are requested, in one system prompt. The outcome arrives in
        // the activity's onRequestPermissionsResult with MY_PERMISSIONS_REQUEST as the request
        // code.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST);
            return true;
        }
        return true;
    }

    /**
     * Change date format from server date to dd-MM-yyyy
     *
     * @param serverDate        Date got from server
     * @param serverDateFormate dateFormate got from Server
     * @return date DD-MM-YYYY
     */
    public static ArrayList<Integer> dateConversion(String serverDate, SimpleDateFormat serverDateFormate) {
        // The result order is year, zero-based month, day, which matches the argument order of
        // Calendar.set. A server date for 7 March yields [year, 2, 7], and a parse failure leaves
        // the list empty, so callers must check its size before reading it.
        ArrayList<Integer> date = new ArrayList<Integer>();  // add yr,month,date
        try {
            Date dateComeFromServer = serverDateFormate.parse(serverDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String yearMonthDate = sdf.format(dateComeFromServer);
            String[] yearMonthDateSeparate = yearMonthDate.split("-");
            date.add(0, Integer.parseInt(yearMonthDateSeparate[2]));
            // Subtracting one converts the 1-based month of the dd-MM-yyyy text into Calendar's
            // 0-based month.
            date.add(1, Integer.parseInt(yearMonthDateSeparate[1]) - 1);
            date.add(2, Integer.parseInt(yearMonthDateSeparate[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    //check for every 20 value returns state
    public static boolean getRemainder(int value) {
        boolean result = false;
        // True for any multiple of 20, including 0 and negative multiples such as -20. 19 and 21
        // give false.
        if (value % 20 == 0) {
            result = true;
        }
        return result;
    }

    public void addReminder(String module, String endDate, String title, String description) {
        android.net.Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");

        // The de-duplication key is the plain concatenation of end date, title and description, so
        // identical text for the same end date counts as one reminder.
        String key = endDate + title + description;

        int fiveDaysBefore = -5;
        Date date = CommonFunctions.getDaysBeforeGivenDate(endDate, "dd-MMM-yyyy", fiveDaysBefore);
        SimpleDateFormat previousDate = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String yearMonthDate = sdf.format(date);
        yearMonthDate.split("-");
        String yearMonthDateSeparate[] = {};
        try {
            // The event day comes from endDate itself: its dd-MMM-yyyy form is re-rendered as
            // dd-MM-yyyy and split into day, month and year strings. If endDate does not parse,
            // the array stays empty and the indexing below throws ArrayIndexOutOfBoundsException.
            String finalReminderDate = sdf.format(previousDate.parse(endDate));
            yearMonthDateSeparate = finalReminderDate.split("-");


        } catch (ParseException e) {
            e.printStackTrace();
        }

        /* Setting start date */
        Calendar startTime = Calendar.getInstance();
        // clear() zeroes all fields first, including milliseconds, so the event starts at exactly
        // 09:00:00.000 local time on that day.
        startTime.clear();
        startTime.set(Integer.parseInt(yearMonthDateSeparate[2]), Integer.parseInt(yearMonthDateSeparate[1]) - 1, Integer.parseInt(yearMonthDateSeparate[0]), 9, 0, 0);
        long startMillis = startTime.getTimeInMillis();

        /* Setting end date */
        Calendar endTime = Calendar.getInstance();
        endTime.clear();

        // The event lasts ten minutes, from 09:00 to 09:10, with the month again shifted to
        // Calendar's 0-based form.
        endTime.set(Integer.parseInt(yearMonthDateSeparate[2]), Integer.parseInt(yearMonthDateSeparate[1]) - 1, Integer.parseInt(yearMonthDateSeparate[0]), 9, 10, 0);
        long endMillis = endTime.getTimeInMillis();

        ContentValues values = new ContentValues();
        // Written straight to the calendar provider's events table with the fixed calendar id 1.
        // The column names are the provider's event columns written as literal strings.
        values.put("calendar_id", 1);
        values.put("title", title);
        values.put("description", description);
        // The provider needs eventTimezone on insert, and the device default zone matches the
        // local-time Calendar values used for dtstart and dtend.
        values.put("eventTimezone", TimeZone.getDefault().getID());
        values.put("dtstart", startMillis);
        values.put("dtend", endMillis);
        values.put("hasAlarm", 1);//0 for false, 1 for true
        String[] projection = new String[]{
                "_id",
                "begin",
                "end",
                "event_id"
        };
        String event = reminderEventsDbHelper.fetchReminder(key);
        // An empty result from fetchReminder means this key was never scheduled. Only then are the
        // event and its alarm inserted and the new event id stored with the module and key.
        if (event.isEmpty()) {
            Uri insertUri = context.getContentResolver().insert(EVENTS_URI, values);
            // The provider returns the new row's URI, and its last path segment is the numeric
            // event id that the reminder row must reference.
            long eventId = Long.parseLong(insertUri.getLastPathSegment());
            reminderEventsDbHelper.insertReminderData(String.valueOf(eventId), module, key);
            ContentValues reminders = new ContentValues();
            reminders.put("event_id", eventId);
            reminders.put("method", 1);
            // 7200 minutes is 7200 / 1440 = 5 days, so the alarm is set five days before the 09:00
            // start.
            reminders.put("minutes", 7200);
            context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminders);
        }

    }

    /**
     * to get differece between two dates in days
     *
     * @param currentDate currentDate
     * @param endDate     endDate
     * @return returns differece betwteen dates in days
     */
    public long getDateDifference(Date currentDate, Date endDate) {
        // 86400000 is the number of milliseconds in a day, and integer division truncates toward
        // zero, so 36 hours gives 1 and -36 hours gives -1. A span crossing a daylight-saving
        // change has a 23- or 25-hour day and can move the result by one.
        long difference = (endDate.getTime() - currentDate.getTime()) / (long) 86400000;
        return difference;
    }

    /**
     * to check whether file size is not greater than max file size
     *
     * @param context      context
     * @param fileToUpload fileToUpload
     */
    public boolean checkFileSize(Context context, File fileToUpload) {
        SessionManager mSessionManager = new SessionManager(context);
        long fileSizeInBytes = fileToUpload.length();
        // Both divisions floor, so a 5.9 MB file counts as 5 MB and passes a 5 MB limit, and
        // anything under 1 MB counts as 0. Both values are also written to the daily log.
        long fileSizeInKB = fileSizeInBytes / 1024;
        long fileSizeInMB = fileSizeInKB / 1024;
        appendLog("fileSizeInMB  " + fileSizeInMB);
        appendLog("MaxAttachmentSize  " + mSessionManager.getMaxAttachmentSize());
        long maxFileSizeInMb = mSessionManager.getMaxAttachmentSize();

        // validation of file size
        if (maxFileSizeInMb > 0 && fileSizeInMB > maxFileSizeInMb) {
            return false;
        }
        return true;
    }

    /**
     * To append logs to the log file
     */
    public void appendLog(String logMsg) {
        // Logs go under the app's internal files directory, one file per day named with
        // getCurrentDateInString("ddMMMyyyy"). The month part of the name therefore follows the
        // device locale.
        File logDir = new File(context.getFilesDir().getAbsolutePath().toString() + "/SeafarerPortalXT/logs/");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        File logFile = new File(context.getFilesDir().getAbsolutePath().toString() + "/SeafarerPortalXT/logs/" + getCurrentDateInString("ddMMMyyyy") + ".txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(logMsg);
            buf.newLine();
            // The writer is opened in append mode and closed for every message, so nothing stays
            // buffered between calls. An I/O failure only prints a stack trace and the message is
            // lost.
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * To change the configuratin settings
     *
     * @param context
     * @param isOnBoard
     * @param updateDeviceId
     */
    public void changeCommonConfigurationSettings(Context context, boolean isOnBoard, boolean updateDeviceId) {
        // Stores the on-board flag in the session field, which only the Context constructor sets.
        // The context argument is not read.
        if (isOnBoard) {
            session.setIsOnBoard(true);
        } else {
            session.setIsOnBoard(false);
        }
        if (updateDeviceId) {
            setDeviceDetails();
        }
    }

    private void setDeviceDetails() {

    }

    /**
     * To get current year
     *
     * @return
     */
    public String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Joins the first two dash-separated parts of the given date
     *
     * @param startTime startTime
     * @return the joined parts, or an empty string if there are fewer than two
     */
    public String formatDate(String startTime) {
        String date = "";
        String month = "";
        try {
            // Only the first two dash-separated parts are kept and joined without a separator, so
            // "12-Mar-YYYY" gives "12Mar". Text without a dash, or a null input, throws inside the
            // try, and the method returns "".
            String[] arr = startTime.split("-");
            date = arr[0];
            month = arr[1];
        } catch (Exception e) {
            date = "";
        }
        return date + month;
    }


    /**
     * Hide progress dialog
     *
     * @param pDialog instance
     */
    public static void hideDialog(boolean flag, SwipeRefreshLayout mPullToRefresh, ProgressDialog pDialog) {
        // Unlike the other overload, the caller decides through flag whether the spinner is
        // stopped, so mPullToRefresh may be null when flag is false.
        if (flag)
            mPullToRefresh.setRefreshing(false);
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Hide progress dialog
     *
     * @param pDialog instance
     */

    public static void hideProgressDialog(ProgressDialog pDialog) {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    public static Date getDaysBeforeGivenDate(String date, String expectedFormat, int numberOfDaysToDecrement) {
        // Returns null when date does not match expectedFormat, because previousDate is assigned
        // only after a successful parse. Calendar.add rolls across months, so 3 March minus 5 days
        // lands on 26 or 27 February depending on the year.
        Date previousDate = null;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(expectedFormat);

        try {
            cal.setTime(sdf.parse(date));
            cal.add(Calendar.DATE, numberOfDaysToDecrement);
            previousDate = cal.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return previousDate;
    }

    public ArrayList<String> getMessageBody(String type) {
        ArrayList<String> list = new ArrayList<String>();
        String message = "";
        String subject = "";
        String emailId = "";
        // For the LOGIN type, the support address is picked from two fixed addresses by testing
        // the app name string. Every other type takes the address, employee code and name from the
        // session.
        String appName = context.getResources().getString(R.string.app_name);
        if (type.equals("LOGIN")) {
            if (appName.contains("BSM"))
                emailId = "mobile-support@fleet.example";
            else
                emailId = "support@vendor.example";

            // The app version in the body is a fixed literal, while the OS release and device
            // model come from Build at run time.
            message = " Comments : \n\n\n" + " OS   : Android Version " + Build.VERSION.RELEASE + "\n App Version : " + "1.0.10" + "\n App Name : " + appName + "\n" + " Device : " + Build.MODEL + "\n";
            subject = "Seafarer Portal Android Support";
        } else {
            subject = "Seafarer Portal Android Support " + "[Code: " + session.getEmpCode() + "]";
            emailId = session.getPalMobileSupport();
            message = " Comments : \n\n\n" + " Name : " + session.getEmpName() + "\n" + " OS   : Android Version " + Build.VERSION.RELEASE + "\n App Version : " + "1.0.10" + "\n App Name : " + appName + "\n" + " Device : " + Build.MODEL + "\n";
        }
        // The positions are subject, body and recipient, and callers read them by index.
        list.add(0, subject);
        list.add(1, message);
        list.add(2, emailId);
        return list;
    }

    public String getThreeMonthsBeforeCurrentDate(String date, String expectedFormat, int numberOfMonthsToDecrement) {
        // The shift is numberOfMonthsToDecrement months added as given, so a caller passes -3 to
        // go back three months. Calendar clamps the day, so day 31 moved into a 30-day month
        // becomes day 30, and on a parse failure today's date is formatted instead.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(expectedFormat);
        try {
            cal.setTime(sdf.parse(date));
            cal.add(Calendar.MONTH, numberOfMonthsToDecrement);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(cal.getTime());
    }

    public static String convertDateFormat(String dateString, SimpleDateFormat format) {
        String formattedDate = null;
        try {
            // Parses with the caller's format and re-renders the date as dd-MMM-yyyy in the
            // default locale. Parsing failures return null.
            Date date = format.parse(dateString);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public String replaceSpecialCharacters(String fileDisplayName) {
        // Removes the characters * / " : ? | < > wherever they appear, so "a:b?.pdf" becomes
        // "ab.pdf". Backslash is not in the set and is kept.
        fileDisplayName = fileDisplayName.replaceAll("[*/\":?|<>]", "");
        return fileDisplayName;
    }

    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // The longer side becomes maxSize and the other keeps the aspect ratio. 4000x3000 with
        // maxSize 1000 gives ratio 1.333 and 1000x750, a square image takes the else branch and
        // becomes maxSize on both sides, and smaller images are scaled up the same way.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public List<String> checkTransactionStatus(JSONObject jsonObject) {
        List<String> responseActResult = new ArrayList<>();
        try {
            // Returns [TransactionStatus, Message] when the user is authorised. An unauthorised
            // reply performs the same logout as isAutenticate and returns an empty list, as do a
            // JSON-null CommonEntity and any parse error.
            if (!jsonObject.get("CommonEntity").equals(null)) {
                Log.e("notificationDatedown", String.valueOf(jsonObject.getJSONObject("CommonEntity")));

                session = new SessionManager(context);
                JSONObject jsonCommon = jsonObject
                        .getJSONObject("CommonEntity");
                String isAuth = jsonCommon.getString("IsAuthourized")
                        .toString();
                if (isAuth.matches("N")) {
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    context.startActivity(intent);
                    session.setLogin(false);
                    Toast.makeText(context, R.string.loggedOut,
                            Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                } else {

                    responseActResult.add(jsonCommon.getString(
                            "TransactionStatus"));
                    responseActResult.add(jsonCommon.getString(
                            "Message"));

                    return responseActResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseActResult;
    }

    public Date getNextDay() throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // Formatting to dd-MM-yyyy and parsing back drops the time of day, giving tomorrow at
        // 00:00 local time.
        return sdf.parse(sdf.format(calendar.getTime()));
    }

    public long getNextDayInMilliSeconds() throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // Same midnight truncation as getNextDay, returned as epoch milliseconds.
        return sdf.parse(sdf.format(calendar.getTime())).getTime();
    }

    public static String convertUTCToLocalTime(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
        // Parses the text as UTC, then formats the same instant in the device zone, so a 10:00 UTC
        // value becomes 15:30 in a +05:30 zone. Returns null when the text does not match
        // dd-MMM-yyyy HH:mm.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String convertedUtcToLocalTime = null;
        try {
            Date value = formatter.parse(date);
            formatter.setTimeZone(TimeZone.getDefault());
            convertedUtcToLocalTime = formatter.format(value);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedUtcToLocalTime;
    }

    public String compareDates(String selectedDate) {

        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
        // Today is formatted and parsed back with the same pattern, so both dates sit at local
        // midnight and are compared by day only.
        String inputString2 = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

        try {
            Date inputString1 = myFormat.parse(selectedDate);
            Date date2 = myFormat.parse(inputString2);

            if (inputString1.compareTo(date2) > 0) {
                System.out.println("Date1 is after Date2");
                selectedDate = selectedDate;
            } else if (inputString1.compareTo(date2) < 0) {
                System.out.println("Date1 is before Date2");
                // A past day is moved to next year. Day and month are kept from the input and the
                // year becomes the current year plus one, however many years back the input was.
                String[] arr = selectedDate.split("-");
                String date = arr[0];
                String month = arr[1];
                selectedDate = date + "-" + month + "-" + (Calendar.getInstance().get(Calendar.YEAR) + 1);

            } else if (inputString1.compareTo(date2) == 0) {
                System.out.println("Date1 is equal to Date2");
                selectedDate = selectedDate;
            } else {
                return null;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // An input that does not parse as dd-MMM-yyyy returns null.
            return null;
        }

        return selectedDate;
    }

    public String compressImage(String imageUri) {

        String filePath = imageUri;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 1000x800

        float maxHeight = 1000.0f;
        float maxWidth = 800.0f;
        // The target box is 800 wide by 1000 high, ratio 0.8. A 4000x3000 photo (ratio 1.333) has
        // its width pinned at 800/4000 = 0.2, giving 800x600, while a 3000x4000 photo (ratio 0.75)
        // has its height pinned at 1000/4000 = 0.25, giving 750x1000.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the full decode, outWidth and outHeight describe the sampled bitmap, so these
        // ratios finish the scaling: 800/1000 and 600/750, both 0.8 in the example.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre while drawing the bitmap centred on the same point makes it
        // fill the canvas. The 1000x750 image drawn at (-100, -75) and scaled 0.8 about (400, 300)
        // covers exactly 0..800 by 0..600.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, which smooths the 0.8 downscale.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientations 6, 3 and 8 are the rotate-90, rotate-180 and rotate-270 tags. All
            // other values, including the mirrored ones, leave the pixels unrotated.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // The rotation copies into a new bitmap, so an 800x600 image tagged 6 becomes 600x800.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // Output goes to a new timestamped file from getFilename. Quality 100 means the size
        // reduction comes from the smaller dimensions rather than from JPEG quality.
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);
//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return filename;

    }

    public String getFilename() {
        // Files are named by the current millisecond inside a SeafarerPortalXT folder in internal
        // storage. Two calls in the same millisecond get the same name, and the later
        // FileOutputStream overwrites the earlier file.
        File file = new File(context.getFilesDir().getAbsolutePath(), "SeafarerPortalXT");
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at 1, meaning no sampling, and takes the smaller of the rounded height and width
        // ratios. 4000x3000 against 800x600 gives ratios 5 and 5, so 5.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // The size is then raised until the sampled pixel count is at most twice the requested
        // count. 12,000,000 / 25 = 480,000 is under 960,000, so 5 stays, whereas a 4000x1000
        // source with the same target starts at min(2, 5) = 2 and 4,000,000 / 4 = 1,000,000 pushes
        // it to 3.
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;

    }

    public String decodeFile(String path) {//you can provide file path here
        int orientation;
        // decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);

        // Find the correct scale value. It should be the power of 2.
        final int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides until each is under 1024, doubling scale each time. 4000x3000 goes to
        // 2000x1500 and then 1000x750, giving scale 4, and the scale is always a power of two.
        while (width_tmp >= REQUIRED_SIZE || height_tmp >= REQUIRED_SIZE) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o2);

        try {
            ExifInterface exif = new ExifInterface(path);

            // A missing tag defaults to 1, the normal orientation. The switch maps the three
            // rotation tags to degrees, and every other value becomes 0, so no rotation is
            // applied.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;

                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;

            }

            if (orientation != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix mtx = new Matrix();
                mtx.preRotate(orientation);
                // The bitmap is rotated about the origin and createBitmap fits the result, so
                // width and height swap for 90 and 270 degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }

        } catch (IOException e) {
            // Unreadable EXIF data returns null and writes nothing, whereas compressImage still
            // saves its image in that case.
            return null;
        }

        // Saved through getFilename as a quality-100 JPEG, and the path is returned whether or not
        // the write succeeded.
        String filename = getFilename();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);

            // write the compressed bitmap at the destination specified by filename.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return filename;
    }

    public static boolean isRooted(Context contex) {

        // The emulator result decides which of the signals below count, and the printed lines only
        // show which branch was taken.
        boolean isEmulator = isEmulator(contex);

        if (isEmulator)
            System.out.println("RRR inside routed device");
        else
            System.out.println("RRR inside not routed device");
        String buildTags = Build.TAGS;
        // The test-keys build tag counts only on a device that is not treated as an emulator.
        if (!isEmulator && buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        // A Superuser.apk at this path counts on emulators too.
        File file = new File("/system/app/Superuser.apk");
        if (file.exists()) {
            return true;
        }
        file = new File("/system/xbin/su");
        // An su binary at this path counts only when the device is not an emulator, and with none
        // of the signals present the result is false.
        return !isEmulator && file.exists();

    }

    public static boolean isEmulator(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A product name of sdk or google_sdk, or a null ANDROID_ID, is enough to count the device
        // as an emulator.
        return Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("google_sdk") || android_id == null;
    }

    public static void showDeviceRootedPopUp(final Activity context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        // set title
        alertDialogBuilder.setTitle(R.string.your_device_rooted);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.your_are_not_authorized)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // OK finishes the activity that showed the dialog.
                        context.finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The dialog cannot be closed by back or by outside taps, so OK is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // show it
        alertDialog.show();
    }


}
