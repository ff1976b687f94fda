/*
 * Pairs the challenge data under challenge_data with the sender under user_info. Both fields have
 * no initializer, so either is null when the reply omits its key.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pending challenge and the player who sent it.
 */
public class JsonResGetUserChallengeVO {

	@Expose
	@SerializedName("challenge_data")
	private ChallengeDataVO challengeData;

	@Expose
	@SerializedName("user_info")
	private UserInfoVO userInfo;

	public ChallengeDataVO getChallengeData() {
		return challengeData;
	}

	public UserInfoVO getUserInfo() {
		return userInfo;
	}
}
