/*
 * Wraps the reply to starting a challenge game: the response flag, the message, and a
 * JsonStartChallenge under json. A reply that lacks json leaves getJson null.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply to the start of a challenge game.
 */
public class ResponseStartChallengeGame {

	@Expose
	@SerializedName("response")
	private boolean response;

	@Expose
	@SerializedName("message")
	private String message = Constants.ERROR_STRING;

	@Expose
	@SerializedName("json")
	private JsonStartChallenge json;

	public boolean isResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public JsonStartChallenge getJson() {
		return json;
	}
}
