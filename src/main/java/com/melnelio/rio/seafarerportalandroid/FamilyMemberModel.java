/*
 * Holds one family member's numeric id and eight text fields behind getters with no setters, and
 * flattens them into an Android Parcel so the object can travel in an Intent extra. writeToParcel
 * and the Parcel constructor must agree on one order: the int id, then the eight strings in
 * constructor-parameter order. CREATOR is what the framework calls to rebuild an instance on the
 * receiving side.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One family member from Beneficiary/FetchBeneficiary. Parcelable, so the list can hand it to
 * AddFamilyMemberActivity for editing.
 */
public class FamilyMemberModel implements Parcelable {
    private int id;
    private String surName;
    private String firstName;
    private String middleName;
    private String nationalityId;
    private String relationId;
    private String gender;
    private String dateOfBirth;
    private String placeOfBirth;

    public FamilyMemberModel(int id, String surName, String firstName, String middleName, String nationalityId,
                             String relationId, String gender, String dateOfBirth, String placeOfBirth) {
        this.id = id;
        this.surName = surName;
        this.firstName = firstName;
        this.middleName = middleName;
        this.nationalityId = nationalityId;
        this.relationId = relationId;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.placeOfBirth = placeOfBirth;
    }

    /**
     * Java evaluates arguments left to right, so each read takes the next value in the order
     * writeToParcel wrote it. Adding a field means changing both places at the same position.
     */
    protected FamilyMemberModel(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    public int getId() {
        return id;
    }

    public String getSurName() {
        return surName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives it back as null, so absent name or
        // date fields survive the round trip.
        dest.writeInt(id);
        dest.writeString(surName);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(nationalityId);
        dest.writeString(relationId);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        dest.writeString(placeOfBirth);
    }

    /**
     * Unparcelling, for example through getParcelableExtra, looks up this field by the name
     * CREATOR. newArray lets the framework build typed arrays.
     */
    public static final Creator<FamilyMemberModel> CREATOR = new Creator<FamilyMemberModel>() {
        @Override
        public FamilyMemberModel createFromParcel(Parcel in) {
            return new FamilyMemberModel(in);
        }

        @Override
        public FamilyMemberModel[] newArray(int size) {
            return new FamilyMemberModel[size];
        }
    };
}
