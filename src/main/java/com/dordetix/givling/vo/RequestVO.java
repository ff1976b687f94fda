/*
 * Wraps a JsonReqVO payload under the JSON key "json", marked @Expose for Gson limited to exposed
 * fields; the payload starts null, and toString() uses reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestVO {

	@Expose
	@SerializedName("json")
	private JsonReqVO json = null;


	/**
	 * @return The json
	 */
	public JsonReqVO getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqVO json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
