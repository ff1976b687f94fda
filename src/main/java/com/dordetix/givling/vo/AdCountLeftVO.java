/*
 * Holds one integer that Gson maps to the JSON key adClicksLeft, read and written through a plain
 * getter and setter.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdCountLeftVO {

	@Expose
	@SerializedName("adClicksLeft")
	private int adClicksLeft;

	public int getAdClicksLeft() {
		return adClicksLeft;
	}

	public void setAdClicksLeft(int adClicksLeft) {
		this.adClicksLeft = adClicksLeft;
	}
	
}
