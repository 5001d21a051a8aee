/*
 * Holds one beneficiary's bank-account and payment details as mutable String fields and passes
 * them between Android components as a Parcelable. Callers build it with whichever overloaded
 * constructor matches the values they have, then read and change fields through getters and
 * setters. Many setters also raise IsDirty, so the caller can tell an edited object from a freshly
 * built one. writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * is how the platform reaches that constructor. Only fields in that pair survive a trip through a
 * Parcel.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

public class BeneficiaryModel implements Parcelable{
    private String Id;
    private String BenificiaryName;
    private String  BenificiaryId,AccountNo,Iban,CurrencyId,BankBranchMfId,CompanyBankId,SendersBankAccountId,IsPrimary,
            Approved,BankId, BankName, BranchId, BranchName, CountryId, CountryName, City, Code,intermediaryBankName,intermediaryBankId,
            intermediaryBranchId,intermediaryBranchName,intermediaryAccNo,intermediarySwiftCode,cardName,remarks;
    private String RelationName, Dob, Status, Name;
    private String SwiftCode, IfscCode, SortCode, Address, Active,relationId, ABA_NO,intermediaryBankCountryId,intermediaryBankCountryName;
    /**
     * IsDirty starts false and no constructor sets it, so every new object starts clean, including
     * one rebuilt from a Parcel. It becomes true only through a setter that assigns it or through
     * setDirty.
     */
    private boolean IsDirty = false;
    /**
     * SelfAccount and SELF_ACCOUNT are separate fields. SelfAccount is written by the 25-argument
     * constructor and setSelfAccount. SELF_ACCOUNT is written by the 30- and 39-argument
     * constructors, setSELF_ACCOUNT and the Parcel. Reading one never shows a value written to the
     * other.
     */
    private String SelfAccount,Currency,operation, Amount,Date,FromDate,ToDate,AllotmentType,ZIP_CODE,accountType,CARD_NO,VERIFIED_BY_IBAN,SELF_ACCOUNT;
    /**
     * ParentId is not written to the Parcel, so a copy rebuilt through CREATOR reads 0 here.
     */
    private int ParentId;
    /**
     * The only int in the Parcel stream, at position 29 of 43. A constructor that does not take it
     * leaves it at 0.
     */
    private int accountTypeId;
    private String RelationId;

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling, so it
     * must keep that name. createFromParcel hands the Parcel to the Parcel constructor, and
     * newArray returns an array of the requested size holding nulls.
     */
    public static final Creator<BeneficiaryModel> CREATOR = new Creator<BeneficiaryModel>() {
        @Override
        public BeneficiaryModel createFromParcel(Parcel in) {
            return new BeneficiaryModel(in);
        }

        @Override
        public BeneficiaryModel[] newArray(int size) {
            return new BeneficiaryModel[size];
        }
    };

    public String getIntermediaryBankCountryName() {
        return intermediaryBankCountryName;
    }

    public void setIntermediaryBankCountryName(String intermediaryBankCountryName) {
        this.intermediaryBankCountryName = intermediaryBankCountryName;
    }

    public String getIntermediaryBankCountryId() {
        return intermediaryBankCountryId;
    }

    public void setIntermediaryBankCountryId(String intermediaryBankCountryId) {
        this.intermediaryBankCountryId = intermediaryBankCountryId;
    }

    public String getBenificiaryName() {
        return BenificiaryName;
    }

    public BeneficiaryModel() {
    }

    /**
     * Reads 43 values in exactly the order writeToParcel writes them: 42 strings plus
     * accountTypeId as an int in 29th place. Parcel reads are positional, so a change here without
     * the same change in writeToParcel shifts every later value. For example, removing the CARD_NO
     * read would put the card number into Address and each following field one slot off. Fields
     * not read here stay null or 0 in the copy, among them Active, CompanyBankId, BankBranchMfId,
     * SelfAccount, Status, Date and ParentId.
     */
    public BeneficiaryModel(Parcel in) {
        this.Id = in.readString();
        this.BenificiaryName = in.readString();
        this.BankId = in.readString();
        this.BranchId = in.readString();
        this.CountryId = in.readString();
        this.CurrencyId = in.readString();
        this.Currency = in.readString();
        this.AccountNo = in.readString();
        this.Iban = in.readString();
        this.IfscCode = in.readString();
        this.SwiftCode = in.readString();
        this.SortCode = in.readString();
        this.BankName = in.readString();
        this.BranchName = in.readString();
        this.City = in.readString();
        this.CountryName = in.readString();
        this.operation = in.readString();
        this.Amount = in.readString();
        this.FromDate = in.readString();
        this.ToDate = in.readString();
        this.AllotmentType = in.readString();
        this.BenificiaryId = in.readString();
        this.IsPrimary = in.readString();
        this.SendersBankAccountId = in.readString();
        this.ABA_NO = in.readString();
        this.CARD_NO = in.readString();
        this.Address = in.readString();
        this.ZIP_CODE = in.readString();
        // Must stay readInt to match the writeInt at the same position in writeToParcel. Every
        // other slot is a string.
        this.accountTypeId = in.readInt();
        this.RelationId = in.readString();
        this.SELF_ACCOUNT = in.readString();
        this.VERIFIED_BY_IBAN = in.readString();
        this.intermediaryBankName = in.readString();
        this.intermediaryBankId = in.readString();
        this.intermediaryBranchId = in.readString();
        this.intermediaryBranchName = in.readString();
        this.intermediaryAccNo = in.readString();
        this.intermediarySwiftCode = in.readString();
        this.cardName = in.readString();
        this.remarks = in.readString();
        this.Approved = in.readString();
        this.intermediaryBankCountryId = in.readString();
        this.intermediaryBankCountryName = in.readString();
    }

    /**
     * Fills only Id and BenificiaryName. Every other String stays null, and accountTypeId and
     * ParentId stay 0.
     */
    public BeneficiaryModel(String Id, String BenificiaryName)
    {
        this.Id = Id;
        this.BenificiaryName = BenificiaryName;
    }

    /**
     * Carries only bank, branch, routing codes and location, leaving Id and the beneficiary fields
     * null. The parameter order here is SwiftCode, SortCode, IfscCode with no ABA_NO. The larger
     * constructors put ABA_NO between SwiftCode and SortCode, so positional callers must follow
     * this signature and not copy one from a sibling.
     */
    public BeneficiaryModel(String BankId, String BankName, String BranchId, String BranchName, String SwiftCode,
                            String SortCode, String IfscCode, String CountryId, String CountryName, String City)
    {
        this.BankId = BankId;
        this.BankName = BankName;
        this.BranchId = BranchId;
        this.BranchName = BranchName;
        this.SwiftCode = SwiftCode;
        this.SortCode = SortCode;
        this.IfscCode = IfscCode;
        this.CountryId = CountryId;
        this.CountryName = CountryName;
        this.City = City;
    }

    /**
     * The relationId parameter is stored in RelationId, the field that getRelationId,
     * getrelationId and the Parcel use. Currency, SelfAccount, cardName, remarks and every
     * intermediary field are left null.
     */
    public BeneficiaryModel(String Id, String BenificiaryName,String BenificiaryId, String AccountNo, String Iban, String CurrencyId,
                            String BankBranchMfId, String CompanyBankId, String SendersBankAccountId,String IsPrimary,
                            String Approved, String BankId, String BankName, String BranchId, String BranchName,
                             String SwiftCode, String ABA_NO,String SortCode,
                             String IfscCode,  String CountryId, String CountryName, String City, String Address,
                             String Active,int accountTypeId,String relationId,String CARD_NO,
                            String ZIP_CODE,String VERIFIED_BY_IBAN, String SELF_ACCOUNT )
    {
        this.Id = Id;
        this.BenificiaryName = BenificiaryName;
        this.BankName = BankName;
        this.AccountNo = AccountNo;
        this.BenificiaryId = BenificiaryId;
        this.Iban = Iban;
        this.CurrencyId = CurrencyId;
        this.BankBranchMfId = BankBranchMfId;
        this.CompanyBankId = CompanyBankId;
        this.SendersBankAccountId = SendersBankAccountId;
        this.IsPrimary = IsPrimary;
        this.Approved = Approved;
        this.BankId = BankId;
        this.BranchId = BranchId;
        this.BranchName = BranchName;
        this.SwiftCode = SwiftCode;
        this.ABA_NO = ABA_NO;
        this.SortCode = SortCode;
        this.IfscCode = IfscCode;
        this.CountryId = CountryId;
        this.CountryName = CountryName;
        this.City = City;
        this.Address = Address;
        this.Active = Active;
        this.accountTypeId = accountTypeId;
        this.RelationId=relationId;
        this.CARD_NO = CARD_NO;
        this.ZIP_CODE = ZIP_CODE;
        this.VERIFIED_BY_IBAN = VERIFIED_BY_IBAN;
        this.SELF_ACCOUNT = SELF_ACCOUNT;
    }
    /**
     * Takes the same first 27 parameters as the 30-argument form. It then inserts cardName and
     * remarks before ZIP_CODE, and appends the intermediary account, bank, branch and country
     * values after SELF_ACCOUNT. intermediarySwiftCode is not a parameter, so it stays null unless
     * set separately.
     */
    public BeneficiaryModel(String Id, String BenificiaryName,String BenificiaryId, String AccountNo, String Iban, String CurrencyId,
                            String BankBranchMfId, String CompanyBankId, String SendersBankAccountId,String IsPrimary,
                            String Approved, String BankId, String BankName, String BranchId, String BranchName,
                            String SwiftCode, String ABA_NO,String SortCode,
                            String IfscCode,  String CountryId, String CountryName, String City, String Address,
                            String Active,int accountTypeId,String relationId,String CARD_NO,
                            String cardName,String remarks, String ZIP_CODE,String VERIFIED_BY_IBAN, String SELF_ACCOUNT,
                            String intermediaryAccNo,String intermediaryBankId,String intermediaryBankName,String intermediaryBranchId,
                            String intermediaryBranchName,String intermediaryBankCountryId,String intermediaryBankCountryName )
    {
        this.Id = Id;
        this.BenificiaryName = BenificiaryName;
        this.BankName = BankName;
        this.AccountNo = AccountNo;
        this.BenificiaryId = BenificiaryId;
        this.Iban = Iban;
        this.CurrencyId = CurrencyId;
        this.BankBranchMfId = BankBranchMfId;
        this.CompanyBankId = CompanyBankId;
        this.SendersBankAccountId = SendersBankAccountId;
        this.IsPrimary = IsPrimary;
        this.Approved = Approved;
        this.BankId = BankId;
        this.BranchId = BranchId;
        this.BranchName = BranchName;
        this.SwiftCode = SwiftCode;
        this.ABA_NO = ABA_NO;
        this.SortCode = SortCode;
        this.IfscCode = IfscCode;
        this.CountryId = CountryId;
        this.CountryName = CountryName;
        this.City = City;
        this.Address = Address;
        this.Active = Active;
        this.accountTypeId = accountTypeId;
        this.RelationId=relationId;
        this.CARD_NO = CARD_NO;
        this.cardName = cardName;
        this.remarks = remarks;
        this.ZIP_CODE = ZIP_CODE;
        this.VERIFIED_BY_IBAN = VERIFIED_BY_IBAN;
        this.SELF_ACCOUNT = SELF_ACCOUNT;
        this.intermediaryAccNo =intermediaryAccNo;
        this.intermediaryBankId =intermediaryBankId;
        this.intermediaryBankName =intermediaryBankName;
        this.intermediaryBranchId =intermediaryBranchId;
        this.intermediaryBranchName =intermediaryBranchName;
        this.intermediaryBankCountryId=intermediaryBankCountryId;
        this.intermediaryBankCountryName=intermediaryBankCountryName;
    }
    /**
     * The tenth argument fills SelfAccount, where the other full constructors take IsPrimary in
     * that slot, and the last argument fills Currency. IsPrimary, accountTypeId, RelationId,
     * CARD_NO, ZIP_CODE, VERIFIED_BY_IBAN, SELF_ACCOUNT and the intermediary fields are not set,
     * so they stay null or 0. SelfAccount is also not written to a Parcel.
     */
    public BeneficiaryModel(String Id, String BenificiaryName,String BenificiaryId, String AccountNo, String Iban, String CurrencyId,
                            String BankBranchMfId, String CompanyBankId, String SendersBankAccountId,String SelfAccount,
                            String Approved, String BankId, String BankName, String BranchId, String BranchName,
                            String SwiftCode, String ABA_NO,String SortCode,
                            String IfscCode,  String CountryId, String CountryName, String City, String Address,
                            String Active,String Currency)
    {
        this.Id = Id;
        this.BenificiaryName = BenificiaryName;
        this.BankName = BankName;
        this.AccountNo = AccountNo;
        this.BenificiaryId = BenificiaryId;
        this.Iban = Iban;
        this.CurrencyId = CurrencyId;
        this.BankBranchMfId = BankBranchMfId;
        this.CompanyBankId = CompanyBankId;
        this.SendersBankAccountId = SendersBankAccountId;
        this.SelfAccount = SelfAccount;
        this.Approved = Approved;
        this.BankId = BankId;
        this.BranchId = BranchId;
        this.BranchName = BranchName;
        this.SwiftCode = SwiftCode;
        this.ABA_NO = ABA_NO;
        this.SortCode = SortCode;
        this.IfscCode = IfscCode;
        this.CountryId = CountryId;
        this.CountryName = CountryName;
        this.City = City;
        this.Address = Address;
        this.Active = Active;
        this.Currency = Currency;

    }

    /**
     * The setters from here through setAllotmentType assign and then raise IsDirty. The
     * intermediary-country setters above and every setter from setZipCode onward assign without
     * touching IsDirty, so changes made through them leave isDirty unchanged.
     */
    public void setBenificiaryName(String benificiaryName) {
        BenificiaryName = benificiaryName;
        IsDirty = true;
    }


    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
        IsDirty = true;
    }

    public String getRelationId() { return RelationId;
    }

    public void setRelationId(String relationId) { this.RelationId = relationId;
        IsDirty = true;
    }


    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
        IsDirty = true;
    }

    public String getDob() {
        return Dob;
    }

    public void setDob(String dob) {
        Dob = dob;
        IsDirty = true;
    }
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
        IsDirty = true;
    }


    public String getBenificiaryId() {
        return BenificiaryId;
    }

    public void setBenificiaryId(String benificiaryId) {
        BenificiaryId = benificiaryId;
        IsDirty = true;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
        IsDirty = true;
    }

    public String getIban() {
        return Iban;
    }

    public void setIban(String iban) {
        Iban = iban;
        IsDirty = true;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
        IsDirty = true;
    }

    /**
     * There is no getter for BankBranchMfId and the Parcel does not carry it, so this value is
     * readable only inside the class.
     */
    public void setBankBranchMfId(String bankBranchMfId) {
        BankBranchMfId = bankBranchMfId;
        IsDirty = true;
    }

    public String getCompanyBankId() {
        return CompanyBankId;
    }

    public void setCompanyBankId(String companyBankId) {
        CompanyBankId = companyBankId;
        IsDirty = true;
    }

    public String getSelfAccount() {
        return SelfAccount;
    }

    public void setSelfAccount(String selfAccount) {
        SelfAccount = selfAccount;
        IsDirty = true;
    }

    public String getApproved() {
        return Approved ;
    }

    public void setApproved(String approved) {
        Approved = approved;
        IsDirty = true;
    }

    public String getBankId() {
        return BankId ;
    }

    public void setBankId(String bankId) {
        BankId = bankId;
        IsDirty = true;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
        IsDirty = true;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
        IsDirty = true;
    }

    public String getBranchName(){return BranchName;}

    public void setBranchName(String branchName) {
        BranchName = branchName;
        IsDirty = true;
    }

    public String getSwiftCode() {
        return SwiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        SwiftCode = swiftCode;
        IsDirty = true;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Status is assigned only by this setter; no constructor or Parcel slot fills it.
     */
    public void setStatus(String status) {
        Status = status;
        IsDirty = true;
    }
    

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
        IsDirty = true;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
        IsDirty = true;
    }


    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
        IsDirty = true;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
        IsDirty = true;
    }

    public String getCountryId() {
        return CountryId ;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
        IsDirty = true;
    }


    public String getIfscCode() {
        return IfscCode;
    }

    public void setIfscCode(String ifscCode) {
        IfscCode = ifscCode;
        IsDirty = true;
    }

    public String getSortCode() {
        return SortCode;
    }

    public void setSortCode(String sortCode) {
        SortCode = sortCode;
        IsDirty = true;
    }

    /**
     * The AbaNo accessors read and write the ABA_NO field, which the Parcel carries as its 25th
     * value.
     */
    public String getAbaNo() {
        return ABA_NO;
    }

    public void setAbaNo(String abaNo) {
        ABA_NO = abaNo;
        IsDirty = true;
    }


    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
        IsDirty = true;
    }

    /**
     * Date is a field of its own, separate from FromDate and ToDate, and unlike those two it is
     * not parcelled.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
        IsDirty = true;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
        IsDirty = true;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
        IsDirty = true;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
        IsDirty = true;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
        IsDirty = true;
    }

    public String getAllotmentType() {
        return AllotmentType;
    }

    public void setAllotmentType(String allotmentType) {
        AllotmentType = allotmentType;
        IsDirty = true;
    }


    public String getZipCode() {
        return ZIP_CODE;
    }

    public void setZipCode(String zipCode) {
        ZIP_CODE = zipCode;
    }
    /**
     * accountType is a String held apart from the int accountTypeId. No constructor sets it, and
     * only accountTypeId travels in the Parcel.
     */
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getAccountTypeId() {
        return accountTypeId;
    }

    public void setAccountTypeId(int accountTypeId) {
        this.accountTypeId = accountTypeId;
    }
    /**
     * Reports whether a flagging setter has run since construction or since the last
     * setDirty(false).
     */
    public boolean isDirty() {
        return IsDirty;
    }

    public void setDirty(boolean dirty) {
        IsDirty = dirty;
    }

    public String getIsPrimary() {
        return IsPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        IsPrimary = isPrimary;
    }

    public String getSendersBankAccountId() {
        return SendersBankAccountId;
    }

    public void setSendersBankAccountId(String sendersBankAccountId) {
        SendersBankAccountId = sendersBankAccountId;
    }
    public String getCardNumber() {
        return CARD_NO;
    }

    public void setCardNumber(String cardNumber) {
        CARD_NO = cardNumber;
    }
    public String getVerifiedByIban() {
        return VERIFIED_BY_IBAN;
    }

    public void setVerifiedByIban(String verifiedByIban) {
        VERIFIED_BY_IBAN = verifiedByIban;
    }
    /**
     * Reads SELF_ACCOUNT, the field the Parcel carries, not SelfAccount.
     */
    public String getSELF_ACCOUNT() { return SELF_ACCOUNT; }

    public void setSELF_ACCOUNT(String SELF_ACCOUNT) {
        this.SELF_ACCOUNT = SELF_ACCOUNT;
    }

    /**
     * Reads RelationId, the same field as getRelationId, which the constructors and setRelationId
     * write.
     */
    public String getrelationId() { return RelationId; }

    public String getIntermediaryBankName() {
        return intermediaryBankName;
    }

    public void setIntermediaryBankName(String intermediaryBankName) {
        this.intermediaryBankName = intermediaryBankName;
    }
    public String getIntermediaryAccNo() {
        return intermediaryAccNo;
    }

    public void setIntermediaryAccNo(String intermediaryAccNo) {
        this.intermediaryAccNo = intermediaryAccNo;
    }
    public String getIntermediarySwiftCode() {
        return intermediarySwiftCode;
    }

    /**
     * Apart from the Parcel, this setter is the only way intermediarySwiftCode gets a value, since
     * no constructor takes it.
     */
    public void setIntermediarySwiftCode(String intermediarySwiftCode) {
        this.intermediarySwiftCode = intermediarySwiftCode;
    }
    public String getIntermediaryBankId() {
        return intermediaryBankId;
    }

    public void setIntermediaryBankId(String intermediaryBankId) {
        this.intermediaryBankId = intermediaryBankId;
    }
    public String getIntermediaryBranchId() {
        return intermediaryBranchId;
    }

    public void setIntermediaryBranchId(String intermediaryBranchId) {
        this.intermediaryBranchId = intermediaryBranchId;
    }
    public String getIntermediaryBranchName() {
        return intermediaryBranchName;
    }

    public void setIntermediaryBranchName(String intermediaryBranchName) {
        this.intermediaryBranchName = intermediaryBranchName;
    }
    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Writes 43 values through the getters, in the order the Parcel constructor reads them back
     * one for one; the flags argument i is not used. writeString accepts null, and readString then
     * returns null, so unset fields round-trip as null. A new field must go at the same position
     * in both methods. IsDirty, ParentId and any other field not written here come back at their
     * defaults.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getId());
        parcel.writeString(getBenificiaryName());
        parcel.writeString(getBankId());
        parcel.writeString(getBranchId());
        parcel.writeString(getCountryId());
        parcel.writeString(getCurrencyId());
        parcel.writeString(getCurrency());
        parcel.writeString(getAccountNo());
        parcel.writeString(getIban());
        parcel.writeString(getIfscCode());
        parcel.writeString(getSwiftCode());
        parcel.writeString(getSortCode());
        parcel.writeString(getBankName());
        parcel.writeString(getBranchName());
        parcel.writeString(getCity());
        parcel.writeString(getCountryName());
        parcel.writeString(getOperation());
        parcel.writeString(getAmount());
        parcel.writeString(getFromDate());
        parcel.writeString(getToDate());
        parcel.writeString(getAllotmentType());
        parcel.writeString(getBenificiaryId());
        parcel.writeString(getIsPrimary());
        parcel.writeString(getSendersBankAccountId());
        parcel.writeString(getAbaNo());
        parcel.writeString(getCardNumber());
        parcel.writeString(getAddress());
        parcel.writeString(getZipCode());
        // Must stay writeInt so it pairs with readInt at the same position when the Parcel is
        // read.
        parcel.writeInt(getAccountTypeId());
        parcel.writeString(getRelationId());
        parcel.writeString(getSELF_ACCOUNT());
        parcel.writeString(getVerifiedByIban());

        // The intermediary values go in this order: bank name, bank id, branch id, branch name,
        // account number, SWIFT code. That order differs from the 39-argument constructor's
        // parameter list, so match it against the Parcel constructor, not a constructor signature.
        parcel.writeString(getIntermediaryBankName());
        parcel.writeString(getIntermediaryBankId());
        parcel.writeString(getIntermediaryBranchId());
        parcel.writeString(getIntermediaryBranchName());
        parcel.writeString(getIntermediaryAccNo());
        parcel.writeString(getIntermediarySwiftCode());
        parcel.writeString(getCardName());
        parcel.writeString(getRemarks());
        parcel.writeString(getApproved());
        parcel.writeString(getIntermediaryBankCountryId());
        parcel.writeString(getIntermediaryBankCountryName());
    }
    /**
     * Returns 0 because only strings and one int are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        return false;
    }



}
