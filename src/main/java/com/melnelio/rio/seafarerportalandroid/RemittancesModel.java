/*
 * Holds one remittance or allotment record as plain strings and ints. It has separate constructors
 * for the allotment edit form, the monthly status row and the short remittance summary, and each
 * fills only its own fields. Most setters also raise a dirty flag, so callers can tell whether a
 * record changed after it was built; constructors assign fields directly and leave the flag false.
 * Parcelable support lets a record travel between Android components. writeToParcel and the Parcel
 * constructor handle the same seventeen values in the same order, and any field outside that set
 * arrives as null, 0 or false.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class RemittancesModel implements Parcelable{
    /**
     * Every amount, date, identifier and status is kept as text exactly as supplied, with no
     * parsing or validation, so any field the chosen constructor did not set is null.
     */
    private String Month,Currency,Amount,Beneficiary,Date,PaymentStatus,RequestConfirmedStatus,RequestConfirmedOn,
            ApprovalStatus,ApprovalOn, BankName,CurrencyId,AccountNo,Period,AllotmentType,isArchive,SendersBankAccountId;
    private String Status,Year,operation,FromDate,ToDate,IsEditable,Code,transactionDate;
    /**
     * These default to 0 when the chosen constructor does not set them; for example, AllotmentId
     * stays 0 on an object built by the edit-form constructor.
     */
    private int id,AllotmentId,bankAccountId;
    /**
     * Set to true by most setters and cleared only through setDirty(false); it is not parcelled,
     * so an unparcelled copy always starts with it false.
     */
    private boolean IsDirty =false;
    /**
     * Only this constructor and the edit-form one give IsEditable a value; the other two leave it
     * null.
     */
    public RemittancesModel()
    {
        IsEditable="Y";
    }

    /**
     * Fills the fields an allotment edit form works with; Currency, Month, Year and every status
     * field stay null.
     */
    public RemittancesModel(int id,String Beneficiary, String BankName, int bankAccountId, String CurrencyId, String Code, String AccountNo, String Amount, String Period,String FromDate, String ToDate, String AllotmentType,String IsEditable) {
        this.id = id;
        this.Beneficiary = Beneficiary;
        this.BankName = BankName;
        this.Code = Code;
        this.bankAccountId = bankAccountId;
        this.CurrencyId = CurrencyId;
        this.AccountNo = AccountNo;
        this.Amount = Amount;
        this.Period = Period;
        this.FromDate = FromDate;
        this.ToDate = ToDate;
        this.AllotmentType = AllotmentType;
        this.IsEditable = IsEditable;
    }

    /**
     * Per-month status row keyed by AllotmentId; transactionDate is the only one of these values
     * that is written to a parcel.
     */
    public RemittancesModel(int AllotmentId, String Status, String Month, String Year, String transactionDate) {
        this.AllotmentId = AllotmentId;
        this.Status = Status;
        this.Month = Month;
        this.Year = Year;
        this.transactionDate = transactionDate;
    }

    /**
     * Summary-row constructor; Month and Date are set here but are not parcelled, so they do not
     * survive being passed through an Intent.
     */
    public RemittancesModel(String month, String amount, String beneficiary, String date, String currency) {
        Month = month;
        Amount = amount;
        Beneficiary = beneficiary;
        Date = date;
        Currency = currency;
    }
    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later value into the wrong field. This constructor
     * does not call the no-argument one, so IsEditable comes only from the parcel.
     */
    public RemittancesModel(Parcel parcel) {
        id = parcel.readInt();
        Beneficiary = parcel.readString();
        Amount= parcel.readString();
        Currency=parcel.readString();
        CurrencyId=parcel.readString();
        Period=parcel.readString();
        AllotmentType=parcel.readString();
        BankName=parcel.readString();
        AccountNo=parcel.readString();
        FromDate=parcel.readString();
        ToDate=parcel.readString();
        operation=parcel.readString();
        bankAccountId=parcel.readInt();
        IsEditable=parcel.readString();
        SendersBankAccountId=parcel.readString();
        Code=parcel.readString();
        transactionDate=parcel.readString();
    }
    public String getIsArchive() {
        return isArchive;
    }

    /**
     * Like setOperation, setIsEditable, setSendersBankAccountId and setTransactionDate, this
     * setter leaves the dirty flag unchanged.
     */
    public void setIsArchive(String isArchive) {
        this.isArchive = isArchive;
    }
    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
        IsDirty=true;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
        IsDirty=true;
    }

    public String getBeneficiary() {
        return Beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        Beneficiary = beneficiary;
        IsDirty=true;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
        IsDirty=true;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
        IsDirty=true;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
        IsDirty=true;
    }

    public String getRequestConfirmedStatus() {
        return RequestConfirmedStatus;
    }

    public void setRequestConfirmedStatus(String requestConfirmedStatus) {
        RequestConfirmedStatus = requestConfirmedStatus;
        IsDirty=true;
    }

    public String getRequestConfirmedOn() {
        return RequestConfirmedOn;
    }

    public void setRequestConfirmedOn(String requestConfirmedOn) {
        RequestConfirmedOn = requestConfirmedOn;
        IsDirty=true;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        ApprovalStatus = approvalStatus;
        IsDirty=true;
    }

    public String getApprovalOn() {
        return ApprovalOn;
    }

    public void setApprovalOn(String approvalOn) {
        ApprovalOn = approvalOn;
        IsDirty=true;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
        IsDirty=true;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
        IsDirty=true;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
        IsDirty=true;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
        IsDirty=true;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
        IsDirty=true;
    }

    public String getAllotmentType() {
        return AllotmentType;
    }

    public void setAllotmentType(String allotmentType) {
        AllotmentType = allotmentType;
        IsDirty=true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        IsDirty=true;
    }

    public int getAllotmentId() {
        return AllotmentId;
    }

    public void setAllotmentId(int allotmentId) {
        AllotmentId = allotmentId;
        IsDirty=true;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
        IsDirty=true;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
        IsDirty=true;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
        IsDirty=true;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
        IsDirty=true;
    }

    public int getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(int bankAccountId) {
        this.bankAccountId = bankAccountId;
        IsDirty=true;
    }

    /**
     * True once any flag-raising setter has run since construction or since the last
     * setDirty(false).
     */
    public boolean isDirty() {
        return IsDirty;
    }

    /**
     * Lets a caller clear the flag, for example after the record is saved, or force it on.
     */
    public void setDirty(boolean dirty) {
        this.IsDirty = dirty;
    }

    public String getIsEditable() {
        return IsEditable;
    }

    public void setIsEditable(String IsEditable) {
        this.IsEditable = IsEditable;
    }
    public String getSendersBankAccountId() {
        return SendersBankAccountId;
    }

    public void setSendersBankAccountId(String sendersBankAccountId) {
        SendersBankAccountId = sendersBankAccountId;
    }
    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
    /**
     * Android uses this to rebuild records from a Parcel; newArray only allocates, so every slot
     * starts null.
     */
    public static final Creator<RemittancesModel> CREATOR = new Creator<RemittancesModel>() {
        @Override
        public RemittancesModel createFromParcel(Parcel in) {
            return new RemittancesModel(in);
        }
        @Override
        public RemittancesModel[] newArray(int size) {
            return new RemittancesModel[size];
        }
    };
    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getBeneficiary());
        dest.writeString(getAmount());
        dest.writeString(getCurrency());
        dest.writeString(getCurrencyId());
        dest.writeString(getPeriod());
        dest.writeString(getAllotmentType());
        dest.writeString(getBankName());
        dest.writeString(getAccountNo());
        dest.writeString(getFromDate());
        dest.writeString(getToDate());
        dest.writeString(getOperation());
        dest.writeInt(getBankAccountId());
        dest.writeString(getIsEditable());
        dest.writeString(getSendersBankAccountId());
        dest.writeString(getCode());
        dest.writeString(getTransactionDate());
    }
}
