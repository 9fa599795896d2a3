/*
 * Holds flash-chat state for the message list and chat screens. It reads the flash chat config
 * from ApplicationBase for texts, icons, list modes and popup settings, and computes countdowns
 * from send_time or a create time. Waiting messages become per-conversation tips stored in
 * FlashChatTipManager. Message events (received, updated, removed, state 4) save or drop tips, and
 * the list-binding methods call refreshTipsFor before reading a countdown. Expiry writes
 * local_status "2" to the stored ChatMessage and RecentMessage, marking replies writes "1", and
 * each change sends an EventBus2 event carrying the peer's user id. The sendingIds set is shared
 * by all callers, so a msgId is not handed to CommonTagTask again while it stays in the set.
 */
package com.obdario.chat.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.asynctask.CommonTagTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.KeyValueData;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.FlashChatActiveTip;
import com.obdario.chat.model.bean.FlashChatMsgBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 闪聊工具类。
 */
public final class FlashChatUtils {

    /**
     * Thread-safe set of msgIds already handed to CommonTagTask. sendFlashChatTask adds an id
     * before starting the task and removes it only when starting throws, so after a successful
     * start every later call for the same msgId is ignored.
     */
    private static final Set<String> sendingIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Point-rate description split for display. bindMsgListItem shows prefix in ratePrefix and
     * text in multiplierText, both in ORANGE_RED_COLOR; parsePointRate is the builder in this
     * class.
     */
    public static final class PointRate {
        /** 去掉前缀后的倍率文本。 */
        public final String text;
        /** 倍率前缀，如 "x"，没有时为空串。 */
        public final String prefix;

        public PointRate(String text, String prefix) {
            this.text = text;
            this.prefix = prefix;
        }

        /**
         * True only when both parts are empty, and callers then hide the whole rate row. A bare
         * "x" with empty text is not blank, so the row still shows.
         */
        public boolean isBlank() {
            return com.misalia.StringUtils2.isEmpty(text)
                    && com.misalia.StringUtils2.isEmpty(prefix);
        }
    }

    // 倒计时文案默认颜色
    public static final int PURPLE_COLOR = Color.parseColor("#" + "BF59F6");
    // 接收方倒计时 10 秒内文案颜色
    public static final int RED_COLOR = Color.parseColor("#" + "FE0000");
    // 积分倍率文案颜色
    public static final int ORANGE_RED_COLOR = Color.parseColor("#" + "F73A32");

    /**
     * 获取闪聊推送标题，{nickname} 替换为对方昵称。
     */
    public static String getPushTitle(String nickname) {
        // Falls back to the built-in template when the config or its push_title is missing or
        // empty. Every {nickname} occurrence is replaced, a null nickname becomes an empty string,
        // and a template without the placeholder is returned unchanged.
        String title = null;
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        if (config != null) {
            title = config.getPush_title();
        }
        if (com.misalia.StringUtils2.isEmpty(title)) {
            title = "{nickname} 发来闪聊";
        }
        String realNickname = com.misalia.StringUtils2.nullToEmpty(nickname);
        if (title.contains("{nickname}")) {
            return title.replace("{nickname}", realNickname);
        }
        return title;
    }

    /**
     * 获取闪聊推送正文。
     */
    public static String getPushContent() {
        // The config text wins only when it is non-empty; otherwise the fixed default body is
        // returned.
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        if (config != null && com.misalia.StringUtils2.isNotEmpty(config.getPush_content())) {
            return config.getPush_content();
        }
        return "越快回复，积分越多";
    }

    /**
     * 是否展示全局提醒。
     */
    public static boolean isGlobalRemindShown() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        // Needs the config value to be exactly "1"; a missing config or any other value, null
        // included, hides the global reminder entry.
        return config != null && "1".equals(config.getGlobal_remind_show());
    }

    /**
     * 全局提醒是否开启。
     */
    public static boolean isGlobalRemindEnabled() {
        // Compares the per-user status against "1", so with nothing saved and no config default
        // this returns true.
        return "1".equals(getGlobalRemindStatus());
    }

    /**
     * 保存当前用户的全局提醒开关状态。
     */
    public static void saveGlobalRemindStatus(String status) {
        // The preference key carries the current user id, so each account keeps its own switch.
        // The string is stored as given, and only "1" later reads as enabled.
        String currentUserId = com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId();
        com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance().putString(
                "me_FLASH_GLOBAL_MSG_STATUS_" + currentUserId, status);
    }

    /**
     * 获取当前用户的全局提醒开关状态，未保存时取配置默认值，再缺省为 "1"。
     */
    public static String getGlobalRemindStatus() {
        // Resolution order is the user's saved value, then the config's global_remind_default,
        // then "1". An empty saved string counts as not saved, so saving "" brings the default
        // back.
        String currentUserId = com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId();
        String status = com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance()
                .getString("me_FLASH_GLOBAL_MSG_STATUS_" + currentUserId, "");
        if (com.misalia.StringUtils2.isNotEmpty(status)) {
            return status;
        }
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        if (config != null && com.misalia.StringUtils2.isNotEmpty(config.getGlobal_remind_default())) {
            return config.getGlobal_remind_default();
        }
        return "1";
    }

    /**
     * 获取全局提醒标题。
     */
    public static String getGlobalRemindTitle() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        // A missing config or title yields an empty string, not null.
        return config == null ? "" : com.misalia.StringUtils2.nullToEmpty(config.getGlobal_remind_title());
    }

    /**
     * 获取关闭全局提醒时的确认弹窗数据。
     */
    public static DialogButton getGlobalRemindCloseDialog() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        // Returns null when there is no config, so callers must check before building the dialog.
        return config == null ? null : config.getGlobal_remind_close_dialog();
    }

    /**
     * 判断当前会话内是否应展示闪聊提醒。
     */
    public static boolean isRemindOn(ChatMessage currentChat) {
        // Both conditions are required: the message must be a flash chat message and the current
        // user's reminder switch must read "1".
        return ChatMessageUtils.isFlashChatMessage(currentChat) && isGlobalRemindEnabled();
    }

    /**
     * 逐条刷新会话的闪聊 tip。
     */
    public static void refreshTips(List<RecentMessage> recentMessages) {
        // A null or empty list is a no-op; otherwise each conversation is reconciled in list order
        // by refreshTipsFor.
        if (recentMessages == null || recentMessages.isEmpty()) {
            return;
        }
        for (RecentMessage recentMessage : recentMessages) {
            refreshTipsFor(recentMessage);
        }
    }

    /**
     * 根据会话消息同步该会话等待中的闪聊 tip。
     */
    public static void refreshTipsFor(RecentMessage recentMessage) {
        // Reconciles FlashChatTipManager with one conversation, and a row without a user id or
        // marked skipped is left alone. When the manager is enabled and the user is not cached,
        // only the recent message itself is considered. A waiting flash message not in state 4
        // with time left becomes the saved tip; otherwise the user is marked empty. In both cases
        // the stored-list path below is not reached.
        if (recentMessage == null || com.misalia.StringUtils2.isEmpty(recentMessage.getUserid())) {
            return;
        }
        if (FlashChatTipManager.isSkipped(recentMessage.getUserid())) {
            return;
        }
        if (FlashChatTipManager.isEnabled() && !FlashChatTipManager.isCached(recentMessage.getUserid())) {
            if (ChatMessageUtils.isFlashChatRecentMessage(recentMessage) && recentMessage.getState() != 4
                    && isWaiting(recentMessage.getUserExt().getFlash_chat())) {
                FlashChatActiveTip tip = buildActiveTipFromRecent(recentMessage);
                // The remaining-time check runs on the built tip, which counts from send_time or
                // else the recent message's create time.
                if (tip != null && isWaiting(tip.getFlash_chat()) && getTipRemainingSeconds(tip) > 0) {
                    FlashChatTipManager.saveTip(recentMessage.getUserid(), tip);
                    return;
                }
            }
            FlashChatTipManager.markEmpty(recentMessage.getUserid());
            return;
        }
        // Stored tips are filtered by local status only, so a waiting tip whose countdown already
        // ran out is kept here; expireActiveTips is what removes those.
        List<FlashChatActiveTip> storedTips = FlashChatTipManager.getTipList(recentMessage.getUserid());
        List<FlashChatActiveTip> waitingTips = new ArrayList<>();
        if (storedTips != null) {
            for (FlashChatActiveTip tip : storedTips) {
                if (tip != null && isWaiting(tip.getFlash_chat())) {
                    waitingTips.add(tip);
                }
            }
        }
        // The recent message supplies a tip only when no stored tip is waiting. Unlike the branch
        // above, no remaining-time check is made.
        if (waitingTips.isEmpty() && ChatMessageUtils.isFlashChatRecentMessage(recentMessage)
                && recentMessage.getState() != 4 && isWaiting(recentMessage.getUserExt().getFlash_chat())) {
            FlashChatActiveTip tip = buildActiveTipFromRecent(recentMessage);
            if (tip != null && isWaiting(tip.getFlash_chat())) {
                waitingTips.add(tip);
            }
        }
        // When nothing is waiting, a user whose stored tips all left the waiting state is marked
        // expired, and one with no stored tips is marked empty. Example: two stored tips with
        // local_status "1" and "2" lead to markExpired.
        if (waitingTips.isEmpty()) {
            if (storedTips != null && !storedTips.isEmpty()) {
                FlashChatTipManager.markExpired(recentMessage.getUserid());
            } else {
                FlashChatTipManager.markEmpty(recentMessage.getUserid());
            }
            return;
        }
        // Replaces the user's tips with only the waiting ones, so responded or timed-out entries
        // drop out of the store at this point.
        FlashChatTipManager.putTips(recentMessage.getUserid(), waitingTips);
    }

    /**
     * 刷新消息列表中的闪聊数据。
     */
    public static void refreshRecentList(List<RecentMessage> recentMessages) {
        // With the manager enabled, the list is not reconciled here: the first call only loads the
        // store and later calls return at once. When disabled, every row is refreshed, stale
        // entries are cleared and listeners are notified, in that order so notifyChanged sees the
        // cleaned store.
        if (FlashChatTipManager.isEnabled()) {
            if (!FlashChatTipManager.isLoaded()) {
                FlashChatTipManager.load();
            }
            return;
        }
        refreshTips(recentMessages);
        FlashChatTipManager.clearStale();
        FlashChatTipManager.notifyChanged();
    }

    /**
     * 消息列表单条渲染入口，统一处理闪聊项展示、隐藏和标识位。
     */
    public static void bindMsgListItem(LinearLayout root, ImageView leftIcon,
                                       TextView countdownText,
                                       ImageView pointIcon, TextView multiplierText, TextView ratePrefix,
                                       View flashChatCommStatus, ImageView sendStatus, RecentMessage recentMessage) {
        // A null root makes the whole bind a no-op, sibling views included.
        if (root == null) {
            return;
        }

        // When no waiting tip with time left exists, the flash row is gone, the common status view
        // shows, the send-status icon hides and the top margin takes the -9dp value.
        if (!isFlashChatRunning(recentMessage)) {
            root.setVisibility(View.GONE);
            applyTopMargin(root, true);
            if (flashChatCommStatus != null) {
                flashChatCommStatus.setVisibility(View.VISIBLE);
            }
            if (sendStatus != null) {
                sendStatus.setVisibility(View.GONE);
            }
            return;
        }

        // isFlashChatRunning, isLastSentByMe and getRecentRemainingSeconds each call
        // refreshTipsFor, so one bind reconciles the conversation several times against the same
        // data.
        boolean sendMessage = isLastSentByMe(recentMessage);
        int msglistMode = getMsgListMode(sendMessage);
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();

        Context context = root.getContext();
        // For the sender in list mode 2, the countdown row stays hidden and only
        // send_msglist_icon, if configured, appears in sendStatus. An empty icon clears the
        // drawable so a recycled row does not keep an old image.
        if (sendMessage && msglistMode == 2) {
            root.setVisibility(View.GONE);
            applyTopMargin(root, true);
            if (flashChatCommStatus != null) {
                flashChatCommStatus.setVisibility(View.VISIBLE);
            }
            String sendStatusIcon = config != null ? config.getSend_msglist_icon() : "";
            if (sendStatus != null) {
                if (com.misalia.StringUtils2.isNotEmpty(sendStatusIcon)) {
                    sendStatus.setVisibility(View.VISIBLE);
                    com.rensavio.android.sdk.image.ImageLoader.getInstance().displayImage(
                            context,
                            sendStatusIcon,
                            sendStatus,
                            0
                    );
                } else {
                    sendStatus.setImageDrawable(null);
                    sendStatus.setVisibility(View.GONE);
                }
            }
            return;
        }

        // From here on the row is shown, so the send-status icon used by mode 2 is hidden first to
        // reset recycled views.
        if (sendStatus != null) {
            sendStatus.setVisibility(View.GONE);
        }

        // The countdown is read from the active tip. showReceiveToast is simply the receiver side,
        // which enables the ten-second red wording and the seconds-only format.
        int remainSeconds = getRecentRemainingSeconds(recentMessage);
        boolean showSendToast = sendMessage;
        boolean showReceiveToast = !sendMessage;
        // Sender and receiver use different list icons. With no config or an empty URL the left
        // icon is cleared instead of keeping a recycled image.
        String icon = config != null ? (sendMessage ? config.getSend_msglist_icon() : config.getReceive_msglist_icon()) : "";
        if (leftIcon != null) {
            if (com.misalia.StringUtils2.isNotEmpty(icon)) {
                com.rensavio.android.sdk.image.ImageLoader.getInstance().displayImage(
                        context,
                        icon,
                        leftIcon,
                        0
                );
            } else {
                leftIcon.setImageDrawable(null);
            }
        }
        if (countdownText != null) {
            countdownText.setText(FlashChatUtils.buildRemindText(sendMessage, remainSeconds, showReceiveToast));
            countdownText.setTextColor(FlashChatUtils.getRemindTextColor(remainSeconds, showReceiveToast));
        }
        // The sender never sees the point-rate row, so all three rate views are hidden.
        if (showSendToast) {
            if (pointIcon != null) {
                pointIcon.setVisibility(View.GONE);
            }
            if (ratePrefix != null) {
                ratePrefix.setVisibility(View.GONE);
            }
            if (multiplierText != null) {
                multiplierText.setVisibility(View.GONE);
            }
        } else {
            // The rate comes from the active tip's copy of the flash data, not from the recent
            // message, so it belongs to the same message as the countdown.
            FlashChatActiveTip tip = FlashChatTipManager.getActiveTip(recentMessage.getUserid());
            FlashChatUtils.PointRate rate = FlashChatUtils.parsePointRate(
                    tip == null ? null : tip.getFlash_chat());
            // The point icon appears only if receive_msglist_point_icon is configured and the
            // prefix only if non-empty. The multiplier view is always made visible, even with
            // empty text.
            if (!rate.isBlank()) {
                if (pointIcon != null) {
                    String rateIcon = config != null ? config.getReceive_msglist_point_icon() : "";
                    if (com.misalia.StringUtils2.isNotEmpty(rateIcon)) {
                        pointIcon.setVisibility(View.VISIBLE);
                        com.rensavio.android.sdk.image.ImageLoader.getInstance().displayImage(
                                context,
                                rateIcon,
                                pointIcon,
                                0
                        );
                    } else {
                        pointIcon.setVisibility(View.GONE);
                    }
                }
                if (ratePrefix != null) {
                    if (com.misalia.StringUtils2.isNotEmpty(rate.prefix)) {
                        ratePrefix.setVisibility(View.VISIBLE);
                        ratePrefix.setTextColor(ORANGE_RED_COLOR);
                        ratePrefix.setText(rate.prefix);
                    } else {
                        ratePrefix.setVisibility(View.GONE);
                    }
                }
                if (multiplierText != null) {
                    multiplierText.setVisibility(View.VISIBLE);
                    multiplierText.setTextColor(ORANGE_RED_COLOR);
                    multiplierText.setText(rate.text);
                }
            } else {
                if (pointIcon != null) {
                    pointIcon.setVisibility(View.GONE);
                }
                if (ratePrefix != null) {
                    ratePrefix.setVisibility(View.GONE);
                }
                if (multiplierText != null) {
                    multiplierText.setVisibility(View.GONE);
                }
            }
        }

        // Mode 0 keeps the common status view's space (INVISIBLE rather than GONE) and pulls the
        // row up with the -30dp margin; modes 1 and 2 show it and use -9dp.
        boolean showOnlinePoint = msglistMode != 0;
        if (flashChatCommStatus != null) {
            flashChatCommStatus.setVisibility(showOnlinePoint ? View.VISIBLE : View.INVISIBLE);
        }
        applyTopMargin(root, showOnlinePoint);
        // Visibility is set last, after text, colours and margin are final.
        root.setVisibility(View.VISIBLE);
    }

    /**
     * 将会话中倒计时已结束的等待 tip 标记为超时并移除，有变化时返回 true。
     */
    public static boolean expireActiveTips(RecentMessage recentMessage) {
        // Refreshes the tip store first so the loop sees the current set. Each still-waiting tip
        // whose countdown reached zero gets local_status "2" in the message table and a
        // CommonTagTask if it was sent by this user. The recent message gets the same status when
        // it is the tip's message, and the tip is removed from the store. Returns true if at least
        // one tip expired.
        if (recentMessage == null || com.misalia.StringUtils2.isEmpty(recentMessage.getUserid())) {
            return false;
        }

        refreshTipsFor(recentMessage);
        List<FlashChatActiveTip> tips = FlashChatTipManager.getTips(recentMessage.getUserid());
        if (tips.isEmpty()) {
            return false;
        }

        boolean changed = false;
        for (FlashChatActiveTip tip : tips) {
            if (tip == null || tip.getFlash_chat() == null || !isWaiting(tip.getFlash_chat())) {
                continue;
            }
            if (getTipRemainingSeconds(tip) > 0) {
                continue;
            }
            // updateLocalStatus writes only while the stored message is still waiting, so a status
            // of "1" recorded meanwhile is not overwritten.
            updateLocalStatus(tip.getMsg_id(), "2");
            if ("send".equals(tip.getMsg_send_type())) {
                sendFlashChatTask(tip.getMsg_id());
            }
            // The summary row changes only when it is a flash message whose msgID equals the
            // tip's, so the list shows the timeout without a reload.
            if (ChatMessageUtils.isFlashChatRecentMessage(recentMessage)
                    && com.misalia.StringUtils2.isNotEmpty(tip.getMsg_id())
                    && tip.getMsg_id().equals(recentMessage.getMsgID())
                    && recentMessage.getUserExt().getFlash_chat() != null) {
                recentMessage.getUserExt().getFlash_chat().setLocal_status("2");
                saveRecentMessage(recentMessage);
            }
            FlashChatTipManager.removeTip(recentMessage.getUserid(), tip.getMsg_id());
            changed = true;
        }
        return changed;
    }

    /**
     * 将会话中另一方向、仍在倒计时的等待闪聊消息标记为已回应，返回被标记的 msgId 集合。
     */
    public static Set<String> markExpiredMessages(String chatId, boolean sentMessage, List<ChatMessage> dbRecentMessages) {
        // Marks waiting flash messages in chatId as responded ("1"). sentMessage names the
        // direction to leave alone: true marks received messages, false marks sent ones.
        // Candidates come from dbRecentMessages first, then from tips looked up in the message
        // table. Messages whose countdown already ended are left for expiry. An empty chatId or no
        // candidates returns an empty set and writes nothing.
        Set<String> expiredMsgIds = new HashSet<>();
        if (com.misalia.StringUtils2.isEmpty(chatId)) {
            return expiredMsgIds;
        }

        String ownerId = com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId();
        // The LinkedHashMap keyed by msgId keeps the first copy of each message and the order
        // found, database list before tip lookups.
        Map<String, ChatMessage> markedMessages = new LinkedHashMap<>();
        if (dbRecentMessages != null) {
            for (ChatMessage chatMessage : dbRecentMessages) {
                collectMessage(chatMessage, chatId, sentMessage, markedMessages);
            }
        }

        // Falls back to getTipList when getTips returns nothing.
        List<FlashChatActiveTip> tips = FlashChatTipManager.getTips(chatId);
        if (tips.isEmpty()) {
            tips = FlashChatTipManager.getTipList(chatId);
        }
        for (FlashChatActiveTip tip : tips) {
            if (tip == null || com.misalia.StringUtils2.isEmpty(tip.getMsg_id())
                    || markedMessages.containsKey(tip.getMsg_id())) {
                continue;
            }
            // A failed lookup for one tip is skipped so the remaining tips are still collected.
            try {
                ChatMessage localMessage = ChatMessageDao.getInstance(ownerId).getMessageByMsgId(tip.getMsg_id());
                collectMessage(localMessage, chatId, sentMessage, markedMessages);
            } catch (Exception ignored) {
            }
        }
        if (markedMessages.isEmpty()) {
            return expiredMsgIds;
        }

        List<ChatMessage> messagesNeedUpdate = new ArrayList<>(markedMessages.size());
        for (ChatMessage message : markedMessages.values()) {
            // Rechecks each collected copy, so only waiting messages with time left are marked;
            // the others stay untouched and out of the returned set.
            if (!ChatMessageUtils.isFlashChatMessage(message)
                    || !isWaiting(message.getUserExt().getFlash_chat())
                    || getRemainingSeconds(message, 0L) <= 0) {
                continue;
            }
            message.getUserExt().getFlash_chat().setLocal_status("1");
            messagesNeedUpdate.add(message);
            // A message without a msgID is still saved but cannot appear in the returned set or be
            // matched to a tip.
            if (com.misalia.StringUtils2.isNotEmpty(message.getMsgID())) {
                expiredMsgIds.add(message.getMsgID());
            }
        }
        if (messagesNeedUpdate.isEmpty()) {
            return expiredMsgIds;
        }

        // All marked messages are written in one batch before tips and the summary row are updated
        // and the refresh event is sent.
        ChatMessageDao.getInstance(ownerId).addOrUpdateAll(messagesNeedUpdate);
        notifyMessagesUpdated(chatId, expiredMsgIds, messagesNeedUpdate);
        return expiredMsgIds;
    }

    /**
     * 对自己发出的闪聊消息触发补发任务。
     */
    public static void resendIfNeeded(ChatMessage chatMessage) {
        // Only flash messages sent by the current user reach sendFlashChatTask, whose msgId set
        // stops repeated starts.
        if (chatMessage == null || !ChatMessageUtils.isFlashChatMessage(chatMessage)
                || !ChatMessageUtils.isSentMessage(chatMessage)) {
            return;
        }
        sendFlashChatTask(chatMessage.getMsgID());
    }

    /**
     * 清空指定会话内的闪聊展示标识。
     */
    public static void clearUserTips(String userId) {
        // An empty id is ignored; otherwise every tip of that conversation is dropped from the
        // store, and no event is sent here.
        if (com.misalia.StringUtils2.isEmpty(userId)) {
            return;
        }
        FlashChatTipManager.clearTips(userId);
    }

    /**
     * 按 msgId 去重后执行补发任务，执行失败时允许重试。
     */
    public static void sendFlashChatTask(String msgId) {
        // Set.add returns false when the id is already present, which stops concurrent callers and
        // also blocks repeats after a successful start. Example: two binds expiring msgId "a" at
        // the same moment start one task. If executeTask throws, the id is removed so a later call
        // can try again.
        if (com.misalia.StringUtils2.isEmpty(msgId)) {
            return;
        }
        if (!sendingIds.add(msgId)) {
            return;
        }
        try {
            new CommonTagTask(msgId).executeTask(new Void[0]);
        } catch (Exception e) {
            sendingIds.remove(msgId);
        }
    }

    /**
     * 移除当前消息的 tip 并通知刷新。
     */
    private static void removeMessageTip(ChatMessage chatMessage) {
        // The conversation key is the peer's user id from CommonUtils.getChatPeerUserId. Without
        // it or a msgID, nothing is removed and no event is sent.
        if (chatMessage == null || !ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return;
        }
        String chatId = com.obdario.common.util.CommonUtils.getChatPeerUserId(chatMessage);
        if (com.misalia.StringUtils2.isEmpty(chatId)
                || com.misalia.StringUtils2.isEmpty(chatMessage.getMsgID())) {
            return;
        }
        FlashChatTipManager.removeTip(chatId, chatMessage.getMsgID());
        // Listeners receive the peer id so that conversation's row redraws.
        com.rensavio.obdario.commonlibrary.helper.event.EventBus2.getInstance().sendEvent(
                new com.rensavio.obdario.commonlibrary.helper.event.EventMessage<>("EVENT_CODE_0070", chatId));
    }

    /**
     * 消息移除时清掉对应的闪聊 tip。
     */
    public static void onMessageRemoved(ChatMessage chatMessage) {
        removeMessageTip(chatMessage);
    }

    /**
     * 消息状态为 4 时移除对应的闪聊 tip。
     */
    public static void onMessageSendFailed(ChatMessage chatMessage) {
        // Only flash messages whose state is exactly 4 drop their tip; other states leave the
        // store unchanged.
        if (chatMessage == null || !ChatMessageUtils.isFlashChatMessage(chatMessage)
                || chatMessage.getState() != 4) {
            return;
        }
        removeMessageTip(chatMessage);
    }

    /**
     * 会话当前是否有进行中的闪聊。
     */
    public static boolean isFlashChatRunning(RecentMessage recentMessage) {
        // Reconciles the store first, then asks whether its active tip is waiting with time left.
        // A row without a user id is never running.
        if (recentMessage == null || com.misalia.StringUtils2.isEmpty(recentMessage.getUserid())) {
            return false;
        }
        refreshTipsFor(recentMessage);
        return isActiveTipRunning(FlashChatTipManager.getActiveTip(recentMessage.getUserid()));
    }

    /**
     * tip 处于等待状态且仍有剩余时间。
     */
    public static boolean isActiveTipRunning(FlashChatActiveTip tip) {
        // Needs a tip with flash data, local_status "0" (null or empty also read as "0"), and at
        // least one second left after rounding up.
        if (tip == null || tip.getFlash_chat() == null) {
            return false;
        }
        if (!isWaiting(tip.getFlash_chat())) {
            return false;
        }
        return getTipRemainingSeconds(tip) > 0;
    }

    /**
     * 会话当前闪聊的剩余秒数。
     */
    public static int getRecentRemainingSeconds(RecentMessage recentMessage) {
        // Returns 0 for a missing row or no active tip, and reconciles first like
        // isFlashChatRunning.
        if (recentMessage == null || com.misalia.StringUtils2.isEmpty(recentMessage.getUserid())) {
            return 0;
        }
        refreshTipsFor(recentMessage);
        return getTipRemainingSeconds(FlashChatTipManager.getActiveTip(recentMessage.getUserid()));
    }

    /**
     * tip 的剩余秒数，以 tip 创建时间为基准。
     */
    public static int getTipRemainingSeconds(FlashChatActiveTip tip) {
        // The tip's own create_time is the base when its flash data has no positive send_time.
        if (tip == null || tip.getFlash_chat() == null) {
            return 0;
        }
        return computeRemainSeconds(tip.getFlash_chat(), tip.getCreate_time());
    }

    /**
     * 闪聊消息的剩余秒数，以消息创建时间为基准。
     */
    public static int getRemainingSeconds(ChatMessage chatMessage, long baseTime) {
        // Non-flash messages report 0. The countdown base is send_time when present, else the
        // message's create time.
        if (!ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return 0;
        }
        return computeRemainSeconds(chatMessage.getUserExt().getFlash_chat(), chatMessage.getCreateTime());
    }

    /**
     * 是否已超时。
     */
    public static boolean isTimedOut(FlashChatMsgBean bean) {
        // Only the exact status "2" counts; a null bean reads as "0" and is not timed out.
        return "2".equals(getLocalStatus(bean));
    }

    /**
     * 是否处于等待状态（local_status 为 0 或为空）。
     */
    public static boolean isWaiting(FlashChatMsgBean bean) {
        // getLocalStatus maps a null bean and an empty status to "0", so a bean never given a
        // status is waiting.
        return "0".equals(getLocalStatus(bean));
    }

    /**
     * 消息已超时或倒计时结束时返回 true。
     */
    public static boolean isFlashChatExpired(ChatMessage chatMessage) {
        // True for a stored timeout ("2") or for a waiting message whose countdown reached zero,
        // and a responded message ("1") is never expired. Example: time "30", send_time 40 seconds
        // ago and status "0" leave 0 seconds, so the result is true.
        if (!ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return false;
        }
        FlashChatMsgBean flashChat = chatMessage.getUserExt().getFlash_chat();
        if (isTimedOut(flashChat)) {
            return true;
        }
        return isWaiting(flashChat) && getRemainingSeconds(chatMessage, 0L) <= 0;
    }

    /**
     * 移除已标记消息的 tip，同步会话摘要中的闪聊状态并通知刷新。
     */
    private static void notifyMessagesUpdated(String chatId, Set<String> expiredMsgIds, List<ChatMessage> updatedMessages) {
        // Drops the marked tips. When the summary row points at one of the marked messages it gets
        // status "1": the updated message's UserExt object is assigned when the row has none, a
        // copy of the flash data when only that is missing, otherwise just the status. Lookup and
        // save errors are swallowed, and the refresh event is sent in every case.
        if (expiredMsgIds != null && !expiredMsgIds.isEmpty()) {
            FlashChatTipManager.removeTipsByIds(chatId, expiredMsgIds);
        }
        try {
            String ownerId = com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId();
            RecentMessage recentMessage = RecentMessageDao.getInstance(ownerId).getRecentMessageByUserId(chatId);
            if (recentMessage != null && com.misalia.StringUtils2.isNotEmpty(recentMessage.getMsgID())
                    && expiredMsgIds != null && expiredMsgIds.contains(recentMessage.getMsgID())) {
                ChatMessage updatedMessage = null;
                for (ChatMessage item : updatedMessages) {
                    if (item != null && recentMessage.getMsgID().equals(item.getMsgID())) {
                        updatedMessage = item;
                        break;
                    }
                }
                if (updatedMessage != null && updatedMessage.getUserExt() != null
                        && updatedMessage.getUserExt().getFlash_chat() != null) {
                    if (recentMessage.getUserExt() == null) {
                        recentMessage.setUserExt(updatedMessage.getUserExt());
                    } else if (recentMessage.getUserExt().getFlash_chat() == null) {
                        recentMessage.getUserExt().setFlash_chat(copyFlashChat(updatedMessage.getUserExt().getFlash_chat()));
                    } else {
                        recentMessage.getUserExt().getFlash_chat().setLocal_status("1");
                    }
                    saveRecentMessage(recentMessage);
                }
            }
        } catch (Exception ignored) {
        }
        com.rensavio.obdario.commonlibrary.helper.event.EventBus2.getInstance().sendEvent(
                new com.rensavio.obdario.commonlibrary.helper.event.EventMessage<>("EVENT_CODE_0070", chatId));
    }

    /**
     * 收到闪聊消息时，仍在倒计时的等待消息写入 tip。
     */
    public static void onMessageReceived(ChatMessage chatMessage) {
        // State 4 goes to onMessageSendFailed, so its tip is removed instead of saved. Otherwise
        // only waiting messages with time left and a known peer get a tip. The tip is built from a
        // copy of the flash data, so later edits to the message's bean do not reach it.
        if (!ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return;
        }
        if (chatMessage.getState() == 4) {
            onMessageSendFailed(chatMessage);
            return;
        }
        if (!isWaiting(chatMessage.getUserExt().getFlash_chat())) {
            return;
        }
        if (getRemainingSeconds(chatMessage, 0L) <= 0) {
            return;
        }
        String chatId = com.obdario.common.util.CommonUtils.getChatPeerUserId(chatMessage);
        if (com.misalia.StringUtils2.isEmpty(chatId)) {
            return;
        }
        FlashChatTipManager.saveTip(chatId, buildActiveTip(chatMessage));
    }

    /**
     * 根据消息更新闪聊 tip，并同步刷新对应会话摘要。
     */
    public static void onMessageUpdated(ChatMessage chatMessage) {
        // Saves or removes the tip from the message's current status, so a change to "1" or "2" or
        // an ended countdown drops it. If the summary row is this same message, its flash data is
        // synced. UserExt is assigned when missing and a copied bean is used when only the flash
        // data is missing. Otherwise local_status, time and point_rate_desc are copied field by
        // field. The refresh event is sent even when the row is not touched.
        if (chatMessage == null || !ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return;
        }
        String chatId = com.obdario.common.util.CommonUtils.getChatPeerUserId(chatMessage);
        if (com.misalia.StringUtils2.isEmpty(chatId)) {
            return;
        }
        FlashChatMsgBean flashChat = chatMessage.getUserExt().getFlash_chat();
        if (isWaiting(flashChat) && getRemainingSeconds(chatMessage, 0L) > 0) {
            FlashChatTipManager.saveTip(chatId, buildActiveTip(chatMessage));
        } else {
            FlashChatTipManager.removeTip(chatId, chatMessage.getMsgID());
        }
        RecentMessage localSessionMessage = RecentMessageDao.getInstance(
                com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId()).getRecentMessageByUserId(chatId);
        if (localSessionMessage != null && com.misalia.StringUtils2.isNotEmpty(chatMessage.getMsgID())
                && chatMessage.getMsgID().equals(localSessionMessage.getMsgID())) {
            if (localSessionMessage.getUserExt() == null) {
                localSessionMessage.setUserExt(chatMessage.getUserExt());
            } else if (localSessionMessage.getUserExt().getFlash_chat() == null) {
                localSessionMessage.getUserExt().setFlash_chat(copyFlashChat(flashChat));
            } else {
                localSessionMessage.getUserExt().getFlash_chat().setLocal_status(flashChat.getLocal_status());
                localSessionMessage.getUserExt().getFlash_chat().setTime(flashChat.getTime());
                localSessionMessage.getUserExt().getFlash_chat().setPoint_rate_desc(flashChat.getPoint_rate_desc());
            }
            saveRecentMessage(localSessionMessage);
        }
        com.rensavio.obdario.commonlibrary.helper.event.EventBus2.getInstance().sendEvent(
                new com.rensavio.obdario.commonlibrary.helper.event.EventMessage<>("EVENT_CODE_0070", chatId));
    }

    /**
     * 按消息所在会话标记等待中的闪聊消息。
     */
    public static void syncFlashChatMessage(ChatMessage chatMessage, boolean sentMessage) {
        // Ignores null messages, the excluded comm types and messages without a peer id. It then
        // marks waiting messages of the other direction in that conversation as responded, taking
        // candidates only from tips because no database list is passed.
        if (chatMessage == null) {
            return;
        }
        if (isExcludedCommType(chatMessage.getCommType())) {
            return;
        }
        String chatId = com.obdario.common.util.CommonUtils.getChatPeerUserId(chatMessage);
        if (com.misalia.StringUtils2.isEmpty(chatId)) {
            return;
        }
        markExpiredMessages(chatId, sentMessage, null);
    }

    /**
     * Returns an empty string rather than null when there is no config or icon, as
     * getPopupFlashLabel below also does.
     */
    public static String getPopupFlashIcon() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        return config == null ? "" : com.misalia.StringUtils2.nullToEmpty(config.getPopup_flash_icon());
    }

    public static String getPopupFlashLabel() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        if (config == null) {
            return "";
        }
        return com.misalia.StringUtils2.nullToEmpty(config.getPopup_flash_label());
    }

    /**
     * 弹窗剩余时间文案，未配置时使用默认模板。
     */
    public static String getPopupRemainText(int seconds) {
        // popup_remain_label is used only when non-empty, and {time} becomes formatDuration text,
        // e.g. 75 seconds reads "1分15秒".
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        return formatRemainLabel(config != null
                && com.misalia.StringUtils2.isNotEmpty(config.getPopup_remain_label())
                ? config.getPopup_remain_label() : "剩余{time}", seconds);
    }

    /**
     * Returns null without a config.
     */
    public static DialogButton getFloatCheckPopup() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        return config == null ? null : config.getFloat_check_popup();
    }

    /**
     * 场景是否在配置的弹窗场景列表中。
     */
    public static boolean isPopupScene(String scene) {
        // Needs a non-empty scene and a non-empty popup_scene list, and matching is exact string
        // equality through contains.
        if (com.misalia.StringUtils2.isEmpty(scene)) {
            return false;
        }
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        if (config == null || config.getPopup_scene() == null || config.getPopup_scene().isEmpty()) {
            return false;
        }
        return config.getPopup_scene().contains(scene);
    }

    /**
     * 弹窗停留时长优先取配置，未命中时为 10 秒。
     */
    public static int getPopupStaySeconds(ChatMessage chatMessage) {
        // The stay entry is looked up by the message's flash time. No entry, or a value that
        // parses to zero or less, gives 10 seconds. Example: time "30" with an entry keyed "30"
        // whose value is "6" gives 6.
        KeyValueData stayData = findPopupStayData(chatMessage);
        if (stayData != null) {
            int stayTime = StringUtil2.parseIntOrZero(stayData.getValue());
            if (stayTime > 0) {
                return stayTime;
            }
        }
        return 10;
    }

    /**
     * 当前消息匹配的停留配置是否开启动画。
     */
    public static boolean isAnimEnabled(ChatMessage currentChat) {
        // No matching stay entry means no animation, and only enable_anim exactly "1" turns it on.
        KeyValueData stayData = findPopupStayData(currentChat);
        if (stayData == null) {
            return false;
        }
        return "1".equals(com.misalia.StringUtils2.nullToEmpty(stayData.getEnable_anim()));
    }

    /**
     * Requires a config and quick_enable_send exactly "1".
     */
    public static boolean isQuickSendEnabled() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        return config != null && "1".equals(config.getQuick_enable_send());
    }

    /**
     * 会话的当前闪聊是否由自己发出，优先以 tip 为准。
     */
    public static boolean isLastSentByMe(RecentMessage recentMessage) {
        // Direction comes from the active tip's msg_send_type when there is a tip, otherwise from
        // the recent message. Only the exact string "send" counts as sent by this user.
        if (recentMessage == null || com.misalia.StringUtils2.isEmpty(recentMessage.getUserid())) {
            return false;
        }
        refreshTipsFor(recentMessage);
        FlashChatActiveTip tip = FlashChatTipManager.getActiveTip(recentMessage.getUserid());
        if (tip != null) {
            return "send".equals(tip.getMsg_send_type());
        }
        return "send".equals(recentMessage.getMsgSendType());
    }

    /**
     * 刷新会话项的倒计时文案及已显示的倍率文本。
     */
    public static void bindRecentItemText(TextView content, ImageView pointIcon, TextView multiplierText,
                                          TextView ratePrefix,
                                          RecentMessage recentMessage) {
        // Per-tick text refresh. It does nothing unless the conversation is running and a content
        // view exists. It never changes visibility, so it relies on bindMsgListItem having laid
        // out the row.
        if (!isFlashChatRunning(recentMessage) || content == null) {
            return;
        }
        boolean sendMessage = isLastSentByMe(recentMessage);
        // 只有发送方模式=2（隐藏）时才跳过文案；receive=2 等其他值仍走正常文案
        if (sendMessage && getMsgListMode(true) == 2) {
            return;
        }
        boolean showReceiveToast = !sendMessage;
        int remainSeconds = getRecentRemainingSeconds(recentMessage);
        content.setText(buildRemindText(sendMessage, remainSeconds, showReceiveToast));
        content.setTextColor(getRemindTextColor(remainSeconds, showReceiveToast));
        if (sendMessage) {
            return;
        }
        // Rate texts are written only into views that bindMsgListItem left visible, so a rate that
        // appears mid-countdown shows only after the next full bind.
        FlashChatActiveTip tip = FlashChatTipManager.getActiveTip(recentMessage.getUserid());
        PointRate rate = parsePointRate(tip == null ? null : tip.getFlash_chat());
        if (rate.isBlank()) {
            return;
        }
        if (ratePrefix != null && ratePrefix.getVisibility() == View.VISIBLE) {
            ratePrefix.setText(com.misalia.StringUtils2.nullToEmpty(rate.prefix));
        }
        if (multiplierText != null && multiplierText.getVisibility() == View.VISIBLE) {
            multiplierText.setText(com.misalia.StringUtils2.nullToEmpty(rate.text));
        }
    }

    /**
     * 不参与闪聊标记的消息类型。
     */
    public static boolean isExcludedCommType(int commType) {
        // Membership test on four fixed comm type values; syncFlashChatMessage stops early for
        // these.
        return commType == 8
                || commType == 20
                || commType == 3
                || commType == 16;
    }

    /**
     * 类型为 7 的闪聊消息已超时或倒计时结束时返回 true。
     */
    public static boolean shouldShowFlashChatTip(int commType, UserExt userExt, long baseTime) {
        // Only comm type 7 with flash data qualifies. It is true for status "2", or for status "0"
        // once the countdown from send_time or baseTime reaches zero; status "1" gives false.
        if (commType != 7 || userExt == null || userExt.getFlash_chat() == null) {
            return false;
        }
        FlashChatMsgBean flashChat = userExt.getFlash_chat();
        if (isTimedOut(flashChat)) {
            return true;
        }
        if (!isWaiting(flashChat)) {
            return false;
        }
        return computeRemainSeconds(flashChat, baseTime) <= 0;
    }

    /**
     * incoming 需提醒且其超时时长不长于 current 时返回 true；current 不需提醒时直接返回 true。
     */
    public static boolean isNewerFlashChat(ChatMessage current, ChatMessage incoming) {
        // A null incoming message, or one that needs no reminder, loses. Otherwise incoming wins
        // when current needs no reminder or when its own timeout is not longer. Example: current
        // time "60" and incoming "30" gives 30 <= 60, so true; equal timeouts also favour
        // incoming.
        if (incoming == null) {
            return false;
        }
        if (!isRemindOn(incoming)) {
            return false;
        }
        if (!isRemindOn(current)) {
            return true;
        }
        return getTimeoutSeconds(incoming) <= getTimeoutSeconds(current);
    }

    public static long getActiveTipCreateTime(RecentMessage recentMessage) {
        // Returns 0 when there is no row, no user id or no running tip; otherwise the tip's
        // create_time, taken from the message or summary row it was built from.
        if (recentMessage == null || com.misalia.StringUtils2.isEmpty(recentMessage.getUserid())) {
            return 0L;
        }
        refreshTipsFor(recentMessage);
        FlashChatActiveTip tip = FlashChatTipManager.getActiveTip(recentMessage.getUserid());
        if (!isActiveTipRunning(tip)) {
            return 0L;
        }
        return tip.getCreate_time();
    }

    /**
     * 统一为消息列表生成闪聊提醒文案，区分待发送/待回复场景。
     */
    public static String buildRemindText(boolean sendMessage, int remainSeconds, boolean showReceiveToast) {
        // The ten-second templates apply only on the receiver side with 10 or fewer seconds left,
        // and the sender always uses the 10_up templates. An empty config template falls back to
        // the built-in one. Example: receiver with 8 seconds and no config gets the under-ten
        // template with "8". A sender with 125 seconds gets 02:05 in place of {time}.
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        boolean countdown10Down = showReceiveToast && remainSeconds <= 10;
        String template;
        if (config != null) {
            if (countdown10Down) {
                template = sendMessage ? config.getSend_msglist_text_10_down() : config.getReceive_msglist_text_10_down();
            } else {
                template = sendMessage ? config.getSend_msglist_text_10_up() : config.getReceive_msglist_text_10_up();
            }
        } else {
            template = null;
        }
        String fallbackTemplate = countdown10Down ? "仅剩{time}秒!" : "剩余{time}";
        // nullToEmpty guarantees a non-null template before the placeholder check.
        template = com.misalia.StringUtils2.nullToEmpty(com.misalia.StringUtils2.isEmpty(template) ? fallbackTemplate : template);
        if (!template.contains("{time}")) {
            return template;
        }
        // {time} is filled by formatCountdown, not formatDuration, so list text shows mm:ss or
        // bare seconds.
        return template.replace("{time}", formatCountdown(remainSeconds, showReceiveToast));
    }

    /**
     * 聊天页是否隐藏闪聊标签（配置不为 "0" 时为 true）。
     */
    public static boolean isChatHideEnabled() {
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        // A missing config means not hidden. With a config, any value other than exactly "0", null
        // included, hides the label.
        return config != null && !"0".equals(config.getChat_hide_label());
    }

    /**
     * 发送方消息列表模式是否为 2（隐藏）。
     */
    public static boolean isSendMsgListHidden() {
        // Reads only the sender mode, because getMsgListMode never returns 2 for the receiver.
        return getMsgListMode(true) == 2;
    }

    /**
     * 接收方剩余 10 秒内为红色，其余为紫色。
     */
    public static int getRemindTextColor(int remainSeconds, boolean showReceiveToast) {
        // The sender side stays purple at every value, and the receiver turns red at 10 seconds
        // and below, 0 included.
        if (showReceiveToast && remainSeconds <= 10) {
            return RED_COLOR;
        }
        return PURPLE_COLOR;
    }

    /**
     * 接收方 10 秒内只显示秒数，其余按 mm:ss 显示。
     */
    public static String formatCountdown(int seconds, boolean showReceiveToast) {
        // Negative input is treated as 0. The receiver with 10 or fewer seconds gets the bare
        // number ("7"). Otherwise minutes and seconds are zero-padded, e.g. 125 gives "02:05" and
        // 3600 gives "60:00", since minutes are not wrapped into hours.
        if (seconds < 0) {
            seconds = 0;
        }
        if (showReceiveToast && seconds <= 10) {
            return String.valueOf(seconds);
        }
        int minute = seconds / 60;
        int second = seconds % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 按 "X分Y秒" 或 "Y秒" 格式化时长。
     */
    public static String formatDuration(int seconds) {
        // Negative becomes 0, and minutes appear only when at least one: 59 gives "59秒" and 60
        // gives "1分0秒", with no hours unit.
        if (seconds < 0) {
            seconds = 0;
        }
        int minute = seconds / 60;
        int second = seconds % 60;
        if (minute > 0) {
            return minute + "分" + second + "秒";
        }
        return second + "秒";
    }

    /**
     * 剩余时间优先以 send_time 为基准，缺失时使用传入的基准时间，向上取整到秒。
     */
    private static int computeRemainSeconds(FlashChatMsgBean flashChatMsgBean, long baseTime) {
        // The deadline is the base time plus time in seconds, where the base is send_time when
        // positive and baseTime otherwise. Remaining milliseconds are rounded up: send_time
        // 1,000,000, time "30" and now 1,000,500 leave 29,500 ms, which gives 30 seconds. Any
        // positive remainder counts as at least one second, and values above Integer.MAX_VALUE are
        // clamped.
        if (flashChatMsgBean == null) {
            return 0;
        }
        // A time that parses to 0 puts the deadline at the base itself, so the countdown is
        // already over.
        long totalMillis = getSendBaseTime(flashChatMsgBean, baseTime) + StringUtil2.parseLongOrZero(flashChatMsgBean.getTime()) * 1000L;
        long remainMillis = totalMillis - getNowMillis(flashChatMsgBean);
        if (remainMillis <= 0) {
            return 0;
        }
        long remainSeconds = (remainMillis + 999L) / 1000L;
        if (remainSeconds > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) remainSeconds;
    }

    /**
     * 是否带有有效的 send_time。
     */
    private static boolean hasSendTime(FlashChatMsgBean flashChatMsgBean) {
        if (flashChatMsgBean == null) {
            return false;
        }
        // The only test is whether send_time parses to a positive number; otherwise the caller's
        // base time is used.
        return StringUtil2.parseLongOrZero(flashChatMsgBean.getSend_time()) > 0L;
    }

    /**
     * 有 send_time 时使用服务器时间，否则使用本地时间。
     */
    private static long getNowMillis(FlashChatMsgBean flashChatMsgBean) {
        // A server send_time is compared with server time, and the fallback base with the local
        // clock.
        return hasSendTime(flashChatMsgBean)
                ? com.obdario.common.util.CommonUtils.getServerTimeMillis()
                : System.currentTimeMillis();
    }

    /**
     * 优先使用 send_time 作为超时基线，缺失时使用传入的基准时间。
     */
    private static long getSendBaseTime(FlashChatMsgBean flashChatMsgBean, long baseTime) {
        // Switches on hasSendTime exactly like getNowMillis, so a bean never pairs a server base
        // with the local clock.
        return hasSendTime(flashChatMsgBean)
                ? StringUtil2.parseLongOrZero(flashChatMsgBean.getSend_time())
                : baseTime;
    }

    /**
     * 收集当前会话内、方向与 sentMessage 相反、等待中的闪聊消息；状态为 4 的己方消息跳过。
     */
    private static void collectMessage(ChatMessage chatMessage, String chatId, boolean sentMessage, Map<String, ChatMessage> bucket) {
        // Filters in order: a waiting flash message, not this user's own message in state 4, a
        // peer id equal to chatId, a direction opposite to sentMessage, and a non-empty msgID not
        // yet collected. chatId must be non-null, which markExpiredMessages checks before calling.
        if (chatMessage == null || !ChatMessageUtils.isFlashChatMessage(chatMessage)
                || !isWaiting(chatMessage.getUserExt().getFlash_chat())) {
            return;
        }
        if (ChatMessageUtils.isSentMessage(chatMessage) && chatMessage.getState() == 4) {
            return;
        }
        if (!chatId.equals(com.obdario.common.util.CommonUtils.getChatPeerUserId(chatMessage))) {
            return;
        }
        if (sentMessage == ChatMessageUtils.isSentMessage(chatMessage)) {
            return;
        }
        String msgId = chatMessage.getMsgID();
        if (com.misalia.StringUtils2.isEmpty(msgId) || bucket.containsKey(msgId)) {
            return;
        }
        bucket.put(msgId, chatMessage);
    }

    /**
     * 按本地状态获取状态文案：1 已回应，2 已超时，其余为等待倒计时。
     */
    public static String getStatusLabel(boolean sentMessage, String localStatus, int remainSeconds) {
        // Statuses "1" and "2" use that side's success or fail label and fall back to the built-in
        // words when it is empty. Any other status counts as waiting and its label goes straight
        // through formatRemainLabel. With a config but no wait label, that yields an empty string
        // rather than the fallback duration.
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        if (config == null) {
            return getFallbackLabel(localStatus, remainSeconds);
        }
        String label;
        if ("1".equals(localStatus)) {
            label = sentMessage ? config.getSend_success_label() : config.getReceive_success_label();
        } else if ("2".equals(localStatus)) {
            label = sentMessage ? config.getSend_fail_label() : config.getReceive_fail_label();
        } else {
            label = sentMessage ? config.getSend_wait_label() : config.getReceive_wait_label();
            return formatRemainLabel(label, remainSeconds);
        }
        return com.misalia.StringUtils2.isEmpty(label)
                ? getFallbackLabel(localStatus, remainSeconds)
                : label;
    }

    /**
     * 测量文案在该 TextView 上的宽度，测量后恢复原文本与最小宽度。
     */
    private static int measureTextWidth(TextView textView, String text) {
        // Temporarily changes the TextView. The minimum width is zeroed so it cannot pad the
        // result, and UNSPECIFIED specs give the text's natural width. Text and minimum width are
        // then restored, though a measure pass has run on the live view.
        CharSequence originalText = textView.getText();
        int originalMinWidth = textView.getMinWidth();
        textView.setMinWidth(0);
        textView.setText(text);
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(measureSpec, measureSpec);
        int measuredWidth = textView.getMeasuredWidth();
        textView.setText(originalText);
        textView.setMinWidth(originalMinWidth);
        return measuredWidth;
    }

    /**
     * 等待文案的最大宽度：取当前时长与同量级最长时长两种文案中较宽者，避免倒计时中宽度跳动。
     */
    public static int getStatusLabelMaxWidth(TextView textView, boolean sentMessage, int seconds) {
        // Compares the current label with the widest one at its scale so the width stays steady
        // while counting down. The second value is 59 under 60, and 599 from 60 to 599. From 600
        // up it is 59 plus the whole minutes, e.g. 700 gives 660 + 59 = 719. Both labels use the
        // waiting status "0".
        if (textView == null) {
            return 0;
        }
        return Math.max(measureTextWidth(textView, getStatusLabel(sentMessage, "0", seconds)),
                measureTextWidth(textView, getStatusLabel(sentMessage, "0",
                        seconds >= 60 ? seconds < 600 ? 599 : 59 + seconds / 60 * 60 : 59)));
    }

    /**
     * 未配置状态文案时的默认文案。
     */
    private static String getFallbackLabel(String localStatus, int remainSeconds) {
        // Built-in words for "1" and "2"; any other status shows formatDuration.
        if ("1".equals(localStatus)) {
            return "已回应";
        }
        if ("2".equals(localStatus)) {
            return "已超时";
        }
        return formatDuration(remainSeconds);
    }

    /**
     * 消息列表展示模式：0 或 1，发送方可为 2；未配置或无法识别时为 1。
     */
    public static int getMsgListMode(boolean sentMessage) {
        // Empty or "1" gives 1, "0" gives 0, and "2" gives 2 only for the sender. Any other value,
        // or "2" for the receiver, gives 1.
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        String raw = config != null
                ? (sentMessage ? config.getSend_msglist_mode() : config.getReceive_msglist_mode())
                : "";
        if (com.misalia.StringUtils2.isEmpty(raw) || "1".equals(raw)) {
            return 1;
        }
        if ("0".equals(raw)) {
            return 0;
        }
        return "2".equals(raw) && sentMessage ? 2 : 1;
    }

    /**
     * 复制闪聊数据。
     */
    private static FlashChatMsgBean copyFlashChat(FlashChatMsgBean source) {
        // Copies exactly four fields (time, local_status, point_rate_desc, send_time) into a new
        // bean, so tips and summary rows do not share the message's bean.
        if (source == null) {
            return null;
        }
        FlashChatMsgBean target = new FlashChatMsgBean();
        target.setTime(source.getTime());
        target.setLocal_status(source.getLocal_status());
        target.setPoint_rate_desc(source.getPoint_rate_desc());
        target.setSend_time(source.getSend_time());
        return target;
    }

    /**
     * 解析积分倍率描述，以 x/X 开头时拆出 "x" 前缀。
     */
    public static PointRate parsePointRate(FlashChatMsgBean flashChatMsgBean) {
        // Examples: "x1.5" gives text "1.5" and prefix "x", and "X2" gives "2" and "x" (the prefix
        // is always lower-case). "2" gives "2" with an empty prefix. A null bean or empty
        // description gives two empty strings.
        if (flashChatMsgBean == null || com.misalia.StringUtils2.isEmpty(flashChatMsgBean.getPoint_rate_desc())) {
            return new PointRate("", "");
        }
        String raw = flashChatMsgBean.getPoint_rate_desc();
        if (raw.length() > 1 && (raw.charAt(0) == 'x' || raw.charAt(0) == 'X')) {
            return new PointRate(raw.substring(1), "x");
        }
        // Reached only for a single-character description, since longer ones starting with x or X
        // returned above; "x" or "X" gives an empty text with prefix "x".
        if ("x".equalsIgnoreCase(raw)) {
            return new PointRate("", "x");
        }
        return new PointRate(raw, "");
    }

    /**
     * 将模板中的 {time} 替换为格式化后的时长。
     */
    public static String formatRemainLabel(String labelTemplate, int remainSeconds) {
        // A null template becomes empty, and every {time} is replaced with formatDuration text.
        String template = com.misalia.StringUtils2.nullToEmpty(labelTemplate);
        if (!template.contains("{time}")) {
            return template;
        }
        return template.replace("{time}", formatDuration(remainSeconds));
    }

    /**
     * 获取本地状态，缺失时视为等待（"0"）。
     */
    public static String getLocalStatus(FlashChatMsgBean flashChatMsgBean) {
        // A null bean or empty status reads as "0", the waiting state, and every isWaiting and
        // isTimedOut check goes through here.
        if (flashChatMsgBean == null || com.misalia.StringUtils2.isEmpty(flashChatMsgBean.getLocal_status())) {
            return "0";
        }
        return flashChatMsgBean.getLocal_status();
    }

    /**
     * Read from ApplicationBase on every call, so a replaced config applies at the next call; null
     * when either level is missing.
     */
    private static MsgListCfg.FlashChatConfig getFlashChatConfig() {
        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
        return msgListCfg == null ? null : msgListCfg.getFlash_chat_config();
    }

    /**
     * The first entry whose key equals the message's flash time string wins, with keys compared
     * exactly and null counted as empty.
     */
    private static KeyValueData findPopupStayData(ChatMessage chatMessage) {
        if (!ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return null;
        }
        String key = com.misalia.StringUtils2.nullToEmpty(chatMessage.getUserExt().getFlash_chat().getTime());
        MsgListCfg.FlashChatConfig config = getFlashChatConfig();
        if (config == null || config.getPopup_stay_list() == null) {
            return null;
        }
        for (KeyValueData item : config.getPopup_stay_list()) {
            if (item == null) {
                continue;
            }
            if (key.equals(com.misalia.StringUtils2.nullToEmpty(item.getKey()))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 由会话消息构建闪聊 tip。
     */
    private static FlashChatActiveTip buildActiveTipFromRecent(RecentMessage recentMessage) {
        // Needs the recent message's UserExt; both callers in refreshTipsFor check
        // isFlashChatRecentMessage first. Copies msg id, create time and direction, with a fresh
        // copy of the flash data.
        FlashChatActiveTip activeTip = new FlashChatActiveTip();
        activeTip.setMsg_id(recentMessage.getMsgID());
        activeTip.setCreate_time(recentMessage.getCreateTime());
        activeTip.setMsg_send_type(recentMessage.getMsgSendType());
        activeTip.setFlash_chat(copyFlashChat(recentMessage.getUserExt().getFlash_chat()));
        return activeTip;
    }

    /**
     * Same as above for a ChatMessage; onMessageReceived and onMessageUpdated call it only after
     * isFlashChatMessage.
     */
    private static FlashChatActiveTip buildActiveTip(ChatMessage chatMessage) {
        FlashChatActiveTip activeTip = new FlashChatActiveTip();
        activeTip.setMsg_id(chatMessage.getMsgID());
        activeTip.setCreate_time(chatMessage.getCreateTime());
        activeTip.setMsg_send_type(chatMessage.getMsgSendType());
        activeTip.setFlash_chat(copyFlashChat(chatMessage.getUserExt().getFlash_chat()));
        return activeTip;
    }

    /**
     * Uses -9dp when the point row is shown and -30dp otherwise. Views without margin params are
     * left alone, and params are reassigned only when the margin changes, which avoids an extra
     * layout request.
     */
    private static void applyTopMargin(View targetView, boolean hasPointRow) {
        if (targetView == null) {
            return;
        }
        ViewGroup.LayoutParams rawParams = targetView.getLayoutParams();
        if (!(rawParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rawParams;
        int topMargin = com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(targetView.getContext(), hasPointRow ? -9f : -30f);
        if (layoutParams.topMargin == topMargin) {
            return;
        }
        layoutParams.topMargin = topMargin;
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * Writes through the DAO of the current user; null is ignored.
     */
    private static void saveRecentMessage(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return;
        }
        RecentMessageDao.getInstance(com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId())
                .updateRecentMessage(recentMessage);
    }

    /**
     * 更新本地等待中闪聊消息的状态。
     */
    private static void updateLocalStatus(String msgId, String localStatus) {
        // Reads the message fresh from the table and writes only if it is a flash message still
        // waiting, so an earlier "1" or "2" is kept. Lookup and write errors are swallowed.
        if (com.misalia.StringUtils2.isEmpty(msgId)) {
            return;
        }
        try {
            String ownerId = com.rensavio.obdario.commonlibrary.user.AppSession.getInstance().getUserId();
            ChatMessage chatMessage = ChatMessageDao.getInstance(ownerId).getMessageByMsgId(msgId);
            if (chatMessage != null && ChatMessageUtils.isFlashChatMessage(chatMessage)
                    && isWaiting(chatMessage.getUserExt().getFlash_chat())) {
                chatMessage.getUserExt().getFlash_chat().setLocal_status(localStatus);
                ChatMessageDao.getInstance(ownerId).addOrUpdate(chatMessage);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 闪聊超时时长（秒），非闪聊或无效时为 Integer.MAX_VALUE。
     */
    public static int getTimeoutSeconds(ChatMessage chatMessage) {
        // The timeout is the flash time in seconds. Non-flash messages and values parsing to zero
        // or less become Integer.MAX_VALUE, so they sort last in isNewerFlashChat's comparison.
        if (!ChatMessageUtils.isFlashChatMessage(chatMessage)) {
            return Integer.MAX_VALUE;
        }
        int timeoutSeconds = StringUtil2.parseIntOrZero(chatMessage.getUserExt().getFlash_chat().getTime());
        return timeoutSeconds > 0 ? timeoutSeconds : Integer.MAX_VALUE;
    }

    // ==================== the names the chat screens call these by ====================

    /** Same as getStatusLabelMaxWidth. */
    public static int measureTipWidth(TextView textView, boolean sentMessage, int seconds) {
        return getStatusLabelMaxWidth(textView, sentMessage, seconds);
    }

    /** Whether the chat page hides the flash chat label (isChatHideEnabled). */
    public static boolean getFlashChatClosed() {
        return isChatHideEnabled();
    }

    /** The dialog offered over a call for the floating window (getFloatCheckPopup). */
    public static DialogButton getOverlayButton() {
        return getFloatCheckPopup();
    }

    /**
     * Plain delegation to ChatMessageUtils.isFlashChatMessage.
     */
    public static boolean isFlashChat(ChatMessage chatMessage) {
        return ChatMessageUtils.isFlashChatMessage(chatMessage);
    }

    /** The flash chat tag of the message popup (getPopupFlashLabel). */
    public static String getStatusText() {
        return getPopupFlashLabel();
    }

    /** The flash chat icon of the message popup (getPopupFlashIcon). */
    public static String getStatusIconUrl() {
        return getPopupFlashIcon();
    }

    /** How long the message popup stays, in seconds (getPopupStaySeconds). */
    public static int getShowSeconds(ChatMessage chatMessage) {
        return getPopupStaySeconds(chatMessage);
    }

    /* The names the settings page and CommonUtils call (api helper). */
    public static boolean isShowGlobalRemind() {
        // Alias of isGlobalRemindShown; each method from here down forwards to one method above
        // with no logic of its own.
        return isGlobalRemindShown();
    }

    public static String getGlobalRemindText() {
        return getGlobalRemindTitle();
    }

    public static boolean isGlobalRemindOpen() {
        return isGlobalRemindEnabled();
    }

    public static void setGlobalRemind(String status) {
        saveGlobalRemindStatus(status);
    }

    public static DialogButton getCloseRemindButton() {
        return getGlobalRemindCloseDialog();
    }

    public static boolean isIgnoredCommType(int commType) {
        return isExcludedCommType(commType);
    }

    /** A flash-chat message of the current user's that has not gone out is sent again. */
    public static void processMessage(ChatMessage chatMessage) {
        // Forwards to resendIfNeeded, so only flash messages sent by the current user are resent,
        // with repeats per msgId stopped by sendingIds.
        resendIfNeeded(chatMessage);
    }
}
