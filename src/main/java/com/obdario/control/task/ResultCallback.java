package com.obdario.control.task;

/*
 * 任务结果回调
 */

public interface ResultCallback {

	/**
	 * Called with the ResultData the task was started with (TaskRunner calls it on its worker
	 * thread; the activity's back and activity-result callbacks call it on the main thread).
	 */
	void onResult(ResultData resultData);
}
