/*
 * Gson-mapped response exposing one string read from the JSON key "secret", null when absent.
 */
package com.lorvotix.rightcom.server.responses;

import com.google.gson.annotations.SerializedName;

public class SendPaymentResponse {

    @SerializedName("secret")
    private String mSecret;
    
    public String getSecret() {
        return mSecret;
    }
}
