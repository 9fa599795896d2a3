/*
 * Holds the views of an emoji message: the image, its placeholder and the frame around them.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.R;

/********************************************
 * 功能说明：表情包消息
 ********************************************
 */
public class EmojiMessageViewHolder extends MessageViewHolder {
    public ImageView emojiImage;
    public ImageView emojiPlaceholder;
    public FrameLayout emojiFrame;

    public EmojiMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        // Both image ids come from the com.luck.picture.lib R class, while the frame's id comes
        // from this app's R class.
        this.emojiImage = itemView.findViewById(com.luck.picture.lib.R.id.iv_emoji_image);
        this.emojiPlaceholder = itemView.findViewById(com.luck.picture.lib.R.id.iv_emoji_image_placeholder);
        this.emojiFrame = itemView.findViewById(R.id.i_emoji);
    }
}
