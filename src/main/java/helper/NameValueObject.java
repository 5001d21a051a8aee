/*
 * Pairs a stored value with the text shown for it, and can travel in Intents or bundles as
 * Serializable or Parcelable. Only the value and display text go into a parcel, so the hidden
 * value is null after unparceling.
 */
package helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NameValueObject implements Serializable, Parcelable{
    private String databaseValue;
    private String databaseDisplayValue;
    private String databaseHiddenValue;

    public NameValueObject(){

    }
    public NameValueObject(String value,String displayValue){
        this.databaseDisplayValue=displayValue;
        this.databaseValue=value;

    }

    public NameValueObject(Parcel in) {
        readFromParcel(in);
    }

    public String getValue(){
        return this.databaseValue;
    }
    public String getDisplayValue(){
        return this.databaseDisplayValue;
    }
    public String getHiddenValue(){
        return this.databaseHiddenValue;
    }
    public String toString()
    {
        // Adapters that render items with toString show the display text, not the stored value.
        return this.databaseDisplayValue;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source)
    {
        // The array length and order must match writeToParcel: index 0 is the value, index 1 the
        // display text.
        String[] myArray=new String[2];
        source.readStringArray(myArray);
        this.databaseValue=myArray[0];
        this.databaseDisplayValue=myArray[1];
    }
    @Override

    public void writeToParcel(Parcel destination, int flags) {
        destination.writeStringArray(new String[]{this.databaseValue,this.databaseDisplayValue});

    }
    public static final Creator<NameValueObject> CREATOR = new Creator<NameValueObject>() {
        @Override
        public NameValueObject createFromParcel(Parcel in) {
            return new NameValueObject(in);
        }

        @Override
        public NameValueObject[] newArray(int size) {
            return new NameValueObject[size];
        }
    };
}
