package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.common.view.RoundImageView;
import com.obdario.R;
import com.obdario.chat.VideoRoundProgressBar;

/********************************************
 * 功能说明：视频消息ViewHolder
 ********************************************
 */
public class VideoViewHolder extends MessageViewHolder {
    /**
     * This field hides the base class avatarView. Code holding a MessageViewHolder reference still
     * gets the view with id imgV_avatar, not this one.
     */
    public RoundImageView avatarView;
    public ImageView coverImage;
    public ImageView playIcon;
    public TextView durationText;
    public ConstraintLayout bottomLayout;
    public TextView videoNameText;
    public VideoRoundProgressBar progressBar;
    /**
     * The base class uses isSelf only while constructing and does not keep it, so this subclass
     * stores its own copy.
     */
    public boolean isSelf;

    /**
     * The lookups run after super() has inflated contentResId into contentFrame, so views from
     * that content layout can be found.
     */
    public VideoViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.avatarView = itemView.findViewById(R.id.imgV_video_avatar);
        this.coverImage = itemView.findViewById(R.id.img_cover);
        this.playIcon = itemView.findViewById(R.id.img_play);
        this.durationText = itemView.findViewById(R.id.tv_duration);
        this.bottomLayout = itemView.findViewById(R.id.constraint_bottom_shade);
        this.videoNameText = itemView.findViewById(R.id.tv_video_name);
        this.progressBar = itemView.findViewById(R.id.pb_progress);
        this.isSelf = isSelf;
    }
}
