/*
 * Holds the winner list of a JSON response as WinnerVO items.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class JsonResRejectChallengeVO {

	
	/**
	 * Starts empty, so a response without the winner key gives an empty list, not null.
	 */
	@Expose
	@SerializedName("winner")
	private List<WinnerVO> winner = new ArrayList<WinnerVO>();

	public List<WinnerVO> getWinner() {
		return winner;
	}

	public void setWinner(List<WinnerVO> winner) {
		this.winner = winner;
	}
	
	
	
	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
