/*
 * Holds a reply made of a boolean response flag, an integer message code and a
 * JsonResAcceptOrRejectRules payload, each mapped by Gson to the key in its @SerializedName and
 * marked @Expose.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ResponseAcceptOrRejectRules {

	/**
	 * Starts false, and message starts at -1, so when the JSON omits either key the parsed object
	 * keeps these values, and json stays null.
	 */
	@Expose
	@SerializedName("response")
	private boolean response = false;
	@Expose
	@SerializedName("message")
	private int message= -1;
	@Expose
	@SerializedName("json")
	private JsonResAcceptOrRejectRules json = null;


	/**
	 * @return The response
	 */
	public boolean isResponse() {
		return this.response;
	}

	/**
	 * 
	 * @param response The response
	 */
	public void setResponse(boolean response) {
		this.response = response;
	}


	/**
	 * @return The message
	 */
	public int getMessage() {
		return this.message;
	}



	/**
	 * 
	 * @param message
	 * The message
	 */
	public void setMessage(int message) {
		this.message = message;
	}


	/**
	 * @return The json
	 */
	public JsonResAcceptOrRejectRules getJson() {
		return this.json;
	}



	/**
	 * 
	 * @param json
	 * The json
	 */
	public void setJson(JsonResAcceptOrRejectRules json) {
		this.json = json;
	}

	/**
	 * Builds the text by reflection over the fields, so the response, message and json values all
	 * appear.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
