/*
 * Caches a reply's download list in DownloadEntity inside Downloads.db. onCreate builds the table,
 * and a version change in either direction drops and rebuilds it. setDownloadsSQLite replaces all
 * rows inside one transaction and closes the database when done. Unlike the documents list, a null
 * list still writes a single row, so a committed refresh with a null list never leaves the table
 * empty.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The downloads list (DownloadEntity) from FileManager/FetchDownloadsDetails (Doc_Type DOWNLOADS).
 * The file name Downloads.db is fixed: AttachmentDetailsDBHelper attaches it by that name.
 */
public class DownloadsDBHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Downloads.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * _id is the rowid alias, so reading rows by _id gives them back in insertion order; all other
     * columns are TEXT.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE DownloadEntity (_id INTEGER PRIMARY KEY," +
                    "ID" + TEXT_TYPE + COMMA_SEP +
                    "Doctype" + TEXT_TYPE + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "DocCode" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + COMMA_SEP +
                    "FileName" + TEXT_TYPE + COMMA_SEP +
                    "Content_Type" + TEXT_TYPE + COMMA_SEP +
                    "FileUrl" + TEXT_TYPE + COMMA_SEP +
                    "IsExpired" + TEXT_TYPE + COMMA_SEP +
                    "Flag" + TEXT_TYPE + COMMA_SEP +
                    "Attachment_Modified_On" + TEXT_TYPE + COMMA_SEP +
                    "From_Date" + TEXT_TYPE + COMMA_SEP +
                    "Month" + TEXT_TYPE + COMMA_SEP +
                    "Year" + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS DownloadEntity";

    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  DownloadEntity";

    public DownloadsDBHelper(Context context) {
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
        // Without this override a lower stored version would make SQLiteOpenHelper throw; here it
        // rebuilds the table the same way an upgrade does.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Replaces the table with the elements of "DownloadEntity". A null list leaves one placeholder
     * row with ID "" (not NULL: the downloads screen calls isEmpty() on it to skip the row).
     */
    public void setDownloadsSQLite(JSONObject response, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // This runs inside the transaction, so a failed parse rolls the delete back and the
            // old downloads remain.
            db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // A missing key throws and aborts the refresh; a JSON null is JSONObject.NULL, which
            // equals null and takes the else branch.
            if (!response.get("DownloadEntity").equals(null)) {
                JSONArray downloads = response.getJSONArray("DownloadEntity");
                for (int i = 0; i < downloads.length(); i++) {
                    // values keeps the previous element's entries, but each iteration overwrites
                    // the same ten keys, so no field leaks from one row to the next.
                    JSONObject download = downloads.getJSONObject(i);
                    values.put("ID", download.getString("ID"));
                    values.put("Doctype", download.getString("Doctype"));
                    values.put("Name", download.getString("Name"));
                    values.put("FileName", download.getString("FileName"));
                    values.put("DocCode", download.getString("DocCode"));
                    values.put("Flag", download.getString("Flag"));
                    values.put("From_Date", download.getString("From_Date"));
                    values.put("IsExpired", download.getString("IsExpired"));
                    values.put("Attachment_Modified_On", download.getString("Attachment_Modified_On"));
                    values.put("Timestamp", System.currentTimeMillis());
                    // An empty array inserts nothing and writes no placeholder, so unlike the null
                    // case the table ends up with no rows.
                    db.insert("DownloadEntity", "", values);
                }
            } else {
                // values is still empty here because the loop never ran, so the placeholder has
                // only ID and Timestamp and every other column is NULL.
                values.put("ID", "");
                values.put("Timestamp", System.currentTimeMillis());
                db.insert("DownloadEntity", "", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
