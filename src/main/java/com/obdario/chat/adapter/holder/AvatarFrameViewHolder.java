/*
 * Holds the views of a chat row with avatar frames: an icon and a badge for each side, a centre
 * container with a name line, and an avatar frame view for each side. All lookups run after the
 * base constructor has inflated contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;

/********************************************
 * 功能说明：聊天装扮
 ********************************************
 */
public class AvatarFrameViewHolder extends MessageViewHolder {
    /**
     * leftIcon hides the base class field of the same name. The base one is looked up by another
     * id, and only when isSelf is false, so code that reads this holder as a MessageViewHolder
     * gets that other view.
     */
    public ImageView leftIcon;
    public ImageView leftBadge;
    public ImageView rightIcon;
    public ImageView rightBadge;
    public LinearLayout frameContainer;
    public TextView frameNameText;
    public AvatarCommonFrameView leftAvatarFrame;
    public AvatarCommonFrameView rightAvatarFrame;
    public AvatarFrameViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.leftIcon = itemView.findViewById(R.id.head_icon_image_view_left);
        this.leftBadge = itemView.findViewById(R.id.badge_image_view_left);
        this.rightIcon = itemView.findViewById(R.id.head_icon_image_view_right);
        this.rightBadge = itemView.findViewById(R.id.badge_image_view_right);
        this.frameContainer = itemView.findViewById(R.id.center_content);
        this.frameNameText = itemView.findViewById(R.id.hint_text_view);
        this.leftAvatarFrame = itemView.findViewById(R.id.acfv_left);
        this.rightAvatarFrame = itemView.findViewById(R.id.acfv_right);
    }
}
