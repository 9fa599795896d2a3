/*
 * Sends an accost request for one user on a background thread and turns the reply into an
 * AccostInfo. On the main thread it then updates stored popup and accost state and hands the
 * result to whichever caller started it. doInBackground reads the request values from its string
 * arguments and keeps userId, accostType and the popup flag in fields that onPostExecute later
 * reads, so both steps must run on the same instance. The result goes either to a DataCallback,
 * whose concrete class picks the event code and extra map entries, or to an AsyncTaskCallback. A
 * failure at any step yields null.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.AccostManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.AccostAnimView;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.HeHunAccostAnimViewNew;
import com.obdario.common.view.NearListRecommendedNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.dynamic.adapter.BlogListAdapter;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.Fragment.SVideoRoomView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView3;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  招呼
 */
public class AccostAsyncTask extends AsyncTask<String, Integer, AccostInfo> {

	/**
	 * Receiver chosen by its runtime class in onPostExecute; set only by the DataCallback
	 * constructors.
	 */
	private DataCallback listener;
	/**
	 * Given the parsed result, or null, after any listener dispatch has run.
	 */
	private AsyncTaskCallback<AccostInfo> callback;
	private String userId;
	/**
	 * True only when a fifth argument equal to "1" is passed; it gates the preference and
	 * AccostManager updates after the request.
	 */
	private boolean showPopup;
	private UserBaseInfo baseInfo;
	private UserInfo userInfo;
	/**
	 * Fourth argument; the value "recommend" marks the accost as a recommendation when its state
	 * is recorded.
	 */
	private String accostType;
	private String source;

	public AccostAsyncTask(DataCallback listener) {
		this.listener = listener;
	}

	public AccostAsyncTask(AsyncTaskCallback<AccostInfo> callback) {
		this.callback = callback;
	}

	/**
	 * Used when the listener is a NearByUserFragment, which gets baseInfo back in the map under
	 * "info".
	 */
	public AccostAsyncTask(DataCallback listener,UserBaseInfo baseInfo) {
		this.listener = listener;
		this.baseInfo = baseInfo;
	}

	/**
	 * Used when the listener is a BlogListAdapter or Dynamic_Details_Activity, which get userInfo
	 * back in the map under "userInfo".
	 */
	public AccostAsyncTask(DataCallback listener,UserInfo userInfo) {
		this.listener = listener;
		this.userInfo = userInfo;
	}

	@Override
	protected AccostInfo doInBackground(String... strings) {
		// Arguments in order are target user id, type, subtype, accost type, then an optional
		// popup flag; passing fewer than four throws ArrayIndexOutOfBoundsException.
		this.userId = strings[0];
		String type = strings[1];
		String subtype = strings[2];
		accostType = strings[3];
		if (strings.length > 4) {
			showPopup = "1".equals(strings[4]);
		}

		ApiResponse response = ApiRequests.accost(userId,type,subtype,accostType,source);
		String res = null;
		// Only a response the client marks successful with code 200 yields a body; anything else
		// falls through to the blank check and returns null.
		if (response.success && response.code == 200) {
			res = response.data;
		}

		if (StringUtil2.isBlank(res)) {
			return null;
		}

		JSONObject object = JsonUtils.parseJsonObject(res,false);
		// A reply without an errno field counts as failure, the same as unparseable JSON.
		if (object == null || !object.has("errno")) {
			return null;
		}

		try {
			int errno = object.optInt("errno");
			if (errno == 0){
				// The payload sits under "data", while chat_message_bg is read from the top level
				// and copied onto the bean, so it is kept only when parsing gave a non-null bean.
				AccostInfo bean = new GsonParser().parse(object.optString("data"), AccostInfo.class);
				if (bean != null && object.has("chat_message_bg")){
					bean.setChat_message_bg(object.optString("chat_message_bg",""));
				}
				return bean;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any parse error becomes a null result instead of reaching the callers.
			return null;
		}
	}

	@Override
	protected void onPostExecute(AccostInfo accostInfo) {
		// One map is shared by every matching branch below, and the "accostInfo" entry is present
		// even when the result is null.
		Map<String,Object> map = new HashMap<>();
		map.put("accostInfo",accostInfo);


		if (showPopup) {
			if (accostInfo != null && StringUtils2.isNotEmpty(accostInfo.getCheck_accost_popup())) {
				// The popup value is stored per logged-in user by appending the session user id to
				// the key.
				PreferenceUtils.putString("check_accost_popup" + AppSession.getInstance().getUserId(), accostInfo.getCheck_accost_popup());
			}

			// A result plus a known user records the accost state, with isRecomend true only for
			// accostType "recommend"; otherwise the popup is marked as shown for userId. Both
			// happen only while the accost_change_status switch is "1".
			if (accostInfo != null && userId != null) {
				boolean isRecomend = "recommend".equals(accostType);
				if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
					AccostManager.getInstance().setUserAccostState(userId, isRecomend);
				}
			} else {
				if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
					AccostManager.getInstance().markPopupShown(userId);
				}
			}
		}

		// Each check is a separate if, so the listener's class alone selects the event code: 1 for
		// the video room and animation views, 15 for profile bottom views and blog screens, 111
		// for photo and nearby screens, and 1999 for chat. A listener of none of these classes
		// receives nothing.
		if (listener  != null && listener  instanceof SVideoRoomView) {
			listener.onDataLoaded(1,map);
		}

		if (listener  != null && listener  instanceof UserinfoBottomView) {
			listener.onDataLoaded(15,map);
		}

		if (listener  != null && listener  instanceof UserinfoBottomView2) {
			listener.onDataLoaded(15,map);
		}

		if (listener  != null && listener  instanceof UserinfoBottomView3) {
			listener.onDataLoaded(15,map);
		}

		if (listener  != null && listener  instanceof NewChatActivity) {
			listener.onDataLoaded(1999,map);
		}

		if (listener  != null && listener  instanceof PhotosActivity) {
			listener.onDataLoaded(111,map);
		}

		if (listener  != null && listener  instanceof Multipic_LookBigImage) {
			listener.onDataLoaded(111,map);
		}

		if (listener  != null && listener  instanceof NearByUserFragment) {
			map.put("info",baseInfo);
			listener.onDataLoaded(111,map);
		}

		if (listener  != null && listener  instanceof BlogListAdapter) {
			map.put("userInfo",userInfo);
			listener.onDataLoaded(15,map);
		}

		if (listener  != null && listener  instanceof Dynamic_Details_Activity) {
			map.put("userInfo",userInfo);
			listener.onDataLoaded(15,map);
		}

		if (listener  != null && listener  instanceof AccostAnimView) {
			listener.onDataLoaded(1,map);
		}

		if (listener  != null && listener  instanceof AccostAnimViewNew) {
			listener.onDataLoaded(1,map);
		}

		if (listener != null && listener instanceof ParticleAccostAnimView) {
			listener.onDataLoaded(1, map);
		}

		if (listener != null && listener instanceof HeHunAccostAnimViewNew) {
			listener.onDataLoaded(1, map);
		}

		if (listener != null && listener instanceof NearListRecommendedNew) {
			listener.onDataLoaded(1, map);
		}

		// Called even when the request failed, in which case it receives null.
		if (callback != null) {
			callback.doAfterAscTaskSuccess(accostInfo);
		}
	}
}
