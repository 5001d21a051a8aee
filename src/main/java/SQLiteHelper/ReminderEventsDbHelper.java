/*
 * Maps calendar event ids to an event type and a parameter string, stored in a database named
 * "ReminderEvents.db", so that calendar entries created elsewhere can later be found and removed.
 * insertReminderData records one mapping, and fetchReminder returns the event id stored for a
 * given parameter string. deleteReminders selects the rows of one type whose parameters are not in
 * a supplied list. It deletes each such event's calendar reminders and the event itself through
 * the content resolver, then calls deleteEvents to drop the same rows from the table. Each method
 * opens its own database connection and closes it before returning.
 */
package SQLiteHelper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

public class ReminderEventsDbHelper extends SQLiteOpenHelper {

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    private static final String SQL_CREATE_REMINDER_EVENTS_TABLE =
            "CREATE TABLE " + ReminderEvents.TABLE_NAME + " (" +
                    ReminderEvents.COLUMN_EVENTS_ID + " INTEGER PRIMARY KEY ," +
                    ReminderEvents.COLUMN_EVENTS_EVENTTYPE + TEXT_TYPE + COMMA_SEP +
                    ReminderEvents.COLUMN_EVENTS_PARAMS + TEXT_TYPE +  " )" ;



    private Context mContext;

    public static final String DATABASE_NAME = "ReminderEvents.db";

    public static final int DATABASE_VERSION = 1;

    public Boolean isDelete = true;
    /**
     * Constructs a new instance of {@link ReminderEventsDbHelper}.
     *
     * @param context of the app
     */
    public ReminderEventsDbHelper(Context context) {
        // The stored context supplies the content resolver that deleteReminders uses to delete
        // calendar data.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * This constructor does not store the context, so deleteReminders needs an instance made with
     * the constructor above.
     */
    public ReminderEventsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_REMINDER_EVENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the table
        String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + ReminderEvents.TABLE_NAME;
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * EventId is the INTEGER PRIMARY KEY, so inserting an id that already exists makes insert
     * return -1 and leaves the earlier row unchanged.
     */
    public void insertReminderData(String id,String eventType,String eventParams){
        System.out.println("eventparams111 " + eventParams);
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues value;
            try {
                value = new ContentValues();
                value.put(ReminderEvents.COLUMN_EVENTS_ID, id);
                value.put(ReminderEvents.COLUMN_EVENTS_EVENTTYPE, eventType);
                value.put(ReminderEvents.COLUMN_EVENTS_PARAMS, eventParams);

                db.insert(ReminderEvents.TABLE_NAME, "", value);

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                db.close();
            }
        }

    /**
     * Returns the EventId of the first row whose params equal the argument exactly, bound through
     * "?", or "" when nothing matches or the query fails.
     */
    public String fetchReminder(String eventParams) {
        SQLiteDatabase db = this.getReadableDatabase();
        String eventId ="";
        try {
            Cursor cursor = db.rawQuery("SELECT " + ReminderEvents.COLUMN_EVENTS_ID +
                    " FROM " + ReminderEvents.TABLE_NAME +
                    " WHERE " + ReminderEvents.COLUMN_EVENTS_PARAMS + " = ?", new String[]{eventParams});
            if (cursor.moveToFirst()) {
             eventId   = cursor.getString(cursor.getColumnIndexOrThrow(ReminderEvents.COLUMN_EVENTS_ID));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
        return eventId;
    }


    /**
     * Deletes the calendar reminders and events of the given type whose params are not in the
     * given list, then removes their rows from this table.
     *
     * @param eventParams comma separated SQL list of params to keep
     */
    public void deleteReminders(String eventType,String eventParams){
        System.out.println("deleteEvents " + eventParams);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT " + ReminderEvents.COLUMN_EVENTS_ID +
                    " FROM " + ReminderEvents.TABLE_NAME +
                    " WHERE " + ReminderEvents.COLUMN_EVENTS_EVENTTYPE + " = ?" +
                    " AND " + ReminderEvents.COLUMN_EVENTS_PARAMS + " NOT IN (" + eventParams + ")", new String[]{eventType});
            if (cursor.moveToFirst()) {

                do{
                    String eventId = cursor.getString(cursor.getColumnIndexOrThrow(ReminderEvents.COLUMN_EVENTS_ID));
                    Uri deleteUri = null;
                    // Reminders are matched by their EVENT_ID column and are deleted before the
                    // event row itself; deleting calendar data needs the calendar write
                    // permission, and a SecurityException ends in the catch below.
                    mContext.getContentResolver().delete(CalendarContract.Reminders.CONTENT_URI,
                            CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{eventId});



                    // parseLong throws on a non-numeric stored id, which stops the loop and leaves
                    // the remaining selected events undeleted.
                    deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId));
                    mContext.getContentResolver().delete(deleteUri, null, null);

                }while (cursor.moveToNext());

            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the table rows are kept and deleteEvents is skipped, so a later call
            // selects the same rows again.
            db.close();
            return;
        }
        // Closed first because deleteEvents opens its own writable connection.
        db.close();
        // Uses the same type and list, so exactly the rows whose calendar entries were just
        // handled are removed.
        deleteEvents(eventType,eventParams);
    }


    public void deleteEvents(String eventType, String eventParams){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Only eventType is bound as a parameter; eventParams is concatenated in the same
            // quoted form that deleteReminders expects.
            db.execSQL(" DELETE FROM " + ReminderEvents.TABLE_NAME + " where " +
                            ReminderEvents.COLUMN_EVENTS_EVENTTYPE + " = ? " +
                            " AND " + ReminderEvents.COLUMN_EVENTS_PARAMS + " NOT IN (" + eventParams+")", new Object[]{eventType});
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

}

class ReminderEvents {
    public static final String TABLE_NAME = "ReminderEvents";

    public static final String COLUMN_EVENTS_ID = "EventId";
    public static final String COLUMN_EVENTS_EVENTTYPE = "EventType";
    public static final String COLUMN_EVENTS_PARAMS = "EventParams";

}
