/*
 * Holds the views of a meeting card: title, subtitle, time, a bottom line, an icon, and an action
 * area with its button text and arrow. All lookups run after the base constructor has inflated
 * contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：约见卡片
 ********************************************
 */
public class MarryMessageViewHolder extends MessageViewHolder {
    public TextView      bodyText;
    public TextView      subtitleText;
    public TextView      marryTimeText;
    public View          marryBottomLine;
    public ImageView     picView;
    public ViewGroup     actionLayout;
    // The card's root, and the button's text and arrow inside actionLayout.
    public View          guestView;
    public TextView      buttonText;
    public ImageView     buttonArrow;

    public MarryMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.bodyText = itemView.findViewById(R.id.text_title);
        this.subtitleText = itemView.findViewById(R.id.text_hunlian_yuyue_subtitle);
        this.marryTimeText = itemView.findViewById(R.id.text_time);
        // marryBottomLine's id comes from the com.luck.picture.lib R class; the rest come from
        // this app's R class.
        this.marryBottomLine = itemView.findViewById(com.luck.picture.lib.R.id.bottom_line);
        this.picView = itemView.findViewById(R.id.img_marry_icon);
        // actionLayout is a ViewGroup, so ll_cancel_btn may be any layout class here. Other
        // holders read the same id as a LinearLayout or a RelativeLayout, so each layout must
        // match the type of the holder that reads it.
        this.actionLayout = itemView.findViewById(R.id.ll_cancel_btn);
        this.guestView = itemView.findViewById(R.id.ll_marry_card);
        this.buttonText = itemView.findViewById(R.id.tv_marry_button);
        this.buttonArrow = itemView.findViewById(R.id.iv_marry_button_arrow);
    }
}
