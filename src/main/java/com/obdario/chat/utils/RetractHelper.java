/*
 * Keeps per-message retract bookkeeping for a chat screen: retract state codes, send times, and
 * retract-id-to-original-id links. sendRetractableMessage sends a message with retract flag 1 or
 * 2. startRetract schedules a task on a Handler created on the constructing thread, which needs a
 * Looper. Once TIME_RE_EDIT_CD has passed since the given send time, the task either posts an
 * event with the id (eventMode) or changes the stored flag from 1 to 2 and notifies the chat
 * screen. clearPendingTasks cancels the tasks that are still queued.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 撤回助手类
 */
public class RetractHelper {
    private HashMap<String, TimeBean> timeBeans = new HashMap<>();//消息时间
    /**
     * Message id to the retract code recorded by sendRetractableMessage. Missing ids read as 0.
     */
    private HashMap<String, Integer> integerHashMap = new HashMap<>();
    /**
     * Recall message id to the id of the message it recalls, filled by sendBackMessage.
     */
    private HashMap<String, String> stringHashMap = new HashMap<>();
    public static long TIME_RETRACT = 2 * 60 * 1000;
    public static long TIME_RE_EDIT_CD = 5 * 60 * 1000;
    /** How long a sent message stays retractable (TIME_RETRACT). */
    public static long retractDelay = TIME_RETRACT;
    /** How long a retracted message stays re-editable (TIME_RE_EDIT_CD). */
    public static long retractTimeLimit = TIME_RE_EDIT_CD;
    private Handler handler = new Handler();
    private Gson gson = new Gson();
    private String currentUserId = "";
    private String currentPeerId = "";
    private boolean eventMode = false;
    /**
     * Every scheduled task stays in this list until clearPendingTasks, including tasks that have
     * already run.
     */
    private LinkedList<RetractTask> tasks = new LinkedList<>();

    public RetractHelper(boolean eventMode) {
        this.eventMode = eventMode;
    }

    public static class TimeBean implements Serializable {
        private long time;

        public TimeBean(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "TimeBean{" +
                    "time=" + time +
                    '}';
        }
    }

    /**
     * Not static, so each task calls retractMessage on the helper that scheduled it.
     */
    public class RetractTask implements Runnable {

        private String msgId;

        public RetractTask(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            retractMessage(msgId);
        }
    }

    private void scheduleRetract(String msgId, long time) {
        long during = System.currentTimeMillis() - time;
        // Example: a message sent 60,000 ms ago waits 300,000 − 60,000 = 240,000 ms. A message
        // sent six minutes ago is handled at once.
        long delay = TIME_RE_EDIT_CD - during;
        AppLogs.e("Quinn", "retract_reEditCD_time==" + delay);
        if (delay > 0) {
            RetractTask task = new RetractTask(msgId);
            tasks.add(task);
            handler.postDelayed(task, delay);
        } else {
            retractMessage(msgId);
        }
    }

    private void retractMessage(String msgId) {
        if (eventMode) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_041", msgId));
        } else {
            // In event mode the id goes out unchecked. Only this branch skips empty ids.
            if (TextUtils.isEmpty(msgId)) return;
            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            ChatMessage chatMessage = chatMessageDao.getMessageByMsgId(msgId);
            // Only a stored flag of 1 is changed, so running the task again or on a non-default
            // message does nothing.
            if (chatMessage != null && chatMessage.getUserExt() != null && chatMessage.getUserExt().retract == 1) {
                chatMessage.getUserExt().retract = 2;
                chatMessageDao.addOrUpdate(chatMessage);
                RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(2, chatMessage));
            }
        }
    }

    public void setRetractState(String msgId, int state) {
        integerHashMap.put(msgId, state);
    }

    public void startRetract(String msgId, long time) {
        // The time is recorded only for a non-empty id and a positive time, but the task is
        // scheduled in every case. A time of 0 gives a large elapsed value and runs the task at
        // once.
        if (!TextUtils.isEmpty(msgId) && time > 0) {
            timeBeans.put(msgId, new TimeBean(time));
        }
        scheduleRetract(msgId, time);
    }

    public void setRetractId(String msgId, String retractMsgId) {
        stringHashMap.put(msgId, retractMsgId);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public String getCurrentPeerId() {
        return currentPeerId;
    }

    public int getRetractState(String msgId) {
        return integerHashMap.get(msgId) != null ? integerHashMap.get(msgId) : 0;
    }

    public String getRetractId(String msgId) {
        return stringHashMap.get(msgId);
    }

    public void clearPendingTasks() {
        for (int i = 0; i < tasks.size(); i++) {
            handler.removeCallbacks(tasks.get(i));
        }
        tasks.clear();
        // Also drops every retract-id link, while the state and time maps are kept.
        stringHashMap.clear();
    }

    public void removeRetractState(String msgId) {
        integerHashMap.remove(msgId);
    }

    public void removeRetractId(String msgId) {
        stringHashMap.remove(msgId);
    }

    public boolean hasRetractTime(String msgId) {
        return timeBeans.get(msgId) != null && timeBeans.get(msgId).getTime() > 0;
    }

    public ChatMessage sendRetractableMessage(ChatMessage chatMessage, String toUserId, String is_plat_robot) {
        int i = chatMessage.getCommType();
        String messageType = "";
        // Comm types not listed here are sent with an empty type name.
        switch (i) {
            case 0:
                messageType = "Text";
                break;
            case 1:
                messageType = "Image";
                break;
            case 2:
                messageType = "Sound";
                break;
            case 9:
                messageType = "PrivateImage";
                break;
            case 7:
                messageType = "LongText";
                break;
            case 10:
                messageType = "Video";
                break;
        }
        if (chatMessage.getUserExt() == null) {
            UserExt userExt = new UserExt();
            chatMessage.setUserExt(userExt);
        }
        // Flag 1 is given only to default-type messages, which are the only ones the delayed task
        // later turns to 2.
        if (ChatMessageUtils.isDefaultTypeMessage(chatMessage)) {
            chatMessage.getUserExt().retract = 1;
        } else {
            chatMessage.getUserExt().retract = 2;
        }
        //保存撤回状态
        setRetractState(chatMessage.getMsgID(), chatMessage.getUserExt().retract);
        String clientMessage = ChatMessageManager.buildClientMsgJson(chatMessage, messageType, is_plat_robot);
        ChatMessageManager.sendDorrerelMessageByType(messageType, clientMessage, toUserId);
        // The JSON above already carries flag 1 or 2. The returned message holds 0, and
        // getRetractState still reports the recorded value.
        chatMessage.getUserExt().retract = 0;
        return chatMessage;
    }

    //该方法是发送者撤回后，向接收者发送撤回消息
    public void sendBackMessage(ChatMessage chatMessage, String toUserId) {
        String retractMsgId = ChatModuleManager.getInstance().generateMsgId();
        // Links the new recall id to the original, so getRetractId(retractMsgId) returns the
        // recalled message's id.
        setRetractId(retractMsgId, chatMessage.getMsgID());
        String clientMessage = ChatMessageManager.buildRecallMsg(chatMessage, retractMsgId);
        ChatMessageManager.sendDorrerelMessageByType("message_back", clientMessage, toUserId);
    }

    /**
     * The second argument is stored as the peer id.
     */
    public void setCurrentIds(String currentUserId, String currentMeId) {
        this.currentUserId = currentUserId;
        this.currentPeerId = currentMeId;
    }
}
