/*
 * Wraps a JsonReqAcceptOrRejectRules under the key json, so Gson writes an object with one member
 * holding the request.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RequestAcceptOrRejectRules {

	public JsonReqAcceptOrRejectRules getJson() {
		return json;
	}

	public void setJson(JsonReqAcceptOrRejectRules json) {
		this.json = json;
	}

	/**
	 * Null until setJson is called; Gson's default settings then omit the json key.
	 */
	@Expose
	@SerializedName("json")
	private JsonReqAcceptOrRejectRules json = null;

	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
