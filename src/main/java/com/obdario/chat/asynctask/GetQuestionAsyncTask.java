/*
 * Loads a question of the given type for a user in the background and hands the raw server body to
 * a weakly held IAscTaskCallBack. The body is delivered in a map under "result" with the fixed
 * task id 10. The receiver uses that id to tell this result apart from the answer task, which
 * reports under 11.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GetQuestionAsyncTask extends AsyncTask<String, Integer, String>{

	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;

	public GetQuestionAsyncTask(IAscTaskCallBack iAscTaskCallBack) {
		mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
	}

	@Override
	protected String doInBackground(String... params) {
		// Index 0 is the question type and index 1 the user id; both must be supplied.
		String type = params[0];
		String userId = params[1];
		// Falls back to the empty string on a failed request, a non-200 status or a null body, so
		// onPostExecute never carries null.
		String result = "";
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.getQuestion(type,userId);
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {
			result = requestCallBackInfo.ServerCallBackInfo;
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("result", result);
		// A cleared weak reference means the owner is gone, and the result is discarded.
		if (mIAscTaskCallBackWeakReference != null) {
			IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
			if (iAscTaskCallBack != null ) {
				iAscTaskCallBack.doAfterAscTask(10,map);
			}
		}
	}

}
