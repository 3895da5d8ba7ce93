/*
 * Base64-encodes either a JSON array of cart ids taken from product elements or a plain string, in
 * both cases without padding or line breaks.
 */
package com.lorvotix.rightcom.utils;

import android.util.Base64;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;

import java.util.List;

import org.json.JSONArray;

public class Base64Builder {

    public static String buildBase64(List<DatabaseProductTableElement> databaseList) {
        JSONArray json = new JSONArray();

        for (DatabaseProductTableElement element : databaseList) {
            // Each id becomes a string, so ids 5 and 12 give ["5","12"] before encoding.
            json.put(element.getServerCartId() + "");
        }
        return Base64.encodeToString(json.toString().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String buildBase64(String string) {
        return Base64.encodeToString(string.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
