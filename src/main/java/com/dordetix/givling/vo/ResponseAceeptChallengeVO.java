/*
 * Envelope of the reply to a challenge answer: a success flag, a message and a
 * JsonResAcceptChallenge payload under json. A missing key leaves false, Constants.ERROR_STRING or
 * a null payload.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply to accepting or rejecting a challenge.
 */
public class ResponseAceeptChallengeVO {

	@Expose
	@SerializedName("response")
	private boolean response;

	@Expose
	@SerializedName("message")
	private String message = Constants.ERROR_STRING;

	@Expose
	@SerializedName("json")
	private JsonResAcceptChallenge json;

	public boolean isResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public JsonResAcceptChallenge getJson() {
		return json;
	}
}
