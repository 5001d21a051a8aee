/*
 * Names the SQLite table and columns for a request log, where each row holds an id, a URL, a
 * timestamp and parameters; the nested class also inherits _ID and _COUNT from BaseColumns.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class RequestLogContract {

    public static abstract class RequestLog implements BaseColumns {
        public static final String COLUMN_NAME_NULLABLE = "";
        public static final String TABLE_NAME = "RequestLog";
        public static final String COLUMN_NAME_ID = "Id";
        public static final String COLUMN_NAME_URL = "URL";
        public static final String COLUMN_NAME_TIME_STAMP = "TimeStamp";
        public static final String COLUMN_NAME_PARAMETERS = "Parameters";
    }
}
