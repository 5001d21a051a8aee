/*
 * Holds the shared string names the app uses for two things: relative server paths in
 * "Controller/Action" form for beneficiary, bank account, master data, OTP login, allotment and
 * document requests, and, in nested holder classes, table and column names. Each nested class
 * groups one table's TABLE_NAME with its column names. By implementing BaseColumns, each also gets
 * the platform _ID and _COUNT constants. Nothing here holds state or runs logic. Callers read the
 * constants statically, so changing a string value changes every request or query built from it.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.provider.BaseColumns;

public class MasterContract {

    /**
     * Each value is a relative path with no scheme or host, so it only forms a full address once
     * joined to a base URL.
     */
    public static final String FETCH_BENEFICIARY = "Beneficiary/FetchBeneficiary";
    public static final String SAVE_BANK_ACCOUNT = "BankAccount/SaveBankAccountDetails";
    public static final String SAVE_BANK_ACCOUNT_INTERMEDIATRY = "BankAccount/SaveBankAccountIntermediate";
    public static final String VALIDATE_INTERMEDIATE_BANK = "BankAccount/ValidateIntermediateBankAndOTP";
    public static final String VALIDATE_BENEFICIARY = "BankAccount/ValidateBankAccountAndOTP";
    /**
     * DELETE_BENEFICIARY, INSERT_BANK and UPDATE_BANK all hold the same path,
     * BankAccount/BankAccount, so the string alone cannot tell a delete, an insert or an update
     * apart. Changing one of these values does not change the other two.
     */
    public static final String DELETE_BENEFICIARY = "BankAccount/BankAccount";
    /**
     * SWIFT_CODE_BANK points at the IbanBeneficiary action, so when tracing which server call it
     * makes, go by the path rather than the constant name.
     */
    public static final String SWIFT_CODE_BANK = "BankAccount/IbanBeneficiary";
    public static final String MASTER_FETCH_METHOD = "Master/FetchMaster";
    public static final String MASTER_FETCH_CURRENCY = "Master/FetchCurrency";
    public static final String MASTER_FETCH_INTERMEDIATE = "Master/FetchMasterIntermediate";
    public static final String MASTER_FETCH_ACCOUNT_DETAILS = "Master/FetchBankAccountDetails";
    public static final String INSERT_BANK = "BankAccount/BankAccount";
    public static final String UPDATE_BANK = "BankAccount/BankAccount";
    /**
     * These three Home paths form the OTP group, and the constant names must be referenced with
     * exactly the spelling they have here.
     */
    public static final String NSB_REGENRATE_LOGIN_OTP = "Home/RegenerateLoginOTP";
    public static final String NSB_LOGIN_WITH_OTP = "Home/LoginWithOTP";
    public static final String GENERATE_OTP = "Home/GenerateOTP";
    public static final String ACCRUED_WAGES = "Allotment/AccruedWages";
    public static final String FETCH_DOC_BY_CATEGORY = "FileManager/GetDocByCategory";
    public static final String MASTER_ADMIN_STRUCTURE_LIST = "Master/FetchAdminStructureList";
    /**
     * INSERT_ALLOTMENT and UPDATE_ALLOTMENT are equal strings, as with the bank account paths
     * above. Code that compares a path against one of them therefore matches both.
     */
    public static final String INSERT_ALLOTMENT = "Allotment/Allotment";
    public static final String UPDATE_ALLOTMENT = "Allotment/Allotment";


    /**
     * The constructor is public, so the class can be instantiated, but every member is static and
     * an instance carries nothing. Callers use MasterContract.NAME directly.
     */
    public MasterContract() {}



    /**
     * Abstract, so it cannot be instantiated and only groups names. BaseColumns also gives it _ID
     * ("_id"), which is a different column name from COLUMN_NAME_ID ("ID") here.
     */
    public static abstract class BeneficiaryList implements BaseColumns {
        public static final String TABLE_NAME = "BeneficiaryList";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_CODE = "CODE";
        public static final String COLUMN_NAME_NAME = "NAME";
        public static final String COLUMN_NAME_RELATION_NAME = "RELATION_NAME";
        public static final String COLUMN_NAME_RELATION_ID = "RELATION_ID";
        public static final String COLUMN_NAME_BENEFICIARY_NAME = "BENEFICIARY_NAME";
        public static final String COLUMN_NAME_PARENT_ID = "PARENT_ID";
        public static final String COLUMN_NAME_DOB = "DOB";
    }

    /**
     * Keeps the name split into first, middle and surname, plus birth place, sex, nationality and
     * NOK. BeneficiaryList above instead has one NAME and a BENEFICIARY_NAME. The two are separate
     * tables that share only the ID, relation and DOB column names.
     */
    public static abstract class Beneficiary implements BaseColumns {
        public static final String TABLE_NAME = "Beneficiary";
        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_RELATION_NAME = "RELATION_NAME";
        public static final String COLUMN_NAME_RELATION_ID = "RELATION_ID";
        public static final String COLUMN_NAME_FIRST_NAME = "FIRST_NAME";
        public static final String COLUMN_NAME_MIDDLE_NAME = "MIDDLE_NAME";
        public static final String COLUMN_NAME_SUR_NAME = "SUR_NAME";
        public static final String COLUMN_NAME_BIRTH_PLACE = "BIRTH_PLACE";
        public static final String COLUMN_NAME_DOB = "DOB";
        public static final String COLUMN_NAME_SEX = "SEX";
        public static final String COLUMN_NAME_NATIONALITY_ID = "NATIONALITY_ID";
        public static final String COLUMN_NAME_NOK = "NOK";
    }

    public static abstract class BankDetailList implements BaseColumns {
        public static final String TABLE_NAME = "BankDetailList";
        /**
         * The ID column here is "Id", while BeneficiaryList and BankAccountsList use "ID". Build
         * each query from the constant of its own table rather than reusing another class's
         * constant.
         */
        public static final String COLUMN_NAME_ID = "Id";
        public static final String COLUMN_NAME_COUNTRY_NAME = "COUNTRY_NAME";
        public static final String COLUMN_NAME_COUNTRY_ID = "COUNTRY_ID";
        public static final String COLUMN_NAME_BANK_NAME = "BANK_NAME";
        public static final String COLUMN_NAME_BANK_ID = "BANK_ID";
        public static final String COLUMN_NAME_BRANCH_NAME = "BRANCH_NAME";
        public static final String COLUMN_NAME_BRANCH_ID = "BRANCH_ID";
        public static final String COLUMN_NAME_SWIFT_CODE = "SWIFT_CODE";
        public static final String COLUMN_NAME_IFSC_CODE = "IFSC_CODE";
        public static final String COLUMN_NAME_SORT_CODE = "SORT_CODE";
        public static final String COLUMN_NAME_ABA_NO = "ABA_NO";
        public static final String COLUMN_NAME_ADDRESS = "ADDRESS";
        public static final String COLUMN_NAME_CITY = "CITY";
        public static final String COLUMN_NAME_ACTIVE = "ACTIVE";

    }

    /**
     * The table behind SwiftCode is named BankEntity, and its columns use CamelCase names such as
     * CountryCode and BankCode, unlike the upper-case columns of the other bank tables.
     */
    public static abstract class SwiftCode implements BaseColumns {
        public static final String TABLE_NAME = "BankEntity";
        public static final String COLUMN_CountryCode = "CountryCode";
        public static final String COLUMN_BankName = "BankName";
        public static final String COLUMN_BankCode = "BankCode";
        public static final String COLUMN_BankAddress = "BankAddress";
        public static final String COLUMN_ActiveRecord = "ActiveRecord";
        public static final String COLUMN_BankCity = "BankCity";
    }
    public static abstract class AirportList implements BaseColumns {
        public static final String TABLE_NAME = "AirportList";
        public static final String COLUMN_NAME_ID = "Id";
        public static final String COLUMN_NAME_CODE = "Code";
        public static final String COLUMN_NAME_NAME = "Name";
        public static final String COLUMN_NAME_CITY = "City";
        public static final String COLUMN_NAME_COUNTRY = "Country";
    }

    /**
     * The widest table here. It holds account and card fields, the bank and branch with their IDs,
     * an intermediate bank with its own country, routing codes (IFSC, sort code, SWIFT, IBAN,
     * ABA), and the active, approved and IBAN-verified flags.
     */
    public static abstract class BankAccountsList implements BaseColumns {
        public static final String TABLE_NAME = "BankAccountsList";
        public static final String COLUMN_NAME_ID = "ID";
        /**
         * This constant and its column use the BENIFICIARY spelling, while
         * COLUMN_NAME_BENEFICIARY_NAME uses BENEFICIARY. Typing either name by hand instead of
         * going through the constant is easy to get wrong.
         */
        public static final String COLUMN_NAME_BENIFICIARY_ID = "BENIFICIARY_ID";
        public static final String COLUMN_NAME_BENEFICIARY_NAME = "BENEFICIARY_NAME";
        public static final String COLUMN_NAME_RELATION_ID = "RELATION_ID";
        public static final String COLUMN_NAME_ACCOUNT_TYPE_ID = "ACCOUNT_TYPE_ID";
        public static final String COLUMN_NAME_COMPANY_BANK_ID = "COMPANY_BANK_ID";
        public static final String COLUMN_NAME_ACCOUNT_NO = "ACCOUNT_NO";
        public static final String COLUMN_NAME_CARD_NO = "CARD_NO";
        public static final String COLUMN_NAME_CARD_NAME = "CARD_NAME";
        public static final String COLUMN_NAME_BANK_NAME = "BANK_NAME";
        public static final String COLUMN_NAME_BANK_ID = "BANK_ID";
        public static final String COLUMN_NAME_BANK_BRANCH_MF_ID = "BANK_BRANCH_MF_ID";
        public static final String COLUMN_NAME_BRANCH_NAME = "BRANCH_NAME";
        public static final String COLUMN_NAME_BRANCH_ID = "BRANCH_ID";
        public static final String COLUMN_NAME_COUNTRY_NAME = "COUNTRY_NAME";
        /**
         * The intermediate-bank constants do not match their values word for word. The constant
         * names say INTERMED, two values say INTERMEDIATE, and the ID values say INTERMEDIATORY,
         * with the branch ID stored as INTERMEDIATORY_BANK_BRANCH_MF_ID.
         */
        public static final String COLUMN_NAME_INTERMED_BANK_NAME = "INTERMEDIATE_BANK_NAME";
        public static final String COLUMN_NAME_INTERMED_BANK_ID = "INTERMEDIATORY_BANK_ID";
        public static final String COLUMN_NAME_INTERMED_BRANCH_ID = "INTERMEDIATORY_BANK_BRANCH_MF_ID";
        public static final String COLUMN_NAME_INTERMED_BRANCH_NAME = "INTERMEDIATE_BRANCH_NAME";
        public static final String COLUMN_NAME_IFSC_CODE = "IFSC_CODE";
        public static final String COLUMN_NAME_SORT_CODE = "SORT_CODE";
        public static final String COLUMN_NAME_SWIFT_CODE = "SWIFT_CODE";
        public static final String COLUMN_NAME_IBAN = "IBAN";
        public static final String COLUMN_NAME_ACTIVE = "ACTIVE";
        public static final String COLUMN_NAME_APPROVED = "APPROVED";
        public static final String COLUMN_NAME_VERIFIED_BY_IBAN = "VERIFIED_BY_IBAN";
        public static final String COLUMN_NAME_REMARKS = "REMARKS";
        public static final String COLUMN_NAME_ABA_NO = "ABA_NO";
        public static final String COLUMN_NAME_ADDRESS = "ADDRESS";
        public static final String COLUMN_NAME_CITY = "CITY";
        public static final String COLUMN_NAME_BANK_NAME_UNUSED = "BANK_NAME_UNUSED";
        public static final String COLUMN_NAME_ADDRESS_1_UNUSED = "ADDRESS_1_UNUSED";
        public static final String COLUMN_NAME_ADDRESS_2_UNUSED = "ADDRESS_2_UNUSED";
        public static final String COLUMN_NAME_ADDRESS_3_UNUSED = "ADDRESS_3_UNUSED";
        public static final String COLUMN_NAME_CITY_UNUSED = "CITY_UNUSED";
        public static final String COLUMN_NAME_ZIP_CODE = "ZIP_CODE";
        public static final String COLUMN_NAME_CURRENCY_ID = "CURRENCY_ID";
        public static final String COLUMN_NAME_COUNTRY_ID = "COUNTRY_ID";
        public static final String COLUMN_NAME_INTERMEDIATORY_BANK_COUNTRY_NAME = "INTERMEDIATORY_BANK_COUNTRY_NAME";
        public static final String COLUMN_NAME_INTERMEDIATORY_BANK_COUNTRY_ID = "INTERMEDIATORY_BANK_COUNTRY_ID";
        public static final String COLUMN_NAME_SENDERS_BANK_ACCOUNT_ID = "SENDERS_BANK_ACCOUNT_ID";
        public static final String COLUMN_NAME_SELF_ACCOUNT = "SELF_ACCOUNT";
        public static final String COLUMN_NAME_NULLABLE = "";

    }

    /**
     * MasterList stores Id, Code and Name with a REC_TYPE column beside them. Relation below names
     * this same table.
     */
    public static abstract class MasterList implements BaseColumns {
        public static final String TABLE_NAME = "MasterList";
        public static final String COLUMN_NAME_ID = "Id";
        public static final String COLUMN_NAME_CODE = "Code";
        public static final String COLUMN_NAME_NAME = "Name";
        public static final String COLUMN_NAME_REC_TYPE = "REC_TYPE";
        public static final String COLUMN_NAME_NULLABLE = "";
    }

    /**
     * Uses the same Code, Id and Name column strings as MasterList but keeps its own table,
     * AccountTypeList.
     */
    public static abstract class AccountType implements BaseColumns {
        public static final String TABLE_NAME = "AccountTypeList";
        public static final String COLUMN_Code = "Code";
        public static final String COLUMN_ID = "Id";
        public static final String COLUMN_Name = "Name";
    }

    /**
     * TABLE_NAME equals MasterList.TABLE_NAME, and its Code, Id and Name strings equal
     * MasterList's, so Relation addresses the same rows rather than a table of its own.
     */
    public static abstract class Relation implements BaseColumns {
        public static final String TABLE_NAME = "MasterList";
        public static final String COLUMN_CODE = "Code";
        public static final String COLUMN_ID = "Id";
        public static final String COLUMN_Name = "Name";
    }

    /**
     * The table behind FeaturesList is named FeatureEntity and has only Id and Code columns.
     */
    public static abstract class FeaturesList implements BaseColumns {
        public static final String TABLE_NAME = "FeatureEntity";
        public static final String COLUMN_NAME_ID = "Id";
        public static final String COLUMN_NAME_CODE = "Code";
        public static final String COLUMN_NAME_NULLABLE = "";
    }

    /**
     * Vessels carry two identifiers, VesselId and VesselObjectId. MultipleAttachmentExpenseModel
     * also holds both, as strings.
     */
    public static abstract class VesselList implements BaseColumns {
        public static final String TABLE_NAME = "VesselList";
        public static final String COLUMN_NAME_VESSEL_ID = "VesselId";
        public static final String COLUMN_NAME_VESSEL_NAME= "VesselName";
        public static final String COLUMN_NAME_VESSEL_OBJECT_ID= "VesselObjectId";
        public static final String COLUMN_NAME_NULLABLE = "";
    }

    public static abstract class ReminderEvents implements BaseColumns {
        public static final String TABLE_NAME = "ReminderEvents";
        public static final String COLUMN_NAME_EVENT_ID = "EventId";
        public static final String COLUMN_NAME_EVENT_TYPE = "EventType";
        public static final String COLUMN_NAME_EVENT_PARAMS = "EventParams";
        public static final String COLUMN_NAME_NULLABLE = "";
    }



}
