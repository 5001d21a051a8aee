/*
 * Maps a JSON reply whose top-level CommonEntity object carries an authorization flag, a time
 * stamp, a company name, a message and a transaction status. Gson fills each field by its
 * SerializedName key.
 */
package com.melnelio.rio.seafarerportalandroid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultipleAttachmentSubmitClaimResponseObj implements Serializable {


    /**
     * If the JSON has no CommonEntity key, this field stays null, so check it before reading the
     * message or status.
     */
    @SerializedName("CommonEntity")
    private CommonEntity commonEntity;

    public CommonEntity getCommonEntity() {
        return commonEntity;
    }

    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
    }

    /**
     * Every value, including the authorization flag and the status, is kept as a String, so
     * callers compare text rather than booleans.
     */
    public class CommonEntity implements Serializable {
        /**
         * The key must match the JSON spelling exactly, or this field stays null.
         */
        @SerializedName("IsAuthourized")
        private String isauthourized;

        @SerializedName("TimeStamp")
        private String timestamp;

        @SerializedName("CompanyName")
        private String companyname;

        @SerializedName("Message")
        private String message;

        @SerializedName("TransactionStatus")
        private String transactionstatus;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTransactionstatus() {
            return transactionstatus;
        }

        public void setTransactionstatus(String transactionstatus) {
            this.transactionstatus = transactionstatus;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getIsauthourized() {
            return isauthourized;
        }

        public void setIsauthourized(String isauthourized) {
            this.isauthourized = isauthourized;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }
    }


}
