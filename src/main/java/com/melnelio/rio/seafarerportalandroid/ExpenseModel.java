/*
 * Holds one expense claim as strings and carries it between screens as a Parcelable.
 * ExpenseFragment builds each instance from a database row with the sixteen-argument constructor,
 * sets Place separately, and attaches it as an intent extra. Android rebuilds it through CREATOR,
 * which reads the parcel in the same order writeToParcel wrote it.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseModel implements Parcelable {
	
	/**
	 * Server id of the claim; the fragment's query leaves out rows where it is empty, and
	 * deleteExpense sends it as ExpId.
	 */
	private String Expense_Id;
	
	private String Category_ID;
	
	private String Category_Code;
	
	private String Category_Name;

	private String vesselId;

	private String vesselObjectId;

	private String Currency_ID;
	
	private String Currency;
	
	/**
	 * Amounts are kept as text exactly as read from the database; nothing in this class parses
	 * them.
	 */
	private String Amount;

	private String submittedAmount;
	
	/**
	 * Filled from the InsedentialDate column by the fragment.
	 */
	private String Date;

    private String reimbursedOn;
	
	private String Description;
	
	private String remarks;

	/**
	 * Set only through its setter; every constructor except the Parcel one leaves it null.
	 */
	private String FileName;
	
	/**
	 * Status code: the fragment filters on Y, N and R and allows deleting only N.
	 */
	private String Approved;
	
	private String EmpId;

	private String ApprovedAmount;

	/**
	 * Not a constructor argument; the fragment sets it with setPlace right after construction.
	 */
	private String Place;
	
	/**
	 * Leaves every field null.
	 */
	public ExpenseModel() {
	}
	
	/**
	 * Argument order differs from both the field order and the parcel order. Callers pass values
	 * positionally, so swapping two of these String arguments still compiles. FileName, EmpId and
	 * Place stay null.
	 */
	public ExpenseModel(String Expense_Id, String Description,
			String remarks, String Amount, String vesselId, String vesselObjectId, String Currency, String Currency_ID,
			String Category_ID,String Category_Code, String Category_Name,
			String Date,String reimbursedOn, String Approved, String submitted_Amount, String approvedAmmount ) {
		super();
		this.Expense_Id = Expense_Id;
		this.Description = Description;
		this.remarks = remarks;
		this.Amount = Amount;
		this.vesselId = vesselId;
		this.vesselObjectId = vesselObjectId;
		this.Currency = Currency;
		this.Currency_ID = Currency_ID;
		this.Category_ID = Category_ID;
		this.Category_Code = Category_Code;
		this.Category_Name = Category_Name;
		this.Date = Date;
		this.reimbursedOn=reimbursedOn;
		this.Approved = Approved;
		this.submittedAmount=submitted_Amount;
		this.ApprovedAmount=approvedAmmount;
	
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
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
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

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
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

	public String getApprovedAmount() {
		return ApprovedAmount;
	}

	public void setApprovedAmount(String approvedAmount) {
		ApprovedAmount = approvedAmount;
	}

	public String getPlace() {
		return Place;
	}

	public void setPlace(String place) {
		Place = place;
	}

	/**
	 * The reads must follow writeToParcel's order exactly: 18 strings. Inserting, removing or
	 * reordering a field on one side only shifts every later value into the wrong field. EmpId is
	 * not in the parcel, so it is null after unparcelling.
	 */
	public ExpenseModel(Parcel in) {

		Expense_Id=in.readString();
		Category_ID=in.readString();
		Category_Code=in.readString();
		Category_Name=in.readString();
		vesselId = in.readString();
		vesselObjectId = in.readString();
		Currency_ID=in.readString();
		Currency=in.readString();
		Amount=in.readString();
		submittedAmount =in.readString();
		Date=in.readString();
		reimbursedOn = in.readString();
		Description=in.readString();
		remarks=in.readString();
		FileName=in.readString();
		Approved=in.readString();
		ApprovedAmount=in.readString();
		Place=in.readString();

	}

//------------------------------------------
//Parcel Methods
//------------------------------------------

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null, and readString returns it as null, so unset fields
		// survive the round trip.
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
		dest.writeString(getRemarks());
		dest.writeString(getFileName());
		dest.writeString(getApproved());
		dest.writeString(getApprovedAmount());
		dest.writeString(getPlace());
	}

	/**
	 * Android finds this static CREATOR field by name to rebuild instances from a parcel, such as
	 * the EXPENSE_MODEL extra.
	 */
	public final static Parcelable.Creator<ExpenseModel> CREATOR=new Parcelable.Creator<ExpenseModel>(){

		@Override
		public ExpenseModel createFromParcel(Parcel source) {
			return new ExpenseModel(source);
		}

		@Override
		public ExpenseModel[] newArray(int size) {
			// Returns an array of null slots of the requested size.
			return new ExpenseModel[size];
		}
	};
}
