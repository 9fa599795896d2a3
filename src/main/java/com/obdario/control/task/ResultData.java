package com.obdario.control.task;

/*
 * 任务结果数据：一个任务的数据（命令号或回复正文）、结果与附加内容
 */

public class ResultData {

	/** Set when the task was cancelled before it ran; callbacks then do nothing. */
	public boolean cancelled = false;
	/** Set when the task failed. */
	public boolean failed = false;

	private Object data;
	private Object result;
	private Object extra;

	public ResultData() {
	}

	/**
	 * The data is what the task works on: the login screens pass a command number here and read
	 * it back in the callback to pick the request.
	 */
	public ResultData(Object data) {
		this.data = data;
	}

	public ResultData(Object data, Object extra) {
		this.data = data;
		this.extra = extra;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}
}
