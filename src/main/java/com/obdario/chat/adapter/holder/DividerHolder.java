/*
 * Caches a container, a divider and two text views of a message item, looked up once after the
 * superclass constructor has run, so a binder can fill them directly.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import com.obdario.R;

public class DividerHolder extends MessageViewHolder {

    public View divider;
    public TextView subtitleText;
    public View container;
    public TextView titleText;

    public DividerHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        // Uses the same four ids as EmojiTextHolder, so both holders fit layouts that share these
        // children.
        container = itemView.findViewById(R.id.item_rl);
        divider = itemView.findViewById(R.id.divider);
        titleText = itemView.findViewById(R.id.description_text);
        subtitleText = itemView.findViewById(R.id.button_tv);
    }
}
