/*
 * Gson-mapped response holding the integer "userId", which stays 0 when absent.
 */
package com.lorvotix.rightcom.server.responses;

import com.google.gson.annotations.SerializedName;

public class SignInResponse {
    @SerializedName("userId")
    private int mUserId;

    public int getUserId() {
        return mUserId;
    }


}
