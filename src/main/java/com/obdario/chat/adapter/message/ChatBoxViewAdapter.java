/*
 * Binds a chat-box activity card into a RecommendHolder: header text, an inner card list, and a
 * status button whose label depends on the box status string. Before the status is drawn,
 * expireIfOverdue may switch a pending box ("0") to expired ("2") and write the message back
 * through ChatMessageDao. It decides this from the local clock plus timeOffset. Events go out
 * through the inherited callback as maps holding the position: code 23 when a box has no cards,
 * code 22 when the status button is clicked.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.adapter.ChatBoxCardListAdapter;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.RecommendHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

public class ChatBoxViewAdapter extends BaseMessageAdapter<RecommendHolder> implements View.OnClickListener {
    // Seconds added to the local clock when checking whether a box has expired
    private long timeOffset;

    /**
     * timeOffset is fixed for the adapter's lifetime and applied to every expiry check.
     */
    public ChatBoxViewAdapter(MapCallback mapCallback, long timeOffset) {
        super(mapCallback);
        this.timeOffset = timeOffset;
    }

    @Override
    public void bindViewHolder(RecommendHolder holder, ChatMessage data, int position) {
        if (!ChatMessageUtils.isChatBoxMessage(data)) {
            return;
        }

        ChatBoxEntity chatBox = data.getUserExt().getChatBox();

        ViewGroup.LayoutParams layoutParams = holder.headerLayout.getLayoutParams();
        // The header width is the computed max content width with -8dp passed in, converted to
        // pixels for this device.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.headerLayout.getContext(), -8));
        holder.headerLayout.setLayoutParams(layoutParams);
        holder.titleText.setText(chatBox.getTitle());
        holder.tipsText.setText(chatBox.getDesc());

        if (ListUtils.isNotEmpty(chatBox.getCard_list())) {
            // A fresh card adapter and LinearLayoutManager are set on every bind. Nested scrolling
            // is turned off so the inner list does not scroll on its own inside the chat list.
            ChatBoxCardListAdapter adapter = new ChatBoxCardListAdapter(chatBox.getCard_list());

            holder.listView.setNestedScrollingEnabled(false);
            holder.listView.setLayoutManager(new LinearLayoutManager(holder.listView.getContext()));
            holder.listView.setAdapter(adapter);

            holder.listView.setVisibility(View.VISIBLE);
        } else {
            holder.listView.setVisibility(View.GONE);

            // With no cards, the position is reported under code 23 for received messages and for
            // sent messages that already have a server id. A sent message without a server id
            // reports nothing.
            if (!ChatMessageUtils.isSentMessage(data) || StringUtils2.isNotEmpty(data.getServerId())) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onMapResult(23, map);
            }
        }

        // Must run before bindStatus so that a box found overdue is drawn with the expired label
        // in this same pass.
        expireIfOverdue(data);

        bindStatus(holder.moreText, data);
        holder.moreText.setOnClickListener(this);
        holder.moreText.setTag(position);

        ViewHelper.getInstance().applyDefaultStyle(holder.headerLayout);
        ViewHelper.getInstance().applyTextStyle(holder.moreText);
    }

    /**
     * Status "0" shows the pending label, whose text and background differ for sent and received
     * messages. "1" and "2" show gray labels, and any other value, including null, hides the view.
     * Each branch calls getBox_info(), so box_info must be non-null.
     */
    private void bindStatus(TextView view, ChatMessage data) {
        ChatBoxEntity chatBox = data.getUserExt().getChatBox();
        if ("0".equals(chatBox.getBox_info().getStatus())) {
            view.setVisibility(View.VISIBLE);
            if (ChatMessageUtils.isSentMessage(data)) {
                view.setText("等待对方接受");
                view.setBackgroundResource(R.drawable.st_shape_left_tip_gray_bg);
            } else {
                view.setText("摇骰子");
                view.setBackgroundResource(R.drawable.st_shape_left_tip_theme_bg);
            }
        } else if ("1".equals(chatBox.getBox_info().getStatus())) {
            view.setVisibility(View.VISIBLE);
            view.setText("已完成");
            view.setBackgroundResource(R.drawable.st_shape_left_tip_gray_bg);
        } else if ("2".equals(chatBox.getBox_info().getStatus())) {
            view.setVisibility(View.VISIBLE);
            view.setText("已失效");
            view.setBackgroundResource(R.drawable.st_shape_left_tip_gray_bg);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // A pending box past its creation time plus expiry window is marked expired and saved
    private void expireIfOverdue(ChatMessage data) {
        // Times are compared in seconds. Example: created_at 1000 plus expire_time 600 gives 1600;
        // a local time of 1500 plus timeOffset 100 also gives 1600, and since 1600 >= 1600 the box
        // expires. The status is set on the bound entity before saving, so the saved and displayed
        // copies agree.
        ChatBoxEntity chatBox = data.getUserExt().getChatBox();
        if ("0".equals(chatBox.getBox_info().getStatus())) {
            long currentTimeMillis = System.currentTimeMillis();
            long currentTimeSeconds = currentTimeMillis / 1000;
            long expireTime = currentTimeSeconds + timeOffset;
            long expireInterval = StringUtil2.parseLongOrZero(chatBox.getBox_info().getCteated_at())
                    + StringUtil2.parseLongOrZero(chatBox.getBox_info().getExpire_time());
            if (expireTime >= expireInterval) {
                chatBox.getBox_info().setStatus("2");
                ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).addOrUpdate(data);
            }
        }
    }

    @Override
    public RecommendHolder createViewHolder(View view, boolean isSent) {
        // isSent selects the right-aligned layout, otherwise the left-aligned one.
        int layoutResId = isSent ? R.layout.st_layout_right_item_chat_activity_box : R.layout.st_layout_left_item_chat_activity_box;
        return new RecommendHolder(view, isSent, layoutResId);
    }

    @Override
    public void onClick(View view) {
        if (callback == null) {
            return;
        }

        // Only a view with id activity_more_text whose tag is an Integer produces code 22; that
        // position tag is set in bindViewHolder.
        switch (view.getId()) {
            case R.id.activity_more_text:
                Object activity_tag = view.getTag();
                if (activity_tag instanceof Integer) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("position", view.getTag());
                    callback.onMapResult(22, map);
                }
                break;
            default:
                break;
        }
    }
}
