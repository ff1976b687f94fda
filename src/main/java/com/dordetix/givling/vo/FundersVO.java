/*
 * Plain holder with no Gson annotations, filled through its setters. Only the funded amount and
 * the nickname have getters.
 */
package com.dordetix.givling.vo;

/**
 * One of the top funders.
 */
public class FundersVO {

	private int user_id;

	private String email;

	private String fullName;

	/**
	 * Held as int, so the amount is a whole number.
	 */
	private int funded_amount;

	private String nickname;

	public int getFunded_amount() {
		return funded_amount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setFunded_amount(int funded_amount) {
		this.funded_amount = funded_amount;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
