/*
 * Immutable request value with four strings, namely recipient email, amount, sender name and
 * sender message, all fixed at construction.
 */
package com.lorvotix.rightcom.server.requests;

public class SendCreditsRequest {

    private final String mEmail;
    /**
     * Kept as text exactly as passed; nothing here parses or checks it as a number.
     */
    private final String mAmount;
    private final String mSenderName;
    private final String mSenderMessage;
    
    public SendCreditsRequest(String email, String amount, String senderName, String senderMessage) {
        mEmail = email;
        mAmount = amount;
        mSenderName = senderName;
        mSenderMessage = senderMessage;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getSenderMessage() {
        return mSenderMessage;
    }
}
