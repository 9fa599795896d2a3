package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

/**
 * Only the label is looked up. resId is handed to the base class unchecked.
 */
public class LabelHolder extends MessageViewHolder {

    public TextView labelText;

    public LabelHolder(View itemView, boolean isSelf, int resId) {
        super(itemView,isSelf,resId);

        labelText = itemView.findViewById(2131296472);
    }
}
