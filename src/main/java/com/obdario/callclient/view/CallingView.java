/*
 * Shows a one-to-one voice call screen for both the calling and the called side, lighting the
 * screen over the lock screen and driving the call through DorrerelInterface. onCreate sets window
 * flags and a short screen wake lock, then registers a receiver for call-state, network-strength
 * and timeout broadcasts. It then reads the intent to pick a side: the called side rings and shows
 * answer and hang-up buttons, while the calling side starts the call at once. Broadcast results
 * are posted through a handler that updates the status text and signal icon on the main thread.
 * Once connected, a one-second timer feeds elapsed-time text into the same handler; teardown
 * cancels the timer, stops ringing, releases the proximity lock and unregisters the receiver.
 */
package com.obdario.callclient.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.MyRing;
import com.obdario.control.util.MyRingAudio;
import com.obdario.control.util.StringUtil;
import com.obdario.model.constant.UserConstant;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.user.biz.UserBiz;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Timer;
import java.util.TimerTask;

public class CallingView extends BaseActivity {
	/**
	 * Message codes for mHandler. The what value picks the branch in handleMessage, and the obj
	 * type must match the cast made there.
	 */
	private final static int REQ_ONE = 0x00001;
	private final static int REQ_TWO = 0x00002;
	private final static int REQ_THREE = 0x00003;
	private final static int REQ_FOUR = 0x00004;
	private final static int REQ_FIRE = 0x00005;
	
	private final static int REQ_SERVER  = 0x0007;
	private final static int REQ_EIGHT = 0x08;
    private final static int REQ_NIGHT = 0x09;
    private final static int REQ_TEN = 0x0A;
	private TextView call_name;// 对方名称
	private ImageView netStrengthImg ,userHeadImg;
	private TextView callInfoTxt;
	/**
	 * Static, so these outlive the activity: showWindow creates and acquires the screen wake lock
	 * only while wakeLock is null, which happens once per process rather than once per call.
	 */
	private static PowerManager pm;
	private static PowerManager.WakeLock wakeLock;
	private RelativeLayout calling_buttom_layout;
	private LinearLayout call_answerSlidingTab,call_down_control_carry,call_down_control_quiet;
	private Button call_down_control_overImg,btn_answer,btn_hangup;
	private ImageView iv_control_carry,iv_control_quiet;
	private TextView tv_control_carry,tv_control_quiet;
	CountdownTimer dateTimeUtil;
	/**
	 * Read when the call connects (state 9): while false, a 250 ms vibration marks the connection.
	 * The caller path sets it to false.
	 */
	boolean isCalled = false;
	Timer timer = null;
	TimerTask task = null;
	boolean isStartCalling = false;
	boolean isShowCallHelp = false;
	boolean isChina = true;
	private Vibrator m_playCallVibrator = null; 
	private SoundPool pool;
	/**
	 * Preferences read in playVoice, where setting_ring chooses the system ringtone over the
	 * bundled one.
	 */
	SharePreferenceHelp help=SharePreferenceHelp.getInstance(this);
	private PowerManager.WakeLock proximityWakeLock;
	private UserInfo info=null;
	protected static final int P2P_TO_GROUP_REQUEST_CODE = 1000;
    private String callid = "";
    private String userid = "";
	public SensorManager m_sManager_Sensor;//传感器管理器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWindow();
		registerBoardCast();
		initProximityWakeLock();
		setContentView(R.layout.activity_calling);
		init();
		getIntentValues();
		initSoundPool();
	}
	
	/**
	 * Chooses the side from the extras: no userinfo, but both called_callid and called_userid
	 * non-empty, means an incoming call, which loads the user record by id and starts ringing. Any
	 * other combination takes the caller branch, which reads userinfo fields directly.
	 */
	public void getIntentValues() {
	    Intent intent = getIntent();  
	    info=(UserInfo) intent.getSerializableExtra("userinfo");
	    callid = intent.getStringExtra("called_callid");
	    userid = intent.getStringExtra("called_userid");
	    if (info == null && !StringUtil.stringEmpty(callid) && !StringUtil.stringEmpty(userid)) {// 被叫拉起界面
	        AppLogs.printLog("被叫拉起界面");
	        callInfoTxt.setText(getResources().getString(R.string.call_status_bareaded));
            calling_buttom_layout.setVisibility(View.GONE);
	        call_answerSlidingTab.setVisibility(View.VISIBLE);
            getUserInfo();
            playVoice();
	    } else {
	        isCalled = false;
	        callInfoTxt.setText(getResources().getString(R.string.call_status_mainreaded));
	        call_name.setText((StringUtil.stringEmpty(info.getRemarkName()) ?info.getNickname():info.getRemarkName()));
	        calling_buttom_layout.setVisibility(View.VISIBLE);
            call_answerSlidingTab.setVisibility(View.GONE);
	        /** 主叫拉起界面 **/
	        boolean callResult = DorrerelInterface.startCall(info.getUserid());
	        // A false result only changes the status text; the screen stays open and the proximity
	        // lock is still taken.
	        if(!callResult){
                callInfoTxt.setText(this.getResources().getString(R.string.call_status_net_nosuccess));
            }
	        // The caller path takes the proximity lock at once, while the called path first takes
	        // it on state 9.
	        acquireProximityWakeLock();
	    }
	    if(!StringUtil.stringEmpty(info.getAvatar()))
            ImageLoader.getInstance().displayImage(info.getAvatar(),userHeadImg, UserConstant.optionsCommenRoundPx);
	}
	
	public void getUserInfo(){
	    UserBiz biz=new UserBiz();
	    // Replaces info with the stored record for userid before getIntentValues reads its avatar.
	    info=biz.selectUserInfo(userid);
	}
	
	private void initProximityWakeLock() {
		// Any failure leaves proximityWakeLock null. Every later acquire and release checks for
		// null, so the screen then works without switching off on proximity.
		try {
			PowerManager pMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// 32: 距离传感器靠近时熄屏
			proximityWakeLock = pMgr.newWakeLock(32,"Calling_Activity");
		} catch(Exception e){	
		}
	}

	private void initSoundPool() {
        // Up to 10 simultaneous streams on the music stream; releaseSoundPool frees it in
        // onDestroy.
        pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        AppLogs.printLog("create pool " + (pool == null ? "failed" : "success"));

    }

    private void releaseSoundPool() {
        // Setting the field to null after release makes a second call do nothing.
        if (pool != null) {
            pool.release();
            pool = null;
        }
    }
	
    /**
     * Every button and the avatar are routed through the single clickListener, which switches on
     * the view id.
     */
    public void init() {
        call_name = (TextView) findViewById(R.id.call_name);
        netStrengthImg = (ImageView) findViewById(R.id.call_netStrength);
        userHeadImg= (ImageView) findViewById(R.id.call_up_control_header);
        callInfoTxt = (TextView) findViewById(R.id.call_up_control_statetext);
        calling_buttom_layout = (RelativeLayout) findViewById(R.id.calling_buttom_layout);
        call_answerSlidingTab = (LinearLayout) findViewById(R.id.call_answerSlidingTab);
        call_down_control_overImg=(Button) findViewById(R.id.call_down_control_overImg);
        call_down_control_carry=(LinearLayout) findViewById(R.id.call_down_control_carry);
        call_down_control_quiet=(LinearLayout) findViewById(R.id.call_down_control_quiet);
   		iv_control_quiet=(ImageView) findViewById(R.id.iv_control_quiet);
   		iv_control_carry=(ImageView) findViewById(R.id.iv_control_carry);
   		tv_control_carry=(TextView) findViewById(R.id.tv_control_carry);
   		tv_control_quiet=(TextView) findViewById(R.id.tv_control_quiet);
   		btn_hangup=(Button) findViewById(R.id.btn_hangup);
   		btn_answer=(Button) findViewById(R.id.btn_answer);
   		call_down_control_carry.setOnClickListener(clickListener);
   		call_down_control_quiet.setOnClickListener(clickListener);
   		call_down_control_overImg.setOnClickListener(clickListener);
   		btn_hangup.setOnClickListener(clickListener);
   		btn_answer.setOnClickListener(clickListener);
   		userHeadImg.setOnClickListener(clickListener);
    }
    
    /**
     * The three actions match the branches in broadcastReceiver.onReceive, so a new action here
     * needs a branch there.
     */
    public void registerBoardCast() {
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction("com.obdario.calling.state.net.acaion");// 网络更新的广播
        intfilter.addAction("com.obdario.calling.state.acaion");// 通话状态的广播
        intfilter.addAction("com.obdario.calling.time.out.state.acaion");//通话超时
        registerReceiver(broadcastReceiver, intfilter);
    }
    
    private void acquireProximityWakeLock() {
		// Skipped while the speaker is on, so the screen does not go dark in hands-free use.
		// setSpeakOn releases the lock when it turns the speaker on and calls this method when it
		// turns the speaker off.
		if (proximityWakeLock != null && !speakState) {
			// The isHeld check keeps a reference-counted lock from being taken twice, so one
			// release is enough.
			if (!proximityWakeLock.isHeld()) {
				proximityWakeLock.acquire();
			}
		}
    }
    
    private void releaseProximityWakeLock() {
    	if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
    		proximityWakeLock.release();
    	}
    }

	/**
	 * Only flag 1 has an action, releasing the proximity lock. The receiver and handler pass it
	 * for failed or ended call states, so proximity no longer blanks the screen while the outcome
	 * is shown.
	 */
	private void switchBottomLayout(int flag) {
		switch (flag) {
		case 1:
			releaseProximityWakeLock();
		    break;
		}
	}
	
	public void setCallTextState(String info) {
		callInfoTxt.setText(info);
	}
	
	public void showWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); // 锁屏时点亮屏幕并显示
		if (pm == null) {
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		}
		// The timed acquire lets the lock free itself, so nothing here calls release on it.
		if (wakeLock == null) {
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "TAG");
			wakeLock.acquire(5000);// 保持亮屏5秒
		}
	}

	/**
	 * The same switch the answer button makes: the answer row is hidden and the in-call controls
	 * are shown.
	 */
	public void changeView() {
		calling_buttom_layout.setVisibility(View.VISIBLE);
		call_answerSlidingTab.setVisibility(View.GONE);
	}
	
	/**
	 * The timer and task are cancelled before the call ends so no tick posts to a closing screen.
	 * finish also stops any ringing.
	 */
	public void upCallInfo() {
		if(timer != null){
			timer.cancel();
		}
		if(task != null){
			task.cancel();
		}
		DorrerelInterface.endCall();
		finish();
	}
	
	/**
	 * result is passed through unchanged: clickListener sends 200 to answer and 486 to refuse.
	 */
	public void answerOrHandUp(int result){
		DorrerelInterface.answerCall(result);
	}
	/**
	 * Shared with acquireProximityWakeLock, which will not take the lock while this is true.
	 */
	private boolean speakState = false;
	/**
	 * Toggles the speaker. When turning it off, the flag is cleared before
	 * acquireProximityWakeLock, because that method reads it and would skip the lock if it were
	 * still true. When turning it on, the flag is set and then the lock is released.
	 */
	public void setSpeakOn() {
		if (speakState) {
			speakState = false;
			iv_control_carry.setBackgroundResource(R.drawable.ms_hands_free_icon_normal);
			tv_control_carry.setTextColor(Color.parseColor("#847865"));
			acquireProximityWakeLock();
			DorrerelInterface.setSpeakerOn(false);
		} else {
			DorrerelInterface.setSpeakerOn(true);
			iv_control_carry.setBackgroundResource(R.drawable.ms_hands_free_icon_pressed);
			tv_control_carry.setTextColor(getResources().getColor(R.color.white));
			speakState = true;
			releaseProximityWakeLock();
		}
	}
	private boolean speakQuiet = false;
	/**
	 * speakQuiet mirrors the last value sent to setMicMute, starting unmuted; each call flips both
	 * and the button look.
	 */
	public void setSpeakQuiet() {
		if (speakQuiet) {
			speakQuiet = false;
			DorrerelInterface.setMicMute(false);
			iv_control_quiet.setBackgroundResource(R.drawable.ms_hands_free_icon_normal);
			tv_control_quiet.setTextColor(Color.parseColor("#847865"));
		} else {
			DorrerelInterface.setMicMute(true);
			iv_control_quiet.setBackgroundResource(R.drawable.ms_muted_icon_pressed);
			tv_control_quiet.setTextColor(getResources().getColor(R.color.white));
			speakQuiet = true;
		}
	}
	
	/**
	 * Maps levels 0 to 5 onto the icons in reverse, so 0 shows icon5 and 5 shows icon0. Any other
	 * value shows icon5, the same as 0.
	 */
	public void setNetState(int state) {
		switch (state) {
		case 0:
			netStrengthImg.setBackgroundResource(R.drawable.ms_sign_icon5);
			break;
		case 1:
			netStrengthImg.setBackgroundResource(R.drawable.ms_sign_icon4);
			break;
		case 2:
			netStrengthImg.setBackgroundResource(R.drawable.ms_sign_icon3);
			break;
		case 3:
			netStrengthImg.setBackgroundResource(R.drawable.ms_sign_icon2);
			break;
		case 4:
			netStrengthImg.setBackgroundResource(R.drawable.ms_sign_icon1);
			break;
		case 5:
			netStrengthImg.setBackgroundResource(R.drawable.ms_sign_icon0);
			break;
		default:
			netStrengthImg.setBackgroundResource(R.drawable.ms_sign_icon5);
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Releases what the activity took: the proximity lock, the sound pool, the timer and the
	 * receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		releaseProximityWakeLock();
		releaseSoundPool();
		if (timer != null) {
			timer.cancel();
		}
		if(task != null){
			task.cancel();
		}
		ungegisterReciver();
		super.onDestroy();
	}

	public void ungegisterReciver() {
		unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Call-state, network and timeout broadcasts are turned into handler messages, so text and
	 * icon changes run on the main thread after onReceive returns.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            AppLogs.printLog("action = "+intent.getAction());
            if (intent.getAction().equals("com.obdario.calling.state.acaion")) {
                // A missing calling_state extra reads as 0 and is shown as a connection failure.
                int callState = intent.getIntExtra("calling_state", 0);
                AppLogs.printLog("收到通话状态："+callState);
                switch (callState) {
                    case 0: //连接失败
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_net_nosuccess));
                        switchBottomLayout(1);
                        break;
                    case 1:
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_mainreaded));
                        break;
                    case 2: //连接失败
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_net_nosuccess));
                        switchBottomLayout(1);
                        break;
                    case 3:
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_p2p_main_user_offline));
                        switchBottomLayout(1);
                        break;
                    case 4://对方无人接听
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_p2p_main_user_notresponse));
                        switchBottomLayout(1);
                        break;
                    case 5://对方正忙
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_userbusy));
                        switchBottomLayout(1);
                        break;
                    // Shown with the same text as state 5.
                    case 6:
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_userbusy));
                        switchBottomLayout(1);
                        break;
                    case 7:
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_callring));
                        break;
                    case 8:
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_p2p_main_user_notappcet));
                        switchBottomLayout(1);
                        break;
                    case 9://通话接通，开始计时
                        // On the called side this takes the proximity lock for the first time. On
                        // the calling side, the isHeld check keeps it from being taken twice.
                        acquireProximityWakeLock();
                        if (!isCalled) {
                            ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250);
                        }
                        setCallTime();
                        // Stops the ringtone and the ringing vibration once the call is connected.
                        stopPlay();
                        break;
                    case 10://通话结束
                        releaseProximityWakeLock();
                        // The last status stays on screen for one second before finish runs.
                        waitToFinish();
                        break;
                    case 11:
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_networkerror));
                        switchBottomLayout(1);
                        break;
                    case 12:
                        sendMessage(REQ_ONE, getResources().getString(R.string.call_status_networkerror));
                        switchBottomLayout(1);
                        break;
                    case 51://音频暂停
                        sendMessage(REQ_EIGHT, "对方正忙，通话暂停中...");
                        break;
                    case 52://音频恢复
                        sendMessage(REQ_EIGHT, "");
                        break;
                    default:
                        break;
                }
            } else if (intent.getAction().equals("com.obdario.calling.state.net.acaion")) {
                // A missing extra defaults to 5, which setNetState shows as icon0.
                sendMessage(REQ_TWO,intent.getIntExtra("calling_net_state", 5));
            } else if (intent.getAction().equals("com.obdario.calling.time.out.state.acaion")) {
                AppLogs.printLog("广播超时");
                // Ends the call; REQ_FOUR then stops the timer and releases the proximity lock on
                // the main thread, but this path does not finish the activity.
                callTimeOut();
                sendMessage(REQ_FOUR, "");
            }
            // Sent after every broadcast, including ones with unmatched actions. mHandler has no
            // REQ_TEN case, so it falls to the default branch.
            sendMessage(REQ_TEN, "");
		}
    };
    
    public void callTimeOut(){
    	DorrerelInterface.endCall();
    }
    
    /**
     * Cancels the timer and task, then finishes without calling endCall, unlike upCallInfo.
     */
    public void exitP2P(boolean isLeave){
    	if(timer != null){
			timer.cancel();
		}
		if(task != null){
			task.cancel();
		}
    	finish();
    }
    
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.call_down_control_carry:
				setSpeakOn();
				break;
			case R.id.call_down_control_quiet:
				setSpeakQuiet();
				break;
			case R.id.call_down_control_overImg:
				upCallInfo();
				break;
			case R.id.btn_answer:// 接听
				answerOrHandUp(200);
				// Switches to the in-call controls right away, without waiting for a connected
				// state. Ringing stops when state 9 arrives or the screen finishes.
				calling_buttom_layout.setVisibility(View.VISIBLE);
				call_answerSlidingTab.setVisibility(View.GONE);
				break;
			case R.id.btn_hangup:// 挂断
				answerOrHandUp(486);
				// Refusing closes the screen one second later, whatever state broadcast follows.
				waitToFinish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * obj must match the cast in handleMessage: a String for REQ_ONE and REQ_EIGHT, an Integer for
	 * REQ_TWO.
	 */
	public void sendMessage(int msgWhat, Object object) {
		Message msg = new Message();
		msg.what = msgWhat;
		msg.obj = object;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created on the activity's main thread, so messages posted from the timer thread and the
	 * receiver are handled there, where views may be changed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQ_ONE:
				String info = (String) msg.obj;
				setCallTextState(info);
				break;
			case REQ_TWO:// 信号强弱
				// Unboxing cast; an obj that is not an Integer would throw here.
				int netState = (Integer) msg.obj;
				setNetState(netState);
				break;
			case REQ_FOUR://超时关闭界面
				AppLogs.printLog("超时关闭界面");
				if(timer != null){
					timer.cancel();
				}
				switchBottomLayout(1);
				break;
			case REQ_FIRE:
				switchBottomLayout(1);
				break;
			case REQ_EIGHT:// 音频暂停/恢复提示
				setCallTextState((String) msg.obj);
				break;
			case REQ_NIGHT:
			    waitToFinish();
			    break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Starts a fresh CountdownTimer and a timer thread named call_ping. It fires at once and then
	 * every 1000 ms, posting tick(false) as status text through REQ_ONE, so tick must return a
	 * String. If the tick throws, the timer cancels itself and clears the timer field, so later
	 * null checks skip it.
	 */
	public void setCallTime() {
		dateTimeUtil = new CountdownTimer();
		timer = new Timer("call_ping");
		task = new TimerTask() {
			@Override
			public void run() {
				try {
					sendMessage(REQ_ONE, dateTimeUtil.tick(false));
				} catch (Exception e) {
					try {
						if (timer != null) {
							timer.cancel();
							task.cancel();
							timer = null;
						}
					} catch (Exception exception) {
					}
				}
			}
		};
		timer.schedule(task, 0, 1000);
	}
	
	boolean isBlackView = true;
	private boolean versionFlag = true;
	/**
	 * A num of 1 leaves fullscreen and sets isBlackView to true. Any other value enters fullscreen
	 * and sets it to false.
	 */
	public void showBlackView(int num) {
		if(num == 1) {
			isBlackView = true;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else {
			isBlackView = false;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	 /**
	  * Back is consumed, so it cannot close the call screen. The volume keys return false and stay
	  * unhandled here, and other keys get the default handling.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean ret = false;
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	                ret = true;
	                break;
	            case KeyEvent.KEYCODE_VOLUME_DOWN:
	                ret = false;
	                break;
	            case KeyEvent.KEYCODE_VOLUME_UP:
	                ret = false;
	                break;
	            default:
	                ret = super.onKeyDown(keyCode, event);
	                break;
	        }
	        return ret;
	    }
	 
	 /**
	  * Every close path goes through here, so ringing and vibration stop however the screen ends.
	  * waitToFinish calls it from a background thread.
	  */
	 @Override
	 public void finish() {
	     stopPlay();
	     super.finish();
	 }
	 
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Rings the called side. Vibration starts in any non-silent mode when either system vibrate
	 * setting is 1, and also in vibrate mode. Both use the same repeating pattern, so vibrate mode
	 * with a setting on simply calls vibrate twice. Normal mode also plays a ringtone.
	 */
	public void playVoice() {
		AudioManager audioManager = MyRingAudio.instance().getAudioManager();
		int ringerMode = audioManager.getRingerMode();
		// A setting missing from the system table reads as 0, which counts as off.
		boolean vibeWhenRinging = 1 == android.provider.Settings.System.getInt(getApplicationContext().getContentResolver(), "vibrate_when_ringing", 0);
        boolean vibeInNormal = 1  == android.provider.Settings.System.getInt(getApplicationContext().getContentResolver(), "vibrate_in_normal", 0);
        boolean bools = (vibeWhenRinging || vibeInNormal) ? true : false;
        if(ringerMode != AudioManager.RINGER_MODE_SILENT && bools) {
			try {
				if(m_playCallVibrator == null) {
					m_playCallVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				}
				if(m_playCallVibrator != null) {
					 // With repeat index 0 the cycle runs 700 off, 1000 on, 700 off, 1000 on and
					 // then starts over, until stopVibrator cancels it.
					 long[] pattern = {700,1000,700,1000   };  // OFF/ON/OFF/ON...
					 m_playCallVibrator.vibrate(pattern, 0);
				}
			} catch (Exception e) {
				
			}
		}
		if(ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			try {
				if(m_playCallVibrator == null) {
					m_playCallVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				}
				if(m_playCallVibrator != null) {
					 long[] pattern = {700,1000,700,1000   };  // OFF/ON/OFF/ON...
					 m_playCallVibrator.vibrate(pattern, 0);
				}
			} catch (Exception e) {
				
			}
		}
		if(ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			if(help.getBoolValue("setting_ring")){
				// stopPlay cancels any vibration started above before the system ringtone plays.
				// The bundled-ring branch leaves vibration running and loops the ring.
				stopPlay();
				MyRing.playSystemMusic(this);
			}else{
				MyRing.mediaStart(this, R.raw.ring, true);
			}
		}
	}
	
	/**
	 * The vibrator is null-checked, so this also runs on the caller side, where playVoice never
	 * ran.
	 */
	public void stopPlay() {
		stopVibrator();
		MyRing.stop(this);
	}
	
	private void stopVibrator() {
		 if(m_playCallVibrator != null) {
			 m_playCallVibrator.cancel();
		 }
	}
	
	/**
	 * Sleeps one second on a new thread, then calls finish from that thread. Each call starts its
	 * own thread, and each thread calls finish.
	 */
	public void waitToFinish() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SystemClock.sleep(1000);
                finish();
            }
        }).start();
    }
}
