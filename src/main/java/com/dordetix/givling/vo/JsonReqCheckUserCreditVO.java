/*
 * Request body carrying a user id, a credit_to_check amount and a user token, which Gson turns
 * into JSON through the @SerializedName keys; the accessors do no checking.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonReqCheckUserCreditVO 
{

	@Expose
	@SerializedName("user_id")
	private int userId = -1;
	
	
	
	/**
	 * Stays -1 unless it is set. Gson always writes int fields, so an unset amount is sent as -1
	 * rather than omitted.
	 */
	@Expose
	@SerializedName("credit_to_check")
	private int creditToCheck = -1;
	
	
	
	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	
	
	public int getUserId() {
		return userId;
	}

	
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	
	
	public int getCreditToCheck() {
		return creditToCheck;
	}

	
	
	public void setCreditToCheck(int creditToCheck) {
		this.creditToCheck = creditToCheck;
	}

	
	
	public String getUserToken() {
		return userToken;
	}

	
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}



	@Override
	public String toString() {
		
		// Builds the text by reflection over every declared field, userToken included.
		return ToStringBuilder.reflectionToString(this);
		
	}
	
	
	
	
	
}
