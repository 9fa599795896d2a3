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
    public TextView      reserveTitleText;
    public TextView      reserveSubtitleText;
    public View          reserveBottomLine;
    public ImageView     reserveIcon;

    public LinearLayout  reserveLayout;
    public LinearLayout  reserveLeftLayout;
    public LinearLayout  reserveRightLayout;
    public ImageView     reserveLeftIcon;
    public ImageView     reserveRightIcon;
    public TextView      reserveLeftText;
    public TextView      reserveRightText;
    public View          reserveDivider;
    public ImageView     reserveAvatarIcon;
    public ImageView     reserveBadgeIcon;
    public ImageView     reserveFlagIcon;
    public ImageView     reserveExtraIcon;
    public LinearLayout  reserveContentLayout;

    /**
     * Lookups run after content inflation. Views left out of a given layout stay null.
     */
    public MarryReserveViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        // text_title, text_hunlian_yuyue_subtitle and bottom_line are the same ids
        // MarryMessageViewHolder reads, so both holders can share those parts of a layout.
        this.reserveTitleText = itemView.findViewById(R.id.text_title);
        this.reserveSubtitleText = itemView.findViewById(R.id.text_hunlian_yuyue_subtitle);
        // This id comes from com.luck.picture.lib.R rather than the app's R.
        this.reserveBottomLine = itemView.findViewById(com.luck.picture.lib.R.id.bottom_line);
        this.reserveIcon = itemView.findViewById(R.id.img_middle);

        this.reserveLayout = itemView.findViewById(R.id.ly_pair);
        // my_info_* ids fill the left-hand fields and pairing_info_* ids fill the right-hand
        // fields.
        this.reserveLeftLayout = itemView.findViewById(R.id.my_info_out);
        this.reserveRightLayout = itemView.findViewById(R.id.pairing_info_out);
        this.reserveLeftIcon = itemView.findViewById(R.id.my_info_icon);
        this.reserveRightIcon = itemView.findViewById(R.id.pairing_info_icon);
        this.reserveLeftText = itemView.findViewById(R.id.my_info_name);
        this.reserveRightText = itemView.findViewById(R.id.pairing_info_name);
        this.reserveDivider = itemView.findViewById(R.id.middle_line);
        this.reserveAvatarIcon = itemView.findViewById(R.id.img_iv_public);
        this.reserveBadgeIcon = itemView.findViewById(R.id.img_tag);
        this.reserveFlagIcon = itemView.findViewById(R.id.img_flag);
        this.reserveExtraIcon = itemView.findViewById(R.id.img_pair_action);
        // The view with id ll_cancel_btn must be a LinearLayout here, or the implicit cast throws.
        this.reserveContentLayout = itemView.findViewById(R.id.ll_cancel_btn);
    }

}
