/*
 * Login screen with register and login buttons and QQ, WeChat and Weibo sign-in. onCreate wires
 * the four plain buttons to one shared listener, sets up the Weibo login button and registers a
 * receiver for the WeChat login action, which onDestroy unregisters. handleQQToken takes a QQ
 * login response, records loginType, accessToken and openId, and calls loadTaskData, which shows a
 * loading dialog while a request task runs. The helper listeners and the handler are each
 * constructed with this activity.
 */
package com.obdario.view.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestParams;
import com.obdario.control.task.RequestTask;
import com.obdario.more.auth.AuthInfoFactory;
import com.obdario.more.weibo.WeiboConfigHelper;
import com.obdario.view.BaseActivity;
import com.sina.weibo.sdk.widget.LoginButton;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	/**
	 * Static, so one Tencent instance is shared by every MainActivity; qqLogin replaces it on each
	 * call, and getQQUerInfo null-checks it because it stays unset until the first QQ login.
	 */
	static Tencent tencent;
	private Button btn_register;
	private Button btn_login;
	private Button wxButton;
	private Button qqButton;
	private com.sina.weibo.sdk.widget.LoginButton loginButton;
	private com.sina.weibo.sdk.a.a_2 mAccessToken;
	private IWXAPI api;
	private UserInfo mInfo;

	/**
	 * loadTaskData replaces this with a new dialog on every call, so only the most recent dialog
	 * stays reachable through this field.
	 */
	CustomizecLoadingProgress loadingDialog;

	View.OnClickListener clickListener=new TaskClickListener(this); 
	private MainWeiboAuthListener mWeiBoAuthListener = new MainWeiboAuthListener(this, (byte)0);
	private View.OnClickListener mLoginClick = new MainLoginClickListener(this);
	
	com.sina.weibo.sdk.net.f weiboListener = new MainWeiboRequestListener(this);

	BroadcastReceiver broadcastReceiver=new MainWxLoginReceiver(this);
	IUiListener qqLoginListener  = new MainQqListener(this, this);
	/**
	 * These three start empty, and handleQQToken is the only code here that fills them, setting
	 * loginType to "qq" along with the token and open id.
	 */
	String accessToken = "";
	String loginType = "";
	String openId="";
	private Handler handler=new MainHandler(this);

	// Starts a QQ login, or logs out when the session is still valid
	static void qqLogin(MainActivity activity) {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		if (!tencent.isSessionValid()) {
			tencent.login(activity, "all", activity.qqLoginListener);
		} else {
			tencent.logout(activity);
			activity.getQQUerInfo();
		}
	}
	
	/**
	 * Requests the QQ user profile only while a Tencent instance exists with a valid session; if
	 * tencent is still null or its session is invalid, it does nothing.
	 */
	final void getQQUerInfo() {
		if(tencent != null && tencent.isSessionValid()) {
		     IUiListener listener = new MainQqUserInfoListener(this);  
		     mInfo = new UserInfo(MainActivity.this, tencent.getQQToken());  
		     mInfo.getUserInfo(listener);

		}
	}
	public final void wxLogin(){
		api=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", true);

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}
	/**
	 * Wraps a code and a payload in a Message and queues it on handler, so the payload is
	 * processed later on that handler's thread rather than inside the caller.
	 */
	public final void sendHandlerMessage(int what,Object obj){
		Message msg=new Message();
		msg.what=what;
		msg.obj=obj;
		this.handler.sendMessage(msg);
	}
	
	public final void requestWeiboData(com.sina.weibo.sdk.a.b  request,Long time){
		com.sina.weibo.sdk.openapi.c  mStatusesAPI = new com.sina.weibo.sdk.openapi.c(MainActivity.this,"YOUR_WEIBO_APP_KEY", request);
		mStatusesAPI.a(time,weiboListener);
	}

	/**
	 * All three keys must be present and non-empty. If a key is missing, getString throws
	 * JSONException, the empty catch absorbs it, and no field changes.
	 */
	public final void handleQQToken(JSONObject response){
		try {
			String accessToken = response.getString("access_token");
			String expiresIn = response.getString("expires_in");
			String openId = response.getString("openid");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {  
				loginType="qq";
				this.accessToken=accessToken;
				this.openId=openId;
				// The request task starts before the token and open id are handed to the Tencent
				// instance.
				loadTaskData();
				tencent.setAccessToken(this.accessToken, expiresIn);  
				tencent.setOpenId(openId);  
			} 
		} catch (Exception e) {
		}
	}

	/**
	 * Each call starts a separate new thread running MainLoginThread.
	 */
	public final void startLoginThread(){
		Thread thread=new Thread(new MainLoginThread(this));
		thread.start();
	}
	
	/**
	 * Shows a fresh loading dialog, then runs a request task with parameter 4 whose result goes to
	 * taskListener.
	 */
	public final void loadTaskData(){
		loadingDialog=new CustomizecLoadingProgress(MainActivity.this);
		loadingDialog.init();
		loadingDialog.showLoading();
		RequestTask thisTask=new RequestTask();
		thisTask.setParams(new RequestParams(Integer.valueOf(4))); 
		thisTask.setCallback(this.taskListener);
		thisTask.execute(); 
	}
	
	
	RequestCallback taskListener=new MainTaskCallback(this);

   Button curentLoginBtn;

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only when curentLoginBtn holds one of the two Weibo button types;
        // while it is null, only the superclass sees the result.
        if (curentLoginBtn != null){
            if (curentLoginBtn instanceof LoginButton){
                ((LoginButton) curentLoginBtn).a(requestCode, resultCode, data);
            } else if (curentLoginBtn instanceof LoginoutButton){
                ((LoginoutButton)curentLoginBtn).a(requestCode, resultCode, data);
            }
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		btn_register=(Button) findViewById(R.id.btn_register);
		btn_login=(Button) findViewById(R.id.btn_login);
		btn_register.setOnClickListener(clickListener);
		btn_login.setOnClickListener(clickListener);
		wxButton = (Button)findViewById(R.id.login_button_wx);
		qqButton = (Button) findViewById(R.id.login_button_qq);
		wxButton.setOnClickListener(clickListener);
		qqButton.setOnClickListener(clickListener);
		com.sina.weibo.sdk.openapi.b mWeiboAuth = new com.sina.weibo.sdk.openapi.b(MainActivity.this, "YOUR_WEIBO_APP_KEY", WeiboConfigHelper.load(this));
		mWeiboAuth.a(mWeiBoAuthListener);

        mAccessToken = AuthInfoFactory.create(MainActivity.this);

        loginButton = (LoginButton) findViewById(R.id.login_button_default);
        loginButton.a(mAccessToken, new MainWeiboLoginListener(this, (byte)0));
        loginButton.a(mLoginClick);

		// This registration is paired with unregisterReceiver in onDestroy; a receiver left
		// registered would outlive the activity.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.obdario.login.wx.action");
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event closes the screen; repeats from a held key (repeat count 1 or
		// more) go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
