/*
 * Request body filled through setters. An unset id is sent as -1 and an unset token as
 * ERROR_STRING.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Request body that ends an interrupted challenge game.
 */
public class JsonReqBadChallengeVO {

	@Expose
	@SerializedName("challenge_id")
	private int challengeId = -1;

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	public void setChallengeId(int challengeId) {
		this.challengeId = challengeId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
