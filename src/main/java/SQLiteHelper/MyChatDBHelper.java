/*
 * Caches chat messages and the chat contact list from the server in the chatEntity and ContactList
 * tables of MyChats.db. setMyChatSQLite writes a batch of messages, either replacing or appending
 * to the stored ones. InsertChatContacts replaces the contact list and also returns it as
 * ChatContactsModel objects. Both run their deletes and inserts in one transaction that is rolled
 * back on any exception, and both close the database afterwards. A schema version change in either
 * direction drops both tables and recreates them empty.
 */
package SQLiteHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnelio.rio.seafarerportalandroid.ChatContactsModel;

import helper.CommonFunctions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyChatDBHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "MyChats.db";
    public static final int DATABASE_VERSION = 3;
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * _id is an INTEGER PRIMARY KEY that is never supplied, so SQLite assigns it; setMyChatSQLite
     * never writes Parent_Id.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE chatEntity (" +
                    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
                    "Chat_Id" + TEXT_TYPE + COMMA_SEP +
                    "Parent_Id" + TEXT_TYPE + COMMA_SEP +
                    "Chat_Created_On" + TEXT_TYPE + COMMA_SEP +
                    "Message" + TEXT_TYPE + COMMA_SEP +
                    "From_User_Id" + TEXT_TYPE + COMMA_SEP +
                    "To_User_Id" + TEXT_TYPE + COMMA_SEP +
                    "Username" + TEXT_TYPE + COMMA_SEP +
                    "Is_Mobile" + TEXT_TYPE + COMMA_SEP +
                    "Is_Read" + TEXT_TYPE + COMMA_SEP +
                    "Timestamp" + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_MYCHATS =
            "Delete from  chatEntity";

    /**
     * ID takes the server's contact id rather than a generated one, so it must be unique within a
     * list.
     */
    private static final String SQL_CREATE_CHAT_CONTACTS =
            "CREATE TABLE ContactList (" +
                    "ID INTEGER PRIMARY KEY" + COMMA_SEP +
                    "NAME" + TEXT_TYPE + COMMA_SEP +
                    "LOGIN_NAME" + TEXT_TYPE + COMMA_SEP +
                    "JOB_TITLE" + TEXT_TYPE + COMMA_SEP +
                    "IS_FPO" + TEXT_TYPE + COMMA_SEP +
                    "UNREAD" + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_CHAT_CONTACTS =
            "Delete from  ContactList";

    private static final String SQL_DELETE_ALL_ENTRIES =
            " DROP TABLE IF EXISTS ContactList" +
                    " DROP TABLE IF EXISTS chatEntity";

    public MyChatDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CHAT_CONTACTS);
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(" DROP TABLE IF EXISTS ContactList");
        db.execSQL(" DROP TABLE IF EXISTS chatEntity");
        onCreate(db);
    }

    /**
     * Replaces the default, which throws on downgrade, so downgrades also drop and recreate both
     * tables.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public Boolean isDelete = true;

    // Insert chat messages to SQLite when received from server

    public void setMyChatSQLite(JSONObject jsonObject, Context con, boolean isClear)
    {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // isClear chooses between replacing and appending: true deletes every stored message
        // first, and false adds the batch to the existing rows.
        db.beginTransaction();
        try
        {
            // One ContentValues is shared by every insert. Each message sets the same nine keys,
            // so earlier values are overwritten rather than carried over.
            ContentValues values = new ContentValues();
            if(isClear) {
                db.execSQL(SQL_DELETE_MYCHATS);
            }

            // When the key holds JSON null and isClear is set, a single placeholder row with an
            // empty Chat_Id and the current time is written; without isClear, nothing changes. A
            // missing key throws instead, which rolls back the delete.
            if (jsonObject.get("chatEntity").equals(null)) {
                if(isClear)
                {
                    values.put("Chat_Id", "");
                    values.put("Timestamp", System.currentTimeMillis());
                    db.insert(
                            "chatEntity",
                            "",
                            values);
                }
            } else {
                JSONArray jsonArrayBinary = jsonObject.getJSONArray("chatEntity");
                for (int i = 0; i < jsonArrayBinary.length(); i++) {
                    JSONObject jsonBinaryObject = jsonArrayBinary.getJSONObject(i);
                    values.put("Chat_Id", jsonBinaryObject.getString("Chat_Id").toString());
                    values.put("Chat_Created_On", CommonFunctions.convertUTCToLocalTime(jsonBinaryObject.getString("Chat_Created_On").toString()));
                    values.put("Message", jsonBinaryObject.getString("Message").toString());
                    values.put("From_User_Id", jsonBinaryObject.getString("From_User_Id").toString());
                    values.put("To_User_Id", jsonBinaryObject.getString("To_User_Id").toString());
                    values.put("Username", jsonBinaryObject.getString("Username").toString());
                    values.put("Is_Mobile", jsonBinaryObject.getString("Is_Mobile").toString());
                    values.put("Is_Read", jsonBinaryObject.getString("Is_Read").toString());
                    // Timestamp is the local insert time in milliseconds, not the message time,
                    // and is stored as text because of the column's TEXT affinity.
                    values.put("Timestamp", System.currentTimeMillis());

                    db.insert(
                            "chatEntity",
                            "",
                            values);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Replaces the stored contacts and returns a model for each array element. If an element
     * fails, the transaction rolls back, but the models added before it are still returned, so the
     * list can differ from the table. A duplicate ID in one payload makes insert return -1 rather
     * than throw, so that contact is missing from the table but present in the list.
     */
    public ArrayList<ChatContactsModel> InsertChatContacts(JSONObject jsonObject,Context con)
    {
        ArrayList<ChatContactsModel> chatContactsModels = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try
        {
            // The contact list is always replaced. A missing key throws after this delete, which
            // is then rolled back, while a JSON null key leaves the table empty.
            db.execSQL(SQL_DELETE_CHAT_CONTACTS);
            if (jsonObject.get("ContactList").equals(null)) {
            } else {
                JSONArray jsonArrayBinary = jsonObject.getJSONArray("ContactList");
                for (int i = 0; i < jsonArrayBinary.length(); i++) {
                    JSONObject jsonBinaryObject = jsonArrayBinary.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    // ID is stored from its text form, while the model below uses getInt, which
                    // throws on a non-numeric ID and aborts the batch.
                    values.put("ID", jsonBinaryObject.getString("ID").toString());
                    values.put("NAME", jsonBinaryObject.getString("NAME").toString());
                    values.put("LOGIN_NAME", jsonBinaryObject.getString("LOGIN_NAME").toString());
                    values.put("JOB_TITLE", jsonBinaryObject.getString("JOB_TITLE").toString());
                    values.put("IS_FPO", jsonBinaryObject.getString("IS_FPO").toString());
                    values.put("UNREAD", jsonBinaryObject.getString("UNREAD").toString());

                    db.insert(
                            "ContactList",
                            "",
                            values);

                    chatContactsModels.add(new ChatContactsModel(jsonBinaryObject.getInt("ID"), jsonBinaryObject.getString("NAME"),
                            jsonBinaryObject.getString("LOGIN_NAME"),
                             jsonBinaryObject.getString("JOB_TITLE"),
                             jsonBinaryObject.getString("IS_FPO"),
                             jsonBinaryObject.getString("UNREAD")));
                }

            }
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return chatContactsModels;
    }
}
