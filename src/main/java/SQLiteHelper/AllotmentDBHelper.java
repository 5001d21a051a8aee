/*
 * Caches remittance allotments and their monthly detail rows in a local SQLite database and reads
 * them back as RemittancesModel objects. setAllotments and setAllotmentDetails write
 * caller-supplied JSON, each in one transaction that can first empty its table. fetchAllotments
 * returns allotments by descending FROM_PERIOD, fetchAllotmentDetails groups detail rows by
 * allotment id, and getAllotmentDetailsList finds the latest non-pending month for one allotment.
 * Each of these five methods opens the database through the helper and closes it before returning,
 * so no connection is kept between calls. The tables are linked only by
 * AllotmentDetails.ALLOTMENT_ID holding an Allotments ID value, with no declared foreign key.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.RemittancesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllotmentDBHelper extends SQLiteOpenHelper {
    public Boolean isDelete;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops both
     * tables and so discards every cached row.
     */
    public static final int DATABASE_VERSION = 5;
    public static final String DATABASE_NAME = "Remittances.db";
    public AllotmentDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The chained assignment simply sets the public field to true; the write methods take
        // their own isDelete parameter, which shadows this field inside them.
        isDelete=isDelete=true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not yet exist, so both tables are created
        // together in the same step.
        db.execSQL(SQL_CREATE_ALLOTMENTS);
        db.execSQL(SQL_CREATE_ALLOTMENT_DETAILS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Details are dropped before Allotments; IF EXISTS lets this run even when a table was
        // never created.
        db.execSQL("DROP TABLE IF EXISTS AllotmentDetails");
        db.execSQL("DROP TABLE IF EXISTS Allotments");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so this override makes a lower version
        // also drop and rebuild both tables instead of failing to open.
        onUpgrade(db, oldVersion, newVersion);
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /*
    **  Create tables
    **/

    private static final String SQL_CREATE_ALLOTMENTS =
            "CREATE TABLE Allotments (" +
                    "ID INTEGER PRIMARY KEY" + COMMA_SEP +
                    "BENEFICIARY_NAME" + TEXT_TYPE + COMMA_SEP +
                    "BANK_NAME" + TEXT_TYPE + COMMA_SEP +
                    "ACCOUNT_NO" + TEXT_TYPE + COMMA_SEP +
                    "CURRENCY_ID" + TEXT_TYPE + COMMA_SEP +
                    "CODE" + TEXT_TYPE + COMMA_SEP +
                    "AMOUNT" + TEXT_TYPE + COMMA_SEP +
                    "BANK_ACCOUNT_ID" + TEXT_TYPE + COMMA_SEP +
                    "PERIOD" + TEXT_TYPE + COMMA_SEP +
                    "FROM_PERIOD" + TEXT_TYPE + COMMA_SEP +
                    "TO_PERIOD" + TEXT_TYPE + COMMA_SEP +
                    "IS_EDITABLE" + TEXT_TYPE + COMMA_SEP +
                    "ALLOTMENT_TYPE" + TEXT_TYPE + COMMA_SEP + "IS_ARCHIVE" + TEXT_TYPE + " )";

    /**
     * Id is generated by SQLite, so detail rows carry no key from the JSON. ALLOTMENT_ID is
     * declared TEXT, yet the readers fetch it with getInt and SQLite converts the stored text.
     */
    private static final String SQL_CREATE_ALLOTMENT_DETAILS =
            "CREATE TABLE AllotmentDetails (" +
                    "Id INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                    "ALLOTMENT_ID" + TEXT_TYPE + COMMA_SEP +
                    "STATUS" + TEXT_TYPE + COMMA_SEP +
                    "MONTH" + TEXT_TYPE + COMMA_SEP +
                    "YEAR" + TEXT_TYPE + COMMA_SEP +
                    "TRANSACTION_DATE" + TEXT_TYPE + " )";


    /*
    **  Delete tables
    **/

    private static final String SQL_DELETE_ENTRIES =
            " DROP TABLE IF EXISTS AllotmentDetails" +
                    " DROP TABLE IF EXISTS Allotments";

    /**
     * These empty a table but keep its schema, unlike a drop.
     */
    private static final String SQL_DELETE_ALLOTMENTS = "Delete from  Allotments";
    private static final String SQL_DELETE_ALLOTMENT_DETAILS = "Delete from  AllotmentDetails";

    /*
    **  store data to tables
    **/

    public void setAllotments(JSONObject jsonObject, boolean isDelete) {
        // The database obtained here is closed in the finally block, so the helper reopens it on
        // each call.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try
        {
            ContentValues values = new ContentValues();
            JSONArray array_Allotments;

            JSONObject jsonObject_obj = null;

            String ID = "", BENEFICIARY_NAME = "", BANK_NAME = "", BANK_ACCOUNT_ID = "", CURRENCY_ID = "";
            String ACCOUNT_NO = "", CODE = "", AMOUNT = "", PERIOD = "", FROM_PERIOD = "", TO_PERIOD = "",
                    ALLOTMENT_TYPE = "",IS_EDITABLE="";

            // The delete runs before any parsing but inside a transaction. A later exception
            // therefore rolls it back and the previous rows are kept.
            if(isDelete) db.execSQL(SQL_DELETE_ALLOTMENTS);

            // With org.json, a JSON null value equals null, so a null "Allotments" skips
            // insertion. A missing key makes get throw, which lands in the catch and rolls back
            // any delete.
            if (!jsonObject.get("Allotments").equals(null)) {  //Jsonarray Allotments has data

                array_Allotments = jsonObject.getJSONArray("Allotments");

                for (int i = 0; i < array_Allotments.length(); i++) {

                    jsonObject_obj = array_Allotments.getJSONObject(i);

                    // org.json getString turns a number into its text form and throws if the key
                    // is missing, which aborts the whole batch and rolls back every row inserted
                    // so far.
                    ID = jsonObject_obj.getString("ID").toString();
                    BENEFICIARY_NAME = jsonObject_obj.getString("BENEFICIARY_NAME").toString();
                    BANK_NAME = jsonObject_obj.getString("BANK_NAME").toString();
                    ACCOUNT_NO = jsonObject_obj.getString("ACCOUNT_NO").toString();
                    CURRENCY_ID = jsonObject_obj.getString("CURRENCY_ID").toString();
                    CODE = jsonObject_obj.getString("CODE").toString();
                    AMOUNT = jsonObject_obj.getString("AMOUNT").toString();
                    BANK_ACCOUNT_ID = jsonObject_obj.getString("BANK_ACCOUNT_ID").toString();
                    FROM_PERIOD = jsonObject_obj.getString("FROM_PERIOD").toString();
                    TO_PERIOD = jsonObject_obj.getString("TO_PERIOD").toString();
                    PERIOD= jsonObject_obj.getString("PERIOD").toString();
                    ALLOTMENT_TYPE= jsonObject_obj.getString("ALLOTMENT_TYPE").toString();
                    IS_EDITABLE= jsonObject_obj.getString("IS_EDITABLE").toString();

                    // The same ContentValues is reused for every row. This is safe only because
                    // all fourteen keys are overwritten each time.
                    values.put("ID", ID);
                    values.put("BENEFICIARY_NAME", BENEFICIARY_NAME);
                    values.put("BANK_NAME", BANK_NAME);
                    values.put("ACCOUNT_NO", ACCOUNT_NO);
                    values.put("CURRENCY_ID", CURRENCY_ID);
                    values.put("CODE", CODE);
                    values.put("AMOUNT", AMOUNT);
                    values.put("BANK_ACCOUNT_ID", BANK_ACCOUNT_ID);
                    values.put("FROM_PERIOD", FROM_PERIOD);
                    values.put("TO_PERIOD", TO_PERIOD);
                    values.put("PERIOD", PERIOD);
                    values.put("ALLOTMENT_TYPE", ALLOTMENT_TYPE);
                    values.put("IS_EDITABLE", IS_EDITABLE);
                    // optString gives an empty string when IS_ARCHIVE is absent, so this is the
                    // only field an element may omit without failing the batch.
                    values.put("IS_ARCHIVE", jsonObject_obj.optString("IS_ARCHIVE"));

                    // ID is an INTEGER PRIMARY KEY, so when isDelete is false a JSON ID that
                    // already exists makes insert return -1 without throwing; that row is skipped
                    // and the loop continues.
                    db.insert("Allotments", "", values);

                }
            }
            // Reached only when no exception was thrown. endTransaction then commits the delete
            // and inserts together; without this call it rolls them back.
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // The exception is only printed, so the caller gets no signal that the data was left
            // unchanged.
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }

    }

    public void setAllotmentDetails(JSONObject jsonObject, boolean isDelete){

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try
        {
            ContentValues values = new ContentValues();
            JSONArray AllotmentDetails;

            JSONObject jsonObject_obj = null;

            String ALLOTMENT_ID="",STATUS = "", MONTH = "", YEAR = "", TRANSACTION_DATE = "";

            // The delete runs before parsing, as in setAllotments, inside a transaction, so a
            // failure partway rolls it back and keeps the previous rows.
            if(isDelete) db.execSQL(SQL_DELETE_ALLOTMENT_DETAILS);

            // The same null check as in setAllotments: a JSON null array commits only the optional
            // delete, leaving the table empty or unchanged.
            if (!jsonObject.get("AllotmentDetails").equals(null)) {  //Jsonarray AllotmentDetails has data

                AllotmentDetails = jsonObject.getJSONArray("AllotmentDetails");

                for (int i = 0; i < AllotmentDetails.length(); i++) {

                    jsonObject_obj = AllotmentDetails.getJSONObject(i);

                    ALLOTMENT_ID = jsonObject_obj.getString("ALLOTMENT_ID").toString();
                    STATUS = jsonObject_obj.getString("STATUS").toString();
                    MONTH = jsonObject_obj.getString("MONTH").toString();
                    YEAR = jsonObject_obj.getString("YEAR").toString();
                    TRANSACTION_DATE = jsonObject_obj.getString("TRANSACTION_DATE").toString();

                    // As in setAllotments, one ContentValues is reused; all five keys are
                    // overwritten for each element, so no value leaks from a previous row.
                    values.put("ALLOTMENT_ID", ALLOTMENT_ID);
                    values.put("STATUS", STATUS);
                    values.put("MONTH", MONTH);
                    values.put("YEAR", YEAR);
                    values.put("TRANSACTION_DATE", TRANSACTION_DATE);

                    // This table has no unique constraint, so with isDelete false every element is
                    // appended, even when an identical row already exists.
                    db.insert("AllotmentDetails", "", values);

                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }

    }

    /*
    **  fetch data from tables
    **/
    public ArrayList<RemittancesModel> fetchAllotments() {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<RemittancesModel> AllotmentsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // FROM_PERIOD is a TEXT column, so the descending order compares strings character by
            // character rather than as dates.
            cursor = db.rawQuery("SELECT " + "ID" + COMMA_SEP +
                    "BENEFICIARY_NAME" + COMMA_SEP +
                    "BANK_NAME" + COMMA_SEP +
                    "BANK_ACCOUNT_ID" + COMMA_SEP +
                    "CURRENCY_ID" + COMMA_SEP +
                    "CODE" + COMMA_SEP +
                    "ACCOUNT_NO" + COMMA_SEP +
                    "AMOUNT" + COMMA_SEP +
                    "PERIOD" + COMMA_SEP +
                    "FROM_PERIOD" + COMMA_SEP +
                    "TO_PERIOD" + COMMA_SEP +
                    "IS_EDITABLE" + COMMA_SEP +
                    "IS_ARCHIVE" + COMMA_SEP +
                    "ALLOTMENT_TYPE" +
                    " FROM " + "Allotments" +
                    " ORDER BY "+"FROM_PERIOD"+" DESC ", null);

            AllotmentsList = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {

                    // Column values are looked up by name, so the order of the SELECT list does
                    // not matter. getInt converts the stored TEXT of ID and BANK_ACCOUNT_ID to
                    // numbers.
                    AllotmentsList.add(new RemittancesModel(
                            cursor.getInt(cursor.getColumnIndexOrThrow("ID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("BENEFICIARY_NAME")),
                            cursor.getString(cursor.getColumnIndexOrThrow("BANK_NAME")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("BANK_ACCOUNT_ID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CURRENCY_ID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CODE")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ACCOUNT_NO")),
                            cursor.getString(cursor.getColumnIndexOrThrow("AMOUNT")),
                            cursor.getString(cursor.getColumnIndexOrThrow("PERIOD")),
                            cursor.getString(cursor.getColumnIndexOrThrow("FROM_PERIOD")),
                            cursor.getString(cursor.getColumnIndexOrThrow("TO_PERIOD")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ALLOTMENT_TYPE")),
                            cursor.getString(cursor.getColumnIndexOrThrow("IS_EDITABLE"))
                    ));
                    // IS_ARCHIVE is not a constructor argument, so it is set on the model just
                    // appended, the last element of the list.
                    AllotmentsList.get(AllotmentsList.size() - 1).setIsArchive(cursor.getString(cursor.getColumnIndexOrThrow("IS_ARCHIVE")));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the rows read before the error are returned; the finally block still
            // closes the cursor and database before this return completes.
            return AllotmentsList;
        }
        finally {
            if(cursor != null)cursor.close();
            db.close();
        }

        return AllotmentsList;
    }

    public HashMap<Integer, ArrayList<RemittancesModel>> fetchAllotmentDetails(){

        SQLiteDatabase db = this.getReadableDatabase();
        // Holds the group being built for the current ALLOTMENT_ID. Starting it empty lets the
        // check after the loop skip the final put when the table has no rows.
        ArrayList<RemittancesModel> AllotmentList= new ArrayList<>();;

        HashMap<Integer, ArrayList<RemittancesModel>> AllotmentsList = new HashMap<>();

        Cursor cursor = null;
        try {
            // Sorting by ALLOTMENT_ID puts all rows with the same id next to each other, which the
            // single-pass grouping below needs. As TEXT, "10" sorts before "9", but adjacency of
            // equal ids is all that matters.
            cursor = db.rawQuery("SELECT " + "ALLOTMENT_ID" + COMMA_SEP +
                    "STATUS" + COMMA_SEP +
                    "MONTH" + COMMA_SEP +
                    "YEAR" + COMMA_SEP +
                    "TRANSACTION_DATE" +
                    " FROM " + "AllotmentDetails" +
                    " ORDER BY "+"ALLOTMENT_ID", null);
            // 0 means "no group started yet", so the first row always opens a new group.
            int preAllotmentId =0;
            if(cursor.moveToFirst()) {
                AllotmentsList=new HashMap<>();
                do {
                    // For ids 3, 3, 7 the first 3 opens a group, the second joins it, and 7 stores
                    // [3, 3] under key 3 and opens a new group, giving {3: two models, 7: one
                    // model} after the final put.
                    if (preAllotmentId != 0 && preAllotmentId == cursor.getInt(cursor.getColumnIndexOrThrow("ALLOTMENT_ID"))) {
                        // same allotment as the previous row
                        AllotmentList.add(new RemittancesModel(
                                cursor.getInt(cursor.getColumnIndexOrThrow("ALLOTMENT_ID")),
                                cursor.getString(cursor.getColumnIndexOrThrow("STATUS")),
                                cursor.getString(cursor.getColumnIndexOrThrow("MONTH")),
                                cursor.getString(cursor.getColumnIndexOrThrow("YEAR")),
                                cursor.getString(cursor.getColumnIndexOrThrow("TRANSACTION_DATE"))

                        ));

                    } else {
                        // The finished group is stored only when a new id appears, so the last
                        // group is never stored inside the loop.
                        if(preAllotmentId!=0)
                            AllotmentsList.put(preAllotmentId, AllotmentList);

                        AllotmentList = new ArrayList<>();

                        AllotmentList.add(new RemittancesModel(
                                cursor.getInt(cursor.getColumnIndexOrThrow("ALLOTMENT_ID")),
                                cursor.getString(cursor.getColumnIndexOrThrow("STATUS")),
                                cursor.getString(cursor.getColumnIndexOrThrow("MONTH")),
                                cursor.getString(cursor.getColumnIndexOrThrow("YEAR")),
                                cursor.getString(cursor.getColumnIndexOrThrow("TRANSACTION_DATE"))
                        ));

                        preAllotmentId = cursor.getInt(cursor.getColumnIndexOrThrow("ALLOTMENT_ID"));
                    }

                } while(cursor.moveToNext());
            }
            // Stores the last group, which the loop leaves unsaved because no later id follows it.
            if(AllotmentList.size()>0)
                AllotmentsList.put(preAllotmentId, AllotmentList);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)cursor.close();
            db.close();
        }

        // Returns an empty map when the table is empty or the query fails before the first group
        // is stored.
        return AllotmentsList;
    }

    public String getAllotmentDetailsList(int status_id) {

        Date date_hv = null;
        Date date = null;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<RemittancesModel> statusList = new ArrayList<>();

        Cursor cursor = null;

        try {

            // status_id is an int, so it is appended directly. SQL's != also excludes rows whose
            // STATUS is NULL, not just those equal to 'PEN'.
            cursor = db.rawQuery("SELECT " + "ALLOTMENT_ID" + COMMA_SEP +
                    "STATUS" + COMMA_SEP +
                    "MONTH" + COMMA_SEP +
                    "YEAR"  +
                    " FROM " + "AllotmentDetails" +
                    " WHERE "+"ALLOTMENT_ID" + " = " + status_id +
                    " AND " + "STATUS" + "!='PEN'", null);

            if(cursor.moveToFirst()) {
                do {
                    // MONTH holds a full month name and YEAR a year, for example "March" and a
                    // four-digit year joined with a hyphen.
                    String mon_year = cursor.getString(cursor.getColumnIndexOrThrow("MONTH"))
                            + "-"
                            + cursor.getString(cursor.getColumnIndexOrThrow("YEAR"));

                    // Both formats use the device's default locale, so month names are read in
                    // that locale's language.
                    SimpleDateFormat format_hv1 = new SimpleDateFormat("MMMM-yyyy");
                    SimpleDateFormat changeFormat = new SimpleDateFormat("MM-yyyy");
                    try {
                     // The full month name is parsed, printed as MM-yyyy, and parsed again, giving
                     // midnight on the first day of that month; "March" becomes "03" with the year
                     // unchanged.
                     date_hv = changeFormat.parse(changeFormat.format(format_hv1.parse(mon_year)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // keep the latest month seen so far
                    if(date==null || date_hv.after(date))
                        date=date_hv;

                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)cursor.close();
            db.close();
        }

        // Returns the latest non-pending month as "MM-yyyy", or an empty string when the allotment
        // has no such rows or the query failed before any month was read.
        if(date != null){
            SimpleDateFormat format = new SimpleDateFormat("MM-yyyy");
            return format.format(date);
        } else
            return "";
    }

    /**
     * Gives the epoch milliseconds of midnight today in the device's time zone.
     */
    public long getCurrentDateInMilliSec(){

        Calendar c = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date currnetDate = null;
        try {

            // Formatting to dd-MM-yyyy and parsing back drops hours, minutes, seconds and
            // milliseconds, leaving the start of today.
            currnetDate = simpleDateFormat.parse(simpleDateFormat.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 is returned only when the parse fails, so callers can tell that case apart from a real
        // timestamp.
        if(currnetDate != null)
            return currnetDate.getTime();
        else
            return 0;
    }
}
