/*
 * Base for the chat row holders: each holder in this package except PatMessageHolder extends it.
 * It looks up the views shared by all rows in itemView, inflates the type's own content layout
 * into contentFrame, then looks up one side's views by isSelf. Subclasses call this constructor
 * first and look up their own ids afterwards, which is why they can find ids inside the content
 * layout. Several fields are aliases that point at the same view under a second name.
 */
package com.obdario.chat.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;

/********************************************
 * 功能说明：公共ViewHolder
 ********************************************
 */
public class MessageViewHolder {
    public View itemView;
    public TextView headerText;
    public LinearLayout headerLayout;
    public TextView timeText;

    public LinearLayout tagLayout;

    public ImageView avatarView;
    public FrameLayout contentFrame;
    // 头像框
    public AvatarCommonFrameView avatarFrameView;
    // The same view as avatarFrameView, under the name the chat adapter reads.
    public AvatarCommonFrameView avatarFrame;
    public ViewGroup rootLayout;
    public ViewGroup rowLayout;
    public ViewGroup contentLayout;
    public ViewGroup bubbleLayout;
    public TextView dateText;
    public TextView revokeText;
    public ImageView sendStatusIcon;
    public TextView ackText;
    public LinearLayout cardLayout;
    public ImageView cardIcon;
    public TextView cardText;
    // headLayout is headerLayout and retractText is revokeText, under the names other callers use.
    public LinearLayout headLayout;
    public TextView retractText;
    public LinearLayout jifenTipLayout;
    public TextView jifenTipText;
    public ImageView jifenTipIcon;

    //填入已有的布局
    public MessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        this.itemView = itemView;
        // These shared lookups run before the content layout is inflated, so they only find views
        // that already exist in itemView; any absent id leaves its field null. headerText's id
        // comes from the com.kwad.sdk R class.
        this.headerText = itemView.findViewById(com.kwad.sdk.R.id.text);
        this.headerLayout = itemView.findViewById(R.id.ll_header);
        this.timeText = itemView.findViewById(R.id.tv_time);
        this.tagLayout = itemView.findViewById(R.id.ll_tag_layout);

        this.avatarView = itemView.findViewById(R.id.imgV_avatar);
        this.contentFrame = itemView.findViewById(R.id.frameL_content);
        this.avatarFrameView = itemView.findViewById(R.id.avatar_frame);
        this.avatarFrame = this.avatarFrameView;
        this.rootLayout = itemView.findViewById(R.id.layout_root);
        this.rowLayout = itemView.findViewById(R.id.layout_row);
        this.contentLayout = itemView.findViewById(R.id.layout_content);
        this.bubbleLayout = itemView.findViewById(R.id.layout_bubble);
        this.dateText = itemView.findViewById(R.id.tv_date);
        this.revokeText = itemView.findViewById(R.id.tv_revoke);
        this.sendStatusIcon = itemView.findViewById(R.id.iv_send_status);
        this.ackText = itemView.findViewById(R.id.tv_ack);
        this.headLayout = this.headerLayout;
        this.retractText = this.revokeText;
        this.jifenTipLayout = itemView.findViewById(R.id.ll_jifen_tip);
        this.jifenTipText = itemView.findViewById(R.id.tv_jifen_tip);
        this.jifenTipIcon = itemView.findViewById(R.id.iv_jifen_tip);
        this.cardLayout = itemView.findViewById(R.id.ll_chat_card);
        this.cardIcon = itemView.findViewById(R.id.iv_chat_card);
        this.cardText = itemView.findViewById(R.id.tv_chat_card_count);

        //应用布局
        if (contentResId != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(contentResId, contentFrame, true);
        }
        // Only one side's group is looked up. When isSelf is true, leftLayout, leftIcon and
        // leftText stay null; when it is false, nameText, levelIcon, badgeLayout, flagIcon and
        // statusText stay null. These lookups run after inflation, so they can find ids in the
        // content layout.
        if (isSelf) {
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.levelIcon = itemView.findViewById(R.id.iv_level);
            this.badgeLayout = itemView.findViewById(R.id.badge_layout);
            this.flagIcon = itemView.findViewById(R.id.img_flag_icon);
            this.statusText = itemView.findViewById(R.id.tv_msg_status);
        } else {
            this.leftLayout = itemView.findViewById(R.id.ll_left_layout);
            this.leftIcon = itemView.findViewById(R.id.iv_left_icon);
            this.leftText = itemView.findViewById(R.id.tv_left_text);
        }
    }

    // isSelf 为 true 时使用
    public TextView nameText;
    public ImageView levelIcon;
    public LinearLayout badgeLayout;
    public ImageView flagIcon;
    public TextView statusText;

    // isSelf 为 false 时使用
    public LinearLayout leftLayout;
    public ImageView leftIcon;
    public TextView leftText;
}
