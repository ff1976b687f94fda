/*
 * Reply to one answer in a challenge, read by Gson: whether the answer was right, its narrative,
 * and the running score, strikes, correct-answer count and tilt.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonResAnswerChallengeVO 
{

	
	/**
	 * Starts false, so a reply without the correct key reads the same as a wrong answer. The int
	 * fields differ here, because their -1 default sets a missing key apart from a real 0.
	 */
	@Expose
	@SerializedName("correct")
	private boolean correct = false;
	
	
	@Expose
	@SerializedName("correctNarrative")
	private String correctNarrative = Constants.ERROR_STRING;
	
	
	/**
	 * score, strikes and correctAnswers all start at -1. For example, a reply that sends only
	 * correct and score leaves getStrikes returning -1.
	 */
	@Expose
	@SerializedName("score")
	private int score = -1;
	
	@Expose
	@SerializedName("strikes")
	private int strikes = -1;
	

	@Expose
	@SerializedName("correctAnswers")
	private int correctAnswers = -1;

	
	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public String getCorrectNarrative() {
		return correctNarrative;
	}

	public void setCorrectNarrative(String correctNarrative) {
		this.correctNarrative = correctNarrative;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStrikes() {
		return strikes;
	}

	public void setStrikes(int strikes) {
		this.strikes = strikes;
	}

	public int getCorrectAnswers() {
		return correctAnswers;
	}

	public void setCorrectAnswers(int correctAnswers) {
		this.correctAnswers = correctAnswers;
	}


	/**
	 * Also defaults to -1 when the key is absent.
	 */
	@Expose
	@SerializedName("tilt")
	private int tilt = -1;


	public int getTilt() {
		return tilt;
	}

	public void setTilt(int tilt) {
		this.tilt = tilt;
	}


	@Override
	public String toString() {
		// Reflection output covers all six fields, tilt included.
		return ToStringBuilder.reflectionToString(this);
	}
	
	
}
