/*
 * An immutable id–name pair, filled by Gson or by the constructor. toString returns only the name,
 * which is what an ArrayAdapter draws for each row.
 */
package com.lorvotix.rightcom.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * A place the server lists by id and name: a country, a city or an area. Spinners show the name.
 */
public class Location {

    @SerializedName("id")      private final int mId;
    @SerializedName("name")    private final String mName;

    public Location(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
