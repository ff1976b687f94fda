/*
 * Holds the list of new challenges and the challenge notification counts, read from a JSON
 * response under new_challenges and challenge_noti_count.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonResGetUserChallenge {

	/**
	 * Starts as an empty ArrayList, so a response without new_challenges yields an empty list
	 * rather than null; setGetUserChallengeVOs can still replace it with null.
	 */
	@Expose
	@SerializedName("new_challenges")
	private List<JsonResGetUserChallengeVO> getUserChallengeVOs = new ArrayList<JsonResGetUserChallengeVO>();
	
	/**
	 * Stays null unless the JSON has challenge_noti_count, so readers must check it before use.
	 */
	@Expose
	@SerializedName("challenge_noti_count")
	private NotificationCountVO challenge_noti_count = null;
	
	public NotificationCountVO getChallenge_noti_count() {
		return challenge_noti_count;
	}

	public void setChallenge_noti_count(NotificationCountVO challenge_noti_count) {
		this.challenge_noti_count = challenge_noti_count;
	}

	public List<JsonResGetUserChallengeVO> getGetUserChallengeVOs() {
		return getUserChallengeVOs;
	}

	public void setGetUserChallengeVOs(List<JsonResGetUserChallengeVO> getUserChallengeVOs) {
		this.getUserChallengeVOs = getUserChallengeVOs;
	}
	
	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}	
}
