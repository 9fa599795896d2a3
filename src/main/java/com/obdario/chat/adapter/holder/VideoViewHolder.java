/*
 * Holds the views of a video message: a cover with play icon, duration and shade, a name, a
 * progress bar, the video frame, a loading spinner and a burn text. It also keeps its own avatar
 * and the isSelf flag. All lookups run after the base constructor has inflated contentResId.
 */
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
     * avatarView hides the base class's ImageView of the same name. This one is read from
     * imgV_video_avatar and the base one from imgV_avatar, so code holding a MessageViewHolder
     * reference reads the base one.
     */
    public RoundImageView avatarView;
    public ImageView thumbnail;
    public ImageView playIcon;
    public TextView durationText;
    public ConstraintLayout coverView;
    public TextView videoNameText;
    public VideoRoundProgressBar progressBar;
    // The video's frame, the spinner while it waits in the send queue, and the text that replaces
    // the frame once the video is burned.
    public View contentContainer;
    public ImageView loadingView;
    public TextView burnText;
    /**
     * isSelf keeps the constructor argument, since the base class does not store it.
     */
    public boolean isSelf;

    public VideoViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.avatarView = itemView.findViewById(R.id.imgV_video_avatar);
        this.thumbnail = itemView.findViewById(R.id.img_cover);
        this.playIcon = itemView.findViewById(R.id.img_play);
        this.durationText = itemView.findViewById(R.id.tv_duration);
        this.coverView = itemView.findViewById(R.id.constraint_bottom_shade);
        this.videoNameText = itemView.findViewById(R.id.tv_video_name);
        this.progressBar = itemView.findViewById(R.id.pb_progress);
        this.contentContainer = itemView.findViewById(R.id.fl_video_content);
        this.loadingView = itemView.findViewById(R.id.img_video_loading);
        this.burnText = itemView.findViewById(R.id.tv_video_burn);
        this.isSelf = isSelf;
    }
}
