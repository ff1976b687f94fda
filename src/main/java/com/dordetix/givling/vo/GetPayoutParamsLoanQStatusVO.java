/*
 * Holds one loan queue entry of a payout response as Gson binds it from JSON. Each snake_case key
 * maps through @SerializedName onto a private field, and the paired getters and setters only read
 * and write that field. Most string fields start from Constants.BLANK_STRING, so a key missing
 * from the JSON leaves that default in place. bio, paid_date and payment_type start as null, and
 * queue_type starts as 0. GetPayoutParamsVO carries a list of these entries.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

public class GetPayoutParamsLoanQStatusVO {


	/*
	 * "full_name", "loan_amount": "10", "loan_paid": "1.85",
	 * "loan_num": 668, "image_url", "per_cent": 0, "home_town", "home_state",
	 * "queue_type": 1 , "loan_status": "Waiting for payout"
	 */

	@SerializedName("full_name")
	private String full_name = Constants.BLANK_STRING;

	@SerializedName("loan_amount")
	private String loan_amount = Constants.BLANK_STRING;

	@SerializedName("loan_paid")
	private String loan_paid = Constants.BLANK_STRING;

	/**
	 * Declared String although the sample in the comment above shows loan_num as the number 668.
	 * Gson's string adapter accepts a JSON number and stores its text, so 668 arrives here as the
	 * string 668.
	 */
	@SerializedName("loan_num")
	private String loan_num = Constants.BLANK_STRING;

	@SerializedName("image_url")
	private String image_url = Constants.BLANK_STRING;

	/**
	 * The same number-to-text rule applies here, so a per_cent of 0 is read as the string 0 and
	 * callers must parse it before doing arithmetic.
	 */
	@SerializedName("per_cent")
	private String per_cent = Constants.BLANK_STRING;

	@SerializedName("loan_status")
	private String loan_status = Constants.BLANK_STRING;

	@SerializedName("home_town")
	private String home_town = Constants.BLANK_STRING;

	@SerializedName("home_state")
	private String home_state = Constants.BLANK_STRING;

	/**
	 * Has no initializer, unlike the fields above, so getBio returns null when the response has no
	 * bio key.
	 */
	@SerializedName("bio")
	private String bio;

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getLoan_amount() {
		return loan_amount;
	}

	public void setLoan_amount(String loan_amount) {
		this.loan_amount = loan_amount;
	}

	public String getLoan_paid() {
		return loan_paid;
	}

	public void setLoan_paid(String loan_paid) {
		this.loan_paid = loan_paid;
	}

	public String getLoan_num() {
		return loan_num;
	}

	public void setLoan_num(String loan_num) {
		this.loan_num = loan_num;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPer_cent() {
		return per_cent;
	}

	public void setPer_cent(String per_cent) {
		this.per_cent = per_cent;
	}

	public String getLoan_status() {
		return loan_status;
	}

	public void setLoan_status(String loan_status) {
		this.loan_status = loan_status;
	}

	public String getHome_town() {
		return home_town;
	}

	public void setHome_town(String home_town) {
		this.home_town = home_town;
	}

	public String getHome_state() {
		return home_state;
	}

	public void setHome_state(String home_state) {
		this.home_state = home_state;
	}

	/**
	 * Typed int, so a missing queue_type key leaves Java's default 0, and a non-numeric value
	 * makes Gson fail the whole parse.
	 */
	@SerializedName("queue_type")
	private int queueType;

	/**
	 * @return the queueType
	 */
	public int getQueueType() {
		return queueType;
	}

	/**
	 * @param queueType
	 *            the queueType to set
	 */
	public void setQueueType(int queueType) {
		this.queueType = queueType;
	}

	/**
	 * @return the bio
	 */
	public String getBio() {
		return bio;
	}

	/**
	 * @param bio
	 *            the bio to set
	 */
	public void setBio(String bio) {
		this.bio = bio;
	}

	/**
	 * Has no initializer, so it stays null unless the response carries paid_date; payment_type
	 * below behaves the same way.
	 */
	@SerializedName("paid_date")
	private String paidDate;

	/**
	 * @return the paidDate
	 */
	public String getPaidDate() {
		return paidDate;
	}

	/**
	 * @param paidDate
	 *            the paidDate to set
	 */
	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}

	@SerializedName("payment_type")
	private String paymentType;

	/**
	 * @return the paymentType
	 */
	public String getPaymentType() {
		return paymentType;
	}

	/**
	 * @param paymentType
	 *            the paymentType to set
	 */
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * Prints only the name, image URL, amount, paid amount and status; town, state, percentage,
	 * queue type, bio and the payment fields are left out.
	 */
	@Override
	public String toString() {
		return "Name:" + full_name + " Url:" + image_url + " loan_amount:" + loan_amount + " load_paid:" + loan_paid
				+ " loan_status:" + loan_status;
	}
}
