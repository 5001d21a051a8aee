/*
 * Holds the names for the cached training data: the server method path, the SQLite table and its
 * column names, and the refresh interval taken from AppConfig. The _ID column comes from
 * BaseColumns.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public final class TrainingContract {

    public static abstract class Training implements BaseColumns {

        public static final String TRAINING_FETCH_METHOD = "Plan/FetchTraining";

        public static final String TABLE_NAME = "TrainingEntity";

        /**
         * An empty string. TrainingFragment uses it as the argument to "TrainingId <> ?", which
         * leaves out rows whose id is empty.
         */
        public static final String COLUMN_NAME_NULLABLE = "";

        public static final String COLUMN_NAME_COURSE = "Course";

        public static final String COLUMN_NAME_STATUS = "Status";

        public static final String COLUMN_NAME_FROM_DATE = "FromDate";

        public static final String COLUMN_NAME_TO_DATE = "ToDate";

        public static final String COLUMN_NAME_VENUE = "Venue";

        public static final String COLUMN_NAME_TRANING_ID = "TrainingId";

        public static final String COLUMN_NAME_NAME = "Name";

        public static final String COLUMN_NAME_CODE = "Code";

        public static final String COLUMN_NAME_TIME_STAMP = "Timestamp";

        public static final long TIME_TO_REFRESH = AppConfig.TIME_TO_REFRESH;
    }
}
