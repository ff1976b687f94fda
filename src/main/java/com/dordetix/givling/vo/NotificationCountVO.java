/*
 * Holds the challenge, invite and total notification counts from a JSON response, all ints that
 * read as 0 when their key is absent.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class NotificationCountVO {

	
	@Expose
	@SerializedName("challenge_count")
	private int challengeCount;
	
	@Expose
	@SerializedName("total_count")
	private int totalCount;
	
	
	
	public int getChallengeCount() {
		return challengeCount;
	}



	public void setChallengeCount(int challengeCount) {
		this.challengeCount = challengeCount;
	}



	public int getInviteCount() {
		return inviteCount;
	}



	public void setInviteCount(int inviteCount) {
		this.inviteCount = inviteCount;
	}



	public int getTotalCount() {
		return totalCount;
	}



	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}



	/**
	 * Declared after the accessors that use it, which Java permits; it is mapped from invite_count
	 * like the fields above.
	 */
	@Expose
	@SerializedName("invite_count")
	private int inviteCount;
	
	
	
	
	
	
	
	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
