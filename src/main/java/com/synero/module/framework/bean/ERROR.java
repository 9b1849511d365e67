/*
 * Error kinds, each returning fixed user-facing Chinese message text through value().
 */
package com.synero.module.framework.bean;

public enum ERROR {
	DATA("数据异常"), 				//数据异常
	PARSE("数据解析异常"),			//解析数据异常
	NET("网络连接异常，请重试"),
	NO_MORE_DATA("已至最后一页"),
	NO_DATA("没有搜索到相关数据");

	private String _value;

	private ERROR(String value) {
		_value = value;
	}

	public String value() {
		return _value;
	}

}
