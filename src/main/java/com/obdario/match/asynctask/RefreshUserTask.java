package com.obdario.match.asynctask;

import com.obdario.task.callback.ResultCallback;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refreshes the users now waiting for a match (the request of FetchMtchingUserpicAsyncTask) and
 * hands their avatars to the callback as "users" under result code 1. The list is never null.
 */
public class RefreshUserTask extends FetchMtchingUserpicAsyncTask {

	private final ResultCallback callback;

	public RefreshUserTask(ResultCallback callback) {
		super(null);
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(List<UserInfo> users) {
		if (callback != null) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("users", users);
			callback.onTaskResult(1, data);
		}
	}
}
