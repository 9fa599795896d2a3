package com.obdario.match.task;

import com.obdario.match.asynctask.AskOnlineAsynctask;
import com.obdario.nearby.listener.TaskResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks to go online for matches (the request of AskOnlineAsynctask, with the two integer
 * parameters given to executeTask) and hands the Boolean answer to the listener as "result" under
 * task id 14.
 */
public class StartOnlineTask extends AskOnlineAsynctask {

	private static final int TASK_ID = 14;

	private final TaskResultListener listener;

	public StartOnlineTask(TaskResultListener listener) {
		super(null, TASK_ID);
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("result", result != null && result);
			listener.onTaskResult(TASK_ID, map);
		}
	}
}
