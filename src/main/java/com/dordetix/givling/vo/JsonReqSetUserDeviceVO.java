/*
 * Request body filled through setters. The id and token default to -1 and ERROR_STRING, while
 * device id, registration id and device type stay null until set, and Gson omits null fields by
 * default.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

/**
 * Request body that registers the device's push token for the player.
 */
public class JsonReqSetUserDeviceVO {

	@Expose
	@SerializedName("user_id")
	private int userId = -1;

	@Expose
	@SerializedName("user_token")
	private String userToken = Constants.ERROR_STRING;

	@Expose
	@SerializedName("device_id")
	private String deviceId;

	@Expose
	@SerializedName("reg_id")
	private String regId;

	@Expose
	@SerializedName("device_type")
	private String deviceType;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
