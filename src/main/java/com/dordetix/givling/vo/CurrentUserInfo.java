/*
 * Gson-mapped challenge result for the signed-in player. Because of the no-argument constructor, a
 * missing user_nickname keeps ERROR_STRING, a missing score reads 0 and a missing avatarURL stays
 * null.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * The signed-in player's side of a challenge result.
 */
public class CurrentUserInfo {

	@Expose
	@SerializedName("avatarURL")
	private String avatarURL;

	@Expose
	@SerializedName("game_score")
	private int gameScore;

	@Expose
	@SerializedName("user_nickname")
	private String userNickname = Constants.ERROR_STRING;

	public String getAvatarURL() {
		return avatarURL;
	}

	public int getGameScore() {
		return gameScore;
	}

	public String getUserNickname() {
		return userNickname;
	}
}
