/*
 * Generic envelope that Gson fills from JSON with a payload under "data", a text "message" and an
 * integer "code"; Result is the payload type, and a missing code reads as 0.
 */
package com.lorvotix.rightcom.server.responses;

import com.google.gson.annotations.SerializedName;

public class GeneralResponse<Result> {

    @SerializedName("data")
    private Result mData;

    @SerializedName("message")
    private String mMessasge;

    @SerializedName("code")
    private int mResultCode;

    public int getResultCode() {
        return mResultCode;
    }

    public String getMessasge() {
        return mMessasge;
    }

    public Result getData() {
        return mData;
    }
}
