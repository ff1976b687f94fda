/*
 * Request body filled through setters. The ids default to -1 and the token to ERROR_STRING when
 * unset.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Request body of the player's answer to a rules update: 1 accepts, 0 rejects.
 */
public class JsonReqAcceptOrRejectRules {

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	@Expose
	@SerializedName("rule_update_id")
	private int ruleUpdateId = -1;

	/**
	 * Defaults to 0, so a request whose choice is never set is sent as a rejection.
	 */
	@Expose
	@SerializedName("choice")
	private int choice;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setRuleUpdateId(int ruleUpdateId) {
		this.ruleUpdateId = ruleUpdateId;
	}

	public void setChoice(int choice) {
		this.choice = choice;
	}
}
