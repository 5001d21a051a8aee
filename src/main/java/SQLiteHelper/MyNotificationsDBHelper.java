/*
 * Caches notification messages in NotificationEntity inside MyNotifications.db and lets one be
 * marked as read. setMyNotifications either clears and refills or only appends, depending on the
 * isDelete field, which callers set between calls. updateNotifications then changes the read
 * status of stored rows by their Id. Both methods close the database before returning, and a
 * version change in either direction drops the table along with its rows.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's notification list (NotificationEntity), filled page by page from
 * Notification/FetchNotificationDetails.
 */
public class MyNotificationsDBHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "MyNotifications.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Every column is TEXT, so MSG_READ_STATUS holds strings such as the Y written by
     * updateNotifications.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE NotificationEntity (_id INTEGER PRIMARY KEY," +
                    "Id" + TEXT_TYPE + COMMA_SEP +
                    "MSG_TYPE" + TEXT_TYPE + COMMA_SEP +
                    "MSG_HEADER" + TEXT_TYPE + COMMA_SEP +
                    "MSG_CONTENT" + TEXT_TYPE + COMMA_SEP +
                    "Alert_Created_On" + TEXT_TYPE + COMMA_SEP +
                    "MSG_READ_STATUS" + TEXT_TYPE + COMMA_SEP +
                    "MSG_PUSH_STATUS" + TEXT_TYPE + COMMA_SEP +
                    "DURATION" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS NotificationEntity";

    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  NotificationEntity";

    /** Set to false for pages after the first, which are added to the stored rows. */
    public Boolean isDelete = true;

    public MyNotificationsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Stores the elements of "NotificationEntity", after clearing the table when isDelete. A null
     * first page leaves one placeholder row with an empty Id (left out by the list query) that
     * carries the refresh time.
     */
    public void setMyNotifications(JSONObject response, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // The field is read at call time, so it must be set before the call; with false, the
            // new page's rows are added after the existing ones.
            if (isDelete)
                db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // A missing key throws and rolls back, which keeps the stored rows even when a clear
            // was requested.
            if (!response.get("NotificationEntity").equals(null)) {
                JSONArray notifications = response.getJSONArray("NotificationEntity");
                for (int i = 0; i < notifications.length(); i++) {
                    JSONObject notification = notifications.getJSONObject(i);
                    // getString stores a JSON null field as the text null, and a missing key
                    // throws and discards the whole page.
                    values.put("Id", notification.getString("Id"));
                    values.put("MSG_TYPE", notification.getString("MSG_TYPE"));
                    values.put("MSG_HEADER", notification.getString("MSG_HEADER"));
                    values.put("MSG_CONTENT", notification.getString("MSG_CONTENT"));
                    values.put("Alert_Created_On", notification.getString("Alert_Created_On"));
                    values.put("MSG_READ_STATUS", notification.getString("MSG_READ_STATUS"));
                    values.put("MSG_PUSH_STATUS", notification.getString("MSG_PUSH_STATUS"));
                    values.put("DURATION", notification.getString("DURATION"));
                    values.put("Timestamp", System.currentTimeMillis());
                    db.insert("NotificationEntity", "", values);
                }
            } else if (isDelete) {
                values.put("Id", "");
                values.put("Timestamp", System.currentTimeMillis());
                db.insert("NotificationEntity", "", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /** Marks the notification with this Id as read ("Y"). */
    public void updateNotifications(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("MSG_READ_STATUS", "Y");
            // Every row whose Id equals the argument is updated, so duplicate Ids are all marked;
            // an unknown Id matches nothing and the call ends without any sign. A single statement
            // needs no explicit transaction.
            db.update("NotificationEntity", values, "Id = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
