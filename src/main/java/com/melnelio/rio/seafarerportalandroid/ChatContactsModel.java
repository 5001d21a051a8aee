/*
 * Holds one chat entry parsed from the server reply: a numeric id plus string fields for the name,
 * login, job title, the IsFpo flag and the unread count. ChatContactFragment sorts an entry into
 * its contacts list when IsFpo equals "Y", and into its users list otherwise.
 */
package com.melnelio.rio.seafarerportalandroid;

public class ChatContactsModel {

    private int id;
    private String Name;
    private String LoginName;
    private String JobTitle;

    private String IsFpo;
    /**
     * The unread count is stored as text, not as a number.
     */
    private String UnRead;


    public ChatContactsModel(int id, String name, String loginName, String jobTitle, String isFpo, String unRead) {
        this.id = id;
        Name = name;
        LoginName = loginName;
        JobTitle = jobTitle;

        IsFpo = isFpo;
        UnRead = unRead;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getIsFpo() {
        return IsFpo;
    }

    public void setIsFpo(String isFpo) {
        IsFpo = isFpo;
    }

    public String getUnRead() {
        return UnRead;
    }

    public void setUnRead(String unRead) {
        UnRead = unRead;
    }
}
