/*
 * Holds one challenge's record from a challenge history response, bound by Gson through
 * @SerializedName keys; JsonResChallengeHistoryVO pairs it with a HistoryUserInfoVO. The accessors
 * only read and write fields. Every int starts at -1 and every string at Constants.ERROR_STRING,
 * so a value still at its default after parsing marks a key the response did not carry.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

public class HistoryChallengeDataVO 
{

	@Expose
	@SerializedName("challenger_id")
	private int challengerId = -1;
	
	
	@Expose
	@SerializedName("challenge_id")
	private int challengeId = -1;
	
	
	/**
	 * Timestamps stay as raw JSON text, so any conversion into dates or durations is left to the
	 * caller.
	 */
	@Expose
	@SerializedName("time_created")
	private String timeCreated = Constants.ERROR_STRING;
	
	
	@Expose
	@SerializedName("credit")
	//Credit low to start the game... winner get 2X this amount
	private int credit = -1;
	
	
	/**
	 * A missing key leaves -1, which differs from the 0 noted above, so an absent flag is not read
	 * as 0.
	 */
	@Expose
	@SerializedName("winner_flag")
	//0 = no
	private int winnerFlag = -1;
	
	
	@Expose
	@SerializedName("challenged_id")
	private int challengedId = -1;
	
	
	@Expose
	@SerializedName("last_updated")
	private String lastUpdated = Constants.ERROR_STRING;
	
	
	@Expose
	@SerializedName("time_remaining")
	private String timeRemaining = Constants.ERROR_STRING;
	
	
	/**
	 * Left at -1 when the key is absent, which keeps it apart from the 0 and 1 values listed
	 * above.
	 */
	@Expose
	@SerializedName("has_challenged")
	//0 = no, 1 = yes
	private int hasChallenged = -1;

	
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

	
	public String getTimeCreated() {
		return timeCreated;
	}

	
	public void setTimeCreated(String timeCreated) {
		this.timeCreated = timeCreated;
	}

	
	public int getCredit() {
		return credit;
	}

	
	public void setCredit(int credit) {
		this.credit = credit;
	}

	
	public int getWinnerFlag() {
		return winnerFlag;
	}

	
	public void setWinnerFlag(int winnerFlag) {
		this.winnerFlag = winnerFlag;
	}

	
	public int getChallengedId() {
		return challengedId;
	}

	
	public void setChallengedId(int challengedId) {
		this.challengedId = challengedId;
	}

	
	public String getLastUpdated() {
		return lastUpdated;
	}

	
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	
	public String getTimeRemaining() {
		return timeRemaining;
	}

	
	public void setTimeRemaining(String timeRemaining) {
		this.timeRemaining = timeRemaining;
	}

	
	public int getHasChallenged() {
		return hasChallenged;
	}

	
	public void setHasChallenged(int hasChallenged) {
		this.hasChallenged = hasChallenged;
	}


}
