package com.obdario.control.task;

/*
 * 请求参数：RequestTask 交给回调的任务数据（TaskItem 的请求名）
 */

public class RequestParams extends TaskItem {

	public RequestParams(Object primary) {
		super(primary);
	}

	public RequestParams(Object primary, Object tertiary) {
		super(primary, tertiary);
	}

	public RequestParams(Object primary, Object tertiary, Object secondary) {
		super(primary, tertiary, secondary);
	}
}
