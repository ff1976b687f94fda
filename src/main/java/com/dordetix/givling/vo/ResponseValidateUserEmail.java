/*
 * Envelope of the player-lookup reply: a flag, a message, and the matched player as
 * JsonResValidateUserEmail under json. The payload is null when the key is missing, and the flag
 * stays false.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply with the player found for a challenge.
 */
public class ResponseValidateUserEmail {

	@Expose
	@SerializedName("response")
	private boolean response;

	@Expose
	@SerializedName("message")
	private String message = Constants.ERROR_STRING;

	@Expose
	@SerializedName("json")
	private JsonResValidateUserEmail json;

	public boolean isResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public JsonResValidateUserEmail getJson() {
		return json;
	}
}
