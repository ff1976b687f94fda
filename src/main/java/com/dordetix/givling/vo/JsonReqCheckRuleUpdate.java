/*
 * Request body with the player's id and token. Unset, they go out as -1 and ERROR_STRING.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Request body of the rules-update check: the signed-in player.
 */
public class JsonReqCheckRuleUpdate {

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
