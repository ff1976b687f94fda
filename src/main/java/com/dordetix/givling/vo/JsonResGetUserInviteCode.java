/*
 * Holds the invitation code read from the code key, or null when it is absent.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The player's own invitation code.
 */
public class JsonResGetUserInviteCode {

	@Expose
	@SerializedName("code")
	private String code;

	public String getCode() {
		return code;
	}
}
