/*
 * Draws one guest seat of a sale audio room with a large avatar, 94dp with a -12dp top margin, and
 * an 18dp gift icon. Each refresh lets the base class update first. It then shows either an empty
 * seat, with the avatar hidden and animations cancelled, or the occupant's avatar, frame, gold
 * count, nickname, mic state and an age or gender badge. Taps route the seat's tag when one is
 * set, ignore empty seats, and otherwise report the user through the item callback. lastAvatar
 * skips loading an avatar URL that has not changed.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.obdario.user.model.UserInfo;

/**
 * 直播间用户视图 销售嘉宾位
 */
public class LiveAudioRoomUserSaleGuestView extends LiveAudioRoomUserSaleBaseView {

    private View       selfBadge;
    private ViewGroup  ageContainer;
    private ImageView  genderBadge;
    private ImageView  genderIcon;
    private TextView   ageText;
    /**
     * Last loaded avatar URL. initView sets it to "", so all three constructors start the same
     * way. The empty-seat branch sets it to null to force the next load.
     */
    private String lastAvatar;

    public LiveAudioRoomUserSaleGuestView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomUserSaleGuestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomUserSaleGuestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_audio_room_sale_guest_view, this, true);
        initBaseView(view);
        avatarSize = DensityUtils.dpToPx(getContext(), 94);
        avatarTopMargin = -DensityUtils.dpToPx(getContext(), 12);
        genderIcon = view.findViewById(R.id.genderIcon);
        selfBadge = view.findViewById(R.id.selfBadge);
        ageContainer = view.findViewById(R.id.ageContainer);
        genderBadge = view.findViewById(R.id.genderBadge);
        ageText = view.findViewById(R.id.ageText);
        setClipChildren(false);
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                if (userBean == null) {
                    return;
                }
                // The tag check comes first, so a tagged seat is routed even when no user sits in
                // it.
                if (StringUtils2.isNotEmpty(userBean.getTag())) {
                    ConfigResponseParser.handleTag(userBean.getTag(), getContext());
                } else if (StringUtils2.isEmpty(userBean.getUserid())) {
                    // An untagged empty seat does nothing on tap.
                    return;
                } else if (callback != null) {
                    callback.onItemClick(userBean);
                }

            });
        }
        lastAvatar = "";
    }

    @Override
    protected int getGiftIvHeight() {
        return DensityUtils.dpToPx(ApplicationBase.instance, 18);
    }

    @Override
    protected void refresh() {
        super.refresh();
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            giftQueue.clear();
            avatarFrameView.setVisibility(INVISIBLE);
            // The self badge marks an empty seat and is hidden again in the occupied branch.
            selfBadge.setVisibility(VISIBLE);
            nicknameView.setText(userBean.getMike_desc());
            micIconView.setVisibility(GONE);
            vadSvgaView.setVisibility(GONE);
            genderIcon.setVisibility(GONE);
            extraView.setVisibility(INVISIBLE);
            ageContainer.setVisibility(GONE);
            lastAvatar = null;
            cancelAnimations();
        } else {
            // Unless the audio_room_sale_avatar setting is "1", the avatar loads only when its URL
            // differs from lastAvatar, with null read as "". With "1" it loads on every refresh.
            if (!"1".equals(ApplicationBase.getAfterBean().getAudio_room_sale_avatar())) {
                if(!StringUtils2.nullToEmpty(userBean.getAvatar()).equals(lastAvatar)) {
                    lastAvatar = userBean.getAvatar();
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
                }
            } else {
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
            }
            AvatarFrameManager.getInstance().setAvatarFrame(userBean.getAvatar_frame_image(), userBean.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
            // StringUtils2.isEmpty decides the "0" fallback here, rather than the exact
            // empty-string check the host and compere seats use for gold.
            if (StringUtils2.isEmpty(userBean.getGold_num())) {
                goldNumView.setText("0");
            } else {
                goldNumView.setText(userBean.getGold_num());
            }
            extraView.setVisibility(VISIBLE);
            nicknameView.setVisibility(VISIBLE);
            avatarFrameView.setVisibility(VISIBLE);
            selfBadge.setVisibility(GONE);
            // A non-empty age shows the pill with the age and a gender badge, and hides the
            // standalone gender icon. Without an age, only the gender icon is shown.
            if (StringUtils2.isNotEmpty(userBean.getAge())) {
                ageContainer.setVisibility(VISIBLE);
                genderIcon.setVisibility(GONE);
                // Any gender other than UserInfo.MAN, including null, gets the female backgrounds.
                if (UserInfo.MAN.equals(userBean.getGender())) {
                    ageContainer.setBackgroundResource(R.drawable.live_audio_live_age_bg);
                    genderBadge.setBackgroundResource(R.drawable.live_audio_man_badge_bg);
                } else {
                    ageContainer.setBackgroundResource(R.drawable.live_audio_live_age_women_bg);
                    genderBadge.setBackgroundResource(R.drawable.live_audio_women_badge_bg);
                }
                ageText.setText(userBean.getAge());
            } else {
                // Same rule as above: anything that is not UserInfo.MAN takes the pink background
                // and the female icon.
                if (UserInfo.MAN.equals(userBean.getGender())) {
                    genderIcon.setBackgroundResource(R.drawable.sale_live_blue_bg);
                    genderIcon.setImageResource(R.drawable.ic_user_male_white);
                } else {
                    genderIcon.setBackgroundResource(R.drawable.sale_live_pink_bg);
                    genderIcon.setImageResource(R.drawable.ic_user_female_white);
                }
                genderIcon.setVisibility(VISIBLE);
                ageContainer.setVisibility(GONE);
            }
            nicknameView.setText(userBean.getNickname());
            // A status of "0" shows micIconView and hides vadSvgaView. Any other status hides only
            // micIconView and leaves vadSvgaView unchanged.
            if ("0".equals(userBean.getMike_status())) {
                micIconView.setVisibility(VISIBLE);
                vadSvgaView.setVisibility(GONE);
            } else {
                micIconView.setVisibility(GONE);
            }
        }
    }
}
