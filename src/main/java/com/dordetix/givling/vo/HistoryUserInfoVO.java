/*
 * Gson-mapped opponent details. A key missing from the reply leaves ERROR_STRING in its field
 * instead of null, so callers can compare against that constant.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * The opponent of a past challenge.
 */
public class HistoryUserInfoVO {

	@Expose
	@SerializedName("user_email")
	private String userEmail = Constants.ERROR_STRING;

	@Expose
	@SerializedName("user_nickname")
	private String userNickname = Constants.ERROR_STRING;

	@Expose
	@SerializedName("user_phone")
	private String userPhone = Constants.ERROR_STRING;

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public String getUserPhone() {
		return userPhone;
	}
}
