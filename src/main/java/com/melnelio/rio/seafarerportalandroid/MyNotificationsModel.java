/*
 * Holds one notification. The constructor sets all seven fields, and the getters only return them,
 * so an instance never changes after creation. isRead returns the flag string rather than a
 * boolean, so callers compare it with "Y" or "N".
 */
package com.melnelio.rio.seafarerportalandroid;

/**
 * One row of the notification list (NotificationEntity). isRead is "Y" or "N"; msgType names the
 * page the notification opens.
 */
public class MyNotificationsModel {
    private String id;
    private String caption;
    private String message;
    private String duration;
    private String isRead;
    private String msgType;
    /**
     * The only numeric field; usable for ordering where duration is a display string.
     */
    private long timeStamp;

    public MyNotificationsModel(String id, String caption, String message, String duration, String isRead, String msgType, long timeStamp) {
        this.id = id;
        this.caption = caption;
        this.message = message;
        this.duration = duration;
        this.isRead = isRead;
        this.msgType = msgType;
        this.timeStamp = timeStamp;
    }

    public String getId() {
        return id;
    }

    public String getCaption() {
        return caption;
    }

    public String getMessage() {
        return message;
    }

    public String getDuration() {
        return duration;
    }

    public String isRead() {
        return isRead;
    }

    public String getMsgType() {
        return msgType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
