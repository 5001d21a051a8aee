/*
 * Holds the constants for news and announcements: the server method path that the detail activity
 * appends to AppConfig.URL_SERVER, and the table and column names for local storage.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class NewsAndAnnouncementsContract {

    /* Inner class that defines the table contents */
    public static abstract class NewsAndAnnouncements implements BaseColumns {
        /**
         * The only entry here that is a URL path rather than a table or column name; it is
         * appended to AppConfig.URL_SERVER.
         */
        public static final String NEWS_AND_ANNOUNCEMENTS_FETCH_METHOD= "Master/NewsAnnouncement";
        public static final String TABLE_NAME = "NewsAnnouncements";
        public static final String ID = "PK_ID";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_SUB = "SUB";
        public static final String COLUMN_NAME_CONTENT = "CONTENT";
        public static final String COLUMN_NAME_SOURCE = "SOURCE";
        public static final String COLUMN_NAME_TIME_STAMP = "Timestamp";
        public static final String COLUMN_NAME_CONTENT_TYPE = "CONTENT_TYPE";
        public static final String COLUMN_NAME_DATE = "DATE";
        public static final String COLUMN_NAME_NULLABLE = "";
        public static final String COLUMN_NAME_MODIFIED_ON= "MODIFIED_ON";
        public static final String COLUMN_NAME_FILE_URL = "FileUrl";
        public static final String COLUMN_NAME_FILE_PATH="Filepath";

        /**
         * Copied from AppConfig when the class is initialised, so it always matches that value.
         */
        public static final long TIME_TO_REFRESH=AppConfig.TIME_TO_REFRESH;
    }
}
