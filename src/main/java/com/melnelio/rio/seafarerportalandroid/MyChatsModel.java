package com.melnelio.rio.seafarerportalandroid;

/**
 * One chat message as stored in chatEntity. isSelf is "Y" for a message sent from this app.
 */
public class MyChatsModel {
    private String chatId;
    private String userName;
    private String message;
    private String sendOn;
    private String isSelf;

    public MyChatsModel(String chatId, String userName, String message, String sendOn, String isSelf) {
        this.chatId = chatId;
        this.userName = userName;
        this.message = message;
        this.sendOn = sendOn;
        this.isSelf = isSelf;
    }

    public String getMessage() {
        return message;
    }

    public String getSendOn() {
        return sendOn;
    }

    public String isSelf() {
        return isSelf;
    }
}
