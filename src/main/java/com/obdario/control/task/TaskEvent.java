package com.obdario.control.task;

/*
 * 后台任务事件：BackgroundTask 执行时交给回调的事件，指明是哪个任务
 */

public class TaskEvent {

	private final BackgroundTask task;

	public TaskEvent(BackgroundTask task) {
		this.task = task;
	}

	/** The task that is running the callback. */
	public BackgroundTask getTask() {
		return task;
	}
}
