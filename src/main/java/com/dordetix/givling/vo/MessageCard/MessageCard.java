/*
 * One message with an id, a title and a body under message_id, message_title and message_body.
 * Gson or the setters fill it, and the getters return the title and the body.
 */
package com.dordetix.givling.vo.MessageCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A message card shown on the message screen.
 */
public class MessageCard {

	/**
	 * Has no initializer, so it stays 0 until a reply or setMessageId sets it.
	 */
	@Expose
	@SerializedName("message_id")
	private int messageId;

	@Expose
	@SerializedName("message_title")
	private String messageTitle;

	@Expose
	@SerializedName("message_body")
	private String messageBody;

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}
}
