/*
 * Holds string constants for two database tables, ContractPeriodEntity and FeedbackDetails. It
 * also holds the relative API paths used to fetch contract periods, submit feedback and fetch
 * saved feedback. The nested classes are abstract holders that inherit BaseColumns, so each one
 * also carries the standard _ID and _COUNT names.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class FeedBackContract {

    /*Holds the columns of table ContractPeriodEntity*/
    public static abstract class FeedBack implements BaseColumns{
        /**
         * Relative paths with no host or leading slash; a server base address has to be put in
         * front of them before a request is made.
         */
        public static final String FETCH_CONTRACT_PERIOD = "Feedback/FetchContractPeriod";
        public static final String SUBMIT_FEEDBACK = "Feedback/SubmitFeedback";
        public static final String TABLE_NAME = "ContractPeriodEntity";
        public static final String COLUMN_NAME_NULLABLE = "";
        /**
         * "ID" is a column name separate from the _ID name inherited from BaseColumns.
         */
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_EMP_ID = "EmpID";
        public static final String COLUMN_NAME_FROM = "From_Date";
        public static final String COLUMN_NAME_TO = "To_Date";
        public static final String COLUMN_NAME_TOUR_ID = "TourId";
        public static final String COLUMN_NAME_VESSEL_NAME = "VesselName";
        public static final String COLUMN_NAME_RANK = "Rank";

    }
    /*Holds the columns & api of table FeedbackDetails*/
    public static abstract class FeedbackDetails implements BaseColumns{
        /*Api for feedback fetching*/
        public static final String FETCH_FEEDBACK_DETAILS = "Feedback/FetchSavedFeedback";
        /**
         * Its columns match the values taken by FeedBackModel's question constructor: question ID,
         * answer type, question text, sort order, answer, default value, comment and is-commented
         * flag.
         */
        public static final String TABLE_NAME = "FeedbackDetails";
        public static final String COLUMN_NAME_NULLABLE = "";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_QUESTION_ID = "QUESTION_ID";
        public static final String COLUMN_NAME_QUESTION_ANSWER_TYPE = "QUESTION_ANSWER_TYPE";
        public static final String COLUMN_NAME_QUESTION = "QUESTION";
        public static final String COLUMN_NAME_SORT_ORDER = "SORT_ORDER";
        public static final String COLUMN_NAME_ANSWER = "ANSWER";
        public static final String COLUMN_NAME_DEFAULT_VALUE = "DEFAULT_VALUE";
        public static final String COLUMN_NAME_COMMENT = "COMMENT";
        public static final String COLUMN_NAME_IS_COMMENTED = "IS_COMMENTED";
    }
}
