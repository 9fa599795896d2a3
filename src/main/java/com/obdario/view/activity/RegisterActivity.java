/*
 * Drives phone-number registration with an SMS or voice verification code, plus sign-in through
 * QQ, WeChat and Weibo. A successful code send reaches smsResultHandler, which starts a 30-second
 * Timer. The Timer's ticks feed countdownHandler, and when the countdown ends updateSendButton
 * picks the button's next label and listener from sendCount. Registration posts to register.php,
 * and completeLogin (reached through loginAfterRegister) decrypts the returned value, logs in,
 * stores the user and opens UserDetailActivity. Each third-party flow fills authType, authToken,
 * openId and sometimes unionId, then loginWithThirdParty runs LoginModel.login in a BackgroundTask
 * and posts the result to mainHandler.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.account.api.LoginModel;
import com.obdario.db.dao.UserInfoDao;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.broadcast.ThirdPartyProfile;
import com.obdario.network.http.HttpRequests;
import com.obdario.base.http.HttpUtil;
import com.obdario.network.util.NetworkUtil;
import com.obdario.network.http.ServerConfig;
import com.obdario.common.CommonUrls;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.BackgroundTask;
import com.obdario.control.task.BackgroundTask.TaskCallback;
import com.obdario.control.task.TaskEvent;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.JsonHelper;
import com.obdario.more.weibo.SinaWeiboConstants;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.tools.timer.Countdown;
import com.obdario.view.BaseActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.widget.LoginButton;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import net.api.user.account.ApiRequests;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout countryLayout;
	private Button sendCodeButton;
	private ImageView closeImage;
	ImageView clearImage;
	private TextView agreementView;
	private TextView serviceTermsView;
	private TextView registerLoginLink;
	private TextView backToLoginView;
	private TextView voiceHintView;
	TextView countryNameView;
	TextView countryCodeView;
	EditText phoneInput;
	Button registerButton;
	EditText verifyCodeInput;
	/**
	 * The Timer, its task and the Countdown exist only while a countdown runs; every stop path
	 * cancels timer and task and nulls countdownTimer, so a null countdownTimer means no countdown
	 * is active.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;
	private Countdown countdownCounter;
	
	private Button wechatLoginButton;
	private Button qqLoginButton;
	private LoginButton weiboLoginButton;
	/**
	 * Set only by buttonTrackListener, which is attached to the Weibo login button;
	 * onActivityResult forwards results to it when it is a LoginButton or LoginoutButton.
	 */
	private Button lastClickedButton;
	private AuthInfo weiboAuthInfo;
	private IWXAPI wxApi;
	/**
	 * Static, so it is shared by all instances and replaced by each onCreate; toggleQqLogin,
	 * fetchQqUserInfo, handleQqLoginResult and onActivityResult all use it.
	 */
	static Tencent tencentApi;
	private UserInfo qqUserInfo;

	/**
	 * Sent as areacode and mixed into every signature; "0086" turns on the mainland number rule
	 * and SMS codes, and any other value forces voice codes. onActivityResult replaces it with the
	 * picker's choice.
	 */
	String countryCode = "0086";// 国家代号
	String phoneNumber;
	/**
	 * Always sent as smstype; nothing in this class changes it.
	 */
	String smsType = "1";
	/**
	 * Set on each send click before requestVerifyCode reads it; smsResultHandler uses "2" to show
	 * the call hint instead of the SMS toast.
	 */
	String codeType = "1";// 1: 短信验证码,2:语音验证码
	/**
	 * Shared by the code-sending, registration, login and third-party flows; each flow creates a
	 * new instance, and the handler cases dismiss whichever one is current.
	 */
	CustomizecLoadingProgress progressDialog;
	/* 返回的字符串数据 */
	String responseStr;
	// 验证码发送次数
	int sendCount = 0;
	/**
	 * Filled only when completeLogin gets errno 0 together with a userid and token, then published
	 * as ApplicationBase.userLoginInfo.
	 */
	private UserLoginInfo loginInfo;
	/**
	 * Handles clicks for most controls on the screen; the view id selects the action.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;

			switch (v.getId()) {
			// The country code text and its surrounding layout both open the picker with request
			// code 0; onActivityResult reads the chosen country back from the result extras.
			case R.id.voiceCodeBtn:
				intent = new Intent(RegisterActivity.this, CounryPositionActivity.class);
				RegisterActivity.this.startActivityForResult(intent, 0);
				break;
			case R.id.layout_country_code:
				intent = new Intent(RegisterActivity.this, CounryPositionActivity.class);
				RegisterActivity.this.startActivityForResult(intent, 0);
				break;
			case R.id.agreementTextView:// 用户协议
				intent = new Intent(RegisterActivity.this, SetHelpActivity.class);
				intent.putExtra("helpName", "agree");
				RegisterActivity.this.startActivity(intent);
				break;
			case R.id.termsBtn:// 服务条款
				intent = new Intent(RegisterActivity.this, SetHelpActivity.class);
				intent.putExtra("url", CommonUrls.serviceTermsUrl);
				RegisterActivity.this.startActivity(intent);
				break;
			case R.id.closedImg:
				goToNewLogin();
				break;
			case R.id.phoneClear:/* 清空手机号码 */
				phoneInput.getText().clear();
				break;
			case R.id.sendcode_bg:
				AnalyticsEvents.trackEventById(3);
				// Validation runs only when the network is available; each rejection shows a toast
				// and returns before any request is made or sendCount changes.
				if (NetworkUtil.isNetworkAvailable()) {
					phoneNumber = phoneInput.getText().toString();
					// An empty number is rejected; outside 0086 a number needs at least five
					// characters, so "1234" is rejected and "12345" passes.
					if (StringUtil.isEmpty(phoneNumber)) {
						ToastHelper.show(RegisterActivity.this, "请输入手机号码", 0);
						return;
					} else if (!"0086".equals(countryCode)&&phoneNumber.length()<5) {
							ToastHelper.show(RegisterActivity.this, "请输入有效号码", 0);
							return;
					}
					// Mainland numbers must be exactly 11 characters and start with "1"; a
					// 10-character number, or one starting with "2", is rejected.
					if ("0086".equals(countryCode)) {// 中国地区
						if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
							ToastHelper.show(RegisterActivity.this, "请输入有效号码", 0);
							return;
						}
						codeType = "1";
					}else{
						codeType = "2";
						sendCount = 3;
						updateSendButton(RegisterActivity.this);
					}
					requestVerifyCode(RegisterActivity.this);
					// The loading dialog is opened after the request is handed to HttpRequests and
					// stays until a handler case dismisses it.
					progressDialog = new CustomizecLoadingProgress(RegisterActivity.this);
					progressDialog.init();
					progressDialog.showLoading();
				} else {
					ToastHelper.getInstance().show(RegisterActivity.this, "网络异常，请检查网络");
				}
				break;
			case R.id.getVerifyCodeBg:/* 注册 */
				/*
				 * 验证码长度为4位
				 */
				if (verifyCodeInput.getText().toString().trim().length() >= 4) {
					// Any trimmed code of four or more characters goes through; "123" gets the
					// prompt, while "1234" or "12345" proceeds to submitRegistration.
					submitRegistration();
				} else {
					ToastUtil.showShort("请输入4位验证码");
				}
				break;

			case R.id.qqLoginButton:

				toggleQqLogin();
				break;

			case R.id.weixinLoginButton:
				wechatLogin();
				break;
				
			case R.id.backToLogin:
				// Opens LoginActivity and finishes, whereas the close icon and the Back key go to
				// LoginNewActivity instead.
				Intent intent1 = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent1);
				finish();
				break;
			}
		}
	};

	/**
	 * Passed with the uid in onAuthComplete. The string overload parses a non-blank reply as JSON,
	 * hands it to a_2.a, and copies the result's fields a, b and c into ThirdPartyProfile's
	 * nickname, gender and avatar. Malformed JSON or a null result returns without changing the
	 * profile, and the exception overload does nothing.
	 */
	com.sina.weibo.sdk.net.d_2 weiboRequestListener = new com.sina.weibo.sdk.net.d_2() {

		@Override
		public void a(String response) {

			com.sina.weibo.sdk.d.d.a_2 userEntity_weibo = null;
			if (!StringUtil.isBlank(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					userEntity_weibo = com.sina.weibo.sdk.d.d.a_2.a(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (userEntity_weibo == null) {
					return;
				}
				ThirdPartyProfile.nickname = userEntity_weibo.a;
				ThirdPartyProfile.gender = userEntity_weibo.b;
				ThirdPartyProfile.avatar = userEntity_weibo.c;
			}
		}

		@Override
		public void a(WeiboException e) {
		}
	};
	
	/**
	 * Handed to the Weibo login button in initWeiboLogin; cancel and the error overload do
	 * nothing.
	 */
	private class WeiboLoginListener implements com.sina.weibo.sdk.auth.c_2 {

		@Override
		public void cancel() {
		}

		@Override
		public void a(com.sina.weibo.sdk.auth.a_2 authInfo) {

			// Proceeds only when the auth object is non-null and its e() returns true.
			// Long.parseLong throws NumberFormatException if d() is not numeric, which ends the
			// branch. The profile request and the server login start one after the other, so the
			// login does not wait for the profile.
			if (authInfo != null && authInfo.e()) {

				Long uid = Long.parseLong(authInfo.d());

				onAuthComplete(authInfo, uid);

				authType = "sina";
				authToken = authInfo.c();
				openId = authInfo.d();
				loginWithThirdParty();
			}
		}

		@Override
		public void a(com.sina.weibo.sdk.auth.d_2 error) {
		}

	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; it acts only on the wxLogin action.
	 * The profile thread and the login task start together, and neither waits for the other.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadcastActions.wxLogin)) {
				authType = "wx";
				authToken = intent.getStringExtra("token");
				openId = intent.getStringExtra("openid");
				unionId = intent.getStringExtra("unionid");
				fetchWeChatUserInfo();
				loginWithThirdParty();
			}
		}
	};

	/**
	 * Credentials of the current third-party attempt; each flow overwrites them before calling
	 * loginWithThirdParty, and thirdPartyLoginCallback reads them when its task runs. Only the
	 * WeChat receiver sets unionId; otherwise it keeps its last value.
	 */
	private String authToken = "";
	private String authType = "";
	private String openId = "";
	private String unionId = "";

	/**
	 * Runs inside the BackgroundTask started by loginWithThirdParty. errno 0 posts what 1 with the
	 * content, any other errno posts what 3, and a null result posts nothing.
	 */
	TaskCallback thirdPartyLoginCallback = new TaskCallback() {

		@Override
		public void onExecute(TaskEvent obj) {
			LoginModel model = new LoginModel();
			BaseBean json = model.login(authType, authToken, openId, unionId, true);
			if (json != null) {
				int errno = json.getErrno();
				String content = json.getContent();
				if (errno == 0) {
					// login succeeded
					sendResultMessage(1, content);

				} else {
					// login failed
					sendResultMessage(3, content);
				}
			}
		}

	};

	/**
	 * Bound to the main looper, so results posted from the login task can touch views and start
	 * activities.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Intent intent;
				// The isblank preference, which completeLogin also writes, chooses the target: 0
				// (or absent) opens MainTabActivity, and any other value opens UserDetailActivity
				// with a prompt to complete the profile.
				if (ApplicationBase.sharedPreferences.getInt("isblank", 0) == 0) {
					intent = new Intent(RegisterActivity.this, MainTabActivity.class);
					openActivity(intent);
				} else {
					intent = new Intent(RegisterActivity.this, UserDetailActivity.class);
					openActivity(intent);
					ToastHelper.getInstance().show(RegisterActivity.this, "需要完善资料");
				}
				finish();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String error = (String) msg.obj;
				ToastHelper.getInstance().show(RegisterActivity.this, error);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initCreate(savedInstanceState, false);
		// The Tencent instance is stored before the layout and listeners exist, so it is ready
		// before any QQ button can be clicked.
		tencentApi = Tencent.createInstance(ImageOptions2.qqAppId, this);

		setContentView(R.layout.register);

		registerLoginLink = (TextView) findViewById(R.id.text_register_to_login);
		registerLoginLink.setOnClickListener(this);
		voiceHintView = (TextView) findViewById(R.id.codeHint);
		sendCodeButton = (Button) findViewById(R.id.sendcode_bg);
		sendCodeButton.setOnClickListener(clickListener);

		verifyCodeInput = (EditText) findViewById(R.id.verifycode_edit);
		verifyCodeInput.setOnClickListener(this);

		countryNameView = (TextView) findViewById(R.id.countryNameView);// 国家
		countryCodeView = (TextView) findViewById(R.id.voiceCodeBtn);// 代码

		agreementView = (TextView) findViewById(R.id.agreementTextView);
		serviceTermsView = (TextView) findViewById(R.id.termsBtn);
		phoneInput = (EditText) findViewById(R.id.phoneNumber);// 号码
		registerButton = (Button) findViewById(R.id.getVerifyCodeBg);
		backToLoginView = (TextView) findViewById(R.id.backToLogin);
		clearImage = (ImageView) findViewById(R.id.phoneClear);
		closeImage = (ImageView) findViewById(R.id.closedImg);
		countryLayout = (RelativeLayout) findViewById(R.id.layout_country_code);
		/** 设置监听 */
		
		countryLayout.setOnClickListener(clickListener);

		wechatLoginButton = (Button) findViewById(R.id.weixinLoginButton);
		qqLoginButton = (Button) findViewById(R.id.qqLoginButton);

		wechatLoginButton.setOnClickListener(clickListener);
		qqLoginButton.setOnClickListener(clickListener);
		backToLoginView.setOnClickListener(clickListener);
		// The third-party login row is shown only when allow_connect_login equals "1" (default
		// "0"); the package-name check at the end of onCreate can hide it again.
		if(PreferenceHelper.getString("allow_connect_login", "0").equals("1")){
			((LinearLayout) this.findViewById(R.id.connect_login_button)).setVisibility(View.VISIBLE);
		}else{
			((LinearLayout) this.findViewById(R.id.connect_login_button)).setVisibility(View.GONE);
		}
		
		/* 根据是否可点击设置背景的不透明度 */
		if (!registerButton.isEnabled()) {
			// Alpha 127 of 255 marks the button as disabled; updateRegisterButtonState keeps the
			// alpha in step with the enabled state.
			registerButton.getBackground().setAlpha(127);
		} else {
			registerButton.getBackground().setAlpha(255);
		}

		// 注册事件
		phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));
		phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
		verifyCodeInput.addTextChangedListener(new CodeInputWatcher(this));
		countryNameView.setOnClickListener(clickListener);
		agreementView.setOnClickListener(clickListener);
		serviceTermsView.setOnClickListener(clickListener);
		closeImage.setOnClickListener(clickListener);
		countryCodeView.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		clearImage.setOnClickListener(clickListener);
		// A userName extra prefills the phone field and puts the cursor after its last character;
		// a failure to set the selection is only logged.
		String phoneNumber = getIntent().getStringExtra("userName");
		getIntent().getIntExtra("isFrom", -1);
		if (!StringUtil.isEmpty(phoneNumber)) {
			phoneInput.setText(phoneNumber);
			try {
				phoneInput.setSelection(phoneNumber.length());
			} catch (Exception e) {
				AppLogs.logInfo("=====注册===="+"e=" + e.getMessage());
			}
		}
		
		/* 注册广播 */
		registerLoginReceiver();

		initWeiboLogin();
		
		AnalyticsEvents.trackEventById(98);
		
		/**
		 * 非正式包名不显示第三方登录
		 * */
		if(!"com.obdario".equals(getPackageName())){
			((LinearLayout) this.findViewById(R.id.connect_login_button)).setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the Weibo AuthInfo from the app key, redirect URL and scope list, passes it with a
	 * WeiboLoginListener to the login button, and sets buttonTrackListener as the button's
	 * external click listener so onActivityResult knows where to forward results.
	 */
	public void initWeiboLogin() {
		weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", SinaWeiboConstants.redirectUrl,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboLoginButton = (LoginButton) findViewById(R.id.weiboLoginButton);
		weiboLoginButton.a(weiboAuthInfo, new WeiboLoginListener());
		weiboLoginButton.setExternalOnClickListener(buttonTrackListener);
	}

	/**
	 * Remembers the clicked Button so onActivityResult can pass the result back to that same SDK
	 * button.
	 */
	private View.OnClickListener buttonTrackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				lastClickedButton = (Button) v;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any returned intent carrying both name and num extras updates the country, whatever the
		// request code. For example, num "0086" stores "0086" and shows "+86", because
		// replaceFirst swaps only a leading "00" for "+".
		if (data != null) {
			String countryName = data.getStringExtra("name");// 名称
			String _countryCode = data.getStringExtra("num");// 国家代码
			if (!StringUtil.isEmpty(countryName) && !StringUtil.isEmpty(_countryCode)) {
				this.countryCode = _countryCode;
				String presentableCode = !StringUtil.isEmpty(_countryCode) && !StringUtil.isEmpty("00")
						? _countryCode.replaceFirst("^00", "+") : "";
				countryNameView.setText(countryName);
				countryCodeView.setText(presentableCode);
			}
		}

		// The same result then goes to the QQ SDK, to the QQ listener for the login and app-bar
		// request codes, and to the Weibo button last clicked, so each SDK gets its own login
		// callback.
		if (tencentApi != null) {
			tencentApi.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		}
		if (lastClickedButton != null) {
			if (lastClickedButton instanceof LoginButton) {
				((LoginButton) lastClickedButton).a(requestCode, resultCode, data);
			} else if (lastClickedButton instanceof LoginoutButton) {
				((LoginoutButton) lastClickedButton).a(requestCode, resultCode, data);
			}
		}

	}

	/**
	 * Filters QQ callbacks: a null response or an empty JSON object is dropped, and anything else
	 * goes to onQqResult, which subclasses override.
	 */
	private class QqListenerBase implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}
			onQqResult(jsonResponse);
		}

		protected void onQqResult(JSONObject jsonResponse) {
		}

		@Override
		public void onError(UiError uiError) {
		}

		@Override
		public void onCancel() {
		}
	}
	/**
	 * After a QQ login response, stores the token and openid and starts the login, then asks for
	 * the QQ profile.
	 */
	IUiListener qqListener = new QqListenerBase() {
		@Override
		protected void onQqResult(JSONObject jsonResponse) {
			handleQqLoginResult(jsonResponse);
			fetchQqUserInfo();
		}
	};
	/**
	 * Called from the QQ button. With no valid session it starts QQ authorization with scope
	 * "all", reporting through qqListener; otherwise it logs out of the current session.
	 */
	private void toggleQqLogin() {
		// 未登录时拉起QQ授权登录
		if (!tencentApi.isSessionValid()) {
			tencentApi.login(this, "all", qqListener);
		} else {
			tencentApi.logout(this);
			fetchQqUserInfo();
		}

	}
	/**
	 * Runs only with a valid QQ session and requests user info with the session token. The
	 * listener copies nickname and gender into ThirdPartyProfile when those keys exist, and sets
	 * avatar to an empty string when figureurl_qq_2 exists. A JSONException is printed, and fields
	 * already set stay as they are.
	 */
	private void fetchQqUserInfo() {
		if (tencentApi != null && tencentApi.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {

					JSONObject json = (JSONObject) response;

					try {
						if (json.has("figureurl_qq_2")) {

							ThirdPartyProfile.avatar = "";
						}

						if (json.has("nickname")) {

							ThirdPartyProfile.nickname = json.getString("nickname");
						}

						if (json.has("gender")) {
							ThirdPartyProfile.gender = json.getString("gender");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
				}
			};
			qqUserInfo = new UserInfo(this, tencentApi.getQQToken());
			qqUserInfo.getUserInfo(listener);
		}
	}
	
	/**
	 * Needs access_token, expires_in and openid. getString throws on a missing key, and the empty
	 * catch swallows it, so nothing happens. When all three are non-empty, the server login starts
	 * first and the token and openid are then stored on the Tencent instance.
	 */
	public void handleQqLoginResult(JSONObject jsonResponse) {

		try {
			final String accessToken = jsonResponse.getString("access_token");
			final String expires = jsonResponse.getString("expires_in");
			final String newOpenId = jsonResponse.getString("openid");

			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(newOpenId)) {
				authType = "qq";
				authToken = accessToken;
				openId = newOpenId;
				loginWithThirdParty();

				tencentApi.setAccessToken(authToken, expires);
				tencentApi.setOpenId(newOpenId);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Chooses the send button's label and click listener from sendCount. A count of 1 shows the
	 * resend label and keeps the current listener, 2 shows the voice label with VoiceCodeListener,
	 * and 3 or more shows the repeat-voice label with VoiceCodeRetryListener; 0 changes nothing. A
	 * mainland user therefore gets an SMS, then one resend, then the voice listener.
	 */
	static void updateSendButton(RegisterActivity activity) {
		if (activity.sendCount == 1) {// 重新发送
			activity.sendCodeButton.setText("重新发送");
		} else if (activity.sendCount == 2) {// 语音收听
			activity.sendCodeButton.setText("语音收听");
			activity.sendCodeButton.setOnClickListener(new VoiceCodeListener(activity));
		} else if (activity.sendCount >= 3) {
			/*
			 * 第三次之后显示重新收听
			 */
			activity.sendCodeButton.setText("重新收听");
			activity.sendCodeButton.setOnClickListener(new VoiceCodeRetryListener(activity));
		}
	}

	/**
	 * 请求短信或语音验证码
	 */
	static void requestVerifyCode(RegisterActivity activity) {
		// Reads the trimmed phone number again, so the request and later messages use the same
		// value.
		activity.phoneNumber = activity.phoneInput.getText().toString().trim();
		String urlString = "https://user." + ServerConfig.getDomain() + "/verifycode.php";
		HttpUtil.RequestParams params = new HttpUtil.RequestParams();
		params.put("udid", DeviceInfo.getUdid());
		params.put("areacode", activity.countryCode);
		params.put("mobile", activity.phoneNumber);
		params.put("smstype", activity.smsType);
		params.put("codetype", activity.codeType);
		// pwd is MD5 of (MD5 of areacode+mobile+udid+smstype+codetype, in that order) followed by
		// the key string.
		String pwd = MyCrpty.MD5(MyCrpty.MD5(activity.countryCode + activity.phoneNumber + DeviceInfo.getUdid()
				+ activity.smsType + activity.codeType) + "YOUR_CRYPT_KEY");
		params.put("pwd", pwd);

		HttpRequests.request(urlString, params, new SendCodeCallback(activity));
		// The count rises as soon as the request is handed over, whether or not it later succeeds,
		// so a failed send also moves updateSendButton to the next label.
		activity.sendCount += 1;
	}

	/**
	 * 手机号码注册
	 */
	final void submitRegistration() {
		// Sends the registration request only when the network is available; an empty code posts a
		// message with what 4 and stops before any dialog or request.
		AnalyticsEvents.trackEventById(5);
		if (NetworkUtil.isNetworkAvailable()) {
			String verifyCode = verifyCodeInput.getText().toString().trim();
			if (StringUtil.isEmpty(verifyCode)) {
				Message message = Message.obtain();
				message.what = 4;
				message.obj = "请输入验证码";
				smsResultHandler.sendMessage(message);
				return;
			}

			progressDialog = new CustomizecLoadingProgress(this);
			progressDialog.init();
			progressDialog.showLoading();
			phoneNumber = phoneInput.getText().toString().trim();
			String urlString = "https://user." + ServerConfig.getDomain() + "/register.php";
			HttpUtil.RequestParams params = new HttpUtil.RequestParams();
			params.put("areacode", countryCode);
			params.put("mobile", phoneNumber);

			params.put("verifycode", verifyCode);
			params.put("imei", DeviceInfo.getImei());
			params.put("imsi", DeviceInfo.getImsi());
			params.put("mac", NetworkUtil.getMacAddress());
			// The same key string both encrypts devicestr and salts the signature.
			String keyStr = "YOUR_CRYPT_KEY";
			String devicestr = ApplicationBase.getDeviceString("");
			devicestr = MyCrpty.serverCrptyEncrypt(devicestr, keyStr);
			params.put("devicestr", devicestr);
			params.put("udid", DeviceInfo.getUdid());
			// pwd = MD5(MD5(areacode+mobile+verifycode+udid+imei+mac+imsi+encrypted devicestr) +
			// key); every input except the key is also sent as its own parameter.
			String pwd = countryCode + phoneNumber + verifyCode + DeviceInfo.getUdid() + DeviceInfo.getImei()
					+ NetworkUtil.getMacAddress() + DeviceInfo.getImsi() + devicestr;
			pwd = MyCrpty.MD5(pwd);
			pwd = pwd + keyStr;
			pwd = MyCrpty.MD5(pwd);
			params.put("pwd", pwd);
			params.put("did", DeviceIdUtil.getDid());
			params.put("deviceToken", ApiRequests.getDeviceToken());
			params.put("have_sim", DeviceInfo.hasSim() ? "1" : "0");

			HttpRequests.request(urlString, params, new RegisterCallback(this));
		} else {
			ToastHelper.getInstance().show(RegisterActivity.this, "网络异常，请检查网络");
		}
	}

	/**
	 * Only the register-to-login link has a case here; the verification code field also uses this
	 * listener, but its clicks match no case and do nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.text_register_to_login:
			finish();
			Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);// 登录方式
			startActivity(loginIntent);
			break;
		}
	}

	/**
	 * Created with the field initializers on the main thread, so timer ticks and login errors
	 * posted to it run on the UI thread. what 1 is a countdown tick carrying an Integer, and what
	 * 3 is an error text shown as a long toast.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:/* 倒计时 */
				// Each tick shows its value with "s". A tick of 0 cancels timer and task, restores
				// the enabled purple style, and lets updateSendButton replace the "0s" text with
				// the next label.
				sendCodeButton.setText("" + msg.obj + "s");
				// 按钮可用状态
				if (((Integer) msg.obj).intValue() == 0) {

					// 取消定时器
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTask.cancel();
						countdownTimer = null;
					}

					sendCodeButton.setEnabled(true);
					sendCodeButton.setBackgroundResource(R.drawable.btn_sms_code);
					sendCodeButton.setTextColor(Color.parseColor("#904bff"));

					updateSendButton(RegisterActivity.this);
				}
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				try {
					String desc = (String) msg.obj;
					// Null or empty text falls back to the RL1 message; completeLogin's exception
					// path relies on this by posting "".
					if (!StringUtil.isNotEmpty(desc)) {
						desc = "操作失败(RL1)";
					}
					ToastHelper.getInstance().show(RegisterActivity.this, desc, 1);
				} catch (Exception e) {
				}
				break;
			}

		}
	};

	/**
	 * Handles code sending and registration outcomes: what 1 starts the 30-second countdown, what
	 * 2 sends the user to LoginActivity with the phone number, and what 3 shows the error and
	 * refreshes the send button.
	 */
	@SuppressLint("HandlerLeak")
	Handler smsResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// codeType "2" shows the voice call hint under the field; otherwise the hint is
				// cleared and a toast reports the SMS.
				if (codeType.equals("2")){
					voiceHintView.setText("已向" + phoneNumber + "呼出语音验证码电话，请注意接听来电");
				}else{
					voiceHintView.setText("");
					ToastHelper.show(RegisterActivity.this, "验证码已发到您的手机，请注意查收", 0);
				}
				// The button is disabled, grey and showing "30s" before the first tick, so it
				// cannot be pressed during the wait.
				sendCodeButton.setEnabled(false);
				sendCodeButton.setBackgroundResource(R.drawable.btn_sendcode_bg_gray);
				sendCodeButton.setTextColor(Color.parseColor("#888888"));
				sendCodeButton.setText("30s");
				countdownCounter = new Countdown();
				countdownCounter.setSeconds(30);

				// The Timer runs on its own thread, which must not touch views, so each tick posts
				// Countdown.next() to countdownHandler. Delay 0 and period 1000 give a first tick
				// at once and then one per second.
				countdownTimer = new Timer("smscode");
				countdownTask = new TimerTask() {

					@Override
					public void run() {
						try {
							Message message = Message.obtain();
							message.what = 1;
							message.obj = countdownCounter.next();
							countdownHandler.sendMessage(message);

						} catch (Exception e) {
							// Any failure while producing a tick stops the timer the same way the
							// zero tick does.
							try {
								if (countdownTimer != null) {
									countdownTimer.cancel();
									countdownTask.cancel();
									countdownTimer = null;
								}
							} catch (Exception e1) {

							}

						}
					}
				};
				countdownTimer.schedule(countdownTask, 0, 1000);
				break;
			case 2:

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				// Prefills LoginActivity with the number and fromSmsCode true, then finishes this
				// screen.
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				intent.putExtra("userName", phoneNumber);
				intent.putExtra("fromSmsCode", true);
				startActivity(intent);
				RegisterActivity.this.finish();
				break;
			case 3:

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastHelper.getInstance().show(RegisterActivity.this, msg.obj.toString());

				// requestVerifyCode has already raised sendCount, so a failed send still moves the
				// button to its next label.
				updateSendButton(RegisterActivity.this);

				break;
			}

		}
	};

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消定时器
		if (countdownTimer != null) {
			// Stops a running countdown so its thread no longer posts to this activity after
			// destruction.
			countdownTimer.cancel();
			countdownTask.cancel();
			countdownTimer = null;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; nulling the field afterwards prevents a second attempt.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		loginReceiver = null;
	}

	/**
	 * Back is consumed (returns true) and leads to LoginNewActivity, like the close icon, instead
	 * of just finishing this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			goToNewLogin();
			return true;
		}

		return super.onKeyDown(keyCoder, event);
	}

	/**
	 * Static entry point that lets code elsewhere in the package run the private completeLogin
	 * with the encrypted value it received.
	 */
	static void loginAfterRegister(RegisterActivity activity, String newSalt) {
		activity.completeLogin(newSalt);
	}

	/* 国家、号码和验证码都填写后才可点击注册 */
	static void updateRegisterButtonState(RegisterActivity activity) {
		// Enables register only when the country code text and the country name (with "+" removed)
		// are non-empty and both the phone and the code have text after trimming; alpha 127 or 255
		// mirrors the result.
		activity.registerButton.setEnabled(!"".equals(activity.countryCodeView.getText())
				&& !"".equals(activity.countryNameView.getText().toString().replace("+", ""))
				&& activity.phoneInput.getText().toString().trim().length() > 0
				&& activity.verifyCodeInput.getText().toString().trim().length() > 0);
		if (!activity.registerButton.isEnabled()) {
			activity.registerButton.getBackground().setAlpha(127);
		} else {
			activity.registerButton.getBackground().setAlpha(255);
		}
	}

	/**
	 * Finishing removes this screen from the back stack, so Back from LoginNewActivity does not
	 * return here.
	 */
	public void goToNewLogin() {
		Intent intent = new Intent(RegisterActivity.this, LoginNewActivity.class);
		openActivity(intent);
		finish();
	}

	/**
	 * Shows the loading dialog, then runs thirdPartyLoginCallback in a BackgroundTask; the
	 * callback reads the auth fields that the caller set just before this call.
	 */
	public void loginWithThirdParty() {
		progressDialog = new CustomizecLoadingProgress(RegisterActivity.this);
		progressDialog.init();
		progressDialog.showLoading();

		BackgroundTask loginTask = new BackgroundTask();
		loginTask.setCallback(thirdPartyLoginCallback);
		loginTask.start();
	}

	/**
	 * Runs on a new thread. A successful 200 reply is parsed, its nickname and sex (default 0,
	 * stored as text) go into ThirdPartyProfile, and avatar is set empty; failures are logged and
	 * leave the profile as it was.
	 */
	public void fetchWeChatUserInfo() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpUtil.HttpResult result = ServerConfig.fetchThirdPartyUser(authToken, openId);
				if (result.success && result.statusCode == 200) {
					try {
						String response = result.body;
						if (!StringUtil.isEmpty(response)) {
							JSONObject json = JsonHelper.parse(response, false);

							String nickname = JsonHelper.getString(json, "nickname");
							JsonHelper.getString(json, "headimgurl");
							int gender = JsonHelper.getInt(json, "sex", 0);

							ThirdPartyProfile.nickname = nickname;
							ThirdPartyProfile.gender = gender + "";
							ThirdPartyProfile.avatar = "";

						}
					} catch (Exception e) {
						AppLogs.logError(e);
					}
				}
			}
		}).start();
	}

	/**
	 * Requests WeChat authorization with scope snsapi_userinfo and state "none"; in this class,
	 * WeChat results are handled only by loginReceiver's wxLogin action.
	 */
	public void wechatLogin() {
		wxApi = WXAPIFactory.createWXAPI(this, ImageOptions2.wxAppId, true);
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		wxApi.sendReq(req);
	}
	
	/**
	 * Completes registration by logging in. It decrypts newSalt with the key, saves the result as
	 * setPassword with isFirstRegiser "true", and sends a signed login.php GET. On success it
	 * stores the user, then opens UserDetailActivity with isRegister true.
	 */
	private void completeLogin(String newSalt){
		try {
			phoneNumber = phoneInput.getText().toString().trim();
			// 解密服务器返回的密码
			String salt = MyCrpty.serverCrptyDecryp(newSalt, "YOUR_CRYPT_KEY");
			// 把密码保存到本地并标记为首次注册
			SharePreferenceHelp.getInstance(RegisterActivity.this).setStringValue("setPassword", salt);
			SharePreferenceHelp.getInstance(RegisterActivity.this).setStringValue("isFirstRegiser", "true");
			// 生成登录签名
			String pwd = countryCode + phoneNumber + MyCrpty.serverCrptyEncrypt(salt, "YOUR_CRYPT_KEY")
					+ DeviceInfo.getUdid() + DeviceInfo.getImei() + NetworkUtil.getMacAddress() + DeviceInfo.getImsi();
			// 对签名进行两次MD5
			pwd = MyCrpty.MD5(pwd);
			// The key is appended between the two MD5 passes, the same pattern as the other
			// signatures here; the salt enters both the signature and the password parameter in
			// encrypted form.
			pwd = pwd + "YOUR_CRYPT_KEY";
			pwd = MyCrpty.MD5(pwd);
			// Only the mobile number is URL-encoded (UTF-8). An exception while building the
			// request is printed, and no request is sent.
			String url = "https://user." + ServerConfig.getDomain() + "/login.php?" + "areacode=" + countryCode + "&mobile="
					+ URLEncoder.encode(phoneNumber, "UTF-8") + "&password="
					+ MyCrpty.serverCrptyEncrypt(salt, "YOUR_CRYPT_KEY") + "&udid=" + DeviceInfo.getUdid() + "&imei="
					+ DeviceInfo.getImei() + "&imsi=" + DeviceInfo.getImsi() + "&mac=" + NetworkUtil.getMacAddress()
					+ "&pwd=" + pwd + "&did=" + DeviceIdUtil.getDid() + "&deviceToken="
					+ ApiRequests.getDeviceToken();
			HttpRequests.request(url, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					// On a transport failure, the UI thread dismisses the dialog and shows the
					// network error through countdownHandler's what 3.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							Message message = Message.obtain();
							message.what = 3;
							message.obj = "网络异常";
							countdownHandler.sendMessage(message);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The body is read before switching to the UI thread; a null response or body
					// becomes "".
					if (response != null && response.body() != null) {
						responseStr = response.body().string();
					} else {
						responseStr = "";
					}

					AppLogs.logInfo("==gotoLogin===backStr===" + responseStr.length());

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							try {
								// Empty decoded text or unparsable JSON returns quietly; the
								// dialog has already been dismissed.
								responseStr = HttpUtil.decode(responseStr);
								if (!StringUtil.isNotEmpty(responseStr))
									return;

								JSONObject json = JsonHelper.parse(responseStr, false);
								if (json == null)
									return;

								// errno defaults to -1 when it is missing, so a reply without
								// errno takes the error branch and its content is shown.
								int errno = JsonHelper.getInt(json, "errno", -1);
								if (errno == 0) {

									loginInfo = new UserLoginInfo();

									String content = JsonHelper.getString(json, "content");
									loginInfo.errno = errno;
									loginInfo.content = content;

									String userid = JsonHelper.getString(json, "userid");
									String token = JsonHelper.getString(json, "token");
									String isblank = JsonHelper.getString(json, "isblank");
									String gender = JsonHelper.getString(json, "gender");
									String avatar = JsonHelper.getString(json, "avatar");
									// Persistence runs only when both userid and token are
									// present.
									if (!StringUtil.isEmpty(userid) && !StringUtil.isEmpty(token)) {

										// login succeeded
										loginInfo.setUserCountry(countryCode);
										loginInfo.setLoginUserName(phoneNumber);
										loginInfo.setUserPassword(salt);
										loginInfo.setUserid(userid);
										loginInfo.setToken(token);
										loginInfo.setGender(gender);
										loginInfo.setAvatar(avatar);
										loginInfo.setIsblank(isblank);
										// isGirl is true for every gender other than "1",
										// including an empty one.
										PreferenceHelper.putBoolean("isGirl", !"1".equals(gender));
										// isblank becomes an int only when it is all digits: "1"
										// stores 1, while "" or "x" store 0. mainHandler reads
										// this same key.
										ApplicationBase.sharedPreferences.edit().putInt("isblank", !TextUtils.isEmpty(isblank) && TextUtils.isDigitsOnly(isblank) ? Integer.parseInt(isblank) : 0).commit();
										/* 存储区号、用户名和密码 */
										SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setArea",
												countryCode, "setUserName", phoneNumber, "setPassword", salt);

										ApplicationBase.userLoginInfo =loginInfo;// 设置全局变量（当前登录用户信息）

										SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("userid",
												ApplicationBase.getCurrentUser().getUserid());

										// 执行sip登录
										DorrerelInterface.loginSip(loginInfo.getLoginUserName(),
												loginInfo.getToken(), loginInfo.getUserid());

										// 保存到用户表：已存在则更新，否则插入
										userid = loginInfo.getUserid();
										// Upsert into the user table: each DAO is looked up with
										// the userid saved just above; an id already present is
										// updated, otherwise the user is inserted, and a null DAO
										// skips the step.
										boolean userExists = false;
										UserInfoDao userDao = UserInfoDao
												.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
														.getStringValue("userid"));
										if (userDao != null) {
											userExists = userDao.contains(userid);
										}

										if (userExists) {
											UserInfoDao existingDao = UserInfoDao.getInstance(SharePreferenceHelp
													.getInstance(ApplicationBase.appContext).getStringValue("userid"));
											if (existingDao != null) {
												existingDao.update(loginInfo);
											}
										} else {
											UserInfoDao newDao = UserInfoDao.getInstance(SharePreferenceHelp
													.getInstance(ApplicationBase.appContext).getStringValue("userid"));
											if (newDao != null) {
												newDao.insert(loginInfo);
											}
										}
										PreferenceHelper.flush();
										// 上传用户uid
										CrashReport.setUserId(ApplicationBase.appContext, userid);
										if (AppUtil.isOnline(ApplicationBase.appContext)) {
											try {
												CrashReport.setUserSceneTag(ApplicationBase.appContext, 7);
											} catch (Exception e) {
											}
										}
									}

								}else{
									// On a server-side error, its content is shown through
									// countdownHandler, which substitutes the RL1 message when the
									// content is empty.
									String content = JsonHelper.getString(json, "content");
									
									Message message = Message.obtain();
									message.what = 3;
									message.obj = content;
									countdownHandler.sendMessage(message);
									return;
								}
								
								// Reached for every errno 0, including when userid or token is
								// empty and nothing was saved.
								Intent isRegisterIntent = new Intent(RegisterActivity.this, UserDetailActivity.class);
								isRegisterIntent.putExtra("isRegister", true);
								startActivity(isRegisterIntent);
								RegisterActivity.this.finish();
							} catch (Exception e) {
								try {
									AppLogs.logError(e);
								} catch (Exception e1) {
									AppLogs.logError(e1);
								}
								// Any exception above posts "", so the toast shows the RL1
								// fallback text.
								Message message = Message.obtain();
								message.what = 3;
								message.obj = "";
								countdownHandler.sendMessage(message);
							}
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a c_2 from the app key and the auth object and calls its a with the uid and
	 * weiboRequestListener, whose string overload fills ThirdPartyProfile.
	 */
	public void onAuthComplete(com.sina.weibo.sdk.auth.a_2 authInfo, Long uid) {
		com.sina.weibo.sdk.d.c_2 usersAPI = new com.sina.weibo.sdk.d.c_2(this, "YOUR_WEIBO_APP_KEY", authInfo);
		usersAPI.a(uid, weiboRequestListener);
	}

	public void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.wxLogin);

		// From API 33 the three-argument form is used with RECEIVER_NOT_EXPORTED, so other apps
		// cannot send to this receiver; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginReceiver, filter);
		}
	}

	/**
	 * Wraps what and obj in a Message for mainHandler, so code on any thread, such as
	 * thirdPartyLoginCallback, can hand results to the UI; mainHandler acts only on what 1 and 3.
	 */
	public void sendResultMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		mainHandler.sendMessage(message);
	}
}
