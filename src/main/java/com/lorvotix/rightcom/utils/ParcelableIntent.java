/*
 * Parcelable pair of a class name and an int. writeToParcel writes the string and then the int,
 * and the private parcel constructor reads them back in that same order, so the two must stay
 * matched.
 */
package com.lorvotix.rightcom.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableIntent implements Parcelable {
    public String className;
    public int value;

    public ParcelableIntent(String className, int value) {
        this.className = className;
        this.value = value;
    }

    /**
     * Android looks up this static CREATOR field when unparceling; it hands each parcel to the
     * private constructor.
     */
    public static Creator<ParcelableIntent> CREATOR = new Creator<ParcelableIntent>() {
        @Override
        public ParcelableIntent createFromParcel(Parcel source) {
            return new ParcelableIntent(source);
        }

        @Override
        public ParcelableIntent[] newArray(int size) {
            return new ParcelableIntent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(value);
    }

    private ParcelableIntent(Parcel from) {
        className = from.readString();
        value = from.readInt();
    }
}
