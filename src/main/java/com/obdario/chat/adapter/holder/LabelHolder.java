/*
 * Holds the single text view of a label message item, looked up once after the superclass
 * constructor has run.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;
import com.obdario.R;

public class LabelHolder extends MessageViewHolder {

    public TextView labelText;

    public LabelHolder(View itemView, boolean isSelf, int resId) {
        super(itemView,isSelf,resId);

        labelText = itemView.findViewById(R.id.hint_text);
    }
}
