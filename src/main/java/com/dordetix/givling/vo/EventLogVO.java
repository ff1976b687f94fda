/*
 * Holds one logged event: a user id, a timestamp, an event id and a count. It is built through a
 * single four-argument constructor and mapped by Gson to camelCase keys.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

public class EventLogVO {

	@Expose
	@SerializedName("userId")
	private String userId=Constants.ERROR_STRING;
	
	@Expose
	@SerializedName("timeStamp")
	private long timeStamp=0;
	
	@Expose
	@SerializedName("qEntryPoints")
	private int qEntryPoints=-1;
	
	@Expose
	@SerializedName("eventId")
	private int eventId=-1;
	
	/**
	 * The constructor never sets platform, so each new instance holds 1 until setPlatform changes
	 * it.
	 */
	@Expose
	@SerializedName("platform")
	private int platform=1;
	
	/**
	 * There is no no-arg constructor, so Gson deserializing this class would allocate it without
	 * running field initializers. Platform would then read 0 rather than 1 whenever its key is
	 * absent.
	 */
	public EventLogVO(String userId,long timeStamp,int qEntryPoints,int eventId){
		this.userId=userId;
		this.timeStamp=timeStamp;
		this.qEntryPoints=qEntryPoints;
		this.eventId=eventId;
	}
	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getqEntryPoints() {
		return qEntryPoints;
	}

	public void setqEntryPoints(int qEntryPoints) {
		this.qEntryPoints = qEntryPoints;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}


	public int getPlatform() {
		return platform;
	}


	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
