/*
 * Read-only opponent entry from a challenge result: the score, the e-mail and the nickname under
 * their JSON keys. When a key is missing, the score stays 0 and each string stays
 * Constants.ERROR_STRING.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * The opponent's side of a challenge result.
 */
public class OtherUserInfoVO {

	@Expose
	@SerializedName("game_score")
	private int gameScore;

	@Expose
	@SerializedName("user_email")
	private String userEmail = Constants.ERROR_STRING;

	@Expose
	@SerializedName("user_nickname")
	private String userNickname = Constants.ERROR_STRING;

	public int getGameScore() {
		return gameScore;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserNickname() {
		return userNickname;
	}
}
