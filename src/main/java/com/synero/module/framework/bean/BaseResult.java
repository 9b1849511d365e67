package com.synero.module.framework.bean;

/**
 * Code and message of a server reply; code 0 means success.
 */
public class BaseResult extends BaseBean {

	/**
	 * -1 until a reply sets it, so an empty body never reads as success.
	 */
	private int code = -1;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
