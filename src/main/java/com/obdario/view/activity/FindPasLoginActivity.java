/*
 * Runs the password-reset screen: the user types a verification code and a new password, the
 * server resets the password, and the app then logs in with it. The constructor binds the views,
 * starts a 30-second resend countdown, and registers an SMS content observer and a broadcast
 * receiver that can fill in the code automatically. Resend and submit clicks both run a
 * DelegateAgent whose callback, requestCallback, branches on tag 2 (request a code) or tag 1
 * (reset and log in). Results reach the views through uiHandler messages. The static sentCount,
 * compared with maxSmsCount, decides whether the next code goes by SMS or by voice call, and which
 * hints are shown.
 */
package com.obdario.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.control.CallBack.DelegateAgent;
import com.obdario.control.event.EventArgs;
import com.obdario.control.event.EventCallback;
import com.obdario.control.init.AppPreferences;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.model.constant.BlogActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.model.net.entry.AccountApi;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.user.view.SmsContentObserver;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;
import com.obdario.view.ViewInstance;
import com.obdario.view.ViewEventTag;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONObject;

public class FindPasLoginActivity extends BaseView {
	/**
	 * 短信观察者
	 */
	private SmsContentObserver smsObserver;
	/**
	 * 发送次数
	 */
	public static int sentCount = 0;
	/** 短信验证码最大发送次数 */
	private int maxSmsCount = 2;
	/**
	 * 是否为最后一次语音来电
	 */
	boolean isLastCall = false;
	/**
	 * 是否已经显示过语音收听验证码
	 */
	private int voiceRequested = 0;
	/** 
	 * 返回键
	 */
	private Button backButton;
	/** 
	 * 提交按钮
	 */
	private Button submitButton;
	/**
	 * 标题文本
	 */
	private TextView titleText;
	/** 
	 * 倒计时文本
	 */
	private TextView resendHintText;
	/**
	 * 语音收听验证码文本
	 */
	private TextView receiveVoiceText;
	/**
	 * 再次发送验证码文本
	 */
	private TextView verifyCodeText;
	/**
	 * 语音验证码发送文本
	 */
	private TextView callHintText;
	/**
	 * 短信发送文本
	 */
	private TextView sentHintText;
	/** 
	 * 未收到验证码提示
	 */
	private TextView unreceivedText;
	/**
	 * 验证码输入框
	 */
	private EditText codeInput;
	/**
	 * 密码输入框
	 */
	private EditText passwordInput;
	/**
	 * 验证提示视图
	 */
	private View dialogView;
	/**
	 * 提示按钮
	 */
	Button dialogOkButton, dialogCancelButton;
	/**
	 * progressDialog is created anew on each submit and dismissed by uiHandler cases 2 to 5. Those
	 * cases null-check it because code-request errors can arrive before any submit has created it.
	 */
	CustomizecLoadingProgress progressDialog;
	CustomizecLoadingProgress loadingHelper;
	 /**
	  * 用户区域码： 0086 
	  */
	private String areaCode;
	 /**
	  * 电话号
	  */
	private String mobile;
	 /**
	  * 短信验证码
	  */
	private String verifyCode;
	/**
	 *密码 
	 */
	private String newPassword;
	private SmsReceiver smsReceiver;

	public FindPasLoginActivity(Context context, Container_Activity windows) {
		super(context, windows);
		this.setLayout(R.layout.find_paslogin);
		maxSmsCount = AppPreferences.getInt("smscounts", 2);
		Intent intent = this.getIntent();
		// 帐号
		areaCode = intent.getStringExtra("areacode");
		mobile = intent.getStringExtra("mobile");
		backButton = (Button) findView(R.id.find_pwd_view_button_return);
		submitButton = (Button) findView(R.id.find_pwd_view_info_button);
		resendHintText = (TextView) findView(R.id.register_login_text_get_verification_code_time);
		receiveVoiceText = (TextView) findView(R.id.tv_repeat_receiver_sms);
		verifyCodeText = (TextView) findView(R.id.register_login_text_get_verification_code);
		codeInput = (EditText) findView(R.id.user_find_pwd_number);
		passwordInput = (EditText) findView(R.id.user_find_pwd_newpas);
		// 语音验证码对话框
		dialogView = LayoutInflater.from(getBaseActivity()).inflate(
				R.layout.control_dialog_register, null);
		dialogOkButton = (Button) dialogView.findViewById(R.id.control_dialog_register_ok);
		dialogCancelButton = (Button) dialogView.findViewById(R.id.control_dialog_register_cancel);
		callHintText = (TextView) findView(R.id.find_pwd_text);
		titleText = (TextView) findView(R.id.getpwd_text_title);
		unreceivedText = (TextView) findView(R.id.txt_unreceiverCode);

		loadingHelper = new CustomizecLoadingProgress(getBaseActivity());
		
		// Looks up the same view id as callHintText, so updateHintText at the end of the
		// constructor replaces the text set here.
		sentHintText= (TextView) findView(R.id.find_pwd_text);
		sentHintText.setText("验证码已发送到"+areaCode+mobile);
		// Alpha 127 of 255 draws the disabled button half-transparent; 255 is fully opaque.
		if (!submitButton.isEnabled()) {
			submitButton.getBackground().setAlpha(127);
		} else {
			submitButton.getBackground().setAlpha(255);
		}
		// Both watchers use the same rule: submit is enabled only while neither input is empty.
		codeInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(codeInput.getText().length() > 0 && passwordInput.getText().length() > 0);
				if (!submitButton.isEnabled()) {
					submitButton.getBackground().setAlpha(127);
				} else {
					submitButton.getBackground().setAlpha(255);
				}
			}
		});

		passwordInput.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(codeInput.getText().length() > 0 && passwordInput.getText().length() > 0);
				if (!submitButton.isEnabled()) {
					submitButton.getBackground().setAlpha(127);
				} else {
					submitButton.getBackground().setAlpha(255);
				}
			}
		});

		// The keyboard action on the password field submits when the button is enabled. Returning
		// false leaves the default handling of the action in place.
		passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (submitButton.isEnabled()) {
					submitButton.performClick();
				}
				return false;
			}
		});

		verifyCodeText.setOnClickListener(clickListener);
		dialogOkButton.setOnClickListener(clickListener);
		dialogCancelButton.setOnClickListener(clickListener);
		receiveVoiceText.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		// Sets the hint, starts the first 30-second countdown, and registers the SMS listeners, so
		// the screen opens as if a code has just been sent.
		updateHintText();
		setDownTimer(30000);
		// 动态注册短信广播接收器
		setReceiversActive(0);
	}

	public void returnToPrevious() {
		ViewInstance.StartActivity(ViewEventTag.FindPasswodActivity, getBaseActivity(), new Intent());
		getBaseActivity().finish();
	}

	/**
	 * 更新验证码发送提示
	 */
	private void updateHintText() {
		// Only "0086" numbers under the SMS limit get the plain "sent to" text; anything else gets
		// the voice-call text. The regex replaceFirst("^00", "+") turns "0086" into "+86".
		if (areaCode.equals("0086")) {
			if (sentCount >= maxSmsCount) {
				titleText.setVisibility(View.VISIBLE);
				callHintText.setText("已向" + areaCode.replaceFirst("^00", "+")
						+ " " + mobile + "呼出语音验证码电话，请");
			} else {
				titleText.setVisibility(View.GONE);
				callHintText.setText("验证码已经发送至" + areaCode.replaceFirst("^00", "+") + " " + mobile);
			}
		} else {
			titleText.setVisibility(View.VISIBLE);
			callHintText.setText("已向" + areaCode.replaceFirst("^00", "+") + " " + mobile + "呼出语音验证码电话，请");
		}
	}
	/**
	 * 倒计时
	 * 
	 */
	final class ResendTimer extends CountDownTimer {
		/**
		 * Passes a fixed 1000 ms interval, so onTick fires about once a second until
		 * millisInFuture runs out.
		 */
		public ResendTimer(long millisInFuture) {
			// Callback fired at intervals of countDownInterval (on this
			// instance,
			// 1 second).
			super(millisInFuture, 1000);
		}

		/**
		 * Every branch hides the countdown and the resend text and shows receiveVoiceText. Only
		 * the voice-code cases change its label and mark voice as requested.
		 */
		public void onFinish() {
			if (areaCode.equals("0086")) {
				if (sentCount >= maxSmsCount) {
					resendHintText.setVisibility(View.GONE);
					verifyCodeText.setVisibility(View.GONE);
					receiveVoiceText.setVisibility(View.VISIBLE);

					if (voiceRequested == 0) {
						receiveVoiceText.setText("语音收听验证码");
					} else {
						if (isLastCall) {
							// 最后一次来电也未接到
							Message msg = Message.obtain();
							msg.what = 4;
							msg.obj = "";
							uiHandler.sendMessage(msg);
						} else {
							// 未接到来电，重新收听。
							receiveVoiceText.setText("未接到来电，重新收听");
						}
					}
					voiceRequested = 1;
				} else {
					resendHintText.setVisibility(View.GONE);
					verifyCodeText.setVisibility(View.GONE);
					receiveVoiceText.setVisibility(View.VISIBLE);
				}
			} else {
				resendHintText.setVisibility(View.GONE);
				verifyCodeText.setVisibility(View.GONE);
				receiveVoiceText.setVisibility(View.VISIBLE);
				if (voiceRequested == 0) {// 没有收听电话文本.
					receiveVoiceText.setText("语音收听验证码");
				} else {// 未接到来电，重新收听文本
					receiveVoiceText.setText("未接到来电，重新收听");
				}
				voiceRequested = 1;
			}

		}

		/**
		 * Both branches set the same text. Integer division shows whole seconds, e.g. 29999 ms
		 * shows "29秒".
		 */
		public void onTick(long millisUntilFinished) {
			if (sentCount >= maxSmsCount) {
				resendHintText.setText(((millisUntilFinished / 1000) + "秒"));
			} else {
				resendHintText.setText(((millisUntilFinished / 1000) + "秒"));
			}
		}
	}

	final class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on the ACTION_SMS_CODE action while the network is connected.
			if (intent != null
					&& intent.getAction().equals(BlogActions.ACTION_SMS_CODE)
					&& NetworkUtils.isConnected()) {
				String shownumber = intent.getStringExtra("number");
				if (!StringUtil.isBlank(shownumber) && codeInput != null) {
					// Unregisters both SMS listeners before filling the input, so only the first
					// code received is applied. setText then fires the watcher that can enable
					// submit.
					setReceiversActive(1);
					codeInput.setText(shownumber);
				}
			}
		}
	}
	/**
	 * ui处理
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:// 超过最大次数
				if (progressDialog != null)
					progressDialog.dismiss();
				ToastHelper.show(getBaseActivity(), "今天获取验超过最大次数",
						Toast.LENGTH_SHORT);
				break;
			case 3:
				if (progressDialog != null)
					progressDialog.dismiss();
				ToastHelper.show(getBaseActivity(), "获取验证码失败",
						Toast.LENGTH_SHORT);
				break;
			case 4: {
				if (progressDialog != null)
					progressDialog.dismiss();

				String error = (String) msg.obj;
				// An empty error means the last voice call was missed. The resend controls are
				// hidden and the contact hint built from the "qqgroup" preference is shown.
				if (StringUtil.isEmpty(error)) {
					resendHintText.setVisibility(View.GONE);
					verifyCodeText.setVisibility(View.GONE);
					findView(R.id.layout_times_sms).setVisibility(View.GONE);
					unreceivedText.setVisibility(View.VISIBLE);
					unreceivedText.setText("未接到来电，请加官方Q群"
							+ AppPreferences.getString("qqgroup", "100200300"));
				} else {
					DialogUtil.getInstance();
					DialogUtil.showMessage(getBaseActivity(), error, 1);
				}
			}
				break;
			case 5:
				if (progressDialog != null)
					progressDialog.dismiss();

				getBaseActivity().finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 注册或注销短信观察者和广播接收器
	 */
	private void setReceiversActive(int receiveAction) {
		if (receiveAction == 0) {
			if (smsObserver == null) {
				smsObserver = new SmsContentObserver(uiHandler, getBaseActivity(), 2);
				getBaseActivity().getContentResolver().registerContentObserver(
						Uri.parse("content://sms/"), true, smsObserver);
			}
			smsReceiver = new SmsReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BlogActions.ACTION_SMS_CODE);
			getBaseActivity().registerReceiver(smsReceiver, filter);
		} else {
			if (smsObserver != null) {
				getBaseActivity().getContentResolver().unregisterContentObserver(smsObserver);
				smsObserver = null;
			}

			if (smsReceiver != null) {
				getBaseActivity().unregisterReceiver(smsReceiver);
				smsReceiver = null;
			}
		}
	}

	@Override
	public void registerBackHandler() {
		this.getBaseActivity().setBackListener(new EventCallback() {
			@Override
			public void onEvent(EventArgs eventObject) {
				returnToPrevious();
			}
		});
	}

	@Override
	public void deactivateReceivers() {
		// Relies on the null checks in setReceiversActive, so it also works after SmsReceiver has
		// already unregistered.
		setReceiversActive(1);
	}

	public void setDownTimer(long millisInFuture) {
		// Each call starts a new ResendTimer with 1-second ticks.
		new ResendTimer(millisInFuture).start();
	}
	/**
	 * 点击事件监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_pwd_view_button_return:// 返回事件
				returnToPrevious();
				break;
			case R.id.tv_repeat_receiver_sms:// 再次获取验证码
				// Shows the countdown and hides the voice option. updateHintText reads sentCount
				// before this request's success increments it.
				if (sentCount >= maxSmsCount) {
					// 发送到最大次数，开启语音验证码
					resendHintText.setVisibility(View.VISIBLE);
					verifyCodeText.setVisibility(View.VISIBLE);
					verifyCodeText.setText("内未收到验证码可重新收听");
					receiveVoiceText.setVisibility(View.GONE);
				} else {
					// 发送验证码
					resendHintText.setVisibility(View.VISIBLE);
					verifyCodeText.setVisibility(View.VISIBLE);
					receiveVoiceText.setVisibility(View.GONE);
				}
				setDownTimer(30 * 1000);
				updateHintText();

				// Tag 2 sends requestCallback down the code-request branch.
				DelegateAgent delegateAgent = new DelegateAgent();
				delegateAgent.setArgs(new EventArgs(Integer.valueOf(2)));
				delegateAgent.setCallback(requestCallback);
				delegateAgent.execute();

				break;
			case R.id.find_pwd_view_info_button:// 确定
				verifyCode = codeInput.getText().toString();
				newPassword = passwordInput.getText().toString();
				// Empty fields are rejected first. The password must then be 6 to 12 characters
				// inclusive: 5 is rejected, 12 accepted.
				if (StringUtil.isEmpty(verifyCode) || StringUtil.isEmpty(newPassword)) {
					DialogUtil.getInstance();
					DialogUtil.showDefaultMessage(getBaseActivity(), "验证码和密码不能为空");
					return;
				}
				
				if ( newPassword.length() < 6 || newPassword.length() > 12) {
					DialogUtil.getInstance();
					DialogUtil.showDefaultMessage(getBaseActivity(), "密码只能为6-12位");
					return;
				}
				//标记checksn
				AppPreferences.putString("checksn", "0");
				
				progressDialog = new CustomizecLoadingProgress(getBaseActivity());
				progressDialog.initView();
				progressDialog.showDialog();
				
				DelegateAgent submitAgent = new DelegateAgent();
				// Tag 1 sends requestCallback down the reset-and-login branch, which reads
				// verifyCode and newPassword as saved just above.
				submitAgent.setArgs(new EventArgs(Integer.valueOf(1)));
				submitAgent.setCallback(requestCallback);
				submitAgent.execute();
				break;
			default:
				
				break;
			}
		}
	};
	/***
	 * 网络请求回调事件
	 */
	EventCallback requestCallback = new EventCallback() {
		@Override
		public void onEvent(EventArgs eventObject) {
			// Cancelled events are ignored. The first argument is the tag set by the click
			// handler.
			if (!eventObject.cancelled) {
				int eventTag = ((Integer) eventObject.getFirst()).intValue();
				switch (eventTag) {
				case 1: // 找回密码
					// The first element of result is a success Boolean and the second is the
					// response text, parsed as JSON.
					EventArgs result = AccountApi.resetPassword(areaCode, mobile, verifyCode,
							newPassword);
					if ((Boolean) result.getFirst()) {

						JSONObject jsonObject = JsonParser.parse(
								(String) result.getSecond(), false);
						if (JsonParser.getInt(jsonObject, "errno", -1) == 0) {
							// After the reset succeeds, the app logs in with the new password.
							// Only if that login also returns errno 0 is the password stored under
							// "setPassword" and the screen closed.
							new AppSession();
							UserLoginInfo userInfo = AppSession.login(areaCode,
									mobile, newPassword, true);
							if (userInfo != null && userInfo.errno == 0) {// 成功
								SharePreferenceHelp
										.getInstance(ApplicationBase.appContext)
										.setStringValue("setPassword",
												newPassword);

								Message msg = Message.obtain();
								msg.what = 5;
								uiHandler.sendMessage(msg);
								// Message 5 is only queued, so the next screen is started before
								// the handler finishes this one. A "isblank" setting of 0 opens
								// MainTabActivity; any other value opens UserDetailActivity.
								if (ApplicationBase.settings.getInt(
										"isblank", 0) == 0) {
									Intent intent = new Intent(
											getBaseActivity(),
											MainTabActivity.class);
									getBaseActivity()
											.startActivity(intent);
								} else {
									Intent intent = new Intent(
											getBaseActivity(),
											UserDetailActivity.class);
									getBaseActivity()
											.startActivity(intent);
								}
							} else {// 登陆失败
								Message msg = Message.obtain();
								msg.what = 4;
								// Falls back to the default text when the login returned nothing
								// or had empty content.
								msg.obj = userInfo != null && StringUtil
										.isNotEmpty(userInfo.getContent()) ? userInfo
										.getContent() : "操作失败";
								uiHandler.sendMessage(msg);
							}
						} else {// 出错
							String content = JsonParser.getString(jsonObject,
									"content");
							Message msg = Message.obtain();
							msg.what = 4;
							msg.obj = content;
							uiHandler.sendMessage(msg);
						}
					} else {
						try {
							JSONObject jsonObject = JsonParser.parse(
									(String) result.getSecond(), false);
							// errno 301 opens LoginActivity with mobile as userName and closes
							// this screen. Other codes show the server's content through case 4.
							// Parse exceptions are only logged.
							if (JsonParser.getInt(jsonObject, "errno",
									-1) == 301) {
								Intent intent = new Intent(
										getBaseActivity(),
										LoginActivity.class);
								intent.putExtra("userName", mobile);
								getBaseActivity()
										.startActivity(intent);
								uiHandler.sendEmptyMessage(5);
							} else {
								String content = JsonParser.getString(
										jsonObject, "content");
								Message msg = Message.obtain();
								msg.what = 4;
								msg.obj = content;
								uiHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							AppLogs.logException(e);
						}
					}
					break;
				case 2: // 获取验证码
					/**
					 * 国内手机号且未超过最大发送次数时获取短信验证码，否则获取语音验证码
					 */
					if (areaCode.equals("0086")
							&& sentCount < maxSmsCount) {
						/**
						 *  短信验证码
						 */
						result = AccountApi.requestVerifyCode(areaCode, mobile, "2", "1");
					} else {
						/**
						 * 语音验证码
						 */
						result = AccountApi.requestVerifyCode(areaCode, mobile, "2", "2");
					}
					if ((Boolean) result.getFirst()) {

						JSONObject jsonObject = JsonParser.parse(
								(String) result.getSecond(), false);
						if (JsonParser.getInt(jsonObject, "errno", -1) == 0) {
							// Counts only accepted sends. With a limit of 2, two successful SMS
							// sends push "0086" numbers to voice codes.
							sentCount++;
							
							// Once islast is "1", the next countdown finish with voice requested
							// shows the contact hint instead of offering another call.
							if (JsonParser.getString(jsonObject, "islast")
									.equals("1")) {
								isLastCall = true;
							}

							// 发送成功
							Message msg = Message.obtain();
							msg.what = 1;
							uiHandler.sendMessage(msg);
						} else {// 出错
							String content = JsonParser.getString(jsonObject,
									"content");
							Message msg = Message.obtain();
							msg.what = 4;
							msg.obj = content;
							uiHandler.sendMessage(msg);
						}
					} else {
						try {
							// Failure handling: a non-empty content goes to case 4 as a dialog; an
							// empty content, or text that JsonParser.parse returns as null, goes
							// to case 3 as the generic failure toast.
							String strResult = (String) result.getSecond();
							JSONObject jsonObject = JsonParser.parse(strResult,
									false);
							if (jsonObject != null) {
								String content = JsonParser.getString(jsonObject,
										"content");
								if (!StringUtil.isEmpty(content)) {
									Message msg = Message.obtain();
									msg.what = 4;
									msg.obj = content;
									uiHandler.sendMessage(msg);
								} else {
									// 一般错误提示
									Message msg = Message.obtain();
									msg.what = 3;
									uiHandler.sendMessage(msg);
								}
							} else {
								Message msg = Message.obtain();
								msg.what = 3;
								msg.obj = strResult;
								uiHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							AppLogs.logException(e);
						}
					}
					break;
				}
			}
		}
	};
}
