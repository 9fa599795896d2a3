package com.obdario.control.task;

/*
 * 后台任务：start() 在新的工作线程里调用回调（回调里可以做阻塞的网络请求，再通过 Handler 回到界面）
 */

public class BackgroundTask {

	/**
	 * 后台任务的回调：在工作线程执行
	 */
	public interface TaskCallback {
		void onExecute(TaskEvent event);
	}

	private TaskCallback callback;

	private Thread worker;

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * Runs the callback once on a new worker thread; nothing happens without a callback.
	 */
	public void start() {
		final TaskCallback taskCallback = callback;
		if (taskCallback == null) {
			return;
		}
		final TaskEvent event = new TaskEvent(this);
		worker = new Thread() {
			@Override
			public void run() {
				taskCallback.onExecute(event);
			}
		};
		worker.start();
	}
}
