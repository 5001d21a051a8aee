/*
 * Holds string constants for notification settings: a relative server path for fetching them and,
 * in the nested Notification class, the table and column names for storing them locally.
 * Notification implements BaseColumns, so it also inherits the standard _ID and _COUNT column
 * names alongside its own.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

/**
 * A class which contains all the constant values used in Notification setting screen
 */

public class NotificationsContract {

    public static final String FETCH_NOTIFICATION_SETTINGS = "Home/FetchNotificationSettings";

    public static abstract class Notification implements BaseColumns{
        public static final String TABLE_NAME="NotificationSettings";
        public static final String COLUMN_NAME_CODE="Code";
        public static final String COLUMN_NAME_IS_USER_CONFIGURED="IsUserConfigured";
        public static final String COLUMN_NAME_IS_CONFIGURED="IsConfigured";
        public static final String COLUMN_NAME_DEFAULT_DAYS="DefaultDays";
        public static final String COLUMN_NAME_USER_DEFINED_DAYS="UserDefinedDays";
        public static final String COLUMN_NAME_MSG_CONTENT="MessageContent";
        public static final String COLUMN_NAME_NULLABLE="";
    }
}
