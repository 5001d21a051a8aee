/*
 * Carries one document record between screens and storage as String fields with getters and
 * setters, plus Parcelable support so it can travel in an Intent, as DocumentsFragment does under
 * the key DocumentsModel. Every setter except setDirty also sets IsDirty to true. The constructors
 * assign fields directly and leave IsDirty false, so isDirty reports whether any setter has run
 * since construction or since the last setDirty(false). writeToParcel and the Parcel constructor
 * must keep the same field order, because Parcel values are read back by position, not by name.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentsModel implements Parcelable {
    private String id;
    private String docID;
    private String docType;
    private String docTypeId;
    private String country;
    private String countryId;
    private String expiryDate;
    private String issueDate;
    private String remarks;
    private String fileUrl;
    private String verifiedBy;
    private String verifiedByDate;
    private String nationalDoc;
    /**
     * Flags such as isExpired, isAttach, isDirect and isOnBoard are held as Strings, so whatever
     * text is set is kept exactly as given.
     */
    private String isExpired;
    private String isAttach;
    private String modifiedOn;
    private String DocumentName;
    /**
     * Unlike the other fields, documentNo has package visibility, so same-package code can write
     * it directly without setting IsDirty.
     */
    String documentNo;
    private String DownloadType;
    /**
     * The only int field. It defaults to 0, and writeToParcel does not write it.
     */
    private int IsDownloaded;
    private String Date;
    private String attachment;
    private String issuePlace;
    private String fileName;
    private String isDirect;
    private String isOnBoard;
    private String operation;
    /**
     * Starts false. Every setter except setDirty sets it to true, and no constructor sets it.
     */
    private boolean IsDirty=false;



    public String getDocumentName() {
        return DocumentName;
    }

    /**
     * Shows the pattern every String setter follows: assign the value, then mark the model dirty.
     */
    public void setDocumentName(String documentName) {
        this.DocumentName = documentName;
        this.IsDirty=true;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
        this.IsDirty=true;
    }

    public String getDownloadType() {
        return DownloadType;
    }

    public void setDownloadType(String downloadType) {
        this.DownloadType = downloadType;
        this.IsDirty=true;
    }


    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
        this.IsDirty=true;
    }

    public String getIsAttach() {
        return isAttach;
    }

    public void setIsAttach(String isAttach) {
        this.isAttach = isAttach;
        this.IsDirty=true;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
        this.IsDirty=true;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
        this.IsDirty=true;
    }

    public int getIsDownloaded() {
        return IsDownloaded;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
        this.IsDirty=true;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
        this.IsDirty=true;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        this.IsDirty=true;
    }

    /**
     * Takes an int, unlike the other setters, but marks the model dirty just as they do.
     */
    public void setIsDownloaded(int isDownloaded) {
        this.IsDownloaded = isDownloaded;
        this.IsDirty=true;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        this.IsDirty=true;
    }

    public String getVerifiedBy() {
        return verifiedBy;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.verifiedBy = verifiedBy;
        this.IsDirty=true;
    }

    public String getVerifiedByDate() {
        return verifiedByDate;
    }

    public void setVerifiedByDate(String verifiedByDate) {
        this.verifiedByDate = verifiedByDate;
        this.IsDirty=true;
    }

    public String getNationalDoc() {
        return nationalDoc;
    }

    public void setNationalDoc(String nationalDoc) {
        this.nationalDoc = nationalDoc;
        this.IsDirty=true;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
        this.IsDirty=true;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
        this.IsDirty=true;
    }


    public String getIssuePlace() {
        return issuePlace;
    }

    public void setIssuePlace(String issuePlace) {
        this.issuePlace = issuePlace;
        this.IsDirty=true;
    }

    public String getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(String docTypeId) {
        this.docTypeId = docTypeId;
        this.IsDirty=true;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
        this.IsDirty=true;
    }

    public String getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(String isDirect) {
        this.isDirect = isDirect;
        this.IsDirty=true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        this.IsDirty=true;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        this.IsDirty=true;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
        this.IsDirty=true;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
        this.IsDirty=true;
    }

    public String getIsOnBoard() {
        return isOnBoard;
    }

    public void setIsOnBoard(String isOnBoard) {
        this.isOnBoard = isOnBoard;
        this.IsDirty=true;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * DocumentsFragment sets ADD here for a new document. The value crosses a Parcel as the last
     * string written.
     */
    public void setOperation(String operation) {
        this.operation = operation;
        this.IsDirty=true;
    }

    /**
     * Example: new DocumentsModel() returns false here; after setRemarks("x") it returns true;
     * after setDirty(false) it returns false again until another setter runs.
     */
    public boolean isDirty() {
        return IsDirty;
    }

    /**
     * The only member that clears the flag, and it changes no other field.
     */
    public void setDirty(boolean dirty) {
        IsDirty = dirty;
    }

    /**
     * All String fields start null, IsDownloaded starts 0 and IsDirty starts false.
     */
    public DocumentsModel() {

    }
    /**
     * Reads the 19 strings in exactly the order writeToParcel writes them. The fields it skips
     * (DocumentName, Date, DownloadType, isExpired, IsDownloaded, verifiedBy, verifiedByDate and
     * attachment) come back null or 0, and IsDirty comes back false.
     */
    public DocumentsModel(Parcel parcelIn) {
        id = parcelIn.readString();
        docType = parcelIn.readString();
        docTypeId = parcelIn.readString();
        docID = parcelIn.readString();
        countryId = parcelIn.readString();
        country = parcelIn.readString();
        documentNo = parcelIn.readString();
        issueDate = parcelIn.readString();
        expiryDate = parcelIn.readString();
        issuePlace = parcelIn.readString();
        remarks = parcelIn.readString();
        nationalDoc = parcelIn.readString();
        fileUrl = parcelIn.readString();
        fileName = parcelIn.readString();
        isDirect = parcelIn.readString();
        isAttach = parcelIn.readString();
        modifiedOn = parcelIn.readString();
        isOnBoard = parcelIn.readString();
        operation = parcelIn.readString();
    }
    /**
     * Sets only these eight fields; every other field stays null or 0, and IsDirty stays false.
     */
    public DocumentsModel(String docID,String docType, String documentName,String Date, String downloadType,String isExpired,String isAttach,String modifiedOn) {
        this.docID = docID;
        this.docType=docType;
        this.DocumentName=documentName;
        this.Date=Date;
        this.DownloadType=downloadType;
        this.isExpired=isExpired;
        this.isAttach=isAttach;
        this.modifiedOn=modifiedOn;
    }



    /**
     * Takes 24 parameters and sets every field except Date, fileName and operation, which stay
     * null. IsDirty stays false.
     */
    public DocumentsModel(String id,String docID,String docType, String documentName, String documentNo, String issueDate,  String expiryDate,
                          String downloadType, String isExpired, String isAttach, String modifiedOn,String country,int isDownloaded,String fileUrl,String verifiedBy,
                          String verifiedByDate,String nationalDoc,String remarks,String attachment,String issuePlace,String docTypeId,String countryId,
                          String isDirect,String isOnBoard) {
        this.id = id;
        this.docID = docID;
        this.docType=docType;
        this.DocumentName=documentName;
        this.documentNo=documentNo;
        this.issueDate=issueDate;
        this.expiryDate= expiryDate;
        this.DownloadType=downloadType;
        this.isExpired=isExpired;
        this.isAttach=isAttach;
        this.modifiedOn=modifiedOn;
        this.country=country;
        this.IsDownloaded=isDownloaded;
        this.fileUrl=fileUrl;
        this.verifiedBy=verifiedBy;
        this.verifiedByDate=verifiedByDate;
        this.nationalDoc=nationalDoc;
        this.remarks=remarks;
        this.attachment=attachment;
        this.issuePlace=issuePlace;
        this.docTypeId=docTypeId;
        this.countryId=countryId;
        this.isDirect=isDirect;
        this.isOnBoard=isOnBoard;
    }

    /**
     * Android calls createFromParcel when a parcelled extra is read back, which runs the Parcel
     * constructor above.
     */
    public static final Creator<DocumentsModel> CREATOR = new Creator<DocumentsModel>() {
        @Override
        public DocumentsModel createFromParcel(Parcel in) {
            return new DocumentsModel(in);
        }

        @Override
        public DocumentsModel[] newArray(int size) {
            return new DocumentsModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes through the getters. A null field is written as null, and readString returns it
        // as null.
        dest.writeString(getId());
        dest.writeString(getDocType());
        dest.writeString(getDocTypeId());
        dest.writeString(getDocID());
        dest.writeString(getCountryId());
        dest.writeString(getCountry());
        dest.writeString(getDocumentNo());
        dest.writeString(getIssueDate());
        dest.writeString(getExpiryDate());
        dest.writeString(getIssuePlace());
        dest.writeString(getRemarks());
        dest.writeString(getNationalDoc());
        dest.writeString(getFileUrl());
        dest.writeString(getFileName());
        dest.writeString(getIsDirect());
        dest.writeString(getIsAttach());
        dest.writeString(getModifiedOn());
        dest.writeString(getIsOnBoard());
        dest.writeString(getOperation());
    }
}
