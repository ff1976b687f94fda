/*
 * Holds one leaderboard row: three integer columns, three text columns and a nested partner list,
 * each bound by Gson to a key matching its field name. Its fields and keys are the same as those
 * of the top-three and top-twenty-four row classes, so one JSON row parses into any of them.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import java.util.ArrayList;

public class GetLeaderBoardAroundYouVO {

	@SerializedName("rank_number")
	private int rank_number;
	
	@SerializedName("nicknames")
	private String nicknames=Constants.BLANK_STRING;
	
	@SerializedName("avatarURL")
	private String avatarURL=Constants.BLANK_STRING;
	
	@SerializedName("game_score")
	private int game_score;
	
	/**
	 * rank_change is a signed int with no range check, so negative values pass through unchanged.
	 */
	@SerializedName("rank_change")
	private int rank_change;
	
	@SerializedName("time_completed")
	private String time_completed=Constants.BLANK_STRING;
	
	/**
	 * Starts empty and stays non-null unless a setter or a JSON null replaces it. The setter keeps
	 * the caller's list, not a copy.
	 */
	@SerializedName("resultLeaderBoardPartnersVOs")
	private ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs=new ArrayList<ResultLeaderBoardPartnersVO>();

	public String getNicknames() {
		return nicknames;
	}

	public void setNicknames(String nicknames) {
		this.nicknames = nicknames;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getTime_completed() {
		return time_completed;
	}

	public void setTime_completed(String time_completed) {
		this.time_completed = time_completed;
	}

	public int getRank_number() {
		return rank_number;
	}

	public void setRank_number(int rank_number) {
		this.rank_number = rank_number;
	}


	public int getGame_score() {
		return game_score;
	}

	public void setGame_score(int game_score) {
		this.game_score = game_score;
	}

	public int getRank_change() {
		return rank_change;
	}

	public void setRank_change(int rank_change) {
		this.rank_change = rank_change;
	}

	public ArrayList<ResultLeaderBoardPartnersVO> getResultLeaderBoardPartnersVOs() {
		return resultLeaderBoardPartnersVOs;
	}

	public void setResultLeaderBoardPartnersVOs(
			ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs) {
		this.resultLeaderBoardPartnersVOs = resultLeaderBoardPartnersVOs;
	}
	
}
