/*
 * Holds one withdrawal request as seven strings: id, requested amount, remark to office, status
 * code and name, office remarks and request time. It implements Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because a Parcel is read back by position. CREATOR is the static hook the
 * framework uses to rebuild instances.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawalModel implements Parcelable {
    /**
     * Every value is stored exactly as given and none is parsed or checked, so any field may be
     * null.
     */
    private String id,requestedAmount,remarkToOffice,status,statusName,officeRemarks,requestedOn;

    public WithdrawalModel(String id,String requestedAmount,String remarkToOffice,String status,String statusName,String officeRemarks,String requestedOn){
        this.id = id;
        this.requestedAmount = requestedAmount;
        this.remarkToOffice = remarkToOffice;
        this.status = status;
        this.statusName = statusName;
        this.officeRemarks = officeRemarks;
        this.requestedOn = requestedOn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(String requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public String getRemarkToOffice() {
        return remarkToOffice;
    }

    public void setRemarkToOffice(String remarkToOffice) {
        this.remarkToOffice = remarkToOffice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getOfficeRemarks() {
        return officeRemarks;
    }

    public void setOfficeRemarks(String officeRemarks) {
        this.officeRemarks = officeRemarks;
    }

    public String getRequestedOn() {
        return requestedOn;
    }

    public void setRequestedOn(String requestedOn) {
        this.requestedOn = requestedOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The write order is id, amount, remark to office, status, status name, office remarks,
        // requested on. The Parcel constructor reads in that same order, so adding or moving a
        // field means changing both places.
        parcel.writeString(this.getId());
        parcel.writeString(this.getRequestedAmount());
        parcel.writeString(this.getRemarkToOffice());
        parcel.writeString(this.getStatus());
        parcel.writeString(this.getStatusName());
        parcel.writeString(this.getOfficeRemarks());
        parcel.writeString(this.getRequestedOn());

    }

    /**
     * Android finds this field by its name to recreate objects from a Parcel, and it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<WithdrawalModel> CREATOR = new Parcelable.Creator<WithdrawalModel>() {

        @Override
        public WithdrawalModel createFromParcel(Parcel source) {
            return new WithdrawalModel(source);
        }

        @Override
        public WithdrawalModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new WithdrawalModel[size];
        }
    };

    /**
     * Each readString consumes the next string written by writeToParcel, and a null that was
     * written comes back as null.
     */
    public WithdrawalModel(Parcel parcel) {
        this.id = parcel.readString();
        this.requestedAmount = parcel.readString();
        this.remarkToOffice = parcel.readString();
        this.status = parcel.readString();
        this.statusName = parcel.readString();
        this.officeRemarks = parcel.readString();
        this.requestedOn = parcel.readString();

    }
}
