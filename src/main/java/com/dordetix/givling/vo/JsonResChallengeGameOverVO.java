/*
 * Reply when a challenge game ends, read by Gson. It holds the credit and winner flag plus a
 * CurrentUserInfo and an OtherUserInfoVO, each bound from a nested JSON object.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonResChallengeGameOverVO 
{

	@Expose
	@SerializedName("credit")
	//Credit low to start the game... winner get 2X this amount
	private int credit = -1;

	
	public int getCredit() {
		return credit;
	}


	public void setCredit(int credit) {
		this.credit = credit;
	}


	/**
	 * A missing key leaves -1, which keeps it apart from the 0 noted above.
	 */
	@Expose
	@SerializedName("winner_flag")
	//0 = no
	private int winnerFlag = -1;

	
	public int getWinnerFlag() {
		return winnerFlag;
	}


	public void setWinnerFlag(int winnerFlag) {
		this.winnerFlag = winnerFlag;
	}


	/**
	 * Starts null, so a reply without currentuser_info leaves getCurrentuserInfo returning null;
	 * otheruser_info behaves the same way, and callers must check both before use.
	 */
	@Expose
	@SerializedName("currentuser_info")
	private CurrentUserInfo currentuserInfo= null;
	

	public CurrentUserInfo getCurrentuserInfo() 
	{
		return currentuserInfo;
	}


	public void setCurrentuserInfo(CurrentUserInfo currentuserInfo) 
	{
		this.currentuserInfo = currentuserInfo;
	}


	@Expose
	@SerializedName("otheruser_info")
	private OtherUserInfoVO otheruserInfo = null;

	
	public OtherUserInfoVO getOtheruserInfo() {
		return otheruserInfo;
	}


	public void setOtheruserInfo(OtherUserInfoVO otheruserInfo) {
		this.otheruserInfo = otheruserInfo;
	}
	
	
	
	
	

	
	
}
