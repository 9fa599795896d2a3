/*
 * Fetches an ad for the kind named by params[0], caches the raw reply under a preference key
 * chosen by that kind, and hands the parsed AdInfo to the screen that asked. The callback is held
 * through a WeakReference, so a screen that has been collected while the request ran is not
 * called. A failed request yields an AdInfo from its no-argument constructor instead of null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.NearByUserActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.NearByUserFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GetAdInfoAsynctask extends AsyncTask<String, Void, AdInfo> {

	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;

	public GetAdInfoAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(
				iAscTaskCallBack);
	}

	@Override
	protected AdInfo doInBackground(String... params) {
		AdInfo adInfo = null;
		// params[0] must be a decimal integer, or Integer.parseInt throws NumberFormatException.
		// The same flag selects both the request and the cache key.
		Integer flag = Integer.parseInt(params[0]);
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
				.RequestNearByAd(flag);
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200) {
			// Flag 2 is cached as "adInfo", 1 as "nearbyAdInfo" and 3 as "chatAdInfo"; other
			// values are requested and parsed but not cached. The raw body is written before
			// parsing, so it is stored whatever parseAdInfo makes of it.
			if (flag == 2) {
				ApplicationBase.settings
						.edit()
						.putString("adInfo",
								requestCallBackInfo.ServerCallBackInfo).commit();
			} else if (flag == 1) {
				ApplicationBase.settings
						.edit()
						.putString("nearbyAdInfo",
								requestCallBackInfo.ServerCallBackInfo).commit();
			} else if (flag == 3) {  // 私信广告
				ApplicationBase.settings
						.edit()
						.putString("chatAdInfo",
								requestCallBackInfo.ServerCallBackInfo).commit();
			}
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			adInfo = parseServerInfo
					.parseAdInfo(requestCallBackInfo.ServerCallBackInfo);
		} else {
			// On the failure path receivers get an AdInfo built by its constructor, not null.
			adInfo = new AdInfo();
		}

		return adInfo;
	}

	@Override
	protected void onPostExecute(AdInfo adInfo) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("adInfo", adInfo);
		// get() returns null once the callback has been garbage collected, and then the result is
		// dropped.
		if (mIAscTaskCallBackWeakReference != null) {
			IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference
					.get();
			if (iAscTaskCallBack != null) {
				// NearByUserActivity gets its own ad task id, NearByUserFragment and NearByActivityNew
				// share task id 2, and RechargeCoinsActivity uses 5. Other types are not notified.
				if (iAscTaskCallBack instanceof NearByUserActivity) {
					iAscTaskCallBack.doAfterAscTask(NearByUserActivity.ASYNCTASK_TYPE_GET_AD_INFO, data);
				} else if (iAscTaskCallBack instanceof RechargeCoinsActivity) {
					iAscTaskCallBack.doAfterAscTask(5, data);
				} else if (iAscTaskCallBack instanceof NearByUserFragment || iAscTaskCallBack instanceof NearByActivityNew) {
					iAscTaskCallBack.doAfterAscTask(2, data);
				}
			}
		}
	}
}
