package com.melnelio.rio.seafarerportalandroid;

/**
 * One row of Master/FetchAdminStructureList: which bank detail (CARD, IFSC, SORC, IBAN) a country
 * code asks for.
 */
public class AdminStructure {
    private String id;
    private String code;
    private String value;
    private String recordType;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
