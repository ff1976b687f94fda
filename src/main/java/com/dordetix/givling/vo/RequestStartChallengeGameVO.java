/*
 * Wraps a JsonReqStartChallengeGame payload under the single JSON key "json", marked @Expose so
 * Gson keeps it when restricted to exposed fields; toString() prints fields by reflection.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestStartChallengeGameVO {

	@Expose
	@SerializedName("json")
	private JsonReqStartChallengeGame json = null;


	/**
	 * @return The json
	 */
	public JsonReqStartChallengeGame getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonReqStartChallengeGame json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
