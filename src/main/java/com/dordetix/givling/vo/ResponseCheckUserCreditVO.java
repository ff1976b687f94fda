package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply to the check of the player's coins before a challenge.
 */
public class ResponseCheckUserCreditVO {

	/**
	 * Reads false when the key is absent, so a missing flag looks like a refusal.
	 */
	@Expose
	@SerializedName("response")
	private boolean response;

	/**
	 * Keeps Constants.ERROR_STRING when the reply has no message.
	 */
	@Expose
	@SerializedName("message")
	private String message = Constants.ERROR_STRING;

	public boolean isResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
