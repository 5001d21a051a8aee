/*
 * Caches a reminder list from a JSON response in a database named "Reminder.db" and reads it back
 * as ReminderModel objects. setReminders replaces the whole table in one transaction and numbers
 * the rows by their position in the response array. fetchReminders returns all rows sorted by that
 * number in descending order. getAllID lists the current numbers, and setId changes a row's
 * number, so callers can renumber rows after the list is loaded. Because Id is not a primary key,
 * the table itself does not prevent two rows from sharing a number.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.ReminderModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReminderListHelper extends SQLiteOpenHelper {

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Id is a plain INTEGER rather than a primary key, so duplicate values are accepted; setId and
     * fetchReminders both rely on this column alone to identify and order rows.
     */
    private static final String SQL_CREATE_REMINDERS =
            "CREATE TABLE " + ReminderList.TABLE_NAME + " (" +
                    ReminderList.COLUMN_ID + " INTEGER ," +
                    ReminderList.COLUMN_CODE + TEXT_TYPE + COMMA_SEP +
                    ReminderList.COLUMN_MESSAGE_CONTENT + TEXT_TYPE + COMMA_SEP +
                    ReminderList.COLUMN_DEFAULT_DAYS + TEXT_TYPE + COMMA_SEP +
                    ReminderList.COLUMN_DATE + TEXT_TYPE + COMMA_SEP +
                    ReminderList.COLUMN_MSGTYPE + TEXT_TYPE + COMMA_SEP +
                    ReminderList.COLUMN_DOCTYPE + TEXT_TYPE + " )";

    private static final String SQL_DELETE_REMINDERS =
            "Delete from  " + ReminderList.TABLE_NAME;

    private static final String SQL_DELETE_ENTRIES =
            " DROP TABLE IF EXISTS " + ReminderList.TABLE_NAME;

    private Context mContext;

    /**
     * An existing version 1 database is dropped and recreated empty on first open, and stays empty
     * until setReminders runs.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String DATABASE_NAME = "Reminder.db";

    /**
     * Constructs a new instance of {@link ReminderListHelper}.
     *
     * @param context of the app
     */
    public ReminderListHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_REMINDERS);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * The old rows are deleted inside the same transaction as the inserts, so a response that
     * fails partway leaves the previous list untouched.
     */
    public void setReminders(JSONObject response) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value;
        db.beginTransaction();
        try {
            value = new ContentValues();
            JSONObject jsonObject;

            db.execSQL(SQL_DELETE_REMINDERS);

            // A missing key throws and rolls back; a JSON null equals null here, so the table is
            // committed empty.
            if (!response.get(ReminderList.RES_REMINDER_LIST_KEY).equals(null)) {
                JSONArray remindersArray = response.getJSONArray(ReminderList.RES_REMINDER_LIST_KEY);

                for (int i = 0; i < remindersArray.length(); i++) {
                    jsonObject = remindersArray.getJSONObject(i);
                    // The Id is the array index, not a value from the response; the third element
                    // is stored with Id 2.
                    value.put(ReminderList.COLUMN_ID, i);
                    value.put(ReminderList.COLUMN_CODE, jsonObject.getString(ReminderList.RES_CODE_KEY).toString());
                    value.put(ReminderList.COLUMN_MESSAGE_CONTENT, jsonObject.getString(ReminderList.RES_MESSAGE_CONTENT_KEY).toString());
                    value.put(ReminderList.COLUMN_DEFAULT_DAYS, jsonObject.getString(ReminderList.RES_DEFAULT_DAYS_KEY).toString());
                    value.put(ReminderList.COLUMN_DATE, jsonObject.getString(ReminderList.RES_DATE_KEY).toString());
                    value.put(ReminderList.COLUMN_MSGTYPE, jsonObject.getString(ReminderList.RES_MSG_TYPE_KEY).toString());
                    // optString returns an empty string when DocType is absent, so this field is
                    // optional, while a missing key for any of the getString calls above aborts
                    // the whole list.
                    value.put(ReminderList.COLUMN_DOCTYPE, jsonObject.optString(ReminderList.RES_DOC_TYPE_KEY));

                    db.insert(ReminderList.TABLE_NAME, "", value);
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
     * Returns an empty list when the table is empty or the query fails, never null.
     */
    public List<ReminderModel> fetchReminders() {
        SQLiteDatabase db = this.getReadableDatabase();
        ReminderModel reminder;
        List<ReminderModel> reminderList = new ArrayList<ReminderModel>();
        Cursor cursor = null;
        try {
            // Descending Id order puts the last element of the response first; ids 0, 1 and 2 come
            // back as 2, 1, 0.
            cursor = db.rawQuery("SELECT " +
                    ReminderList.COLUMN_ID + ","+
                    ReminderList.COLUMN_CODE + ","+
                    ReminderList.COLUMN_MESSAGE_CONTENT + ","+
                    ReminderList.COLUMN_DEFAULT_DAYS+ ","+
                    ReminderList.COLUMN_DATE+ ","+
                    ReminderList.COLUMN_MSGTYPE+ ","+
                    ReminderList.COLUMN_DOCTYPE+
                    " FROM " + ReminderList.TABLE_NAME +
                    " ORDER BY " + ReminderList.COLUMN_ID+
                    " DESC "+
                    "", null);
            reminderList = new ArrayList<ReminderModel>();
            if (cursor.moveToFirst()) {
                do {
                    reminder = new ReminderModel(cursor.getInt(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_CODE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_MESSAGE_CONTENT)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_DEFAULT_DAYS)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_DATE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_MSGTYPE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_DOCTYPE)));
                    reminderList.add(reminder);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();

        }
        return reminderList;
    }

    /**
     * Changes every row whose Id equals position to the new id; for example setId(42, 3) turns the
     * row numbered 3 into 42, and if two rows share Id 3 both change.
     */
    public void setId(int id,int position){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value;
            try {
                value = new ContentValues();
                value.put(ReminderList.COLUMN_ID, id);
                // position is an int, so concatenating it into the where clause cannot introduce
                // quoting problems.
                db.update(ReminderList.TABLE_NAME, value, ReminderList.COLUMN_ID + "=" + position, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * No ORDER BY is given, so the order of the returned ids is whatever SQLite yields; an empty
     * list comes back on an empty table or an error.
     */
    public List<Integer> getAllID(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        List<Integer> idList = new ArrayList<Integer>();
        try {
            cursor = db.rawQuery("SELECT " + ReminderList.COLUMN_ID +
                    " FROM " + ReminderList.TABLE_NAME , null);
            if (cursor.moveToFirst()) {
                do {
                    idList.add(cursor.getInt(cursor.getColumnIndexOrThrow(ReminderList.COLUMN_ID)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();

        }

        return idList;
    }
}

/**
 * Table name, column names and JSON keys shared by ReminderListHelper.
 */
class ReminderList {
    /*ReminderList*/
    public static final String TABLE_NAME = "ReminderList";
    /*ReminderList columns*/

    public static final String COLUMN_ID ="Id";
    /**
     * This and the following columns take their values from the JSON keys with matching names
     * below.
     */
    public static final String COLUMN_CODE ="Code";
    public static final String COLUMN_MESSAGE_CONTENT = "MessageContent";
    public static final String COLUMN_DEFAULT_DAYS ="DefaultDays";
    public static final String COLUMN_DATE = "Date";
    public static final String COLUMN_MSGTYPE = "MsgType";
    public static final String COLUMN_DOCTYPE = "DocType";

    //Web response keys
    public static final String RES_REMINDER_LIST_KEY ="ReminderList";
    public static final String RES_ID_KEY = "Id";
    public static final String RES_CODE_KEY = "Code";
    public static final String RES_MESSAGE_CONTENT_KEY = "MessageContent";
    public static final String RES_DEFAULT_DAYS_KEY = "DefaultDays";
    public static final String RES_DATE_KEY = "Date";
    public static final String RES_MSG_TYPE_KEY = "MsgType";
    /**
     * Read with optString, so unlike the other keys it may be missing from a reminder element.
     */
    public static final String RES_DOC_TYPE_KEY = "DocType";
}
