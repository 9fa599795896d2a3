/*
 * Holds a friend-profile card's views and, in the same holder, the marriage card's views under
 * second names. Lookups run after the base constructor inflates layoutId, and ids absent from that
 * layout leave their fields null.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class ProfileViewHolder extends BaseViewHolder2 {
    public ImageView avatarView;
    public TextView nameText;
    public TextView ageText;
    public ImageView genderIcon;
    public TextView locationText;
    public TextView signText;
    public ViewGroup infoGroup;
    // The marriage card (MarryAdapter) under the names its binder reads.
    public TextView addPriceIcon, addPriceCorner, micListReceived, addPriceDesc;
    /**
     * Here countdownText and pendingGifts are ImageViews and addPriceIcon and its line are
     * TextViews, unlike the same names in GiftViewHolder, so code using these names must use this
     * holder's types.
     */
    public ImageView countdownText, pendingGifts;
    public View countdownGroup;

    public ProfileViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        avatarView = itemView.findViewById(R.id.avatar_iv);
        nameText = itemView.findViewById(R.id.name_text);
        ageText = itemView.findViewById(R.id.age_text);
        genderIcon = itemView.findViewById(R.id.gender_iv);
        locationText = itemView.findViewById(R.id.location_text);
        signText = itemView.findViewById(R.id.friend_info_sign_text);
        infoGroup = itemView.findViewById(R.id.friend_info_group);
        // pendingGifts is the avatarView object itself, not a separate lookup.
        pendingGifts = avatarView;
        addPriceIcon = itemView.findViewById(R.id.marry_title_text);
        addPriceCorner = itemView.findViewById(R.id.marry_content_text);
        micListReceived = itemView.findViewById(R.id.marry_subtitle_text);
        countdownText = itemView.findViewById(R.id.marry_pic_iv);
        addPriceDesc = itemView.findViewById(R.id.marry_button_text);
        countdownGroup = itemView.findViewById(R.id.marry_group);
    }
}
