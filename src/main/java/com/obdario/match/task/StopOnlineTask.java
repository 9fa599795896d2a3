package com.obdario.match.task;

import com.obdario.match.asynctask.QuitMatchingAsyncTask;
import com.obdario.nearby.listener.TaskResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Goes offline for matches (the request of QuitMatchingAsyncTask) and hands the server errno (-1
 * for a failed request) to the listener as "result" under task id 2.
 */
public class StopOnlineTask extends QuitMatchingAsyncTask {

	private final TaskResultListener listener;

	public StopOnlineTask(TaskResultListener listener) {
		super(null);
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (listener != null) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("result", result);
			listener.onTaskResult(2, data);
		}
	}
}
