/*
 * Holds the views of one emoji-image message row, looked up by id once in the constructor so
 * binding code reaches them through public fields.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class EmojiImageHolder extends BaseViewHolder2 {
    public ImageView emojiImage;
    public ImageView emojiImagePlaceholder;
    public TextView emojiLabel;
    public FrameLayout emojiContainer;
    public EmojiImageHolder(View itemView, boolean isFromSelf, int sentType) {
        super(itemView,isFromSelf,sentType);
        // The two image ids resolve through com.luck.picture.lib.R and the label and container ids
        // through the app's R; any id the row layout lacks leaves its field null.
        emojiImage = itemView.findViewById(com.luck.picture.lib.R.id.iv_emoji_image);
        emojiImagePlaceholder = itemView.findViewById(com.luck.picture.lib.R.id.iv_emoji_image_placeholder);
        emojiLabel = itemView.findViewById(R.id.tv_emoji_label);
        emojiContainer = itemView.findViewById(R.id.fl_emoji_container);
    }
}
