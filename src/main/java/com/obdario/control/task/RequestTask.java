package com.obdario.control.task;

/*
 * 请求任务：在工作线程中把参数交给回调（TaskRunner 的请求名）
 */

public class RequestTask extends TaskRunner {

	/**
	 * The parameters go to the callback that runs on the worker thread.
	 */
	public void setParams(RequestParams params) {
		addToStack(params);
	}

	/**
	 * The callback runs on the worker thread when execute() is called.
	 */
	public void setCallback(RequestCallback callback) {
		executeWith(callback);
	}

	/**
	 * The second callback runs on the worker thread; the first receives what it hands back
	 * through the runner on the main thread.
	 */
	public void setCallbacks(RequestCallback listener, RequestCallback fallbackListener) {
		setListeners(listener, fallbackListener);
	}

	public void execute() {
		startFallbackThread();
	}
}
