/*
 * Maps the JSON reply for starting a challenge: user status, credit, game data, challenge id and
 * error fields, each filled by Gson from its serialized key.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonStartChallenge {

	/**
	 * Has no initializer, so an absent user_status reads as 0, while credit and challenge_id
	 * default to -1.
	 */
	@Expose
	@SerializedName("user_status")
	private int userStatusCode;
	
	@Expose
	@SerializedName("credit")
	private int credit = -1;
	
	/**
	 * The key is camel-case gameData, unlike the snake-case keys around it, and Gson matches keys
	 * exactly; it defaults to Constants.ERROR_STRING.
	 */
	@Expose
	@SerializedName("gameData")
	private String gameData = Constants.ERROR_STRING;
	
	@Expose
	@SerializedName("challenge_id")
	private int challengeId = -1;
	
	/**
	 * errorCode, ErrorMessage and isMandatory default to Constants.BLANK_STRING; the capital E in
	 * ErrorMessage must match the server key exactly.
	 */
	@Expose
	@SerializedName("errorCode")
	private String errorCode = Constants.BLANK_STRING;
	
	@Expose
	@SerializedName("ErrorMessage")
	private String errorMessage = Constants.BLANK_STRING;
	
	/**
	 * Kept as a String, not a boolean, so whatever text the server sends is passed through
	 * unchanged.
	 */
	@Expose
	@SerializedName("isMandatory")
	private String isMandatory = Constants.BLANK_STRING;
	

	
	public int getUserStatusCode() {
		return userStatusCode;
	}

	public void setUserStatusCode(int userStatusCode) {
		this.userStatusCode = userStatusCode;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getGameData() {
		return gameData;
	}

	public void setGameData(String gameData) {
		this.gameData = gameData;
	}

	public int getChallengeId() {
		return challengeId;
	}

	public void setChallengeId(int challengeId) {
		this.challengeId = challengeId;
	}

	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
