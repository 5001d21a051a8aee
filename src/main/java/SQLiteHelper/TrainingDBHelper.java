/*
 * Keeps the latest training list from the server in one SQLite table in Training.db.
 * setTrainingSQLite clears the table and inserts one row per entry in a single transaction,
 * stamping each row with the write time in milliseconds. When the server sends a JSON null list,
 * it stores one marker row with an empty TrainingId instead, so the table is not left empty. Any
 * version change drops and recreates the table.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingDBHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "Training.db";

    public TrainingDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    private static final String TABLE_NAME = "TrainingEntity";
    private static final String COL_TrainingId = "TrainingId";
    private static final String COL_FromDate = "FromDate";

    private static final String COL_ToDate = "ToDate";
    private static final String COL_Course = "Course";

    private static final String COL_Venue = "Venue";

    private static final String COL_Status = "Status";

    private static final String COL_Code = "Code";
    private static final String COL_Name = "Name";
    private static final String COL_Timestamp = "Timestamp";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Every data column is TEXT, including the dates and Timestamp. The millisecond long put into
     * Timestamp is stored as text by column affinity. _id is SQLite's auto-assigned row key.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY," +
                    COL_TrainingId + TEXT_TYPE + COMMA_SEP +
                    COL_FromDate + TEXT_TYPE + COMMA_SEP +
                    COL_ToDate + TEXT_TYPE + COMMA_SEP+
                    COL_Course + TEXT_TYPE + COMMA_SEP +
                    COL_Venue + TEXT_TYPE + COMMA_SEP +
                    COL_Status + TEXT_TYPE + COMMA_SEP +
                    COL_Code + TEXT_TYPE + COMMA_SEP +
                    COL_Name + TEXT_TYPE + COMMA_SEP +
                    COL_Timestamp + TEXT_TYPE+" )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;


    /**
     * Has no WHERE clause, and setTrainingSQLite runs it as it stands, so each refresh removes
     * every training row.
     */
    private static final String SQL_DELETE_ALL_ENTRIES =
            "Delete from  " + TABLE_NAME;


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Schema changes are handled destructively. The table is dropped and rebuilt empty, and it is
     * refilled only by the next setTrainingSQLite call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Without this override, SQLiteOpenHelper's default downgrade throws. Here a downgrade wipes
     * the table just as an upgrade does.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    public void setTrainingSQLite(JSONObject trainingjson, Context mContext) {
        // The database is opened outside the try block. An error while opening it therefore
        // reaches the caller instead of being printed like the errors below.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try
        {

            // One ContentValues object is reused for every insert. Each row puts the same nine
            // keys, so every put overwrites the previous row's value and nothing carries over
            // between rows.
            ContentValues values = new ContentValues();
            String deleteQuery = SQL_DELETE_ALL_ENTRIES;
            db.execSQL(deleteQuery);


            // JSONObject.NULL equals null, so an explicit JSON null takes the else branch. A
            // missing key makes get throw, which rolls back the delete and keeps the previous rows.
            if(!trainingjson.get("TrainingEntity").equals(null))
            {
                JSONArray trainings = trainingjson.getJSONArray("TrainingEntity");

                for(int i =0; i<trainings.length();i++ )
                {
                    JSONObject training=trainings.getJSONObject(i);

                    // getString throws if a field is absent. The catch below then skips
                    // setTransactionSuccessful, so the whole refresh rolls back, not just this
                    // entry.
                    values.put(COL_TrainingId, training.getString("TrainingId").toString());
                    values.put(COL_FromDate, training.getString("FromDate").toString());
                    values.put(COL_ToDate, training.getString("ToDate").toString());
                    values.put(COL_Course, training.getString("Course").toString());
                    values.put(COL_Venue, training.getString("Venue").toString());
                    values.put(COL_Status, training.getString("Status").toString());
                    values.put(COL_Code, training.getString("Code").toString());
                    values.put(COL_Name, training.getString("Name").toString());
                    // Each row gets the clock value at its own insert, so rows from one refresh
                    // can differ by a few milliseconds.
                    values.put(COL_Timestamp, System.currentTimeMillis());


                    //Insert the new row
                    db.insert(TABLE_NAME, "", values);
                }
            }
            else
            {
                // Marker row: only TrainingId (empty text) and Timestamp are set, and the other
                // seven columns stay null.
                values.put(COL_TrainingId, "");
                values.put(COL_Timestamp, System.currentTimeMillis());
                db.insert(TABLE_NAME, "", values);
            }
            db.setTransactionSuccessful();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }finally {
            // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise. The
            // close that follows runs on both paths.
            db.endTransaction();
            db.close();
        }
    }
}
