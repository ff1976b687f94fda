/*
 * Wraps a JsonReqCheckUserCreditVO payload under the JSON key "json"; @Expose keeps it when Gson
 * serializes only exposed fields, and the payload stays null until set or parsed.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestCheckUserCreditVO {

	@Expose
	@SerializedName("json")
	private JsonReqCheckUserCreditVO json = null;


	/**
	 * @return The json
	 */
	public JsonReqCheckUserCreditVO getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqCheckUserCreditVO json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
