/*
 * Names the reminder list table and its columns for local storage, and holds the server path used
 * to fetch that list.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class ReminderContract {

    public static final String FETCH_REMINDER_LIST="Home/NotificationRemainderList";

    /**
     * Implementing BaseColumns adds the inherited _ID and _COUNT names next to the separate "Id"
     * column declared here.
     */
    public static abstract class Reminder implements BaseColumns{
        public static final String TABLE_NAME= "ReminderList";
        public static final String COLUMN_NAME_ID= "Id";
         public static final String COLUMN_NAME_CODE= "Code";
        public static final String COLUMN_NAME_MESSAGE_CONTENT= "MessageContent";
        public static final String COLUMN_NAME_DEFAULT_DAYS= "DefaultDays";
        public static final String COLUMN_NAME_DATE= "Date";
        public static final String COLUMN_NAME_MSG_TYPE= "MsgType";
        public static final String COLUMN_NAME_DOC_TYPE= "DocType";
        public static final String COLUMN_NAME_NULLABLE= "";
    }

}
