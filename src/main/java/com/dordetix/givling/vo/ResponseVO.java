package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Reply that carries only the response flag and the message.
 */
public class ResponseVO {

	/**
	 * Reads false when the key is absent, so a reply without it looks like a refusal.
	 */
	@Expose
	@SerializedName("response")
	private boolean response;

	/**
	 * Keeps Constants.ERROR_STRING, not null, when the reply has no message.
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
