/*
 * Holds one payslip record as plain fields: every value is a String except the int download flag,
 * and nothing is parsed, validated or converted. An instance is filled either by the
 * fourteen-argument constructor or by the no-argument constructor followed by setters. Each getter
 * and setter just reads or writes one field.
 */
package com.melnelio.rio.seafarerportalandroid;

public class PayslipModel {

    private String ID;
    private String Month;
    private String Processed_On;
    private String Amount;
    private String Currency;
    private String Year;
    private String FileName;
    private String ModifiedOn;
    private String isAttach;
    /**
     * The only numeric field, so an unset instance reads 0 here while every String field reads
     * null.
     */
    private int IsDownloaded;
    private String remarks;
    /**
     * The full constructor does not take this value, so it stays null until setStatus is called.
     */
    private String status;
    private String refId;
    private String isReviewed;
    private String isDirect;


    /**
     * Leaves every String field null and IsDownloaded at 0, for callers that fill the record
     * through setters.
     */
    public PayslipModel() {
    }

    /**
     * The parameter order is not the field order: remarks comes before isAttach, and isDownloaded
     * comes after them. Positional callers must follow this signature, because swapping two String
     * arguments would still compile.
     */
    public PayslipModel(String ID, String month, String processed_On, String amount, String currency, String year,
                        String fileName, String modifiedOn, String remarks, String isAttach, int isDownloaded,
                        String refId, String isReviewed, String isDirect) {
        this.ID = ID;
        this.Month = month;
        this.Processed_On = processed_On;
        this.Amount = amount;
        this.Currency = currency;
        this.Year = year;
        this.FileName = fileName;
        this.ModifiedOn = modifiedOn;
        this.remarks = remarks;
        this.isAttach = isAttach;
        this.IsDownloaded = isDownloaded;
        this.refId = refId;
        this.isReviewed = isReviewed;
        this.isDirect = isDirect;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getProcessed_On() {
        return Processed_On;
    }

    public void setProcessed_On(String processed_On) {
        Processed_On = processed_On;
    }

    /**
     * The amount is kept as the text it was given, so any numeric formatting or arithmetic is left
     * to the caller.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getIsAttach() {
        return isAttach;
    }

    public void setIsAttach(String isAttach) {
        this.isAttach = isAttach;
    }

    /**
     * Returns the raw int flag, and no mapping to a boolean is done here.
     */
    public int getIsDownloaded() {
        return IsDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        IsDownloaded = isDownloaded;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getIsReviewed() {
        return isReviewed;
    }

    public void setIsReviewed(String isReviewed) {
        this.isReviewed = isReviewed;
    }

    public String getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(String isDirect) {
        this.isDirect = isDirect;
    }
}
