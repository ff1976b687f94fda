/*
 * Wraps a JsonReqSetUserDeviceVO payload under the JSON key "json", marked @Expose for Gson
 * configured to skip unexposed fields; the payload is null until set or parsed.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestSetUserDeviceVO {

	@Expose
	@SerializedName("json")
	private JsonReqSetUserDeviceVO json = null;


	/**
	 * @return The json
	 */
	public JsonReqSetUserDeviceVO getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqSetUserDeviceVO json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
