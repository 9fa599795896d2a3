/*
 * Requests the recommendation list for one parameter in the background and parses a non-empty 200
 * body with ResponseParser. It also saves the raw body in preferences under RecommendListInfo.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.model.entity.RecommendList;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;
import com.obdario.parser.ResponseParser;

/**
 * 推荐列表获取
 */
public class GetRecommendListAsyncTask extends BaseAsyncTask<String, Integer, RecommendList> {
	
	private String recommendParam;

	public GetRecommendListAsyncTask(
			AsyncTaskCallback<RecommendList> asyncTaskCallback,
			String recommendParam) {
		super(asyncTaskCallback);
		this.recommendParam = recommendParam;
	}

	@Override
	protected RecommendList doInBackground(String... strings) {
		ApiResponse response = ApiRequests.getRecommend(recommendParam);
		String result = null;
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}
		// Logs the raw body, or null when the call failed or the status was not 200.
		Logger.debugTagged(TAG, "result:" + result);
        if (StringUtils2.isEmpty(result)) {
			return null; 
		} else {
			ResponseParser parser = new ResponseParser();
			// The raw text is cached even if parseRecommendList yields null, so the stored value
			// is the last non-empty response rather than the last parsed list.
			RecommendList recommendList = parser.parseRecommendList(result);
            //保存推荐结果
            PreferenceUtils.putString("RecommendListInfo", result);
			return recommendList;
		}
		
	}
}
