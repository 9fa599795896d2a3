/*
 * Holds the views of a flash-photo message. These are a bubble, a quoted-reply block with its
 * divider, name, text, media frame, image, video icon and audio row, the message text, a status
 * label with left and right icons, and an action view. All lookups run after the base constructor
 * has inflated contentResId, so they find ids inside that content.
 */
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
     * bubbleView and replyContainer are separate containers with separate ids, so each can be
     * shown or hidden on its own.
     */
    public LinearLayout bubbleView;
    public LinearLayout replyContainer;


    public View replyDivider;
    public TextView replyNameView;
    public RensaVioEmojiTextView replyTextView;
    public FrameLayout replyMediaFrame;
    public ImageView replyImageView;
    public ImageView replyVideoIcon;
    public LinearLayout replyAudioView;
    public TextView replyAudioDuration;
    public RensaVioEmojiTextView contentView;
    public TextView flashLabel;
    public ImageView flashIcon;
    public ImageView tipsView;
    public View tipsLayout;
    // The row's root, which takes the message's click and long press.
    public View rootView;

    public FlashMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        // rootView takes the base class's rootLayout. The base constructor looked that up before
        // the content was inflated, so it is null when the row layout itself has no layout_root.
        this.rootView = rootLayout;
        this.bubbleView = itemView.findViewById(R.id.ll_flash_layout);
        this.replyContainer = itemView.findViewById(R.id.ll_flash_content_layout);
        this.replyDivider = itemView.findViewById(R.id.v_divider);
        this.replyNameView = itemView.findViewById(R.id.tv_title);
        this.replyTextView = itemView.findViewById(R.id.tv_content);
        this.replyMediaFrame = itemView.findViewById(R.id.frame_media);
        this.replyImageView = itemView.findViewById(R.id.iv_media);
        this.replyVideoIcon = itemView.findViewById(R.id.iv_media_icon);
        this.replyAudioView = itemView.findViewById(R.id.ll_flash_bottom_layout);
        this.replyAudioDuration = itemView.findViewById(R.id.tv_flash_time);
        // contentView's id comes from the com.luck.picture.lib R class, unlike the other lookups
        // here.
        this.contentView = itemView.findViewById(com.luck.picture.lib.R.id.tv_msg);
        this.flashLabel = itemView.findViewById(R.id.tv_status);
        this.flashIcon = itemView.findViewById(R.id.iv_icon_left);
        this.tipsView = itemView.findViewById(R.id.iv_icon_right);
        this.tipsLayout = itemView.findViewById(R.id.v_action);
    }
}
