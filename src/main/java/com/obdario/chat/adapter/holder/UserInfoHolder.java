/*
 * Caches the views of a user info message item: avatar and flag icons, name, time, level, score
 * and count texts, and two view groups. The superclass constructor runs first, then each child is
 * found once by id, and the side flag is stored last. A missing id leaves its field null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import com.obdario.R;

public class UserInfoHolder extends MessageViewHolder {

    public TextView scoreText;
    public ImageView avatarIcon;
    public TextView timeText;
    public boolean isSelf;
    public ViewGroup leftContainer;
    public ImageView flagIcon;
    public TextView nameText;
    public ViewGroup rightContainer;
    public TextView countText;
    public TextView levelText;

    public UserInfoHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        avatarIcon = itemView.findViewById(R.id.avatar_icon);
        nameText = itemView.findViewById(R.id.name_text);
        leftContainer = itemView.findViewById(R.id.bt_layout);
        // timeText is bound to the gold_text view, so what a binder writes as time appears there.
        timeText = itemView.findViewById(R.id.gold_text);
        rightContainer = itemView.findViewById(2131296441);
        levelText = itemView.findViewById(R.id.level_text);
        scoreText = itemView.findViewById(2131301935);
        flagIcon = itemView.findViewById(R.id.iv_gold);
        countText = itemView.findViewById(2131301937);

        // Kept so binding code can branch on the side this holder was built for.
        this.isSelf = isSelf;
    }
}
