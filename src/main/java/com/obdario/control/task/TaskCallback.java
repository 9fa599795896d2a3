package com.obdario.control.task;

/*
 * 任务回调接口
 */

public interface TaskCallback {

	/**
	 * 任务函数回调接口
	 *
	 * @param callbackId 回调事件编号
	 * @param param 回调参数
	 *
	 * */
	void callback(int callbackId, Object param);
}
