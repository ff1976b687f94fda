/*
 * Envelope of the invite-code reply. The payload under json holds the code and is null if the key
 * is absent; the flag defaults to false and the message to Constants.ERROR_STRING.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply with the player's invitation code.
 */
public class ResponseGetUserInviteCode {

	@Expose
	@SerializedName("response")
	private boolean response;

	@Expose
	@SerializedName("message")
	private String message = Constants.ERROR_STRING;

	@Expose
	@SerializedName("json")
	private JsonResGetUserInviteCode json;

	public boolean isResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public JsonResGetUserInviteCode getJson() {
		return json;
	}
}
