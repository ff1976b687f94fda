/*
 * Wraps a JsonReqCheckRuleUpdate payload under the JSON key "json", marked @Expose so Gson keeps
 * it when limited to exposed fields; the field starts null until set.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestCheckRuleUpdate {

	@Expose
	@SerializedName("json")
	private JsonReqCheckRuleUpdate json = null;


	/**
	 * @return The json
	 */
	public JsonReqCheckRuleUpdate getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqCheckRuleUpdate json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
