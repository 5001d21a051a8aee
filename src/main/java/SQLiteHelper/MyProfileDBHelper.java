/*
 * Caches a profile in one SQLite table, ProfileEntity, filled from JSON responses whose
 * "ProfileEntity" array supplies the column values. setMyProfileSQLite replaces the table's
 * contents inside a transaction. The update and DoA methods only change rows that already exist,
 * because each issues an UPDATE with no WHERE clause, so on an empty table they change nothing.
 * Each update method copies a different subset of JSON fields, and setMyProfileSQLite and
 * updateMyBasicProfileInfo also push status, employee code and nationality code into
 * SessionManager. The two read methods return fixed-position string lists taken from the first
 * row, and data methods get a database handle per call rather than keeping one in a field.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.MyProfileModel;

import helper.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade the first time a handle is requested,
 * comparing the stored version with DATABASE_VERSION.
 */
public class MyProfileDBHelper extends SQLiteOpenHelper {

    /**
     * Consulted only in updateMyBasicProfileInfo, to decide whether the seniority columns are
     * filled from the response or blanked.
     */
    private MasterDBHelper masterDBHelper;
    public static final String DATABASE_NAME = "MyProfile.db";
    /**
     * Any change to this number, up or down, makes SQLiteOpenHelper run onUpgrade or onDowngrade,
     * which drop and rebuild ProfileEntity and discard the cached profile.
     */
    public static final int DATABASE_VERSION = 3;
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Receives profile status, employee code and nationality code whenever setMyProfileSQLite or
     * updateMyBasicProfileInfo processes a profile object.
     */
    private SessionManager sessionManager;
    /**
     * _id is INTEGER PRIMARY KEY, so SQLite fills it from the rowid on insert. MARITAL_STATUS_ID,
     * Airport_Id and DOM_Airport_Id are INTEGER, so numeric strings put there are stored as
     * integers by SQLite type affinity; the rest are TEXT. Column names here must match the keys
     * used in the ContentValues and queries below.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + "ProfileEntity" + " (" +
                    "_id" + " INTEGER PRIMARY KEY," +
                    "Id" + TEXT_TYPE + COMMA_SEP +
                    "Code" + TEXT_TYPE + COMMA_SEP +
                    "Name" + TEXT_TYPE + COMMA_SEP +
                    "Current_Rank_Name" + TEXT_TYPE + COMMA_SEP +
                    "Email" + TEXT_TYPE + COMMA_SEP +
                    "Address" + TEXT_TYPE + COMMA_SEP +
                    "City" + TEXT_TYPE + COMMA_SEP +
                    "Country" + TEXT_TYPE + COMMA_SEP +
                    "DOAId" + TEXT_TYPE + COMMA_SEP +
                    "Day" + TEXT_TYPE + COMMA_SEP +
                    "Month" + TEXT_TYPE + COMMA_SEP +
                    "Year" + TEXT_TYPE + COMMA_SEP +
                    "Remark" + TEXT_TYPE + COMMA_SEP +
                    "DOADate" + TEXT_TYPE + COMMA_SEP +
                    "local_address_1" + TEXT_TYPE + COMMA_SEP +
                    "local_address_2" + TEXT_TYPE + COMMA_SEP +
                    "local_address_3" + TEXT_TYPE + COMMA_SEP +
                    "local_address_4" + TEXT_TYPE + COMMA_SEP +
                    "local_pin" + TEXT_TYPE + COMMA_SEP +
                    "local_country_id" + TEXT_TYPE + COMMA_SEP +
                    "local_country_name" + TEXT_TYPE + COMMA_SEP +
                    "local_state_id" + TEXT_TYPE + COMMA_SEP +
                    "local_state_name" + TEXT_TYPE + COMMA_SEP +
                    "local_state_code" + TEXT_TYPE + COMMA_SEP +
                    "local_Mobile_code" + TEXT_TYPE + COMMA_SEP +
                    "local_Mobile" + TEXT_TYPE + COMMA_SEP +
                    "local_phone_1_code" + TEXT_TYPE + COMMA_SEP +
                    "local_phone_1" + TEXT_TYPE + COMMA_SEP +
                    "local_phone_2_code" + TEXT_TYPE + COMMA_SEP +
                    "local_phone_2" + TEXT_TYPE + COMMA_SEP +
                    "Nationality" + TEXT_TYPE + COMMA_SEP +
                    "Nationality_Id" + TEXT_TYPE + COMMA_SEP +
                    "NationalityCode" + TEXT_TYPE + COMMA_SEP +
                    "permanent_address_1" + TEXT_TYPE + COMMA_SEP +
                    "permanent_address_2" + TEXT_TYPE + COMMA_SEP +
                    "permanent_address_3" + TEXT_TYPE + COMMA_SEP +
                    "permanent_country_id" + TEXT_TYPE + COMMA_SEP +
                    "permanent_state_id" + TEXT_TYPE + COMMA_SEP +
                    "permanent_pin" + TEXT_TYPE + COMMA_SEP +
                    "local_city" + TEXT_TYPE + COMMA_SEP +
                    "permanent_state_name" + TEXT_TYPE + COMMA_SEP +
                    "permanent_state_code" + TEXT_TYPE + COMMA_SEP +
                    "Permanent_Mobile_code" + TEXT_TYPE + COMMA_SEP +
                    "Permanent_Mobile" + TEXT_TYPE + COMMA_SEP +
                    "permanent_phone_1_code" + TEXT_TYPE + COMMA_SEP +
                    "permanent_phone_1" + TEXT_TYPE + COMMA_SEP +
                    "permanent_phone_2_code" + TEXT_TYPE + COMMA_SEP +
                    "permanent_phone_2" + TEXT_TYPE + COMMA_SEP +
                    "SEX" + TEXT_TYPE + COMMA_SEP +
                    "MARITAL_STATUS_ID" + " INTEGER" + COMMA_SEP +
                    "DOB" + TEXT_TYPE + COMMA_SEP +
                    "Airport_Id" + " INTEGER" + COMMA_SEP +
                    "DOM_Airport_Id" + " INTEGER" + COMMA_SEP +
                    "BIRTH_PLACE" + TEXT_TYPE + COMMA_SEP +
                    "SUR_NAME" + TEXT_TYPE + COMMA_SEP +
                    "MIDDLE_NAME" + TEXT_TYPE + COMMA_SEP +
                    "FIRST_NAME" + TEXT_TYPE + COMMA_SEP +
                    "permanent_city" + TEXT_TYPE + COMMA_SEP +
                    "IS_DIRECT" + TEXT_TYPE + COMMA_SEP +
                    "Status" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + COMMA_SEP +
                    "NextSeniorityDate" + TEXT_TYPE + COMMA_SEP +
                    "NextSeniorityLabel" + TEXT_TYPE +  " )";

    /**
     * Used by onUpgrade; it removes the table along with its data, and IF EXISTS keeps it from
     * failing when the table is absent.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + "ProfileEntity";

    /**
     * Empties the table but keeps the schema; setMyProfileSQLite runs it before re-inserting.
     */
    private static final String SQL_DELETE_ALL_ENTRIES =
            "Delete from  " + "ProfileEntity";

    /**
     * No database is opened here; SQLiteOpenHelper opens it lazily on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public MyProfileDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.sessionManager = new SessionManager(context);
        this.masterDBHelper = new MasterDBHelper(context);
    }

    /**
     * Runs when MyProfile.db is first created, and again from onUpgrade after the old table is
     * dropped.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * No migration is kept: the table is dropped and recreated, so the cached profile is lost and
     * must be reloaded through setMyProfileSQLite.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Downgrades reuse the drop-and-recreate path; SQLiteOpenHelper's default downgrade handling
     * would otherwise throw.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Replaces the cached profile with the rows from response's ProfileEntity array. It returns a
     * MyProfileModel built from the Id and Name of the last array element, with an empty middle
     * argument. An empty array leaves the table empty and returns the no-argument model. The
     * context parameter is not read.
     */
    public MyProfileModel setMyProfileSQLite(JSONObject response,Context context) {

        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Returned as is when the array is empty or when a failure happens before the first
        // element is read.
        MyProfileModel myProfileModelSQlite = new MyProfileModel();
        // The delete and the inserts share one transaction. The new rows become visible only if
        // the loop finishes and setTransactionSuccessful runs; any exception rolls back the delete
        // too, so the previous rows stay in place.
        db.beginTransaction();

        try {

            // Delete all rows of the table
            db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // getJSONArray throws if ProfileEntity is absent or is not an array, which rolls back
            // the delete above and keeps the old rows.
            JSONArray data = response.getJSONArray("ProfileEntity");

            // Each array element becomes one inserted row; with two elements the table ends with
            // two rows, and the returned model reflects the second.
            int count = 0;
            while (count < data.length()) {

                JSONObject jsonObject = data.getJSONObject(count);
                ContentValues values = new ContentValues();
                myProfileModelSQlite = new MyProfileModel(String.valueOf(jsonObject.getString("Id")), "", String.valueOf(jsonObject.getString("Name")));

                // getString throws JSONException for a missing key, which jumps to the catch and
                // rolls back the whole refresh, so every key read in this loop must be present in
                // each element.
                values.put("Id", jsonObject.getString("Id").toString());
                values.put("Code", jsonObject.getString("Code").toString());
                values.put("Name", jsonObject.getString("Name").toString());
                values.put("Current_Rank_Name", jsonObject.getString("Current_Rank_Name").toString());
                values.put("Email", jsonObject.getString("Email").toString());
                values.put("Permanent_Mobile", jsonObject.getString("Permanent_Mobile").toString());
                values.put("Address", jsonObject.getString("Address").toString());
                values.put("City", jsonObject.getString("City").toString());
                values.put("Country", jsonObject.getString("Country").toString());
                values.put("SEX", jsonObject.getString("SEX").toString());
                values.put("Nationality_Id", jsonObject.getString("Nationality_Id").toString());
                values.put("NationalityCode", jsonObject.getString("NationalityCode").toString());
                values.put("Nationality", jsonObject.getString("Nationality").toString());
                values.put("permanent_state_name", jsonObject.getString("permanent_state_name").toString());
                values.put("permanent_state_code", jsonObject.getString("permanent_state_code").toString());
                values.put("Permanent_Mobile_code", jsonObject.getString("Permanent_Mobile_code").toString());
                // Permanent_Mobile was already put above; a repeated key in ContentValues replaces
                // the earlier entry, here with the same value.
                values.put("Permanent_Mobile", jsonObject.getString("Permanent_Mobile").toString());
                values.put("permanent_phone_1_code", jsonObject.getString("permanent_phone_1_code").toString());
                values.put("permanent_phone_1", jsonObject.getString("permanent_phone_1").toString());
                values.put("permanent_phone_2_code", jsonObject.getString("permanent_phone_2_code").toString());
                values.put("permanent_phone_2", jsonObject.getString("permanent_phone_2").toString());
                values.put("Status", jsonObject.getString("Status").toString());
                values.put("MARITAL_STATUS_ID", jsonObject.getString("MARITAL_STATUS_ID").toString());
                values.put("DOB", jsonObject.getString("DOB").toString());
                values.put("Airport_Id", jsonObject.getString("Airport_Id").toString());
                values.put("DOM_Airport_Id", jsonObject.getString("DOM_Airport_Id").toString());
                values.put("BIRTH_PLACE", jsonObject.getString("BIRTH_PLACE").toString());
                values.put("SUR_NAME", jsonObject.getString("SUR_NAME").toString());
                values.put("MIDDLE_NAME", jsonObject.getString("MIDDLE_NAME").toString());
                values.put("FIRST_NAME", jsonObject.getString("FIRST_NAME").toString());
                values.put("IS_DIRECT", jsonObject.getString("IS_DIRECT").toString());
                // Stores the current epoch milliseconds; the column is TEXT, so SQLite keeps the
                // number as text.
                values.put("Timestamp", System.currentTimeMillis());

                //--profile status
                sessionManager.setProfileStatus(jsonObject.getString("Status").toString());

                //--Seafarer Nationality Code
                sessionManager.setNationalityCode(jsonObject.getString("NationalityCode").toString());
                // Session values are written as each element is processed, outside the database
                // transaction, so they stay changed even if a later failure rolls back the
                // inserts; with several elements the last element's values remain.
                sessionManager.setEmpCode(jsonObject.getString("Code").toString());



                // JSONObject.get throws when DoAEntity is missing, and org.json's NULL sentinel
                // equals null, so this branch runs only when the key holds a non-null value. A
                // missing key aborts and rolls back the whole refresh.
                if (!response.get("DoAEntity").equals(null)) {
                    JSONArray doajsondata = response.getJSONArray("DoAEntity");
                    // Only the first DoA entry is used, and it is copied into every profile row
                    // the loop inserts; an empty DoAEntity array throws here. DOADate is not set
                    // on this path.
                    JSONObject doajsonObject = doajsondata.getJSONObject(0);
                    values.put("DOAId", doajsonObject.getString("DOAId").toString());
                    values.put("Day", doajsonObject.getString("Day").toString());
                    values.put("Month", doajsonObject.getString("Month").toString());
                    values.put("Year", doajsonObject.getString("Year").toString());
                    values.put("Remark", doajsonObject.getString("Remark").toString());

                }

                // Insert the new row
                db.insert("ProfileEntity", "", values);

                count++;
            }
            // Reached only when every element was processed without an exception. insert reports a
            // failed row by returning -1 rather than throwing, so a rejected insert does not stop
            // the commit.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // Any exception, JSON or SQLite, is only logged; the caller gets no signal of failure
            // beyond the returned model.
            e.printStackTrace();
        } finally {
            // endTransaction commits or rolls back depending on whether setTransactionSuccessful
            // ran, and it must come before close.
            db.endTransaction();
            db.close();
        }

        // After an exception this returns whatever model was built before the failure, even though
        // the table was rolled back.
        return myProfileModelSQlite;
    }


    /**
     * Overwrites the identity, contact and permanent phone columns of the existing rows from each
     * ProfileEntity element. The update runs once per element on all rows, so every row ends with
     * the last element's values. No transaction wraps the loop, so updates made before an
     * exception stay written. SEX, DOB and the DoA columns are left as they were.
     */
    public void updateMyProfileSQLite(JSONObject response) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            JSONArray data = response.getJSONArray("ProfileEntity");
            int i = 0;
            while (i < data.length()) {
                JSONObject jsonObject = data.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("Id", jsonObject.getString("Id").toString());
                values.put("Code", jsonObject.getString("Code").toString());
                values.put("Name", jsonObject.getString("Name").toString());
                values.put("Current_Rank_Name", jsonObject.getString("Current_Rank_Name").toString());
                values.put("Email", jsonObject.getString("Email").toString());
                values.put("Permanent_Mobile", jsonObject.getString("Permanent_Mobile").toString());
                values.put("Address", jsonObject.getString("Address").toString());
                values.put("City", jsonObject.getString("City").toString());
                values.put("Country", jsonObject.getString("Country").toString());
                values.put("Nationality", jsonObject.getString("Nationality").toString());
                values.put("permanent_state_name", jsonObject.getString("permanent_state_name").toString());
                values.put("permanent_state_code", jsonObject.getString("permanent_state_code").toString());
                values.put("Permanent_Mobile_code", jsonObject.getString("Permanent_Mobile_code").toString());
                values.put("permanent_phone_1_code", jsonObject.getString("permanent_phone_1_code").toString());
                values.put("permanent_phone_1", jsonObject.getString("permanent_phone_1").toString());
                values.put("permanent_phone_2_code", jsonObject.getString("permanent_phone_2_code").toString());
                values.put("permanent_phone_2", jsonObject.getString("permanent_phone_2").toString());
                values.put("Timestamp", System.currentTimeMillis());
                // update returns the number of affected rows, which is ignored here, so on an
                // empty table the call does nothing and reports nothing.
                db.update("ProfileEntity", values, null, null);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    /**
     * Writes the DoA fields from response into every profile row. When DoAEntity is JSON null the
     * five DoA columns are set to empty strings and DOADate keeps its last value. A missing
     * DoAEntity key or an empty array throws and is caught before the update, so nothing is
     * written.
     */
    public void setDoASQLite(JSONObject response) {

        try {
            // Gets the data repository in write mode
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (!response.get("DoAEntity").equals(null)) {
                JSONArray doajsondata = response.getJSONArray("DoAEntity");
                JSONObject doajsonObject = doajsondata.getJSONObject(0);
                values.put("DOAId", doajsonObject.getString("DOAId").toString());
                values.put("Day", doajsonObject.getString("Day").toString());
                values.put("Month", doajsonObject.getString("Month").toString());
                values.put("Year", doajsonObject.getString("Year").toString());
                values.put("Remark", doajsonObject.getString("Remark").toString());
                values.put("DOADate", doajsonObject.getString("DOADate").toString());
            } else {
                values.put("DOAId", "");
                values.put("Day", "");
                values.put("Month", "");
                values.put("Year", "");
                values.put("Remark", "");
            }
            // update row
            db.update("ProfileEntity", values, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores locally entered DoA values and Status into every row and derives DOADate from them.
     * Year must not be null, since equals is called on it.
     */
    public void updateDoADetails(String Day, String Month, String Year, String Remark, String Status) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Day", Day);
        values.put("Month", Month);
        values.put("Year", Year);
        values.put("Remark", Remark);
        values.put("Status", Status);
        // Any non-empty Year builds the date as Month/Day/Year, so Day "D", Month "M" and Year "Y"
        // give "M/D/Y". An empty Year blanks DOADate even when Day and Month are set.
        if (!Year.equals("")) {
            values.put("DOADate", Month + "/" + Day + "/" + Year);
        } else {
            values.put("DOADate", "");
        }

        // update row
        db.update("ProfileEntity", values, null, null);
        db.close();

    }

    /**
     * Copies identity, contact, local address and permanent address and phone columns from each
     * ProfileEntity element into every row; unlike the other JSON updates it leaves Timestamp
     * unchanged. Only JSONException is caught, so other runtime exceptions reach the caller after
     * finally closes the database.
     */
    public void updateProfileDetails(JSONObject response) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            JSONArray data = response.getJSONArray("ProfileEntity");
            int i = 0;

            while (i < data.length()) {
                JSONObject jsonObject = data.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("Id", jsonObject.getString("Id").toString());
                values.put("Code", jsonObject.getString("Code").toString());
                values.put("Name", jsonObject.getString("Name").toString());
                values.put("Email", jsonObject.getString("Email").toString());

                values.put("Permanent_Mobile", jsonObject.getString("Permanent_Mobile").toString());
                values.put("Address", jsonObject.getString("Address").toString());
                values.put("City", jsonObject.getString("City").toString());
                values.put("Country", jsonObject.getString("Country").toString());

                values.put("local_address_1", jsonObject.getString("local_address_1").toString());
                values.put("local_address_2", jsonObject.getString("local_address_2").toString());
                values.put("local_address_3", jsonObject.getString("local_address_3").toString());
                values.put("local_address_4", jsonObject.getString("local_address_4").toString());
                values.put("local_pin", jsonObject.getString("local_pin").toString());
                values.put("local_country_id", jsonObject.getString("local_country_id").toString());
                values.put("local_country_name", jsonObject.getString("local_country_name").toString());
                values.put("local_state_id", jsonObject.getString("local_state_id").toString());
                values.put("local_state_name", jsonObject.getString("local_state_name").toString());
                values.put("local_Mobile_code", jsonObject.getString("local_Mobile_code").toString());
                values.put("local_Mobile", jsonObject.getString("local_Mobile").toString());
                values.put("local_phone_1_code", jsonObject.getString("local_phone_1_code").toString());
                values.put("local_phone_1", jsonObject.getString("local_phone_1").toString());
                values.put("local_phone_2_code", jsonObject.getString("local_phone_2_code").toString());
                values.put("local_phone_2", jsonObject.getString("local_phone_2").toString());
                values.put("Nationality_Id", jsonObject.getString("Nationality_Id").toString());
                values.put("permanent_country_id", jsonObject.getString("permanent_country_id").toString());
                values.put("permanent_state_id", jsonObject.getString("permanent_state_id").toString());
                values.put("permanent_pin", jsonObject.getString("permanent_pin").toString());

                // local_address_4 and City were already put above; these second puts replace the
                // earlier entries with the same values, so the row written does not change.
                values.put("local_address_4", jsonObject.getString("local_address_4").toString());
                values.put("local_city", jsonObject.getString("local_city").toString());
                values.put("City", jsonObject.getString("City").toString());
                values.put("local_state_code", jsonObject.getString("local_state_code").toString());

                values.put("Nationality", jsonObject.getString("Nationality").toString());
                values.put("permanent_state_name", jsonObject.getString("permanent_state_name").toString());

                values.put("permanent_state_code", jsonObject.getString("permanent_state_code").toString());

                values.put("Permanent_Mobile_code", jsonObject.getString("Permanent_Mobile_code").toString());
                values.put("permanent_phone_1_code", jsonObject.getString("permanent_phone_1_code").toString());

                values.put("permanent_phone_1", jsonObject.getString("permanent_phone_1").toString());

                values.put("permanent_phone_2_code", jsonObject.getString("permanent_phone_2_code").toString());
                values.put("permanent_phone_2", jsonObject.getString("permanent_phone_2").toString());

                db.update("ProfileEntity", values, null, null);

                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    /**
     * Writes the caller's local address and phone fields into every row. String.valueOf turns a
     * null argument into the text "null", which is then stored, and the two int ids are stored as
     * their decimal text.
     */
    public void updateLocalDetails(String local_address_1, String local_address_2,
                                   String local_address_3, String local_address_4, String local_city, int local_country_id, int local_state_id,
                                   String local_country_name, String local_state_name, String local_Mobile_code, String local_Mobile,
                                   String local_phone_1_code, String local_phone_1, String local_phone_2_code, String local_phone_2) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Values are bound as text so quotes in user input cannot alter the statement
        db.execSQL("UPDATE ProfileEntity SET local_address_1 = ?,local_address_2 = ?,local_address_3 = ?,local_address_4 = ?,local_city = ?,local_country_id = ?,local_state_id = ?,local_country_name = ?,local_state_name = ?,local_Mobile_code = ?,local_Mobile = ?,local_phone_1_code = ?,local_phone_1 = ?,local_phone_2_code = ?,local_phone_2 = ?",
                new Object[]{String.valueOf(local_address_1), String.valueOf(local_address_2), String.valueOf(local_address_3),
                        String.valueOf(local_address_4), String.valueOf(local_city), String.valueOf(local_country_id),
                        String.valueOf(local_state_id), String.valueOf(local_country_name), String.valueOf(local_state_name),
                        String.valueOf(local_Mobile_code), String.valueOf(local_Mobile), String.valueOf(local_phone_1_code),
                        String.valueOf(local_phone_1), String.valueOf(local_phone_2_code), String.valueOf(local_phone_2)});

        db.close();

    }

    /**
     * Refreshes the identity and personal-detail columns, then mirrors status, employee code and
     * nationality code into SessionManager for each element. Address and phone columns are left
     * untouched. With several elements the last one's values remain in both the table and the
     * session.
     */
    public void updateMyBasicProfileInfo(JSONObject response) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            JSONArray data = response.getJSONArray("ProfileEntity");
            int i = 0;
            while (i < data.length()) {
                JSONObject jsonObject = data.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("Id", jsonObject.getString("Id").toString());
                values.put("Code", jsonObject.getString("Code").toString());
                values.put("Nationality", jsonObject.getString("Nationality").toString());
                values.put("Country", jsonObject.getString("Country").toString());

                values.put("Name", jsonObject.getString("Name").toString());
                values.put("Current_Rank_Name", jsonObject.getString("Current_Rank_Name").toString());
                values.put("Email", jsonObject.getString("Email").toString());
                values.put("Nationality_Id", jsonObject.getString("Nationality_Id").toString());
                values.put("NationalityCode", jsonObject.getString("NationalityCode").toString());
                values.put("SEX", jsonObject.getString("SEX").toString());
                values.put("MARITAL_STATUS_ID", jsonObject.getString("MARITAL_STATUS_ID").toString());
                values.put("DOB", jsonObject.getString("DOB").toString());
                values.put("Airport_Id", jsonObject.getString("Airport_Id").toString());
                values.put("DOM_Airport_Id", jsonObject.getString("DOM_Airport_Id").toString());
                values.put("BIRTH_PLACE", jsonObject.getString("BIRTH_PLACE").toString());
                values.put("SUR_NAME", jsonObject.getString("SUR_NAME").toString());
                values.put("MIDDLE_NAME", jsonObject.getString("MIDDLE_NAME").toString());
                values.put("FIRST_NAME", jsonObject.getString("FIRST_NAME").toString());
                values.put("IS_DIRECT", jsonObject.getString("IS_DIRECT").toString());
                values.put("Status", jsonObject.getString("Status").toString());
                values.put("Timestamp", System.currentTimeMillis());
                // Checked before the seniority keys are read, so a response without them still
                // works while the feature is off; when it is on, a missing key throws and ends the
                // loop.
                if (masterDBHelper.fetchFeature("SF_SENIORITY_DATE_ENABLE")) {
                    values.put("NextSeniorityDate", jsonObject.getString("NextSeniorityDate").toString());
                    values.put("NextSeniorityLabel", jsonObject.getString("NextSeniorityLabel").toString());
                } else {
                    // With the feature off, both seniority columns are blanked rather than left
                    // holding values from an earlier response.
                    values.put("NextSeniorityDate", "");
                    values.put("NextSeniorityLabel", "");
                }
                db.update("ProfileEntity", values, null, null);

                //--profile status
                sessionManager.setProfileStatus(jsonObject.getString("Status").toString());
                sessionManager.setEmpCode(jsonObject.getString("Code").toString());
                //--Seafarer Nationality Code
                sessionManager.setNationalityCode(jsonObject.getString("NationalityCode").toString());

                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }


    /**
     * Refreshes the local and permanent address and phone columns, plus Address, City, Country,
     * Nationality_Id and Permanent_Mobile, and updates Timestamp. Name, rank, personal details and
     * DoA columns are not touched.
     */
    public void updateProfileAddressDetails(JSONObject response) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            JSONArray data = response.getJSONArray("ProfileEntity");
            int i = 0;

            while (i < data.length()) {
                JSONObject jsonObject = data.getJSONObject(i);
                ContentValues values = new ContentValues();

                values.put("Permanent_Mobile", jsonObject.getString("Permanent_Mobile").toString());
                values.put("Address", jsonObject.getString("Address").toString());
                values.put("City", jsonObject.getString("City").toString());

                values.put("local_address_1", jsonObject.getString("local_address_1").toString());
                values.put("local_address_2", jsonObject.getString("local_address_2").toString());
                values.put("local_address_3", jsonObject.getString("local_address_3").toString());
                values.put("local_address_4", jsonObject.getString("local_address_4").toString());
                values.put("local_pin", jsonObject.getString("local_pin").toString());
                values.put("local_country_id", jsonObject.getString("local_country_id").toString());
                values.put("local_country_name", jsonObject.getString("local_country_name").toString());
                values.put("local_state_id", jsonObject.getString("local_state_id").toString());
                values.put("local_state_name", jsonObject.getString("local_state_name").toString());
                values.put("local_Mobile_code", jsonObject.getString("local_Mobile_code").toString());
                values.put("local_Mobile", jsonObject.getString("local_Mobile").toString());
                values.put("local_phone_1_code", jsonObject.getString("local_phone_1_code").toString());
                values.put("local_phone_1", jsonObject.getString("local_phone_1").toString());
                values.put("local_phone_2_code", jsonObject.getString("local_phone_2_code").toString());
                values.put("local_phone_2", jsonObject.getString("local_phone_2").toString());

                values.put("Nationality_Id", jsonObject.getString("Nationality_Id").toString());
                values.put("permanent_address_1", jsonObject.getString("permanent_address_1").toString());
                values.put("permanent_address_2", jsonObject.getString("permanent_address_2").toString());
                values.put("permanent_address_3", jsonObject.getString("permanent_address_3").toString());
                values.put("Country", jsonObject.getString("Country").toString());
                values.put("permanent_country_id", jsonObject.getString("permanent_country_id").toString());
                values.put("permanent_state_id", jsonObject.getString("permanent_state_id").toString());
                values.put("permanent_pin", jsonObject.getString("permanent_pin").toString());

                // local_address_4 and City are put a second time; each later put replaces the
                // earlier entry with the same value.
                values.put("local_address_4", jsonObject.getString("local_address_4").toString());
                values.put("local_city", jsonObject.getString("local_city").toString());
                values.put("City", jsonObject.getString("City").toString());
                values.put("local_state_code", jsonObject.getString("local_state_code").toString());

                values.put("permanent_state_name", jsonObject.getString("permanent_state_name").toString());

                values.put("permanent_state_code", jsonObject.getString("permanent_state_code").toString());

                values.put("Permanent_Mobile_code", jsonObject.getString("Permanent_Mobile_code").toString());
                values.put("permanent_phone_1_code", jsonObject.getString("permanent_phone_1_code").toString());

                values.put("permanent_phone_1", jsonObject.getString("permanent_phone_1").toString());

                values.put("permanent_phone_2_code", jsonObject.getString("permanent_phone_2_code").toString());
                values.put("permanent_phone_2", jsonObject.getString("permanent_phone_2").toString());

                values.put("Timestamp", System.currentTimeMillis());
                // Every element overwrites all rows, so only the last element's address data
                // survives when the array holds several.
                db.update("ProfileEntity", values, null, null);

                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }


    /**
     * Returns the DoA parts and rank from the first row as a five-item list in the fixed order
     * Day, Month, Year, Remark, Current_Rank_Name, which differs from the SELECT's column order,
     * and callers index it by position. An empty table or a query failure gives an empty list.
     */
    public ArrayList<String> getDOA() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<String> DOA = new ArrayList<>();
        // The CASE and IFNULL wrappers turn NULL Day, Month and Year into empty strings, so a row
        // whose DoA was never set yields "" for those three; Remark and Current_Rank_Name can
        // still come back null.
        String query = "SELECT  CASE WHEN IFNULL(Day,'')='' THEN '' ELSE Day END Day , CASE WHEN IFNULL(Month,'')='' THEN '' ELSE Month END Month , CASE WHEN IFNULL(Year,'')='' THEN '' ELSE Year END Year ,Current_Rank_Name,Remark FROM ProfileEntity";
        try {
            cursor = db.rawQuery(query, null);
            int itemCount = 0;

            // Only the first row is read, even if the table holds more.
            if (cursor.moveToFirst()) {
                // itemCount++ inserts at positions 0 through 4 in turn, which is the same as
                // appending.
                DOA.add(itemCount++, cursor.getString(cursor.getColumnIndexOrThrow("Day")));
                DOA.add(itemCount++, cursor.getString(cursor.getColumnIndexOrThrow("Month")));
                DOA.add(itemCount++, cursor.getString(cursor.getColumnIndexOrThrow("Year")));
                DOA.add(itemCount++, cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
                DOA.add(itemCount++, cursor.getString(cursor.getColumnIndexOrThrow("Current_Rank_Name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cursor stays null if rawQuery threw, hence the check; the cursor is closed before
            // the database.
            if (cursor != null) {
                cursor.close();
            }
            db.close();

        }

        return DOA;
    }

    /**
     * Returns [Current_Rank_Name, Email] from the first row, or an empty list when the table is
     * empty or the query fails; either value can be null if its column was never written.
     */
    public ArrayList<String> getRankAndEmail() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<String> RankAndEmail = new ArrayList<>();
        String query = "SELECT Current_Rank_Name , Email FROM ProfileEntity";
        try {
            cursor = db.rawQuery(query, null);
            int itemCount = 0;

            if (cursor.moveToFirst()) {
                RankAndEmail.add(itemCount++, cursor.getString(cursor.getColumnIndexOrThrow("Current_Rank_Name")));
                RankAndEmail.add(itemCount++, cursor.getString(cursor.getColumnIndexOrThrow("Email")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();

        }

        return RankAndEmail;
    }


}
