/*
 * Envelope of the challenge-history reply, whose json key holds an array of
 * JsonResChallengeHistoryVO entries. If the key is absent, the list is null rather than empty, so
 * callers check it before iterating.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply with the player's past challenges.
 */
public class ResponseChallengeHistoryVO {

	@Expose
	@SerializedName("response")
	private boolean response;

	@Expose
	@SerializedName("message")
	private String message = Constants.ERROR_STRING;

	@Expose
	@SerializedName("json")
	private List<JsonResChallengeHistoryVO> json;

	public boolean isResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public List<JsonResChallengeHistoryVO> getJson() {
		return json;
	}
}
