package com.obdario.chat.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.model.bean.FlashChatActiveTip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The flash chat tips of the conversation list, by partner: the waiting flash chats of each
 * conversation, or the mark that it has none (empty) or that all of them timed out (expired).
 * The tips are kept for the logged-in user and saved in the preferences.
 */
public class FlashChatTipManager {
    private static final String KEY_TIPS = "chat_KEY_FLASH_CHAT_TIPS_";

    private static final Map<String, List<FlashChatActiveTip>> tips = new HashMap<>();
    private static final Set<String> emptyUsers = new LinkedHashSet<>();
    private static final Set<String> expiredUsers = new LinkedHashSet<>();
    private static final Set<String> changedUsers = new LinkedHashSet<>();
    private static String loadedFor;

    private static String owner() {
        return AppSession.getInstance().getUserId();
    }

    /** The tips are kept while a user is logged in. */
    public static synchronized boolean isEnabled() {
        return StringUtils2.isNotEmpty(owner());
    }

    /** Whether the saved tips of the logged-in user are read. */
    public static synchronized boolean isLoaded() {
        return StringUtils2.isNotEmpty(loadedFor) && loadedFor.equals(owner());
    }

    /** Reads the saved tips of the logged-in user, dropping those of another user. */
    public static synchronized void load() {
        tips.clear();
        emptyUsers.clear();
        expiredUsers.clear();
        loadedFor = owner();
        String json = PreferenceManager2.getInstance().getString(KEY_TIPS + loadedFor);
        if (StringUtils2.isEmpty(json)) {
            return;
        }
        try {
            Map<String, List<FlashChatActiveTip>> saved = new Gson().fromJson(json,
                    new TypeToken<Map<String, List<FlashChatActiveTip>>>() { }.getType());
            if (saved != null) {
                tips.putAll(saved);
            }
        } catch (RuntimeException e) {
            // Unreadable saved tips are dropped; they are worked out again from the messages.
        }
    }

    private static void ensureLoaded() {
        if (!isLoaded()) {
            load();
        }
    }

    private static void save() {
        if (StringUtils2.isNotEmpty(loadedFor)) {
            PreferenceManager2.getInstance().putString(KEY_TIPS + loadedFor, new Gson().toJson(tips));
        }
    }

    private static void changed(String userId) {
        changedUsers.add(userId);
        save();
    }

    /** All tips of this partner timed out; nothing is left to work out for it. */
    public static synchronized boolean isSkipped(String userId) {
        ensureLoaded();
        return expiredUsers.contains(userId);
    }

    /** Whether this partner's tips are known: it has tips, or is marked empty or expired. */
    public static synchronized boolean isCached(String userId) {
        ensureLoaded();
        return tips.containsKey(userId) || emptyUsers.contains(userId) || expiredUsers.contains(userId);
    }

    /** Adds a tip, or replaces the tip of the same message. */
    public static synchronized void saveTip(String userId, FlashChatActiveTip tip) {
        if (StringUtils2.isEmpty(userId) || tip == null) {
            return;
        }
        ensureLoaded();
        List<FlashChatActiveTip> list = tips.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            tips.put(userId, list);
        }
        for (Iterator<FlashChatActiveTip> it = list.iterator(); it.hasNext(); ) {
            FlashChatActiveTip old = it.next();
            if (old == null || (old.getMsg_id() != null && old.getMsg_id().equals(tip.getMsg_id()))) {
                it.remove();
            }
        }
        list.add(tip);
        emptyUsers.remove(userId);
        expiredUsers.remove(userId);
        changed(userId);
    }

    /** Replaces this partner's tips. */
    public static synchronized void putTips(String userId, List<FlashChatActiveTip> newTips) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        ensureLoaded();
        tips.put(userId, new ArrayList<>(newTips == null ? new ArrayList<>() : newTips));
        emptyUsers.remove(userId);
        expiredUsers.remove(userId);
        changed(userId);
    }

    public static synchronized void markEmpty(String userId) {
        ensureLoaded();
        tips.remove(userId);
        expiredUsers.remove(userId);
        emptyUsers.add(userId);
        changed(userId);
    }

    public static synchronized void markExpired(String userId) {
        ensureLoaded();
        tips.remove(userId);
        emptyUsers.remove(userId);
        expiredUsers.add(userId);
        changed(userId);
    }

    /** The stored tips of this partner, a copy; empty when it has none. */
    public static synchronized List<FlashChatActiveTip> getTipList(String userId) {
        ensureLoaded();
        List<FlashChatActiveTip> list = tips.get(userId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized List<FlashChatActiveTip> getTips(String userId) {
        return getTipList(userId);
    }

    /** The newest tip of this partner, or null. */
    public static synchronized FlashChatActiveTip getActiveTip(String userId) {
        FlashChatActiveTip active = null;
        for (FlashChatActiveTip tip : getTipList(userId)) {
            if (tip != null && (active == null || tip.getCreate_time() >= active.getCreate_time())) {
                active = tip;
            }
        }
        return active;
    }

    public static synchronized void removeTip(String userId, String msgId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(msgId);
        removeTipsByIds(userId, ids);
    }

    public static synchronized void removeTipsByIds(String userId, Collection<String> msgIds) {
        ensureLoaded();
        List<FlashChatActiveTip> list = tips.get(userId);
        if (list == null || msgIds == null) {
            return;
        }
        boolean removed = false;
        for (Iterator<FlashChatActiveTip> it = list.iterator(); it.hasNext(); ) {
            FlashChatActiveTip tip = it.next();
            if (tip == null || msgIds.contains(tip.getMsg_id())) {
                it.remove();
                removed = true;
            }
        }
        if (list.isEmpty()) {
            tips.remove(userId);
            emptyUsers.add(userId);
        }
        if (removed) {
            changed(userId);
        }
    }

    public static synchronized void clearTips(String userId) {
        ensureLoaded();
        tips.remove(userId);
        emptyUsers.remove(userId);
        expiredUsers.remove(userId);
        changed(userId);
    }

    /** Drops the tips whose countdown has run out. */
    public static synchronized void clearStale() {
        ensureLoaded();
        for (Iterator<Map.Entry<String, List<FlashChatActiveTip>>> it = tips.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<FlashChatActiveTip>> entry = it.next();
            boolean removed = false;
            for (Iterator<FlashChatActiveTip> tipIt = entry.getValue().iterator(); tipIt.hasNext(); ) {
                FlashChatActiveTip tip = tipIt.next();
                if (tip == null || FlashChatUtils.getTipRemainingSeconds(tip) <= 0) {
                    tipIt.remove();
                    removed = true;
                }
            }
            if (removed) {
                changedUsers.add(entry.getKey());
            }
            if (entry.getValue().isEmpty()) {
                it.remove();
                emptyUsers.add(entry.getKey());
            }
        }
        save();
    }

    /** Tells each conversation whose tips changed since the last call to refresh. */
    public static void notifyChanged() {
        List<String> users;
        synchronized (FlashChatTipManager.class) {
            users = new ArrayList<>(changedUsers);
            changedUsers.clear();
        }
        for (String userId : users) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0070", userId));
        }
    }
}
