/*
 * Immutable holder for a recipient's email, an amount kept as text, and the sender's name and
 * message. All four are set in the constructor and read through getters.
 */
package com.lorvotix.rightcom.model.data;

public class RecipientIformation {
	
	private final String mEmail;
	private final String mAmount;
	private final String mSenderName;
	private final String mSenderMessage;
	
	public RecipientIformation(String email, String amount, String senderName,
			String senderMessage) {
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
