/*
 * A process-wide singleton that holds the current user's recent-message sort type and computes
 * unread totals. The sort type is cached in a field and loaded lazily from the preference
 * "chat_KEY_RECENT_MSG_SORT_" plus the user id; setSortType, toggleSortType and the forced reset
 * in getSortType write changes back. The server message-list config from
 * ApplicationBase.getMsgListCfg decides which types apply. Unread stats come from the bound
 * RecentMsgFragment's list while it is alive, and otherwise from a per-room map read once from
 * RecentMessageDao and adjusted by addUnreadCount.
 */
package com.obdario.common.util;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.control.init.ApplicationBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 最近消息的排序管理器
 */
public class RecentMsgSortManager {

    private static volatile RecentMsgSortManager instance;

    /**
     * Held weakly so the manager does not keep the fragment alive; once it is cleared, the stats
     * fall back to the map.
     */
    private WeakReference<Fragment> fragmentRef;

    // 会话的未读映射
    private Map<String, Integer> unreadCounts = new HashMap<>();

    public static class UnreadStats {

        private int unreadCount;
        private int conversationCount;

        public int getUnreadCount() {
            return unreadCount;
        }

        public int getConversationCount() {
            return conversationCount;
        }

        void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        void setConversationCount(int conversationCount) {
            this.conversationCount = conversationCount;
        }

    }

    /**
     * Set after the first map load, so getUnreadStats reads the DAO at most once until reset.
     */
    private boolean loaded = false;

    /**
     * 0 means "not yet read from preferences", which getSortType checks; getSortTypeOfConf maps
     * config keys to 1, 3, 4, 5 and 6.
     */
    private int sortType = 0;

    /**
     * Double-checked locking on the volatile field creates one instance lazily.
     */
    public static RecentMsgSortManager getInstance() {
        if (instance == null) {
            synchronized (RecentMsgSortManager.class) {
                if (instance == null) {
                    instance = new RecentMsgSortManager();
                }
            }
        }
        return instance;
    }

    private void loadUnreadCounts() {
        unreadCounts = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getUnreadNumMap();
    }

    /**
     * With a sort config, switching is refused unless the field is already 3, 4 or 5. The field is
     * read directly, so a value of 0 before any getSortType call also refuses. Without a config
     * any type is accepted. Returns true only if the stored value changed; e.g. field 1 with a
     * config gives false.
     */
    public boolean trySetSortType(int sortType) {

        if (hasSortConf()) {
            // 仅当前为亲密度、未回或已回排序时才可切换
            if (this.sortType != 3 && this.sortType != 4 && this.sortType != 5) {
                return false;
            }
            return setSortType(sortType);
        }
        return setSortType(sortType);
    }

    /**
     * Does nothing without a sort config. With one, it loads the type and drops 4 or 5 back to 1.
     */
    public void refreshSortType() {
        if (hasSortConf()) {
            getSortType();
            if (this.sortType == 4 || this.sortType == 5) {
                setSortType(1);
            }
        }
    }

    public void reset() {
        fragmentRef = null;
        unreadCounts.clear();
        loaded = false;
        sortType = 0;
    }

    /**
     * A null entry, an empty key, or an unknown key all give 1.
     */
    public int getSortTypeOfConf(MsgListCfg.SortListConf sortListConf) {
        if (sortListConf == null) {
            return 1;
        }
        if (StringUtils2.isEmpty(sortListConf.getKey())) {
            return 1;
        }
        switch (sortListConf.getKey()) {
            case "time":
                return 1;
            case "no_read":
                return 6;
            case "no_reply":
                return 4;
            case "intimacy":
                return 3;
            case "have_reply":
                return 5;
            default:
                return 1;
        }
    }

    /**
     * For types 4 and 5 it returns roomType only when the family room should be listed, and 0
     * otherwise; other types pass roomType through. The sender of the family room's latest message
     * decides: type 4 keeps the room when the last sender is someone else, and type 5 when it is
     * the current user. No room id, no message, or an empty sender gives 0.
     */
    public int applySortFilter(int roomType) {
        if (getSortType() == 4) {// 未回
            if (!isFamilyShown()) {
                return 0;
            }

            RecentMessage recentMessage = null;

            if (StringUtils2.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())) {
                recentMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getLatestRoomMessage(ApplicationBase.getFamilyMessageRoomId());
            }

            if (recentMessage == null) {
                return 0;
            }

            String fromUserID;

            if (StringUtils2.isNotEmpty(recentMessage.getFromUserid())) {
                // A sender id with at least three "_" parts uses its third part as the user id;
                // e.g. "a_b_123" gives "123", while "123" is used whole.
                String[] lastMsgUserIds = recentMessage.getFromUserid().split("_");
                if (CollectionUtils.isNotEmpty(lastMsgUserIds) && lastMsgUserIds.length >= 3) {
                    fromUserID = lastMsgUserIds[2];
                } else {
                    fromUserID = recentMessage.getFromUserid();
                }

                if (!AppSession.getInstance().getUserId().equals(fromUserID)) {
                    return roomType;
                }
            }

            return 0;
        } else if (getSortType() == 5) {// 已回
            if (!isFamilyShown()) {
                return 0;
            }

            RecentMessage recentMessage = null;

            if (StringUtils2.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())) {
                recentMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getLatestRoomMessage(ApplicationBase.getFamilyMessageRoomId());
            }

            if (recentMessage == null) {
                return 0;
            }

            String fromUserID;

            if (StringUtils2.isNotEmpty(recentMessage.getFromUserid())) {
                String[] lastMsgUserIds = recentMessage.getFromUserid().split("_");
                if (CollectionUtils.isNotEmpty(lastMsgUserIds) && lastMsgUserIds.length >= 3) {
                    fromUserID = lastMsgUserIds[2];
                } else {
                    fromUserID = recentMessage.getFromUserid();
                }

                if (AppSession.getInstance().getUserId().equals(fromUserID)) {
                    return roomType;
                }
            }

            return 0;
        } else { // 其他排序方式不在此过滤
            return roomType;
        }
    }

    /**
     * Prefers the live fragment. The DAO map is loaded only on the first fallback and reused after
     * that.
     */
    public UnreadStats getUnreadStats() {
        UnreadStats stats = new UnreadStats();
        boolean filled = false;

        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment instanceof RecentMsgFragment) {
                fillStatsFromFragment(stats, (RecentMsgFragment) fragment);
                filled = true;
            }
        }

        if (!filled) {
            if (!loaded) {
                loadUnreadCounts();
                loaded = true;
            }
            fillStatsFromUnreadMap(stats);
        }

        return stats;
    }

    private void fillStatsFromFragment(UnreadStats stats, RecentMsgFragment fragment) {
        int conversationCount = 0;
        int unreadCount = 0;

        LinkedList<RecentMessage> totalRecentMessages = fragment.recentMessages;
        if (ListUtils.isNotEmpty(totalRecentMessages)) {
            for (int i = 0; i < totalRecentMessages.size(); i++) {
                RecentMessage info = totalRecentMessages.get(i);
                // Only entries with an empty room id count, so room conversations are left out of
                // both totals on this path.
                if (info != null && StringUtils2.isEmpty(info.getRoomID())
                        && info.getNewNum() > 0) {
                    conversationCount++;
                    unreadCount += info.getNewNum();
                }
            }
        }
        stats.setConversationCount(conversationCount);
        stats.setUnreadCount(unreadCount);
    }

    private void fillStatsFromUnreadMap(UnreadStats stats) {
        int conversationCount = 0;
        int unreadCount = 0;

        // Only positive counts add to conversationCount, while every count is added to
        // unreadCount.
        for (Integer count : unreadCounts.values()) {
            if (count.intValue() > 0) {
                conversationCount++;
            }
            unreadCount += count;
        }

        stats.setConversationCount(conversationCount);
        stats.setUnreadCount(unreadCount);
    }

    /**
     * 获取当前排序类型
     */
    public int getSortType() {
        if (sortType == 0) {
            // Reads the stored type lazily, defaulting to 1.
            sortType = PreferenceManager2.getInstance().getInt("chat_KEY_RECENT_MSG_SORT_" + AppSession.getInstance().getUserId(), 1);
        }
        // Without the intimacy flag "1" and without a sort config, any type other than 1 is forced
        // to 1 and stored, so a stale preference cannot keep an order that is not offered.
        if (!"1".equals(ApplicationBase.getAfterBean().getMessage_list_has_intimacy_sort()) && !hasSortConf() && sortType != 1) {
            sortType = 1;
            PreferenceManager2.getInstance().putInt("chat_KEY_RECENT_MSG_SORT_" + AppSession.getInstance().getUserId(), sortType);
        }
        return sortType;
    }

    /**
     * Returns the first config entry whose mapped type equals the current one. It returns null
     * when there is no config or no entry matches, e.g. type 2, which no key maps to.
     */
    public MsgListCfg.SortListConf getCurrentSortConf() {
        int sortType = getSortType();
        if (ApplicationBase.getMsgListCfg() != null && ListUtils.isNotEmpty(ApplicationBase.getMsgListCfg().getSort_list_conf())) {
            for (MsgListCfg.SortListConf sortListConf : ApplicationBase.getMsgListCfg().getSort_list_conf()) {
                if (getSortTypeOfConf(sortListConf) == sortType) {
                    return sortListConf;
                }
            }
        }

        return null;
    }

    public WeakReference<Fragment> getFragmentRef() {
        return fragmentRef;
    }

    public RecentMsgFragment getRecentFragment() {
        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment instanceof RecentMsgFragment) {
                return (RecentMsgFragment) fragment;
            }
        }

        return null;
    }

    /**
     * If isLoad is true or no fragment is alive, it reads fresh from the DAO; otherwise it copies
     * the fragment's list. Sorting by RecentMessage's natural order happens on the copy, so the
     * fragment's list keeps its order.
     */
    public ArrayList<RecentMessage> getRecentMessages(boolean isLoad) {
        RecentMsgFragment recentMsgFragment = getRecentFragment();

        ArrayList<RecentMessage> recentMessages = new ArrayList<>();

        if (recentMsgFragment == null || isLoad) {
            recentMessages.addAll(RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getRecentMessageList(true));
        } else {
            recentMessages.addAll(recentMsgFragment.recentMessages);
        }

        if (ListUtils.isNotEmpty(recentMessages)) {
            Collections.sort(recentMessages);
        }

        return recentMessages;
    }

    public void bindFragment(Fragment fragment) {
        // A null fragment is ignored, so the previous binding stays.
        if (fragment != null) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /** Loads the sort type of the current user (MainTabActivity at start). */
    public void init() {
        refreshSortType();
    }

    /** The family room's unread count as the message badge adds it: only while the family room is shown. */
    public int getUnreadCount(int familyUnread) {
        return isFamilyShown() ? familyUnread : 0;
    }

    /**
     * With no config at all the family room counts as shown; with a config it is shown only when
     * show_family is "1".
     */
    public boolean isFamilyShown() {
        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();

        if (msgListCfg == null) {
            return true;
        }

        return ApplicationBase.getMsgListCfg() != null && "1".equals(ApplicationBase.getMsgListCfg().getShow_family());
    }

    public String toggleSortType() {
        // Loads the field before it is compared. With intimacy flag "1", a type of 1 or 2 becomes
        // 3 and anything else becomes 1, and the tip names the new order. Without the flag it
        // stores 1 and returns "". The result is stored even when unchanged.
        getSortType();
        String sortTip = "";
        if ("1".equals(ApplicationBase.getAfterBean().getMessage_list_has_intimacy_sort())) {
            if (this.sortType == 1 || this.sortType == 2) {
                sortType = 3;
                sortTip = "消息已按亲密度排序";
            } else {
                sortType = 1;
                sortTip = "消息已按时间排序";
            }
        } else {
            sortType = 1;
        }

        PreferenceManager2.getInstance().putInt("chat_KEY_RECENT_MSG_SORT_" + AppSession.getInstance().getUserId(), sortType);

        return sortTip;
    }

    public boolean setSortType(int sortType) {
        if (this.sortType != sortType) {
            this.sortType = sortType;
            PreferenceManager2.getInstance().putInt("chat_KEY_RECENT_MSG_SORT_" + AppSession.getInstance().getUserId(), this.sortType);
            return true;
        }
        return false;
    }

    /**
     * A null room id is ignored. For a known room the count is adjusted and clamped at 0, e.g. 2
     * plus -5 stores 0, and a null stored value becomes 0. An unknown room is added only for a
     * positive count. Counts added before the first map load are replaced when loadUnreadCounts
     * runs.
     */
    public void addUnreadCount(String roomID, int addCount) {
        if (roomID == null) {
            return;
        }

        if (unreadCounts.containsKey(roomID)) {
            Integer value = unreadCounts.get(roomID);
            int newValue = 0;
            if (value != null) {
                newValue = value + addCount;
            }
            unreadCounts.put(roomID, Math.max(newValue, 0));
        } else if (addCount > 0) {
            unreadCounts.put(roomID, addCount);
        }
    }

    public boolean hasSortConf() {
        // True only when the config holds a non-empty sort list.
        return ApplicationBase.getMsgListCfg() != null && ListUtils.isNotEmpty(ApplicationBase.getMsgListCfg().getSort_list_conf());
    }
}
