/*
 * Holds the name of the local AttachmentDetailsEntity table, its column names and one relative
 * server path, for code that builds queries and requests. Implementing BaseColumns also brings in
 * the standard _ID and _COUNT names.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class AttachmentDetailsContract {

    public abstract static class AttachmentDetails implements BaseColumns {

        public static final String DELETE_ATTACHMENT = "FileManager/DeleteAttachment";
        public static final String TABLE_NAME = "AttachmentDetailsEntity";
        public static final String COLUMN_NAME_DOC_ID = "ID";
        public static final String COLUMN_FILE_NAME = "FileName";
        public static final String COLUMN_NAME_NULLABLE = "";
        public static final String COLUMN_HIDDEN_FILE_NAME = "HiddenFileName";

        public static final String COLUMN_NAME_DOC_TYPE = "Doctype";
        public static final String COLUMN_NAME_ATTACHMENT_ID = "ATTACHMENT_ID";
        public static final String COLUMN_MODIFIED_ON = "ModifiedOn";


    }
}
