/*
 * Caches expense claims in ExpenseEntity inside Expense.db and supports paging: the public
 * isDelete field and the isDelete argument together decide whether a call replaces the table or
 * appends to it. onCreate builds the table, and a version change up or down drops and rebuilds it,
 * so moving DATABASE_VERSION discards the stored claims. Each call to setExpenseQLite runs its
 * optional delete and its inserts in one transaction and closes the database when it is done.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's expense claims (ExpenseEntity), filled page by page from Payment/FetchExpense (or
 * FetchExpenseWithApprovedAmount) and replaced by the Payment/InsertExpense delete reply.
 */
public class ExpenseDBHelper extends SQLiteOpenHelper {

    /**
     * A file stored at any other version has its table dropped and recreated on its first open,
     * and the earlier rows are lost.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "Expense.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * All columns are TEXT, so amounts such as Submitted_Amount and ApprovedAmount keep the
     * reply's strings and compare as text unless a query casts them.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE ExpenseEntity (_id INTEGER PRIMARY KEY," +
                    "Expense_Id" + TEXT_TYPE + COMMA_SEP +
                    "EmpId" + TEXT_TYPE + COMMA_SEP +
                    "VesselId" + TEXT_TYPE + COMMA_SEP +
                    "Submitted_Amount" + TEXT_TYPE + COMMA_SEP +
                    "InsedentialDate" + TEXT_TYPE + COMMA_SEP +
                    "Currency_ID" + TEXT_TYPE + COMMA_SEP +
                    "Currency" + TEXT_TYPE + COMMA_SEP +
                    "Amount" + TEXT_TYPE + COMMA_SEP +
                    "Category_ID" + TEXT_TYPE + COMMA_SEP +
                    "Category_Name" + TEXT_TYPE + COMMA_SEP +
                    "Approved" + TEXT_TYPE + COMMA_SEP +
                    "ExpenseDescription" + TEXT_TYPE + COMMA_SEP +
                    "FileName" + TEXT_TYPE + COMMA_SEP +
                    "VesselObjectId" + TEXT_TYPE + COMMA_SEP +
                    "Category_Code" + TEXT_TYPE + COMMA_SEP +
                    "ApprovedAmount" + TEXT_TYPE + COMMA_SEP +
                    "ReimbursedOn" + TEXT_TYPE + COMMA_SEP +
                    "ApprovalRemark" + TEXT_TYPE + COMMA_SEP +
                    "Place" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS ExpenseEntity";

    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  ExpenseEntity";

    /** Set to false for pages after the first, which are added to the stored rows. */
    public Boolean isDelete = true;

    public ExpenseDBHelper(Context context) {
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
     * Stores the elements of "ExpenseEntity". The table is cleared first only when both the field
     * and the argument allow it (a later page keeps the earlier ones). A null list after a clear
     * leaves one placeholder row with an empty Expense_Id, which the list query leaves out.
     */
    public void setExpenseQLite(JSONObject response, Context context, boolean isDelete) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Both must be true to clear. Field true and argument true clears; field true with
        // argument false, or field false with any argument, appends to what is stored.
        boolean clear = this.isDelete && isDelete;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            if (clear)
                db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // A missing key throws and rolls back, including any clear; a JSON null list skips the
            // loop.
            if (!response.get("ExpenseEntity").equals(null)) {
                JSONArray expenses = response.getJSONArray("ExpenseEntity");
                for (int i = 0; i < expenses.length(); i++) {
                    JSONObject expense = expenses.getJSONObject(i);
                    values.put("Expense_Id", expense.getString("Expense_Id"));
                    values.put("EmpId", expense.getString("EmpId"));
                    values.put("VesselId", expense.getString("VesselId"));
                    values.put("VesselObjectId", expense.getString("VesselObjectId"));
                    values.put("ExpenseDescription", expense.getString("ExpenseDescription"));
                    values.put("ApprovalRemark", expense.getString("ApprovalRemark"));
                    values.put("Amount", expense.getString("Amount"));
                    values.put("Submitted_Amount", expense.getString("Submitted_Amount"));
                    values.put("ApprovedAmount", expense.getString("ApprovedAmount"));
                    values.put("Currency", expense.getString("Currency"));
                    values.put("Currency_ID", expense.getString("Currency_ID"));
                    values.put("Category_ID", expense.getString("Category_ID"));
                    values.put("Category_Code", expense.getString("Category_Code"));
                    values.put("Category_Name", expense.getString("Category_Name"));
                    values.put("InsedentialDate", expense.getString("InsedentialDate"));
                    values.put("ReimbursedOn", expense.getString("ReimbursedOn"));
                    values.put("Approved", expense.getString("Approved"));
                    values.put("FileName", expense.getString("FileName"));
                    // optString returns an empty string when Place is absent, so only this field
                    // may be left out of an element; any other missing key throws and rolls back
                    // the whole page.
                    values.put("Place", expense.optString("Place"));
                    values.put("Timestamp", System.currentTimeMillis());
                    db.insert("ExpenseEntity", "", values);
                }
            } else if (clear) {
                values.put("Expense_Id", "");
                values.put("Timestamp", System.currentTimeMillis());
                db.insert("ExpenseEntity", "", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only logged, so the caller cannot tell a rolled-back page from a
            // stored one.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
