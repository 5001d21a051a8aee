/*
 * Caches country and state lists for spinners in one table and tells the two apart by the Type
 * column ('Country' or 'State'). setSpinnerSQLite replaces the whole table with the countries from
 * a JSON response, and setStateSpinnerSQLite replaces only the state rows. getAllLabels reads one
 * type back as SpinnerObject entries, optionally narrowed to one country's states. Because the
 * country load also wipes every state, states must be loaded after countries.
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

public class CountryStateDBHelper extends SQLiteOpenHelper
{

    // Database Version
    public static final int DATABASE_VERSION = 3;

    private final String COL_NULLABLE = "";

    // Database Name
    public static final String DATABASE_NAME = "CountryState.db";
    Context mContext;
    // Column Types
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";


    // Table and Column Names
    private static final String NAME = "Name";
    private static final String CODE = "Code";
    private static final String COUNTRY_ID = " countryID";
    private static final String COL_ID = "Id";
    private static final String TABLE_NAME = "CountryStateValues";
    private static final String COL_TYPE = "Type";

    /**
     * Code is declared INTEGER, so SQLite's type affinity stores a numeric code string as an
     * integer and leaves non-numeric codes as text; getString reads either back as a string.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " ( " +
                    "_id" + " INTEGER PRIMARY KEY," +
                    COL_ID + INT_TYPE + COMMA_SEP +
                    COUNTRY_ID + INT_TYPE + COMMA_SEP +
                    NAME + TEXT_TYPE + COMMA_SEP +
                    CODE + INT_TYPE + COMMA_SEP +
                    COL_TYPE + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String SQL_DELETE_STATE_ENTRIES =
            "Delete from  " + TABLE_NAME + " where " + COL_TYPE + "='State'";

    private static final String SQL_DELETE_ALL_ENTRIES =
            "Delete from  " + TABLE_NAME;

    String selectQuery;

    public CountryStateDBHelper(Context mContext)
    {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = mContext;
    }


    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }


    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }


    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    // Store the country details to SQLite
    public void setSpinnerSQLite(JSONObject objtype, Context mContext) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The delete, which takes the states too, and the country inserts share one transaction.
        // setTransactionSuccessful is reached only if every entry parses, so a JSONException on
        // any entry rolls the table back to its previous rows.
        db.beginTransaction();
        try {
            db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // A missing CountryEntity key throws after the delete, which rolls the delete back.
            JSONArray arr = objtype.getJSONArray("CountryEntity");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(COL_ID, obj.getString(COL_ID).toString());
                values.put(NAME, obj.getString(NAME).toString());
                values.put(CODE, obj.getString(CODE).toString());
                values.put(COL_TYPE, "Country");
                db.insert(TABLE_NAME, COL_NULLABLE, values);
            }
            db.setTransactionSuccessful();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }


    }


    // Store the state details to SQLite
    public void setStateSpinnerSQLite(JSONObject obj, Context mContext) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(SQL_DELETE_STATE_ENTRIES);

            // JSONObject.NULL.equals(null) is true, so a JSON null StateEntity skips the loop but
            // still commits the delete, leaving no states. A missing StateEntity key makes get
            // throw, and the delete is rolled back.
            if(!obj.get("StateEntity").equals(null)){
                JSONArray arr = obj.getJSONArray("StateEntity");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj1 = arr.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put(COL_ID, obj1.getString(COL_ID).toString());
                    values.put(NAME, obj1.getString(NAME).toString());
                    values.put(CODE, obj1.getString(CODE).toString());
                    // The state's Country_Id goes into countryID, the column getAllLabels filters
                    // on.
                    values.put(COUNTRY_ID, obj1.getString("Country_Id").toString());
                    values.put(COL_TYPE, "State");
                    db.insert(TABLE_NAME, COL_NULLABLE, values);
                }
            }
            db.setTransactionSuccessful();
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    // Get State/Country values
    public List<SpinnerObject> getAllLabels(String CountryID, String TYPE)
    {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        String[] args;
        // Select All Query

        if(CountryID==null) {
            // A null CountryID returns every row of the type. String.valueOf turns a null TYPE
            // into the text "null", which none of the rows written here carry.
            selectQuery = "SELECT  * FROM " +
                    TABLE_NAME + " where " +
                    COL_TYPE + "=" + "?" + ";";
            args = new String[]{String.valueOf(TYPE)};
        }
        else {
            selectQuery = "SELECT  * FROM " +
                    TABLE_NAME + " where " +
                    COL_TYPE + "=" + "?" +
                    " AND " +
                    COUNTRY_ID + "=" + "?" + ";";
            args = new String[]{String.valueOf(TYPE), CountryID};
        }

        // Reading all rows from SQLite
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Integer.parseInt needs Id to read as a whole number; a NULL Id makes getString
                // return null and parseInt throw NumberFormatException.
                SpinnerObject obj = new SpinnerObject(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COL_ID))), cursor.getString(cursor.getColumnIndexOrThrow(NAME)),cursor.getString(cursor.getColumnIndexOrThrow(CODE)));
                labels.add(obj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return labels;
    }


}
