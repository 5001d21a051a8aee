package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the public fields by their SerializedName keys. Parcelable lets an instance be passed
 * between activities.
 */
public class ReminderModel implements Parcelable {

    // this creator is associated to parcelable class
        //and this method wll help in passing data as parcel from one activity to another.
    public static final Creator<ReminderModel> CREATOR = new Creator<ReminderModel>() {
        @Override
        public ReminderModel createFromParcel(Parcel in) {
            return new ReminderModel(in);
        }

        @Override
        public ReminderModel[] newArray(int size) {
            return new ReminderModel[size];
        }
    };


    @SerializedName("Id")
    public int id;

    @SerializedName("Code")
    public String code;

    @SerializedName("MessageContent")
    public String messageContent;

    @SerializedName("DefaultDays")
    public String defaultDays;

    @SerializedName("Date")
    public String date;

    /**
     * This key starts with a lowercase m, unlike the other keys and the "MsgType" column in
     * ReminderContract. Gson matches keys case-sensitively, so a "MsgType" key would leave this
     * field null.
     */
    @SerializedName("msgType")
    public String msgType;

    @SerializedName("DocType")
    public String docType;

    public ReminderModel(int id, String code, String messageContent, String defaultDays, String date,
                         String msgType, String docType) {
        this.id = id;
        this.code = code;
        this.messageContent = messageContent;
        this.defaultDays = defaultDays;
        this.date = date;
        this.msgType = msgType;
        this.docType = docType;
    }



    /**
     * The reads must mirror writeToParcel exactly: one int (id), then six strings in the order
     * code, messageContent, defaultDays, date, msgType, docType. A new field has to go in the same
     * position in both methods, or every later value shifts.
     */
    protected ReminderModel(Parcel in) {
        // to pass the data from one activity to another
        // using parcel...we need to
        // write and read the data in same order

        id = in.readInt();
        code = in.readString();
        messageContent = in.readString();
        defaultDays = in.readString();
        date = in.readString();
        msgType = in.readString();
        docType = in.readString();

    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    // When class implements parcelable interface
    // then we need to override write to parcel method.
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // id is in the position zero and thn we will go incrementing the values
        // in the parcel thats why values are going to be returned
        //in same sequence thats why while reading the parcel.
        //same procedure is followed which is done here.
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(messageContent);
        dest.writeString(defaultDays);
        dest.writeString(date);
        dest.writeString(msgType);
        dest.writeString(docType);
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getDefaultDays() {
        return defaultDays;
    }

    public String getDate() {
        return date;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getDocType() {
        return docType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setDefaultDays(String defaultDays) {
        this.defaultDays = defaultDays;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }
}
