/*
 * Carries one payout response as Gson reads it: the current goal with its rounded value, title and
 * total percentage, the current_loan_paid, fund_raisers, payout_today and total_paid values, the
 * current and future game's jackpot and date window, and a list of GetPayoutParamsLoanQStatusVO
 * queue entries. Every field is plain storage behind a getter and setter, and no logic ties the
 * fields together. Every string field begins as Constants.BLANK_STRING and the list begins empty.
 * Keys absent from the JSON keep those defaults, while an explicit JSON null overwrites them with
 * null.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import java.util.ArrayList;

public class GetPayoutParamsVO {

	/*
	 * "current_goal": 4210.1, "current_loan_paid": 3341.5,
	 */
	@SerializedName("rounded_current_goal")
	private String rounded_current_goal = Constants.BLANK_STRING;

	public String getRounded_current_goal() {
		return rounded_current_goal;
	}

	public void setRounded_current_goal(String rounded_current_goal) {
		this.rounded_current_goal = rounded_current_goal;
	}

	@SerializedName("total_percent")
	private String totalPercentage = Constants.BLANK_STRING;

	/**
	 * @return the totalPercentage
	 */
	public String getTotalPercentage() {
		return totalPercentage;
	}

	/**
	 * @param totalPercentage the totalPercentage to set
	 */
	public void setTotalPercentage(String totalPercentage) {
		this.totalPercentage = totalPercentage;
	}

	public String getCurrent_goal() {
		return current_goal;
	}

	public void setCurrent_goal(String current_goal) {
		this.current_goal = current_goal;
	}

	public String getCurrent_loan_paid() {
		return current_loan_paid;
	}

	public void setCurrent_loan_paid(String current_loan_paid) {
		this.current_loan_paid = current_loan_paid;
	}

	public String getFund_raisers() {
		return fund_raisers;
	}

	public void setFund_raisers(String fund_raisers) {
		this.fund_raisers = fund_raisers;
	}

	public String getPayout_today() {
		return payout_today;
	}

	public void setPayout_today(String payout_today) {
		this.payout_today = payout_today;
	}

	public String getTotal_paid() {
		return total_paid;
	}

	public void setTotal_paid(String total_paid) {
		this.total_paid = total_paid;
	}

	/**
	 * Returns the live list, not a copy, so callers that add or remove entries change this
	 * object's state.
	 */
	public ArrayList<GetPayoutParamsLoanQStatusVO> getPayoutParamsLoanQStatusVOs() {
		return payoutParamsLoanQStatusVOs;
	}

	public void setPayoutParamsLoanQStatusVOs(ArrayList<GetPayoutParamsLoanQStatusVO> payoutParamsLoanQStatusVOs) {
		this.payoutParamsLoanQStatusVOs = payoutParamsLoanQStatusVOs;
	}

	/**
	 * The sample above sends these as JSON numbers; the String type makes Gson keep their text, so
	 * 4210.1 is stored as the string 4210.1.
	 */
	@SerializedName("current_goal")
	private String current_goal = Constants.BLANK_STRING;

	@SerializedName("current_loan_paid")
	private String current_loan_paid = Constants.BLANK_STRING;

	@SerializedName("fund_raisers")
	private String fund_raisers = Constants.BLANK_STRING;

	@SerializedName("payout_today")
	private String payout_today = Constants.BLANK_STRING;

	@SerializedName("total_paid")
	private String total_paid = Constants.BLANK_STRING;

	/**
	 * The key matches the Java field name rather than the snake_case style of the other keys, so
	 * the JSON must use exactly payoutParamsLoanQStatusVOs.
	 */
	@SerializedName("payoutParamsLoanQStatusVOs")
	private ArrayList<GetPayoutParamsLoanQStatusVO> payoutParamsLoanQStatusVOs = new ArrayList<GetPayoutParamsLoanQStatusVO>();
	/**
	 * @return the game_future_jackpot
	 */
	public String getGame_future_jackpot() {
		return game_future_jackpot;
	}



	/**
	 * @param game_future_jackpot the game_future_jackpot to set
	 */
	public void setGame_future_jackpot(String game_future_jackpot) {
		this.game_future_jackpot = game_future_jackpot;
	}



	/**
	 * @return the game_future_start_date
	 */
	public String getGame_future_start_date() {
		return game_future_start_date;
	}



	/**
	 * @param game_future_start_date the game_future_start_date to set
	 */
	public void setGame_future_start_date(String game_future_start_date) {
		this.game_future_start_date = game_future_start_date;
	}



	/**
	 * @return the game_future_end_date
	 */
	public String getGame_future_end_date() {
		return game_future_end_date;
	}



	/**
	 * @param game_future_end_date the game_future_end_date to set
	 */
	public void setGame_future_end_date(String game_future_end_date) {
		this.game_future_end_date = game_future_end_date;
	}



	/**
	 * @return the game_current_jackpot
	 */
	public String getGame_current_jackpot() {
		return game_current_jackpot;
	}



	/**
	 * @param game_current_jackpot the game_current_jackpot to set
	 */
	public void setGame_current_jackpot(String game_current_jackpot) {
		this.game_current_jackpot = game_current_jackpot;
	}



	/**
	 * @return the game_current_start_date
	 */
	public String getGame_current_start_date() {
		return game_current_start_date;
	}



	/**
	 * @param game_current_start_date the game_current_start_date to set
	 */
	public void setGame_current_start_date(String game_current_start_date) {
		this.game_current_start_date = game_current_start_date;
	}



	/**
	 * @return the game_current_end_date
	 */
	public String getGame_current_end_date() {
		return game_current_end_date;
	}



	/**
	 * @param game_current_end_date the game_current_end_date to set
	 */
	public void setGame_current_end_date(String game_current_end_date) {
		this.game_current_end_date = game_current_end_date;
	}



	/**
	 * @return the game_current_milliseconds_left
	 */
	public String getGame_current_milliseconds_left() {
		return game_current_milliseconds_left;
	}



	/**
	 * @param game_current_milliseconds_left the game_current_milliseconds_left to set
	 */
	public void setGame_current_milliseconds_left(String game_current_milliseconds_left) {
		this.game_current_milliseconds_left = game_current_milliseconds_left;
	}

	/**
	 * The future-game fields mirror the current-game ones below: a jackpot plus start and end
	 * dates, each kept as raw text.
	 */
	@SerializedName("game_future_jackpot")
	private String game_future_jackpot = Constants.BLANK_STRING;

	@SerializedName("game_future_start_date")
	private String game_future_start_date = Constants.BLANK_STRING;

	@SerializedName("game_future_end_date")
	private String game_future_end_date = Constants.BLANK_STRING;

	@SerializedName("game_current_jackpot")
	private String game_current_jackpot = Constants.BLANK_STRING;

	@SerializedName("game_current_start_date")
	private String game_current_start_date = Constants.BLANK_STRING;

	@SerializedName("game_current_end_date")
	private String game_current_end_date = Constants.BLANK_STRING;

	/**
	 * A count of milliseconds kept as a string, so callers must parse it to a long before timing
	 * anything with it.
	 */
	@SerializedName("game_current_milliseconds_left")
	private String game_current_milliseconds_left = Constants.BLANK_STRING;


	/**
	 * Gson builds the object through this no-arg constructor, so the field initializers run and
	 * supply the defaults for any keys the JSON omits.
	 */
	public GetPayoutParamsVO() {

	}

	@SerializedName("current_goal_title")
	private String currentGoalTitle = Constants.BLANK_STRING;
	/**
	 * @return the currentGoalTitle
	 */
	public String getCurrentGoalTitle() {
		return currentGoalTitle;
	}

	/**
	 * @param currentGoalTitle the currentGoalTitle to set
	 */
	public void setCurrentGoalTitle(String currentGoalTitle) {
		this.currentGoalTitle = currentGoalTitle;
	}
}
