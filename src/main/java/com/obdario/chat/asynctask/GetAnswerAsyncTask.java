/*
 * Asks the server for the answer to a question about a given friend on a background thread. The
 * raw response body is passed to a weakly held IAscTaskCallBack, inside a map under "result" and
 * tagged with the fixed task id 11, so the receiver can tell it apart from the task ids of other
 * tasks.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GetAnswerAsyncTask extends AsyncTask<String, Integer, String>{

	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;

	public GetAnswerAsyncTask(IAscTaskCallBack iAscTaskCallBack) {
		mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
	}

	@Override
	protected String doInBackground(String... params) {
		// Both params are required: index 0 is the question and index 1 is the friend id.
		String question = params[0];
		String friendid = params[1];
		// The empty string is returned when the request fails, the status is not 200 or the body
		// is null, so the callback never receives null.
		String result = "";
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.getQuestionAnswer(question,friendid);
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
		// If the callback owner was collected during the request, nothing is delivered and no
		// error is raised.
		if (mIAscTaskCallBackWeakReference != null) {
			IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
			if (iAscTaskCallBack != null ) {
				iAscTaskCallBack.doAfterAscTask(11,map);
			}
		}
	}

}
