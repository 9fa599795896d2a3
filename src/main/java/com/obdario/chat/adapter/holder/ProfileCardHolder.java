/*
 * Caches an icon, a name text, a count text and three view groups of a message item. The
 * superclass constructor runs first, then each child is looked up once by id. The side flag is
 * stored last, and a missing id leaves its field null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import com.obdario.R;

public class ProfileCardHolder extends MessageViewHolder {

    public ImageView iconView;
    public ViewGroup leftContainer;
    public boolean isSelf;
    public ViewGroup rightContainer;
    public TextView nameText;
    public ViewGroup footerContainer;
    public TextView countText;

    public ProfileCardHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);

        iconView = itemView.findViewById(2131301477);
        nameText = itemView.findViewById(2131296494);
        leftContainer = itemView.findViewById(R.id.bt_layout);
        rightContainer = itemView.findViewById(2131296441);
        countText = itemView.findViewById(R.id.level_text);
        footerContainer = itemView.findViewById(2131301478);

        // Kept so binding code can branch on the side this holder was built for.
        this.isSelf = isSelf;
    }
}
