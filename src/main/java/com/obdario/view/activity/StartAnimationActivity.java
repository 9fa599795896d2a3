/*
 * Launch screen that chooses a first-launch or returning-launch flow, offers register and login
 * entries, and hosts QQ, WeChat and Weibo sign-in. onCreate loads three animations and starts a
 * request task. It then wires the buttons, posts one of two runnables one second later based on
 * the stored "isFirst" flag, configures Weibo login, registers the WeChat login receiver and
 * registers with the push service. handleQQToken stores the QQ session data and hands off to
 * loadTaskData, while sendHandlerMessage queues work on messageHandler. The static helpers take
 * the activity as a parameter and act directly on its fields.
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixintui.pushsdk.PushSdkApi;
import com.obdario.R;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestParams;
import com.obdario.control.task.RequestTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.tools.StatsTracker;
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

public class StartAnimationActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to that thread's looper, and the delayed runnables posted to it run there.
	 */
	Handler handler = new Handler();
	private AnimationSet animationSet = new AnimationSet(true);
	/**
	 * These are loaded in onCreate; showFirstLoginLayout uses slideIn and so depends on onCreate
	 * having already run.
	 */
	Animation slideIn = null;
	Animation slideOut = null;
	Animation slideUp = null;
	
	/**
	 * Static, so it is shared by all instances; qqLogin replaces it on each call, and
	 * fetchQqUserInfo null-checks it.
	 */
	static Tencent tencent;
	private com.sina.weibo.sdk.widget.LoginButton loginButton;
	private com.sina.weibo.sdk.a.a_2 mAccessToken;
	private UserInfo mInfo;
	
	Button curentLoginBtn;
	
	private IWXAPI api;
	private Button btnRegister;
	private Button btnLogin2;
	private Button wxButton;
	private Button qqButton;
	
	LinearLayout linearLayout;
	RelativeLayout layout;
	


	com.sina.weibo.sdk.net.f weiboListener = new StartWeiboRequestListener(this);
    ImageView iv, iv_regist;

	// Starts a QQ login, or logs out when the session is still valid
	static void qqLogin(StartAnimationActivity activity) {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		if (!tencent.isSessionValid()) {
			tencent.login(activity, "all", activity.qqListener);
		} else {
			tencent.logout(activity);
			activity.fetchQqUserInfo();
		}
	}

	/**
	 * Schedules StartDelayRunnable 1000 ms later on handler; two calls schedule two separate runs.
	 */
	static void postDelayedStep(StartAnimationActivity activity) {
		activity.handler.postDelayed(new StartDelayRunnable(activity), 1000L);
	}

	// Shows the first-login layout and slides its image in from the top
	static void showFirstLoginLayout(StartAnimationActivity activity) {
		// Setting the duration before startAnimation makes this run last 800 ms, whatever duration
		// the animation resource specifies.
		activity.slideIn.setDuration(800L);
		// Swaps the layouts: the first-login layout appears and the register/login row is taken
		// out of the layout entirely (GONE, not INVISIBLE).
		activity.layout.setVisibility(View.VISIBLE);
		activity.linearLayout.setVisibility(View.GONE);
		activity.iv_regist.setVisibility(View.VISIBLE);
		activity.iv_regist.startAnimation(activity.slideIn);
		activity.slideIn.setAnimationListener(new StartSlideInListener(activity));
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo button receives the result only if curentLoginBtn refers to a LoginButton or a
		// LoginoutButton; when it is null, only the superclass handles it.
		if (curentLoginBtn != null){
			if (curentLoginBtn instanceof LoginButton){
				((LoginButton) curentLoginBtn).a(requestCode, resultCode, data);
			} else if (curentLoginBtn instanceof LoginoutButton){
				((LoginoutButton)curentLoginBtn).a(requestCode, resultCode, data);
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Register and login each record a distinct StatsTracker event (1 and 2), open the next
        // screen and finish this one, so pressing back there does not return here; other ids are
        // ignored.
        switch (v.getId())
        {
            case R.id.btn_register_start:
                    StatsTracker.track(1);
                    Intent intent = new Intent(StartAnimationActivity.this, RegisterActivity.class);
                    // The register screen receives isFrom set to 0 when it is opened from this
                    // screen.
                    intent.putExtra("isFrom", 0);
                    openActivity(intent);
                    finish();
                break;
            case R.id.btn_login_start:
                StatsTracker.track(2);

                    Intent loginIntent = new Intent(StartAnimationActivity.this, LoginActivity.class);
                    openActivity(loginIntent);
                    finish();
                break;
            default:
                    break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
        {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_animation_layout);

		slideOut = AnimationUtils.loadAnimation(StartAnimationActivity.this, R.anim.login_out_to_bottom);
		slideIn = AnimationUtils.loadAnimation(StartAnimationActivity.this, R.anim.in_from_top);
		slideUp = AnimationUtils.loadAnimation(StartAnimationActivity.this, R.anim.pfrom_bottom_tomyself);

		// This request with parameter 1 starts before any view is looked up; its result goes to
		// taskListener.
		RequestTask task = new RequestTask(); 
		RequestParams loginParams = new RequestParams(Integer.valueOf(1));  
		task.setParams(loginParams); 
		task.setCallback(taskListener);
		task.execute(); 

		iv = (ImageView) findViewById(R.id.iv_start_login);
		iv_regist = (ImageView) findViewById(R.id.iv_first_login);
		linearLayout = (LinearLayout) findViewById(R.id.ll_register_login);
		layout = (RelativeLayout) findViewById(R.id.rl_first_login);
		btnRegister = (Button) findViewById(R.id.btn_register_start);
		btnLogin2 = (Button) findViewById(R.id.btn_login_start);
		wxButton = (Button)findViewById(R.id.login_button_wx);
		qqButton = (Button) findViewById(R.id.login_button_qq);
		// The WeChat and QQ buttons share one listener.
		wxButton.setOnClickListener(wxClickListener);
		qqButton.setOnClickListener(wxClickListener);
		// A missing "isFirst" preference counts as false. Both branches set the same background
		// and differ only in which runnable runs after the one-second delay.
		if(ApplicationBase.preferences.getBoolean("isFirst", false))
                {
		  findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.ms_users_2);
		  handler.postDelayed(new RunnableFirstLaunch(this), 1000);
		}else {
		  findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.ms_users_2);
		  handler.postDelayed(new RunnableReturningLaunch(this), 1000);
		}
		
		com.sina.weibo.sdk.openapi.b mWeiboAuth = new com.sina.weibo.sdk.openapi.b(StartAnimationActivity.this, "YOUR_WEIBO_APP_KEY", WeiboConfigHelper.load(this));
		mWeiboAuth.a(mWeiBoAuthListener);

        mAccessToken = AuthInfoFactory.create(StartAnimationActivity.this);
        loginButton = (LoginButton) findViewById(R.id.login_button_default);
        loginButton.a(mAccessToken, new StartWeiboLoginListener(this, (byte)0));
        loginButton.a(mLoginClick);

		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("com.obdario.login.wx.action");
		// Must stay matched with the unregisterReceiver call in onDestroy, which uses the same
		// wxLoginReceiver field.
		registerReceiver(wxLoginReceiver, inFilter);

        PushSdkApi.register(this, 0 /* ixintui app id */, "0", DeviceInfo.getDeviceId());
	}
	
	
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxLoginReceiver);
	}
	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen with a HOME intent instead of finishing, so this
		// activity stays in its task; every repeat is handled the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN); 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.addCategory(Intent.CATEGORY_HOME); 
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	   
    /**
     * Field initializers run during construction, before onCreate, so these listeners and the
     * receiver below already exist when onCreate uses them, even though they are declared later in
     * the class.
     */
    private StartWeiboAuthListener mWeiBoAuthListener = new StartWeiboAuthListener(this, (byte)0);
    private View.OnClickListener mLoginClick = new StartLoginClickListener(this);


	 BroadcastReceiver wxLoginReceiver =new StartWxLoginReceiver(this);
	


	
	

    /**
     * Requests the QQ profile only if a Tencent instance exists with a valid session; otherwise it
     * returns without effect.
     */
    final void fetchQqUserInfo() {
		if(tencent != null && tencent.isSessionValid()) {
		     IUiListener listener = new StartQqUserInfoListener(this);
		         mInfo = new UserInfo(StartAnimationActivity.this, tencent.getQQToken());      
		         mInfo.getUserInfo(listener);
		         
		     }
	}
    
    /**
     * Creates the WeChat API object on each call and sends an authorization request with the
     * snsapi_userinfo scope.
     */
    public final void wxLogin(){
		api=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", true);

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}

	/**
	 * Queues the code and payload on messageHandler, not on the handler field used for the launch
	 * delays.
	 */
	public final void sendHandlerMessage(int what,Object obj){
		Message msg=new Message();
		msg.what=what;
		msg.obj=obj;
		this.messageHandler.sendMessage(msg);
	}

	public final void requestWeiboData(com.sina.weibo.sdk.a.b  request,Long time){
		com.sina.weibo.sdk.openapi.c mStatusesAPI = new com.sina.weibo.sdk.openapi.c(StartAnimationActivity.this,"YOUR_WEIBO_APP_KEY", request);
		mStatusesAPI.a(time,weiboListener);
	}
	  /**
	   * These start empty; handleQQToken is the only code here that writes them, setting loginType
	   * to "qq".
	   */
	  String accessToken = "";
	  String loginType = "";
	  String openId="";
 	/**
 	 * A missing key makes getString throw JSONException, which the empty catch swallows, so
 	 * nothing is stored; all three values must also be non-empty to proceed.
 	 */
 	public final void handleQQToken(JSONObject response){
 		try {
 			String accessToken = response.getString("access_token");
 			String expiresIn = response.getString("expires_in");
 			String openId = response.getString("openid");
 			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {  
 				// On success it shows a toast containing the token, records the session, starts
 				// the parameter-4 request, and then hands the token and open id to Tencent.
 				Toast.makeText(StartAnimationActivity.this, "登录成功:"+accessToken, Toast.LENGTH_SHORT).show();
 				loginType="qq";
 				this.accessToken=accessToken;
 				this.openId=openId;
 				loadTaskData();
 				tencent.setAccessToken(this.accessToken, expiresIn);  
 				tencent.setOpenId(openId);  
 			} 
 		} catch (Exception e) {
 		}
 	}
 	
 	
    /**
     * Each call starts a new thread running StartLoginThread.
     */
    public final void startLoginThread()
    {
        Thread thread = new Thread(new StartLoginThread(this));
        thread.start();
    }
    
    /**
     * Runs the parameter-4 request with taskListener as its callback; unlike
     * MainActivity.loadTaskData, it shows no loading dialog.
     */
    public final void loadTaskData(){

        RequestTask thisTask=new RequestTask();
        RequestParams params = new RequestParams(Integer.valueOf(4));
        thisTask.setParams(params);
        thisTask.setCallback(this.taskListener);
        thisTask.execute();
    }
    
    
 	RequestCallback taskListener = new StartTaskListener(this);


    View.OnClickListener wxClickListener = new StartWxClickListener(this);
    
    IUiListener qqListener = new StartQqListener(this, this);


	/**
	 * Receives the messages queued by sendHandlerMessage.
	 */
	private Handler messageHandler=new StartHandler(this);


}
