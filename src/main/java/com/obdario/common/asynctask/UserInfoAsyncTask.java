/*
 * Fetches a user's profile by the id given as the first argument, stores the parsed result in the
 * shared ApplicationBase.userInfo, caches it, and returns the raw response body.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtil2;
import com.obdario.parser.ResponseParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 * 获取用户信息
 */
public class UserInfoAsyncTask extends AsyncTask<String, Integer, String> {

	@Override
	protected String doInBackground(String... params) {
		String res = null;
		ApiResponse response = ApiRequests.getUserInfo(params[0]);
		if (response.success && response.code == 200) {
			res = response.data;
		}

		// Failure returns an empty string instead of null and leaves ApplicationBase.userInfo and
		// the caches untouched.
		if (StringUtil2.isBlank(res)) {
			res = "";
		} else {
			// The shared field is overwritten even when parsing gives null.
			ApplicationBase.userInfo = new ResponseParser().parseUserInfo(res);

			// Only a user with a non-blank id is saved to the user cache.
			if (ApplicationBase.userInfo != null && StringUtil2.isNotBlank(ApplicationBase.userInfo.getUserid())) {
				new UserCacheManager().saveUserInfoResult(ApplicationBase.userInfo);
			}

			if (ApplicationBase.userInfo != null) {
				AvatarFrameManager.getInstance().cacheUserTopFrame(ApplicationBase.userInfo);
				// The blind-box data is stored as JSON, or as an empty string when absent, so any
				// earlier stored value is replaced either way.
				PreferenceManager2.getInstance().put("chat_KEY_CHAT_BLIND_BOX_DATA", ApplicationBase.userInfo.getDay_chat_blind_box() != null ? new GsonParser().toJsonString(ApplicationBase.userInfo.getDay_chat_blind_box()) : "");
			}
			// Posted after every non-blank reply, even when parsing gave null.
			EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_047"));
		}
		return res;
	}

}
