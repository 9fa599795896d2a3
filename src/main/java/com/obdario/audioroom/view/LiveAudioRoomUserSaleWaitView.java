/*
 * Draws a waiting seat of a sale audio room. When a user is bound, it shows their avatar, avatar
 * frame, label text and a badge; when the user id is empty, the whole view turns invisible. Unlike
 * the other sale seats, it sets no avatar size or margin of its own, and it handles the empty case
 * by hiding itself rather than swapping child views. Taps route the seat's tag when one is set, or
 * else pass the user to the item callback.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;

/**
 * 直播间用户视图 销售等待位
 */
public class LiveAudioRoomUserSaleWaitView extends LiveAudioRoomUserSaleBaseView {

    private View       badgeView;
    private TextView   labelText;
    /**
     * Last loaded avatar URL. Only the third constructor starts it at ""; the others start it at
     * null.
     */
    private String lastAvatar;

    public LiveAudioRoomUserSaleWaitView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomUserSaleWaitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomUserSaleWaitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        lastAvatar = "";
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_audio_room_sale_wait_view, this, true);
        initBaseView(view);
        labelText = view.findViewById(R.id.descText);
        // Bound to the layout's compereBadge view and shown whenever a user is present.
        badgeView = view.findViewById(R.id.compereBadge);
        setClipChildren(false);
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                if (userBean == null) {
                    return;
                }
                if (StringUtils2.isNotEmpty(userBean.getTag())) {
                    ConfigResponseParser.handleTag(userBean.getTag(), getContext());
                } else if (callback != null) {
                    callback.onItemClick(userBean);
                }

            });
        }
    }

    @Override
    protected int getGiftIvHeight() {
        return DensityUtils.dpToPx(ApplicationBase.instance, 9.65f);
    }

    @Override
    protected void refresh() {
        super.refresh();
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            lastAvatar = null;
            // INVISIBLE hides the whole seat but keeps its space. lastAvatar was just cleared, so
            // whichever user comes next has the avatar loaded again.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            // Unless audio_room_sale_avatar is "1", the avatar loads only when its URL (null read
            // as "") differs from lastAvatar. With "1" it loads on every refresh.
            if (!"1".equals(ApplicationBase.getAfterBean().getAudio_room_sale_avatar())) {
                if (!StringUtils2.nullToEmpty(userBean.getAvatar()).equals(lastAvatar)) {
                    lastAvatar = userBean.getAvatar();
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
                }
            } else {
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
            }
            AvatarFrameManager.getInstance().setAvatarFrame(userBean.getAvatar_frame_image(), userBean.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
            // The label comes straight from the seat's label_text.
            labelText.setText(userBean.getLabel_text());
            badgeView.setVisibility(VISIBLE);
        }
    }
}
