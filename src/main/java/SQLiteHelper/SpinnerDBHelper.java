/*
 * Caches dropdown choices from server JSON in one SQLite table in Spinner.db and reads them back
 * as SpinnerObject lists. Each row carries a Type tag. setSpinnerSQLite writes the 'CUR' and 'CAT'
 * rows together, and setVesselList writes the 'VSL' rows. Each writer deletes only its own tags
 * before inserting, so the two feeds refresh independently. getAllLabels and getVesselList select
 * by that tag and can only return what a writer has stored, so they give empty lists until one has
 * run. Any version change, up or down, drops and recreates the table and discards every cached
 * row.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import helper.SpinnerObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinnerDBHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 3;
    /**
     * Database file name. It is a separate file from Training.db, so this helper and
     * TrainingDBHelper never share tables.
     */
    public static final String DATABASE_NAME = "Spinner.db";

    /**
     * Only passes name and version to the framework. The file is opened, created or upgraded on
     * the first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
     * onUpgrade runs.
     */
    public SpinnerDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
    private static final String TABLE_NAME = "SpinnerValues";
    private static final String COL_ID = "Id";
    private final String COL_NULLABLE = "";

    private static final String COL_NAME = "Name";

    private static final String COL_CODE = "Code";
    private static final String COL_TYPE = "Type";

    private static final String INT_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * _id is SQLite's auto-assigned row key, while Id holds the server's identifier. The same Id
     * can appear under different types: currency 1 and category 1 are separate rows told apart by
     * Type. Because Id is declared INTEGER, the numeric strings the writers put there are stored
     * as integers by column affinity.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " ( _id INTEGER PRIMARY KEY," +
                    COL_ID + INT_TYPE + COMMA_SEP +
                    COL_NAME + TEXT_TYPE + COMMA_SEP +
                    COL_CODE + TEXT_TYPE + COMMA_SEP +
                    COL_TYPE + TEXT_TYPE+" )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS "+TABLE_NAME;


    /**
     * Has no WHERE clause of its own. The writers append a Type condition so that only one kind of
     * row is removed.
     */
    private static final String SQL_DELETE_ALL_ENTRIES =
            "Delete from  "+TABLE_NAME;

    Context mContext;


    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }
    /**
     * Drops and recreates the table with no data migration. After a version bump, every cached row
     * is gone until setSpinnerSQLite and setVesselList run again.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }
    /**
     * A lower stored version is handled the same way. Without this override, SQLiteOpenHelper's
     * default downgrade throws.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * Replaces the currency and category rows. Vessel rows are left alone. Deletes and inserts run
     * in one transaction, so a failure part way keeps the rows stored before.
     */
    public void setSpinnerSQLite(JSONObject json,Context mContext) {
        // Any exception is printed and swallowed here, such as a missing 'CurrencyEntity' or
        // 'CategoryEntity' key or a missing field in one entry. The caller gets no sign that the
        // refresh failed.
        try
        {
            // Gets the data repository in write mode
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {

            // Both old kinds are deleted inside the transaction before any insert. Once it
            // commits, the stored currencies and categories all come from this one JSON object.
            String deleteQuery = SQL_DELETE_ALL_ENTRIES+" where Type = 'CUR'";
            db.execSQL(deleteQuery);
            deleteQuery = SQL_DELETE_ALL_ENTRIES+" where Type = 'CAT'";
            db.execSQL(deleteQuery);

            JSONArray currencies = json.getJSONArray("CurrencyEntity");

            for(int i =0; i<currencies.length();i++ )
            {
                JSONObject currency=currencies.getJSONObject(i);

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                // getString turns a numeric JSON Id into text, so 12 becomes "12". INTEGER
                // affinity stores it as a number again, and getAllLabels parses it back with
                // Integer.parseInt. Currency rows leave Code null.
                values.put(COL_ID, currency.getString("Id").toString());
                values.put(COL_NAME, currency.getString("Name").toString());
                // getAllLabels filters on this exact tag, so callers must pass 'CUR' to get these
                // rows.
                values.put(COL_TYPE, "CUR");

                //Insert the new row
                db.insert(TABLE_NAME, "", values);



            }

            JSONArray categories = json.getJSONArray("CategoryEntity");

            for(int j =0; j<categories.length();j++ )
            {
                JSONObject category=categories.getJSONObject(j);

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put(COL_ID, category.getString("Id").toString());
                values.put(COL_NAME, category.getString("Name").toString());
                // Only category rows get a Code. getAllLabels reads just Id and Name, so it does
                // not return this value.
                values.put(COL_CODE, category.getString("Code").toString());
                values.put(COL_TYPE, "CAT");

                //Insert the new row
                db.insert(TABLE_NAME, "", values);



            }
            // Reached only if every statement above ran without throwing. Otherwise endTransaction
            // rolls back the deletes along with the inserts.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Replaces only the 'VSL' rows and leaves currencies and categories as they are. It uses the
     * same delete-then-insert transaction as setSpinnerSQLite, and its exceptions are likewise
     * printed and swallowed.
     */
    public void setVesselList(JSONObject json) {
        try
        {
            // Gets the data repository in write mode
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {

            String deleteQuery = SQL_DELETE_ALL_ENTRIES+" where Type = 'VSL'";
            db.execSQL(deleteQuery);

            JSONArray vessels = json.getJSONArray("VesselList");

            for(int i =0; i<vessels.length();i++ )
            {
                JSONObject vessel=vessels.getJSONObject(i);

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                // Vessel fields map onto the shared columns: VesselId into Id, VesselObjectId into
                // Code and VesselName into Name. getVesselList reads them back from those same
                // columns.
                values.put(COL_ID, vessel.getString("VesselId").toString());
                values.put(COL_CODE, vessel.getString("VesselObjectId").toString());
                values.put(COL_NAME, vessel.getString("VesselName").toString());

                values.put(COL_TYPE, "VSL");

                //Insert the new row
                db.insert(TABLE_NAME, "", values);



            }

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Returns id and name for each row whose Type equals the argument. A type with no rows gives
     * an empty list rather than null. The type is bound to the ? placeholder, not spliced into the
     * SQL text.
     */
    public List<SpinnerObject> getAllLabels(String type){
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

        // Select all rows of the given type
        String selectQuery = "SELECT  * FROM " + TABLE_NAME+" where Type=?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{type});
        if (cursor.moveToFirst()) {
            do {
                // Id is read as text and parsed to int. A stored value that is not a whole number
                // throws NumberFormatException out of this method.
                int id =Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COL_ID)));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME));

                labels.add(new SpinnerObject(id,name));
            } while (cursor.moveToNext());
        }
        // The list holds only ints and strings copied out of the cursor, so it stays usable after
        // the cursor and database are closed.
        cursor.close();
        db.close();
        return labels;
    }
    /**
     * Runs the same query as getAllLabels but also reads Code, which holds the VesselObjectId for
     * 'VSL' rows. Code is null for 'CUR' rows.
     */
    public List<SpinnerObject> getVesselList(String type){
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

        // Select all rows of the given type
        String selectQuery = "SELECT  * FROM " + TABLE_NAME+" where Type=?;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{type});
        if (cursor.moveToFirst()) {
            do {
                int id =Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COL_ID)));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME));
                String code = cursor.getString(cursor.getColumnIndexOrThrow(COL_CODE));

                labels.add(new SpinnerObject(id,name,code));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return labels;
    }
}
