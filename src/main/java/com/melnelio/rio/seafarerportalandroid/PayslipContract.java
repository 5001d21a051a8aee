/*
 * Names the columns of the DownloadEntity table that holds payslip download rows, together with
 * the refresh interval and the path of the remarks endpoint. Payslip implements BaseColumns, so it
 * also carries _ID and _COUNT, and PayslipAdapter appends UPDATE_PAYSLIP_REMARKS to
 * AppConfig.URL_SERVER.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class PayslipContract {
    /**
     * Abstract and holding only static constants, so it serves as a namespace and is never
     * instantiated.
     */
    public static abstract class Payslip implements BaseColumns {

        public static final String TABLE_NAME = "DownloadEntity";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_DOC_CODE = "DocCode";
        public static final String COLUMN_NAME_DOC_TYPE = "Doctype";
        public static final String COLUMN_NAME_REF_ID = "RefId";
        public static final String COLUMN_NAME_NAME = "Name";
        public static final String COLUMN_NAME_FILE_NAME = "FileName";
        public static final String COLUMN_NAME_TIME_STAMP = "Timestamp";
        public static final String COLUMN_NAME_IS_DIRECT = "IsDirect";
        public static final String COLUMN_NAME_PROCESSED_ON = "Processed_On";
        public static final String COLUMN_NAME_MONTH = "Month";
        /**
         * Amount and currency are stored in columns named Total and Code. PayslipFragment reads
         * these column names as string literals, so renaming a constant here does not change what
         * it reads.
         */
        public static final String COLUMN_NAME_AMOUNT = "Total";
        public static final String COLUMN_NAME_CURRENCY = "Code";
        public static final String COLUMN_NAME_YEAR = "Year";
        public static final String COLUMN_NAME_MODIFIED_ON = "Attachment_Modified_On";
        public static final String COLUMN_NAME_REMARKS = "Remarks";
        public static final String COLUMN_NAME_IS_ATTACH = "Flag";
        public static final String COLUMN_NAME_IS_REVIEWED = "Is_Reviewed";
        public static final String COLUMN_NAME_NULLABLE = "";
        /**
         * Same value as AppConfig.TIME_TO_REFRESH.
         */
        public static final long TIME_TO_REFRESH = AppConfig.TIME_TO_REFRESH;
        /**
         * A relative path that callers prefix with AppConfig.URL_SERVER.
         */
        public static final String UPDATE_PAYSLIP_REMARKS = "Payment/UpdatePayslipRemarks";

    }
}
