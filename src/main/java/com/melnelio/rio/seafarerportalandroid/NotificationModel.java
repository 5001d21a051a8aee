/*
 * Parcelable holder for one notification setting: a code, its message text, default and
 * user-defined day counts and two configuration flags, all kept as strings. Parcelable lets
 * instances travel between Android components inside intents or bundles, while the getters and
 * setters give plain field access.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationModel implements Parcelable {

    private String code;
    private String messageContent;
    private String defaultDays;
    private String userDefinedDays;
    private String isUserConfigured;
    private String isConfigured;

    public NotificationModel(String code, String messageContent, String defaultDays,
                             String userDefinedDays, String isUserConfigured, String isConfigured){
        this.code = code;
        this.messageContent = messageContent;
        this.defaultDays = defaultDays;
        this.userDefinedDays = userDefinedDays;
        this.isUserConfigured = isUserConfigured;
        this.isConfigured = isConfigured;
    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both methods together, or values land in the wrong fields.
     */
    protected NotificationModel(Parcel in) {
        code = in.readString();
        messageContent = in.readString();
        defaultDays = in.readString();
        userDefinedDays = in.readString();
        isUserConfigured = in.readString();
        isConfigured = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(messageContent);
        dest.writeString(defaultDays);
        dest.writeString(userDefinedDays);
        dest.writeString(isUserConfigured);
        dest.writeString(isConfigured);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings, with no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field; the framework uses it to rebuild single
     * instances and arrays when unparceling.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    //Getter
    public String getCode(){
        return this.code;
    }
    public String getMessageContent(){
        return this.messageContent;
    }
    public String getDefaultDays(){
        return this.defaultDays;
    }
    public String getUserDefinedDays(){
        return this.userDefinedDays;
    }
    public String getIsUserConfigured(){
        return this.isUserConfigured;
    }
    public String getIsConfigured(){
        return this.isConfigured;
    }

    //Setter
    public void setCode(String code){
        this.code = code;
    }
    public void setMessageContent(String messageContent){
        this.messageContent = messageContent;
    }
    public void setDefaultDays(String defaultDays){
        this.defaultDays = defaultDays;
    }
    public void setUserDefinedDays(String userDefinedDays){
        this.userDefinedDays = userDefinedDays;
    }
    public void setIsUserConfigured(String isUserConfigured){
        this.isUserConfigured = isUserConfigured;
    }
    public void setIsConfigured(String isConfigured){
        this.isConfigured = isConfigured;
    }
}
