/*
 * Reply to accepting a challenge, read by Gson. The user status, credit, challenge id and game
 * data arrive under their @SerializedName keys, and the accessors only store them.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonResAcceptChallenge {
	/**
	 * Has no initializer, so a missing user_status reads as 0, whereas a missing credit or
	 * challenge_id reads as -1.
	 */
	@Expose
	@SerializedName("user_status")
	private int userStatus;

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	@Expose
	@SerializedName("credit")
	// Credit low to start the game... winner get 2X this amount
	private int credit = -1;

	/**
	 * Typed String, so Gson accepts a JSON string or number here. An object or array under
	 * gameData makes the parse fail, so any structured data must arrive as text for the caller to
	 * decode.
	 */
	@Expose
	@SerializedName("gameData")
	private String gameData = Constants.ERROR_STRING;

	@Expose
	@SerializedName("challenge_id")
	private int challengeId = -1;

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
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
