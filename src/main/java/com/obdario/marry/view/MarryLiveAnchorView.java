/*
 * Seat view for one user in the live room that switches between a static avatar card and a live
 * video surface. bindUser stores the user, fills the labels and avatar images, and picks avatar or
 * video from the play flag, whether the user is the session user and the stored video status.
 * Later stream, camera and video-status events rerun that choice. anchorView and liveLayout are
 * set opposite each other by setAvatarModel or onVideoStatusChanged, while showAvatar toggles the
 * avatar against the TextureView. Clicks reach the UserActionCallback only once a user is bound.
 */
package com.obdario.marry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.marry.bean.MarryUserInfo;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 牵线直播间用户
 */
public class MarryLiveAnchorView extends BaseMarryLiveView {
    /**
     * Set opposite to liveLayout by setAvatarModel and by onVideoStatusChanged outside play mode.
     */
    private View anchorView;
    private RelativeLayout liveLayout;
    private RelativeLayout avatarLayout;
    /**
     * Target surface handed to pullStreamForMic through getTextureView; hidden whenever
     * showAvatar(true) runs.
     */
    private TextureView textureView;
    private ImageView micIcon;
    private TextView nameTextView;
    private TextView labelBadgeView;
    private ImageView avatarImage;
    private ImageView blurAvatarImage;
    private TextView nicknameTextView;
    private TextView labelTextView;
    private AvatarFrameLoadView avatarFrameView;

    public MarryLiveAnchorView(Context context) {
        this(context, null);
    }

    public MarryLiveAnchorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarryLiveAnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so the returned view is this layout and every lookup
        // below searches it.
        View view = LayoutInflater.from(context).inflate(R.layout.marry_user_view_layout, this, true);
        avatarLayout = view.findViewById(R.id.rl_avatar);
        liveLayout = view.findViewById(R.id.rl_live);
        anchorView = view.findViewById(R.id.anchor_view);
        textureView = view.findViewById(R.id.textureView);
        blurAvatarImage = view.findViewById(R.id.iv_live_img);
        avatarImage = view.findViewById(R.id.iv_avatar_img);
        avatarFrameView = view.findViewById(R.id.afl_avatar_image);
        voiceAnimView = view.findViewById(R.id.iv_voice);
        micButton = view.findViewById(R.id.iv_player_mic);
        nicknameTextView = view.findViewById(R.id.tv_nickname);
        labelTextView = view.findViewById(R.id.tv_label);
        micIcon = view.findViewById(R.id.iv_mic);
        labelBadgeView = view.findViewById(R.id.tv_data_label);
        nameTextView = view.findViewById(R.id.tv_name);
        // Each click listener drops the click while no user is bound or no callback is set.
        anchorView.setOnClickListener(v -> {
            if (clickListener != null && marryUserInfo != null) {
                clickListener.onAnchorClick(marryUserInfo);
            }
        });
        // The mic icon and the mic button both report onMicClick.
        micIcon.setOnClickListener(v -> {
            if (clickListener != null && marryUserInfo != null) {
                clickListener.onMicClick(marryUserInfo);
            }
        });
        micButton.setOnClickListener(v -> {
            if (clickListener != null && marryUserInfo != null) {
                clickListener.onMicClick(marryUserInfo);
            }
        });
        // Tapping the live layout on one's own seat counts as an anchor click; on any other seat
        // it is a user click.
        liveLayout.setOnClickListener(v -> {
            if (clickListener != null && marryUserInfo != null) {
                if (isSelf()) {
                    clickListener.onAnchorClick(marryUserInfo);
                } else {
                    clickListener.onUserClick(marryUserInfo);
                }
            }
        });
        // One loop per voice burst; the onFinished callback in onVolumeChanged hides the view
        // afterwards.
        voiceAnimView.setLoops(1);
        voiceAnimView.setInterceptDetachedFromWindow(true);
    }

    /**
     * Another user with no usable stream gets the avatar and desc; otherwise status "0" gives the
     * avatar and any other status the video, both with the nickname. For example, a remote user
     * with an empty streamId gets the avatar even with status "1".
     */
    private void refreshDisplay() {
        if (marryUserInfo == null) {
            return;
        }
        if (isStreamEmpty() && !isSelf()) {
            if (marryUserInfo != null && StringUtils2.isNotEmpty(marryUserInfo.getUserid())) {
                showAvatar(true);
                nameTextView.setText(marryUserInfo.getDesc());
                nicknameTextView.setText(marryUserInfo.getDesc());
            }
        } else {
            if (marryUserInfo != null 
                    && "0".equals(marryUserInfo.getVideo_status())) {
                showAvatar(true);
                nameTextView.setText(marryUserInfo.getNickname());
                nicknameTextView.setText(marryUserInfo.getNickname());
            } else {
                showAvatar(false);
                nameTextView.setText(marryUserInfo.getNickname());
                nicknameTextView.setText(marryUserInfo.getNickname());
            }
        }
    }

    /**
     * Same as the base, but also toggles micIcon alongside micButton.
     */
    @Override
    public void onMikeStatusChanged(String userId, boolean mikeOn) {
        if (marryUserInfo == null) {
            return;
        }
        if (userId.equals(marryUserInfo.getUserid())) {
            micIcon.setVisibility(mikeOn ? GONE : VISIBLE);
            micButton.setVisibility(mikeOn ? GONE : VISIBLE);
            this.mikeOn = mikeOn;
            if (getContext() instanceof LivePlayActivity && AppSession.getInstance().getUserId().equals(userId)){
                ((LivePlayActivity) getContext()).setLiveAudio(mikeOn);
            }
        }
    }

    @Override
    public void onVolumeChanged(double volume){
        // Plays only while the live layout is shown and the mike is on, and only for a volume of
        // exactly 1; any other value is ignored.
        if (liveLayout.getVisibility() == VISIBLE && mikeOn && volume == 1){
            // Visible means a burst is still playing, so no new one starts until onFinished hides
            // it.
            if (voiceAnimView.getVisibility() == VISIBLE){
                return;
            }
            voiceAnimView.setVisibility(VISIBLE);
            SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(),
                    voiceAnimView, "marry/live_voice.svga", new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            voiceAnimView.setVisibility(GONE);
                        }

                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onRepeat() {

                        }
                    });
        }
    }

    /**
     * In play mode it always falls back to the avatar and desc; outside play mode it does nothing.
     */
    public void refreshLiveState() {
        if (marryUserInfo == null) {
            return;
        }
        if (marryPlay) {
            showAvatar(true);
            nameTextView.setText(marryUserInfo.getDesc());
            nicknameTextView.setText(marryUserInfo.getDesc());
        }
    }

    /**
     * Status "0" counts as closed; null or any other status counts as open.
     */
    public boolean isVideoClosed(){
        return marryUserInfo != null && "0".equals(marryUserInfo.getVideo_status());
    }

    public boolean isSelf(){
        // False when unbound; otherwise compares the session user id with the bound user's id.
        return marryUserInfo != null  ? AppSession.getInstance().getUserId().equals(marryUserInfo.getUserid()) : false;

    }

    @Override
    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * userId must be non-null. Events for another user are ignored unless isJump is set.
     */
    public void onVideoStatusChanged(String userId, boolean isClose, boolean isJump) {
        if (marryUserInfo == null) {
            return;
        }
        if (!userId.equals(getUserId()) && !isJump) {
            return;
        }
        // Outside play mode only the outer layouts switch: isClose true shows anchorView, false
        // shows liveLayout.
        if (!marryPlay) {
            if (isClose) {
                anchorView.setVisibility(VISIBLE);
                liveLayout.setVisibility(GONE);
            } else {
                anchorView.setVisibility(GONE);
                liveLayout.setVisibility(VISIBLE);
            }
        } else {
            // The own seat first rewrites its stored video status from isClose. Other seats go by
            // the stored status and show the avatar when it is "0". isClose carries the camera's
            // open state (MarryLiveView.updateAnchorState passes cameraOpen), so true stores "1".
            if (isSelf()) {
                marryUserInfo.setVideo_status(isClose ? "1" : "0");
                showAvatar(!isClose);
            } else {
                showAvatar("0".equals(marryUserInfo.getVideo_status()));
            }
            nameTextView.setText(marryUserInfo.getNickname());
            nicknameTextView.setText(marryUserInfo.getNickname());
        }
    }

    /**
     * Null input is ignored and keeps the previously bound user.
     */
    public void bindUser(MarryUserInfo marryUserInfo, boolean marryPlay) {
        if (marryUserInfo == null) {
            return;
        }
        this.marryUserInfo = marryUserInfo;
        labelBadgeView.setText(marryUserInfo.getLabel_text());
        labelTextView.setText(marryUserInfo.getLabel_text());
        // The label text picks one of two badge and background drawable pairs; any other text,
        // including null, gets the second pair.
        if ("新郎".equals(marryUserInfo.getLabel_text())) {
            labelBadgeView.setBackgroundResource(R.drawable.matchmaker_h_mark_icon);
            labelTextView.setBackgroundResource(R.drawable.marry_h_icon);
        }else {
            labelBadgeView.setBackgroundResource(R.drawable.matchmaker_w_mark_icon);
            labelTextView.setBackgroundResource(R.drawable.marry_w_icon);
        }
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), marryUserInfo.getAvatar(), avatarImage, 0);
        RensaVioImageLoader.getInstance().displayBlurredRadius(getContext(), marryUserInfo.getAvatar(), blurAvatarImage, 25);
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), marryUserInfo.getAvatar(), avatarFrameView.getAvatarView(), 0);
        AvatarFrameManager.getInstance().setAvatarFrame(marryUserInfo.getAvatar_frame_image(), marryUserInfo.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
        RensaVioImageLoader.getInstance().displayBlurredRadius(getContext(), marryUserInfo.getAvatar(), blurAvatarImage, 25);
        // In play mode the choice follows stream and video status through refreshDisplay; outside
        // it the own seat shows video with the nickname and other seats show the avatar with the
        // desc.
        if (marryPlay) {
            refreshDisplay();
        } else {
            if (AppSession.getInstance().getUserId().equals(marryUserInfo.getUserid())) {
                showAvatar(false);
                nameTextView.setText(marryUserInfo.getNickname());
                nicknameTextView.setText(marryUserInfo.getNickname());
            } else {
                showAvatar(true);
                nameTextView.setText(marryUserInfo.getDesc());
                nicknameTextView.setText(marryUserInfo.getDesc());
            }
        }
        // Stored only after the branches, which read the parameter rather than the field.
        this.marryPlay = marryPlay;
        // Mike status "1" counts as on; anything else shows the muted mic icons and, for the own
        // seat, turns live audio off.
        onMikeStatusChanged(marryUserInfo.getUserid(), "1".equals(marryUserInfo.getMike_status()));
    }

    /**
     * The avatar and the TextureView are always set opposite each other, and every call notifies
     * onBack, even when nothing changed.
     */
    public void showAvatar(boolean show) {
        avatarLayout.setVisibility(show ? VISIBLE : GONE);
        textureView.setVisibility(show ? GONE : VISIBLE);
        if (clickListener != null) {
            clickListener.onBack();
        }
    }

    /**
     * show true picks the live layout; false picks the anchor card.
     */
    public void setAvatarModel(boolean show) {
        if (!show) {
            anchorView.setVisibility(VISIBLE);
            liveLayout.setVisibility(GONE);
        } else {
            anchorView.setVisibility(GONE);
            liveLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * isLeft pins the voice animation and the avatar frame to the parent's right edge, otherwise
     * to its left edge; both views need RelativeLayout.LayoutParams for the casts.
     */
    public void setIsLeft(boolean isLeft) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) voiceAnimView.getLayoutParams();
        if (isLeft){
            layoutParams.removeRule(ALIGN_PARENT_LEFT);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
        }else {
            layoutParams.removeRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
        }
        voiceAnimView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) avatarFrameView.getLayoutParams();
        if (isLeft){
            layoutParams1.removeRule(ALIGN_PARENT_LEFT);
            layoutParams1.addRule(ALIGN_PARENT_RIGHT);
        }else {
            layoutParams1.removeRule(ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(ALIGN_PARENT_LEFT);
        }
        avatarFrameView.setLayoutParams(layoutParams1);
    }

    public void setRemoteCameraOpen(boolean open) {
        if (marryUserInfo == null) {
            return;
        }
        if (marryPlay) {
            // The avatar shows unless the camera is open and the stored status is not "0": open
            // with "0" gives the avatar, open with "1" gives video, and closed always gives the
            // avatar.
            showAvatar(open && isVideoClosed() ? true : !open);
            nameTextView.setText(marryUserInfo.getNickname());
            nicknameTextView.setText(marryUserInfo.getNickname());
        }
    }

    @Override
    public void setStreamUserInfo(StreamUserInfo userInfo) {
        // The base call updates the stream first, so refreshDisplay sees the new stream when it
        // chooses avatar or video.
        super.setStreamUserInfo(userInfo);
        refreshDisplay();
    }
}
