package com.obdario.nearby.asynctask;

import com.obdario.nearby.entity.UserPhoto;
import com.obdario.nearby.listener.TaskResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one page of a user's photos (the request of GetUserPhotoAsyntask: user id, album id,
 * limit, offset) and hands the list to the listener as "resultPhotos" under task id 1. The list
 * is never null.
 */
public class UserPhotoTask extends GetUserPhotoAsyntask {

	private final TaskResultListener listener;

	public UserPhotoTask(TaskResultListener listener) {
		super(null);
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(List<UserPhoto> resultPhotos) {
		if (listener != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("resultPhotos", resultPhotos);
			listener.onTaskResult(1, map);
		}
	}
}
