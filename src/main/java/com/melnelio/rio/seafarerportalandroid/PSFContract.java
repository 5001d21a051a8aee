/*
 * Groups the string constants for the PSF and withdrawal screens. The top-level constants are
 * relative endpoint paths, which PSFFragment appends to AppConfig.URL_SERVER when it posts
 * requests. Each nested class names one local table and its columns. Because each nested class
 * implements BaseColumns, it also inherits _ID ("_id") and _COUNT next to its own "Id" column.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

/**
 * A class which contains all the constant values used in PSF and Withdrawal screen
 */

public class PSFContract {
    /**
     * Posted to by PSFFragment.fetchPSFFundDetails with the employee, device and from/to date
     * range.
     */
    public static final String FETCH_PSF = "PSF/GetPSFDetails";
    /**
     * Posted to by PSFFragment.fetchWithdrawalDetails with OPR_TYPE "WDL".
     */
    public static final String FETCH_WITHDRAWAL_DETAILS = "PSF/FetchWithdrawalDetails";
    public static final String FETCH_WITHDRAWAL_CRITERIA = "PSF/FetchWithdrawalCriteria";
    public static final String REQUEST_WITHDRAWAL = "PSF/RequestWithdrawal";
    /**
     * Columns for the balance summary: opening, closing and current balance, the date of the
     * current balance, a first-withdrawal flag and the currency code.
     */
    public static abstract class PSFFundBalance implements BaseColumns{
        public static final String TABLE_NAME="PSFFundBalance";
        public static final String COLUMN_NAME_OPENING_BALANCE ="OpeningBalance";
        public static final String COLUMN_NAME_CLOSING_BALANCE ="ClosingBalance";
        public static final String COLUMN_NAME_CURRENT_BALANCE = "CurrentBalance";
        public static final String COLUMN_NAME_CURRENT_BALANCE_DATE = "CurrentBalDate";
        public static final String COLUMN_NAME_IS_FIRST_WITHDRAWAL="IsFirstWithdrawal";
        public static final String COLUMN_NAME_CURRENCY_CODE="CurrencyCode";
        /**
         * This "Id" is a separate name from the inherited BaseColumns._ID, so both are available
         * on the class.
         */
        public static final String COLUMN_NAME_ID = "Id";
        public static final String COLUMN_NAME_NULLABLE="";
    }
    /**
     * Columns for individual fund movements: posting date, category, amount, type and running
     * balance.
     */
    public static abstract class PSFFundDetails implements BaseColumns{
        public static final String TABLE_NAME="PSFFundDetails";
        public static final String COLUMN_NAME_POSTING_DATE ="PostingDate";
        public static final String COLUMN_NAME_CATEGORY ="Category";
        public static final String COLUMN_NAME_AMOUNT ="Amount";
        public static final String COLUMN_NAME_TYPE ="Type";
        public static final String COLUMN_NAME_BALANCE ="Balance";
        public static final String COLUMN_NAME_ID ="Id";
        public static final String COLUMN_NAME_NULLABLE="";
    }
    /**
     * Columns for the withdrawable balance and the date it applies to. PSFFragment passes these
     * values to the new-withdrawal screen.
     */
    public static abstract class PSFAvailableBalance implements BaseColumns{
        public static final String TABLE_NAME="PSFAvailableBalance";
        public static final String COLUMN_NAME_AVAILABLE_BALANCE ="AvailableBalance";
        public static final String COLUMN_NAME_AVAILABLE_AS_ON_DATE ="AvailableAsOnDate";
        public static final String COLUMN_NAME_ID = "Id";
        public static final String COLUMN_NAME_NULLABLE="";
    }
    /**
     * Columns for withdrawal requests: when and how much was requested, remarks in both
     * directions, and a status code with its display name.
     */
    public static abstract class WithdrawalDetails implements BaseColumns{
        public static final String TABLE_NAME="WithdrawalDetails";
        public static final String COLUMN_NAME_REQUESTED_ON ="RequestedOn";
        public static final String COLUMN_NAME_REQUESTED_AMOUNT ="RequestedAmount";
        public static final String COLUMN_NAME_REMARK_TO_OFFICE ="RemarkToOfc";
        public static final String COLUMN_NAME_OFFICE_REMARKS ="OfficeRemarks";
        public static final String COLUMN_NAME_STATUS ="Status";
        public static final String COLUMN_NAME_STATUS_NAME ="StatusName";
        public static final String COLUMN_NAME_ID ="Id";
        public static final String COLUMN_NAME_NULLABLE="";
    }
}
