package com.synero.module.framework.bean;

/**
 * The servers' reply envelope: code 0 is success, message explains any other code, data is the
 * payload.
 */
public class DataResult<T> extends BaseResult {

	/**
	 * The payload, typed by the caller. Check the code before reading it.
	 */
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
