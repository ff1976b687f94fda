/*
 * One entry of a challenge history reply, pairing a HistoryChallengeDataVO from challenge_data
 * with a HistoryUserInfoVO from user_info, both bound by Gson.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonResChallengeHistoryVO 
{

	/**
	 * Both nested objects start null, so either getter returns null when its key is absent from
	 * the reply.
	 */
	@Expose
	@SerializedName("challenge_data")
	private HistoryChallengeDataVO challengeData = null;

	
	public HistoryChallengeDataVO getChallengeData() {
		return challengeData;
	}

	
	public void setChallengeData(HistoryChallengeDataVO challengeData) {
		this.challengeData = challengeData;
	}


	@Expose
	@SerializedName("user_info")
	private HistoryUserInfoVO userInfo = null;

	
	
	public HistoryUserInfoVO getUserInfo() {
		return userInfo;
	}


	public void setUserInfo(HistoryUserInfoVO userInfo) {
		this.userInfo = userInfo;
	}




	
	
	
}
