/*
 * Describes the player found for a challenge, using the JSON keys named on each field. Gson fills
 * it from a reply, and the setters let code build or change one by hand.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The player found for a challenge by e-mail or phone.
 */
public class JsonResValidateUserEmail {

	/**
	 * Starts at -1, and it stays -1 when the reply has no user_id key. Every string field below
	 * has no initializer and starts null instead.
	 */
	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("avatarURL")
	private String avatarURL;

	@Expose
	@SerializedName("user_email")
	private String userEmail;

	@Expose
	@SerializedName("user_fullname")
	private String userFullname;

	@Expose
	@SerializedName("user_nickname")
	private String userNickname;

	@Expose
	@SerializedName("user_phone")
	private String userPhone;

	public int getUserId() {
		return userId;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserFullname() {
		return userFullname;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserFullname(String userFullname) {
		this.userFullname = userFullname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
}
