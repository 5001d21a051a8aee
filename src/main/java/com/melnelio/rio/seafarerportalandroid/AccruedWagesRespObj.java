/*
 * Models the JSON reply for a seafarer's accrued wages so that Gson can map it onto plain Java
 * objects by the key in each @SerializedName. The top object holds two sections: a CommonEntity
 * with status text, and an AccruedEntity with totals, dates and a list of ListItems rows. Data
 * flows one way, from parsed JSON into fields that are read back through getters, and no method
 * computes or checks anything. A key missing from the JSON leaves its field at the Java default:
 * 0.0 for doubles, 0 for ints, and null for Strings and the list.
 */
package com.melnelio.rio.seafarerportalandroid;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root type passed to Gson. Either section stays null if the reply lacks the "CommonEntity" or
 * "AccruedEntity" key, so reading into them needs a null check.
 */
public class AccruedWagesRespObj {
    /**
     * Key matching is case-sensitive, so the JSON must spell "CommonEntity" exactly as written
     * here, or the field stays null.
     */
    @SerializedName("CommonEntity")
    private CommonEntity commonentity;
    @SerializedName("AccruedEntity")
    private AccruedEntity accruedentity;

    /**
     * Returns the stored reference, so changes made to the returned object show up in this
     * response.
     */
    public com.melnelio.rio.seafarerportalandroid.AccruedWagesRespObj.AccruedEntity getAccruedentity() {
        return accruedentity;
    }

    public void setAccruedentity(com.melnelio.rio.seafarerportalandroid.AccruedWagesRespObj.AccruedEntity accruedentity) {
        this.accruedentity = accruedentity;
    }

    public com.melnelio.rio.seafarerportalandroid.AccruedWagesRespObj.CommonEntity getCommonentity() {
        return commonentity;
    }

    public void setCommonentity(com.melnelio.rio.seafarerportalandroid.AccruedWagesRespObj.CommonEntity commonentity) {
        this.commonentity = commonentity;
    }




    /**
     * Static, so Gson can create it without an enclosing AccruedWagesRespObj instance. It holds
     * the summary figures for one reply.
     */
    public static class AccruedEntity{
        /**
         * The lower-case "currency" key differs from the "Currency" key that ListItems reads, so
         * each level is filled only from its own key.
         */
        @SerializedName("currency")
        private String currency;
        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * Dates in this class stay as the raw JSON strings; nothing here parses them or checks
         * their format.
         */
        @SerializedName("DefaultDate")
        private String defaultDate;

        /**
         * For example, {"totalaccruedwageleave": 350.75} makes the getter return 350.75, while a
         * missing key makes it return 0.0, which looks the same as a real zero.
         */
        @SerializedName("totalaccruedwageleave")
        private double totalaccruedwageleave;

        public double getTotalaccruedwageleave() {
            return totalaccruedwageleave;
        }

        public void setTotalaccruedwageleave(double totalaccruedwageleave) {
            this.totalaccruedwageleave = totalaccruedwageleave;
        }

        @SerializedName("cutoffdate")
        private String cutoffdate;

        public String getCutoffdate() {
            return cutoffdate;
        }

        public void setCutoffdate(String cutoffdate) {
            this.cutoffdate = cutoffdate;
        }

        @SerializedName("totalDeduction")
        private double totaldeduction;

        public double getTotaldeduction() {
            return totaldeduction;
        }

        public void setTotaldeduction(double totaldeduction) {
            this.totaldeduction = totaldeduction;
        }

        @SerializedName("totalEarning")
        private double totalearning;

        public double getTotalearning() {
            return totalearning;
        }

        public void setTotalearning(double totalearning) {
            this.totalearning = totalearning;
        }

        /**
         * Stored exactly as received; nothing here checks it against totalearning minus
         * totaldeduction.
         */
        @SerializedName("totalaccruedwage")
        private double totalaccruedwage;

        public double getTotalaccruedwage() {
            return totalaccruedwage;
        }

        public void setTotalaccruedwage(double totalaccruedwage) {
            this.totalaccruedwage = totalaccruedwage;
        }

        /**
         * Filled only from the lower-case "message" inside the AccruedEntity object, not from
         * CommonEntity's "Message" key.
         */
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Gson builds this list from the "listItems" array, one ListItems per element, in array
         * order. A missing key leaves it null, while an empty array gives an empty list.
         */
        @SerializedName("listItems")
        private List<com.melnelio.rio.seafarerportalandroid.AccruedWagesRespObj.ListItems> listitems;

        public List<com.melnelio.rio.seafarerportalandroid.AccruedWagesRespObj.ListItems> getListitems() {
            return listitems;
        }

        public void setListitems(List<com.melnelio.rio.seafarerportalandroid.AccruedWagesRespObj.ListItems> listitems) {
            this.listitems = listitems;
        }

        public String getDefaultDate() {
            return defaultDate;
        }

        public void setDefaultDate(String defaultDate) {
            this.defaultDate = defaultDate;
        }
    }



/**
 * Nested in AccruedWagesRespObj rather than in AccruedEntity, so it is referred to as
 * AccruedWagesRespObj.ListItems. Each instance is one element of the "listItems" array.
 */
public static class ListItems{
    /**
     * Because this is an int, Gson rejects a JSON number with a fractional part instead of
     * rounding it, and that makes the parse fail.
     */
    @SerializedName("EmpId")
    private int empid;
    public int getEmpid() {
        return empid;
    }

    public void setEmpid(int empid) {
        this.empid = empid;
    }

    @SerializedName("WageDeduction")
    private double wagededuction;
    public double getWagededuction() {
        return wagededuction;
    }

    public void setWagededuction(double wagededuction) {
        this.wagededuction = wagededuction;
    }



    @SerializedName("WageEarning")
    private double wageearning;
    public double getWageearning() {
        return wageearning;
    }

    public void setWageearning(double wageearning) {
        this.wageearning = wageearning;
    }





    /**
     * The wage, SA and leave pairs each hold a separate deduction figure and earning figure for
     * the row; no relation between them is computed here.
     */
    @SerializedName("SADeduction")
    private double sadeduction;

    public double getSadeduction() {
        return sadeduction;
    }

    public void setSadeduction(double sadeduction) {
        this.sadeduction = sadeduction;
    }
    @SerializedName("SAEarning")
    private double saearning;

    public double getSaearning() {
        return saearning;
    }

    public void setSaearning(double saearning) {
        this.saearning = saearning;
    }
    @SerializedName("LeaveDeduction")
    private double leavededuction;

    public double getLeavededuction() {
        return leavededuction;
    }

    public void setLeavededuction(double leavededuction) {
        this.leavededuction = leavededuction;
    }
    @SerializedName("LeaveEarning")
    private double leaveearning;

    public double getLeaveearning() {
        return leaveearning;
    }

    public void setLeaveearning(double leaveearning) {
        this.leaveearning = leaveearning;
    }


    /**
     * The row-level "Cut_Off_Date" is a different key from the summary's "cutoffdate", so the two
     * are filled independently.
     */
    @SerializedName("Cut_Off_Date")
    private String cutOffDate;

    public String getCutOffDate() {
        return cutOffDate;
    }

    public void setCutOffDate(String cutOffDate) {
        this.cutOffDate = cutOffDate;
    }

    @SerializedName("Currency")
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @SerializedName("Accrued_Wage")
    private double accruedWage;

    public double getAccruedWage() {
        return accruedWage;
    }

    public void setAccruedWage(double accruedWage) {
        this.accruedWage = accruedWage;
    }

    @SerializedName("Comp_Type")
    private String compType;

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    /**
     * Read from its own key and not derived from the WageDeduction, SADeduction or LeaveDeduction
     * fields.
     */
    @SerializedName("Deduction_Amount")
    private double deductionAmount;

    public double getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(double deductionAmount) {
        this.deductionAmount = deductionAmount;
    }
    @SerializedName("Earning_Amount")
    private double earningAmount;

    public double getEarningAmount() {
        return earningAmount;
    }

    public void setEarningAmount(double earningAmount) {
        this.earningAmount = earningAmount;
    }

    @SerializedName("Component_Name")
    private String componentName;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * A missing key leaves 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("Component_id")
    private int componentId;

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

}
    /**
     * Static, like the other nested types, so Gson can create it on its own. It carries the status
     * fields from the "CommonEntity" object.
     */
    public static class CommonEntity {
        @SerializedName("Message")
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @SerializedName("TransactionStatus")
        private String transactionstatus;

        public String getTransactionstatus() {
            return transactionstatus;
        }

        public void setTransactionstatus(String transactionstatus) {
            this.transactionstatus = transactionstatus;
        }

        @SerializedName("TimeStamp")
        private String timestamp;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Kept as a String rather than a boolean, so callers compare its text, and a missing key
         * gives null rather than false. The key must match the JSON spelling "IsAuthourized"
         * exactly.
         */
        @SerializedName("IsAuthourized")
        private String isauthourized;

        public String getIsauthourized() {
            return isauthourized;
        }

        public void setIsauthourized(String isauthourized) {
            this.isauthourized = isauthourized;
        }

        /**
         * Read only from "CompanyName" inside CommonEntity; AccruedEntity has no such field.
         */
        @SerializedName("CompanyName")
        private String companyname;

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }
    }

}
