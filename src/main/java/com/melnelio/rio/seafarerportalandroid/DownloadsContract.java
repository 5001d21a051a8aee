/*
 * Collects the table, column and server-method names used for downloaded documents as constants.
 * The method paths are appended to the server URL by the downloads screen, and the column strings
 * match the names that screen reads from its cursor.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class DownloadsContract {

    public static abstract class Downloads implements BaseColumns {

        public static final String TABLE_NAME = "DownloadEntity";
        /**
         * Holds the same string as TABLE_NAME.
         */
        public static final String VALID_DOWNLOADS = "DownloadEntity";
        /**
         * These are relative paths; the fetch path is appended to AppConfig.URL_SERVER to form the
         * POST endpoint.
         */
        public static final String DOWNLOAD_FETCH_METHOD = "FileManager/FetchDownloadsDetails";
        public static final String DOWNLOAD_FILE_METHOD = "FileManager/DownloadDocuments";

        /**
         * Mirrors AppConfig.TIME_TO_REFRESH so it can be read from this contract.
         */
        public static final long TIME_TO_REFRESH = AppConfig.TIME_TO_REFRESH;
        public static final String COLUMN_NAME_DOC_ID = "ID";
        public static final String COLUMN_NAME_DOC_TYPE = "Doctype";
        public static final String COLUMN_NAME_DOC = "Name";
        public static final String COLUMN_NAME_DOC_CODE = "DocCode";
        public static final String COLUMN_NAME_TIME_STAMP = "Timestamp";

        /**
         * A second entity name, for file records, with its own column names below.
         */
        public static final String DOWNLOAD_FILE_ENTITY = "DownloadFilesEntity";
        public static final String COLUMN_NAME_FILE_NAME = "FileName";
        public static final String COLUMN_NAME_CONTENT_TYPE = "Content_Type";
        public static final String COLUMN_NAME_FILE_BASE64 = "FileUrl";
        public static final String COLUMN_NAME_IS_EXP = "IsExpired";
        public static final String COLUMN_NAME_IS_ATTACH = "Flag";
        public static final String COLUMN_NAME_MODIFIED_ON = "Attachment_Modified_On";

        public static final String COLUMN_NAME_NULLABLE = "";
        public static final String COLUMN_NAME_FROM_DATE = "From_Date";
        public static final String COLUMN_NAME_MONTH = "Month";
        public static final String COLUMN_NAME_YEAR = "Year";

        public static final String TRAVEL_DOC_TYPE = "3TRAVEL";

    }

}
