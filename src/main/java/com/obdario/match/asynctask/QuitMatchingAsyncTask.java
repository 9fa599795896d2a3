/*
 * Sends a quit-match request and reports the server's errno, or -1 when no number could be read.
 * The callback is held through a WeakReference, so if it has been collected by the time the result
 * arrives, nothing is delivered. A BoySearchingActivity is told only on errno 0, after which the
 * static pending flag is cleared and NEARBY_MATCH_STATU_CHANGE is broadcast. A GirlOnlineAcitivity
 * receives every result.
 */
package com.obdario.match.asynctask;

import android.content.Intent;
import android.os.AsyncTask;

import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.GirlOnlineAcitivity;
import com.obdario.model.constant.BoardCastContacts;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: QuitMatchingAsyncTask</p>
 * <p>Description: 退出匹配</p>
 */
public class QuitMatchingAsyncTask extends AsyncTask<Void, Integer, Integer> {

	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;

	public QuitMatchingAsyncTask(IAscTaskCallBack callBack) {
		mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(callBack);
	}

	@Override
	protected Integer doInBackground(Void... arg0) {

		// -1 covers a failed request, a non-200 status and a reply with no readable errno. Server
		// errno values pass through unchanged.
		int result = -1;
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.quitMatch();
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
			try {
				// A missing "errno" key makes org.json throw JSONException, which is swallowed
				// here and leaves result at -1.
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
				if(iAscTaskCallBack instanceof BoySearchingActivity){
					
					// On the boy side a non-zero result, including -1, produces no callback, no
					// flag change and no broadcast.
					if(result.intValue() == 0){
						iAscTaskCallBack.doAfterAscTask(2, data);
						// The callback runs first and the flag is cleared afterwards, so
						// doAfterAscTask still sees sPendingMatchRequest as true.
						BoySearchingActivity.sPendingMatchRequest = false;
						Intent inte = new Intent(BoardCastContacts.NEARBY_MATCH_STATU_CHANGE);
                        ApplicationBase.ctx.sendBroadcast(inte);
					}
				}else if(iAscTaskCallBack instanceof GirlOnlineAcitivity){
					iAscTaskCallBack.doAfterAscTask(2, data);
				}
			}
		}

	}

}
