/*
 * Holds four challenge values that Gson maps to snake_case JSON keys. Each field starts at a
 * sentinel, so a key absent from the JSON can still be recognised after parsing. The @Expose marks
 * only take effect when Gson is built to exclude unannotated fields.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ChallengeDataVO {
	
	@Expose
	@SerializedName("challenger_id")
	private int challengerId=-1;
	
	@Expose
	@SerializedName("challenge_id")
	private int challengeId=-1;
	
	@Expose
	@SerializedName("credit")
	private int credit=-1;
	
	/**
	 * time_remaining is kept as a String, not a number, and starts at the shared error constant
	 * rather than null.
	 */
	@Expose
	@SerializedName("time_remaining")
	private String timeRemaining=Constants.ERROR_STRING;

	public int getChallengerId() {
		return challengerId;
	}

	public void setChallengerId(int challengerId) {
		this.challengerId = challengerId;
	}

	public int getChallengeId() {
		return challengeId;
	}

	public void setChallengeId(int challengeId) {
		this.challengeId = challengeId;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getTimeRemaining() {
		return timeRemaining;
	}

	public void setTimeRemaining(String timeRemaining) {
		this.timeRemaining = timeRemaining;
	}
	
	@Override
	public String toString() {
		// Builds the text by reflection over every field, so a newly added field shows up in it
		// without any edit here.
		return ToStringBuilder.reflectionToString(this);
	}
	

}
