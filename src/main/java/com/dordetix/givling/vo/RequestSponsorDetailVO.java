/*
 * Wraps a JsonReqSponsorDealDetail payload under the JSON key "json"; @Expose keeps it in Gson
 * output limited to exposed fields, and toString() lists field values by reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestSponsorDetailVO {

	@Expose
	@SerializedName("json")
	private JsonReqSponsorDealDetail json;

	/**
	 * 
	 * @return The json
	 */
	public JsonReqSponsorDealDetail getJson() {
		return json;
	}

	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqSponsorDealDetail json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
