/*
 * Plain holder for one document row: the ID, type, name, code, attachment flag, expiry and
 * modified time as strings, plus an int downloaded flag. The full constructor fills every field
 * except Month and Year, which stay null until their setters are called. The downloads adapter
 * reads the name, attach flag and downloaded flag, and the tap handler reads the type, ID and
 * modified time.
 */
package com.melnelio.rio.seafarerportalandroid;

public class DownloadsModel {
    private String DocumentID;
    private String DocumentType;
    private String DocumentName;
    private String Date;
    private String DownloadType;
    private String isExpired;
    private String DocumentCode;
    /**
     * "Y" after trimming marks a downloadable attachment; both the adapter and the tap handler
     * check it.
     */
    private String isAttach;
    private String ModifiedOn;
    private String Month;
    private String Year;
    /**
     * 1 means downloaded according to the adapter's check; any other value is shown as not
     * downloaded.
     */
    private int IsDownloaded;

    /**
     * Leaves all strings null and IsDownloaded at 0.
     */
    public DownloadsModel() {
    }

    /**
     * Values are stored as given, with no checks; the downloads screen passes "" for the date and
     * "Download" for the type.
     */
    public DownloadsModel(String documentID, String documentType, String documentName, String date, String downloadType, String isExpired, String documentCode, String isAttach, String modifiedOn,int isDownloaded) {
        DocumentID = documentID;
        DocumentType = documentType;
        DocumentName = documentName;
        Date = date;
        DownloadType = downloadType;
        this.isExpired = isExpired;
        DocumentCode = documentCode;
        this.isAttach = isAttach;
        ModifiedOn = modifiedOn;
        IsDownloaded = isDownloaded;
    }

    public String getDocumentID() {
        return DocumentID;
    }

    public void setDocumentID(String documentID) {
        DocumentID = documentID;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String documentType) {
        DocumentType = documentType;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDownloadType() {
        return DownloadType;
    }

    public void setDownloadType(String downloadType) {
        DownloadType = downloadType;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String expired) {
        isExpired = expired;
    }

    public String getIsAttach() {
        return isAttach;
    }

    public void setIsAttach(String isAttach) {
        this.isAttach = isAttach;
    }

    public String getDocumentCode() {
        return DocumentCode;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public void setDocumentCode(String documentCode) {
        DocumentCode = documentCode;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public int getIsDownloaded() {
        return IsDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        IsDownloaded = isDownloaded;
    }
}
