/*
 * Holds the views of an engagement reservation card. These are a title, a description, a picture,
 * two buttons each with a container, icon and text, a divider between them, the womanAvatar,
 * manAvatar, avatarHeart and subtitleIcon images, and a button container. All lookups run after
 * the base constructor has inflated contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：订婚预约
 ********************************************
 */
public class MarryReserveViewHolder extends MessageViewHolder {
    public TextView      titleText;
    public TextView      descText;
    public View          guestView;
    public ImageView     picView;

    public LinearLayout  buttonLayout;
    public LinearLayout  firstButton;
    public LinearLayout  secondButton;
    public ImageView     firstIcon;
    public ImageView     secondIcon;
    public TextView      firstText;
    public TextView      secondText;
    public View          secondDivider;
    public ImageView     womanAvatar;
    public ImageView     subtitleIcon;
    public ImageView     manAvatar;
    public ImageView     avatarHeart;
    public LinearLayout  rootView;

    public MarryReserveViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.titleText = itemView.findViewById(R.id.text_title);
        this.descText = itemView.findViewById(R.id.text_hunlian_yuyue_subtitle);
        // guestView is read from com.luck.picture.lib's bottom_line id, the same view that
        // MarryMessageViewHolder keeps as marryBottomLine.
        this.guestView = itemView.findViewById(com.luck.picture.lib.R.id.bottom_line);
        this.picView = itemView.findViewById(R.id.img_middle);

        // The first* fields are read from my_info_* ids and the second* fields from pairing_info_*
        // ids; buttonLayout is read from ly_pair.
        this.buttonLayout = itemView.findViewById(R.id.ly_pair);
        this.firstButton = itemView.findViewById(R.id.my_info_out);
        this.secondButton = itemView.findViewById(R.id.pairing_info_out);
        this.firstIcon = itemView.findViewById(R.id.my_info_icon);
        this.secondIcon = itemView.findViewById(R.id.pairing_info_icon);
        this.firstText = itemView.findViewById(R.id.my_info_name);
        this.secondText = itemView.findViewById(R.id.pairing_info_name);
        this.secondDivider = itemView.findViewById(R.id.middle_line);
        this.womanAvatar = itemView.findViewById(R.id.img_iv_public);
        this.subtitleIcon = itemView.findViewById(R.id.img_tag);
        this.manAvatar = itemView.findViewById(R.id.img_flag);
        this.avatarHeart = itemView.findViewById(R.id.img_pair_action);
        // rootView is the ll_cancel_btn container as a LinearLayout, not the row's root; the row's
        // root is rootLayout in the base class.
        this.rootView = itemView.findViewById(R.id.ll_cancel_btn);
    }

}
