/*
 * Starts WeChat authorization when launched with the intent extra "type" equal to 1, then waits
 * for the result on an RxBus channel named after this class. When the result reports success, a
 * background thread fetches the WeChat profile with the returned token and open ID. It then posts
 * the profile fields to bind a withdrawal account. The bind reply is handled on the UI thread:
 * errno 0 posts an event to SetHelpActivity's channel, the reply's content is shown as a toast,
 * and the activity finishes. The bus registration is removed in onDestroy.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.obdario.R;
import com.obdario.common.bus.RxBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.MessageToast;
import com.obdario.control.util.StringUtil;
import com.obdario.model.config.AppConfig;
import com.obdario.model.net.HttpHelper;
import com.obdario.model.net.json.JsonUtil;
import com.obdario.model.net.response.RequestCallBackInfo;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.g_2;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinAuthActivityActivity extends FragmentActivity {

	private IWXAPI wxApi;
	private int authType; //授权的类型
	private g_2<EventMsg> authSubscription;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixin_auth_activity);

		// Defaults to -1 when the extra is absent; only 1 sends an auth request, and any other
		// value just subscribes and waits.
		authType = getIntent().getIntExtra("type", -1);

		switch (authType){
			case 1:
				wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true);
				SendAuth.Req req = new SendAuth.Req();
				// The "snsapi_userinfo" scope lets the token fetch the profile below; WeChat
				// echoes the state value back with the response.
				req.scope = "snsapi_userinfo";
				req.state = "wx_withdraw";
				wxApi.sendReq(req);
				break;
		}

		// Registered under this class's name, the same key onDestroy uses to unregister.
		authSubscription = RxBus.getInstance().register(WeixinAuthActivityActivity.class.getName());
		authSubscription.a(new Consumer() {
			@Override
			public void accept(@NonNull Object object) throws Exception {

				EventMsg msg = (EventMsg) object;

				// Only event type 1 carrying a WxAuthResult payload is acted on; anything else is
				// ignored.
				switch (msg.getType()) {
					case 1:

						if (msg.getMsg() instanceof WXEntryActivity.WxAuthResult) {
							final WXEntryActivity.WxAuthResult msg1 = (WXEntryActivity.WxAuthResult) msg.getMsg();

							switch (msg1.getResultType()){
								case 1://成功
									final WeixinAuthActivityActivity activity = WeixinAuthActivityActivity.this;
									// Both HTTP calls block, so they run on a new thread; the
									// captured activity is used later to return to the UI thread
									// and to finish.
									new Thread(new Runnable() {
										@Override
										public void run() {

											new AppSession();
											RequestCallBackInfo response = HttpHelper.getWeixinUserInfo(msg1.getAccessToken(), msg1.getOpenId());

											// The profile is parsed only when the call succeeded
											// with status 200; otherwise the thread ends without a
											// toast and the screen stays open.
											if (response.success && response.statusCode == 200) {
												try {
													String result = response.result;
													if (!StringUtil.isEmpty(result)) {
														JSONObject object = JsonUtil.parse(
																result,
																false);

														String nickname = JsonUtil.getString(
																object, "nickname");
														String headimgurl = JsonUtil.getString(
																object, "headimgurl");
														String province = JsonUtil.getString(
																object, "province");
														String city = JsonUtil.getString(
																object, "city");
														String country = JsonUtil.getString(
																object, "country");
														// sex falls back to 0 when it is missing and is sent
														// to the bind call as a string.
														int sex = JsonUtil.getInt(
																object, "sex", 0);

														response = HttpHelper.bindWithdrawAccount(
																AppConfig.userId,
																"wx",
																msg1.getAccessToken(),
																msg1.getOpenId(),
																nickname, String.valueOf(sex),
																headimgurl, province, city,
																country);

														if (response.success
																&& response.statusCode == 200 ) {

															String infoResult = response.result;
															if (!StringUtil.isBlank(infoResult)) {

																final JSONObject object2 = JsonUtil.parse(
																		infoResult, false);
																activity.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		try {
																			// errno starts at -1, so a reply without that field
																			// counts as not bound and posts no event.
																			int errno = -1;

																			if (object2.has("errno")) {
																				errno = object2.getInt("errno");
																			}

																			if (errno == 0) {
																				EventMsg msg = new EventMsg(1, null);
																				RxBus.getInstance().post(SetHelpActivity.class.getName(), msg);
																			}

																			// content stays empty if it is missing or
																			// unreadable, and the toast is shown either way.
																			String content = "";
																			if (object2.has("content")) {
																				try {
																					content = object2.getString("content");
																				} catch (JSONException e1) {
																				}
																			}
																			MessageToast.show(content);
																		} catch (JSONException e) {

																		}
																		// Outside the try, so the activity finishes even
																		// when reading errno fails.
																		activity.finish();
																	}
																});
															}
														}
													}
												} catch (Exception e) {
													AppLogs.logException(e);
												}
											}
										}
									}).start();
									break;

								// Failure shows a toast but does not finish the activity.
								case 2:
									MessageToast.show("绑定微信失败！");
									break;
							}
						}

						break;

					default:
						break;
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (authSubscription != null) {
			RxBus.getInstance().unregister(WeixinAuthActivityActivity.class.getName(), authSubscription);
		}
	}

}
