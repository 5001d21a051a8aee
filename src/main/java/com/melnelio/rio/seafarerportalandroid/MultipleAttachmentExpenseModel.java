/*
 * Carries one expense entry between components. It holds the description, amounts, currency,
 * category, vessel, dates, approval state, employee id and attached files, all as strings except
 * the file list. It implements Parcelable so it can travel in an Intent or Bundle. writeToParcel
 * writes the fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Getters and setters are plain field access with no validation, so
 * amounts and dates stay in whatever text the caller supplies.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

public class MultipleAttachmentExpenseModel  implements Parcelable{
    private String Expense_Id;
    private String Description;
    private String Amount;
    private String Currency;
    private String Currency_ID;
    private String Category_ID;
    private String Category_Code;
    private String Category_Name;
    private String Date;
    private String Approved;
    private String EmpId;
    /**
     * Neither value constructor sets this list. It stays null until setImageFiles is called or a
     * parcel supplies it.
     */
    private List<File> imageFiles;
    private String reimbursedOn;
    private String vesselId;
    private String vesselObjectId;
    private String submittedAmount;

    /**
     * Leaves every field null, so callers fill it through the setters.
     */
    public MultipleAttachmentExpenseModel(){

    }

    /**
     * The argument order differs from the field order: vesselId and vesselObjectId come after
     * Amount, Currency comes before Currency_ID, and submittedAmount is last. All fourteen
     * parameters are Strings, so swapping two compiles silently and stores values in the wrong
     * fields. EmpId and imageFiles stay null.
     */
    public MultipleAttachmentExpenseModel( String Expense_Id,
                                           String Description,
                                           String Amount,
                                           String vesselId,
                                           String vesselObjectId,
                                           String Currency,
                                           String Currency_ID,
                                           String Category_ID,
                                           String Category_Code,
                                           String Category_Name,
                                           String Date,
                                           String reimbursedOn,
                                           String Approved,
                                           String submittedAmount){
        this.Expense_Id = Expense_Id;
        this.Description = Description;
        this.Amount = Amount;
        this.vesselId = vesselId;
        this.vesselObjectId = vesselObjectId;
        this.Currency = Currency;
        this.Currency_ID = Currency_ID;
        this.Category_ID = Category_ID;
        this.Category_Code = Category_Code;
        this.Category_Name = Category_Name;
        this.Date = Date;
        this.reimbursedOn = reimbursedOn;
        this.Approved= Approved;
        this.submittedAmount = submittedAmount;
    }

    public String getExpense_Id() {
        return Expense_Id;
    }

    public void setExpense_Id(String expense_Id) {
        Expense_Id = expense_Id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getCurrency_ID() {
        return Currency_ID;
    }

    public void setCurrency_ID(String currency_ID) {
        Currency_ID = currency_ID;
    }

    public String getCategory_ID() {
        return Category_ID;
    }

    public void setCategory_ID(String category_ID) {
        Category_ID = category_ID;
    }

    public String getCategory_Code() {
        return Category_Code;
    }

    public void setCategory_Code(String category_Code) {
        Category_Code = category_Code;
    }

    public String getCategory_Name() {
        return Category_Name;
    }

    public void setCategory_Name(String category_Name) {
        Category_Name = category_Name;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getApproved() {
        return Approved;
    }

    public void setApproved(String approved) {
        Approved = approved;
    }

    public String getEmpId() {
        return EmpId;
    }

    public String getSubmittedAmount() {
        return submittedAmount;
    }

    public void setSubmittedAmount(String submittedAmount) {
        this.submittedAmount = submittedAmount;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    /**
     * Returns the stored list itself, and setImageFiles keeps the caller's reference, so a change
     * made through either side is visible to this object.
     */
    public List<File> getImageFiles() {
        return imageFiles;
    }

    public void setImageFiles(List<File> imageFiles) {
        this.imageFiles = imageFiles;
    }

    public String getReimbursedOn() {
        return reimbursedOn;
    }

    public void setReimbursedOn(String reimbursedOn) {
        this.reimbursedOn = reimbursedOn;
    }

    public String getVesselId() {
        return vesselId;
    }

    public void setVesselId(String vesselId) {
        this.vesselId = vesselId;
    }

    public String getVesselObjectId() {
        return vesselObjectId;
    }

    public void setVesselObjectId(String vesselObjectId) {
        this.vesselObjectId = vesselObjectId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved in one method must change at the same position in the other, or every later value
     * shifts into the wrong field. EmpId is neither written nor read, so a copy rebuilt from a
     * parcel has EmpId null.
     */
    public MultipleAttachmentExpenseModel(Parcel in) {
        this.Expense_Id = in.readString();
        this.Category_ID = in.readString();
        this.Category_Code = in.readString();
        this.Category_Name = in.readString();
        this.vesselId = in.readString();
        this.vesselObjectId = in.readString();
        this.Currency_ID = in.readString();
        this.Currency = in.readString();
        this.Amount = in.readString();
        this.submittedAmount = in.readString();
        this.Date = in.readString();
        this.reimbursedOn = in.readString();
        this.Description = in.readString();
        // Rebuilds the list that writeList stored, with the File entries coming back as
        // Serializable values. A list written as null reads back as null.
        this.imageFiles = in.readArrayList(null);
        this.Approved = in.readString();
    }
    /**
     * The platform looks up this static CREATOR to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<MultipleAttachmentExpenseModel> CREATOR = new Creator<MultipleAttachmentExpenseModel>() {
        @Override
        public MultipleAttachmentExpenseModel createFromParcel(Parcel in) {
            return new MultipleAttachmentExpenseModel(in);
        }
        @Override
        public MultipleAttachmentExpenseModel[] newArray(int size) {
            return new MultipleAttachmentExpenseModel[size];
        }
    };
    @Override
    public int describeContents() {
        // Zero, because nothing written here is a file descriptor.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getExpense_Id());
        dest.writeString(getCategory_ID());
        dest.writeString(getCategory_Code());
        dest.writeString(getCategory_Name());
        dest.writeString(getVesselId());
        dest.writeString(getVesselObjectId());
        dest.writeString(getCurrency_ID());
        dest.writeString(getCurrency());
        dest.writeString(getAmount());
        dest.writeString(getSubmittedAmount());
        dest.writeString(getDate());
        dest.writeString(getReimbursedOn());
        dest.writeString(getDescription());
        dest.writeList(getImageFiles());
        dest.writeString(getApproved());
    }
}
