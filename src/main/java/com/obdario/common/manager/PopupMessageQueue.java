/*
 * Collects popup messages and shows only the newest one, as a CmdDialogActivity started from the
 * current activity. enqueueMessage adds to the list and restarts a 700 ms timer (message 100 on a
 * main-thread handler), so a burst of messages collapses into one display; scheduleShow fires the
 * timer at once. When it fires, showNextMessage checks the last item with canShowMessage. If that
 * item is allowed, the dialog starts and the whole list is cleared; if not, the list is kept for a
 * later trigger. Types 8 and 10 are held back during busy states, and type 10 messages are
 * discarded then.
 */
package com.obdario.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.activity.CmdDialogActivity;
import com.obdario.common.interfaces.JsonProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.view.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupMessageQueue {

    private static volatile PopupMessageQueue instance = null;

    public static PopupMessageQueue getInstance() {
        if (instance == null) {
            synchronized (PopupMessageQueue.class) {
                if (instance == null) {
                    instance = new PopupMessageQueue();
                }
            }
        }

        return instance;
    }

    /**
     * Main-thread handler; message 100 is the only one it acts on.
     */
    private Handler mImExecutor;

    /**
     * Kept in arrival order. Only the last entry is ever shown, and the others are cleared along
     * with it.
     */
    private List<JsonProvider> cachedJpushMessage = new ArrayList<>();

    private PopupMessageQueue() {

    }

    private void ensureHandler() {
        if (mImExecutor == null) {
            mImExecutor = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 100) {
                        showNextMessage();
                    }
                }
            };
        }
    }

    /**
     * 看是不是可以弹出
     */
    private boolean canShowMessage(JsonProvider jsonProvider) {
        // A null entry counts as showable. showNextMessage then skips the dialog but still clears
        // the list.
        if (jsonProvider == null) {
            return true;
        }
        // Only types 8 and 10 are gated; any other type shows at once.
        if (8 == jsonProvider.getType() || 10 == jsonProvider.getType()) {
            if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false) ||
                    ApplicationBase.isInLoveRoom ||
                    ApplicationBase.isInMatchmakerRoom ||
                    ApplicationBase.isOnSignInPage ||
                    BoySearchingActivity.sPendingMatchRequest ||
                    BoyVideoTalkSearchingActivity.isMatching ||
                    CommonUtils.isRtcBusy(true) ||
                    CommonUtils.isAnyCallBusy(true) ||
                    ApplicationBase.isInVoiceChannel ||
                    ApplicationBase.isInSoundWaveRoom) {

                // While any busy state holds, queued type 10 messages are removed, including one
                // being checked here. A type 8 message stays queued for a later trigger.
                removeType10Messages( );

                return false;
            } else if (10 != jsonProvider.getType()) {
                // 如果在聊天界面
                if (ActivityStack.getInstance().getCurrentRef() != null) {

                    Activity currentActivity = ActivityStack.getInstance().getCurrentRef().get();
                    if (currentActivity instanceof NewChatActivity) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void clearMessages() {
        cachedJpushMessage.clear();
    }

    public void clear() {
        clearMessages();
    }

    /** 主页创建时准备主线程的触发 Handler */
    public void init() {
        ensureHandler();
    }

    /**
     * 取出队列中的消息并弹出
     */
    private void showNextMessage( ) {
        // Nothing is shown until the main tab screen exists, and the list is kept until then.
        if (MainTabActivity.instance == null) {
            return;
        }
        if ( cachedJpushMessage. size() > 0) {
            // 弹出最后投递的消息
            JsonProvider jsonProvider =  cachedJpushMessage.get( cachedJpushMessage. size() - 1);
            if (!canShowMessage(jsonProvider)) {
                return;
            }
            if (jsonProvider != null) {
                if (ActivityStack.getInstance().getCurrentRef() != null) {
                    Activity currentActivity = ActivityStack.getInstance().getCurrentRef().get();
                    // If the current activity is gone, no dialog starts, but the list is still
                    // cleared below.
                    if (currentActivity != null) {
                        Intent intent = new Intent(currentActivity, CmdDialogActivity.class);
                        intent.putExtra("KEY_DATA", jsonProvider.getJsonData());
                        intent.putExtra("comefrom", jsonProvider.getType());
                        currentActivity.startActivity(intent);
                    }
                }
            }
            // 清空队列
            cachedJpushMessage.clear();
        }
    }

    /**
     * 立即触发显示队列中的消息
     */
    public void scheduleShow() {
        ensureHandler();
        // Removing before sending leaves only one trigger pending.
        if (mImExecutor.hasMessages(100)) {
            mImExecutor.removeMessages(100);
        }
        mImExecutor.sendEmptyMessage(100);
    }

    /**
     * 投递本条信息，并取消之前的触发、重新延迟触发显示
     */
    public void enqueueMessage(JsonProvider jsonProvider) {
        ensureHandler();
        // Each new message pushes the display 700 ms further out. Example: messages at 0 and 500
        // ms lead to one display at about 1200 ms, showing the second message.
        cachedJpushMessage.add(jsonProvider);
        if (mImExecutor.hasMessages(100)) {
            mImExecutor.removeMessages(100);
        }
        // 延迟700ms，来辅助触发需要队列显示的事件
        mImExecutor.sendEmptyMessageDelayed(100, 700);
    }

    /**
     * 移除类型为10的消息
     */
    private void removeType10Messages( ) {
        if (ListUtils.isNotEmpty( cachedJpushMessage )) {

            Iterator<JsonProvider> iterator =  cachedJpushMessage.iterator();
            while (iterator.hasNext()) {
                JsonProvider jsonProvider = iterator.next();
                if (jsonProvider != null && 10 == jsonProvider.getType()) {
                    iterator.remove();
                }
            }
        }
    }
}
