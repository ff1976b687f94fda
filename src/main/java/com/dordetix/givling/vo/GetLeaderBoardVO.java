/*
 * Holds a leaderboard response: a givlingID plus a top-three list and a top-twenty-four list, each
 * bound by Gson to a key equal to its field name. Both lists start empty, so a response lacking
 * either key still yields an empty, non-null list.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLeaderBoardVO {
	
	@SerializedName("givlingID")
	private int givlingID;
	
	@SerializedName("getLeaderBoardTopThreeVOs")
	private ArrayList<GetLeaderBoardTopThreeVO> getLeaderBoardTopThreeVOs=new ArrayList<GetLeaderBoardTopThreeVO>();

	@SerializedName("getLeaderBoardTopTwentyfourVOs")
	private ArrayList<GetLeaderBoardTopTwentyfourVO> getLeaderBoardTopTwentyfourVOs=new ArrayList<GetLeaderBoardTopTwentyfourVO>();
		
	public int getGivlingID() {
		return givlingID;
	}

	public void setGivlingID(int givlingID) {
		this.givlingID = givlingID;
	}

	public ArrayList<GetLeaderBoardTopThreeVO> getGetLeaderBoardTopThreeVOs() {
		return getLeaderBoardTopThreeVOs;
	}

	/**
	 * Setters store the given list itself, so passing null makes the matching getter return null.
	 */
	public void setGetLeaderBoardTopThreeVOs(
			ArrayList<GetLeaderBoardTopThreeVO> getLeaderBoardTopThreeVOs) {
		this.getLeaderBoardTopThreeVOs = getLeaderBoardTopThreeVOs;
	}

	public ArrayList<GetLeaderBoardTopTwentyfourVO> getGetLeaderBoardTopTwentyfourVOs() {
		return getLeaderBoardTopTwentyfourVOs;
	}

	public void setGetLeaderBoardTopTwentyfourVOs(
			ArrayList<GetLeaderBoardTopTwentyfourVO> getLeaderBoardTopTwentyfourVOs) {
		this.getLeaderBoardTopTwentyfourVOs = getLeaderBoardTopTwentyfourVOs;
	}
	
	
}
