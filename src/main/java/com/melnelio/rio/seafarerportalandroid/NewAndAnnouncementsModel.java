/*
 * Holds one news or announcement entry and can be passed between Android components as a
 * Parcelable. One constructor fills the list-level fields (id, subject, date, source, content
 * type, modified date and file path), and the other holds only an id and its content body.
 * writeToParcel and the Parcel constructor read and write the same eight fields in the same order,
 * so the two must change together. Date and ModifiedOn are not in the parcel, so a copy rebuilt
 * through CREATOR has both set to null.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAndAnnouncementsModel implements Parcelable {
    private int Id;
    private String Subject;
    private String Content;
    private String Date;
    private String ContentType;
    private String FilePath;
    private String FileName;
    private String Source;
    private String FileUrl;
    private String ModifiedOn;

    /**
     * Content, FileName and FileUrl stay null with this constructor until their setters are
     * called.
     */
    public NewAndAnnouncementsModel(int id, String subject, String date, String source, String contentType, String modifiedOn, String filePath){
        Id = id;
        Subject = subject;
        Date = date;
        Source = source;
        ContentType = contentType;
        ModifiedOn = modifiedOn;
        FilePath = filePath;
    }

    /**
     * Every field other than Id and Content stays null with this constructor.
     */
    public NewAndAnnouncementsModel(int id, String content){
        Id = id;
        Content = content;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * getSub/setSub and getSubject/setSubject read and write the same Subject field.
     */
    public String getSub() {
        return Subject;
    }

    public void setSub(String sub) {
        Subject = sub;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content){
        Content = content;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date)
    {
        Date = date;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source){
        Source = source;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType){
        ContentType = contentType;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl){
        FileUrl = fileUrl;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath){
        FilePath = filePath;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String sub) {
        Subject = sub;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String date)
    {
        ModifiedOn = date;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName){
        FileName = fileName;
    }

    /**
     * The read order must match writeToParcel exactly: int id, then subject, content, contentType,
     * fileName, filePath, source and fileUrl. Reordering either side would put values into the
     * wrong fields.
     */
    public NewAndAnnouncementsModel(Parcel in) {
        this.Id = in.readInt();
        this.Subject = in.readString();
        this.Content = in.readString();
        this.ContentType = in.readString();
        this.FileName = in.readString();
        this.FilePath = in.readString();
        this.Source = in.readString();
        this.FileUrl = in.readString();
    }

    /**
     * Android builds instances and arrays of this type through this static field when reading it
     * from a Parcel, and the field is required to be named CREATOR.
     */
    public static final Parcelable.Creator<NewAndAnnouncementsModel> CREATOR = new Parcelable.Creator<NewAndAnnouncementsModel>() {

        @Override
        public NewAndAnnouncementsModel createFromParcel(Parcel in) {
            return new NewAndAnnouncementsModel(in);
        }

        @Override
        public NewAndAnnouncementsModel[] newArray(int size) {
            return new NewAndAnnouncementsModel[size];
        } };

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written through the getters in the same order the Parcel constructor reads
        // them. Null strings are written as null, so they come back as null.
        dest.writeInt(getId());
        dest.writeString(getSub());
        dest.writeString(getContent());
        dest.writeString(getContentType());
        dest.writeString(getFileName());
        dest.writeString(getFilePath());
        dest.writeString(getSource());
        dest.writeString(getFileUrl());
    }
}
