/*
 * Receives the app's SIP and call broadcasts and routes each action to one handler. A failed SIP
 * login goes to the album repository. Incoming calls, call state, network state and timeout go to
 * CallBiz, and SIP messages and their send status go to MessageNotifyManager. The microphone and
 * mobile-data actions are only logged, and unmatched actions are ignored.
 */
package com.obdario.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.call.CallBiz;
import com.obdario.chat.utils.ChatLogUtils;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

public class AppCommonReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
		// Each constant is compared with equals against the action, so a null action matches no
		// branch.
		String str = intent.getAction();
		if (BroadcastActions.loginSipFailed.equals(str)) {
			AlbumRepository.onSipLoginFailed();
		}else if (BroadcastActions.callComing.equals(str)) {
			AppLogs.printLog("pjsua", "PJ回调收到BoardCastContacts.CALL_COMMING_WEIHUAJAR_ACTION");
			String stringExtra = intent.getStringExtra("callerID");
			String stringExtra2 = intent.getStringExtra("userNumber");
			String stringExtra3 = intent.getStringExtra("incomingCallId");
			String stringExtra4 = intent.getStringExtra("callType");

			AppLogs.printLog("pjsua", "收到来电:" + stringExtra + "电话号码：" + stringExtra2);
			// Only the incomingCallId extra is tested; an empty one is reported, but the call is
			// still passed on below.
			if (StringUtils2.isEmpty(stringExtra3)) {
				BuglyHelper.reportTagged("CallID为空跟踪记录", "CALL_COMMING_WEIHUAJAR_ACTION callerID为空");
			}
			// The userNumber extra is logged but not forwarded.
			CallBiz.handleIncomingCall(stringExtra, stringExtra3, stringExtra4);
		} else if (BroadcastActions.callNetState.equals(str)) {
			// Defaults to 5 when the sender omits netState.
			int intExtra = intent.getIntExtra("netState", 5);
			AppLogs.printLog("pjsua", "通话中的网络状态:" + intExtra);
			CallBiz.sendCallingNetStateBroadcast(intExtra);
		} else if (BroadcastActions.callState.equals(str)) {
			int intExtra2 = intent.getIntExtra("callState", 0);
			AppLogs.printLog("pjsua", "呼叫状态:" + intExtra2);
			// State 10 also clears the app's notifications before the state is forwarded.
			if (10 == intExtra2) {
				NotificationHelper.clearNotifications();
			}
			CallBiz.sendCallingStateBroadcast(intExtra2);
		} else if (BroadcastActions.callTimeout.equals(str)) {
			AppLogs.printLog("pjsua", "呼叫超时:");
			CallBiz.sendCallEndBroadcast();
		} else if (BroadcastActions.callingVoice.equals(str)) {
			AppLogs.printLog("pjsua", "麦克风被禁：");
		} else if (BroadcastActions.receiveBytesViaWwan.equals(str)) {
			AppLogs.printLog("pjsua", "通话一次消耗的移动流量:" + Integer.valueOf(intent.getIntExtra("bytes", 0)));
		} else if (BroadcastActions.sipMessage.equals(str)) {
            AppLogs.printLog("AppCommonReceiver","线程:" + ClickUtils.currentThreadName());
			// The token preference decides whether the message is handled: it is logged in both
			// cases, but with an empty token no notification handling happens.
			String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token");
			ChatLogUtils.logSipMessage(intent, userId);
			if (!StringUtil2.isEmpty(userId)) {
				MessageNotifyManager.getInstance().handleSipMessage(context, intent);
			}
        } else if (BroadcastActions.sendSipMessageState.equals(str)){
            final String callId = intent.getStringExtra("call_id");
            final String to = intent.getStringExtra("to");
            String body = intent.getStringExtra("body");
            int status = intent.getIntExtra("status", -1);
            int scode = intent.getIntExtra("scode", 0);
			intent.getStringExtra("resbody");
			AppLogs.printLog("pjsua", "call_id:" + callId);
			AppLogs.printLog("pjsua", "to:" + to);
			AppLogs.printLog("pjsua", "body:" + body);
			AppLogs.printLog("pjsua", "status:" + status);
			AppLogs.printLog("pjsua", "scode:" + scode);
			// Send-status results go to the same handler as received messages, without the token
			// check above.
			MessageNotifyManager.getInstance().handleSipMessage(context, intent);
        }


    }
}
