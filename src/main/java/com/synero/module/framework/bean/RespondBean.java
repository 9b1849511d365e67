package com.synero.module.framework.bean;

/**
 * What the older request helpers hand their callbacks: the reply's status, code, message and data,
 * or the exception that stopped the request.
 */
public class RespondBean extends BaseResult {

	/**
	 * 200 until setStatus changes it.
	 */
	private int status = 200;
	private Object data;
	/**
	 * transient, so the exception stays out of serialization.
	 */
	private transient Throwable e;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Throwable getE() {
		return e;
	}

	public void setE(Throwable e) {
		this.e = e;
	}
}
