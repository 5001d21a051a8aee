/*
 * Keeps a local SQLite copy of server feedback data in two tables, contract periods and feedback
 * questions, and lets the app read them back, record answers and check them before submission.
 * Server JSON comes in through the insert methods, each of which replaces a whole table inside one
 * transaction. Screens then read rows as FeedBackModel lists, update single questions by
 * QUESTION_ID, run checkFeedbackAnswer, and export the stored answers as a JSONArray. Any schema
 * version change, up or down, drops both tables and recreates them empty. The insert, list and
 * check methods close the database when done, so the next call reopens it through the helper.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.FeedBackModel;
import com.mariapps.seafarerportal.xtholdings.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "FeedBack.db";
    public static final int DATABASE_VERSION = 3;
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Every column except ID and QUESTION_ID is TEXT, so SORT_ORDER, ANSWER and DEFAULT_VALUE hold
     * numbers as text, and readers cast or parse them.
     */
    private static final String SQL_CREATE_FEED_BACK_DETAILS =
            "CREATE TABLE FeedbackDetails (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                    "QUESTION_ID INTEGER " + COMMA_SEP +
                    "QUESTION_ANSWER_TYPE" + TEXT_TYPE + COMMA_SEP +
                    "QUESTION" + TEXT_TYPE + COMMA_SEP +
                    "SORT_ORDER" + TEXT_TYPE + COMMA_SEP +
                    "DEFAULT_VALUE" + TEXT_TYPE + COMMA_SEP +
                    "IS_COMMENTED" + TEXT_TYPE + COMMA_SEP +
                    "COMMENT" + TEXT_TYPE + COMMA_SEP +
                    "ANSWER" + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_FEED_BACK_LIST =
            "Delete from  FeedbackDetails";

    /**
     * TourId has INTEGER affinity, so numeric strings from the JSON are stored as integers; EmpID
     * is never filled by insertContractList and stays NULL.
     */
    private static final String SQL_CREATE_CONTRACT =
            "CREATE TABLE ContractPeriodEntity (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                    "EmpID INTEGER " + COMMA_SEP +
                    "From_Date" + TEXT_TYPE + COMMA_SEP +
                    "To_Date" + TEXT_TYPE + COMMA_SEP +
                    "TourId INTEGER " + COMMA_SEP +
                    "VesselName" + TEXT_TYPE + COMMA_SEP +
                    "Rank" + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_CONTRACT_LIST =
            "Delete from  ContractPeriodEntity";

    private static final String SQL_DELETE_ENTRIES = " DROP TABLE IF EXISTS ContractPeriodEntity" +
            " DROP TABLE IF EXISTS FeedbackDetails";

    /**
     * Used only by checkFeedbackAnswer, which asks it for the SF_FEEDBACK_CMNT feature flag.
     */
    private MasterDBHelper masterDBHelper;

    public Boolean isDelete = true;

    private Context mContext;

    public FeedBackDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        masterDBHelper = new MasterDBHelper(context);
        mContext=context;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CONTRACT);
        db.execSQL(SQL_CREATE_FEED_BACK_DETAILS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are discarded rather than migrated, so cached contracts and stored answers are
        // lost on any version change.
        db.execSQL(" DROP TABLE IF EXISTS ContractPeriodEntity");
        db.execSQL(" DROP TABLE IF EXISTS FeedbackDetails");
        onCreate(db);
    }

    /**
     * Without this override SQLiteOpenHelper throws when the stored version is higher; here a
     * downgrade takes the same drop-and-recreate path.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void insertContractList(JSONObject jsonObj) {
        ArrayList<String> contractPeriodList=new ArrayList<>();
        // Gets the data repository in write mode
        SQLiteDatabase writableDB = this.getWritableDatabase();
        // The delete and the inserts share this transaction, so a failure on any element restores
        // the previous rows instead of leaving a half-filled table.
        writableDB.beginTransaction();
        try {
            //Clean up the tables
            writableDB.execSQL(SQL_DELETE_CONTRACT_LIST);
            // If the key is absent, get throws, the catch swallows it, and the delete above is
            // rolled back. Under org.json a JSON null equals(null), so an explicit null leaves the
            // table empty.
            if (!jsonObj.get("ContractPeriodEntity").equals(null)) {
                JSONArray jsonArray = jsonObj.getJSONArray("ContractPeriodEntity");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContentValues values = new ContentValues();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when a field is missing, which aborts the whole batch;
                    // numeric JSON values are stored in their text form.
                    values.put("From_Date", jsonObject.getString("From_Date").toString());
                    values.put("To_Date", jsonObject.getString("To_Date").toString());
                    values.put("TourId", jsonObject.getString("TourId").toString());
                    values.put("VesselName", jsonObject.getString("VesselName").toString());
                    values.put("Rank", jsonObject.getString("Rank").toString());
                    writableDB.insert(
                            "ContractPeriodEntity",
                            "",
                            values
                    );
                }
            }
            writableDB.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            writableDB.endTransaction();
            writableDB.close();
        }
    }

    /**
     * Reads every stored contract period into FeedBackModel objects through the constructor taking
     * an int ID and six strings. If reading fails partway, the error is printed and the rows built
     * so far are returned, so callers get a shorter or empty list rather than an exception.
     */
    public ArrayList<FeedBackModel> getContractList(Context con) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<FeedBackModel> feedBackLists = new ArrayList<>();
        try {
            String selectQuery = "SELECT ID,EmpID,From_Date,To_Date,TourId,VesselName,Rank FROM ContractPeriodEntity";

            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // EmpID is read even though insertContractList never writes it, so rows stored
                    // there come back with a null EmpID.
                    feedBackLists.add(new FeedBackModel(con, cursor.getInt(cursor.getColumnIndexOrThrow("ID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("EmpID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("From_Date")),
                            cursor.getString(cursor.getColumnIndexOrThrow("To_Date")),
                            cursor.getString(cursor.getColumnIndexOrThrow("TourId")),
                            cursor.getString(cursor.getColumnIndexOrThrow("VesselName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Rank"))
                    ));

                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return feedBackLists;
    }

    /**
     * Same replace-all rule as insertContractList: the table is cleared first, and a missing key
     * rolls that back.
     */
    public void insertFeedBackDetails(JSONObject jsonObj) {
        ArrayList<String> contractPeriodList=new ArrayList<>();
        // Gets the data repository in write mode
        SQLiteDatabase writableDB = this.getWritableDatabase();
        writableDB.beginTransaction();
        try {
            //Clean up the tables
            writableDB.execSQL(SQL_DELETE_FEED_BACK_LIST);
            if (!jsonObj.get("FeedbackDetails").equals(null)) {
                JSONArray jsonArray = jsonObj.getJSONArray("FeedbackDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContentValues values = new ContentValues();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // QUESTION_ID has INTEGER affinity, so numeric text such as "12" is stored
                        // as 12 and matches the WHERE QUESTION_ID=12 built by the update methods.
                        values.put("QUESTION_ID", jsonObject.getString("QUESTION_ID").toString());
                        values.put("QUESTION_ANSWER_TYPE", jsonObject.getString("QUESTION_ANSWER_TYPE").toString());
                        values.put("QUESTION", jsonObject.getString("QUESTION").toString());
                        values.put("SORT_ORDER", jsonObject.getString("SORT_ORDER"));
                        values.put("ANSWER", jsonObject.getString("ANSWER").toString());
                        values.put("DEFAULT_VALUE", jsonObject.getString("DEFAULT_VALUE").toString());
                        // IS_COMMENTED starts as "T" for every question whatever the server sent;
                        // only updateIsCommented changes it.
                        values.put("IS_COMMENTED", "T");
                        values.put("COMMENT", jsonObject.getString("COMMENT").toString());
                        writableDB.insert(
                                "FeedbackDetails",
                                "",
                                values
                        );
                }
            }
            writableDB.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            writableDB.endTransaction();
            writableDB.close();
        }
    }

    /**
     * Returns the questions as FeedBackModel objects in numeric SORT_ORDER order. On failure the
     * error is printed and the list built so far is returned.
     */
    public ArrayList<FeedBackModel> getFeedBackList(Context con) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<FeedBackModel> feedBackLists = new ArrayList<>();
        try {
            // The CAST sorts numerically: as text, "10" would come before "2", but as integers 2
            // comes before 10. A value with no leading digits casts to 0 and sorts first.
            String selectQuery = "SELECT ID,QUESTION_ID,QUESTION_ANSWER_TYPE,QUESTION,SORT_ORDER,DEFAULT_VALUE,COMMENT,IS_COMMENTED,ANSWER FROM FeedbackDetails ORDER BY CAST (SORT_ORDER AS INTEGER )";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    feedBackLists.add(new FeedBackModel(con, cursor.getInt(cursor.getColumnIndexOrThrow("ID")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("QUESTION_ID")),
                            cursor.getString(cursor.getColumnIndexOrThrow("QUESTION_ANSWER_TYPE")),
                            cursor.getString(cursor.getColumnIndexOrThrow("QUESTION")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("SORT_ORDER")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ANSWER")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DEFAULT_VALUE")),
                            cursor.getString(cursor.getColumnIndexOrThrow("COMMENT")),
                            cursor.getString(cursor.getColumnIndexOrThrow("IS_COMMENTED"))
                    ));

                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return feedBackLists;
    }
    /**
     * Walks every stored question and returns the message for the first rule broken, or "Success"
     * when none is, including when the table is empty. A question of type "RT" with an empty
     * ANSWER always fails. Nothing is caught here: a NULL column or a non-numeric rating throws to
     * the caller after the finally block closes the cursor and database.
     */
    public String checkFeedbackAnswer() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor1 = db.rawQuery(" SELECT QUESTION_ID,QUESTION_ANSWER_TYPE,DEFAULT_VALUE,COMMENT,ANSWER FROM FeedbackDetails",null);
        try {
        if (cursor1.moveToFirst()) {
            do {
                if(cursor1.getString(cursor1.getColumnIndexOrThrow("QUESTION_ANSWER_TYPE")).equals("RT")){
                    if(cursor1.getString(cursor1.getColumnIndexOrThrow("ANSWER")).equals("")) {
                        return mContext.getResources().getString(R.string.feedback_save_msg);
                    }
                }
                // The flag is fetched for each row. When it is true, only the empty-answer check
                // above applies and comments are never demanded.
                if(!masterDBHelper.fetchFeature("SF_FEEDBACK_CMNT")) {
                    if (cursor1.getString(cursor1.getColumnIndexOrThrow("QUESTION_ANSWER_TYPE")).equals("RT")) {
                        if (!cursor1.getString(cursor1.getColumnIndexOrThrow("DEFAULT_VALUE")).equals("")) {
                            // Example: with DEFAULT_VALUE "2", an ANSWER of "2" or "1" needs a
                            // comment, while "3" passes. Both strings must parse as integers, or
                            // NumberFormatException escapes.
                            if (Integer.parseInt(cursor1.getString(cursor1.getColumnIndexOrThrow("ANSWER"))) <=
                                    Integer.parseInt(cursor1.getString(cursor1.getColumnIndexOrThrow("DEFAULT_VALUE")))) {
                                if (cursor1.getString(cursor1.getColumnIndexOrThrow("COMMENT")).equals("")) {
                                    return mContext.getResources().getString(R.string.feedback_min_rating_check);
                                }
                            }
                        }
                    }
                    if (cursor1.getString(cursor1.getColumnIndexOrThrow("QUESTION_ANSWER_TYPE")).equals("YN")) {
                        if (!cursor1.getString(cursor1.getColumnIndexOrThrow("DEFAULT_VALUE")).equals("")) {
                            // A plain, case-sensitive string match: with DEFAULT_VALUE "A", only
                            // an ANSWER of exactly "A" requires a comment.
                            if (cursor1.getString(cursor1.getColumnIndexOrThrow("ANSWER")).equals(cursor1.getString(cursor1.getColumnIndexOrThrow("DEFAULT_VALUE")))) {
                                if (cursor1.getString(cursor1.getColumnIndexOrThrow("COMMENT")).equals("")) {
                                    return mContext.getResources().getString(R.string.feedback_min_rating_check_for_yes_or_no);
                                }
                            }
                        }
                    }
                }
            } while (cursor1.moveToNext());
        }
        return "Success";
        } finally {
            cursor1.close();
            db.close();
        }
    }

    /**
     * Shared by getFeedBackJsonArray and getJsonArray; each call overwrites it, so it holds only
     * the latest result.
     */
    JSONArray resultSet;

    /**
     * When the table is empty, null is returned.
     */
    public JSONArray getFeedBackJsonArray() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only these three columns are exported, and each row becomes one JSON object keyed by
        // column name.
        Cursor cursor1 = db.rawQuery(" SELECT QUESTION_ID,COMMENT,ANSWER FROM FeedbackDetails",null);
        resultSet = null;
        if (cursor1.moveToFirst()) {
            resultSet=getJsonArray(cursor1);
        } else {
            // getJsonArray closes the cursor itself, so it only needs closing here on the empty
            // path.
            cursor1.close();
        }
        return resultSet;
    }

    /**
     * Rewinds to the first row, turns each row into a JSONObject of column name to string, then
     * closes the cursor, so the caller must not reuse it. Example: QUESTION_ID 5, COMMENT NULL and
     * ANSWER "4" become {"QUESTION_ID":"5","COMMENT":"","ANSWER":"4"}.
     */
    public JSONArray getJsonArray(Cursor cursor1)
    {
        resultSet = new JSONArray();
        cursor1.moveToFirst();
        while (cursor1.isAfterLast() == false) {
            int totalColumn = cursor1.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor1.getColumnName(i) != null){
                    try {
                        // NULL columns become empty strings so each key is present; an exception
                        // from put is swallowed and leaves only that key out.
                        if (cursor1.getString(i) != null) {
                            rowObject.put(cursor1.getColumnName(i), cursor1.getString(i));
                        }
                        else {
                            rowObject.put(cursor1.getColumnName(i), "");
                        }
                    }
                    catch (Exception ex){
                    }
                }
            }
            resultSet.put(rowObject);
            cursor1.moveToNext();
        }
        cursor1.close();
        return resultSet;
    }
    /**
     * Sets ANSWER on every row with this QUESTION_ID; if no row matches, nothing changes and no
     * error is raised. The id is an int, so the concatenation adds only an integer literal. A null
     * answer becomes the text "null" through String.valueOf, which checkFeedbackAnswer then treats
     * as non-empty. Errors are printed, not thrown.
     */
    public void updateAnswer(String answer, int question_id) {
       try {
           SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
           // The text is bound as an argument so quotes in it cannot alter the statement
           sqLiteDatabase.execSQL("UPDATE FeedbackDetails SET ANSWER = ? WHERE QUESTION_ID=" + question_id, new Object[]{String.valueOf(answer)});
       }catch (Exception e)
       {
           e.printStackTrace();
       }
    }
    /**
     * Same pattern for COMMENT; checkFeedbackAnswer treats an empty string here as no comment.
     */
    public void updateComment(String comment, int question_id) {
       try {
           SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
           sqLiteDatabase.execSQL("UPDATE FeedbackDetails SET COMMENT = ? WHERE QUESTION_ID=" + question_id, new Object[]{String.valueOf(comment)});
       }catch (Exception e)
       {
           e.printStackTrace();
       }
    }
    /**
     * The argument order differs from the other two updates: the id comes first and the value
     * second.
     */
    public void updateIsCommented(int question_id,String isCommented) {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.execSQL("UPDATE FeedbackDetails SET IS_COMMENTED = ? WHERE QUESTION_ID=" + question_id, new Object[]{String.valueOf(isCommented)});
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
