/*
 * Wraps a JsonReqValidateUserEmailVO payload under the JSON key "json"; @Expose keeps it when Gson
 * writes only exposed fields, and toString() lists fields by reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestValidateUserEmailVO {

	@Expose
	@SerializedName("json")
	private JsonReqValidateUserEmailVO json;

	/**
	 * 
	 * @return The json
	 */
	public JsonReqValidateUserEmailVO getJson() {
		return json;
	}

	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqValidateUserEmailVO json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
