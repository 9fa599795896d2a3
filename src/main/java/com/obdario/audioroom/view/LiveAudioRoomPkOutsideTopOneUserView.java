/*
 * Shows one avatar seat of a PK panel, either a user or an empty placeholder, and decides what a
 * tap does. A tap on an anonymous user is ignored. A tap on an empty seat shows the optional empty
 * text and, on the left side, opens the content tab. A tap on a filled seat forwards the stored
 * id, nickname and side to the controller. setUserInfo sets the state that the click handler reads
 * at tap time.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;

public class LiveAudioRoomPkOutsideTopOneUserView extends FrameLayout {
    private ImageView avatarView;
    private ViewGroup emptyView;
    private View clickArea;
    private TextView nicknameView;
    private String userId;
    private String nickname;
    private boolean isLeft;
    private ViewGroup secretBadge;

    /**
     * Shown as a toast when the empty seat is tapped; an empty string means no toast.
     */
    private String emptyText = "";

    /**
     * Each constructor resets the id and nickname to empty and the side to left before inflating,
     * so an unconfigured view behaves as an empty left seat.
     */
    public LiveAudioRoomPkOutsideTopOneUserView(@NonNull Context context) {
        super(context);
        userId = "";
        nickname = "";
        isLeft = true;
        initView(context);
    }

    public LiveAudioRoomPkOutsideTopOneUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        userId = "";
        nickname = "";
        isLeft = true;
        initView(context);
    }

    public LiveAudioRoomPkOutsideTopOneUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        userId = "";
        nickname = "";
        isLeft = true;
        initView(context);
    }

    /**
     * 注册View
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_audio_room_pk_outside_top_one_user_view, this, true);
        avatarView = findViewById(R.id.iv_live_audio_room_user_avatar);
        emptyView = findViewById(R.id.layout_live_audio_room_empty_view);
        nicknameView = findViewById(R.id.tv_live_aidio_room_user_nickname);
        clickArea = findViewById(R.id.v_click_area);
        secretBadge = findViewById(R.id.layout_live_audio_room_secret_badge);

        // Reads userId, nickname, isLeft and the badge at tap time, so setters called later take
        // effect without registering the listener again.
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An anonymous seat still stores its real user id, so this visibility check is
                // what stops the tap from forwarding it.
                if (secretBadge.getVisibility() == VISIBLE) {
                    return;
                }
                if (StringUtils2.isEmpty(userId)) {
                    if (StringUtils2.isNotEmpty(emptyText)) {
                        ToastUtils.showToast(emptyText);
                    }
                    // Only the left seat opens the content tab on an empty tap; the right seat at
                    // most shows the toast.
                    if (isLeft) {
                        LiveAudioRoomController.getInstance().showContentTab();
                    }
                } else {
                    LiveAudioRoomController.getInstance().forwardToFragment(userId, nickname, isLeft);
                }
            }
        });
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    /**
     * A null bean puts the seat in its empty state and clears the id, so taps take the empty path.
     */
    public void setUserInfo(CommonAudioRoomUserBean userBean) {
        if (userBean == null) {
            avatarView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            nicknameView.setText("");
            userId = "";
            nickname = "";
            secretBadge.setVisibility(GONE);
        } else {
            avatarView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            userId = userBean.getUserid();
            nickname = userBean.getNickname();
            nicknameView.setText(userBean.getNickname());
            // A contribution_invisible value of exactly "1" shows the badge, a cropped avatar and
            // a fixed label in purple in place of the nickname. Any other value, null included,
            // shows the plain avatar and the nickname in white.
            if ("1".equals(userBean.getContribution_invisible())) {
                secretBadge.setVisibility(VISIBLE);
                RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(getContext(), userBean.getAvatar(), avatarView, 25, 0);
                nicknameView.setText("神秘人");
                nicknameView.setTextColor(Color.parseColor("#936DFF"));
            } else {
                secretBadge.setVisibility(GONE);
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarView, 0);
                nicknameView.setText(userBean.getNickname());
                nicknameView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }
}
