package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

/********************************************
 * 功能说明：闪照
 ********************************************
 */
public class FlashMessageViewHolder extends MessageViewHolder {
    /**
     * flashLayout and flashContentLayout are separate containers with separate ids, so each can be
     * shown or hidden on its own.
     */
    public LinearLayout flashLayout;
    public LinearLayout flashContentLayout;


    public View flashDivider;
    public TextView flashTitleText;
    public RensaVioEmojiTextView flashContentText;
    public FrameLayout flashMediaFrame;
    public ImageView flashMediaImage;
    public ImageView flashMediaIcon;
    public LinearLayout flashBottomLayout;
    public TextView flashTimeText;
    public RensaVioEmojiTextView flashMsgText;
    public TextView flashStatusText;
    public ImageView flashLeftIcon;
    public ImageView flashRightIcon;
    public View flashActionView;

    /**
     * All fields are looked up after super() inflates contentResId into contentFrame. An id
     * missing from both layouts leaves its field null.
     */
    public FlashMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.flashLayout = itemView.findViewById(R.id.ll_flash_layout);
        this.flashContentLayout = itemView.findViewById(R.id.ll_flash_content_layout);
        // The generic ids here also appear elsewhere. The match depends only on which views this
        // holder's layouts contain.
        this.flashDivider = itemView.findViewById(R.id.v_divider);
        this.flashTitleText = itemView.findViewById(R.id.tv_title);
        this.flashContentText = itemView.findViewById(R.id.tv_content);
        this.flashMediaFrame = itemView.findViewById(R.id.frame_media);
        this.flashMediaImage = itemView.findViewById(R.id.iv_media);
        this.flashMediaIcon = itemView.findViewById(R.id.iv_media_icon);
        this.flashBottomLayout = itemView.findViewById(R.id.ll_flash_bottom_layout);
        this.flashTimeText = itemView.findViewById(R.id.tv_flash_time);
        // This id comes from com.luck.picture.lib.R, not the app's R, so the layout must use that
        // library id.
        this.flashMsgText = itemView.findViewById(com.luck.picture.lib.R.id.tv_msg);
        this.flashStatusText = itemView.findViewById(R.id.tv_status);
        this.flashLeftIcon = itemView.findViewById(R.id.iv_icon_left);
        this.flashRightIcon = itemView.findViewById(R.id.iv_icon_right);
        this.flashActionView = itemView.findViewById(R.id.v_action);
    }
}
