/*
 * Binds each quick message to a row in the chat bottom bar. The content goes into an emoji-capable
 * text view, the row background is chosen from the message's is_top value, and the finished item
 * view is passed to ViewHelper's processView.
 */
package com.obdario.chat.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.QuickMessage;

import java.util.List;

/**
 * 聊天底部快捷消息adapter
 */
public class BottomQuickMessageAdapter extends BaseQuickAdapter<QuickMessage, BaseViewHolder> {

    /**
     * 构造方法
     *
     * @param layoutId 布局文件
     * @param data     数据
     */
    public BottomQuickMessageAdapter(int layoutId, @Nullable List<QuickMessage> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, QuickMessage quickMessage) {
        ((RensaVioEmojiTextView) baseViewHolder.getView(R.id.tv_message_name)).setRensaVioText(quickMessage.getContent());
        // Only the exact string "1" picks the yellow background. Null, "0" or any other value gets
        // grey. Both branches set a background because a recycled holder still carries the one
        // from its previous item.
        if ("1".equals(quickMessage.getIs_top())) {
            baseViewHolder.setBackgroundRes(R.id.ll_root, R.drawable.bg_yellow_r16);
        } else {
            baseViewHolder.setBackgroundRes(R.id.ll_root, R.drawable.bg_grey_c3_r16);
        }

        ViewHelper.getInstance().processView(baseViewHolder.itemView);
    }
}
