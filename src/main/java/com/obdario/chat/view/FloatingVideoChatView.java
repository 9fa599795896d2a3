/*
 * Lays out a floating small video-call window in two states. showWaiting puts the local preview in
 * the small container under a waiting label. showConnected shows the local and remote containers
 * with the call timer. Both hand their containers to RensaVioAVChatManager, restart the primary
 * engine's preview during a call, and reapply the stored beauty level for the engine
 * VideoCallManager reports. Both end with updateControls, which uses VideoCallView's static
 * peerMaskShow and ownMaskShow flags and the call data code to choose which overlay views are
 * visible. Callers reach the timer and gift views through the getters and setters.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.luck.picture.lib.R;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.control.init.ApplicationBase;

public class FloatingVideoChatView extends FrameLayout {

    private FrameLayout localContainer;
    private View overlayView;
    private RelativeLayout remoteContainer;
    private FrameLayout smallWindowContainer;
    private TextView timeView;
    private ImageView avatarView;
    private ImageView switchButton;
    private TextView nameView;
    private TextView hintView;
    private TextView waitingText;
    private VideoSmallGiftView giftView;

    public FloatingVideoChatView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingVideoChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingVideoChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493886, this);
        initViews();
    }

    private void initViews() {
        localContainer = (FrameLayout) findViewById(2131301377);
        overlayView = findViewById(2131302427);
        remoteContainer = findViewById(2131302468);
        smallWindowContainer = findViewById(2131301299);
        timeView = findViewById(R.id.tv_time);
        avatarView = findViewById(2131299339);
        switchButton = findViewById(2131298694);
        nameView = findViewById(R.id.name_view);
        hintView = findViewById(R.id.hint_view);
        waitingText = findViewById(2131304836);
        giftView = findViewById(2131305662);
    }

    public void showConnected() {
        overlayView.setVisibility(View.VISIBLE);
        localContainer.setVisibility(View.VISIBLE);
        remoteContainer.setVisibility(View.VISIBLE);
        smallWindowContainer.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        waitingText.setVisibility(View.GONE);

        // Only the primary engine's preview is restarted, and only while VideoCallManager reports
        // a call in progress.
        if (VideoCallManager.getInstance().isInCall()) {
            if (VideoCallManager.getInstance().usesPrimaryEngine()) {
                RensaVioAVChatManager.getInstance().restartPreview();
            }
        }

        RensaVioAVChatManager.getInstance().setLocalVideoContainer(localContainer);
        RensaVioAVChatManager.getInstance().setRemoteVideoContainer(remoteContainer);


        // Code 9 in the current call data gates binding the remote stream. The primary engine
        // shows the remote uid's video; the secondary engine sets up a remote view for that uid.
        // With null data or any other code, no remote video is bound here.
        ObdarioAVCData mXaAVCData = RensaVioAVChatManager.getInstance().getCurrentCallData();
        if (VideoCallManager.getInstance().usesPrimaryEngine()) {
            if (mXaAVCData != null) {
                if (mXaAVCData.getCode() == 9) {
                    RensaVioAVChatManager.getInstance().getPrimaryEngine().showRemoteVideo(mXaAVCData.getUid());
                }
            }

            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
            // The chat type is set to 3 before the beauty level is applied. The same pair of calls
            // repeats in each engine branch and in showWaiting.
            BeautyUtils.setAvChatType(3);
            RensaVioAVChatManager.getInstance().applyPrimaryBeauty(null, beautyLevelData);
        } else if (VideoCallManager.getInstance().usesSecondaryEngine()) {
            if (mXaAVCData != null) {
                if (mXaAVCData.getCode() == 9) {
                    RensaVioAVChatManager.getInstance().getSecondaryEngine().setupRemoteView(mXaAVCData.getUid(), false);
                }
            }
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
            BeautyUtils.setAvChatType(3);
            RensaVioAVChatManager.getInstance().applySecondaryBeauty(beautyLevelData, false);
        }
        this.updateControls();
    }

    /**
     * Unlike showConnected, the local preview goes into smallWindowContainer and no remote view is
     * bound. The remote container is INVISIBLE rather than GONE, so it keeps its layout space.
     */
    public void showWaiting() {
        overlayView.setVisibility(View.VISIBLE);
        localContainer.setVisibility(View.GONE);
        remoteContainer.setVisibility(View.INVISIBLE);
        smallWindowContainer.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
        waitingText.setText("等待接听");
        waitingText.setVisibility(View.VISIBLE);
        // Here the local container is assigned before the preview restart, the reverse of the
        // order in showConnected.
        RensaVioAVChatManager.getInstance().setLocalVideoContainer(smallWindowContainer);
        if (VideoCallManager.getInstance().isInCall()) {
            if (VideoCallManager.getInstance().usesPrimaryEngine()) {
                RensaVioAVChatManager.getInstance().restartPreview();
            }
        }
        if (VideoCallManager.getInstance().usesPrimaryEngine()) {

            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
            BeautyUtils.setAvChatType(3);
            RensaVioAVChatManager.getInstance().applyPrimaryBeauty(null, beautyLevelData);
        } else if (VideoCallManager.getInstance().usesSecondaryEngine()) {
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
            BeautyUtils.setAvChatType(3);
            RensaVioAVChatManager.getInstance().applySecondaryBeauty(beautyLevelData, false);
        }
        this.updateControls();
    }

    /**
     * Null-checked so a call before the views are found does nothing.
     */
    public void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(GONE);
        }
    }

    /**
     * Always reloads the current user's avatar first. hintView is hidden up front, so only the
     * non-9 branch with ownMaskShow "1" shows it again.
     */
    public void updateControls() {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(avatarView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView, 0);

        ObdarioAVCData mXaAVCData = RensaVioAVChatManager.getInstance().getCurrentCallData();
        hintView.setVisibility(GONE);
        // With code 9, peerMaskShow controls the switch button and the name, which shows the
        // remote nickname, and ownMaskShow controls the avatar. In the other branch the avatar is
        // hidden for either peer value, and ownMaskShow controls the switch button and hint. Flag
        // values other than "0" or "1" leave those views as they were.
        if (mXaAVCData != null && mXaAVCData.getCode() == 9) {
            if ("0".equals(VideoCallView.peerMaskShow)) {
                switchButton.setVisibility(GONE);
                nameView.setVisibility(GONE);
            } else if ("1".equals(VideoCallView.peerMaskShow)) {
                switchButton.setVisibility(VISIBLE);
                nameView.setVisibility(VISIBLE);
                nameView.setText(VideoCallManager.getInstance().getRemoteNickname());
            }

            if ("0".equals(VideoCallView.ownMaskShow)) {
                avatarView.setVisibility(GONE);
            } else if ("1".equals(VideoCallView.ownMaskShow)) {
                avatarView.setVisibility(VISIBLE);
            }

        } else {
            if ("0".equals(VideoCallView.peerMaskShow)) {
                avatarView.setVisibility(GONE);
            } else if ("1".equals(VideoCallView.peerMaskShow)) {
                avatarView.setVisibility(GONE);
            }

            if ("0".equals(VideoCallView.ownMaskShow)) {
                switchButton.setVisibility(GONE);
                nameView.setVisibility(GONE);
            } else if ("1".equals(VideoCallView.ownMaskShow)) {
                switchButton.setVisibility(VISIBLE);
                nameView.setVisibility(GONE);
                hintView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Exposes the timer view so the caller can update the call duration text.
     */
    public TextView getTv_time() {
        return timeView;
    }

    public VideoSmallGiftView getVideoSmallGiftView() {
        return giftView;
    }

    /**
     * Only replaces the reference held here; it does not add the given view to this layout.
     */
    public void setTv_time(TextView tv_time) {
        this.timeView = tv_time;
    }

    public void setVideoSmallGiftView(VideoSmallGiftView videoSmallGiftView) {
        this.giftView = videoSmallGiftView;
    }

}
