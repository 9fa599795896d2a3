/*
 * A singleton that runs a voice call from broadcasts. registerReceiver installs CallStateReceiver
 * for the call-state and audio-warning actions. Each state code either hangs up, reports to the
 * TaskListener, or marks the call as connected and starts a one-second timer. prepareCall must run
 * before startCall, and before endCall can do more than reset flags, because both read callIntent.
 * endCall ends or rejects the call through DorrerelInterface, depending on the call's direction
 * and whether it is connected. release unregisters the receiver and drops the listener and
 * context.
 */
package com.obdario.common.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.TaskListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.game.launcher.GameCallManager;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音通话管理，负责语音通话状态监听与控制
 */
public class AudioCallManager {

    /**
     * The singleton keeps the Context passed to registerReceiver, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AudioCallManager instance;
    private CallStateReceiver receiver;
    /**
     * Set once by registerReceiver. Further registrations are ignored until release clears it.
     */
    private Context context;
    private TaskListener callListener;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Follows the last value sent to setMicMute; toggleMute flips it.
     */
    private boolean muted = false;//静音状态标志
    /**
     * The seconds counted by the timer task. stopTimer resets it to 0.
     */
    private long elapsedSeconds = 0;
    /**
     * Created by prepareCall. While it is null, endCall returns after resetting the timer and the
     * call flags.
     */
    private AudioChatActivity.IntentBean callIntent;

    private AudioCallManager() {
    }

    public static AudioCallManager getInstance() {
        if(instance == null){
            synchronized (AudioCallManager.class){
                if(instance == null){
                    instance = new AudioCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 语音通话监听
     */
    class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            String actionName = intent.getAction();
            if(actionName == null){
                return;
            }
            if(actionName.equals(BroadcastActions.callingState)){
                // A missing extra reads as 0, which hangs up.
                final int callState = intent.getIntExtra("calling_state",0);
                ObdarioAVCData callData = RensaVioAVChatManager.getInstance().getCallData();
                // Only game-type calls, or the case with no call data at all, get past this point.
                // This receiver ignores calls of any other type.
                if(callData != null
                        && callData.getCallTypeEnum() != CallTypeEnum.GAME_CALL
                        && callData.getCallTypeEnum() != CallTypeEnum.GAME_CALL_MATCH
                        && callData.getCallTypeEnum() != CallTypeEnum.GAME_CALL_FAMILY
                        && callData.getCallTypeEnum() != CallTypeEnum.GAME_CALL_ROOM){
                    return;
                }
                // Codes 0, 3, 4, 5, 6, 8, 10, 11, 607, 619 and 622 hang up. Code 1 cancels, 7
                // completes and 9 connects. Codes not listed, such as 2, do nothing.
                switch (callState){
                    case 0:
                        hangUp();
                        break;
                    case 1:
							if(callListener != null){
								callListener.onCancel();
							}
                        break;
                    case 3:
                        hangUp();
                        break;
                    case 4:
                        hangUp();
                        break;
                    case 5:
                        hangUp();
                        break;
                    case 6:
                        hangUp();
                        break;
                    case 7:
	                    if(callListener != null){
		                    callListener.onComplete();
	                    }
                        break;
                    case 8:
                        hangUp();
                        break;
                    case 9:
                        // Marking the call as calling makes a later endCall end the call rather
                        // than reject it with 486. The timer then restarts from 0 and the chat
                        // manager records the call as connected.
                        if(callIntent != null){
                            callIntent.setCalling(true);
                        }
						if(callListener != null){
							callListener.onSuccess();
						}
						startTimer();
						RensaVioAVChatManager.getInstance().setCallConnected(true);
                        break;
                    case 10:
                        hangUp();
                        break;
                    case 11:
                        hangUp();
                        break;
                    case 607:
                        hangUp();
                        break;
                    case 619:
                        // The context here is the broadcast's own parameter, which shadows the
                        // field. The common dialog shows before the hang-up.
                        CommonUtils.showCommonDialog(context);
                        hangUp();
                        break;
                    case 622:
                        hangUp();
                        break;
                }
            }else if(BroadcastActions.liveAudioWarning.equals(actionName)){
                // The audio warning mutes the microphone and its finish event unmutes it, both
                // with isFloat true.
                setMicMuted(true,true);
            }else if(BroadcastActions.liveAudioWarningFinish.equals(actionName)){
                setMicMuted(false,true);
            }else if(BroadcastActions.liveAudioStop.equals(actionName)){
                // The stop_audio tip that ConfigResponseParser.handleTips broadcasts arrives here
                // and ends the call.
                hangUp();
            }
        }
    }

    // 开始计时
    private void startTimer(){
        // stopTimer runs first, so at most one Timer exists and elapsedSeconds starts again at 0.
        stopTimer();
        timer = new Timer("audio_call_" + System.currentTimeMillis());
        // Runs on the Timer's own thread, not the main thread. The listener is copied into a local
        // so that a release in between cannot null it after the check. Each tick passes the
        // formatted time through onFailure.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Formats the value before incrementing it, so the first tick (at delay 0) reports
                // 0 seconds and the tick one second later reports 1.
                String currentTime = CountdownTimer.formatMinSec(elapsedSeconds);
                TaskListener listener = callListener;
                if(listener != null){
                    listener.onFailure(currentTime);
                }
                elapsedSeconds++;
            }
        };
        // Delay 0 and a period of 1000 ms.
        timer.schedule(timerTask,0,1000);
    }

    // 停止计时
    private void stopTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        elapsedSeconds = 0;
    }

    // 挂断电话
    public void hangUp(){
        endCall(false);
    }

    // 结束通话
    public void endCall(boolean isFloat){
        // The timer, the game-call flag and the call-ended flag are reset before the null check,
        // so even a call that was never prepared clears them.
        stopTimer();
        GameCallManager.getInstance().setInGameCall(false);
        RensaVioAVChatManager.getInstance().setCallEnded(true);
        // Without a registered context or a prepared call, nothing is sent to the SDK and the
        // listener is not told.
        if(context==null || callIntent==null){
            return;
        }
        if(callListener != null){
            callListener.onToggle(isFloat);
        }
        // 判断是否为主叫方
        boolean isCallOut = callIntent.isCallOut();
        // 根据主叫方及通话状态选择结束方式
        if(isCallOut || callIntent.isCalling()){
            // 主叫方或通话中：使用endCall
            DorrerelInterface.endCall(1);
        }else{
            // 被叫方（未接通通话）：使用answerCall拒绝
            DorrerelInterface.answerCall(486, 1);
        }
        // Cleared so that a second endCall on the same call rejects with 486 unless this side
        // placed the call.
        callIntent.setCalling(false);
    }

    // 注册广播接收器
    public void registerReceiver(Context context){
        // Only the first context is kept. Registering again needs release first.
        if(this.context != null){
            return;
        }
        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.callingState);
        intentFilter.addAction(BroadcastActions.liveAudioWarning);
        intentFilter.addAction(BroadcastActions.liveAudioStop);
        intentFilter.addAction(BroadcastActions.liveAudioWarningFinish);
        receiver = new CallStateReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // 准备通话
    public void prepareCall(String userId, boolean isCallOut) {
        // Replaces any earlier call state, including its calling flag, so every call starts as not
        // connected.
        callIntent = new AudioChatActivity.IntentBean();
        callIntent.setCallOut(isCallOut);
        callIntent.setUserid(userId);
    }

    // 获取呼叫方向
    public boolean isCallOut() {
        if (callIntent != null) {
            return callIntent.isCallOut();
        }
        return false;
    }

    /**
     * The listener hears the new state before the SDK's microphone changes.
     */
    public void setMicMuted(boolean isMuted, boolean isFloat){
        if(callListener != null){
            callListener.onStateChanged(isMuted,isFloat);
        }
        muted = isMuted;
        DorrerelInterface.setMicMute(muted);
    }

    // 资源释放
    public void release(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch below absorbs that.
        if(context!=null){
            try{
                if(receiver!=null){
                    context.unregisterReceiver(receiver);
                }
            }catch (Exception mE){
                // 忽略注销异常
            }
        }
        receiver = null;
        context=null;
        callListener= null;
        // The timer stops last. callIntent is kept, so isCallOut still answers after release.
        stopTimer();
    }

    /**
     * 设置通话状态监听器
     * @param listener 通话状态回调接口
     */
    public void setCallListener(TaskListener listener) {
        this.callListener = listener;
    }

	/**
	 * 是否应该展示小窗
	 * @param isAnchor 主播
	 * @param callHost 主叫方
	 */
	public boolean shouldShowFloatingWindow(boolean current,boolean isAnchor,boolean callHost){
		AfterBean.CallConfig config = ApplicationBase.getAfterBean().getCall_config();

		if(config==null){
			 return current && !(isAnchor && callHost);
		}
		if(isAnchor){ //主播的通话配置
			if(!current){
				return false;
			}
			if("1".equals(config.getSmall_audio_match())){
				return !callHost;
			}else if("2".equals(config.getSmall_audio_match())){
				return callHost;
			}else if("3".equals(config.getSmall_audio_match())){
				return true;
			}
			return false;
		}else{//非主播
			if("1".equals(config.getSmall_audio_window())){
				return true;
			}else if("2".equals(config.getSmall_audio_window()) && !current){
				return true;
			}else if("3".equals(config.getSmall_audio_window()) && current){
				return true;
			}
		}
		return false;
	}

    // 拨打语音电话
    public void startCall(CallTypeEnum callType,CallExt ext){
        // Needs prepareCall first, because the user id comes from callIntent.
        DorrerelInterface.startCall(callIntent.getUserid(),callType,ext);
    }

    public void toggleMute() {
        // Flips the stored state with isFloat false.
        setMicMuted(!muted,false);
    }

	/**
	 * 接听语音电话
	 */
	public void acceptCall() {
		// 200 accepts. endCall uses 486 for the rejecting side.
		DorrerelInterface.answerCall(200, 1);
	}
}
