/*
 * Holds the new-game payload: integer counters and flags, date and time strings, and a gameData
 * string that this class does not parse. Gson binds each field to the key in its @SerializedName.
 * The one unannotated field, the partner list, binds under its own field name.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import java.util.ArrayList;

public class GetNewGameVO {
	@SerializedName("credit")
	private int credit;
	
	@SerializedName("gameData")
	private String gameData=Constants.BLANK_STRING;
	
	@SerializedName("givling_id")
	private int givling_id;
	
	@SerializedName("fund_amount")
	private int fund_amount;
	
	@SerializedName("givling_play_counts")
	private int givling_play_counts;
	
	@SerializedName("givling_started")
	private String givling_started=Constants.BLANK_STRING;
	
	@SerializedName("givling_completed")
	private String givling_completed=Constants.BLANK_STRING;
	
	/**
	 * The key and the field share the upper-case name SECONDS_REMAINING. The setter's parameter
	 * differs only in case, so its assignment without this still targets the field.
	 */
	@SerializedName("SECONDS_REMAINING")
	private int SECONDS_REMAINING;
	
	
	/**
	 * isFreePlay is an int, not a boolean, so the JSON must carry a number here; a true or false
	 * value fails to parse into it.
	 */
	@SerializedName("isFreePlay")
	private int isFreePlay;
	
	/**
	 * date, timezone and timezone_type are stored exactly as received, as a string, a string and
	 * an int, with no conversion to a date type here.
	 */
	@SerializedName("date")
	private String date=Constants.BLANK_STRING;
	
	@SerializedName("timezone")
	private String timezone=Constants.BLANK_STRING;
	
	@SerializedName("timezone_type")
	private int timezone_type;
	
	
	private ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs=new ArrayList<ResultLeaderBoardPartnersVO>();
	
	
	
	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getGameData() {
		return gameData;
	}

	public void setGameData(String gameData) {
		this.gameData = gameData;
	}

	public int getGivling_id() {
		return givling_id;
	}

	public void setGivling_id(int givling_id) {
		this.givling_id = givling_id;
	}

	public int getFund_amount() {
		return fund_amount;
	}

	public void setFund_amount(int fund_amount) {
		this.fund_amount = fund_amount;
	}

	public int getGivling_play_counts() {
		return givling_play_counts;
	}

	public void setGivling_play_counts(int givling_play_counts) {
		this.givling_play_counts = givling_play_counts;
	}

	public String getGivling_started() {
		return givling_started;
	}

	public void setGivling_started(String givling_started) {
		this.givling_started = givling_started;
	}

	public String getGivling_completed() {
		return givling_completed;
	}

	public void setGivling_completed(String givling_completed) {
		this.givling_completed = givling_completed;
	}
	

	public int getSECONDS_REMAINING() {
		return SECONDS_REMAINING;
	}

	public void setSECONDS_REMAINING(int sECONDS_REMAINING) {
		SECONDS_REMAINING = sECONDS_REMAINING;
	}

	public int getIsFreePlay() {
		return isFreePlay;
	}

	public void setIsFreePlay(int isFreePlay) {
		this.isFreePlay = isFreePlay;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}


	public ArrayList<ResultLeaderBoardPartnersVO> getResultLeaderBoardPartnersVOs() {
		return resultLeaderBoardPartnersVOs;
	}

	public void setResultLeaderBoardPartnersVOs(
			ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs) {
		this.resultLeaderBoardPartnersVOs = resultLeaderBoardPartnersVOs;
	}

	public int getTimezone_type() {
		return timezone_type;
	}

	public void setTimezone_type(int timezone_type) {
		this.timezone_type = timezone_type;
	}
	
	


}
