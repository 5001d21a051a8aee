package com.melnelio.rio.seafarerportalandroid;

/**
 * There is no constructor. Fields stay 0 and null until the setters are called.
 */
public class RelationModel {
    private int Id;
    private String Code;
    private String Name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
