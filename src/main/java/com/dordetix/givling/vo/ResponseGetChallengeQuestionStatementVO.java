/*
 * Envelope of the reply that carries the next challenge statement: a flag, a message, and a
 * JsonResQuestionStatementVO under json. A missing json key leaves getJson returning null, with
 * the flag false.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply with the next statement of a challenge game.
 */
public class ResponseGetChallengeQuestionStatementVO {

	@Expose
	@SerializedName("response")
	private boolean response;

	@Expose
	@SerializedName("message")
	private String message = Constants.ERROR_STRING;

	@Expose
	@SerializedName("json")
	private JsonResQuestionStatementVO json;

	public boolean isResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public JsonResQuestionStatementVO getJson() {
		return json;
	}
}
