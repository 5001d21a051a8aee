/*
 * Caches the PSF fund screens' server replies in four SQLite tables of PSF.db, and every column is
 * text. Each insert method opens the database, empties its table and writes the reply, all inside
 * one transaction. The insertAndFetch methods then read the rows back inside that same
 * transaction, so the caller gets exactly what was stored. Any exception, including a missing key
 * in the reply, rolls the transaction back: the delete is undone and the previous rows stay. Every
 * method closes the database before it returns, and the next call reopens it through the helper.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.PSFModel;
import com.melnelio.rio.seafarerportalandroid.WithdrawalModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The PSF fund: transactions, fund balance and available balance from
 * PSF/GetPSFDetails, and the withdrawal requests from PSF/FetchWithdrawalDetails. Every insert
 * replaces its table.
 */
public class PSFDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and recreate every table, which discards the cached
     * data until the next reply refills it.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "PSF.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Id holds the server's id as text, while _id is SQLite's row id; _id grows with each insert,
     * so it records arrival order for the reads that sort by _id.
     */
    private static final String SQL_CREATE_FUND_DETAILS =
            "CREATE TABLE PSFFundDetails (_id INTEGER PRIMARY KEY," +
                    "PostingDate" + TEXT_TYPE + COMMA_SEP +
                    "Category" + TEXT_TYPE + COMMA_SEP +
                    "Amount" + TEXT_TYPE + COMMA_SEP +
                    "Type" + TEXT_TYPE + COMMA_SEP +
                    "Balance" + TEXT_TYPE + COMMA_SEP +
                    "Id" + TEXT_TYPE + " )";

    private static final String SQL_CREATE_FUND_BALANCE =
            "CREATE TABLE PSFFundBalance (_id INTEGER PRIMARY KEY," +
                    "OpeningBalance" + TEXT_TYPE + COMMA_SEP +
                    "ClosingBalance" + TEXT_TYPE + COMMA_SEP +
                    "CurrentBalance" + TEXT_TYPE + COMMA_SEP +
                    "CurrentBalDate" + TEXT_TYPE + COMMA_SEP +
                    "IsFirstWithdrawal" + TEXT_TYPE + COMMA_SEP +
                    "CurrencyCode" + TEXT_TYPE + COMMA_SEP +
                    "Id" + TEXT_TYPE + " )";

    private static final String SQL_CREATE_AVAILABLE_BALANCE =
            "CREATE TABLE PSFAvailableBalance (_id INTEGER PRIMARY KEY," +
                    "AvailableBalance" + TEXT_TYPE + COMMA_SEP +
                    "AvailableAsOnDate" + TEXT_TYPE + COMMA_SEP +
                    "Id" + TEXT_TYPE + " )";

    private static final String SQL_CREATE_WITHDRAWAL_DETAILS =
            "CREATE TABLE WithdrawalDetails (_id INTEGER PRIMARY KEY," +
                    "RequestedOn" + TEXT_TYPE + COMMA_SEP +
                    "RequestedAmount" + TEXT_TYPE + COMMA_SEP +
                    "RemarkToOfc" + TEXT_TYPE + COMMA_SEP +
                    "OfficeRemarks" + TEXT_TYPE + COMMA_SEP +
                    "Status" + TEXT_TYPE + COMMA_SEP +
                    "StatusName" + TEXT_TYPE + COMMA_SEP +
                    "Id" + TEXT_TYPE + " )";

    public PSFDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_FUND_DETAILS);
        db.execSQL(SQL_CREATE_FUND_BALANCE);
        db.execSQL(SQL_CREATE_AVAILABLE_BALANCE);
        db.execSQL(SQL_CREATE_WITHDRAWAL_DETAILS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables hold only copies of server data, so an upgrade drops all four and rebuilds
        // the schema; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS PSFFundDetails");
        db.execSQL("DROP TABLE IF EXISTS PSFFundBalance");
        db.execSQL("DROP TABLE IF EXISTS PSFAvailableBalance");
        db.execSQL("DROP TABLE IF EXISTS WithdrawalDetails");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so a lower version would fail to open;
        // routing it to onUpgrade rebuilds the tables instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    /** Replaces the transactions with the elements of "PSFFundDetails". */
    public void insertPSFFundDetails(JSONObject response) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused for every element; each pass puts all six keys again, so
            // no value carries over from the previous element.
            ContentValues values = new ContentValues();
            // The delete runs inside the transaction, so if a later element fails to parse, the
            // rollback restores the old rows.
            db.execSQL("Delete from  PSFFundDetails");
            // In org.json an explicit JSON null is JSONObject.NULL, which equals null, so a null
            // array just leaves the table empty; a missing key makes get throw instead, and the
            // catch leaves the old rows after the rollback.
            if (!response.get("PSFFundDetails").equals(null)) {
                JSONArray details = response.getJSONArray("PSFFundDetails");
                for (int i = 0; i < details.length(); i++) {
                    JSONObject detail = details.getJSONObject(i);
                    values.put("PostingDate", detail.getString("PostingDate"));
                    values.put("Category", detail.getString("Category"));
                    values.put("Amount", detail.getString("Amount"));
                    values.put("Type", detail.getString("Type"));
                    values.put("Balance", detail.getString("Balance"));
                    values.put("Id", detail.getString("Id"));
                    db.insert("PSFFundDetails", "", values);
                }
            }
            // Reached only when every element was parsed and inserted; without this mark,
            // endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // Each call opens and closes its own connection, so callers must not keep a database
            // or cursor from an earlier call.
            db.close();
        }
    }

    /** The stored transactions in the server's order. */
    public ArrayList<PSFModel> fetchPsfDetails() {
        ArrayList<PSFModel> psfFundList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only four columns are read, in the order PSFModel's four-argument constructor takes
            // them: Category, PostingDate, Amount, Type. Balance and Id stay in the table unread,
            // and sorting by _id gives insertion order.
            cursor = db.query("PSFFundDetails", new String[]{"Category", "PostingDate", "Amount", "Type"},
                    null, null, null, null, "_id");
            if (cursor.moveToFirst()) {
                do {
                    psfFundList.add(new PSFModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing read is only logged, and the rows gathered up to that point are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return psfFundList;
    }

    /**
     * Replaces the fund balance with the "PSFFundBalance" object and returns it. Never null: without
     * a balance the fields are "", so the screen's number parse fails inside its own catch.
     */
    public PSFModel insertAndFetchPSFFundBalance(JSONObject response) {
        // This default is what the caller gets when no row is found or anything throws.
        PSFModel psfModel = new PSFModel("", "", "", "", "", "");
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            db.execSQL("Delete from  PSFFundBalance");
            if (!response.get("PSFFundBalance").equals(null)) {
                JSONObject balance = response.getJSONObject("PSFFundBalance");
                ContentValues values = new ContentValues();
                values.put("OpeningBalance", balance.getString("OpeningBalance"));
                values.put("ClosingBalance", balance.getString("ClosingBalance"));
                values.put("CurrentBalance", balance.getString("CurrentBalance"));
                values.put("CurrentBalDate", balance.getString("CurrentBalDate"));
                values.put("IsFirstWithdrawal", balance.getString("IsFirstWithdrawal"));
                values.put("CurrencyCode", balance.getString("CurrencyCode"));
                values.put("Id", balance.getString("Id"));
                db.insert("PSFFundBalance", "", values);
            }
            // The query runs before the commit but inside the same transaction, so it sees the row
            // just inserted; the table holds at most that one row, so no ORDER BY is needed.
            cursor = db.query("PSFFundBalance", new String[]{"OpeningBalance", "ClosingBalance", "CurrentBalance",
                    "CurrentBalDate", "IsFirstWithdrawal", "CurrencyCode"}, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                // Column order follows PSFModel's six-argument constructor; Id is stored but not
                // returned.
                psfModel = new PSFModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
            db.close();
        }
        return psfModel;
    }

    /** Replaces the available balance with the "PSFAvailableBalance" object and returns it; never null. */
    public PSFModel insertAndFetchAvailableBalance(JSONObject response) {
        // This two-field default is returned when the reply's balance is null or anything fails.
        PSFModel psfModel = new PSFModel("", "");
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            db.execSQL("Delete from  PSFAvailableBalance");
            if (!response.get("PSFAvailableBalance").equals(null)) {
                JSONObject balance = response.getJSONObject("PSFAvailableBalance");
                ContentValues values = new ContentValues();
                values.put("AvailableBalance", balance.getString("AvailableBalance"));
                values.put("AvailableAsOnDate", balance.getString("AvailableAsOnDate"));
                values.put("Id", balance.getString("Id"));
                db.insert("PSFAvailableBalance", "", values);
            }
            // At most the one row just written is in the table, and it is read back before the
            // commit.
            cursor = db.query("PSFAvailableBalance", new String[]{"AvailableBalance", "AvailableAsOnDate"},
                    null, null, null, null, null);
            if (cursor.moveToFirst()) {
                psfModel = new PSFModel(cursor.getString(0), cursor.getString(1));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
            db.close();
        }
        return psfModel;
    }

    /**
     * Replaces the withdrawal requests with the elements of "WithdrawalDetails" and returns them in
     * the server's order (the screen treats element 0 as the latest).
     */
    public ArrayList<WithdrawalModel> insertAndFetchWithdrawalDetails(JSONObject response) {
        ArrayList<WithdrawalModel> withdrawals = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            // Reused for every element; all seven keys are put again on each pass.
            ContentValues values = new ContentValues();
            db.execSQL("Delete from  WithdrawalDetails");
            if (!response.get("WithdrawalDetails").equals(null)) {
                JSONArray details = response.getJSONArray("WithdrawalDetails");
                for (int i = 0; i < details.length(); i++) {
                    JSONObject detail = details.getJSONObject(i);
                    values.put("RequestedOn", detail.getString("RequestedOn"));
                    values.put("RequestedAmount", detail.getString("RequestedAmount"));
                    values.put("RemarkToOfc", detail.getString("RemarkToOfc"));
                    values.put("OfficeRemarks", detail.getString("OfficeRemarks"));
                    values.put("Status", detail.getString("Status"));
                    values.put("StatusName", detail.getString("StatusName"));
                    values.put("Id", detail.getString("Id"));
                    db.insert("WithdrawalDetails", "", values);
                }
            }
            // The column order matches WithdrawalModel's constructor: Id, RequestedAmount,
            // RemarkToOfc, Status, StatusName, OfficeRemarks, RequestedOn. Sorting by _id keeps
            // the reply's order, so list element 0 is the reply's first element.
            cursor = db.query("WithdrawalDetails", new String[]{"Id", "RequestedAmount", "RemarkToOfc", "Status",
                    "StatusName", "OfficeRemarks", "RequestedOn"}, null, null, null, null, "_id");
            if (cursor.moveToFirst()) {
                do {
                    withdrawals.add(new WithdrawalModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception before the query leaves the returned list empty, and the rollback keeps
            // the earlier rows in the table.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) cursor.close();
            db.close();
        }
        return withdrawals;
    }
}
