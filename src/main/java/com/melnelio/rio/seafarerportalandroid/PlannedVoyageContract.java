/*
 * Holds the names shared by the plan code: the SQLite table and column names for stored voyage
 * plans, and the server method paths that are appended to AppConfig.URL_SERVER. The fragment
 * builds its query projection from these column names and posts to PLAN_METHOD, so renaming a
 * constant changes both the local table lookup and the request URL.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public final class PlannedVoyageContract {

        public PlannedVoyageContract(){}
        /**
         * Extends BaseColumns so _ID is inherited; the fragment's projection requests _ID
         * alongside these columns. The class is abstract and only groups constants.
         */
        public static abstract class PlannedVoyage implements BaseColumns {

                /**
                 * Table name passed to db.query in getPlanSQLite; the column constants below must
                 * match the columns that PlannedVoyageDBHelper creates in this table.
                 */
                public static final String TABLE_NAME = "PlanEntity";
                public static final String COLUMN_NAME_PLAN_ID = "PlanId" ;
                public static final String COLUMN_NAME_VESSEL_OBJ_ID = "VesselObjId" ;
                public static final String COLUMN_NAME_VESSEL = "VesselName";
                public static final String COLUMN_NAME_VESSEL_TYPE = "VesselType" ;
                public static final String COLUMN_NAME_RANK = "Rank";
                public static final String COLUMN_NAME_FLAG = "Flag";
                public static final String COLUMN_NAME_JOIN_DATE = "JoinDate";
                public static final String COLUMN_NAME_JOIN_PORT = "JoinPort";
                public static final String COLUMN_NAME_VSL_IMAGE_URL = "VesselImageUrl" ;
                public static final String COLUMN_NAME_VSL_IMAGE_NAME = "VesselImageName";
                public static final String COLUMN_NAME_VESSEL_ID = "VesselId" ;
                public static final String COLUMN_NAME_VESSEL_FROM_DATE = "FromDate";
                public static final String COLUMN_NAME_VESSEL_TO_DATE = "Todate";
                public static final String COLUMN_NAME_TIME_STAMP = "Timestamp";
                public static final String COLUMN_NAME_ACCEPTANCE = "Acceptance" ;
                public static final String COLUMN_NAME_ACCEPTANCE_REMARKS ="AcceptanceRemarks" ;
                public static final String COLUMN_NAME_NULLABLE = "";

                /**
                 * Paths are relative; fetchMyPlanData concatenates AppConfig.URL_SERVER with
                 * PLAN_METHOD to form the POST URL.
                 */
                public static final java.lang.String PLAN_METHOD = "Plan/FetchPlan";
                public static final String SIGN_ON_SAVE = "PlanBridge/SignOnFromMobile";
                public static final String GET_ALLOTMENT_VESSEL_METHOD = "Allotment/GetAllotmentVesselData";
                public static final String GET_APPLICATION_ID ="Allotment/GetApplicationId";
                public static final String GET_CONTRACT_PROFILE_ID = "Allotment/GetContractProfileID";
                public static final String ACCEPT_PLAN = "Plan/AcceptPlan";
                /**
                 * Mirrors AppConfig.TIME_TO_REFRESH so plan code can read that value from this
                 * contract.
                 */
                public static final long TIME_TO_REFRESH = AppConfig.TIME_TO_REFRESH;

        }
}
