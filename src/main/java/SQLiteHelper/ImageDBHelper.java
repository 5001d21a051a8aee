/*
 * Stores image names and URLs received from the server in the single ImageListEntity table of
 * Image.db. setImageSQLite appends each array element as a new row inside one transaction and
 * returns one URL to the caller. A schema version change in either direction drops the table and
 * recreates it empty.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageDBHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "Image.db";
    public static final int DATABASE_VERSION = 2;
    private Context mContext;

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * ImageId is assigned by SQLite, and Timestamp is never written by setImageSQLite, so it stays
     * NULL.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE ImageListEntity (" +
                    "ImageId INTEGER PRIMARY KEY AUTOINCREMENT"+ COMMA_SEP +
                    "ImageName" + TEXT_TYPE + COMMA_SEP +
                    "ImageUrl" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS ImageListEntity";

    private static final String SQL_DELETE_ALL_ENTRIES =
            "Delete from  ImageListEntity";

    public ImageDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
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
    /**
     * SQLiteOpenHelper throws on a downgrade by default; here a downgrade wipes the table just as
     * an upgrade does.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    // Insert Image to SQLite when received from server

    public String setImageSQLite(JSONObject jsonObject)
    {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        String imageUrl = null;
        JSONObject jsonImage;
        db.beginTransaction();
        try
        {
            // One ContentValues is reused, and each pass overwrites both keys before inserting, so
            // no value carries over from the previous element.
            ContentValues values = new ContentValues();

            // Rows are appended without clearing the table, so repeated calls with the same images
            // add duplicate rows. A missing key throws here and lands in the catch below.
            if(!jsonObject.get("ImageListEntity").equals(null))
            {
                jsonImage=jsonObject;
                JSONArray jsonArrayBinary = jsonImage.getJSONArray("ImageListEntity");

                for (int i=0; i<jsonArrayBinary.length(); i++)
                {
                    JSONObject jsonBinaryObject = jsonArrayBinary.getJSONObject(i);
                    values.put("ImageName", jsonBinaryObject.getString("ImageName").toString());
                    values.put("ImageUrl", jsonBinaryObject.getString("ImageUrl").toString());
                    imageUrl = jsonBinaryObject.getString("ImageUrl").toString();
                    db.insert(
                            "ImageListEntity",
                            "",
                            values);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            imageUrl = null;
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        // This is the URL of the last element. It is null when the array is empty, when the key
        // holds JSON null, or when any failure occurs, in which case no rows are kept.
        return imageUrl;
    }
}
