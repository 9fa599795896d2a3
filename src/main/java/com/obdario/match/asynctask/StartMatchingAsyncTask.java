/*
 * Sends a start-match request with two string arguments and reports the server's errno, or -1 when
 * none could be read. The callback is held weakly, and only a BoySearchingActivity receives the
 * result, under id 1 and key "result".
 */
package com.obdario.match.asynctask;

import android.os.AsyncTask;

import com.obdario.control.tools.AppLogs;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: StartMatchingAsyncTask</p>
 * <p>Description: 开始匹配</p>
 */
public class StartMatchingAsyncTask extends AsyncTask<String, Integer, Integer> {

	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;
	
	/**
	 * Being static, this single value is shared by every task instance and every class that reads
	 * it.
	 */
	public static long lastStartMatchTime = 0;

	public StartMatchingAsyncTask(IAscTaskCallBack callBack) {
		mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(callBack);
	}

	@Override
	protected Integer doInBackground(String... arg0) {

		// -1 stands for a failed request, a non-200 status or a reply with no readable errno.
		int result = -1;
		// The caller must pass at least two strings, or this throws
		// ArrayIndexOutOfBoundsException.
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.startMatch(arg0[0], arg0[1]);
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
			AppLogs.PrintLog("devtag_match", "开始匹配返回码:" + requestCallBackInfo.ServerCallBackInfo);
			try {
				result = (Integer) new JSONObject(requestCallBackInfo.ServerCallBackInfo).get("errno");
			} catch (JSONException e) {
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mIAscTaskCallBackWeakReference != null) {
			IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
			if (iAscTaskCallBack != null) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("result", result);
				// A collected or non-BoySearchingActivity callback gets nothing, and the result is
				// dropped.
				if(iAscTaskCallBack instanceof BoySearchingActivity){
					iAscTaskCallBack.doAfterAscTask(1, data);
				}
			}
		}

	}

}
