/*
 * Caches a container, a divider, an emoji-capable text view and a tag text view of a message item,
 * found once after the superclass has been set up.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import com.obdario.R;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;

public class EmojiTextHolder extends MessageViewHolder {

    public TextView tagText;
    public View divider;
    public View container;
    public RensaVioEmojiTextView contentText;

    public EmojiTextHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        container = itemView.findViewById(R.id.item_rl);
        divider = itemView.findViewById(R.id.divider);
        // findViewById is generic, so this assignment casts to RensaVioEmojiTextView. A layout
        // whose view with this id is some other kind of view throws ClassCastException here, while
        // a missing id gives null.
        contentText = itemView.findViewById(R.id.description_text);
        tagText = itemView.findViewById(R.id.button_tv);
    }
}
