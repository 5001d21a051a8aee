/*
 * Carries one attachment record as plain strings (ids, file name, path, hidden file name,
 * modification time and type) that can be packed into a Parcel and rebuilt, so it can travel
 * between Android components in an Intent or Bundle. writeToParcel and the Parcel constructor must
 * handle the seven fields in the same order, and the platform calls CREATOR to rebuild instances.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentDetailsModel implements Parcelable {
    private String FileID;
    private String FileName;
    private String FilePath;
    private String AttachmentId;
    private String AttType;
    private String ModifiedOn;
    private String HiddenFileName;

    public AttachmentDetailsModel() {}


    /**
     * AttachmentId comes second here, before FileName, which differs from the field order.
     */
    public AttachmentDetailsModel(String FileID, String AttachmentId, String FileName, String FilePath, String HiddenFileName, String ModifiedOn, String AttType) {
        this.FileID = FileID;
        this.FileName = FileName;
        this.FilePath = FilePath;
        this.AttachmentId = AttachmentId;
        this.HiddenFileName = HiddenFileName;
        this.ModifiedOn = ModifiedOn;
        this.AttType = AttType;
    }

    /**
     * Same as above without FilePath, which stays null.
     */
    public AttachmentDetailsModel(String FileID, String AttachmentId, String FileName, String HiddenFileName, String ModifiedOn, String AttType) {
        this.FileID = FileID;
        this.FileName = FileName;
        this.AttachmentId = AttachmentId;
        this.HiddenFileName = HiddenFileName;
        this.ModifiedOn = ModifiedOn;
        this.AttType = AttType;
    }

    /**
     * Leaves AttachmentId and FilePath null.
     */
    public AttachmentDetailsModel(String FileID, String FileName, String HiddenFileName, String ModifiedOn, String AttType) {
        this.FileID = FileID;
        this.FileName = FileName;
        this.HiddenFileName = HiddenFileName;
        this.ModifiedOn = ModifiedOn;
        this.AttType = AttType;
    }

    /**
     * Sets only name, path and time. The ids, type and hidden name stay null, and writeString
     * round-trips each null back as null.
     */
    public AttachmentDetailsModel( String FileName, String FilePath, String ModifiedOn) {
        this.FileName = FileName;
        this.FilePath = FilePath;
        this.ModifiedOn = ModifiedOn;
    }



    @Override
    public String toString() {
        // Adapters that display items through toString show the file name, and this returns null
        // for an instance built without one.
        return FileName;
    }


    public String getFileID() {
        return FileID;
    }

    public String getAttType() {
        return AttType;
    }

    public String getFileName() {
        return FileName;
    }

    public String getHiddenFileName() {
        return HiddenFileName;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setFileID(String FileID) {
        this.FileID = FileID;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(String AttachmentId) {
        this.AttachmentId = AttachmentId;
    }

    public void setAttType(String AttType) {
        this.AttType = AttType;
    }

    public void setModifiedOn(String ModifiedOn) {
        this.ModifiedOn = ModifiedOn;
    }

    public void setHiddenFileName(String HiddenFileName) {
        this.HiddenFileName = HiddenFileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order FileID, AttachmentId, AttType, FileName, FilePath, HiddenFileName,
        // ModifiedOn. A new field must go at the same position in the Parcel constructor, or the
        // later reads shift onto the wrong fields.
        dest.writeString(getFileID());
        dest.writeString(getAttachmentId());
        dest.writeString(getAttType());
        dest.writeString(getFileName());
        dest.writeString(getFilePath());
        dest.writeString(getHiddenFileName());
        dest.writeString(getModifiedOn());
    }

    /**
     * Reads back in exactly the order writeToParcel wrote.
     */
    public AttachmentDetailsModel(Parcel in) {
        this.FileID = in.readString();
        this.AttachmentId = in.readString();
        this.AttType = in.readString();
        this.FileName = in.readString();
        this.FilePath = in.readString();
        this.HiddenFileName = in.readString();
        this.ModifiedOn = in.readString();
    }

    /**
     * Required by Parcelable. newArray only allocates the array, leaving every slot null.
     */
    public static final Parcelable.Creator<AttachmentDetailsModel> CREATOR = new Parcelable.Creator<AttachmentDetailsModel>() {
        @Override
        public AttachmentDetailsModel createFromParcel(Parcel source) {
            return new AttachmentDetailsModel(source);
        }

        @Override
        public AttachmentDetailsModel[] newArray(int size) {
            return new AttachmentDetailsModel[size];
        }
    };
}
