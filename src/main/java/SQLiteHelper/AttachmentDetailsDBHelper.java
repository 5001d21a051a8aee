/*
 * Keeps a local table of attachment records, one row per stored attachment, grouped under the
 * owning record's ID, and reports which of those attachments exist on the device.
 * setAttachmentDetSQLite replaces the whole attachment set of one ID, and two other methods delete
 * rows by owner ID or by single attachment ID. The readers return hidden file names filtered by
 * ID, modification date and type. fetchDetails and the two QDMS list methods ATTACH other database
 * files from the app's database directory under fixed aliases and LEFT JOIN their tables to this
 * one, counting attachment rows into IS_DOWNLOADED. fetchDetails hands its open cursor to the
 * caller, while the list methods copy rows into QDMSModel objects and close the database
 * themselves.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.melnelio.rio.seafarerportalandroid.AttachmentDetailsModel;
import com.melnelio.rio.seafarerportalandroid.QDMSModel;

import helper.CommonFunctions;

import java.util.ArrayList;

public class AttachmentDetailsDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "DocumentsDetails.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates the table, so every stored attachment row is lost; lowering it does the same
     * through onDowngrade.
     */
    public static final int DATABASE_VERSION = 3;
    /**
     * Used only to resolve the file paths of the other databases that fetchDetails and the QDMS
     * methods attach.
     */
    private Context mContext;
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * _id is SQLite's rowid alias. ID holds the owning record's identifier and repeats across
     * rows, one row per attachment, while ATTACHMENT_ID identifies a single attachment for
     * deleteAttachments. Every other column is TEXT, so dates and IDs compare as strings in the
     * WHERE and JOIN clauses below.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + "AttachmentDetailsEntity" + " (" +
                    "_id" + " INTEGER PRIMARY KEY," +
                    "ID" + TEXT_TYPE + COMMA_SEP +
                    "ATTACHMENT_ID" + TEXT_TYPE + COMMA_SEP +
                    "Doctype" + TEXT_TYPE + COMMA_SEP +
                    "FileName" + TEXT_TYPE + COMMA_SEP +
                    "HiddenFileName" + TEXT_TYPE + COMMA_SEP +
                    "ModifiedOn" + TEXT_TYPE +

                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + "AttachmentDetailsEntity";
    /**
     * Ends at '=' so callers append a '?' placeholder; the resulting statement removes only the
     * rows whose ID equals the bound value, not the whole table.
     */
    private static final String SQL_DELETE_ALL_ENTRIES =
            "Delete from  " + "AttachmentDetailsEntity" + " where " + "ID" + "=";

    public AttachmentDetailsDBHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = mContext;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops instead of migrating: any version change discards all rows, and onCreate rebuilds
        // an empty table.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Delegated to onUpgrade because SQLiteOpenHelper's default onDowngrade throws, which would
     * make opening fail whenever an existing file carries a higher version than DATABASE_VERSION.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Removes every attachment row recorded under RowId. Any exception, including a failure to
     * open the database, is swallowed here, so the caller gets no signal either way.
     */
    public void deleteAllAttachments(String RowId) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL(SQL_DELETE_ALL_ENTRIES + "?", new Object[]{RowId});
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Replaces the attachment set for one ID: existing rows for that ID are deleted, then one row
     * is inserted per list entry, each tagged with the same ID. An empty list leaves the ID with
     * no rows.
     */
    public void setAttachmentDetSQLite(String ID, ArrayList<AttachmentDetailsModel> attachmentList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The delete runs before the loop and outside a transaction, so if reading the list
            // throws (a null attachmentList, for one) the old rows are already gone and none are
            // added.
            db.execSQL(SQL_DELETE_ALL_ENTRIES + "?", new Object[]{ID});

            AttachmentDetailsModel model;

            for (int i = 0; i < attachmentList.size(); i++) {
                model = attachmentList.get(i);

                ContentValues values = new ContentValues();
                values.put("ID", ID);
                values.put("ATTACHMENT_ID", model.getAttachmentId());
                values.put("Doctype", model.getAttType());
                values.put("FileName", model.getFileName());
                values.put("HiddenFileName", model.getHiddenFileName());
                values.put("ModifiedOn", model.getModifiedOn());


                // SQLiteDatabase.insert reports its own failures by returning -1 instead of
                // throwing, so a rejected row is skipped and the loop moves on.
                db.insert("AttachmentDetailsEntity", "", values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the hidden file names of matching attachment rows whose files are present on the
     * device; callers use the list size as the count.
     */
    public ArrayList<String> getAttachmentCount(String RowID, String ModifiedDate, String DocType) {

        ArrayList<String> array = new ArrayList<String>();

        String whereClause = "ID" + " = ?" + " AND " + "ModifiedOn" + "=?" + " AND " + "Doctype" + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        String[] projection = {"HiddenFileName"};
        String selection = whereClause;
        // Placeholders are bound positionally: the first '?' takes the first array element, the
        // second '?' the second, and so on.
        String[] selectionArgs = {RowID, DocType, ModifiedDate};

        c = db.query("AttachmentDetailsEntity", projection, selection, selectionArgs, null, null, null);

        c.moveToFirst();

        if (c.moveToFirst()) {
            do {

                String name = c.getString(c.getColumnIndexOrThrow("HiddenFileName"));
                // The break ends the scan at the first missing file, so only the leading run of
                // present files, in cursor order, is returned. With A present, B missing and C
                // present, the result is [A].
                if (CommonFunctions.isFileExists(name)) {
                    array.add(name);
                } else break;
            } while (c.moveToNext());

        }

        c.close();
        return array;
    }

    /**
     * Like getAttachmentCount but without the Doctype filter: it takes rows for RowID whose
     * ModifiedOn equals ModifiedDate and collects names until the first one whose file is missing.
     */
    public ArrayList<String> getNewsAttachmentCount(String RowID, String ModifiedDate) {

        ArrayList<String> array = new ArrayList<String>();

        String whereClause = "ID" + " = ?" + " AND " + "ModifiedOn" + "=? ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        String[] projection = {"HiddenFileName"};
        String selection = whereClause;
        String[] selectionArgs = {RowID, ModifiedDate};

        c = db.query("AttachmentDetailsEntity", projection, selection, selectionArgs, null, null, null);

        c.moveToFirst();

        if (c.moveToFirst()) {
            do {

                String name = c.getString(c.getColumnIndexOrThrow("HiddenFileName"));
                if (CommonFunctions.isFileExists(name)) {
                    array.add(name);
                } else break;
            } while (c.moveToNext());

        }

        c.close();
        return array;
    }

    /**
     * Builds a join for the source named by FETCH_DETAILS_FROM ('Downloads', 'Documents' or
     * 'PaySlips'), attaches that source's database file on first use, and returns the open cursor.
     * The caller owns the cursor and must close it; the database stays open because the cursor
     * reads from it. If rawQuery throws, the stack trace is printed and null is returned.
     */
    public Cursor fetchDetails(String FETCH_DETAILS_FROM, String FETCH_DETAILS_TYPE) {
        String sql = null;
        String[] args = null;

        SQLiteDatabase db = this.getReadableDatabase();

        if (FETCH_DETAILS_FROM.equals("Downloads")) {

            // Returns one row per download. IS_DOWNLOADED counts attachment rows with the same ID,
            // Doctype and modification date, and COUNT over the LEFT JOIN's NULLs gives 0. A
            // record whose stored attachments carry an older ModifiedOn than its current
            // Attachment_Modified_On therefore reads as 0, while two matching rows read as 2. This
            // branch has no placeholders, so args stays null and FETCH_DETAILS_TYPE is ignored.
            sql = " SELECT DISTINCT " +
                    " DWL._id, " +
                    " DWL.ID, " +
                    " DWL.Doctype, " +
                    " DWL.Name, " +
                    " DWL.FileName, " +
                    " DWL.DocCode, " +
                    " DWL.Flag, " +
                    " DWL.From_Date, " +
                    " DWL.IsExpired, " +
                    " DWL.Attachment_Modified_On, " +
                    " COUNT(ATT.ID) AS IS_DOWNLOADED " +
                    " FROM Downloads.DownloadEntity DWL " +

                    " LEFT JOIN AttachmentDetailsEntity ATT " +
                    " ON( " +
                    "DWL.ID = ATT.ID" +
                    " AND " +
                    "DWL.Doctype = ATT.Doctype" +
                    " AND " +
                    "DWL.Attachment_Modified_On = ATT.ModifiedOn" +
                    ") " +

                    " GROUP BY " +
                    " DWL._id, " +
                    " DWL.ID, " +
                    " DWL.Doctype, " +
                    " DWL.Name, " +
                    " DWL.FileName, " +
                    " DWL.DocCode, " +
                    " DWL.Flag, " +
                    " DWL.From_Date, " +
                    " DWL.IsExpired, " +
                    " DWL.Attachment_Modified_On" +
                    " ";
            // SQLite rejects ATTACH under an alias already in use on the connection, so this check
            // keeps repeat calls from failing; the attachment then stays available to later calls
            // on the same open database.
            if (!isAttached(db, "Downloads")) {
                db.execSQL("attach database ? as Downloads", new String[]{mContext.getDatabasePath("Downloads.db").getPath()});
            }

        } else if (FETCH_DETAILS_FROM.equals("Documents")) {
            // Joined on DocId rather than ID. In the WHERE clause AND binds tighter than OR, so
            // passing 'ALL' matches every document, onboard ones included, while any other value
            // matches rows of that Doctype whose Is_OnBoard is not 'Y'.
            sql = " SELECT DISTINCT " +
                    " DWL._id, " +
                    " DWL.ID, " +
                    " DWL.DocId, " +
                    " DWL.Doctype, " +
                    " DWL.Name, " +
                    " DWL.SortOrder, " +
                    " DWL.IssueDate, " +
                    " DWL.DocumentNo, " +
                    " DWL.Country, " +
                    " DWL.ExpiryDate, " +
                    " DWL.IsExpired, " +
                    " DWL.Flag, " +
                    " DWL.Attachment_Modified_On, " +
                    " DWL.Country, " +
                    " DWL.FileUrl, " +
                    " DWL.Verified_By, " +
                    " DWL.Verified_By_Date, " +
                    " DWL.National_Doc, " +
                    " DWL.Remarks, " +
                    " DWL.Attachment, " +
                    " DWL.IssuePlace, " +
                    " DWL.DocTypeId, " +
                    " DWL.CountryId, " +
                    " DWL.IsDirect, " +
                    " DWL.Is_OnBoard, " +

                    " COUNT(ATT.ID) AS IS_DOWNLOADED " +
                    " FROM Documents.DocumentEntity DWL " +

                    " LEFT JOIN AttachmentDetailsEntity ATT " +
                    " ON( " +
                    "DWL.DocId = ATT.ID" +
                    " AND " +
                    "DWL.Doctype = ATT.Doctype" +
                    " AND " +
                    "DWL.Attachment_Modified_On = ATT.ModifiedOn" +
                    ") " +

                    " WHERE  'ALL'= ? OR " +
                    "DWL.Doctype = ? " +
                    "AND DWL.Is_OnBoard != 'Y' " +
                    " GROUP BY " +
                    " DWL._id, " +
                    " DWL.ID, " +
                    " DWL.DocId, " +
                    " DWL.Doctype, " +
                    " DWL.Name, " +
                    " DWL.SortOrder, " +
                    " DWL.IssueDate, " +
                    " DWL.DocumentNo, " +
                    " DWL.Country, " +
                    " DWL.ExpiryDate, " +
                    " DWL.IsExpired, " +
                    " DWL.Flag, " +
                    " DWL.Attachment_Modified_On, " +
                    " DWL.Country, " +
                    " DWL.FileUrl, " +
                    " DWL.Verified_By, " +
                    " DWL.Verified_By_Date, " +
                    " DWL.National_Doc, " +
                    " DWL.Remarks, " +
                    " DWL.Attachment, " +
                    " DWL.IssuePlace, " +
                    " DWL.DocTypeId, " +
                    " DWL.CountryId, " +
                    " DWL.IsDirect, " +
                    " DWL.Is_OnBoard" +
                    " ";
            // Both placeholders take the same type value: one is compared with the 'ALL' literal,
            // the other with DWL.Doctype.
            args = new String[]{String.valueOf(FETCH_DETAILS_TYPE), String.valueOf(FETCH_DETAILS_TYPE)};
            if (!isAttached(db, "Documents")) {
                db.execSQL("attach database ? as Documents", new String[]{mContext.getDatabasePath("Documents.db").getPath()});
            }

        } else if (FETCH_DETAILS_FROM.equals("PaySlips")) {
            // Payslip rows join on ID and modification date only, with no Doctype in the join. The
            // source is the DownloadEntity table of Payslip.db, attached under the alias Payslip.
            sql = " SELECT  " +
                    " DWL._id, " +
                    " DWL.ID, " +
                    " DWL.Month, " +
                    " DWL.Processed_On, " +
                    " DWL.Total, " +
                    " DWL.Code, " +
                    " DWL.Year, " +
                    " DWL.FileName, " +
                    " DWL.Attachment_Modified_On, " +
                    " DWL.Remarks, " +
                    " DWL.Flag, " +
                    " DWL.RefId, " +
                    " DWL.Is_Reviewed, " +
                    " DWL.IsDirect, " +
                    " COUNT(ATT.ID) AS IS_DOWNLOADED " +
                    " FROM Payslip.DownloadEntity DWL " +

                    " LEFT JOIN AttachmentDetailsEntity ATT " +
                    " ON( " +
                    "DWL.ID = ATT.ID" +
                    " AND " +
                    "DWL.Attachment_Modified_On = ATT.ModifiedOn" +
                    ") " +

                    " GROUP BY " +
                    " DWL._id, " +
                    " DWL.ID, " +
                    " DWL.Month, " +
                    " DWL.Processed_On, " +
                    " DWL.Total, " +
                    " DWL.Code, " +
                    " DWL.Year, " +
                    " DWL.FileName, " +
                    " DWL.Attachment_Modified_On, " +
                    " DWL.Remarks, " +
                    " DWL.Flag" +
                    " ";

            if (!isAttached(db, "Payslip")) {
                db.execSQL("attach database ? as Payslip", new String[]{mContext.getDatabasePath("Payslip.db").getPath()});
            }

        } else {
            sql = null;
        }
        Cursor cur = null;

        try {
            cur = db.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }

    /**
     * getAttachedDbs lists every alias on this connection, main included, with the alias in first;
     * the comparison ignores case.
     */
    private static boolean isAttached(SQLiteDatabase db, String schema) {
        for (Pair<String, String> entry : db.getAttachedDbs()) {
            if (entry.first.equalsIgnoreCase(schema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes rows by single attachment ID instead of owner ID, then closes the helper's database;
     * the next get*Database call reopens it.
     */
    public void deleteAttachments(String ATTACHMENT_ID) {
        String tableName = "AttachmentDetailsEntity";
        String selection = "ATTACHMENT_ID" + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(" DELETE FROM " + tableName + " where " + selection, new Object[]{ATTACHMENT_ID});

        db.close();
    }

    /**
     * Lists one folder level of the attached Qdms database as QDMSModel entries: subfolders whose
     * ParentId is PARENTID, followed by documents whose FolderId is PARENTID. An empty PARENTID
     * selects the top level.
     */
    public ArrayList<QDMSModel> fetchDocumentsList(String PARENTID) {
        Cursor cur = null;
        SQLiteDatabase db = null;
        db = this.getReadableDatabase();
        String sql = null;
        String[] args = null;
        ArrayList<QDMSModel> array = new ArrayList<QDMSModel>();

        if(PARENTID.equals("")) {
            // UNION ALL needs both SELECTs to have the same column count, so folder rows fill the
            // document columns with '' and document rows fill the folder columns with ''. The
            // result columns take the first SELECT's aliases. For the top level the '' literal is
            // inlined, so there are no placeholders and args stays null.
            sql = " SELECT  " +
                    " '' AS DOC_ID, " +
                    " '' AS FOLDER_ID, " +
                    " '' AS DOC_NAME, " +
                    " '' AS DOC_TYPE , " +
                    " '' AS REV_NO, " +
                    " '' AS PUBLISHED_DATE, " +
                    " '' AS ATTACHMENT_MODIFIED_ON, " +
                    " '' AS IS_ACKNOWLEDGE, " +
                    " FOLD.Id AS ID, " +
                    " FOLD.ParentId AS PARENT_ID, " +
                    " FOLD.FolderName AS FOLDER_NAME, " +
                    " 'N' AS IS_DOWNLOADED " +
                    " FROM Qdms.FolderListEntity FOLD  " +
                    " WHERE FOLD.ParentId =" + "''" +

                    " UNION ALL  " +
                    " SELECT  " +
                    " DWL.DocId AS DOC_ID, " +
                    " DWL.FolderId AS FOLDER_ID, " +
                    " DWL.DocName AS DOC_NAME, " +
                    " DWL.DocType AS DOC_TYPE , " +
                    " DWL.RevNo AS REV_NO, " +
                    " DWL.PublishedDate AS PUBLISHED_DATE, " +
                    " DWL.Attachment_Modified_On AS ATTACHMENT_MODIFIED_ON, " +
                    " DWL.IsAcknowledge AS IS_ACKNOWLEDGE, " +
                    " '' AS ID, " +
                    " '' AS PARENT_ID, " +
                    " '' AS FOLDER_NAME, " +
                    " ATTA.IS_DOWNLOADED " +
                    " FROM Qdms.DocumentList DWL " +

                    " LEFT JOIN " +
                    "(SELECT ATT.ID DOC_ID, " +
                    " COUNT(ATT.ID)AS IS_DOWNLOADED " +
                    " FROM AttachmentDetailsEntity ATT " +

                    " GROUP BY ATT.ID) ATTA " +
                    " ON " +
                    "DWL.DocId = ATTA.DOC_ID " +

                    " WHERE DWL.FolderId =" +"''";
        }
        else
        {
            // Unlike fetchDetails, this subquery counts attachment rows per ID across all doc
            // types and modification dates, so any stored attachment for a DocId makes
            // IS_DOWNLOADED nonzero.
            sql = " SELECT  " +
                    " '' AS DOC_ID, " +
                    " '' AS FOLDER_ID, " +
                    " '' AS DOC_NAME, " +
                    " '' AS DOC_TYPE , " +
                    " '' AS REV_NO, " +
                    " '' AS PUBLISHED_DATE, " +
                    " '' AS ATTACHMENT_MODIFIED_ON, " +
                    " '' AS IS_ACKNOWLEDGE, " +
                    " FOLD.Id AS ID, " +
                    " FOLD.ParentId AS PARENT_ID, " +
                    " FOLD.FolderName AS FOLDER_NAME, " +
                    " 'N' AS IS_DOWNLOADED " +
                    " FROM Qdms.FolderListEntity FOLD  " +
                    " WHERE FOLD.ParentId =" + "?" +

                    " UNION ALL  " +
                    " SELECT  " +
                    " DWL.DocId AS DOC_ID, " +
                    " DWL.FolderId AS FOLDER_ID, " +
                    " DWL.DocName AS DOC_NAME, " +
                    " DWL.DocType AS DOC_TYPE , " +
                    " DWL.RevNo AS REV_NO, " +
                    " DWL.PublishedDate AS PUBLISHED_DATE, " +
                    " DWL.Attachment_Modified_On AS ATTACHMENT_MODIFIED_ON, " +
                    " DWL.IsAcknowledge AS IS_ACKNOWLEDGE, " +
                    " '' AS ID, " +
                    " '' AS PARENT_ID, " +
                    " '' AS FOLDER_NAME, " +
                    " ATTA.IS_DOWNLOADED " +
                    " FROM Qdms.DocumentList DWL " +

                    " LEFT JOIN " +
                    "(SELECT ATT.ID DOC_ID, " +
                    " COUNT(ATT.ID)AS IS_DOWNLOADED " +
                    " FROM AttachmentDetailsEntity ATT " +

                    " GROUP BY ATT.ID) ATTA " +
                    " ON " +
                    "DWL.DocId = ATTA.DOC_ID " +

                    " WHERE DWL.FolderId = " + "?";
            // One value per '?': the folder filter's ParentId and the document filter's FolderId.
            args = new String[]{PARENTID, PARENTID};
        }

        // The try block covers the attach as well as the query, so the cursor and database are
        // closed even if either throws; with no catch, the exception still reaches the caller.
        try {
        db.execSQL("attach database ? as Qdms", new String[]{mContext.getDatabasePath("Qdms.db").getPath()});

        cur = db.rawQuery(sql, args);
        if (cur.moveToFirst()) {
            do {
                // getInt reads both the folder rows' 'N' and the NULL count of a document with no
                // attachment rows as 0.
                QDMSModel model = new QDMSModel(cur.getString(cur.getColumnIndexOrThrow("DOC_ID")),
                        cur.getString(cur.getColumnIndexOrThrow("FOLDER_ID")),
                        cur.getString(cur.getColumnIndexOrThrow("DOC_NAME")),
                        cur.getString(cur.getColumnIndexOrThrow("DOC_TYPE")),
                        cur.getString(cur.getColumnIndexOrThrow("REV_NO")),
                        cur.getString(cur.getColumnIndexOrThrow("PUBLISHED_DATE")),
                        cur.getString(cur.getColumnIndexOrThrow("ATTACHMENT_MODIFIED_ON")),
                        cur.getString(cur.getColumnIndexOrThrow("IS_ACKNOWLEDGE")),
                        cur.getInt(cur.getColumnIndexOrThrow("IS_DOWNLOADED")),
                        cur.getString(cur.getColumnIndexOrThrow("ID")),
                        cur.getString(cur.getColumnIndexOrThrow("PARENT_ID")),
                        cur.getString(cur.getColumnIndexOrThrow("FOLDER_NAME"))
                );
                array.add(model);
            } while (cur.moveToNext());
        }
        } finally {
            if (cur != null) {
                cur.close();
            }
            db.close();
        }

        return array;
    }

    /**
     * Searches the whole attached Qdms tree instead of one level and returns a flat list: folders
     * whose FolderName contains searchText, then documents whose DocName contains it.
     */
    public ArrayList<QDMSModel> fetchAllDocumentsList(String searchText) {
        Cursor cur = null;
        SQLiteDatabase db = null;
        db = this.getReadableDatabase();
        String sql = null;
        ArrayList<QDMSModel> array = new ArrayList<QDMSModel>();

        // The search text is used as a substring pattern
        String pattern = "%" + searchText + "%";

            // SQLite's default LIKE ignores case for ASCII letters, and any % or _ in the search
            // text acts as a wildcard. For searchText "rev", the pattern "%rev%" matches "Revision
            // 2".
            sql = " SELECT  " +
                    " '' AS DOC_ID, " +
                    " '' AS FOLDER_ID, " +
                    " '' AS DOC_NAME, " +
                    " '' AS DOC_TYPE , " +
                    " '' AS REV_NO, " +
                    " '' AS PUBLISHED_DATE, " +
                    " '' AS ATTACHMENT_MODIFIED_ON, " +
                    " '' AS IS_ACKNOWLEDGE, " +
                    " FOLD.Id AS ID, " +
                    " FOLD.ParentId AS PARENT_ID, " +
                    " FOLD.FolderName AS FOLDER_NAME, " +
                    " 'N' AS IS_DOWNLOADED " +
                    " FROM Qdms.FolderListEntity FOLD  " +
                    " WHERE FOLD.FolderName" + " LIKE " + "?" +

                    " UNION ALL  " +
                    " SELECT  " +
                    " DWL.DocId AS DOC_ID, " +
                    " DWL.FolderId AS FOLDER_ID, " +
                    " DWL.DocName AS DOC_NAME, " +
                    " DWL.DocType AS DOC_TYPE , " +
                    " DWL.RevNo AS REV_NO, " +
                    " DWL.PublishedDate AS PUBLISHED_DATE, " +
                    " DWL.Attachment_Modified_On AS ATTACHMENT_MODIFIED_ON, " +
                    " DWL.IsAcknowledge AS IS_ACKNOWLEDGE, " +
                    " '' AS ID, " +
                    " '' AS PARENT_ID, " +
                    " '' AS FOLDER_NAME, " +
                    " ATTA.IS_DOWNLOADED " +
                    " FROM Qdms.DocumentList DWL " +

                    " LEFT JOIN " +
                    "(SELECT ATT.ID DOC_ID, " +
                    " COUNT(ATT.ID)AS IS_DOWNLOADED " +
                    " FROM AttachmentDetailsEntity ATT " +

                    " GROUP BY ATT.ID) ATTA " +
                    " ON " +
                    "DWL.DocId = ATTA.DOC_ID " +

                    " WHERE DWL.DocName" + " LIKE " + "?";

        db.execSQL("attach database ? as Qdms", new String[]{mContext.getDatabasePath("Qdms.db").getPath()});

        // Both LIKE placeholders are bound to the same pattern.
        cur = db.rawQuery(sql, new String[]{pattern, pattern});
        if (cur.moveToFirst()) {
            do {
                QDMSModel model = new QDMSModel(cur.getString(cur.getColumnIndexOrThrow("DOC_ID")),
                        cur.getString(cur.getColumnIndexOrThrow("FOLDER_ID")),
                        cur.getString(cur.getColumnIndexOrThrow("DOC_NAME")),
                        cur.getString(cur.getColumnIndexOrThrow("DOC_TYPE")),
                        cur.getString(cur.getColumnIndexOrThrow("REV_NO")),
                        cur.getString(cur.getColumnIndexOrThrow("PUBLISHED_DATE")),
                        cur.getString(cur.getColumnIndexOrThrow("ATTACHMENT_MODIFIED_ON")),
                        cur.getString(cur.getColumnIndexOrThrow("IS_ACKNOWLEDGE")),
                        cur.getInt(cur.getColumnIndexOrThrow("IS_DOWNLOADED")),
                        cur.getString(cur.getColumnIndexOrThrow("ID")),
                        cur.getString(cur.getColumnIndexOrThrow("PARENT_ID")),
                        cur.getString(cur.getColumnIndexOrThrow("FOLDER_NAME"))
                );
                array.add(model);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();

        return array;
    }
}
