/*
 * Caches the views of a titled message item that carries two avatar views, a plain frame and a
 * paired frame, along with name, time, age and distance texts, a tag row and layout parts. The
 * superclass constructor runs first and the side flag is stored before the lookups. Each child is
 * then found once by id, and a missing id leaves its field null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.luck.picture.lib.R;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;

public class TitleAvatarHolder extends MessageViewHolder {

    public boolean isSelf;

    public View bottomLine;
    public CpAvatarFrameView cpAvatarView;
    public LinearLayout tagLayout;
    public AvatarFrameView avatarView;
    public TextView nameText;
    public View contentLayout;
    public TextView distanceText;
    public View titleLayout;
    public TextView ageText;
    public TextView timeText;

    public TitleAvatarHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        // Stored before the lookups, so it is set even if a later lookup throws
        // ClassCastException.
        this.isSelf = isSelf;

        bottomLine = itemView.findViewById(R.id.bottom_line);
        nameText = itemView.findViewById(2131298020);
        timeText = itemView.findViewById(2131296547);
        // avatarView and cpAvatarView are both looked up, so a layout may hold either frame or
        // both. Whichever id the layout lacks leaves that field null.
        avatarView = itemView.findViewById(2131303608);
        cpAvatarView = itemView.findViewById(2131297298);
        titleLayout = itemView.findViewById(R.id.title_layout);
        contentLayout = itemView.findViewById(2131303657);
        tagLayout = itemView.findViewById(R.id.tag_layout);
        ageText = itemView.findViewById(R.id.age_text);
        distanceText = itemView.findViewById(2131305464);
    }
}
