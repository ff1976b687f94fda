/*
 * Maps the player profile JSON: account response and message, user id and contact details, credits
 * and free-play counts, fund and Q-factor totals, ad-click data, virtual stock and star quality.
 * Most strings start as Constants.BLANK_STRING, so absent keys do not leave null, while nickname
 * has no default. isAdAvailable turns the server's integer flag into a boolean, and zip is
 * reachable through two accessor pairs.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

public class PlayerInfoVO {

    @SerializedName("response")
    private String response = Constants.BLANK_STRING;

    @SerializedName("message")
    private String message = Constants.BLANK_STRING;

    /**
     * user_id, credit, free_play_credit and newsletter have no initializer, so each reads as 0
     * when its key is absent.
     */
    @SerializedName("user_id")
    private int user_id;

    @SerializedName("avatarURL")
    private String avatarURL = Constants.BLANK_STRING;

    @SerializedName("credit")
    private int credit;

    @SerializedName("free_play_credit")
    private int free_play_credit;

    /**
     * user_email, user_fullname, user_phone and zip default to blank strings, so callers can test
     * for emptiness without a null check.
     */
    @SerializedName("user_email")
    private String user_email = Constants.BLANK_STRING;

    @SerializedName("user_fullname")
    private String user_fullname = Constants.BLANK_STRING;

    @SerializedName("user_phone")
    private String user_phone = Constants.BLANK_STRING;

    @SerializedName("newsletter")
    private int newsletter;

    @Expose
    @SerializedName("errorCode")
    private String errorCode = Constants.BLANK_STRING;

    @Expose
    @SerializedName("ErrorMessage")
    private String errorMessage = Constants.BLANK_STRING;

    /**
     * Unlike the other strings, nickname has no default, so getNickname returns null when
     * user_nickname is missing.
     */
    @SerializedName("user_nickname")
    private String nickname;

    @Expose
    @SerializedName("isMandatory")
    private String isMandatory = Constants.BLANK_STRING;

    @SerializedName("zip")
    private String zip = Constants.BLANK_STRING;

    /**
     * fund_amount and q_factor_total are kept as Strings, so any numeric parsing is left to the
     * caller.
     */
    @SerializedName("fund_amount")
    private String fund_amount = Constants.BLANK_STRING;

    @SerializedName("q_factor_total")
    private String qFactorTotal = Constants.BLANK_STRING;

    @SerializedName("adClicksLeft")
    private int adClicksLeft;

    /**
     * Stores the raw flag that isAdAvailable later reads as true only for exactly 1.
     */
    public void setAdAvailable(int avalable) {
        isAdAvailable = avalable;
    }

    /**
     * Integer flag from isAdClickAvailable; 1 means available, and every other value, including 0
     * and -1, makes isAdAvailable return false.
     */
    @Expose
    @SerializedName("isAdClickAvailable")
    private int isAdAvailable;
    
    /**
     * Read from virtual_stock as a float; 0 when the key is absent.
     */
    @SerializedName("virtual_stock")
    private float virtualStock = 0;
    
    public float getVirtualStock() {
		return virtualStock;
	}

	public void setVirtualStock(float virtualStock) {
		this.virtualStock = virtualStock;
	}

	@SerializedName("givling_id")
    private int givling_id;
    public int getGivling_id() {
        return givling_id;
    }

    public void setGivling_id(int givling_id) {
        this.givling_id = givling_id;
    }

    /**
     * Starts at -1, so a missing givling_freeplay_total_count is distinguishable from a server
     * count of 0; givling_free_play_counts below is a separate key and defaults to 0.
     */
    @SerializedName("givling_freeplay_total_count")
    private int givling_freeplay_total_count = -1;

    public int getGivling_freeplay_total_count() {
        return givling_freeplay_total_count;
    }

    public void setGivling_freeplay_total_count(int givling_freeplay_total_count) {
        this.givling_freeplay_total_count = givling_freeplay_total_count;
    }

    public String getFund_amount() {
        return fund_amount;
    }

    public void setFund_amount(String fund_amount) {
        this.fund_amount = fund_amount;
    }

    public String getqFactorTotal() {
		return qFactorTotal;
	}

	public void setqFactorTotal(String qFactorTotal) {
		this.qFactorTotal = qFactorTotal;
	}

	public int getAdClicksLeft() {
		return adClicksLeft;
	}

	public void setAdClicksLeft(int adClicksLeft) {
		this.adClicksLeft = adClicksLeft;
	}

	/**
     *
     * @return
     * true, if the server reports an AdClick as available
     */
    public boolean isAdAvailable() {
        // Example: isAdClickAvailable 1 gives true; 2 or 0 gives false.
        return (isAdAvailable == 1);
    }
    
    @SerializedName("givling_free_play_counts")
    private int givling_free_play_counts;

    public int getGivling_free_play_counts() {
        return givling_free_play_counts;
    }

    public void setGivling_free_play_counts(int givling_free_play_counts) {
        this.givling_free_play_counts = givling_free_play_counts;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Same zip field as getZip and setZip; setting through either pair changes the value both
     * return.
     */
    public String getZipCode() {
        return zip;
    }

    public void setZipCode(String zipCode) {
        this.zip = zipCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Returns the value of free_play_credit, which is distinct from givling_free_play_counts and
     * givling_freeplay_total_count.
     */
    public int getFreePlayCredit() {
        return free_play_credit;
    }

    public void setFreePlayCredit(int free_play_credit) {
        this.free_play_credit = free_play_credit;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public int getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(int newsletter) {
        this.newsletter = newsletter;
    }
    
    /**
     * Defaults to 0 when star_quality is absent.
     */
    @SerializedName("star_quality")
    private int starQuality = 0;

	public int getStarQuality() {
		return starQuality;
	}

	public void setStarQuality(int starQuality) {
		this.starQuality = starQuality;
	}
}
