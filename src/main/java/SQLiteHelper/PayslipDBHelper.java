/*
 * Keeps the payslip list in one text-column table of Payslip.db. setPayslipSQLite writes one page
 * of a reply per call inside a transaction. It clears the table first only when the isDelete field
 * and its argument are both true. A failure anywhere in a page rolls back that page, including the
 * clearing.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The payslip list (DownloadEntity in Payslip.db) from FileManager/FetchDownloadsDetails
 * (Doc_Type PAYSLIP), filled page by page. The file name is fixed: AttachmentDetailsDBHelper
 * attaches it by that name.
 */
public class PayslipDBHelper extends SQLiteOpenHelper {

    /**
     * A higher version makes onUpgrade drop DownloadEntity and recreate it empty.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Payslip.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE DownloadEntity (_id INTEGER PRIMARY KEY," +
                    "ID" + TEXT_TYPE + COMMA_SEP +
                    "DocCode" + TEXT_TYPE + COMMA_SEP +
                    "Doctype" + TEXT_TYPE + COMMA_SEP +
                    "RefId" + TEXT_TYPE + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "FileName" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + COMMA_SEP +
                    "IsDirect" + TEXT_TYPE + COMMA_SEP +
                    "Processed_On" + TEXT_TYPE + COMMA_SEP +
                    "Month" + TEXT_TYPE + COMMA_SEP +
                    "Total" + TEXT_TYPE + COMMA_SEP +
                    "Code" + TEXT_TYPE + COMMA_SEP +
                    "Year" + TEXT_TYPE + COMMA_SEP +
                    "Attachment_Modified_On" + TEXT_TYPE + COMMA_SEP +
                    "Remarks" + TEXT_TYPE + COMMA_SEP +
                    "Flag" + TEXT_TYPE + COMMA_SEP +
                    "Is_Reviewed" + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS DownloadEntity";

    /**
     * Empties the rows but keeps the table, unlike SQL_DELETE_ENTRIES, which drops it.
     */
    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  DownloadEntity";

    /** Set to false for pages after the first, which are added to the stored rows. */
    public Boolean isDelete = true;

    public PayslipDBHelper(Context context) {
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
        // The default onDowngrade throws; delegating to onUpgrade rebuilds the table so an older
        // version still opens.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Stores the elements of "DownloadEntity" in the server's order, after clearing the table when
     * both the field and the argument allow it. No placeholder row: the payslip screen groups every
     * row by Year and does not skip empty ones.
     */
    public void setPayslipSQLite(JSONObject response, Context context, boolean isDelete) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Reused across elements; every key is put again on each pass, so nothing leaks from
            // one row into the next.
            ContentValues values = new ContentValues();
            // Both flags must be true to clear. Example: with the field and the argument both
            // true, page 1 clears the table and then stores; once the field is set to false for
            // page 2, the page is appended even though the argument is true.
            if (this.isDelete && isDelete)
                db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // A JSON null list (JSONObject.NULL equals null) stores nothing. A missing key throws,
            // and the rollback keeps the existing rows, even ones this call had just cleared.
            if (!response.get("DownloadEntity").equals(null)) {
                JSONArray payslips = response.getJSONArray("DownloadEntity");
                for (int i = 0; i < payslips.length(); i++) {
                    JSONObject payslip = payslips.getJSONObject(i);
                    values.put("ID", payslip.getString("ID"));
                    values.put("DocCode", payslip.getString("DocCode"));
                    values.put("Doctype", payslip.getString("Doctype"));
                    values.put("RefId", payslip.getString("RefId"));
                    values.put("Name", payslip.getString("Name"));
                    values.put("FileName", payslip.getString("FileName"));
                    values.put("IsDirect", payslip.getString("IsDirect"));
                    values.put("Processed_On", payslip.getString("Processed_On"));
                    values.put("Month", payslip.getString("Month"));
                    values.put("Total", payslip.getString("Total"));
                    values.put("Code", payslip.getString("Code"));
                    values.put("Year", payslip.getString("Year"));
                    values.put("Attachment_Modified_On", payslip.getString("Attachment_Modified_On"));
                    values.put("Remarks", payslip.getString("Remarks"));
                    values.put("Flag", payslip.getString("Flag"));
                    values.put("Is_Reviewed", payslip.getString("Is_Reviewed"));
                    // Each row gets the clock time of its own insert in milliseconds; the column's
                    // TEXT affinity stores the number as text.
                    values.put("Timestamp", System.currentTimeMillis());
                    db.insert("DownloadEntity", "", values);
                }
            }
            // Reached only when every element was inserted; otherwise endTransaction undoes the
            // whole page.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // The database is closed after every page, and the next call reopens it.
            db.close();
        }
    }
}
