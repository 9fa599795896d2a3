/*
 * Draws the host seat of a sale audio room, with a 54dp avatar, a -7dp top margin and a 9.65dp
 * gift icon. Each refresh lets the base class update first. It then either blanks the seat when
 * the user id is empty or shows the occupant's avatar, frame, gold count, nickname and mic state.
 * Whether the compere badge and compere text appear depends on the room info held by
 * LiveAudioRoomController at refresh time. Taps route the seat's tag when one is set; otherwise
 * they hand the user to the item callback, whether or not the seat is empty.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;

/**
 * 直播间用户视图 销售主持位
 */
public class LiveAudioRoomUserSaleHostView extends LiveAudioRoomUserSaleBaseView {
    private View       compereBadge;
    /**
     * Bound to the layout's mikeBadge view. It is shown for an occupied seat and made invisible
     * for an empty one.
     */
    private View       badgeView;
    private TextView   descText;
    private ImageView  micIcon;
    /**
     * Last loaded avatar URL. The third constructor sets it to "" and the others leave it null, so
     * the others always load on their first occupied refresh.
     */
    private String lastAvatar;

    public LiveAudioRoomUserSaleHostView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomUserSaleHostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomUserSaleHostView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        lastAvatar = "";
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_audio_room_sale_host_view, this, true);
        initBaseView(view);
        avatarSize = DensityUtils.dpToPx(getContext(), 54);
        avatarTopMargin = -DensityUtils.dpToPx(getContext(), 7);
        descText = view.findViewById(R.id.descText);
        badgeView = view.findViewById(R.id.mikeBadge);
        compereBadge = view.findViewById(R.id.compereBadge);
        micIcon = view.findViewById(R.id.micIcon);
        setClipChildren(false);
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                if (userBean == null) {
                    return;
                }
                // Unlike the guest seat, an untagged empty seat still reaches onItemClick.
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
        // An empty seat hides the avatar, icons and extra views, but leaves compereBadge and
        // descText as the last occupied refresh set them.
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            giftQueue.clear();
            avatarFrameView.setVisibility(INVISIBLE);
            nicknameView.setText(userBean.getMike_desc());
            micIconView.setVisibility(GONE);
            micIcon.setVisibility(GONE);
            vadSvgaView.setVisibility(GONE);
            extraView.setVisibility(INVISIBLE);
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            badgeView.setVisibility(INVISIBLE);
            // A null lastAvatar makes the next occupant's avatar load even if its URL is
            // unchanged.
            lastAvatar = null;
        } else {
            if (!"1".equals(ApplicationBase.getAfterBean().getAudio_room_sale_avatar())) {
                // When the audio_room_sale_avatar setting is not "1", a load happens only when the
                // URL (null read as "") differs from lastAvatar.
                if(!StringUtils2.nullToEmpty(userBean.getAvatar()).equals(lastAvatar)) {
                    lastAvatar = userBean.getAvatar();
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
                }
            } else {
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
            }
            AvatarFrameManager.getInstance().setAvatarFrame(userBean.getAvatar_frame_image(), userBean.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
            // Only an exactly empty gold value becomes "0".
            if ("".equals(userBean.getGold_num())) {
                goldNumView.setText("0");
            } else {
                goldNumView.setText(userBean.getGold_num());
            }
            badgeView.setVisibility(VISIBLE);
            extraView.setVisibility(VISIBLE);
            nicknameView.setVisibility(VISIBLE);
            avatarFrameView.setVisibility(VISIBLE);
            nicknameView.setText(userBean.getNickname());
            AudioRoomInfoBean roomInfoBean = LiveAudioRoomController.getInstance().getRoomInfo();
            // Room compere text switches to the badge layout: the base micIconView shows a status
            // of "0", and descText shows the compere text. Without compere text, the badge and
            // text are hidden and this view's own micIcon shows a status of "0".
            if (roomInfoBean != null && StringUtils2.isNotEmpty(roomInfoBean.getCompere_text())) {
                compereBadge.setVisibility(VISIBLE);
                micIcon.setVisibility(GONE);
                if ("0".equals(userBean.getMike_status())) {
                    micIconView.setVisibility(VISIBLE);
                    vadSvgaView.setVisibility(GONE);
                } else {
                    micIconView.setVisibility(GONE);
                }
                descText.setVisibility(VISIBLE);
                // Here the text comes from the room, not from the seat's mike_desc.
                descText.setText(roomInfoBean.getCompere_text());
            } else {
                compereBadge.setVisibility(GONE);
                descText.setVisibility(GONE);
                if ("0".equals(userBean.getMike_status())) {
                    micIcon.setVisibility(VISIBLE);
                    vadSvgaView.setVisibility(GONE);
                } else {
                    micIcon.setVisibility(GONE);
                }
            }
        }
    }
}
