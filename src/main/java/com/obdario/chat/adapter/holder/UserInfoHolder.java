package com.obdario.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

/**
 * Lookups only. Containers are typed as ViewGroup so binders can add children; missing ids give
 * null fields.
 */
public class UserInfoHolder extends MessageViewHolder {

    public TextView scoreText;
    public ImageView avatarIcon;
    public TextView timeText;
    /**
     * Copy of the side flag, set after the lookups, for binders to branch on.
     */
    public boolean isSelf;
    public ViewGroup leftContainer;
    public ImageView flagIcon;
    public TextView nameText;
    public ViewGroup rightContainer;
    public TextView countText;
    public TextView levelText;

    public UserInfoHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        avatarIcon = itemView.findViewById(2131297970);
        nameText = itemView.findViewById(2131296493);
        leftContainer = itemView.findViewById(2131296719);
        timeText = itemView.findViewById(2131298028);
        rightContainer = itemView.findViewById(2131296441);
        levelText = itemView.findViewById(2131303542);
        scoreText = itemView.findViewById(2131301935);
        flagIcon = itemView.findViewById(2131298023);
        countText = itemView.findViewById(2131301937);

        this.isSelf = isSelf;
    }
}
