/*
 * Queries the server for a user's message lock and reads the integer "errno" field from the JSON
 * reply in the background. The value is reported under task id 9 in a map keyed "result". Unlike
 * the sibling tasks, this one holds its callback strongly and calls it only when the callback is a
 * NewChatActivity.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgUnlockAsyncTask extends AsyncTask<String, Integer, Integer>{
	
	private IAscTaskCallBack iAscTaskCallBack;

	public MsgUnlockAsyncTask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// Returns 0 when the request fails, when the status is not 200, or when parsing throws
		// JSONException, which includes a missing errno key.
		int result = 0;
		String userid = params[0];
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.getMsgLock(userid);
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
			try {
				JSONObject json = new JSONObject(requestCallBackInfo.ServerCallBackInfo);
				// The cast assumes errno is sent as a JSON integer.
				result = (Integer) json.get("errno");
			} catch (JSONException e) {
				result = 0;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (iAscTaskCallBack != null) {
			Map<String,Object> data = new HashMap<String,Object>();
			data.put("result", result);
			// Any other IAscTaskCallBack implementation receives no callback at all.
			if (iAscTaskCallBack instanceof NewChatActivity) {
				iAscTaskCallBack.doAfterAscTask(9,data);
			}
		}
	}
	
}
