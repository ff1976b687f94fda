/*
 * Wraps a JsonReqCheckRuleUpdateSummary payload under the single JSON key "json", marked @Expose
 * for Gson instances that skip unexposed fields; toString() prints fields through ToStringBuilder
 * reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestCheckRuleUpdateSummary {

	@Expose
	@SerializedName("json")
	private JsonReqCheckRuleUpdateSummary json = null;


	/**
	 * @return The json
	 */
	public JsonReqCheckRuleUpdateSummary getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqCheckRuleUpdateSummary json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
