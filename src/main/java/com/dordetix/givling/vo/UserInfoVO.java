/*
 * The sender's avatar link and full name, under the avatarURL and user_fullname keys. When its key
 * is absent, the name stays Constants.ERROR_STRING and the avatar stays null.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * The player who sent a pending challenge.
 */
public class UserInfoVO {

	@Expose
	@SerializedName("avatarURL")
	private String avatarURL;

	@Expose
	@SerializedName("user_fullname")
	private String userFullname = Constants.ERROR_STRING;

	public String getAvatarURL() {
		return avatarURL;
	}

	public String getUserFullname() {
		return userFullname;
	}
}
