/*
 * Caches the plan list in one text-column table of PlannedVoyage.db, and the same rows also hold
 * each vessel's image. setPlannedVoyageSQLite rewrites the whole table inside a transaction.
 * updatePlanWithImageUrl later writes a fetched image onto every plan of a vessel, and
 * fetchImageUrl reads it back by the same VesselObjId. Every method closes the database when it
 * finishes.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local copy of the plan list (PlanEntity), filled from the Plan/FetchPlan, login and home replies.
 * Each call to setPlannedVoyageSQLite replaces it completely.
 */
public class PlannedVoyageDBHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "PlannedVoyage.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * VesselObjId is stored as text, so the lookups bind the int argument as its decimal string
     * and match only that exact text.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE PlanEntity (_id INTEGER PRIMARY KEY," +
                    "PlanId" + TEXT_TYPE + COMMA_SEP +
                    "VesselObjId" + TEXT_TYPE + COMMA_SEP +
                    "VesselName" + TEXT_TYPE + COMMA_SEP +
                    "VesselType" + TEXT_TYPE + COMMA_SEP +
                    "Rank" + TEXT_TYPE + COMMA_SEP +
                    "Flag" + TEXT_TYPE + COMMA_SEP +
                    "JoinDate" + TEXT_TYPE + COMMA_SEP +
                    "JoinPort" + TEXT_TYPE + COMMA_SEP +
                    "VesselImageUrl" + TEXT_TYPE + COMMA_SEP +
                    "VesselImageName" + TEXT_TYPE + COMMA_SEP +
                    "VesselId" + TEXT_TYPE + COMMA_SEP +
                    "FromDate" + TEXT_TYPE + COMMA_SEP +
                    "Todate" + TEXT_TYPE + COMMA_SEP +
                    "Acceptance" + TEXT_TYPE + COMMA_SEP +
                    "AcceptanceRemarks" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE + " )";

    /**
     * Used by onUpgrade; it drops the table, whereas SQL_DELETE_ALL_ENTRIES only empties it.
     */
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS PlanEntity";

    private static final String SQL_DELETE_ALL_ENTRIES = "Delete from  PlanEntity";

    public PlannedVoyageDBHelper(Context context) {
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
     * Clears the table, then stores every element of "PlanEntity". No placeholder row is written
     * for an empty list: the plan screen lists every row and parses VesselObjId as an int. Errors
     * are swallowed, as the login replies run through here.
     */
    public void setPlannedVoyageSQLite(JSONObject response, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Reused for every plan; all sixteen keys are put again on each pass.
            ContentValues values = new ContentValues();
            // Cleared inside the transaction, so a reply without the PlanEntity key rolls back to
            // the previous plans rather than leaving none.
            db.execSQL(SQL_DELETE_ALL_ENTRIES);
            // A JSON null list equals null through JSONObject.NULL, so it leaves the table empty
            // without an error.
            if (!response.get("PlanEntity").equals(null)) {
                JSONArray plans = response.getJSONArray("PlanEntity");
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject plan = plans.getJSONObject(i);
                    values.put("PlanId", plan.getString("PlanId"));
                    values.put("VesselObjId", plan.getString("VesselObjId"));
                    values.put("VesselName", plan.getString("VesselName"));
                    values.put("VesselType", plan.getString("VesselType"));
                    values.put("Rank", plan.getString("Rank"));
                    values.put("Flag", plan.getString("Flag"));
                    values.put("JoinDate", plan.getString("JoinDate"));
                    values.put("JoinPort", plan.getString("JoinPort"));
                    values.put("VesselImageUrl", plan.getString("VesselImageUrl"));
                    values.put("VesselImageName", plan.getString("VesselImageName"));
                    values.put("VesselId", plan.getString("VesselId"));
                    values.put("FromDate", plan.getString("FromDate"));
                    values.put("Todate", plan.getString("Todate"));
                    values.put("Acceptance", plan.getString("Acceptance"));
                    values.put("AcceptanceRemarks", plan.getString("AcceptanceRemarks"));
                    // The insert time in milliseconds, kept as text by the column's TEXT affinity.
                    values.put("Timestamp", System.currentTimeMillis());
                    db.insert("PlanEntity", "", values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * The stored Base64 vessel image of the first plan on that vessel, or null when there is none
     * (no row, or an empty / "null" value).
     */
    public String fetchImageUrl(int vesselObjId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String imageUrl = null;
        try {
            // No ORDER BY, so with several plans on one vessel the value comes from whichever
            // matching row SQLite returns first. Example: vesselObjId 57 binds "57", which matches
            // a stored "57" but not "057".
            cursor = db.query("PlanEntity", new String[]{"VesselImageUrl"}, "VesselObjId = ?",
                    new String[]{String.valueOf(vesselObjId)}, null, null, null);
            if (cursor.moveToFirst()) {
                imageUrl = cursor.getString(0);
            }
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        // Empty text and the text "null" are treated like a missing row, so an image stored as ""
        // by updatePlanWithImageUrl still comes back as null.
        if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null"))
            return null;
        return imageUrl;
    }

    /**
     * Stores the fetched vessel image on every plan of that vessel. A null image is stored as "",
     * which VesselInfoActivity reads as "no image".
     */
    public void updatePlanWithImageUrl(int vesselObjId, String base64) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("VesselImageUrl", base64 == null ? "" : base64);
            // Updates every plan whose VesselObjId equals the argument's decimal text; with no
            // such plan nothing is stored and no error is raised.
            db.update("PlanEntity", values, "VesselObjId = ?", new String[]{String.valueOf(vesselObjId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
