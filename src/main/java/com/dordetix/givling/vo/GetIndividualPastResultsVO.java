/*
 * Holds one row of past results: integer ids, scores and rank, two text fields, and a nested list
 * of partner entries. Gson binds each of them to a key that matches its field name.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import java.util.ArrayList;

public class GetIndividualPastResultsVO {
	
	/**
	 * None of the int fields has an initializer, so a missing key leaves 0, which cannot be told
	 * apart from a genuine 0.
	 */
	@SerializedName("givling_id")
	private int givling_id;
	
	@SerializedName("user_id")
	private int user_id;
	
	@SerializedName("game_score")
	private int game_score;
	
	@SerializedName("team_score")
	private int team_score;
	
	/**
	 * Text fields start at the blank constant rather than null, so a missing key still leaves a
	 * usable string. An explicit JSON null, however, still sets the field to null.
	 */
	@SerializedName("time_completed")
	private String time_completed=Constants.BLANK_STRING;
	
	@SerializedName("rank")
	private int rank;
	
	@SerializedName("givling_value")
	private int givling_value;
	
	
	@SerializedName("user_nickname")
	private String user_nickname=Constants.BLANK_STRING;
	

	/**
	 * The list starts empty, and the setter stores the given list itself, so the caller and this
	 * object both see any later changes to it.
	 */
	@SerializedName("resultLeaderBoardPartnersVOs")
	private ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs=new ArrayList<ResultLeaderBoardPartnersVO>();
	
	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getGivling_id() {
		return givling_id;
	}

	public void setGivling_id(int givling_id) {
		this.givling_id = givling_id;
	}

	public int getGame_score() {
		return game_score;
	}

	public void setGame_score(int game_score) {
		this.game_score = game_score;
	}

	public int getTeam_score() {
		return team_score;
	}

	public void setTeam_score(int team_score) {
		this.team_score = team_score;
	}

	public String getTime_completed() {
		return time_completed;
	}

	public void setTime_completed(String time_completed) {
		this.time_completed = time_completed;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
	

	public int getGivling_value() {
		return givling_value;
	}

	public void setGivling_value(int givling_value) {
		this.givling_value = givling_value;
	}

	public ArrayList<ResultLeaderBoardPartnersVO> getResultLeaderBoardPartnersVOs() {
		return resultLeaderBoardPartnersVOs;
	}

	public void setResultLeaderBoardPartnersVOs(
			ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs) {
		this.resultLeaderBoardPartnersVOs = resultLeaderBoardPartnersVOs;
	}

}
