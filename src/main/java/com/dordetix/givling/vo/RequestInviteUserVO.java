/*
 * Wraps a JsonReqInviteUserVO payload under the JSON key "json"; @Expose lets Gson include it when
 * only exposed fields are written, and toString() uses reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestInviteUserVO {

	@Expose
	@SerializedName("json")
	private JsonReqInviteUserVO json = null;


	/**
	 * @return The json
	 */
	public JsonReqInviteUserVO getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqInviteUserVO json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
