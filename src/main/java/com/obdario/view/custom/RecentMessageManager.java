/*
 * Keeps one shared, newest-first list of recent chat partners whose avatars are shown one at a
 * time in rotation. Chat messages come in through onChatMessage or onUserInfoMessage, and add
 * filters them by config, flags, user, age and a usable avatar before moving that user's entry to
 * the front. A Timer whose period in seconds comes from the tab message header setting advances
 * rotateIndex and posts the refresh event. Readers then call getFirstAvatar, getCurrentAvatar or
 * getPreviousAvatar, which index the list modulo getCount. rotateIndex, skipNextTick and
 * lastSendTime are written under the instance lock by both add and the timer thread.
 */
package com.obdario.view.custom;

import android.content.Intent;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgSortManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 最近消息处理
 */
public class RecentMessageManager {
    /**
     * Volatile so double-checked locking in getInstance never hands out a partly built instance.
     */
    private static volatile RecentMessageManager instance = null;

    /**
     * Gates timer ticks; setRefreshEnabled and setForeground write it.
     */
    private boolean refreshEnabled = true;

    /**
     * Set by add when it posts a refresh, so the next tick is used up without rotating and the new
     * avatar stays for a full period.
     */
    private volatile boolean skipNextTick = false;

    private String                        lastAvatar   = "";                      // 前一个出现的头像
    private ArrayList<RecentMessage>      recentMessages;                         // 处理好的最近消息列表
    /**
     * add drops any message whose createTime is below this; reset and resetState put it back to 0.
     */
    public  long                          minCreateTime;                          // 缓存内的消息都不能早于该时间戳
    private TimerTask timerTask;
    private Timer timer;
    private UserCacheManager userInfoCache;
    /**
     * Position of the shown avatar: ticks increment it, add sets 0 or -1, and getCurrentAvatar
     * clamps negatives to 0 before taking it modulo getCount.
     */
    private volatile int rotateIndex = 0;

    /**
     * The sentinel makes the first onTabHeaderChanged after resetState go ahead, unless the
     * setting itself equals that string.
     */
    private String         lastTabHeader            = "-1000";                // 上次的tab消息头像的开关
    public  boolean        enabled                  = true;                   // 当前是否显示最近消息
    private boolean        ready                    = true;
    /**
     * Lazily recreated by getIgnoredUserIds and cleared by reset and resetState.
     */
    private ArrayList<String> ignoredUserIds = new ArrayList<>(); // 不用添加到头像的用户
    /**
     * While true, add and timer ticks return at once; resetState sets it back to false.
     */
    private boolean        busy                     = false;                  // 是否繁忙状态

    private RecentMessageManager() {
        recentMessages = new ArrayList<>();
        rotateIndex = 0;
        minCreateTime = 0;
        enabled = true;
    }

    /**
     * 单列
     */
    public static RecentMessageManager getInstance() {
        if (instance == null) {
            synchronized (RecentMessageManager.class) {
                if (instance == null) {
                    instance = new RecentMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Timer and TimerTask cannot be reused once cancelled, so both are nulled for startTimer to
     * build fresh ones.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 解析头像地址
     *
     * @param recentMessage 最近消息对象
     * @return 头像
     */
    private String resolveAvatar(RecentMessage recentMessage) {
        // 头像可用，直接显示
        if (recentMessage.getUserInfo() != null && StringUtils2.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
            return recentMessage.getUserInfo().getAvatar();
        }

        // UserExt头像可用，直接显示
        if (recentMessage.getUserExt() != null && StringUtils2.isNotEmpty(recentMessage.getUserExt().avatar)) {
            return recentMessage.getUserExt().avatar;
        }

        if (recentMessage.getUserInfo() != null && !StringUtils2.isEmpty(recentMessage.getUserInfo().getAvatar()))
            return "";

        // The cache is created lazily and dropped by reset, so the first lookup after a reset
        // makes a new one.
        if (userInfoCache == null)
            userInfoCache = new UserCacheManager();
        // Last fallback is the cached user record by id; an empty result makes isInvalid reject
        // the entry.
        MsUserInfoBean msUserInfoBean = userInfoCache.getUserInfo(recentMessage.getUserid());
        if (msUserInfoBean != null && !StringUtils2.isEmpty(msUserInfoBean.getAvatar())) {
            return msUserInfoBean.getAvatar();
        }
        return "";
    }

    /**
     * Rejects null entries, entries with no resolvable avatar, avatars containing any configured
     * default-avatar key (key "abc" rejects any avatar containing "abc"), and entries whose
     * UserExt or UserInfo has face_num "0".
     */
    private boolean isInvalid(RecentMessage msg) {
        if (msg == null) {
            return true;
        }
        String avatar = resolveAvatar(msg);
        if (StringUtils2.isEmpty(avatar)) {
            return true;
        }

        //被屏蔽的头像
        List<String> defaultAvatarKey = ApplicationBase.getAppConfig().getDefault_avatar_key();
        if (ListUtils.isNotEmpty(defaultAvatarKey)) {
            for (String key : defaultAvatarKey) {
                if (avatar.contains(key)) {
                    return true;
                }
            }
        }

        UserExt userExt = msg.getUserExt();
        if (userExt != null && "0".equals(userExt.getFace_num())) {
            return true;
        }

        UserInfo userInfo = msg.getUserInfo();
        return userInfo != null && "0".equals(userInfo.getFace_num());
    }

    /**
     * The setting is parsed as seconds: "0" only posts one refresh and schedules nothing; "2.5"
     * gives a 2500 ms delay and period. The cast truncates, so "1.2345" gives 1234 ms.
     */
    private void startTimer() {
        cancelTimers();
        String tab_message_header = ApplicationBase.getAppConfig().getTab_message_header();
        double speed              = StringUtil2.parseDouble(tab_message_header);
        if (speed == 0) { //暂停
            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
        } else if (speed > 0) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // These flag checks run outside the lock; only skipNextTick and rotateIndex,
                    // which add also writes, are read under it.
                    if (! isAvailable())                            return; //不可用
                    if ( isBusy())                                  return; // 繁忙中
                    if (! refreshEnabled)                           return; // 不可执行定时滚动
                    if (! isEnabled())                              return;
                    synchronized (RecentMessageManager.this) {
                        if ( skipNextTick) {skipNextTick = false;       return; } //如果立即设置的, 间隔时间内不刷新页面
                        // With zero or one entry there is nothing to rotate, so no event is
                        // posted.
                        if (recentMessages.size() > 1) {

                            //  改变头像图标
                            rotateIndex++;
                            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
                        }
                    }
                }
            };
            timer.schedule(timerTask, (long) (speed * 1000), (long) (speed * 1000));
        }
    }

    public void notifyRefresh() {
        if (! isAvailable()) return;
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
    }

    /**
     * Timers are cancelled but not restarted; a later setRefreshEnabled(true) or
     * onTabHeaderChanged must start them again.
     */
    public void reset() {
        if (recentMessages != null) recentMessages.clear();
        minCreateTime = 0;
        cancelTimers();

        if (userInfoCache != null) userInfoCache = null;
        ready = true;
        getIgnoredUserIds().clear();
    }

    /**
     * Removes every entry with this user id. With remove true, the silent mode add uses before
     * re-inserting, no event is posted and ready is left alone.
     */
    public void removeByUserId(String userId, boolean remove) {
        // 不显示
        if (! isAvailable()) return;
        if (StringUtils2.isEmpty(userId)) return;

        RecentMessage remove1 = null;
        boolean       cant    = false;

        if (ListUtils.isNotEmpty(recentMessages)) {
            Iterator<RecentMessage> iterator = recentMessages.iterator();
            while (iterator.hasNext()) {
                RecentMessage x = iterator.next();
                if (userId.equals(x.getUserid())) {
                    iterator.remove();
                    remove1 = x;
                    cant = true;
                }
            }
        }
        if (remove) return;
        if (cant) {
            if (ListUtils.isEmpty(recentMessages)) {
                //最后一个被删了
                ready = true;
            } else {
                if (remove1 != null) {
                    //删掉的是当前显示的
                    if (lastAvatar.equals(resolveAvatar(remove1))) getCurrentAvatar();
                }
            }
            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;

        // When the feature is unavailable only the flag is stored, so no timer runs for a disabled
        // setting.
        if (isAvailable()) {
            if (this.refreshEnabled)startTimer();
            else                    cancelTimers();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setMinCreateTime(long minCreateTime) {
        this.minCreateTime = minCreateTime;
    }

    /**
     * Time of the last refresh posted by add, used for its one-second throttle.
     */
    private long lastSendTime = 0;

    /**
     * 添加一个消息项
     */
    public void add(RecentMessage recentMessage) {
        // 不显示
        if (! isAvailable()) return;
        if (recentMessage == null) return;

        if (isBusy()) return; //正在使用中
        if (! CommonUtils.isUserAllowed(recentMessage.getUserid())) return;
        // A message created before minCreateTime is treated as stale and ignored.
        if (minCreateTime > recentMessage.getCreateTime()) return; //如果过期消息则不添加

        // Any message that got this far turns display back on, which timer ticks require.
        if (! isBusy()) setEnabled(true);

        // 没有头像 使用接口返回头像
        if (recentMessage.getUserInfo() == null || StringUtils2.isEmpty(recentMessage.getUserInfo().getAvatar())) {
            UserInfo   userInfo = null;

            // 先遍历当前添加的头像，使用重复的头像
            for (RecentMessage entity : recentMessages) {
                if (entity != null && StringUtils2.isNotEmpty(entity.getUserid()) && entity.getUserid().equals(recentMessage.getUserid())) {
                    userInfo = entity.getUserInfo();
                    break;
                }
            }
            // 没有头像再从缓存中拿
            if (userInfo == null || StringUtils2.isEmpty(userInfo.getAvatar())) {
                if (userInfoCache == null) userInfoCache = new UserCacheManager();
                userInfo = userInfoCache.getUserInfo(recentMessage.getUserid());
            }
            // 有头像
            if (userInfo != null && ! StringUtils2.isEmpty(userInfo.getAvatar())) {
                // 默认头像
                if ("0".equals(userInfo.getFace_num())) return;
                recentMessage.setUserInfo(userInfo);
            }
            // 没头像
            else {
                if (recentMessage.getUserExt() == null || StringUtils2.isEmpty(recentMessage.getUserExt().avatar)) return;
            }
        }

        // 判断是否需要显示
        if (isInvalid(recentMessage)) return;

        // 如果最初没有消息, 即将显示
        if (ListUtils.isEmpty(recentMessages)) {
            //埋点
            AnalyticsEvents.onEvent(AnalyticsEvents.messageAvatarShow);
        }

        // 删除原有的, 添加
        removeByUserId(recentMessage.getUserid(), true);
        recentMessages.add(0, recentMessage);

        // 刷新
        synchronized (this) {
            // If adds at t=0 and t=400 ms arrive, the first shows index 0, posts and sets
            // skipNextTick. The second only sets -1. The next tick clears skipNextTick, and the
            // tick after raises the index to 0 and posts, showing the second user.
            if (System.currentTimeMillis() - lastSendTime > 1000) {
                rotateIndex = 0;
                skipNextTick = true;
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
                lastSendTime = System.currentTimeMillis();
            } else {
                rotateIndex = - 1;
            }
        }
    }


    /**
     * 添加发送的消息
     */
    public void onUserInfoMessage(UserInfo userInfo, ChatMessage chatMessage) {
        // 不显示
        if (! isAvailable()) return;

        if (userInfo == null || chatMessage == null) return;

        // 收到的消息
        if (CommonUtils.getMessageType(chatMessage) != 0) {
            // 添加
            RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, true);
            recentMessage.setUserInfo(userInfo);

            if (recentMessage.getNewNum() > 0) {
                add(recentMessage);
            } else {
                removeByUserId(userInfo.getUserid(), false);
            }
        }
        // 发出的消息
        else {
            // For sent messages the entry is built from the given user, so add skips its avatar
            // lookup when that UserInfo already has an avatar.
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setUserid(userInfo.getUserid());
            recentMessage.setUserInfo(userInfo);
            recentMessage.setUserExt(chatMessage.getUserExt());

            RecentMessageManager.getInstance().add(recentMessage);
        }
    }

    /**
     * 添加发送的消息
     */
    public void onChatMessage(ChatMessage chatMessage) {
        // 不显示
        if (!isAvailable()) return;

        if (chatMessage == null) return;

        // 收到的消息
        if (CommonUtils.getMessageType(chatMessage) != 0) {

            // 添加
            RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, true);

            if (recentMessage.getNewNum() > 0) {
                add(recentMessage);
            } else {
                removeByUserId(chatMessage.getFromUserid(), false);
            }
        }
        // 发出的消息
        else {
            RecentMessage recentMessage = new RecentMessage();
            // Sent messages are keyed by the other party, not by the sender.
            recentMessage.setUserid(CommonUtils.getOtherUserId(chatMessage));
            recentMessage.setUserExt(chatMessage.getUserExt());

            RecentMessageManager.getInstance().add(recentMessage);
        }
    }

    /**
     * 是否可用(只有可用时才显示头像)
     */
    public boolean isAvailable() {
        String tab_message_header = ApplicationBase.getAppConfig().getTab_message_header();
        double speed              = StringUtil2.parseDouble(tab_message_header);
        // An empty setting or a negative value turns the feature off; "0" is available but never
        // rotates.
        return !(StringUtils2.isEmpty(tab_message_header) || speed < 0);
    }

    /**
     * 清空
     */
    public void clearAll() {
        // 不显示
        if (! isAvailable()) return;

        ready = true;
        if (recentMessages != null) {
            if (recentMessages.size() > 0) {
                //埋点
                AnalyticsEvents.onEvent(AnalyticsEvents.messageAvatarClick);
            }
            recentMessages.clear();
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
    }

    // 是否有必要显示头像
    public boolean checkDisplay() {
        boolean available = isAvailable();
        if (! available) return false;

        // Avatars are needed only when the feature is available and RecentMsgSortManager has no
        // live fragment reference.
        return !(RecentMsgSortManager.getInstance().getFragmentRef() != null
                && RecentMsgSortManager.getInstance().getFragmentRef().get() != null);
    }

    // 当前首个出现的头像
    public String getFirstAvatar() {
        if (! isAvailable()) return "";
        if (ListUtils.isEmpty(recentMessages)) return "";
        RecentMessage remove = recentMessages.get(0);
        // Records the front avatar as lastAvatar, which getPreviousAvatar and removeByUserId
        // compare against.
        lastAvatar = resolveAvatar(remove);
        return resolveAvatar(remove);
    }

    public int getCount() {
        if (ListUtils.isEmpty(recentMessages)) return 0;
        // Rotation cycles through at most the newest 10 entries: with 13 entries and rotateIndex
        // 12, getCurrentAvatar shows index 2.
        if (recentMessages.size() >= 10) return 10;
        return recentMessages.size();
    }

    public ArrayList<RecentMessage> getRecentMessages() {
        // Returns the live list, so changes made by callers change this manager's state.
        return recentMessages;
    }

    // 当前下一个出现的头像
    public String getCurrentAvatar() {
        if (! isAvailable()) return "";
        if (ListUtils.isEmpty(recentMessages)) return "";

        // Clamps the -1 written by add so the front entry is shown.
        if (rotateIndex <= 0) rotateIndex = 0;
        RecentMessage recentMessage = recentMessages.get(rotateIndex % getCount());
        lastAvatar = resolveAvatar(recentMessage);
        return resolveAvatar(recentMessage);
    }

    // 之前出现的头像
    public String getPreviousAvatar() {
        if (! isAvailable()) return "";
        if (ListUtils.isEmpty(recentMessages)) return lastAvatar;
        // Falls back to lastAvatar at the first position. With rotateIndex 5 and 4 entries it
        // shows index 0.
        if (rotateIndex - 1 < 0) return lastAvatar;
        String avatar = resolveAvatar(recentMessages.get((rotateIndex - 1) % getCount()));
        return StringUtils2.isEmpty(avatar) ? lastAvatar : avatar;
    }

    public List<String> getIgnoredUserIds() {
        if (ignoredUserIds == null) ignoredUserIds = new ArrayList<>();
        return ignoredUserIds;
    }

    /**
     * 消息fragment不存在时发送聊天消息事件
     */
    public void sendEvent(ChatMessage chatMessage) {
        // 不显示
        if (!isAvailable()) return;

        // Posts the chat event only when no message fragment is alive to handle the message
        // itself.
        if (RecentMsgSortManager.getInstance().getFragmentRef() == null || RecentMsgSortManager.getInstance().getFragmentRef().get() == null) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_038", chatMessage));
        }
    }

    /**
     * Resets flags only; the list and timers are left as they are. Because lastTabHeader returns
     * to the sentinel, the next onTabHeaderChanged restarts rotation.
     */
    public void resetState() {
        enabled = true;
        busy = false;
        skipNextTick = false;
        ready = true;
        lastTabHeader = "-1000";
        getIgnoredUserIds().clear();
        minCreateTime = 0;
    }

    public void onTabHeaderChanged() {
        // Null-safe comparison: nothing happens unless the setting differs from the one last
        // handled.
        if (lastTabHeader == null ? ApplicationBase.getAppConfig().getTab_message_header() == null : lastTabHeader.equals(ApplicationBase.getAppConfig().getTab_message_header())) return;

        lastTabHeader = ApplicationBase.getAppConfig().getTab_message_header();

        cancelTimers();

        // Turning the feature off empties the list and posts a refresh so the UI hides the
        // avatars.
        if (!isAvailable()) {
            rotateIndex = 0;
            if (recentMessages != null)recentMessages.clear();
            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
            return;
        }

        // Other components learn of the new setting by broadcast before the timer restarts with
        // its period.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_MESSAGE_HEADER_CHANGED));

        startTimer();
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
    }

    /** At start-up: flags back to their start values. */
    public void init() {
        resetState();
    }

    /** Reads the tab header setting and starts or stops the avatar rotation by it. */
    public void loadConfig() {
        onTabHeaderChanged();
    }

    /** At logout: the list, timers, cache and flags are cleared. */
    public void clear() {
        // Runs reset before resetState, so both the list and the flags are back at their start
        // values.
        reset();
        resetState();
    }

    public boolean hasMessages() {
        return getCount() > 0;
    }

    /** The avatars rotate only while the main screen is in the foreground. */
    public void setForeground(boolean foreground) {
        setRefreshEnabled(foreground);
    }

    /** Users whose info is being fetched; they are not added until it arrives. */
    public List<String> getRequestingUserIds() {
        // Returns the same list as getIgnoredUserIds, so clearing either clears both.
        return getIgnoredUserIds();
    }

    public void showMessage(ChatMessage chatMessage) {
        // Plain delegate; onChatMessage does all the filtering.
        onChatMessage(chatMessage);
    }

    public void showMessageWithUser(UserInfo userInfo, ChatMessage chatMessage) {
        onUserInfoMessage(userInfo, chatMessage);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBusy() {
        return busy;
    }


}
