/*
 * Maps one notification from JSON (id, totalQF, type, text, avatar URL, badge and a count read
 * from challenge_count), with plain accessors and no toString override.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationVO {

	
	/**
	 * A long, so ids beyond the int range still parse.
	 */
	@Expose
	@SerializedName("notificationId")
	private long notificationId;
	
	@Expose
	@SerializedName("totalQF")
	private int totalQF;
	
	@Expose
	@SerializedName("type")
	private int type;
	
	@Expose
	@SerializedName("text")
	private String text;
	
	@Expose
	@SerializedName("avatarURL")
	private String avatarURL;
	
	/**
	 * badge and pending start at -1, so keys missing from the JSON stay distinguishable from a
	 * sent 0.
	 */
	@Expose
	@SerializedName("badge")
	private int badge = -1;
	
	/**
	 * The field is named pending but reads the JSON key challenge_count; getPending and setPending
	 * use this field.
	 */
	@Expose
	@SerializedName("challenge_count")
	private int pending = -1;


	public int getTotalQF() {
		return totalQF;
	}

	public void setTotalQF(int totalQF) {
		this.totalQF = totalQF;
	}

	public int getPending() {
		return pending;
	}

	public void setPending(int pending) {
		this.pending = pending;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}
	
	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}
}
