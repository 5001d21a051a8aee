package com.melnelio.rio.seafarerportalandroid;

/**
 * One master-data row (document type, QDMS folder, ...): its id, code and name, and the record type
 * it was stored under.
 */
public class MasterModel {
    private int Id;
    private String Code;
    private String Name;
    private String recType;

    public MasterModel(int id, String code, String name, String recType) {
        Id = id;
        Code = code;
        Name = name;
        this.recType = recType;
    }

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
