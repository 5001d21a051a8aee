/*
 * Keeps a copy of the news and announcements reply in NewsAnnouncements inside
 * NewsAnnouncements.db and reads it back as model objects. insertNewAndAnnouncements replaces all
 * rows in one transaction. fetchNewsAndAnnouncements returns them in insertion order by sorting on
 * PK_ID. Both methods open and close the database on each call, and a version change in either
 * direction drops and rebuilds the table.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.NewAndAnnouncementsModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The news and announcements list (NewsAnnouncements) from Master/NewsAnnouncement, shown when the
 * screen does not reach the server.
 */
public class NewAndAnnouncementsDBHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "NewsAnnouncements.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * PK_ID is the rowid alias and rises with each insert, which is what the read method sorts by;
     * every other column is TEXT.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE NewsAnnouncements (PK_ID INTEGER PRIMARY KEY," +
                    "ID" + TEXT_TYPE + COMMA_SEP +
                    "SUB" + TEXT_TYPE + COMMA_SEP +
                    "CONTENT" + TEXT_TYPE + COMMA_SEP +
                    "SOURCE" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + COMMA_SEP +
                    "CONTENT_TYPE" + TEXT_TYPE + COMMA_SEP +
                    "DATE" + TEXT_TYPE + COMMA_SEP +
                    "MODIFIED_ON" + TEXT_TYPE + COMMA_SEP +
                    "FileUrl" + TEXT_TYPE + COMMA_SEP +
                    "Filepath" + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS NewsAnnouncements";

    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  NewsAnnouncements";

    public NewAndAnnouncementsDBHelper(Context context) {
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
     * Replaces the table with the elements of "NewsAnnouncements". No placeholder row: the screen
     * stores only a non-null list, and every stored row is listed.
     */
    public void insertNewAndAnnouncements(JSONObject response) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // This runs inside the transaction, so a parse failure later rolls back to the
            // previous list instead of leaving none.
            db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // A JSON null list, which equals null through JSONObject.NULL, commits an empty table;
            // a missing key throws and keeps the old rows.
            if (!response.get("NewsAnnouncements").equals(null)) {
                JSONArray news = response.getJSONArray("NewsAnnouncements");
                for (int i = 0; i < news.length(); i++) {
                    JSONObject item = news.getJSONObject(i);
                    values.put("ID", item.getString("ID"));
                    values.put("SUB", item.getString("SUB"));
                    values.put("DATE", item.getString("DATE"));
                    values.put("SOURCE", item.getString("SOURCE"));
                    values.put("CONTENT_TYPE", item.getString("CONTENT_TYPE"));
                    values.put("MODIFIED_ON", item.getString("MODIFIED_ON"));
                    values.put("Filepath", item.getString("Filepath"));
                    // Each element gets its own clock reading in milliseconds, stored as text.
                    values.put("Timestamp", System.currentTimeMillis());
                    db.insert("NewsAnnouncements", "", values);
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

    /** The stored items in the server's order, built as the screen builds them from the reply. */
    public ArrayList<NewAndAnnouncementsModel> fetchNewsAndAnnouncements() {
        ArrayList<NewAndAnnouncementsModel> newsList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only the seven stored fields are selected, in the order the model's constructor
            // takes them; the column indexes used below depend on this list.
            cursor = db.query("NewsAnnouncements", new String[]{"ID", "SUB", "DATE", "SOURCE", "CONTENT_TYPE",
                    "MODIFIED_ON", "Filepath"}, null, null, null, null, "PK_ID");
            // moveToFirst is false for an empty table, which gives an empty list rather than null.
            if (cursor.moveToFirst()) {
                do {
                    // getInt applies SQLite's text-to-integer conversion to the TEXT ID: "42"
                    // reads as 42, while text with no leading digits reads as 0.
                    newsList.add(new NewAndAnnouncementsModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failed query is logged, and the method returns whatever rows were read so far,
            // possibly none.
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database, and the null check covers a query that
            // threw before it returned a cursor.
            if (cursor != null) cursor.close();
            db.close();
        }
        return newsList;
    }
}
