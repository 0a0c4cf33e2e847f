/*
 * Gives subclasses Parcelable support by writing their Gson JSON as one parcel string and reading
 * it back with a creator built per class. The shared Gson instance is also used by Store to write
 * preferences.
 */
package com.obratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Parcelable models travel as their JSON form: one string in the parcel.
 */
public abstract class ParcelJson implements Parcelable {
    static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Reads back the single string that writeToParcel wrote, so neither side may add
                // anything else to the parcel.
                return GSON.fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }
}
