/*
 * Request body with the user id and token plus a challenged email and phone, each sent by Gson
 * under its @SerializedName key. Email and phone both start at Constants.ERROR_STRING, so a caller
 * that sets only one of them leaves the other at that default.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonReqValidateUserEmailVO 
{

	/**
	 * Starts at -1, so a request built without setUserId sends -1.
	 */
	@Expose
	@SerializedName("user_id")
	private int userId = -1;
	
	
	
	@Expose
	@SerializedName("challenged_email")
	private String challengedEmail = Constants.ERROR_STRING;
	
	@Expose
	@SerializedName("challenged_phone")
	private String challengedPhone = Constants.ERROR_STRING;
	
	
	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	
	
	public int getUserId() 
	{
		return userId;
	}

	
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	
	
	public String getChallengedEmail() {
		return challengedEmail;
	}

	
	
	public void setChallengedEmail(String challengedEmail) {
		this.challengedEmail = challengedEmail;
	}

	public String getChallengedPhone() {
		return challengedPhone;
	}



	public void setChallengedPhone(String challengedPhone) {
		this.challengedPhone = challengedPhone;
	}



	public String getUserToken() {
		return userToken;
	}

	
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}



	@Override
	public String toString() {
		// Reflection output lists all four fields, userToken among them.
		return ToStringBuilder.reflectionToString(this);
	}
	

	
	
	
}
