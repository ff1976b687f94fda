/*
 * Holds the result of one answered question: a correctness flag, a narrative string and four
 * integer counters, each bound by Gson to a key matching its field name.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;

public class GetAnswerQuestionVO {
	
	@SerializedName("correct")
	private boolean correct;
	
	/**
	 * No field here has an initializer. When a key is missing, correctNarrative is null, every int
	 * is 0 and correct is false, and none of these can be told apart from a real value.
	 */
	@SerializedName("correctNarrative")
	private String correctNarrative;
	
	@SerializedName("score")
	private int score;
	
	@SerializedName("strikes")
	private int strikes;
	
	@SerializedName("correctAnswers")
	private int correctAnswers;
	
	@SerializedName("tilt")
	private int tilt;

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

	public int getTilt() {
		return tilt;
	}

	public void setTilt(int tilt) {
		this.tilt = tilt;
	}
	
	
	
	
}
