/*
 * Holds constant names for a local image-list table: its columns, a refresh interval taken from
 * AppConfig and a fetch method path. Image inherits BaseColumns, so _ID and _COUNT are also
 * available to users of this contract.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class ImageContract {

    /* Inner class that defines the table contents */
    public static abstract class Image implements BaseColumns {
        public static final String TABLE_NAME = "ImageListEntity";
        public static final String COLUMN_NAME_IMAGE_ID = "ImageId";
        public static final String COLUMN_NAME_IMAGE_NAME = "ImageName";
        public static final String COLUMN_NAME_IMAGE_URL = "ImageUrl";
        public static final String COLUMN_NAME_TIME_STAMP ="Timestamp";
        public static final long TIME_TO_REFRESH = AppConfig.TIME_TO_REFRESH;
        public static final String COLUMN_NAME_NULLABLE = "";
        public static final String IMAGE_FETCH_METHOD ="Home/FetchImage";

    }
}
