/*
 * Names the SQLite table "AdminStructure" and its ID, CODE and VALUE columns. The inner class
 * extends BaseColumns, so it also inherits the _ID and _COUNT constants.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class AdminStructureContract {

    /* Inner class that defines the table contents */
    public static abstract class AdminStructure implements BaseColumns
    {
        public static final String TABLE_NAME = "AdminStructure";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_CODE = "CODE";
        public static final String COLUMN_NAME_VALUE = "VALUE";
        public static final String COLUMN_NAME_NULLABLE = "";
    }
}
