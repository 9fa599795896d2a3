/*
 * Fills and shows the chat quick bar of a NewChatActivity. The activity's gift list is rebuilt
 * from the user's video invite entries, followed by the match quick messages held here unless they
 * are suppressed. Whether the bar, taken from the activity's message recycler, is shown depends on
 * invites existing and on the gift panel and gift recycler being closed. When the invite config
 * allows it, a guide bubble is shown after a short delay, once per stored key, and closed on drag
 * or touch. activate starts the flow and release must come last, because it drops the activity
 * that every other method uses.
 */
package com.obdario.chat.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatInviteVideoQuickBean;
import com.obdario.chat.model.binder.ChatInviteVideoQuickBinder;
import com.obdario.chat.view.TipPopupWindow;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.user.model.ChatBottomQuickFunctionBean;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频邀请快捷条管理器。
 */
public class ChatQuickBarHelper {

    /**
     * Set to null by release; methods go through isActivityValid or a null check before they use
     * it.
     */
    private NewChatActivity activity;
    /**
     * Set by activate and cleared by release; refreshAndShow does nothing while it is false.
     */
    private boolean active;
    /**
     * True after updateVisibility and false after resumeQuickList; while it is true, refreshList
     * leaves the match quick messages out of the gift list.
     */
    private boolean suppressed;
    private Runnable showGuideRunnable;
    private TipPopupWindow guidePopup;

    /** 本地副本；合并到 giftList 之前保存于此。 */
    private final List<MatchQuickMessageBean> matchQuickMessages = new ArrayList<>();

    public ChatQuickBarHelper(NewChatActivity activity) {
        this.activity = activity;
    }

    // ─── Initialization ───────────────────────────────────────────────────────

    public void activate() {
        // Set before the validity check, so the helper counts as active even when the activity is
        // already gone.
        active = true;
        if (!isActivityValid()) return;
        activity.updateQuickAccostView();
        refreshAndShow();
    }

    public void release() {
        // The pending guide and the popup are cleared before the activity is nulled, because
        // cancelGuide and resetViewHolders need the activity to reach the recycler.
        cancelGuide();
        dismissGuide();
        resetViewHolders();
        active = false;
        activity = null;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 重置快捷条中所有 ViewHolder 的状态。
     */
    public void resetViewHolders() {
        if (activity == null) return;
        RecyclerView recyclerView = activity.getMessageRecycler();
        if (recyclerView == null) return;
        // Only the attached child views are reset; holders that have been recycled off screen are
        // not visited.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            ChatInviteVideoQuickBinder.resetHolder(holder);
        }
    }

    // ─── 数据刷新 ─────────────────────────────────────────────────────────────

    /**
     * 刷新快捷数据并重新评估可见性。
     */
    public void refreshAndShow() {
        if (!isActivityValid() || !active) return;
        refreshList();
        activity.refreshVideoTalkButton();
        showGuideIfNeeded();
    }

    private void refreshList() {
        if (!isActivityValid()) return;
        List<Object> giftList = activity.getGiftList();
        if (giftList == null) return;
        // The list is rebuilt from scratch each time, with invites first and match messages after
        // them. For example, 2 invites and 3 messages give 5 items, or 2 items while suppressed.
        giftList.clear();
        // 视频邀请条目始终显示
        List<ChatInviteVideoQuickBean> videoList = getVideoInviteList();
        if (ListUtils.isNotEmpty(videoList)) {
            giftList.addAll(videoList);
        }
        // suppressed 时跳过快捷消息条目
        if (!suppressed && ListUtils.isNotEmpty(matchQuickMessages)) {
            giftList.addAll(matchQuickMessages);
        }
        if (activity.getMultiAdapter() != null) {
            // A full data-set notify, because the list was cleared and refilled in place.
            activity.getMultiAdapter().notifyDataSetChanged();
        }
    }

    // ─── 视频邀请快捷条 ───────────────────────────────────────────────────────

    private List<ChatInviteVideoQuickBean> getVideoInviteList() {
        if (!isActivityValid()) return null;
        UserInfo userInfo = activity.getUserInfo();
        if (userInfo == null || userInfo.getChat_video_invite() == null) return null;
        // Returns null when the user info or its invite config is missing; callers handle that
        // through the ListUtils checks.
        return userInfo.getChat_video_invite().getInvite_list();
    }

    private boolean hasVideoInvites() {
        return ListUtils.isNotEmpty(getVideoInviteList());
    }

    /**
     * 隐藏快捷消息条目，并按条件更新快捷条可见性。
     */
    public void updateVisibility() {
        if (!isActivityValid()) return;
        // The flag stays set until resumeQuickList runs, so later refreshes keep leaving the match
        // messages out.
        suppressed = true;
        refreshList();
        ViewGroup bar = activity.getMessageRecycler();
        if (bar == null) return;
        // Invites alone keep the bar visible. With no invites, or while the gift panel or gift
        // recycler is up, the bar is set to GONE and any guide is closed.
        if (hasVideoInvites() && shouldShowBar()) {
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
            dismissGuide();
        }
    }

    /**
     * 快捷条是否正显示着匹配模式的快捷消息。
     */
    public boolean hasMatchQuickMessage() {
        if (!isActivityValid()) return false;
        ViewGroup bar = activity.getMessageRecycler();
        // Only GONE counts as hidden here, so an INVISIBLE bar that holds match items still
        // returns true.
        if (bar == null || bar.getVisibility() == View.GONE) return false;
        List<Object> items = activity.getGiftList();
        if (ListUtils.isEmpty(items)) return false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MatchQuickMessageBean) return true;
        }
        return false;
    }

    /**
     * 视频邀请条此时是否应该可见。
     */
    public boolean shouldShowBar() {
        if (!isActivityValid()) return false;
        if (activity.isGiftPanelOpen()) return false;
        ViewGroup giftRecycler = activity.findViewById(R.id.gift_recycler);
        if (giftRecycler != null) {
            // When the gift recycler exists, the bar is shown only while that recycler is not
            // VISIBLE; a layout without that view always allows the bar.
            return giftRecycler.getVisibility() != View.VISIBLE;
        }
        return true;
    }

    // ─── Guide（引导气泡） ────────────────────────────────────────────────────

    /**
     * 解析 JSON 并设置为 UserInfo 的视频邀请配置。
     */
    public void setVideoInviteFromJson(UserInfo userInfo, String videoInviteJson) {
        // A blank string or the literal text null leaves the current invite config unchanged, and
        // so does a parse that returns null.
        if (userInfo == null || StringUtils2.isEmpty(videoInviteJson) || "null".equals(videoInviteJson)) return;
        ChatBottomQuickFunctionBean quickFunction = new GsonParser().parse(videoInviteJson, ChatBottomQuickFunctionBean.class);
        if (quickFunction != null) {
            userInfo.setChat_video_invite(quickFunction);
        }
    }

    /**
     * Set once the scroll and touch listeners have been attached, so attachScrollListeners
     * registers them only once per helper.
     */
    private boolean guideShown;

    /**
     * 按条件显示快捷条，并在满足条件且尚未展示过时延迟显示引导气泡。
     */
    private void showGuideIfNeeded() {
        if (!isActivityValid()) return;
        if (!hasVideoInvites()) {
            dismissGuide();
            return;
        }
        ViewGroup container = activity.getMessageRecycler();
        if (container == null) return;
        if (shouldShowBar()) {
            // This step only turns the bar on; it does not hide the bar when shouldShowBar returns
            // false.
            container.setVisibility(View.VISIBLE);
        }

        List<ChatInviteVideoQuickBean> videoList = getVideoInviteList();
        if (ListUtils.isEmpty(videoList) || videoList.get(0) == null) return;
        ChatInviteVideoQuickBean bean = videoList.get(0);

        UserInfo userInfo = activity.getUserInfo();
        if (userInfo == null || userInfo.getChat_video_invite() == null) return;
        final ChatBottomQuickFunctionBean videoInfo = userInfo.getChat_video_invite();
        // 记录引导是否已展示的存储 key
        String accostQuickFunctionGuideDataKey = "chat_KEY_CHAT_QUICK_FUNCTION"
                + (AppSession.getInstance() != null ? StringUtils2.nullToEmpty(AppSession.getInstance().getUserId()) : "")
                + StringUtils2.nullToEmpty(activity.getChatTarget()) + StringUtils2.nullToEmpty(bean.getType());
        // The key joins a fixed prefix with the current user id, the chat target and the first
        // invite's type, so the guide shows once per combination. Any non-empty stored value means
        // the guide has already been shown.
        String isshowAccost = PreferenceManager2.getInstance() != null
                ? PreferenceManager2.getInstance().getString(accostQuickFunctionGuideDataKey) : "";

        boolean canShow = StringUtils2.isNotEmpty(videoInfo.getInvite_guide_text())
                && "1".equals(videoInfo.getShow_guide())
                && StringUtils2.isEmpty(isshowAccost);
        // Showing needs non-empty guide text, show_guide equal to "1", and no flag stored under
        // the key.
        if (!canShow) return;

        attachScrollListeners();

        // No guide is scheduled while the bar is hidden or fully transparent.
        if (container.getVisibility() != View.VISIBLE || container.getAlpha() == 0) return;
        // 取消尚未触发的旧 Runnable 后重新安排
        cancelGuide();
        // Every condition is checked again after the 100 ms delay, since the screen may pause,
        // lose focus or hide the bar in that time.
        container.postDelayed(showGuideRunnable = () -> {
            if (!isActivityValid()) return;
            if (!activity.isScreenResumed() || !activity.hasWindowFocus()) return;
            ViewGroup c = activity.getMessageRecycler();
            if (c == null || c.getVisibility() != View.VISIBLE || c.getAlpha() == 0) return;
            if (!shouldShowBar()) return;
            // A popup that is already showing is left as it is, and the flag is not written again.
            if (guidePopup != null && guidePopup.isShowing()) return;
            if (guidePopup == null) {
                guidePopup = new TipPopupWindow(activity);
            }
            guidePopup.setTipText(videoInfo.getInvite_guide_text());
            int bubbleSecond = StringUtil2.parseIntOrZero(videoInfo.getBubble_time());
            // bubble_time is in seconds, so "3" gives 3000 ms, while a zero, negative or
            // unparsable value passes 0 to showTip.
            long dismissDelay = bubbleSecond > 0 ? bubbleSecond * 1000L : 0;
            guidePopup.showTip(c, dismissDelay);
            // 当且仅当气泡确实展示出来时，才持久化 "已展示" 标志。
            if (guidePopup.isShowing() && PreferenceManager2.getInstance() != null) {
                PreferenceManager2.getInstance().putString(accostQuickFunctionGuideDataKey, "1");
            }
        }, 100);
    }

    /**
     * 绑定到宿主 RecyclerView 的一次性 attach 守卫。保证滚动/触摸监听器只注册一次。
     */
    private void attachScrollListeners() {
        if (guideShown || !isActivityValid()) return;
        RecyclerView recyclerView = activity.getMessageRecycler();
        if (recyclerView == null) return;
        guideShown = true;
        // 开始拖动时关闭引导气泡。
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dismissGuide();
                }
            }
        });
        // 点击即关闭。监听器始终返回 false，以保证事件继续转发到下层 item view。
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissGuide();
                }
                return false;
            }

            @Override public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) { }
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallow) { }
        });
    }

    /** 关闭任何活动中的视频邀请引导弹窗。 */
    public void dismissGuide() {
        if (guidePopup != null) {
            if (guidePopup.isShowing()) guidePopup.dismiss();
            // The field is nulled after dismiss, so the next guide builds a new TipPopupWindow.
            guidePopup = null;
        }
    }

    /** 取消尚未触发的视频邀请引导 Runnable。 */
    public void cancelGuide() {
        if (showGuideRunnable == null) return;
        if (activity != null) {
            ViewGroup c = activity.getMessageRecycler();
            if (c != null) {
                c.removeCallbacks(showGuideRunnable);
            }
        }
        // Cleared even when the activity is gone, so a repeated cancel does nothing.
        showGuideRunnable = null;
    }

    /** 取消待触发的 Runnable 并关闭引导气泡。 */
    public void pauseGuide() {
        cancelGuide();
        dismissGuide();
    }

    // ─── UI 事件回调 ─────────────────────────────────────────────────────────

    public void onVideoInviteClick(Object data) {
        if (!isActivityValid()) return;
        ViewGroup bar = activity.getMessageRecycler();
        // Clicks are ignored while the bar is disabled or when the item is not a video invite;
        // otherwise the invite's tag is passed to ConfigResponseParser.
        if (bar == null || !bar.isEnabled()) return;
        if (!(data instanceof ChatInviteVideoQuickBean)) return;
        ChatInviteVideoQuickBean item = (ChatInviteVideoQuickBean) data;
        ConfigResponseParser.handleTag(item.getTag(), activity);
    }

    // ─── Match Quick Message 处理 ──────────────────────────────────────────────

    public void setMatchQuickMessages(List<MatchQuickMessageBean> items) {
        if (!isActivityValid()) return;
        // The list is only stored here; it reaches the gift list on the next refreshList, for
        // example through resumeQuickList or refreshAndShow.
        matchQuickMessages.clear();
        if (ListUtils.isNotEmpty(items)) {
            matchQuickMessages.addAll(items);
        }
    }

    public void resumeQuickList() {
        if (!isActivityValid()) return;
        suppressed = false;
        refreshList();
    }

    public void setBarVisibility(int visibility, boolean isopen) {
        if (!isActivityValid()) return;
        ViewGroup bar = activity.getMessageRecycler();
        if (bar == null) return;
        // GONE with isopen hides the bar at once and closes the guide. GONE without isopen goes
        // through updateVisibility, which may keep the bar for invites. Any other value restores
        // the match messages before the visibility is applied.
        if (visibility == View.GONE) {
            if (isopen) {
                dismissGuide();
                bar.setVisibility(visibility);
            } else {
                updateVisibility();
            }
        } else {
            resumeQuickList();
            bar.setVisibility(visibility);
        }
    }

    // ─── 私有 Helper ───────────────────────────────────────────────────────

    private boolean isActivityValid() {
        return !DeviceHelper.isContextDestroyed(activity);
    }
}
