/*
 * Shows a horizontal strip of stickers in the chat room when the typed text matches a configured
 * keyword, and alternates it with the activity's overlay container so the strip and the overlay
 * replace each other. onKeywordChanged decides visibility and starts a ChatGifTask; the loaded
 * data comes back through updateGifs, which refills the shared items list and keeps the bean whose
 * keyword is later sent with a tapped sticker. One Handler and one HideGifRunnable instance form
 * the auto-hide timer. It is armed for 10 seconds on a match and whenever scrolling stops, and
 * cancelled while scrolling, on each keyword change and after sending. The runnable runs on the
 * looper of the thread that built the controller, because the Handler uses the no-argument
 * constructor.
 */
package com.obdario.chatroom.gif;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.asynctask.ChatGifTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 聊天表情控制器
 *
 * 负责聊天内表情的展示与交互逻辑，包括：
 * 1. 表情列表展示与刷新
 * 2. 关键词变化时的面板显隐控制
 * 3. 表情消息发送
 * 4. 自动隐藏机制（列表停止滑动 10 秒后自动隐藏）
 *
 */
public class ChatGifController implements ChatGifBinder.ItemClickListener {

    /** 宿主 Activity，负责持有公共视图和发送能力 */
    private ChatRoomChatActivity activity;

    /** 表情列表 RecyclerView */
    private RecyclerView recyclerView;

    /** 适配器 */
    private MultiTypeAdapter adapter;

    /** 展示表情数据集合 */
    private Items items = new Items();

    /** 当前缓存的表情数据 */
    private ChatGifBean gifBean;

    /** 用于控制自动隐藏的 Handler */
    private Handler handler = new Handler();

    /** 自动隐藏的延迟任务 */
    private HideGifRunnable hideRunnable = new HideGifRunnable();

    /**
     * 初始化当前控制器，完成视图绑定与适配器配置。
     *
     * @param activity 宿主 Activity
     */
    public ChatGifController(ChatRoomChatActivity activity) {
        // The activity must be non-null and already have its layout set, because initViews looks
        // up gif_recyclerView at once.
        this.activity = activity;
        initViews();
    }

    /**
     * 显示或隐藏 Activity 中与表情列表交替显示的视图。
     *
     * @param show 是否显示该视图
     */
    private void setGifPanelVisible(boolean show) {
        if (activity != null) {
            if (show) {
                activity.overlayContainer.setVisibility(View.VISIBLE);
            } else {
                activity.overlayContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化表情列表控件与适配器。
     */
    private void initViews() {
        // If the current layout has no view with this id the result is null and the
        // setLayoutManager call below throws.
        recyclerView = activity.findViewById(R.id.gif_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        ChatGifBinder gifBinder = new ChatGifBinder();
        gifBinder.setOnItemClickListener(this);
        // Only ChatGifDataBean is registered, so items may hold only that type; the binder reports
        // taps back to OnItemClick on this controller.
        adapter.register(ChatGifBean.ChatGifDataBean.class, gifBinder);
        recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F)));
        recyclerView.setAdapter(adapter);
        
        // 增加滑动监听，滑动时重置自动隐藏计时
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, such as dragging or settling, cancels the pending hide;
                // returning to idle schedules a hide 10000 ms later.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    handler.removeCallbacks(hideRunnable);
                } else {
                    handler.postDelayed(hideRunnable, 10000);
                }
            }
        });
    }

    /**
     * 列表项点击后触发的表情发送回调。
     *
     * @param itemsBean 被点击的表情数据
     */
    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean itemsBean) {
        // Falls back to an empty keyword when no data has arrived yet or the bean's keyword is
        // null, so the sent text becomes "[]".
        String keyword = this.gifBean != null ? StringUtil2.nullToEmpty(gifBean.getKeyword()) : "";
        sendGif(keyword, itemsBean);
    }

    /**
     * 更新表情列表数据，并刷新 UI。
     *
     * @param gifBean 表情数据
     */
    public void updateGifs(ChatGifBean gifBean) {
        // A null or empty data list leaves both the shown items and the cached bean unchanged, so
        // an empty response neither clears the strip nor changes the keyword used by OnItemClick.
        if (gifBean.getData() != null && gifBean.getData().size() > 0) {
            items.clear();
            items.addAll(gifBean.getData());
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            // Cached only after a non-empty update, so the keyword sent with a tap belongs to the
            // list currently shown.
            this.gifBean = gifBean;
        }
    }

    /**
     * 关键词变化时触发请求并控制面板显隐。
     *
     * @param gifKeyword 关键词
     */
    public void onKeywordChanged(String gifKeyword) {
        boolean show = false;
        
        // Feature switch: any value other than the string "1", including a missing config bean,
        // hides the strip, shows the overlay and returns before any request is made or the timer
        // is touched.
        String smRoomEnable = ApplicationBase.getAfterBean() != null ? ApplicationBase.getAfterBean().getSm_room_enable() : null;

        if (!"1".equals(smRoomEnable)) {
            recyclerView.setVisibility(View.GONE);
            setGifPanelVisible(true);
            return;
        }

        // Both the keyword and the room id must be non-empty before the configured keyword list is
        // consulted.
        if (!TextUtils.isEmpty(gifKeyword) && !TextUtils.isEmpty(activity.roomId)) {
             if (ApplicationBase.getAfterBean() != null && 
                 ApplicationBase.getAfterBean().getGif_keyword() != null && 
                 ApplicationBase.getAfterBean().getGif_keyword().size() > 0) {
                 
                 // List.contains compares with equals, so the match is exact: with a configured
                 // list of ["hi"], "hi" matches but "hi " or "Hi" does not and leads to the hidden
                 // branch.
                 if (ApplicationBase.getAfterBean().getGif_keyword().contains(gifKeyword)) {
                     // 关键词匹配，显示面板
                     show = true;
                     // 只有匹配时才发请求获取具体的表情内容
                     new ChatGifTask(activity, gifKeyword, "", activity.roomId).execute();
                 }
             }
        }

        // 关键词变化时，强制重置隐藏逻辑
        handler.removeCallbacks(hideRunnable);

        // On a match the strip is shown before the new request returns, so it keeps the previous
        // items until updateGifs replaces them.
        if (show) {
             // 保持显示，并开启新的 10 秒计时
             recyclerView.setVisibility(View.VISIBLE);
             setGifPanelVisible(false);
             // Starts a fresh 10 second countdown; if the user scrolls, the scroll listener
             // cancels and re-arms it.
             handler.postDelayed(hideRunnable, 10000);
        } else {
             recyclerView.setVisibility(View.GONE);
             setGifPanelVisible(true);
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel the pending hide by identity;
     * running it hides the strip and shows the overlay again.
     */
    private class HideGifRunnable implements Runnable {
        @Override
        public void run() {
            recyclerView.setVisibility(View.GONE);
            setGifPanelVisible(true);
        }
    }

    /**
     * 发送表情消息。
     *
     * @param keyword      当前关键词
     * @param itemsBean    选中的表情数据
     */
    public void sendGif(String keyword, ChatGifBean.ChatGifDataBean itemsBean) {
        if (activity == null) {
            return;
        }
        // Taps on an item without an origin URL send nothing and leave the strip and the timer as
        // they are.
        if (itemsBean.getOrigin() == null || TextUtils.isEmpty(itemsBean.getOrigin().getUrl())) {
            return;
        }
        // The message text is the keyword wrapped in brackets, for example "hi" becomes "[hi]",
        // sent together with the origin URL.
        activity.sendWebpEmoji("[" + StringUtil2.nullToEmpty(keyword) + "]", itemsBean.getOrigin().getUrl());

        // 发送后停止计时并隐藏
        handler.removeCallbacks(hideRunnable);
        recyclerView.setVisibility(View.GONE);
        activity.inputEditText.setText("");
        setGifPanelVisible(true);
    }

    /**
     * 隐藏表情列表
     */
    public void hideGifPanel() {
        // Does not cancel a pending hide; if that hide runs later it repeats the same two
        // visibility changes.
        recyclerView.setVisibility(View.GONE);
        setGifPanelVisible(true);
    }
}
