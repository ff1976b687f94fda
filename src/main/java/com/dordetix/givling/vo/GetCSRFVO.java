/*
 * Holds one token string under the JSON key csrf_token, accessed only through getGet_csrf and
 * setGet_csrf.
 */
package com.dordetix.givling.vo;

import com.google.gson.annotations.SerializedName;
import com.dordetix.givling.common.Util.Constants;

public class GetCSRFVO {
	
	@SerializedName("csrf_token")
	private String csrf_token=Constants.BLANK_STRING;

	public String getGet_csrf() {
		return csrf_token;
	}

	public void setGet_csrf(String csrf_token) {
		this.csrf_token = csrf_token;
	}

}
