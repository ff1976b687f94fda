/*
 * Request body filled through setters. Email and phone have no default, so Gson leaves out
 * whichever one stays null unless it serializes nulls.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Request body of an invitation by e-mail or phone.
 */
public class JsonReqInviteUserVO {

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	@Expose
	@SerializedName("email")
	private String email;

	@Expose
	@SerializedName("phone")
	private String phone;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
