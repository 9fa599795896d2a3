/*
 * Caches the views of a question-style message item for KitsInfoAdapter. The superclass is set up
 * first, then each child is found once by id, and the side flag is stored last. A lookup that
 * finds nothing leaves its field null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import com.obdario.R;

public class KitsHolder extends MessageViewHolder {

    public TextView titleText;
    public ImageView badgeView;
    public boolean isSelf;
    public TextView nameText;
    public View bottomLine;
    public TextView hintText;
    public ImageView iconView;
    public TextView answerText;
    public ImageView flagView;

    public KitsHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        titleText = itemView.findViewById(2131302039);
        hintText = itemView.findViewById(R.id.hint_text);
        // answerText and hintText can be null for a layout that lacks them. KitsInfoAdapter writes
        // to them only when isSelf is true and both are non-null.
        answerText = itemView.findViewById(R.id.hint_tv);
        iconView = itemView.findViewById(2131303865);
        nameText = itemView.findViewById(2131303863);
        flagView = itemView.findViewById(2131302035);
        badgeView = itemView.findViewById(2131296469);
        bottomLine = itemView.findViewById(2131300863);
        // KitsInfoAdapter uses this flag to decide whether to bind the answer and hint.
        this.isSelf = isSelf;
    }
}
