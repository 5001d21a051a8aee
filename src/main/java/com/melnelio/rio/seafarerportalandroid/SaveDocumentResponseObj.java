/*
 * Gson target for the server's reply to a document save. The outer object holds one CommonEntity,
 * and each SerializedName annotation binds a JSON key to a field, so the lowercase Java names
 * still match the capitalised keys. All five values arrive as strings. Both classes are
 * Serializable, so a parsed reply can be put into an Intent or Bundle.
 */
package com.melnelio.rio.seafarerportalandroid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveDocumentResponseObj implements Serializable {
    @SerializedName("CommonEntity")
    private CommonEntity commonEntity;

    public CommonEntity getCommonEntity() {
        return commonEntity;
    }

    public void setCommonEntity(CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
    }
    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing object, and
     * Java serialization writes that object out along with it.
     */
    public class CommonEntity implements Serializable {
        @SerializedName("Message")
        private String message;

        @SerializedName("TransactionStatus")
        private String transactionstatus;

        /**
         * Only the annotation string decides which JSON key binds here, so it must keep the
         * server's spelling; renaming the field alone changes nothing.
         */
        @SerializedName("IsAuthourized")
        private String isauthourized;

        @SerializedName("TimeStamp")
        private String timestamp;

        @SerializedName("CompanyName")
        private String companyname;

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
