package com.dordetix.givling.vo;

/**
 * The error code handed to IResponseCallback.onResponseError when a request could not be sent.
 */
public class ErrorVO {

	private int errorCode;

	/**
	 * The code is set only here.
	 */
	public ErrorVO(int errorCode) {
		this.errorCode = errorCode;
	}
}
