/*
 * Shows a horizontal strip of suggested GIFs above the chat input when the typed keyword is in the
 * configured keyword list, and sends the GIF the user taps as a message. onKeywordChanged decides
 * visibility and starts a ChatGifTask for the keyword, and setGifData fills the list with whatever
 * data it is given. A single hideRunnable hides the panel 10 seconds after it is shown or after
 * scrolling stops. It is cancelled while scrolling, on send and by cancelHide. Each visibility
 * change goes through setPanelVisibility, which also informs the activity and the optional
 * listener.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.ChatGifTask;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 表情展示及处理
 */
public class ChatGifPanel implements ChatGifBinder.ItemClickListener {

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private NewChatActivity activity;
    private RecyclerView recyclerView;
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private VisibilityListener visibilityListener;

    /**
     * Bound to the looper of the thread that creates the panel. hideRunnable is the only callback
     * posted to it, so removeCallbacks cancels every pending hide.
     */
    private Handler handler = new Handler();
    private HideRunnable hideRunnable = new HideRunnable();

    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            setPanelVisibility(View.GONE);
        }
    }

    public ChatGifPanel(NewChatActivity activity) {
        this.activity = activity;
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = activity.findViewById(R.id.chat_gif_list);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        adapter = new MultiTypeAdapter(items);
        ChatGifBinder chatGifBinder = new ChatGifBinder();
        chatGifBinder.setOnItemClickListener(this);
        adapter.register(ChatGifBean.ChatGifDataBean.class, chatGifBinder);

        recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 4f)));

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging or settling cancels the auto-hide, and becoming idle starts a fresh
                // 10000 ms countdown.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    handler.removeCallbacks(hideRunnable);
                } else {
                    // 滚动完成时重新设置延迟
                    handler.postDelayed(hideRunnable, 10000);
                }
            }
        });
    }

    /**
     * 统一处理显示/隐藏逻辑
     */
    private void setPanelVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
        if (activity != null) {
            // Showing asks the activity to refresh the chat list; any other value, INVISIBLE
            // included, updates the quick-accost view instead.
            if (visibility == View.VISIBLE) {
                activity.refreshChatListVisibility(true);
            } else {
                activity.updateQuickAccostView();
            }
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }


    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean item) {
        // The keyword comes from the last accepted GIF data, or is empty if none has arrived yet.
        sendGif(gifBean != null ? StringUtil2.nullToEmpty(gifBean.getKeyword()) : "", item);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private ChatGifBean gifBean;

    public void setGifData(ChatGifBean gifBean) {
        // Empty data is ignored, so the previous items and keyword stay in place.
        if (gifBean.getData() == null || gifBean.getData().size() <= 0) {
            return;
        }
        items.clear();
        items.addAll(gifBean.getData());
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        // Stored after the list update, so the keyword sent with a GIF belongs to the items on
        // screen.
        this.gifBean = gifBean;
    }

    /**
     * 根据关键词决定是否显示表情推荐面板
     */
    public void onKeywordChanged(String keyword) {
        // With the feature switch off, the panel is always hidden and no request is made.
        if (ApplicationBase.getConfig() == null || !"1".equals(ApplicationBase.getConfig().getSm_chat_enable())) {
            setPanelVisibility(View.GONE);
            return;
        }
        boolean shouldShow = false;

        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(NewChatActivity.chatUserId)
                && ApplicationBase.getConfig() != null
                && ApplicationBase.getConfig().getGif_keyword() != null
                && ApplicationBase.getConfig().getGif_keyword().size() > 0) {
            // Only an exact member of the keyword list triggers a request, and a chat user id is
            // also required.
            if (ApplicationBase.getConfig().getGif_keyword().contains(keyword)) {
                shouldShow = true;
                // 发起请求获取动画列表
                new ChatGifTask(activity, keyword, NewChatActivity.chatUserId, "").executeTask(new String[0]);
            }
        }

        // 先移除旧的定时器
        handler.removeCallbacks(hideRunnable);

        // Because the old timer was removed first, each matching keyword restarts the 10-second
        // window instead of leaving an earlier hide pending.
        if (shouldShow) {
            setPanelVisibility(View.VISIBLE);
            // 设置10秒后自动隐藏
            handler.postDelayed(hideRunnable, 10000);
        } else {
            setPanelVisibility(View.GONE);
        }
    }

    public void sendGif(String keyword, ChatGifBean.ChatGifDataBean dataBean) {
        // A GIF without an origin URL is ignored and the panel is left as it is.
        if (activity == null || dataBean.getOrigin() == null || TextUtils.isEmpty(dataBean.getOrigin().getUrl())) {
            return;
        }
        MessageExt message = new MessageExt();
        message.setWebp(dataBean.getOrigin().getUrl());
        message.setImage_type(1);
        message.setWebp_name(StringUtil2.nullToEmpty(keyword));

        if (dataBean.getStill() != null && !TextUtils.isEmpty(dataBean.getStill().getUrl())) {
            // With a still image, sending waits for its download to a timestamped file under the
            // images path. The returned string and its length go to sendMessage, and nothing is
            // sent if the data comes back empty.
            FileDownloader fileDownloader = new FileDownloader(dataBean.getStill().getUrl(), new QrCallback() {
                @Override
                public void onStatus(int status) {
                }

                @Override
                public void onData(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        activity.sendMessage("", 1, data, data.length(), null, message);
                    }
                }

                @Override
                public void onCount(int total) {
                }
            }, true);
            fileDownloader.setLocalPath(AppStorage.imagesPath + System.currentTimeMillis());
            fileDownloader.startDownload();
        } else {
            // Without a still image, the message is sent at once with an empty path and zero
            // length.
            activity.sendMessage("", 1, "", 0L, null, message);
        }

        // 发送后隐藏表情列表
        handler.removeCallbacks(hideRunnable);
        // Hiding the panel and clearing the input happen at once, before any still-image download
        // completes.
        setPanelVisibility(View.GONE);

        activity.getInputEditText().setText("");
    }

    public void hidePanel() {
        setPanelVisibility(View.GONE);
    }


    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }
}
