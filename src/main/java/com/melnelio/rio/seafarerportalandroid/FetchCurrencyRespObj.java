/*
 * Gson-mapped response carrying a default currency string from JSON key "defaultCurrency" and a
 * CommonEntity block, typed as AccruedWagesRespObj's nested class, under key "CommonEntity".
 */
package com.melnelio.rio.seafarerportalandroid;

import com.google.gson.annotations.SerializedName;

public class FetchCurrencyRespObj {

    @SerializedName("defaultCurrency")
    private String defCurrency;

    @SerializedName("CommonEntity")
    private AccruedWagesRespObj.CommonEntity commonEntity;

    public String getDefCurrency() {
        return defCurrency;
    }

    public void setDefCurrency(String defCurrency) {
        this.defCurrency = defCurrency;
    }

    public AccruedWagesRespObj.CommonEntity getCommonEntity() {
        return commonEntity;
    }

    public void setCommonEntity(AccruedWagesRespObj.CommonEntity commonEntity) {
        this.commonEntity = commonEntity;
    }
}
