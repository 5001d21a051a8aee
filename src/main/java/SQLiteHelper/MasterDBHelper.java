/*
 * Keeps a local SQLite cache, MasterDetails.db, of lookup and bank-account data that arrives as
 * org.json objects, and hands it back as model lists. The three bulk loaders each open a writable
 * database and start one transaction. Inside it they delete the old rows of their table (for
 * MasterList, only those of one record type) and insert the new array, so any exception rolls back
 * to the previous contents. Readers bind their arguments, turn each cursor row into SpinnerObject,
 * MasterModel or BeneficiaryModel objects, and join currency codes from MasterList rows whose
 * REC_TYPE is CUR. Each load and query method closes the database before returning normally, so
 * the next call reopens it. Any version change drops all seven tables and rebuilds them empty.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.BSMAddBeneficiary;
import com.melnelio.rio.seafarerportalandroid.BahriAddBeneficiary;
import com.melnelio.rio.seafarerportalandroid.BeneficiaryModel;
import com.melnelio.rio.seafarerportalandroid.MasterModel;

import helper.SpinnerObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate when the file has no schema yet,
 * and onUpgrade or onDowngrade when the stored version differs from DATABASE_VERSION. Each of
 * these runs on the first getReadableDatabase or getWritableDatabase call, not when the object is
 * constructed.
 */
public class MasterDBHelper extends SQLiteOpenHelper {

    /**
     * Set only by the one-argument constructor. getBeneficiaryListForAllotment needs it to locate
     * Remittances.db, so on an instance built with the four-argument constructor that lookup
     * throws inside its try and the method returns an empty list.
     */
    private Context mContext;

    /**
     * ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and a second row with the same ID
     * is rejected.
     */
    private static final String SQL_CREATE_BENIFICIARY_TABLE =
            "CREATE TABLE BeneficiaryList (ID INTEGER PRIMARY KEY ,NAME TEXT,CODE TEXT,BENEFICIARY_NAME TEXT,"
                    + "PARENT_ID INTEGER ,RELATION_ID INTEGER ,RELATION_NAME TEXT,DOB TEXT )";

    /**
     * MasterList has no key. The same Id may occur under several REC_TYPE values, and even twice
     * under one. That is why every lookup here filters on both Id and REC_TYPE and reads only the
     * first match.
     */
    private static final String SQL_CREATE_MASTER_TABLE =
            "CREATE TABLE MasterList (Id INTEGER ,Name TEXT,Code TEXT,REC_TYPE TEXT )";
    /**
     * Id is the rowid alias here as well, so each Id must be a unique integer.
     */
    private static final String SQL_CREATE_AIRPORT_LIST_TABLE =
            "CREATE TABLE AirportList (Id INTEGER PRIMARY KEY ,Name TEXT,Code TEXT,City TEXT,Country TEXT )";

    private static final String SQL_CREATE_BANK_DETAILS_TABLE =
            "CREATE TABLE BankDetailList (Id INTEGER PRIMARY KEY ,BANK_ID INTEGER ,BANK_NAME TEXT,BRANCH_ID INTEGER ,"
                    + "BRANCH_NAME TEXT,SWIFT_CODE TEXT,ABA_NO TEXT,SORT_CODE TEXT,IFSC_CODE TEXT,COUNTRY_ID INTEGER ,"
                    + "COUNTRY_NAME TEXT,CITY TEXT,ADDRESS TEXT,ACTIVE TEXT )";

    /**
     * Holds the union of the columns the three branches of insertBankAccountsList write, and a row
     * keeps NULL in every column its branch does not put. ID is the rowid alias, so db.insert of a
     * duplicate or non-integer ID returns -1 instead of throwing, and the loading loop goes on.
     */
    private static final String SQL_CREATE_BANK_ACCOUNTS_LIST_TABLE =
            "CREATE TABLE BankAccountsList (ID INTEGER PRIMARY KEY ,BENEFICIARY_NAME TEXT,BENIFICIARY_ID INTEGER ,"
                    + "ACCOUNT_NO TEXT,IBAN TEXT,CURRENCY_ID INTEGER ,BANK_BRANCH_MF_ID INTEGER ,COMPANY_BANK_ID INTEGER ,"
                    + "SENDERS_BANK_ACCOUNT_ID INTEGER ,SELF_ACCOUNT TEXT,APPROVED TEXT,BANK_ID INTEGER ,BANK_NAME TEXT,"
                    + "BRANCH_ID INTEGER ,BRANCH_NAME TEXT,SWIFT_CODE TEXT,ABA_NO TEXT,SORT_CODE TEXT,IFSC_CODE TEXT,"
                    + "COUNTRY_ID INTEGER ,COUNTRY_NAME TEXT,CITY TEXT,ACTIVE TEXT,ADDRESS TEXT,ACCOUNT_TYPE_ID TEXT,"
                    + "ADDRESS_1_UNUSED TEXT,ADDRESS_2_UNUSED TEXT,ADDRESS_3_UNUSED TEXT,BANK_NAME_UNUSED TEXT,CARD_NO TEXT,"
                    + "CITY_UNUSED TEXT,RELATION_ID TEXT,VERIFIED_BY_IBAN TEXT,INTERMEDIATORY_ACCOUNT_NO TEXT,"
                    + "INTERMEDIATORY_BANK_ID INTEGER ,INTERMEDIATE_BANK_NAME TEXT,INTERMEDIATORY_BANK_BRANCH_MF_ID INTEGER ,"
                    + "INTERMEDIATE_BRANCH_NAME TEXT,CARD_NAME TEXT,REMARKS TEXT,ZIP_CODE TEXT,"
                    + "INTERMEDIATORY_BANK_COUNTRY_ID TEXT,INTERMEDIATORY_BANK_COUNTRY_NAME TEXT )";

    /**
     * No key here either. Repeated codes are stored as they come, and fetchFeature only asks
     * whether at least one row has the code.
     */
    private static final String SQL_CREATE_FEATURES_LIST_TABLE =
            "CREATE TABLE FeatureEntity (Id INTEGER ,Code TEXT )";

    /**
     * AUTOINCREMENT gives each log row a fresh Id that is not reused, even after insertRequestLog
     * has deleted older rows for the same URL.
     */
    private static final String SQL_CREATE_REQUEST_LOG =
            "CREATE TABLE RequestLog (Id INTEGER PRIMARY KEY AUTOINCREMENT,URL TEXT,Parameters TEXT,TimeStamp TEXT )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS BeneficiaryList DROP TABLE IF EXISTS MasterList"
                    + " DROP TABLE IF EXISTS AirportList DROP TABLE IF EXISTS BankDetailList"
                    + " DROP TABLE IF EXISTS BankAccountsList DROP TABLE IF EXISTS FeatureEntity";

    private static final String SQL_DELETE_ALL_ENTRIES =
            "Delete from  BeneficiaryList Delete from  MasterList"
                    + " Delete from  AirportList Delete from  BankDetailList"
                    + " Delete from  BankAccountsList Delete from  FeatureEntity"
                    + " Delete from  RequestLog";

    /**
     * Used on its own, this would clear all of MasterList. insertMasterData appends a bound
     * REC_TYPE filter, so only one record type is cleared per load.
     */
    private static final String SQL_DELETE_MASTER_ENTRY =
            "Delete from  MasterList";

    /**
     * Clears every account row. insertBankAccountsList runs it before each reload, whichever
     * branch then refills the table.
     */
    private static final String SQL_DELETE_BANK_ACCOUNTS_LIST =
            "Delete from  BankAccountsList";


    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    public static final String DATABASE_NAME = "MasterDetails.db";
    /**
     * Raising or lowering this number makes the next open call onUpgrade or onDowngrade. Both wipe
     * every table, the cached master data and RequestLog alike.
     */
    public static final int DATABASE_VERSION = 10;

    public Boolean isDelete = true;

    /**
     * Creates no file yet; the database is created or migrated on the first getReadableDatabase or
     * getWritableDatabase call. This is the only constructor that stores the context.
     */
    public MasterDBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
    /**
     * Lets the caller choose the file name, cursor factory and version, but leaves mContext null,
     * with the consequence described at mContext.
     */
    public MasterDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){

        super(context, name, factory, version);
        this.isDelete = true;

    }

    /**
     * Runs once on a file without a schema, inside the transaction SQLiteOpenHelper opens for it.
     * The tables declare no foreign keys, so the order of creation does not matter.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_BENIFICIARY_TABLE);
        db.execSQL(SQL_CREATE_MASTER_TABLE);
        db.execSQL(SQL_CREATE_AIRPORT_LIST_TABLE);
        db.execSQL(SQL_CREATE_BANK_DETAILS_TABLE);
        db.execSQL(SQL_CREATE_BANK_ACCOUNTS_LIST_TABLE);
        db.execSQL(SQL_CREATE_FEATURES_LIST_TABLE);
        db.execSQL(SQL_CREATE_REQUEST_LOG);
    }


    /**
     * Ignores oldVersion and newVersion: any change drops all seven tables, RequestLog included,
     * and rebuilds them. The cache is therefore empty until the next server load fills it. IF
     * EXISTS lets this run against a file that lacks some of the tables.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL("DROP TABLE IF EXISTS BeneficiaryList");
        db.execSQL("DROP TABLE IF EXISTS MasterList");
        db.execSQL("DROP TABLE IF EXISTS AirportList");
        db.execSQL("DROP TABLE IF EXISTS BankDetailList");
        db.execSQL("DROP TABLE IF EXISTS BankAccountsList");
        db.execSQL("DROP TABLE IF EXISTS FeatureEntity");
        db.execSQL("DROP TABLE IF EXISTS RequestLog");
        // Must come after the drops, because onCreate uses plain CREATE TABLE statements, which
        // fail while a table of that name still exists.
        onCreate(db);
    }


    /**
     * SQLiteOpenHelper's default onDowngrade throws. Routing it to onUpgrade makes a lower
     * DATABASE_VERSION wipe and rebuild the file as well.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * Builds spinner entries for one record type from MasterList, leaving out the row whose Code
     * is ALL. For example, rows with codes A, ALL and B give two objects, for A and B. A record
     * type without rows gives an empty list, and with no ORDER BY the list follows SQLite's scan
     * order.
     */
    public List<SpinnerObject> getAllLabels(String recType){
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        String selectQuery = "SELECT  * FROM MasterList WHERE REC_TYPE=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf leaves a String unchanged and turns a null recType into the text "null",
        // which is then matched literally against REC_TYPE.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(recType)});
        // moveToFirst is false on an empty result, which skips the do-while entirely; calling
        // getString without this check would throw.
        if (c.moveToFirst()) {
            do {
                String code = c.getString(c.getColumnIndexOrThrow("Code")) ;
                // The comparison is exact and case-sensitive, so a row coded "all" or " ALL" stays
                // in the list.
                if(!code.equals("ALL")) {
                    // Id is read as text and parsed. Numeric text written by insertMasterData is
                    // stored as an integer under the column's INTEGER affinity and comes back as
                    // plain digits, for example "12" gives 12.
                    int id = Integer.parseInt(c.getString(c.getColumnIndexOrThrow("Id")));
                    String name = c.getString(c.getColumnIndexOrThrow("Name"));
                    SpinnerObject mObject = new SpinnerObject(id, name, code);
                    labels.add(mObject);
                }

            } while (c.moveToNext());
        }
        // The cursor is closed before the database. After db.close the helper reopens the database
        // on the next call.
        c.close();
        db.close();
        return labels;
    }

    /**
     * Returns one model per row written. After an exception nothing is written, and the list holds
     * only the rows read before it.
     */
    public ArrayList<MasterModel> insertMasterData(JSONObject posts, String recType){
        // The list is built from the JSON values, not read back from the table, so it mirrors the
        // array order.
        ArrayList<MasterModel> list = new ArrayList<MasterModel>();
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                // Only rows of this recType are replaced, and other record types stay. The delete
                // and the inserts share one transaction, so an error midway keeps the old rows.
                db.execSQL(SQL_DELETE_MASTER_ENTRY + " where REC_TYPE = ?", new Object[]{recType});
                // In org.json, JSONObject.NULL equals null, so a JSON null array is skipped and
                // this record type ends up with no rows. A missing key makes get throw, and
                // control reaches the catch, which rolls the delete back.
                if(!posts.get("MasterList").equals(null)) {
                    // The null test above has to come first. getJSONArray throws on a JSON null,
                    // and that would roll the delete back instead of leaving the record type
                    // empty. A value that is not an array throws here and also rolls back.
                    JSONArray studentsarray = posts.getJSONArray("MasterList");

                    // An empty array inserts nothing, so the commit leaves this record type with
                    // no rows, the same result as a JSON null.
                    for (int iCount = 0; iCount < studentsarray.length(); iCount++) {
                        // getJSONObject throws on an element that is not an object. Like a missing
                        // Id, Code or Name key, that sends control to the catch and rolls back
                        // every row of this call.
                        JSONObject obj = studentsarray.getJSONObject(iCount);
                        ContentValues newValues = new ContentValues();
                        newValues.put("Id", obj.getString("Id").toString());
                        newValues.put("Code", obj.getString("Code").toString());
                        newValues.put("Name", obj.getString("Name").toString());
                        // REC_TYPE comes from the argument, not from the JSON, so the new rows
                        // land under the same type the delete cleared.
                        newValues.put("REC_TYPE", recType);
                        // db.insert reports a SQL error by returning -1 rather than throwing.
                        // MasterList has no key, so duplicate elements in the array are all
                        // stored.
                        db.insert("MasterList", "", newValues);
                        // The row is inserted before getInt parses Id, so a non-numeric Id rolls
                        // the whole list back.
                        list.add(new MasterModel(obj.getInt("Id"), obj.getString("Code"), obj.getString("Name"), recType));
                    }
                }
                // Reached only when every element was parsed and inserted. Without this call,
                // endTransaction rolls back the delete and all the inserts.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Nothing is rethrown. The caller sees only the returned list, while the skipped
                // setTransactionSuccessful makes endTransaction discard the work.
                e.printStackTrace();
            } finally {
                // endTransaction has to run before close. The finally block makes both happen
                // after a commit as well as after an exception.
                db.endTransaction();
                db.close();
            }
        return list;
    }


    /**
     * Returns every MasterList row of one record type as a MasterModel. Unlike getAllLabels, it
     * keeps the ALL row and reads Id with getInt instead of parsing text.
     */
    public ArrayList<MasterModel> fetchDocumentTypes(String recType){
        String selectQuery = "SELECT MASTER.Id, MASTER.Code, MASTER.Name"
                + " FROM MasterList MASTER " + " WHERE MASTER.REC_TYPE = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(recType)});

        ArrayList<MasterModel> list = new ArrayList<MasterModel>();
        // An empty result skips the loop, and the method returns an empty list.
        if (c.moveToFirst()) {
            do {
                list.add(new MasterModel(c.getInt(c.getColumnIndexOrThrow("Id")),
                        c.getString(c.getColumnIndexOrThrow("Code")),
                        c.getString(c.getColumnIndexOrThrow("Name")), recType));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }


    /**
     * Replaces the whole account table from posts; currentClass only picks the JSON key and the
     * set of columns written. The class is compared by identity, so a subclass of either screen
     * class falls through to the last branch.
     */
    public void insertBankAccountsList(JSONObject posts, Class currentClass){
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();

            try {
                // The delete runs before the branch choice, so every branch starts from an empty
                // table. A JSON null list then commits the table empty, while a missing key throws
                // and rolls the delete back.
                db.execSQL(SQL_DELETE_BANK_ACCOUNTS_LIST);
                // This branch reads SaveBankDetailList. Besides the 24 common columns, it writes
                // ACCOUNT_TYPE_ID, the four *_UNUSED columns plus CITY_UNUSED, CARD_NO,
                // RELATION_ID, VERIFIED_BY_IBAN and ZIP_CODE. The intermediary, CARD_NAME and
                // REMARKS columns stay NULL.
                if(currentClass==BSMAddBeneficiary.class) {
                    if (!posts.get("SaveBankDetailList").equals(null)) {
                        JSONArray studentsarray = posts.getJSONArray("SaveBankDetailList");
                        // Each element must carry every key read below, because getString throws
                        // on a missing one. The catch then rolls back all rows of the call,
                        // including those already inserted.
                        for (int iCount = 0; iCount < studentsarray.length(); iCount++) {
                            JSONObject obj = studentsarray.getJSONObject(iCount);

                            ContentValues newValues = new ContentValues();
                            newValues.put("ID", obj.getString("ID").toString());
                            newValues.put("BENEFICIARY_NAME", obj.getString("BENEFICIARY_NAME").toString());
                            newValues.put("BENIFICIARY_ID", obj.getString("BENIFICIARY_ID").toString());
                            newValues.put("ACCOUNT_NO", obj.getString("ACCOUNT_NO").toString());
                            newValues.put("IBAN", obj.getString("IBAN").toString());
                            // Ids are taken with getString and stored as text. INTEGER-affinity
                            // columns such as CURRENCY_ID convert numeric text to integers, which
                            // lets the readers' join on CURR.Id compare them as numbers.
                            newValues.put("CURRENCY_ID", obj.getString("CURRENCY_ID").toString());
                            newValues.put("BANK_BRANCH_MF_ID", obj.getString("BANK_BRANCH_MF_ID").toString());
                            newValues.put("COMPANY_BANK_ID", obj.getString("COMPANY_BANK_ID").toString());
                            newValues.put("SENDERS_BANK_ACCOUNT_ID", obj.getString("SENDERS_BANK_ACCOUNT_ID").toString());
                            newValues.put("SELF_ACCOUNT", obj.getString("SELF_ACCOUNT").toString());
                            newValues.put("APPROVED", obj.getString("APPROVED").toString());
                            newValues.put("BANK_ID", obj.getString("BANK_ID").toString());
                            newValues.put("BANK_NAME", obj.getString("BANK_NAME").toString());
                            newValues.put("BRANCH_ID", obj.getString("BRANCH_ID").toString());
                            newValues.put("BRANCH_NAME", obj.getString("BRANCH_NAME").toString());
                            newValues.put("SWIFT_CODE", obj.getString("SWIFT_CODE").toString());
                            newValues.put("ABA_NO", obj.getString("ABA_NO").toString());
                            newValues.put("SORT_CODE", obj.getString("SORT_CODE").toString());
                            newValues.put("IFSC_CODE", obj.getString("IFSC_CODE").toString());
                            newValues.put("COUNTRY_ID", obj.getString("COUNTRY_ID").toString());
                            newValues.put("COUNTRY_NAME", obj.getString("COUNTRY_NAME").toString());
                            newValues.put("CITY", obj.getString("CITY").toString());
                            newValues.put("ADDRESS", obj.getString("ADDRESS").toString());
                            newValues.put("ACTIVE", obj.getString("ACTIVE").toString());
                            // ACCOUNT_TYPE_ID is a TEXT column, so this value stays text even
                            // though the readers fetch it with getInt.
                            newValues.put("ACCOUNT_TYPE_ID", obj.getString("ACCOUNT_TYPE_ID").toString());
                            newValues.put("ADDRESS_1_UNUSED", obj.getString("ADDRESS_1_UNUSED").toString());
                            newValues.put("ADDRESS_2_UNUSED", obj.getString("ADDRESS_2_UNUSED").toString());
                            newValues.put("ADDRESS_3_UNUSED", obj.getString("ADDRESS_3_UNUSED").toString());
                            newValues.put("BANK_NAME_UNUSED", obj.getString("BANK_NAME_UNUSED").toString());
                            newValues.put("CARD_NO", obj.getString("CARD_NO").toString());
                            newValues.put("CITY_UNUSED", obj.getString("CITY_UNUSED").toString());
                            newValues.put("RELATION_ID", obj.getString("RELATION_ID").toString());
                            newValues.put("VERIFIED_BY_IBAN", obj.getString("VERIFIED_BY_IBAN").toString());
                            newValues.put("ZIP_CODE", obj.getString("ZIP_CODE").toString());
                            System.out.println("Intermediary :--->" + obj.getString("ZIP_CODE"));

                            // A row whose ID is not a unique integer makes insert return -1. That
                            // row is dropped without rolling back the others.
                            db.insert("BankAccountsList", "", newValues);
                        }
                    }
                }else if(currentClass==BahriAddBeneficiary.class){
                    // This branch reads the BankAccountsList key and adds the seven intermediary
                    // columns, CARD_NAME, CARD_NO and REMARKS. ACCOUNT_TYPE_ID, RELATION_ID,
                    // ZIP_CODE and VERIFIED_BY_IBAN stay NULL.
                    if(!posts.get("BankAccountsList").equals(null)) {
                        JSONArray studentsarray = posts.getJSONArray("BankAccountsList");
                        for (int iCount = 0; iCount < studentsarray.length(); iCount++) {
                            JSONObject obj = studentsarray.getJSONObject(iCount);
                            ContentValues newValues = new ContentValues();

                            newValues.put("ID", obj.getString("ID").toString());
                            newValues.put("BENEFICIARY_NAME", obj.getString("BENEFICIARY_NAME").toString());
                            newValues.put("BENIFICIARY_ID", obj.getString("BENIFICIARY_ID").toString());
                            newValues.put("ACCOUNT_NO", obj.getString("ACCOUNT_NO").toString());
                            newValues.put("IBAN", obj.getString("IBAN").toString());
                            newValues.put("CURRENCY_ID", obj.getString("CURRENCY_ID").toString());
                            newValues.put("BANK_BRANCH_MF_ID", obj.getString("BANK_BRANCH_MF_ID").toString());
                            newValues.put("COMPANY_BANK_ID", obj.getString("COMPANY_BANK_ID").toString());
                            newValues.put("SENDERS_BANK_ACCOUNT_ID", obj.getString("SENDERS_BANK_ACCOUNT_ID").toString());
                            newValues.put("SELF_ACCOUNT", obj.getString("SELF_ACCOUNT").toString());
                            newValues.put("APPROVED", obj.getString("APPROVED").toString());
                            newValues.put("BANK_ID", obj.getString("BANK_ID").toString());
                            newValues.put("BANK_NAME", obj.getString("BANK_NAME").toString());
                            newValues.put("BRANCH_ID", obj.getString("BRANCH_ID").toString());
                            newValues.put("BRANCH_NAME", obj.getString("BRANCH_NAME").toString());
                            newValues.put("SWIFT_CODE", obj.getString("SWIFT_CODE").toString());
                            newValues.put("ABA_NO", obj.getString("ABA_NO").toString());
                            newValues.put("SORT_CODE", obj.getString("SORT_CODE").toString());
                            newValues.put("IFSC_CODE", obj.getString("IFSC_CODE").toString());
                            newValues.put("COUNTRY_ID", obj.getString("COUNTRY_ID").toString());
                            newValues.put("COUNTRY_NAME", obj.getString("COUNTRY_NAME").toString());
                            newValues.put("CITY", obj.getString("CITY").toString());
                            newValues.put("ADDRESS", obj.getString("ADDRESS").toString());
                            newValues.put("ACTIVE", obj.getString("ACTIVE").toString());
                            newValues.put("INTERMEDIATORY_ACCOUNT_NO", obj.getString("INTERMEDIATORY_ACCOUNT_NO").toString());
                            newValues.put("INTERMEDIATORY_BANK_ID", obj.getString("INTERMEDIATORY_BANK_ID").toString());
                            newValues.put("INTERMEDIATE_BANK_NAME", obj.getString("INTERMEDIATE_BANK_NAME").toString());
                            newValues.put("INTERMEDIATORY_BANK_BRANCH_MF_ID", obj.getString("INTERMEDIATORY_BANK_BRANCH_MF_ID").toString());
                            newValues.put("INTERMEDIATE_BRANCH_NAME", obj.getString("INTERMEDIATE_BRANCH_NAME").toString());
                            newValues.put("CARD_NAME", obj.getString("CARD_NAME").toString());
                            newValues.put("CARD_NO", obj.getString("CARD_NO").toString());
                            newValues.put("REMARKS", obj.getString("REMARKS").toString());
                            newValues.put("INTERMEDIATORY_BANK_COUNTRY_ID", obj.getString("INTERMEDIATORY_BANK_COUNTRY_ID").toString());
                            newValues.put("INTERMEDIATORY_BANK_COUNTRY_NAME", obj.getString("INTERMEDIATORY_BANK_COUNTRY_NAME").toString());
                            System.out.println("Intermediary :--->"+obj.getString("INTERMEDIATE_BANK_NAME"));

                            db.insert("BankAccountsList", "", newValues);
                        }
                    }
                }else{
                    // Any other class also reads BankAccountsList but writes only the 24 common
                    // columns, so every extra column is NULL for these rows.
                    if(!posts.get("BankAccountsList").equals(null)) {
                        JSONArray studentsarray = posts.getJSONArray("BankAccountsList");
                        for (int iCount = 0; iCount < studentsarray.length(); iCount++) {
                            JSONObject obj = studentsarray.getJSONObject(iCount);
                            ContentValues newValues = new ContentValues();

                            newValues.put("ID", obj.getString("ID").toString());
                            newValues.put("BENEFICIARY_NAME", obj.getString("BENEFICIARY_NAME").toString());
                            newValues.put("BENIFICIARY_ID", obj.getString("BENIFICIARY_ID").toString());
                            newValues.put("ACCOUNT_NO", obj.getString("ACCOUNT_NO").toString());
                            newValues.put("IBAN", obj.getString("IBAN").toString());
                            newValues.put("CURRENCY_ID", obj.getString("CURRENCY_ID").toString());
                            newValues.put("BANK_BRANCH_MF_ID", obj.getString("BANK_BRANCH_MF_ID").toString());
                            newValues.put("COMPANY_BANK_ID", obj.getString("COMPANY_BANK_ID").toString());
                            newValues.put("SENDERS_BANK_ACCOUNT_ID", obj.getString("SENDERS_BANK_ACCOUNT_ID").toString());
                            newValues.put("SELF_ACCOUNT", obj.getString("SELF_ACCOUNT").toString());
                            newValues.put("APPROVED", obj.getString("APPROVED").toString());
                            newValues.put("BANK_ID", obj.getString("BANK_ID").toString());
                            newValues.put("BANK_NAME", obj.getString("BANK_NAME").toString());
                            newValues.put("BRANCH_ID", obj.getString("BRANCH_ID").toString());
                            newValues.put("BRANCH_NAME", obj.getString("BRANCH_NAME").toString());
                            newValues.put("SWIFT_CODE", obj.getString("SWIFT_CODE").toString());
                            newValues.put("ABA_NO", obj.getString("ABA_NO").toString());
                            newValues.put("SORT_CODE", obj.getString("SORT_CODE").toString());
                            newValues.put("IFSC_CODE", obj.getString("IFSC_CODE").toString());
                            newValues.put("COUNTRY_ID", obj.getString("COUNTRY_ID").toString());
                            newValues.put("COUNTRY_NAME", obj.getString("COUNTRY_NAME").toString());
                            newValues.put("CITY", obj.getString("CITY").toString());
                            newValues.put("ADDRESS", obj.getString("ADDRESS").toString());
                            newValues.put("ACTIVE", obj.getString("ACTIVE").toString());
                            db.insert("BankAccountsList", "", newValues);
                        }
                    }
                }
                // Commits only after the chosen branch has handled every element. Otherwise
                // endTransaction undoes the delete, and the previous account rows remain.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Errors are printed, not rethrown, so the method returns normally whether the
                // table was replaced or left as it was.
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
    }


    /**
     * Replaces all FeatureEntity rows with the codes in posts, using the same delete-then-insert
     * transaction as insertMasterData. A JSON null array commits an empty table, while a missing
     * key rolls the delete back.
     */
    public void insertFeatures(JSONObject posts){
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("Delete from  FeatureEntity");
                // One ContentValues serves every element, and both keys are overwritten on each
                // pass. A column added later must also be put on every pass, or the previous
                // element's value would be inserted again.
                ContentValues newValues = new ContentValues();
                if (!posts.get("FeatureEntity").equals(null)) {
                    JSONArray studentsarray = posts.getJSONArray("FeatureEntity");
                    for (int iCount = 0; iCount < studentsarray.length(); iCount++) {
                        JSONObject obj = studentsarray.getJSONObject(iCount);
                        // Id goes in as text. Numeric text becomes an integer under INTEGER
                        // affinity, and fetchFeature later reads it back with getString.
                        newValues.put("Id", obj.getString("Id").toString());
                        newValues.put("Code", obj.getString("Code").toString());
                        db.insert("FeatureEntity", "", newValues);
                    }
                }
                // Commits only when every element parsed; a failure anywhere keeps the old feature
                // rows.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
    }


    /**
     * Answers whether a feature code is present. It reads the Id of the first row with this Code
     * and returns true when that Id is a non-empty string. Example: a stored row (5, X) makes
     * fetchFeature("X") true. An unknown code, an Id stored as empty text, or a query that throws
     * all leave id as "" and give false.
     */
    public boolean fetchFeature(String code){
        String selectQuery = "SELECT Id FROM FeatureEntity WHERE Code = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        // Starts as the empty string, so every path that finds nothing ends in false.
        String id = "";
        try {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(code)});
            if (c.moveToFirst()) {
                id = c.getString(c.getColumnIndexOrThrow("Id"));
            }
        }catch (Exception ex){
            // a failed lookup counts as feature not available
        }
        // c is still null when rawQuery itself threw, hence the check before closing.
        if (c != null) {
            c.close();
        }
        db.close();
        return !id.isEmpty();
    }

    /**
     * Lists account rows, highest ID first, optionally only those whose APPROVED equals status; an
     * empty status returns every row. Because ID is an integer rowid, DESC orders numerically, so
     * 10 comes before 9. The LEFT JOIN keeps accounts with no matching currency row. If MasterList
     * holds two CUR rows with the same Id, the account is listed once for each of them.
     */
    public ArrayList<BeneficiaryModel> getBeneficiaryList(String status){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        ArrayList<BeneficiaryModel> list = new ArrayList<BeneficiaryModel>();
        // The query is built inside the try. A null status throws there, and the method returns an
        // empty list after printing the trace.
        try {
            // The currency join matches only the currency (CUR) row with that Id.
            String selectQuery = " SELECT BENIF.ID, BENIF.BENEFICIARY_NAME, BENIF.BENIFICIARY_ID"
                    + ", BENIF.ACCOUNT_NO, BENIF.IBAN, BENIF.CURRENCY_ID, BENIF.BANK_BRANCH_MF_ID"
                    + ", BENIF.COMPANY_BANK_ID, BENIF.SENDERS_BANK_ACCOUNT_ID"
                    + ", BENIF.SELF_ACCOUNT, BENIF.APPROVED, BENIF.BANK_ID, BENIF.BANK_NAME"
                    + ", BENIF.BRANCH_ID, BENIF.BRANCH_NAME, BENIF.SWIFT_CODE, BENIF.ABA_NO"
                    + ", BENIF.SORT_CODE, BENIF.IFSC_CODE, BENIF.COUNTRY_ID, BENIF.COUNTRY_NAME"
                    + ", BENIF.CITY, BENIF.ADDRESS, BENIF.ACTIVE, BENIF.ZIP_CODE"
                    + ", BENIF.ACCOUNT_TYPE_ID, BENIF.RELATION_ID, BENIF.CARD_NO"
                    + ", BENIF.VERIFIED_BY_IBAN, BENIF.SELF_ACCOUNT, CURR.Code"
                    + " FROM BankAccountsList BENIF  LEFT JOIN MasterList CURR"
                    + " ON BENIF.CURRENCY_ID= CURR.Id AND CURR.REC_TYPE = ?"
                    + (!status.isEmpty()? " WHERE BENIF.APPROVED=?" : "" )
                    +" ORDER BY BENIF.ID DESC ";
            // The argument array has to match the placeholders: the currency record type, then the
            // status when the WHERE clause is present.
            c = db.rawQuery(selectQuery, !status.isEmpty() ? new String[]{"CUR", status} : new String[]{"CUR"});
            // An empty table or a status with no match skips the loop and returns the empty list.
            if (c.moveToFirst()) {
                do {
                    // ACCOUNT_TYPE_ID is a TEXT column read with getInt, and rows from branches
                    // that do not write it hold NULL there. SELF_ACCOUNT appears twice in the
                    // select list; both copies carry the same value, so either index works.
                    list.add(new BeneficiaryModel(c.getString(c.getColumnIndexOrThrow("ID")), c.getString(c.getColumnIndexOrThrow("BENEFICIARY_NAME")), c.getString(c.getColumnIndexOrThrow("BENIFICIARY_ID")),
                            c.getString(c.getColumnIndexOrThrow("ACCOUNT_NO")), c.getString(c.getColumnIndexOrThrow("IBAN")), c.getString(c.getColumnIndexOrThrow("CURRENCY_ID")), c.getString(c.getColumnIndexOrThrow("BANK_BRANCH_MF_ID")),
                            c.getString(c.getColumnIndexOrThrow("COMPANY_BANK_ID")), c.getString(c.getColumnIndexOrThrow("SENDERS_BANK_ACCOUNT_ID")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT")),
                            c.getString(c.getColumnIndexOrThrow("APPROVED")), c.getString(c.getColumnIndexOrThrow("BANK_ID")), c.getString(c.getColumnIndexOrThrow("BANK_NAME")),
                            c.getString(c.getColumnIndexOrThrow("BRANCH_ID")), c.getString(c.getColumnIndexOrThrow("BRANCH_NAME")), c.getString(c.getColumnIndexOrThrow("SWIFT_CODE")),
                            c.getString(c.getColumnIndexOrThrow("ABA_NO")), c.getString(c.getColumnIndexOrThrow("SORT_CODE")), c.getString(c.getColumnIndexOrThrow("IFSC_CODE")),
                            c.getString(c.getColumnIndexOrThrow("COUNTRY_ID")), c.getString(c.getColumnIndexOrThrow("COUNTRY_NAME")), c.getString(c.getColumnIndexOrThrow("CITY")),
                            c.getString(c.getColumnIndexOrThrow("ADDRESS")), c.getString(c.getColumnIndexOrThrow("ACTIVE")), c.getInt(c.getColumnIndexOrThrow("ACCOUNT_TYPE_ID")),
                            c.getString(c.getColumnIndexOrThrow("RELATION_ID")), c.getString(c.getColumnIndexOrThrow("CARD_NO")), c.getString(c.getColumnIndexOrThrow("ZIP_CODE")),
                            c.getString(c.getColumnIndexOrThrow("VERIFIED_BY_IBAN")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT"))));
                } while (c.moveToNext());
            }
        }catch (Exception ex){
            // A failure partway returns the models built before the exception, not an empty list.
            ex.printStackTrace();
        }finally {
            // Runs on both paths. The cursor is closed before the database it came from.
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;

    }

    /**
     * Uses the same filter, join and ordering as getBeneficiaryList, but also reads CARD_NAME,
     * REMARKS and the seven intermediary columns. Only the BahriAddBeneficiary branch of
     * insertBankAccountsList writes those columns, so rows loaded by the other branches hold NULL
     * in them.
     */
    public ArrayList<BeneficiaryModel> getBeneficiaryWithIntermediate(String status){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        ArrayList<BeneficiaryModel> list = new ArrayList<BeneficiaryModel>();
        try {
            String selectQuery = " SELECT BENIF.ID, BENIF.BENEFICIARY_NAME, BENIF.BENIFICIARY_ID, BENIF.ACCOUNT_NO, BENIF.IBAN, BENIF.CURRENCY_ID, BENIF.BANK_BRANCH_MF_ID, BENIF.COMPANY_BANK_ID, BENIF.SENDERS_BANK_ACCOUNT_ID, BENIF.SELF_ACCOUNT"
                    + ", BENIF.APPROVED, BENIF.BANK_ID, BENIF.BANK_NAME, BENIF.BRANCH_ID, BENIF.BRANCH_NAME, BENIF.SWIFT_CODE, BENIF.ABA_NO, BENIF.SORT_CODE, BENIF.IFSC_CODE, BENIF.COUNTRY_ID, BENIF.COUNTRY_NAME, BENIF.CITY, BENIF.ADDRESS, BENIF.ACTIVE, BENIF.ZIP_CODE, BENIF.ACCOUNT_TYPE_ID, BENIF.RELATION_ID, BENIF.CARD_NO"
                    + ", BENIF.CARD_NAME, BENIF.REMARKS, BENIF.VERIFIED_BY_IBAN, BENIF.SELF_ACCOUNT, BENIF.INTERMEDIATORY_ACCOUNT_NO, BENIF.INTERMEDIATORY_BANK_ID"
                    + ", BENIF.INTERMEDIATE_BANK_NAME, BENIF.INTERMEDIATORY_BANK_BRANCH_MF_ID, BENIF.INTERMEDIATE_BRANCH_NAME, BENIF.INTERMEDIATORY_BANK_COUNTRY_ID, BENIF.INTERMEDIATORY_BANK_COUNTRY_NAME, CURR.Code FROM BankAccountsList BENIF  LEFT JOIN MasterList CURR ON BENIF.CURRENCY_ID= CURR.Id AND CURR.REC_TYPE = ?"
                    + (!status.isEmpty()? " WHERE BENIF.APPROVED=?" : "" ) +" ORDER BY BENIF.ID DESC ";
            // Arguments line up with the placeholders: CUR for the join first, then status only
            // when the WHERE clause was appended.
            c = db.rawQuery(selectQuery, !status.isEmpty() ? new String[]{"CUR", status} : new String[]{"CUR"});
            if (c.moveToFirst()) {
                do {
                    // The argument order differs from getBeneficiaryList's constructor call.
                    // CARD_NAME and REMARKS come between CARD_NO and ZIP_CODE, and the seven
                    // intermediary values follow the two flags. A new column therefore has to go
                    // into the matching constructor slot.
                    list.add(new BeneficiaryModel(c.getString(c.getColumnIndexOrThrow("ID")), c.getString(c.getColumnIndexOrThrow("BENEFICIARY_NAME")), c.getString(c.getColumnIndexOrThrow("BENIFICIARY_ID")),
                            c.getString(c.getColumnIndexOrThrow("ACCOUNT_NO")), c.getString(c.getColumnIndexOrThrow("IBAN")), c.getString(c.getColumnIndexOrThrow("CURRENCY_ID")), c.getString(c.getColumnIndexOrThrow("BANK_BRANCH_MF_ID")),
                            c.getString(c.getColumnIndexOrThrow("COMPANY_BANK_ID")), c.getString(c.getColumnIndexOrThrow("SENDERS_BANK_ACCOUNT_ID")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT")),
                            c.getString(c.getColumnIndexOrThrow("APPROVED")), c.getString(c.getColumnIndexOrThrow("BANK_ID")), c.getString(c.getColumnIndexOrThrow("BANK_NAME")),
                            c.getString(c.getColumnIndexOrThrow("BRANCH_ID")), c.getString(c.getColumnIndexOrThrow("BRANCH_NAME")), c.getString(c.getColumnIndexOrThrow("SWIFT_CODE")),
                            c.getString(c.getColumnIndexOrThrow("ABA_NO")), c.getString(c.getColumnIndexOrThrow("SORT_CODE")), c.getString(c.getColumnIndexOrThrow("IFSC_CODE")),
                            c.getString(c.getColumnIndexOrThrow("COUNTRY_ID")), c.getString(c.getColumnIndexOrThrow("COUNTRY_NAME")), c.getString(c.getColumnIndexOrThrow("CITY")),
                            c.getString(c.getColumnIndexOrThrow("ADDRESS")), c.getString(c.getColumnIndexOrThrow("ACTIVE")), c.getInt(c.getColumnIndexOrThrow("ACCOUNT_TYPE_ID")),
                            c.getString(c.getColumnIndexOrThrow("RELATION_ID")), c.getString(c.getColumnIndexOrThrow("CARD_NO")), c.getString(c.getColumnIndexOrThrow("CARD_NAME")),
                            c.getString(c.getColumnIndexOrThrow("REMARKS")), c.getString(c.getColumnIndexOrThrow("ZIP_CODE")),
                            c.getString(c.getColumnIndexOrThrow("VERIFIED_BY_IBAN")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT")),
                            c.getString(c.getColumnIndexOrThrow("INTERMEDIATORY_ACCOUNT_NO")), c.getString(c.getColumnIndexOrThrow("INTERMEDIATORY_BANK_ID")), c.getString(c.getColumnIndexOrThrow("INTERMEDIATE_BANK_NAME")),
                            c.getString(c.getColumnIndexOrThrow("INTERMEDIATORY_BANK_BRANCH_MF_ID")), c.getString(c.getColumnIndexOrThrow("INTERMEDIATE_BRANCH_NAME"))
                            , c.getString(c.getColumnIndexOrThrow("INTERMEDIATORY_BANK_COUNTRY_ID")), c.getString(c.getColumnIndexOrThrow("INTERMEDIATORY_BANK_COUNTRY_NAME"))));
                } while (c.moveToNext());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;

    }


    /**
     * Returns accounts whose APPROVED equals status, plus the account whose ID equals accountID
     * when at least one Allotments row points at it, approved or not. DISTINCT folds the copies
     * the allotment join creates. For example, an account with three allotment rows yields three
     * joined rows with identical selected columns, and so one model. There is no empty-status
     * branch here, so status is always compared.
     */
    public ArrayList<BeneficiaryModel> getBeneficiaryListForAllotment(String status, String accountID){
        // Allotments is the Remittances database, attached below
        String selectQuery = " SELECT DISTINCT BENIF.ID, BENIF.BENEFICIARY_NAME, BENIF.BENIFICIARY_ID"
                + ", BENIF.ACCOUNT_NO, BENIF.IBAN, BENIF.CURRENCY_ID, BENIF.BANK_BRANCH_MF_ID"
                + ", BENIF.COMPANY_BANK_ID, BENIF.SENDERS_BANK_ACCOUNT_ID"
                + ", BENIF.SELF_ACCOUNT, BENIF.APPROVED, BENIF.BANK_ID, BENIF.BANK_NAME"
                + ", BENIF.BRANCH_ID, BENIF.BRANCH_NAME, BENIF.SWIFT_CODE, BENIF.ABA_NO"
                + ", BENIF.SORT_CODE, BENIF.IFSC_CODE, BENIF.COUNTRY_ID, BENIF.COUNTRY_NAME"
                + ", BENIF.CITY, BENIF.ADDRESS, BENIF.ACTIVE"
                + ", BENIF.ACCOUNT_TYPE_ID, BENIF.RELATION_ID, BENIF.CARD_NO"
                + ", BENIF.ZIP_CODE, BENIF.VERIFIED_BY_IBAN, CURR.Code"
                + " FROM BankAccountsList BENIF  LEFT JOIN MasterList CURR"
                + " ON BENIF.CURRENCY_ID= CURR.Id AND CURR.REC_TYPE = ?"
                + " LEFT JOIN " + "Allotments.Allotments" + " ALLOT"
                + " ON BENIF.ID= ALLOT.BANK_ACCOUNT_ID"
                + " WHERE BENIF.APPROVED=?" + " OR  ALLOT.BANK_ACCOUNT_ID=?"
                + " ORDER BY BENIF.ID DESC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        ArrayList<BeneficiaryModel> list = new ArrayList<BeneficiaryModel>();
        try {
            // ATTACH exposes the Remittances.db file in the app's database directory as schema
            // Allotments on this connection. It must run before rawQuery, whose SQL names
            // Allotments.Allotments. The db.close in finally ends the connection and the
            // attachment with it, so each call attaches again.
            db.execSQL("attach database ? as Allotments",new String[]{mContext.getDatabasePath("Remittances.db").getPath()});
            // String.valueOf leaves each String as it is and turns a null into the text "null",
            // which is then compared literally.
            c = db.rawQuery(selectQuery, new String[]{"CUR", String.valueOf(status), String.valueOf(accountID)});
            if (c.moveToFirst()) {
                do {
                    // Maps each row with the same field set and argument order as
                    // getBeneficiaryList.
                    list.add(new BeneficiaryModel(c.getString(c.getColumnIndexOrThrow("ID")), c.getString(c.getColumnIndexOrThrow("BENEFICIARY_NAME")), c.getString(c.getColumnIndexOrThrow("BENIFICIARY_ID")),
                            c.getString(c.getColumnIndexOrThrow("ACCOUNT_NO")), c.getString(c.getColumnIndexOrThrow("IBAN")), c.getString(c.getColumnIndexOrThrow("CURRENCY_ID")), c.getString(c.getColumnIndexOrThrow("BANK_BRANCH_MF_ID")),
                            c.getString(c.getColumnIndexOrThrow("COMPANY_BANK_ID")), c.getString(c.getColumnIndexOrThrow("SENDERS_BANK_ACCOUNT_ID")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT")),
                            c.getString(c.getColumnIndexOrThrow("APPROVED")), c.getString(c.getColumnIndexOrThrow("BANK_ID")), c.getString(c.getColumnIndexOrThrow("BANK_NAME")),
                            c.getString(c.getColumnIndexOrThrow("BRANCH_ID")), c.getString(c.getColumnIndexOrThrow("BRANCH_NAME")), c.getString(c.getColumnIndexOrThrow("SWIFT_CODE")),
                            c.getString(c.getColumnIndexOrThrow("ABA_NO")), c.getString(c.getColumnIndexOrThrow("SORT_CODE")), c.getString(c.getColumnIndexOrThrow("IFSC_CODE")),
                            c.getString(c.getColumnIndexOrThrow("COUNTRY_ID")), c.getString(c.getColumnIndexOrThrow("COUNTRY_NAME")), c.getString(c.getColumnIndexOrThrow("CITY")),
                            c.getString(c.getColumnIndexOrThrow("ADDRESS")), c.getString(c.getColumnIndexOrThrow("ACTIVE")), c.getInt(c.getColumnIndexOrThrow("ACCOUNT_TYPE_ID")),
                            c.getString(c.getColumnIndexOrThrow("RELATION_ID")), c.getString(c.getColumnIndexOrThrow("CARD_NO")), c.getString(c.getColumnIndexOrThrow("ZIP_CODE")),
                            c.getString(c.getColumnIndexOrThrow("VERIFIED_BY_IBAN")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT"))));
                } while (c.moveToNext());
            }
        }catch (Exception ex){
            // An exception from the attach or the query is printed, and the method returns the
            // models collected up to that point.
            ex.printStackTrace();
        }finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * Returns the code of the currency (CUR) whose Id matches, or null when nothing matches.
     */
    public String getCurrencyCode(String currencyID){
        String selectQuery = " SELECT Code"
                + " FROM MasterList"
                + " WHERE Id = ? AND REC_TYPE = ?" ;
        SQLiteDatabase db = this.getReadableDatabase();
        // If several CUR rows share this Id, the first one the scan returns wins.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(currencyID), "CUR"});
        String currencyCode = null;
        if (c.moveToFirst()) {
            currencyCode = c.getString(c.getColumnIndexOrThrow("Code")) ;
        }
        c.close();
        db.close();
        return currencyCode;
    }


    /**
     * Lists accounts whose APPROVED equals status, highest ID first, with the same model fields as
     * getBeneficiaryList. Here status is always bound, so an empty string matches only rows whose
     * APPROVED is exactly empty, and null becomes the text "null".
     */
    public ArrayList<BeneficiaryModel> getBeneficiaries(String status){
        // DISTINCT removes a duplicate only when every selected column matches.
        String selectQuery = " SELECT DISTINCT BENIF.ID, BENIF.BENEFICIARY_NAME, BENIF.BENIFICIARY_ID"
                + ", BENIF.ACCOUNT_NO, BENIF.IBAN, BENIF.CURRENCY_ID, BENIF.BANK_BRANCH_MF_ID"
                + ", BENIF.COMPANY_BANK_ID, BENIF.SENDERS_BANK_ACCOUNT_ID"
                + ", BENIF.SELF_ACCOUNT, BENIF.APPROVED, BENIF.BANK_ID, BENIF.BANK_NAME"
                + ", BENIF.BRANCH_ID, BENIF.BRANCH_NAME, BENIF.SWIFT_CODE, BENIF.ABA_NO"
                + ", BENIF.SORT_CODE, BENIF.IFSC_CODE, BENIF.COUNTRY_ID, BENIF.COUNTRY_NAME"
                + ", BENIF.CITY, BENIF.CARD_NO, BENIF.ZIP_CODE"
                + ", BENIF.VERIFIED_BY_IBAN, BENIF.ADDRESS, BENIF.ACTIVE, CURR.Code"
                + ", BENIF.ACCOUNT_TYPE_ID, BENIF.RELATION_ID"
                + " FROM BankAccountsList BENIF  LEFT JOIN MasterList CURR"
                + " ON BENIF.CURRENCY_ID= CURR.Id AND CURR.REC_TYPE = ?"
                + " WHERE BENIF.APPROVED=?"
                +" ORDER BY BENIF.ID DESC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        ArrayList<BeneficiaryModel> list = new ArrayList<BeneficiaryModel>();
        try {
            // Placeholder order is the join's CUR first, then the WHERE clause's status.
            c = db.rawQuery(selectQuery, new String[]{"CUR", String.valueOf(status)});
            if (c.moveToFirst()) {
                do {
                    list.add(new BeneficiaryModel(c.getString(c.getColumnIndexOrThrow("ID")), c.getString(c.getColumnIndexOrThrow("BENEFICIARY_NAME")), c.getString(c.getColumnIndexOrThrow("BENIFICIARY_ID")),
                            c.getString(c.getColumnIndexOrThrow("ACCOUNT_NO")), c.getString(c.getColumnIndexOrThrow("IBAN")), c.getString(c.getColumnIndexOrThrow("CURRENCY_ID")), c.getString(c.getColumnIndexOrThrow("BANK_BRANCH_MF_ID")),
                            c.getString(c.getColumnIndexOrThrow("COMPANY_BANK_ID")), c.getString(c.getColumnIndexOrThrow("SENDERS_BANK_ACCOUNT_ID")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT")),
                            c.getString(c.getColumnIndexOrThrow("APPROVED")), c.getString(c.getColumnIndexOrThrow("BANK_ID")), c.getString(c.getColumnIndexOrThrow("BANK_NAME")),
                            c.getString(c.getColumnIndexOrThrow("BRANCH_ID")), c.getString(c.getColumnIndexOrThrow("BRANCH_NAME")), c.getString(c.getColumnIndexOrThrow("SWIFT_CODE")),
                            c.getString(c.getColumnIndexOrThrow("ABA_NO")), c.getString(c.getColumnIndexOrThrow("SORT_CODE")), c.getString(c.getColumnIndexOrThrow("IFSC_CODE")),
                            c.getString(c.getColumnIndexOrThrow("COUNTRY_ID")), c.getString(c.getColumnIndexOrThrow("COUNTRY_NAME")), c.getString(c.getColumnIndexOrThrow("CITY")),
                            c.getString(c.getColumnIndexOrThrow("ADDRESS")), c.getString(c.getColumnIndexOrThrow("ACTIVE")), c.getInt(c.getColumnIndexOrThrow("ACCOUNT_TYPE_ID")),
                            c.getString(c.getColumnIndexOrThrow("RELATION_ID")), c.getString(c.getColumnIndexOrThrow("CARD_NO")), c.getString(c.getColumnIndexOrThrow("ZIP_CODE")),
                            c.getString(c.getColumnIndexOrThrow("VERIFIED_BY_IBAN")), c.getString(c.getColumnIndexOrThrow("SELF_ACCOUNT"))));
                } while (c.moveToNext());
            }
        }catch (Exception e){
            // Printed only; the list returned holds whatever rows were mapped before the failure.
            e.printStackTrace();
        }finally {
            if(c!=null){
                c.close();
            }
            db.close();
        }

        return list;

    }

    /**
     * For a non-null url, keeps one log row per URL: earlier rows with that URL are deleted, then
     * a row with the parameters and the current time in milliseconds is inserted. URL = NULL is
     * never true, so rows with a null url are never deleted by this step. The delete and the
     * insert run outside any transaction, so a failed insert leaves no row for that URL.
     */
    public void insertRequestLog(String url, String parameters){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(" Delete from  RequestLog WHERE URL = ?", new Object[]{url});
        ContentValues newTaskValues = new ContentValues();
        newTaskValues.put("URL",url);
        newTaskValues.put("Parameters",parameters);
        // The TimeStamp column has TEXT affinity, so the long is stored as its decimal digits.
        newTaskValues.put("TimeStamp",System.currentTimeMillis());
        // insert reports a SQL error by returning -1 instead of throwing, so this method returns
        // normally either way.
        db.insert("RequestLog", "", newTaskValues);
        db.close();
    }

    /**
     * Like getCurrencyCode, the lookup is limited to one record type, here RTL. Returns null when no
     * such row exists.
     */
    public String fetchRelation(String ID){
        // RTL is written into the SQL text while Id is bound. A null ID becomes the text "null"
        // through String.valueOf.
        String selectQuery = " SELECT Name FROM MasterList"
                + " WHERE Id = ? AND REC_TYPE = 'RTL'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(ID)});
        String relation = null;
        // Only the first matching row is read; further matches are ignored.
        if (c.moveToFirst()) {
            relation = c.getString(c.getColumnIndexOrThrow("Name")) ;
        }
        c.close();
        db.close();
        return relation;
    }

}
