/*
 * Carries one profile as plain strings, with no validation or parsing. It covers identity and
 * contact fields, local and permanent addresses, phone numbers with their codes, three image URLs
 * and seniority data. Values arrive through one of four constructors or through the setters, and
 * any field left unset stays null. Each constructor fills a different subset, so which getters
 * return data depends on how the object was built.
 */
package com.melnelio.rio.seafarerportalandroid;

public class MyProfileModel {
    /**
     * Every value, ids and pins included, is kept as text, so a pin such as "400001" keeps any
     * leading zeros and is never checked for format.
     */
    private String
            LocalStateName,
            LocalStateCode,


    FirstName,
            MiddleName,
            SurName,

    LocalAdd1, LocalAdd2, LocalAdd3, LocalAdd4,
            PermAdd1, PermAdd2, PermAdd3,

    LocalCity, PermStateName,
            LocalPin,
            LocalCountryName, Phone2, Phone1, LocalMobileCode, LocalMobile,
            Phone1Code, Phone2Code,

    LocalCountryId,Sex, MaritalStatusId,

            seniorityLabel, seniorityDate;

    /**
     * These three URLs are filled only by the twelve-argument constructor or by their own setters.
     */
    private String Azure_Url,Round_Url,Blur_Url;

    /**
     * Name is stored apart from FirstName, MiddleName and SurName; setting the parts never changes
     * Name, and setting Name never changes the parts.
     */
    private String
            Id,Code,Name,Rank,Email,Phone,Address,City,Country,AirportId,DomAirportId,BirthPlace,Dob;



    /**
     * Leaves every field null; callers fill in what they need through the setters.
     */
    public MyProfileModel() {


    }

    /**
     * The id is stored as given, with no check that it is numeric or non-empty.
     */
    public void setId(String Id) {
        this.Id = Id;

    }

    public String getId() {
        return this.Id;

    }



    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return this.Code;
    }



    public void setName(String Name) {
        this.Name = Name;

    }

    public String getName() {
        return this.Name;

    }

    public void setRank(String Rank) {
        this.Rank = Rank;
    }

    public String getRank() {
        return this.Rank;
    }



    public void setEmail(String Email) {
        this.Email = Email;

    }

    public String getEmail() {
        return this.Email;

    }

    /**
     * Phone is independent of Phone1, Phone2 and LocalMobile; each of these is read and written
     * only through its own accessor.
     */
    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return this.Phone;
    }



    /**
     * Address is a single field, separate from LocalAdd1 to LocalAdd4 and PermAdd1 to PermAdd3,
     * and no accessor combines them.
     */
    public void setAddress(String Address) {
        this.Address = Address;

    }

    public String getAddress() {
        return this.Address;

    }
    public void setCity(String City) {
        this.City = City;
    }

    public String getCity() {
        return this.City;
    }



    public void setCountry(String Country) {
        this.Country = Country;

    }

    public String getCountry() {
        return this.Country;

    }

    /**
     * Sets the nine basic fields and the three image URLs; the address lines, phone codes,
     * seniority values and name parts remain null.
     */
    public MyProfileModel(String id,String code,String name,String rank,String email,String phone,String address,String city,String country,String azure_Url,String round_Url,String blur_Url){
        Id=id;
        Code=code;
        Name=name;
        Rank=rank;
        Email=email;
        Phone=phone;
        Address=address;
        City=city;
        Country=country;
        Azure_Url=azure_Url;
        Round_Url=round_Url;
        Blur_Url=blur_Url;
    }

    /** Only id and name are kept; code is ignored. */
    public MyProfileModel(String id,String code,String name){
        Id=id;
        // Rank, Email, the image URLs and every field other than these two remain null.
        Name=name;
    }

    public void setAzure_Url(String Azure_Url) {
        this.Azure_Url = Azure_Url;
    }

    public String getAzure_Url() {
        return this.Azure_Url;
    }


    /**
     * Arguments are positional strings, and their order differs from the field order: PermAdd1 to
     * PermAdd3 and PermStateName come before Address, City and Country, and seniorityDate comes
     * before seniorityLabel. Swapped strings still compile, so callers must follow this order
     * exactly.
     */
    public MyProfileModel(String Id, String Code, String Name, String Rank, String Email, String Phone,
                   String PermAdd1, String PermAdd2, String PermAdd3, String PermStateName,
                   String Address, String City, String Country,
                   String LocalAdd1, String LocalAdd2, String LocalAdd3, String LocalAdd4, String LocalCity, String LocalStateName, String LocalStateCode, String LocalPin,
                   String LocalCountryName, String LocalCountryId, String Phone1Code, String Phone1, String Phone2Code, String Phone2,
                   String LocalMobileCode, String LocalMobile, String seniorityDate, String seniorityLabel
    ) {


        // The image URLs, Sex, MaritalStatusId, Dob, both airport ids, BirthPlace and the three
        // name parts are not set here and stay null.
        this.Id = Id;
        this.Code = Code;
        this.Name = Name;
        this.Rank = Rank;
        this.Email = Email;
        this.Phone = Phone;
        this.Address = Address;
        this.City = City;
        this.Country = Country;

        this.LocalAdd1 = LocalAdd1;
        this.LocalAdd2 = LocalAdd2;
        this.LocalAdd3 = LocalAdd3;
        this.LocalAdd4 =LocalAdd4;
        this.LocalCity=LocalCity;
        this.LocalStateName=LocalStateName;
        this.LocalStateCode=LocalStateCode;
        this.LocalPin=LocalPin;
        this.LocalCountryName=LocalCountryName;
        this.LocalCountryId=LocalCountryId;

        // Codes and numbers are kept in separate fields, and this class never joins them.
        this.Phone1Code = Phone1Code;
        this.Phone1 = Phone1;
        this.Phone2Code = Phone2Code;
        this.Phone2 = Phone2;
        this.LocalMobileCode = LocalMobileCode;
        this.LocalMobile = LocalMobile;

        this.PermAdd1 = PermAdd1;
        this.PermAdd2 = PermAdd2;
        this.PermAdd3 = PermAdd3;
        this.PermStateName = PermStateName;

        // Both seniority values are free text; the date is not parsed or checked against the
        // label.
        this.seniorityDate = seniorityDate;
        this.seniorityLabel = seniorityLabel;


    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getMaritalStatusId() {
        return MaritalStatusId;
    }

    public void setMaritalStatusId(String maritalStatusId) {
        MaritalStatusId = maritalStatusId;
    }

    public String getRound_Url() {
        return Round_Url;
    }

    public void setRound_Url(String round_Url) {
        Round_Url = round_Url;
    }

    /**
     * Dob holds text in whatever format the caller supplies; no date conversion takes place.
     */
    public String getDob() {
        return Dob;
    }

    public void setDob(String dob) {
        Dob = dob;
    }

    public String getBlur_Url() {
        return Blur_Url;
    }

    public void setBlur_Url(String blur_Url) {
        Blur_Url = blur_Url;
    }

    public String getAirportId() {
        return AirportId;
    }

    public void setAirportId(String airportId) {
        AirportId = airportId;
    }

    /**
     * DomAirportId is a separate value from AirportId, and neither setter touches the other.
     */
    public String getDomAirportId() {
        return DomAirportId;
    }

    public void setDomAirportId(String domAirportId) {
        DomAirportId = domAirportId;
    }

    public String getBirthPlace() {
        return BirthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        BirthPlace = birthPlace;
    }

    public String getSurName() {
        return SurName;
    }

    public void setSurName(String surName) {
        SurName = surName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    /**
     * The name parts can only be filled through their setters, since none of the constructors
     * assigns them.
     */
    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }



    public String getLocalAdd1() {
        return LocalAdd1;
    }

    public void setLocalAdd1(String localAdd1) {
        LocalAdd1 = localAdd1;
    }

    public String getLocalCity() {
        return LocalCity;
    }

    public void setLocalCity(String localCity) {
        LocalCity = localCity;
    }

    public String getLocalStateName() {
        return LocalStateName;
    }

    public void setLocalStateName(String localStateName) {
        LocalStateName = localStateName;
    }

    public String getLocalStateCode() {
        return LocalStateCode;
    }

    public void setLocalStateCode(String localStateCode) {
        LocalStateCode = localStateCode;
    }

    public String getLocalPin() {
        return LocalPin;
    }

    public void setLocalPin(String localPin) {
        LocalPin = localPin;
    }

    public String getLocalCountryName() {
        return LocalCountryName;
    }

    public void setLocalCountryName(String localCountryName) {
        LocalCountryName = localCountryName;
    }

    /**
     * In the full constructor, each code parameter comes directly before its number, Phone1Code
     * before Phone1 and Phone2Code before Phone2.
     */
    public String getPhone1Code() {
        return Phone1Code;
    }

    public void setPhone1Code(String phone1Code) {
        Phone1Code = phone1Code;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public String getPhone2Code() {
        return Phone2Code;
    }

    public void setPhone2Code(String phone2Code) {
        Phone2Code = phone2Code;
    }

    public String getPhone2() {
        return Phone2;
    }

    public void setPhone2(String phone2) {
        Phone2 = phone2;
    }

    public String getLocalMobileCode() {
        return LocalMobileCode;
    }

    public void setLocalMobileCode(String localMobileCode) {
        LocalMobileCode = localMobileCode;
    }

    public String getLocalMobile() {
        return LocalMobile;
    }

    public void setLocalMobile(String localMobile) {
        LocalMobile = localMobile;
    }

    /**
     * The full constructor sets this right after LocalCountryName, and the model does not check
     * that the id and name agree.
     */
    public String getLocalCountryId() {
        return LocalCountryId;
    }

    public void setLocalCountryId(String localCountryId) {
        LocalCountryId = localCountryId;
    }

    public String getLocalAdd2() {
        return LocalAdd2;
    }

    public void setLocalAdd2(String localAdd2) {
        LocalAdd2 = localAdd2;
    }

    public String getLocalAdd3() {
        return LocalAdd3;
    }

    public void setLocalAdd3(String localAdd3) {
        LocalAdd3 = localAdd3;
    }

    public String getLocalAdd4() {
        return LocalAdd4;
    }

    public void setLocalAdd4(String localAdd4) {
        LocalAdd4 = localAdd4;
    }

    /**
     * There are three permanent address lines against four local ones, so no getter exists for a
     * fourth permanent line.
     */
    public String getPermAdd1() {
        return PermAdd1;
    }

    public void setPermAdd1(String permAdd1) {
        PermAdd1 = permAdd1;
    }

    public String getPermAdd2() {
        return PermAdd2;
    }

    public void setPermAdd2(String permAdd2) {
        PermAdd2 = permAdd2;
    }

    public String getPermAdd3() {
        return PermAdd3;
    }

    public void setPermAdd3(String permAdd3) {
        PermAdd3 = permAdd3;
    }

    public String getPermStateName() {
        return PermStateName;
    }

    public void setPermStateName(String permStateName) {
        PermStateName = permStateName;
    }

    /**
     * The seniority fields have lowercase names that match their setter parameters, so those
     * setters need this. to assign the field, while setters such as setSex assign the capitalized
     * field directly.
     */
    public String getSeniorityDate() {
        return seniorityDate;
    }

    public void setSeniorityDate(String seniorityDate) {
        this.seniorityDate = seniorityDate;
    }

    public String getSeniorityLabel() {
        return seniorityLabel;
    }

    public void setSeniorityLabel(String seniorityLabel) {
        this.seniorityLabel = seniorityLabel;
    }

}
