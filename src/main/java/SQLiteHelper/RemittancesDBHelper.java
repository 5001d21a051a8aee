/*
 * Stores remittance entries from a JSON response in a database named "Remittances.db" with a
 * single table RemittancesEntity. setRemittancesSQLite runs in one transaction: when isDelete is
 * true it first empties the table, then it inserts one row per array element with the period,
 * amount, beneficiary, currency and the current time. The remaining columns stay NULL, and _id is
 * assigned by SQLite. When the array is JSON null and isDelete is true, one placeholder row with
 * an empty Period is written instead. A version change drops the tables and recreates only
 * RemittancesEntity.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemittancesDBHelper extends SQLiteOpenHelper {

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    //Query to create new table for Remittances
    private static final String SQL_CREATE_REMITTANCE_TABLE =
            "CREATE TABLE RemittancesEntity (" +
                    "_id INTEGER PRIMARY KEY," +
                    "RemittanceId" + TEXT_TYPE + COMMA_SEP +
                    "Period" + TEXT_TYPE + COMMA_SEP +
                    "Month" + TEXT_TYPE + COMMA_SEP +
                    "Amount" + TEXT_TYPE + COMMA_SEP +
                    "BeneficiaryName" + TEXT_TYPE + COMMA_SEP +
                    "Currency" + TEXT_TYPE + COMMA_SEP +
                    "Payment_Status" + TEXT_TYPE + COMMA_SEP +
                    "Request_Confirmed_Status" + TEXT_TYPE + COMMA_SEP +
                    "Request_Confirmed_On" + TEXT_TYPE + COMMA_SEP +
                    "Approval_Status" + TEXT_TYPE + COMMA_SEP +
                    "Approval_On" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + " )";


    public static final String DATABASE_NAME = "Remittances.db";
    /**
     * Opening a version 1 database runs onUpgrade, which discards the stored remittances.
     */
    public static final int DATABASE_VERSION = 2;
    private static final String SQL_DELETE_ENTRIES =
            " DROP TABLE IF EXISTS RemittancesEntity" +
                    " DROP TABLE IF EXISTS AllotmentDetails";

    private static final String SQL_DELETE_REMITTANCES =
            "Delete from  RemittancesEntity";

    private static final String SQL_DELETE_ALLOTMENT_DETAILS =
            "Delete from  AllotmentDetails";

    /**
     * Public and true by default; true makes setRemittancesSQLite replace the table's contents,
     * while false appends to the existing rows and skips the placeholder row.
     */
    public Boolean isDelete = true;

    public RemittancesDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_REMITTANCE_TABLE);
    }

    /**
     * Both tables are dropped with IF EXISTS, so a database that never had AllotmentDetails does
     * not raise an error.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(" DROP TABLE IF EXISTS RemittancesEntity");
        db.execSQL(" DROP TABLE IF EXISTS AllotmentDetails");
        // Only RemittancesEntity is recreated; AllotmentDetails is not rebuilt here.
        onCreate(db);

    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Saves the remittances of the response into the RemittancesEntity table
     *
     * @param response jsonObject response data
     */
    public void setRemittancesSQLite(JSONObject response, Context context) {


        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues value;
        try {
            // When the response holds no array the loop never runs, so the placeholder branch
            // starts from an empty ContentValues.
            value = new ContentValues();
            JSONObject jsonObject;
            if( isDelete)
            db.execSQL(SQL_DELETE_REMITTANCES);
            // A missing key throws and rolls back; a JSON null takes the else branch.
            if (!response.get("RemittancesEntity").equals(null)) {
                JSONArray remittances = response.getJSONArray("RemittancesEntity");
                for (int i = 0; i < remittances.length(); i++) {
                    jsonObject = remittances.getJSONObject(i);

                    // Only these four response fields are stored; the status, approval and date
                    // columns remain NULL. _id is not set, so each insert gets a new rowid and
                    // repeated entries are not merged.
                    value.put("Period", jsonObject.getString("Period").toString());
                    value.put("Amount", jsonObject.getString("Amount").toString());
                    value.put("BeneficiaryName", jsonObject.getString("BeneficiaryName").toString());
                    value.put("Currency", jsonObject.getString("Currency").toString());
                    value.put("Timestamp", System.currentTimeMillis());

                    db.insert("RemittancesEntity", "", value);
                }
            } else {
                // Leaves exactly one row, with an empty Period and the current time, so the table
                // still records this refresh when the response carried no remittances.
                if (isDelete) {
                    value.put("Period", "");
                    value.put("Timestamp", System.currentTimeMillis());
                    db.insert("RemittancesEntity", "", value);
                }
            }


            // Reached only when every element was read; otherwise the catch prints the error and
            // endTransaction rolls back, including the table clear.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
