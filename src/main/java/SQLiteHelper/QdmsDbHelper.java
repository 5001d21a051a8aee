/*
 * Keeps a local SQLite copy of the folder list and the document list taken from a JSON response,
 * in a database named "Qdms.db" with one table for each list. SQLiteOpenHelper calls onCreate to
 * build both tables, and calls onUpgrade or onDowngrade when DATABASE_VERSION differs from the
 * stored version; both of those drop the tables and rebuild them, so all cached rows are lost.
 * insertDocumentsList and insertFoldersList each open the writable database and start a
 * transaction. Each then empties its own table, inserts one row per array element stamped with the
 * current time, commits, and closes the database. The two package-private classes at the end hold
 * the table names, column names and JSON keys that these methods share.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * QdmsDbHelper extends 'SQLiteOpenHelper' to manage database creation and version management
 * for the QDMS folder and document lists.
 */
public class QdmsDbHelper extends SQLiteOpenHelper {
    /**
     * Begins with a space because it is concatenated directly after a column name, giving for
     * example "ParentId TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    //SQL Query to create a new table named 'FolderListEntity'.
    private static final String SQL_CREATE_QDMS_FOLDERS_LIST =
                    "CREATE TABLE " + FolderListEntity.TABLE_NAME + " (" +
                    FolderListEntity.COLUMN_ID + " INTEGER PRIMARY KEY," +
                    FolderListEntity.COLUMN_PARENTID + TEXT_TYPE + COMMA_SEP +
                    FolderListEntity.COLUMN_TIMESTAMP + TEXT_TYPE + COMMA_SEP +
                    FolderListEntity.COLUMN_FOLDERNAME + TEXT_TYPE + " )";

    //SQL Query to create a new table named  'DocumentList'.
    private static final String SQL_CREATE_QDMS_DOCUMENTS_LIST =
                    "CREATE TABLE " + DocumentsListEntity.TABLE_NAME + " (" +
                    DocumentsListEntity.COLUMN_DOCID + " INTEGER PRIMARY KEY," +
                    DocumentsListEntity.COLUMN_DOCUMENTNAME + TEXT_TYPE + COMMA_SEP +
                    DocumentsListEntity.COLUMN_FOLDERID + TEXT_TYPE + COMMA_SEP +
                    DocumentsListEntity.COLUMN_REVNO + TEXT_TYPE + COMMA_SEP +
                    DocumentsListEntity.COLUMN_DOCTYPE + TEXT_TYPE + COMMA_SEP +
                    DocumentsListEntity.COLUMN_PUBLISHEDDATE + TEXT_TYPE + COMMA_SEP +
                    DocumentsListEntity.COLUMN_ATTACHMENT_MODIFIED + TEXT_TYPE + COMMA_SEP +
                    DocumentsListEntity.COLUMN_TIMESTAPM + TEXT_TYPE + COMMA_SEP +
                    DocumentsListEntity.COLUMN_ISACKNOWLEDGED + TEXT_TYPE + " )";


    /**
     * Removes every row but keeps the table; used at the start of each insert so that a call
     * replaces the list rather than adding to it.
     */
    private static final String SQL_DELETE_QDMS_DOCUMENTS_LIST =
            "Delete from  " + DocumentsListEntity.TABLE_NAME;

    private static final String SQL_DELETE_QDMS_FOLDERS_LIST =
            "Delete from  " + FolderListEntity.TABLE_NAME;

    /**
     * Drops the whole table, unlike the Delete statements above; only the version-change path uses
     * these DROP statements.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + DocumentsListEntity.TABLE_NAME;

    private static final String SQL_DELETE_FOLDER_ENTRIES =
            "DROP TABLE IF EXISTS " + FolderListEntity.TABLE_NAME;


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which throws away
     * both cached lists.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "Qdms.db";

    private Context mContext;
    /**
     *  Accepts input as a context and calls the constructor of its superclass
     *  passing the name of the database
     *  factory  = null
     *  version  = 1
     **/
    public QdmsDbHelper(Context context) {
        // A null factory selects the default cursor factory; the database file is not opened until
        // the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    /**
     * Runs only when the database file does not exist yet, inside the helper's own transaction, so
     * both tables are created together.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_QDMS_DOCUMENTS_LIST);
        db.execSQL(SQL_CREATE_QDMS_FOLDERS_LIST);
    }

    /**
     * The schema is not migrated: both tables are dropped and recreated empty, and the next insert
     * call refills them from the server response.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        db.execSQL(SQL_DELETE_FOLDER_ENTRIES);
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, so going back to a lower version would fail
     * to open without this override; here it rebuilds the tables the same way an upgrade does.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Insert Documents  into DocumentsListEntity table
     *
     * @param response (JsonObject response) - the data to be saved in db
     */
    public void insertDocumentsList(JSONObject response) {
        // The first call may trigger onCreate or onUpgrade before the transaction below begins.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value;
        // The table clear and all inserts commit together; if anything throws, endTransaction runs
        // without setTransactionSuccessful and the previous rows stay in place.
        db.beginTransaction();
        try {
            /*Clear DocumentsListEntity table*/
            db.execSQL(SQL_DELETE_QDMS_DOCUMENTS_LIST);
            // One ContentValues is reused for every element; each iteration puts the same set of
            // keys, so every field from the previous element is overwritten.
            value = new ContentValues();
            JSONObject jsonObject;
            // get throws when the key is missing, which rolls back through the catch. A JSON null
            // here is JSONObject.NULL, whose equals(null) is true, so the table is committed
            // empty.
            if(!response.get(DocumentsListEntity.RES_DOCUMENTSLIST_KEY).equals(null)) {
                JSONArray documentsList = response.getJSONArray(DocumentsListEntity.RES_DOCUMENTSLIST_KEY);
                for (int i = 0; i < documentsList.length(); i++) {
                    jsonObject = documentsList.getJSONObject(i);

                    // getString throws if any key is absent, which aborts and rolls back the whole
                    // list. DocId is the INTEGER PRIMARY KEY, so a repeated DocId makes insert
                    // return -1 and that row is skipped without an exception.
                    value.put(DocumentsListEntity.COLUMN_DOCID, jsonObject.getString(DocumentsListEntity.RES_DOCID_KEY).toString());
                    value.put(DocumentsListEntity.COLUMN_FOLDERID, jsonObject.getString(DocumentsListEntity.RES_FOLDERID_KEY).toString());
                    value.put(DocumentsListEntity.COLUMN_DOCUMENTNAME, jsonObject.getString(DocumentsListEntity.RES_DOCUMENTNAME_KEY).toString());
                    value.put(DocumentsListEntity.COLUMN_DOCTYPE, jsonObject.getString(DocumentsListEntity.RES_DOCTYPE_KEY).toString());
                    value.put(DocumentsListEntity.COLUMN_REVNO, jsonObject.getString(DocumentsListEntity.RES_REVNO_KEY).toString());
                    value.put(DocumentsListEntity.COLUMN_PUBLISHEDDATE, jsonObject.getString(DocumentsListEntity.RES_PUBLISHEDDATE_KEY).toString());
                    value.put(DocumentsListEntity.COLUMN_ATTACHMENT_MODIFIED, jsonObject.getString(DocumentsListEntity.RES_ATTACHMENT_MODIFIED_ON_KEY).toString());
                    value.put(DocumentsListEntity.COLUMN_ISACKNOWLEDGED, jsonObject.getString(DocumentsListEntity.RES_ISACKNOWLEDGED_KEY).toString());
                    // Milliseconds since the epoch, stored in a TEXT column, so every row of one
                    // call carries nearly the same stamp.
                    value.put(DocumentsListEntity.COLUMN_TIMESTAPM, System.currentTimeMillis());

                    db.insert(DocumentsListEntity.TABLE_NAME, "", value);
                }
            }
            // Reached only when every element was read without throwing.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only printed; the caller gets no signal and the old list remains.
            e.printStackTrace();
        } finally {
            // endTransaction must come before close, or the open transaction would be left pending
            // on the connection.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Insert Folders  into FolderListEntity table
     *
     * @param response (JsonObject response) - the data to be saved in db
     */

    public void insertFoldersList(JSONObject response){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value;
        db.beginTransaction();
        try {
            /*Clear FolderListEntity table*/
            db.execSQL(SQL_DELETE_QDMS_FOLDERS_LIST);
            value = new ContentValues();

            JSONObject jsonObject;
            // Same null handling as the document list: a JSON null commits an empty table, while a
            // missing key rolls back.
            if(!response.get(FolderListEntity.RES_FOLDERLIST_KEY).equals(null)){
                JSONArray folderList = response.getJSONArray(FolderListEntity.RES_FOLDERLIST_KEY);
                for(int i=0;i<folderList.length();i++){
                    jsonObject =  folderList.getJSONObject(i);
                    // Id is the folder table's INTEGER PRIMARY KEY, so a repeated Id in the
                    // response keeps only the first folder with that value.
                    value.put(FolderListEntity.COLUMN_ID, jsonObject.getString(FolderListEntity.RES_ID_KEY).toString());
                    value.put(FolderListEntity.COLUMN_PARENTID, jsonObject.getString(FolderListEntity.RES_PARENTID_KEY).toString());
                    value.put(FolderListEntity.COLUMN_FOLDERNAME, jsonObject.getString(FolderListEntity.RES_FOLDERNAME_KEY).toString());
                    value.put(FolderListEntity.COLUMN_TIMESTAMP, System.currentTimeMillis());
                    db.insert(FolderListEntity.TABLE_NAME, "", value);
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
            db.close();
        }
    }

}

/*This class hold the structure of table FolderListEntity*/
class FolderListEntity{
                                 /*FolderList*/
    public static final String TABLE_NAME = "FolderListEntity";
    /*FolderList column names*/
     public static final String COLUMN_ID = "Id";
     /**
      * Holds the parent folder's Id as text, which lets the folder rows be read back as a tree.
      */
     public static final String COLUMN_PARENTID = "ParentId";
     public static final String COLUMN_FOLDERNAME = "FolderName";
     /**
      * Filled with System.currentTimeMillis() at insert time, not taken from the response.
      */
     public static final String COLUMN_TIMESTAMP = "Timestamp";

    //Web response keys of FolderList
    public static final String RES_FOLDERLIST_KEY = "FolderListEntity";
    /**
     * The JSON keys have the same spelling as the column names but are kept as separate constants,
     * so a change on either side touches only one set.
     */
    public static final String RES_ID_KEY = "Id";
    public static final String RES_PARENTID_KEY = "ParentId";
    public static final String RES_FOLDERNAME_KEY = "FolderName";

}
/**
 * <p>
 * In this file class 'DocumentsListEntity' defines the constants used with the contract.
 * A contract class is a container for constants
 * </p>
 **/
/*This class hold the structure of table DocumentList*/
class DocumentsListEntity {
                                 /*COLUMN_DOCUMENTSLIST*/
    //NAME OF THE TABLE
    public static final String TABLE_NAME = "DocumentList";
                                /*TABLE COLUMN NAMES*/
    public static final String COLUMN_FOLDERID = "FolderId";
    /**
     * Primary key of the document table; a second document with the same value is not inserted.
     */
    public static final String COLUMN_DOCID = "DocId";
    public static final String COLUMN_DOCUMENTNAME = "DocName";
    public static final String COLUMN_REVNO = "RevNo";
    public static final String COLUMN_DOCTYPE = "DocType";
    public static final String COLUMN_PUBLISHEDDATE = "PublishedDate";
    public static final String COLUMN_ATTACHMENT_MODIFIED = "Attachment_Modified_On";
    public static final String COLUMN_ISACKNOWLEDGED = "IsAcknowledge";
    /**
     * Filled with the insert time, not with a value from the response.
     */
    public static final String COLUMN_TIMESTAPM  = "Timestamp";
    //Web response keys of DocumentsList response
    public static final String RES_DOCUMENTSLIST_KEY = "DocumentList";
    /**
     * Read with getString, so each document element must carry this key and all the keys below it,
     * or the whole list is rolled back.
     */
    public static final String RES_FOLDERID_KEY = "FolderId";
    public static final String RES_DOCID_KEY = "DocId";
    public static final String RES_DOCUMENTNAME_KEY = "DocName";
    public static final String RES_REVNO_KEY = "RevNo";
    public static final String RES_DOCTYPE_KEY = "DocType";
    public static final String RES_PUBLISHEDDATE_KEY = "PublishedDate";
    public static final String RES_ATTACHMENT_MODIFIED_ON_KEY = "Attachment_Modified_On";
    public static final String RES_ISACKNOWLEDGED_KEY = "IsAcknowledge";


}
