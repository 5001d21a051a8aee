/*
 * Mirrors a JSON payload for Gson: the top-level object pairs a CommonEntity status block with a
 * list of AppUpdateNotifications entries. Each field is bound to its JSON key through
 * @SerializedName, so the Java field names may differ from the keys. Every value, including the
 * status and authorization flags, is carried as a string, so callers compare text rather than
 * booleans. A key absent from the payload leaves its field null, and an absent notification list
 * leaves the list null rather than empty.
 */
package com.melnelio.rio.seafarerportalandroid;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateNotificationObj {
    /**
     * The key "CommonEntity" fills this lowercase field; the accessors are named after the field,
     * not the key.
     */
    @SerializedName("CommonEntity")
    private CommonEntity commonentity;

    /**
     * One element per entry of the "AppUpdateNotifications" array, kept in the array's order.
     */
    @SerializedName("AppUpdateNotifications")
    private List<AppUpdateNotifications> appUpdateNotifications;

    public CommonEntity getCommonentity() {
        return commonentity;
    }

    public void setCommonentity(CommonEntity commonentity) {
        this.commonentity = commonentity;
    }

    public List<AppUpdateNotifications> getAppUpdateNotifications() {
        return appUpdateNotifications;
    }

    public void setAppUpdateNotifications(List<AppUpdateNotifications> appUpdateNotifications) {
        this.appUpdateNotifications = appUpdateNotifications;
    }

    /**
     * Declared static, so it can be created without an enclosing UpdateNotificationObj instance.
     */
    public static class CommonEntity {
        @SerializedName("Message")
        private String message;
        @SerializedName("TransactionStatus")
        private String transactionstatus;
        @SerializedName("TimeStamp")
        private String timestamp;
        /**
         * The annotation string must match the JSON key character for character; the field name
         * and its accessors follow the same spelling.
         */
        @SerializedName("IsAuthourized")
        private String isauthourized;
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

    /**
     * One update entry: title, notify status, store URL and release notes, all as strings.
     */
    public static class AppUpdateNotifications {
        /**
         * These fields are capitalized like the keys, but the binding comes from the annotation,
         * so renaming a field does not change which key fills it.
         */
        @SerializedName("Title")
        private String Title;
        @SerializedName("NotifyStatus")
        private String NotifyStatus;
        @SerializedName("AppStoreURL")
        private String AppStoreURL;
        @SerializedName("ReleaseNotes")
        private String ReleaseNotes;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getNotifyStatus() {
            return NotifyStatus;
        }

        public void setNotifyStatus(String notifyStatus) {
            NotifyStatus = notifyStatus;
        }

        public String getAppStoreURL() {
            return AppStoreURL;
        }

        public void setAppStoreURL(String appStoreURL) {
            AppStoreURL = appStoreURL;
        }

        public String getReleaseNotes() {
            return ReleaseNotes;
        }

        public void setReleaseNotes(String releaseNotes) {
            ReleaseNotes = releaseNotes;
        }
    }
}
