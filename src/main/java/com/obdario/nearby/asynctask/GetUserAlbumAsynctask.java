/*
 * Runs UserAlbumHelper.getUserAlbumList for the user in params[0] in the background, then notifies
 * the caller with the supplied taskId. The helper's return value is discarded, so the callback
 * learns only that the call finished.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.entry.UserAlbumHelper;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.lang.ref.WeakReference;

/** 
 * 获取相册
 */
public class GetUserAlbumAsynctask extends AsyncTask<String, Void, Void> {
	
	/**
	 * Held weakly, so a collected callback is skipped rather than called.
	 */
	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;
	private int                   taskId           = 0;

	public GetUserAlbumAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
		mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
		this.taskId = taskId;
	}

	@Override
	protected Void doInBackground(String... params) {
		UserAlbumHelper.getUserAlbumList(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		if (mIAscTaskCallBackWeakReference != null) {
			IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
			if (iAscTaskCallBack != null) {
				// The data argument is null, not an empty map, so the receiver must not read from
				// it for this taskId.
				iAscTaskCallBack.doAfterAscTask(taskId, null);
			}
		}
	}
	
}
