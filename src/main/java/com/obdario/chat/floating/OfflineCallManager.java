/*
 * Queues offline call notices and replays them one at a time. Each entry is sent to the server
 * through OfflineCallDataTask, and returned data is turned into a callState SIP message handed to
 * RensaVioAVChatManager as call data. Only one request runs at once: its callback starts the next,
 * and isProcessing marks a running chain. Entries added while MainTabActivity.instance is null
 * wait for startProcessing. clearOfflineCalls empties the queue and bumps generation.
 */
package com.obdario.chat.floating;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.asynctask.OfflineCallDataTask;
import com.obdario.chat.data.bean.OfflineCallBean;
import com.obdario.chat.data.bean.OfflineCallDataBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.view.activity.MainTabActivity;
import com.dorrerel.tools.Base64;

import android.util.Log;

import java.util.LinkedList;

import org.json.JSONObject;

public class OfflineCallManager {
    /**
     * Pending entries in arrival order; the head is removed when its request is sent.
     */
    private LinkedList<OfflineCallBean> offlineQueue = new LinkedList<>();
    private static volatile OfflineCallManager instance;
    private volatile boolean isProcessing = false;
    /**
     * Captured by each request; a callback whose captured value no longer matches returns at once.
     */
    private volatile int generation = 0;
    
    private OfflineCallManager() {
    }
    
    public static OfflineCallManager getInstance() {
        if (instance == null) {
            synchronized (OfflineCallManager.class) {
                if (instance == null) {
                    instance = new OfflineCallManager();
                }
            }
        }
        return instance;
    }
    
    public void addOfflineCall(OfflineCallBean offlineCallBean) {
        if (offlineCallBean == null)
            return;
        // valid_time is in seconds and is compared with the clock in milliseconds. An entry past
        // it, or one with an unparsable value read as 0, is dropped.
        long validTimeLong = StringUtil2.parseLongOrZero(offlineCallBean.getValid_time()) * 1000L;
        if (System.currentTimeMillis() > validTimeLong) return;
        offlineQueue.add(offlineCallBean);
        // A running chain picks up the new entry after its current request, so a second chain is
        // not started.
        if (isProcessing) {
            return;
        }
        //暂存串行处理
        if (MainTabActivity.instance == null) {
            return;
        }
        sendNextOfflineCall();
    }
    
    public void clearOfflineCalls() {
        offlineQueue.clear();
        // A request already in flight is ignored when it returns, so it cannot continue alongside
        // a chain started after this.
        generation++;
        isProcessing = false;
    }
    
    /**
     * 开始处理离线呼叫队列
     */
    public void startProcessing() {
        // With an empty queue this only leaves isProcessing false.
        if (isProcessing) {
            return;
        }
        sendNextOfflineCall();
    }
    
    private void sendNextOfflineCall() {
        if (offlineQueue.size() == 0) {
            //串行处理完成
            this.isProcessing = false;
            return;
        }
        // Set before the request starts, so addOfflineCall and startProcessing do not start a
        // parallel chain in the meantime.
        this.isProcessing = true;
        final OfflineCallBean next = offlineQueue.remove(0);
        final int gen = generation;
        // A null entry ends the chain; later entries stay queued until addOfflineCall or
        // startProcessing runs again.
        if (next == null) {
            //无数据
            this.isProcessing = false;
            return;
        }
        final OfflineCallDataTask offlineCallDataTask = new OfflineCallDataTask(new AsyncTaskCallback<OfflineCallDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(OfflineCallDataBean result) {
                // Success and error both move on to the next entry, keeping calls in queue order.
                if (gen != generation) return;
                if (result.getData() != null) {
                    sendCallState(next.getFrom_uid(), AppSession.getInstance().getUserId(), result.getData());
                }
                //串行处理下一条
                sendNextOfflineCall();
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (gen != generation) return;
                //串行处理下一条
                sendNextOfflineCall();
            }
        }, next.getFrom_uid(), next.getCallid());
        offlineCallDataTask.executeTask(new Void[0]);
    }

    /**
     * 离线呼叫状态信息发送
     */
    private void sendCallState(String fromUid, String toUid, OfflineCallDataBean.DataBean offCallData) {
        // The body is Base64 of {"cmd":"callState","data":offCallData as JSON}, addressed from the
        // original caller to the current user.
        if (offCallData == null) return;
        try {
            ObdarioAVCData data_bean = new ObdarioAVCData();

            ObdaRioSipMessage msg = new ObdaRioSipMessage();

            JSONObject obj = new JSONObject();
            obj.put("cmd", "callState");

            String strCloudObj = new GsonParser().toJsonString(offCallData);
            obj.put("data", new JSONObject(strCloudObj));

            msg.setBody(Base64.encodeToString(obj.toString(), 2));
            msg.setFrom(fromUid);
            msg.setTo(toUid);
            data_bean.setObdaRioSipMessage(msg);
            // Audio and video modes are applied before handleCallData runs; the invite fields are
            // copied only when is_invite_mode is set.
            if (StringUtils2.isNotEmpty(offCallData.getAudioModel())) {
                RensaVioAVChatManager.getInstance().setAudioModel(StringUtil2.parseIntOrZero(offCallData.getAudioModel()));
            }
            if (StringUtils2.isNotEmpty(offCallData.getVideoModel())) {
                RensaVioAVChatManager.getInstance().setVideoModel(StringUtil2.parseIntOrZero(offCallData.getVideoModel()));
            }
            if (StringUtils2.isNotEmpty(offCallData.getIs_invite_mode())) {
                data_bean.setIs_invite_mode(StringUtils2.nullToEmpty(offCallData.getIs_invite_mode()));
                data_bean.setInvite_callin_mode(StringUtils2.nullToEmpty(offCallData.getInvite_callin_mode()));
                data_bean.setInvite_tips(StringUtils2.nullToEmpty(offCallData.getInvite_tips()));
                data_bean.setCallout_user_info(offCallData.getCallout_user_info());
            }
            if (StringUtils2.isNotEmpty(offCallData.getVideo_card_income())) {
                //视频收益
                data_bean.setVideo_card_income(offCallData.getVideo_card_income());
            }

            RensaVioAVChatManager.getInstance().handleCallData(false, data_bean);
        } catch (Exception e) {
            // A failure is only logged; the caller still moves on to the next entry after this
            // returns.
            Log.e("OfflineCallManager", "sendCallState failed", e);
        }
    }
}
