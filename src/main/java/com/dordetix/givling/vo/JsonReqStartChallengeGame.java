/*
 * Request body for starting a challenge game, which Gson serializes. The caller fills in the user
 * id, the challenged id and credit, the token, the app version, the OS name and the initiated_with
 * value, and each goes out under its @SerializedName key. The int fields start at -1, the token at
 * Constants.ERROR_STRING and appVersion at Constants.BLANK_STRING, while osName has no
 * initializer. The accessors do no checking.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonReqStartChallengeGame {

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Has no initializer, so it stays null until setOsName is called. With Gson's default settings
	 * a null field is left out of the JSON, so the OSName key is then absent from the request.
	 */
	@Expose
	@SerializedName("OSName")
	private String osName;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	/**
	 * Starts at -1 like the other ints, so a request built without setInitiatedWith sends -1.
	 */
	@Expose
	@SerializedName("initiated_with")
	private int initiatedWith = -1;

	public int getInitiatedWith() {
		return initiatedWith;
	}

	public void setInitiatedWith(int initiatedWith) {
		this.initiatedWith = initiatedWith;
	}

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("challenged_id")
	private int challenged_id = -1;

	@Expose
	@SerializedName("challenged_credit")
	private int challengedCredit = -1;

	/**
	 * Unlike the snake_case keys beside it, this key is sent as appVersion, and the OS name as
	 * OSName, so both must keep that exact casing.
	 */
	@Expose
	@SerializedName("appVersion")
	private String appVersion = Constants.BLANK_STRING;

	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getChallengedEmail() {
		return challenged_id;
	}

	public void setChallengedId(int challenged_id) {
		this.challenged_id = challenged_id;
	}

	public int getChallengedCredit() {
		return challengedCredit;
	}

	public void setChallengedCredit(int challengedCredit) {
		this.challengedCredit = challengedCredit;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	@Override
	public String toString() {
		// Reflection output covers every declared field, including the token and the challenged
		// id.
		return ToStringBuilder.reflectionToString(this);
	}

}
