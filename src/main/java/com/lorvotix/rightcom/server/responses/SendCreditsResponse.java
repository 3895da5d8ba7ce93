/*
 * Gson-mapped response whose only field is the boolean "result", false when the key is absent.
 */
package com.lorvotix.rightcom.server.responses;

import com.google.gson.annotations.SerializedName;

public class SendCreditsResponse {

    @SerializedName("result")
    private boolean mResult;

    public boolean getResult() {
        return mResult;
    }
}
