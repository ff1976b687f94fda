/*
 * Wraps a JsonDeliverDealVO payload under the JSON key "json", with @Expose so Gson keeps it when
 * restricted to exposed fields, and toString() built by reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestDeliverDealVO {

	@Expose
	@SerializedName("json")
	private JsonDeliverDealVO json;

	/**
	 * 
	 * @return The json
	 */
	public JsonDeliverDealVO getJson() {
		return json;
	}

	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonDeliverDealVO json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
