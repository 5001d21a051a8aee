/*
 * Groups fixed strings for the expense feature: table and column names, status and category codes,
 * request paths and a refresh interval. Each is a static final constant inside one of two nested
 * abstract classes. Both nested classes implement BaseColumns, so they also inherit the standard
 * _ID ("_id") and _COUNT names. Callers read the constants directly, as ExpenseAttachmentAdapter
 * does with the status codes.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class ExpenseContract {

    /**
     * Names for the ExpenseEntity table, the codes stored with expenses, and the request paths for
     * expense calls.
     */
    public static abstract class Expense implements BaseColumns {
        public static final String TABLE_NAME = "ExpenseEntity";
        public static final String COLUMN_NAME_EXPENSE_ID = "Expense_Id";
        public static final String COLUMN_NAME_EMPLOYEE_ID = "EmpId";
        public static final String COLUMN_NAME_VESSEL_ID = "VesselId";
        public static final String COLUMN_NAME_SUBMITTED_AMOUNT = "Submitted_Amount";
        public static final String COLUMN_NAME_DATE = "InsedentialDate";
        public static final String COLUMN_NAME_CURRENCY_ID = "Currency_ID";
        public static final String COLUMN_NAME_CURRENCY = "Currency";
        public static final String COLUMN_NAME_AMOUNT = "Amount";
        public static final String COLUMN_NAME_CATEGORY_ID = "Category_ID";
        public static final String COLUMN_NAME_CATEGORY_NAME = "Category_Name";
        public static final String COLUMN_NAME_APPROVED = "Approved";
        public static final String COLUMN_NAME_DESC = "ExpenseDescription";
        public static final String COLUMN_NAME_FILE_NAME = "FileName";
        public static final String COLUMN_NAME_VESSEL_OBJECT_ID = "VesselObjectId";
        public static final String COLUMN_NAME_CATEGORY_CODE = "Category_Code";
        public static final String COLUMN_NAME_APPROVED_AMOUNT = "ApprovedAmount";
        public static final String COLUMN_NAME_REIMBURSED_ON = "ReimbursedOn";
        public static final String COLUMN_NAME_REMARKS = "ApprovalRemark";
        public static final String COLUMN_NAME_TIME_STAMP = "Timestamp";
        /**
         * Single-letter claim status codes. The attachment adapter hides its delete icon for Y and
         * R, so only N or an unlisted code leaves attachments deletable.
         */
        public static final String STATUS_PENDING = "N";
        public static final String STATUS_APPROVED = "Y";
        public static final String STATUS_REJECTED = "R";
        /**
         * Two-letter codes for the six expense categories.
         */
        public static final String CATEGORY_MISCELLANEOUS = "MS";
        public static final String CATEGORY_MEAL = "ML";
        public static final String CATEGORY_ACCOM = "AC";
        public static final String CATEGORY_MEDICAL = "MD";
        public static final String CATEGORY_TRAVEL = "TR";
        public static final String CATEGORY_COURSE = "CR";
        public static final String COLUMN_NAME_NULLABLE = "";
        /**
         * Relative request paths, each two slash-separated segments with no leading slash; the
         * save, fetch and attachment calls each use their own path.
         */
        public static final String EXPENSE_SAVE_METHOD = "Payment/InsertExpense";
        public static final String EXPENSE_FETCH_METHOD = "Payment/FetchExpense";
        public static final String EXPENSE_FETCH_METHOD_APPROVED_AMOUNT = "Payment/FetchExpenseWithApprovedAmount";
        /**
         * Taken from AppConfig, so changing the interval there changes it here too.
         */
        public static final long TIME_TO_REFRESH = AppConfig.TIME_TO_REFRESH;
        public static final String MULTIPLE_ATTACHMENT_EXPENSE_SAVE_METHOD ="Payment/InsertExpenseV2";
        public static final String EXPENSE_ATTACHMENTS_FETCH = "Attachments/AttachmentsList";
        public static final String FETCH_EXPENSE_TYPES = "Home/FetchExpenseTypesList";
    }

    /**
     * Column names for the DownloadFilesEntity table; each matches the like-named field of
     * ExpenseAttachmentModel, so a row maps one to one onto that model.
     */
    public static abstract class DownloadFilesEntity implements BaseColumns {

        public static final String TABLE_NAME = "DownloadFilesEntity";

        /**
         * A plain "ID" column, separate from the "_id" name inherited from BaseColumns.
         */
        public static final String COLUMN_NAME_ID = "ID";
        /**
         * The constant is called ATTACHMENT, but the column is "Name", matching the model's Name
         * field.
         */
        public static final String COLUMN_NAME_ATTACHMENT = "Name";
        public static final String COLUMN_NAME_EXPIRY_DATE = "ExpiryDate";
        public static final String COLUMN_NAME_DOC_TYPE = "Doctype";
        public static final String COLUMN_NAME_SORT_ORDER = "SortOrder";
        public static final String COLUMN_NAME_ISSUE_DATE = "IssueDate";
        public static final String COLUMN_NAME_DOCUMENT_NO = "DocumentNo";
        public static final String COLUMN_NAME_COUNTRY = "Country";
        public static final String COLUMN_NAME_CONTENT_TYPE = "Content_Type";
        public static final String COLUMN_NAME_FILE_NAME = "FileName";
        public static final String COLUMN_NAME_FILE_URL = "FileUrl";
        public static final String COLUMN_NAME_DOC_CODE = "DocCode";
        public static final String COLUMN_NAME_MONTH = "Month";
        public static final String COLUMN_NAME_YEAR = "Year";
        public static final String COLUMN_NAME_ATTACHMENT_MODIFIED_ON = "Attachment_Modified_On";

        public static final String COLUMN_NAME_TABLE_TYPE = "TableType";
        public static final String COLUMN_NAME_FILE_STREAM_ID = "FileStreamId";

    }
}
