package com.obdario.match.task;

import com.obdario.match.asynctask.FetchMtchingUserpicAsyncTask;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users now waiting for a match (the request of FetchMtchingUserpicAsyncTask), handed to the
 * listener as "users" under task id 1. The list is never null.
 */
public class MatchingUsersTask extends FetchMtchingUserpicAsyncTask {

	private final TaskResultListener listener;

	public MatchingUsersTask(TaskResultListener listener) {
		super(null);
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(List<UserInfo> users) {
		if (listener != null) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("users", users);
			listener.onTaskResult(1, data);
		}
	}
}
