/*
 * Request body for a rule-update summary check, which Gson serializes with the user_id,
 * rule_update_id and user_token keys. The accessors only store values. Both ints start at -1, so a
 * field the caller never sets is still sent, as -1, rather than being left out.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonReqCheckRuleUpdateSummary 
{


	@Expose
	@SerializedName("user_id")
	private int userId = -1;
	
	
	
	@Expose
	@SerializedName("rule_update_id")
	private int ruleUpdateId = -1;
	
	
	
	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	
	
	public int getUserId() {
		return userId;
	}

	
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	
	
	public int getRuleUpdateId() {
		return ruleUpdateId;
	}

	
	
	public void setRuleUpdateId(int ruleUpdateId) {
		this.ruleUpdateId = ruleUpdateId;
	}

	
	public String getUserToken() {
		return userToken;
	}

	
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}



	@Override
	public String toString() {
		// Lists every declared field by reflection, userToken included, so any field added later
		// appears in the output automatically.
		return ToStringBuilder.reflectionToString(this);
	}
	

	


	
	
	
}
