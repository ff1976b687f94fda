/*
 * Gathers the end-of-game payload: a sponsor flag and id, a givlingID and three leaderboard lists,
 * each bound by Gson to its annotated key. No field carries @Expose, so a Gson built to exclude
 * unannotated fields would skip all of them.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GameOverVO {
		
	@SerializedName("isSponsorQuestion")
	private boolean isSponsorQuestion =false;
	
	/**
	 * Stays -1 when sponsor_id is absent, which keeps a missing key distinct from a real id of 0.
	 */
	@SerializedName("sponsor_id")
	private int sponsorID =-1;
	
	@SerializedName("givlingID")
	private int givlingID;
	
	
	/**
	 * Each list starts empty, so its getter returns a non-null list unless a setter or an explicit
	 * JSON null has replaced it.
	 */
	@SerializedName("getLeaderBoardTopThreeVOs")
	private ArrayList<GetLeaderBoardTopThreeVO> getLeaderBoardTopThreeVOs=new ArrayList<GetLeaderBoardTopThreeVO>();
	
	@SerializedName("getLeaderBoardAroundYouVOs")
	private ArrayList<GetLeaderBoardAroundYouVO> getLeaderBoardAroundYouVOs=new ArrayList<GetLeaderBoardAroundYouVO>();
	
	@SerializedName("getLeaderBoardTopTwentyfourVOs")
	private ArrayList<GetLeaderBoardTopTwentyfourVO> getLeaderBoardTopTwentyfourVOs=new ArrayList<GetLeaderBoardTopTwentyfourVO>();
	
	

	public boolean isSponsorQuestion() {
		return isSponsorQuestion;
	}

	public void setSponsorQuestion(boolean isSponsorQuestion) {
		this.isSponsorQuestion = isSponsorQuestion;
	}

	public int getSponsorID() {
		return sponsorID;
	}

	public void setSponsorID(int sponsorID) {
		this.sponsorID = sponsorID;
	}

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
	 * These setters keep the caller's list itself, not a copy, so later changes made through that
	 * reference show up in this object.
	 */
	public void setGetLeaderBoardTopThreeVOs(
			ArrayList<GetLeaderBoardTopThreeVO> getLeaderBoardTopThreeVOs) {
		this.getLeaderBoardTopThreeVOs = getLeaderBoardTopThreeVOs;
	}

	public ArrayList<GetLeaderBoardAroundYouVO> getGetLeaderBoardAroundYouVOs() {
		return getLeaderBoardAroundYouVOs;
	}

	public void setGetLeaderBoardAroundYouVOs(
			ArrayList<GetLeaderBoardAroundYouVO> getLeaderBoardAroundYouVOs) {
		this.getLeaderBoardAroundYouVOs = getLeaderBoardAroundYouVOs;
	}

	public ArrayList<GetLeaderBoardTopTwentyfourVO> getGetLeaderBoardTopTwentyfourVOs() {
		return getLeaderBoardTopTwentyfourVOs;
	}

	public void setGetLeaderBoardTopTwentyfourVOs(
			ArrayList<GetLeaderBoardTopTwentyfourVO> getLeaderBoardTopTwentyfourVOs) {
		this.getLeaderBoardTopTwentyfourVOs = getLeaderBoardTopTwentyfourVOs;
	}
	
	
}
