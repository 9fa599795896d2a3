/*
 * Caches the views of a profile-style message item: name, time, age and distance texts, a gender
 * icon, a tag row, a title area, a content view and a bottom line. The superclass constructor runs
 * first, then the content frame is copied into guestView and the side flag is stored. After that
 * each child is found once by id, and a missing id leaves its field null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.luck.picture.lib.R;

public class ProfileHolder extends MessageViewHolder {

    public ImageView genderIcon;
    public View titleLayout;
    public TextView nameText;
    public LinearLayout tagLayout;
    public TextView distanceText;
    public TextView ageText;
    public boolean isSelf;
    public View bottomLine;
    public View contentView;
    public TextView timeText;
    // The content area, which takes the message's long press.
    public View guestView;


    public ProfileHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        // Copies the contentFrame reference set up by the super constructor, so both names point
        // at one view; reassigning contentFrame later would not follow.
        guestView = contentFrame;

        this.isSelf = isSelf;
        bottomLine = itemView.findViewById(R.id.bottom_line);
        nameText = itemView.findViewById(2131298020);
        // timeText is bound to the nickname_text view, so whatever a binder writes here lands in
        // that view.
        timeText = itemView.findViewById(R.id.nickname_text);
        titleLayout = itemView.findViewById(R.id.title_layout);
        contentView = itemView.findViewById(2131303657);
        tagLayout = itemView.findViewById(2131296441);
        ageText = itemView.findViewById(R.id.age_text);
        distanceText = itemView.findViewById(2131305464);
        // genderIcon is bound to the car_iv view, so a binder that sets this icon changes that
        // view.
        genderIcon = itemView.findViewById(R.id.car_iv);
    }
}
