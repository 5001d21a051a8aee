/*
 * Holds one document entry from the QDMS listing, together with the folder it sits in, as plain
 * fields with a getter and setter for each. Nothing is parsed, checked or converted: every value
 * is stored exactly as passed to the constructor or a setter, so whoever builds the object decides
 * each field's format.
 */
package com.melnelio.rio.seafarerportalandroid;

public class QDMSModel {
    private String docId;
    private String docName;
    private String revNo;
    private String docType;
    /**
     * Kept as a String while the download flag below is an int, so callers compare it as text; the
     * class does no conversion between the two forms.
     */
    private String isAcknowledged;
    private String publishedDate;
    private String modifiedOn;
    private int isDownloaded;
    private String folderId;
    private String id;

    private String parentId;
    private String folderName;

    /**
     * Parameters come in a different order from the fields: folderId is second and docType comes
     * before revNo. Most are Strings, so swapping two still compiles; for example, passing a
     * revision number in the fourth slot stores it as docType.
     */
    public QDMSModel(String docId, String folderId, String docName, String docType, String revNo, String publishedDate, String modifiedOn, String isAcknowledged,
                     int isDownloaded, String id, String parentId, String folderName) {
        this.docId = docId;
        this.folderId = folderId;
        this.docName = docName;
        this.revNo = revNo;
        this.docType = docType;
        this.isAcknowledged = isAcknowledged;
        this.publishedDate = publishedDate;
        this.modifiedOn = modifiedOn;
        this.isDownloaded = isDownloaded;
        this.id = id;
        this.parentId=parentId;
        this.folderName=folderName;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getRevNo() {
        return revNo;
    }

    public void setRevNo(String revNo) {
        this.revNo = revNo;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getIsAcknowledged() {
        return isAcknowledged;
    }

    public void setIsAcknowledged(String isAcknowledged) {
        this.isAcknowledged = isAcknowledged;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
