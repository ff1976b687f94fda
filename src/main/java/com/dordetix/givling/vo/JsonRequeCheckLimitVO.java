/*
 * Holds a player id, a purchase amount and a coin count under the user_id, amount and coins keys.
 * The setters fill all three, and getters read back amount and coins.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coin purchase to check against the purchase limit.
 */
public class JsonRequeCheckLimitVO {

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("amount")
	private int amount = -1;

	@Expose
	@SerializedName("coins")
	private int coins = -1;

	public int getAmount() {
		return amount;
	}

	public int getCoins() {
		return coins;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}
}
