/*
 * Wraps a JsonRequeCheckLimitVO payload under the JSON key "json"; @Expose keeps the field when
 * Gson serializes only exposed fields, and toString() lists field values by reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestCheckLimitVO {

	@Expose
	@SerializedName("json")
	private JsonRequeCheckLimitVO json = null;


	/**
	 * @return The json
	 */
	public JsonRequeCheckLimitVO getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonRequeCheckLimitVO json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
