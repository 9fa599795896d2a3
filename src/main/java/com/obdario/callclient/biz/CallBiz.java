/*
 * Starts the chat screen for outgoing and incoming calls and broadcasts call and network state
 * changes, all through the application context. The startCalling overloads open NewChatActivity
 * with callout set, while receiverCalled opens it with the caller's id and call id instead. The
 * broadcast methods send fixed action strings, so receivers must register for exactly those
 * strings and read the extras under CALLED_NET_STATE or CALLING_STATE.
 */
package com.obdario.callclient.biz;

import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

public class CallBiz {
	
	public static final String CALLING_TYPE = "callType";
	public static final String CALL_USERINFO = "userinfo";
	
	public final static String CALLED_USERID = "called_userid";
	public final static String CALLED_CALLID = "called_callid";
	
	/** 网络状态 */
    public static final String CALLED_NET_STATE = "calling_net_state";
    /** 通话状态 */
    public static final String CALLING_STATE = "calling_state";
    
	public static void startCalling(UserInfo userInfo){
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
		// context rather than from an activity.
		ApplicationBase.ctx.startActivity(
				new Intent(ApplicationBase.ctx, NewChatActivity.class)
			.putExtra("userid", userInfo.getUserid())
			.putExtra("callout", true)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	public static void startCalling(UserInfo userInfo,boolean isFromMatch){
		ApplicationBase.ctx.startActivity(
				new Intent(ApplicationBase.ctx, NewChatActivity.class)
			.putExtra("fromMatch",isFromMatch)
			.putExtra("userid", userInfo.getUserid())
			.putExtra("callout", true)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void receiverCalled(String userId,String callID,String callType) {
		boolean isFromMatch = false;
		// Only the exact value "R" marks a call from matching: "R" gives true, while null, "" or
		// "r" give false.
		if (!StringUtil.stringEmpty(callType) && callType.equals("R")) {
			isFromMatch = true;
		}
		// userid and CALLED_USERID carry the same id, and no callout extra is set, unlike the
		// outgoing path.
		ApplicationBase.ctx.startActivity(
				new Intent(ApplicationBase.ctx, NewChatActivity.class)
				.putExtra("userid", userId)
				.putExtra(CALLED_USERID, userId)
				.putExtra(CALLED_CALLID, callID).putExtra("fromMatch",isFromMatch)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	/**
	 * * @description
	 * 发送广播，网络状态
	 */
    public static void sendNetState(int netState) {
        Intent intent = new Intent("com.obdario.calling.state.net.acaion");
        intent.putExtra(CALLED_NET_STATE, netState);
        ApplicationBase.ctx.sendBroadcast(intent);
    }
	
	/**
	 * @description
	 * 发送广播，通话状态
	 */
    public static void sendCallState(int callState) {
        Intent intent = new Intent("com.obdario.calling.state.acaion");
        intent.putExtra(CALLING_STATE, callState);
        ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	/**
	 * Only the action is sent, with no extras.
	 */
	public static void sendCallTimeOutState() {
        Intent intent = new Intent("com.obdario.calling.time.out.state.acaion");
        ApplicationBase.ctx.sendBroadcast(intent);
	}
}
