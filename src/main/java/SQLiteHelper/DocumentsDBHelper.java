/*
 * Keeps a local SQLite copy of a reply's document list in one table, DocumentEntity, in
 * Documents.db. SQLiteOpenHelper runs onCreate when the file is first opened, and onUpgrade or
 * onDowngrade drop and rebuild the table whenever DATABASE_VERSION differs from the stored
 * version, discarding every row. setDocumentsSQLite is the only writer here: it deletes all rows
 * and inserts one per array element inside a single transaction, so the table holds either the old
 * list or the whole new one. Each call opens the database and closes it again before returning.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's documents (DocumentEntity) from FileManager/FetchMyDocumentsByTypePortal. The file
 * name Documents.db is fixed: AttachmentDetailsDBHelper attaches it by that name.
 */
public class DocumentsDBHelper extends SQLiteOpenHelper {

    /**
     * Changing this number makes the next open run onUpgrade, which drops the table, so every
     * stored document is lost until the next refresh.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Documents.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Every data column is TEXT, so numbers and flags from the reply are kept as strings; _id is
     * SQLite's rowid alias and grows with each insert, recording the order in which rows were
     * written.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE DocumentEntity (_id INTEGER PRIMARY KEY," +
                    "ID" + TEXT_TYPE + COMMA_SEP +
                    "DocumentNo" + TEXT_TYPE + COMMA_SEP +
                    "DocId" + TEXT_TYPE + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "Doctype" + TEXT_TYPE + COMMA_SEP +
                    "DocTypeId" + TEXT_TYPE + COMMA_SEP +
                    "Country" + TEXT_TYPE + COMMA_SEP +
                    "CountryId" + TEXT_TYPE + COMMA_SEP +
                    "ExpiryDate" + TEXT_TYPE + COMMA_SEP +
                    "IssueDate" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + COMMA_SEP +
                    "IsExpired" + TEXT_TYPE + COMMA_SEP +
                    "Flag" + TEXT_TYPE + COMMA_SEP +
                    "Attachment_Modified_On" + TEXT_TYPE + COMMA_SEP +
                    "Is_OnBoard" + TEXT_TYPE + COMMA_SEP +
                    "IsDirect" + TEXT_TYPE + COMMA_SEP +
                    "FileUrl" + TEXT_TYPE + COMMA_SEP +
                    "Verified_By" + TEXT_TYPE + COMMA_SEP +
                    "Verified_By_Date" + TEXT_TYPE + COMMA_SEP +
                    "Remarks" + TEXT_TYPE + COMMA_SEP +
                    "National_Doc" + TEXT_TYPE + COMMA_SEP +
                    "IssuePlace" + TEXT_TYPE + COMMA_SEP +
                    "FileName" + TEXT_TYPE + COMMA_SEP +
                    "Attachment" + TEXT_TYPE + COMMA_SEP +
                    "SortOrder" + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS DocumentEntity";

    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  DocumentEntity";

    public DocumentsDBHelper(Context context) {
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
        // SQLiteOpenHelper throws on a lower version by default; delegating here rebuilds an empty
        // table instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Replaces the table with the elements of "DocumentEntity". No placeholder row is written: the
     * "ALL" tab lists every row, so an empty one would show as a blank document.
     */
    public void setDocumentsSQLite(JSONObject response, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // The delete runs inside the transaction, so if anything later throws, the rollback
            // restores the previous rows rather than leaving the table empty.
            db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // get throws JSONException when the key is absent, which aborts the refresh; a JSON
            // null is JSONObject.NULL, whose equals(null) is true, so a null list commits an empty
            // table.
            if (!response.get("DocumentEntity").equals(null)) {
                JSONArray documents = response.getJSONArray("DocumentEntity");
                for (int i = 0; i < documents.length(); i++) {
                    // The same ContentValues is reused for each element, and nothing carries over
                    // between rows because every iteration puts the same keys.
                    JSONObject document = documents.getJSONObject(i);
                    // getString throws when a key is missing, which rolls back the whole list; a
                    // field whose value is JSON null is stored as the text null, not as SQL NULL.
                    values.put("ID", document.getString("ID"));
                    values.put("DocId", document.getString("DocId"));
                    values.put("Doctype", document.getString("Doctype"));
                    values.put("Name", document.getString("Name"));
                    values.put("SortOrder", document.getString("SortOrder"));
                    values.put("IssueDate", document.getString("IssueDate"));
                    values.put("DocumentNo", document.getString("DocumentNo"));
                    values.put("Country", document.getString("Country"));
                    values.put("CountryId", document.getString("CountryId"));
                    values.put("ExpiryDate", document.getString("ExpiryDate"));
                    values.put("IsExpired", document.getString("IsExpired"));
                    values.put("Flag", document.getString("Flag"));
                    values.put("Attachment_Modified_On", document.getString("Attachment_Modified_On"));
                    values.put("FileUrl", document.getString("FileUrl"));
                    values.put("Verified_By", document.getString("Verified_By"));
                    values.put("Verified_By_Date", document.getString("Verified_By_Date"));
                    values.put("National_Doc", document.getString("National_Doc"));
                    values.put("Remarks", document.getString("Remarks"));
                    values.put("Attachment", document.getString("Attachment"));
                    values.put("IssuePlace", document.getString("IssuePlace"));
                    values.put("DocTypeId", document.getString("DocTypeId"));
                    values.put("IsDirect", document.getString("IsDirect"));
                    values.put("Is_OnBoard", document.getString("Is_OnBoard"));
                    // Milliseconds since the epoch, kept as decimal text by the TEXT column; each
                    // row takes its own reading, so rows of one refresh can differ slightly.
                    values.put("Timestamp", System.currentTimeMillis());
                    db.insert("DocumentEntity", "", values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only logged; setTransactionSuccessful was skipped, so endTransaction
            // rolls back and the caller gets no signal.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // Because the database is closed here, every call reopens it through
            // getWritableDatabase.
            db.close();
        }
    }
}
