package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.NotificationModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification settings (NotificationSettings): one row per reminder code, stored from
 * Home/FetchNotificationSettings once per login and then edited on the settings screen.
 */
public class NotificationDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "NotificationSettings.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE NotificationSettings (_id INTEGER PRIMARY KEY," +
                    "Code" + TEXT_TYPE + COMMA_SEP +
                    "IsUserConfigured" + TEXT_TYPE + COMMA_SEP +
                    "IsConfigured" + TEXT_TYPE + COMMA_SEP +
                    "DefaultDays" + TEXT_TYPE + COMMA_SEP +
                    "UserDefinedDays" + TEXT_TYPE + COMMA_SEP +
                    "MessageContent" + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS NotificationSettings";

    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  NotificationSettings";

    public NotificationDbHelper(Context context) {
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
     * Replaces the settings with the elements of "NotificationSettings". An empty or "null"
     * UserDefinedDays is stored as NULL, which the settings screen reads as "not set by the user".
     * No placeholder row: every row becomes a settings line.
     */
    public void setNotification(JSONObject response) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            db.execSQL(SQL_DELETE_ALL_ENTRIES);
            if (!response.get("NotificationSettings").equals(null)) {
                JSONArray settings = response.getJSONArray("NotificationSettings");
                for (int i = 0; i < settings.length(); i++) {
                    JSONObject setting = settings.getJSONObject(i);
                    String userDefinedDays = setting.getString("UserDefinedDays");
                    values.put("Code", setting.getString("Code"));
                    values.put("IsUserConfigured", setting.getString("IsUserConfigured"));
                    values.put("IsConfigured", setting.getString("IsConfigured"));
                    values.put("DefaultDays", setting.getString("DefaultDays"));
                    values.put("UserDefinedDays", userDefinedDays.equals("") || userDefinedDays.equals("null") ? null : userDefinedDays);
                    values.put("MessageContent", setting.getString("MessageContent"));
                    db.insert("NotificationSettings", "", values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * The settings as stored, for the settings screen: UserDefinedDays stays null when the user
     * has not set it, so the screen shows DefaultDays.
     */
    public List<NotificationModel> getNotification() {
        return fetchNotifications("UserDefinedDays");
    }

    /**
     * The settings in effect, for scheduling reminders: the user's days, or the default days when
     * the user has not set any, so that a reminder always gets a number of days.
     */
    public List<NotificationModel> getNotificationList() {
        return fetchNotifications("IFNULL(UserDefinedDays, DefaultDays)");
    }

    private List<NotificationModel> fetchNotifications(String userDefinedDays) {
        List<NotificationModel> notifications = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("NotificationSettings", new String[]{"Code", "MessageContent", "DefaultDays",
                    userDefinedDays, "IsUserConfigured", "IsConfigured"}, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    notifications.add(new NotificationModel(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return notifications;
    }

    public void setUserDefinedDays(String code, int days) {
        update(code, "UserDefinedDays", String.valueOf(days));
    }

    public void setIsUserConfigured(String code, String isUserConfigured) {
        update(code, "IsUserConfigured", isUserConfigured);
    }

    private void update(String code, String column, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);
            db.update("NotificationSettings", values, "Code = ?", new String[]{code});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
