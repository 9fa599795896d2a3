/*
 * Binds emoji entries into item_emoji cells. The list passed to the package-private constructor is
 * the one CommonCommentLayout keeps as emojiData and refills in place before notifying this
 * adapter, so the adapter's positions match that list.
 */
package com.rensavio.obdario.commonlibrary.view.comment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid adapter for comment emojis; each cell passes the item's name to setRensaVioText on tv_emoji.
 */
public class CommentEmojiAdapter extends BaseQuickAdapter<RensaVioEmojiData, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package can build the adapter; a null list is
     * passed straight to BaseQuickAdapter.
     */
    CommentEmojiAdapter(@Nullable List<RensaVioEmojiData> data) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RensaVioEmojiData item) {
        RensaVioEmojiTextView textView = helper.getView(R.id.tv_emoji);
        textView.setRensaVioText(item.getName());
    }
}
