/*
 * Draws one speaker seat of a sale audio room. It has a 49dp avatar with a -6.67dp top margin, an
 * 8.65dp gift icon, a position label coloured by gender, and a gold count shortened by
 * formatGoldNum. Each refresh lets the base class update first, then shows either a grey empty
 * seat or the occupant, loading the avatar every time. A tap clears the shared
 * LiveAudioRoomUserView.isClickEnabled flag, then routes a tag, the user's own seat, admin mic
 * info or the mic list, falling back to the item callback. Taps on extraView report the user
 * through onUserAvatarClick.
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
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

/**
 * 直播间用户视图 销售麦位
 */
public class LiveAudioRoomUserSaleSpeakerView extends LiveAudioRoomUserSaleBaseView {

    /**
     * Bound to the layout's selfBadge view; it is visible only while the seat is empty.
     */
    private View       emptyBadge;
    /**
     * Bound to descText; it shows the seat position in both states.
     */
    private TextView   positionText;

    public LiveAudioRoomUserSaleSpeakerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomUserSaleSpeakerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomUserSaleSpeakerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_audio_room_sale_speaker_view, this, true);
        initBaseView(view);
        avatarSize = DensityUtils.dpToPx(getContext(), 49);
        avatarTopMargin = -DensityUtils.dpToPx(getContext(), 6.67f);
        positionText = view.findViewById(R.id.descText);
        emptyBadge = view.findViewById(R.id.selfBadge);
        setClipChildren(false);
        clickView.setOnClickListener(v -> {
            if (userBean == null) {
                return;
            }
            // The static flag is cleared on every tap that has user data, before any routing, even
            // when the tap ends with no action.
            LiveAudioRoomUserView.isClickEnabled = false;
            if (StringUtils2.isNotEmpty(userBean.getTag())) {
                ConfigResponseParser.handleTag(userBean.getTag(), getContext());
            } else if (StringUtils2.isNotEmpty(userBean.getUserid())) {
                // Tapping your own seat goes straight to the item callback, ahead of any admin
                // handling.
                if (CommonUtils.isCurrentUser(userBean.getUserid())) {
                    if (callback != null) {
                        callback.onItemClick(userBean);
                    }
                } else if (LiveAudioRoomController.getInstance().hasAdminRole()) {
                    // Admins get mic info for the occupant, identified by room id, user id and
                    // seat position.
                    LiveAudioRoomController.getInstance().showMicInfo(getContext(), LiveAudioRoomController.getInstance().getRoomId(), StringUtils2.nullToEmpty(userBean.getUserid()), userBean.getPosition());
                } else if (!requestMicList()) {
                    if (callback != null) {
                        callback.onItemClick(userBean);
                    }
                }
            } else if (LiveAudioRoomController.getInstance().hasAdminRole() && StringUtils2.isEmpty(userBean.getUserid())) {
                // For an empty seat, an admin gets mic info with an empty user id and the seat
                // position.
                LiveAudioRoomController.getInstance().showMicInfo(getContext(), LiveAudioRoomController.getInstance().getRoomId(), StringUtils2.nullToEmpty(userBean.getUserid()), userBean.getPosition());
            } else if (!requestMicList()) {
                if (callback != null) {
                    callback.onItemClick(userBean);
                }
            }

        });
        // extraView has its own listener, so a tap on it reports an avatar click instead of
        // running the routing above.
        extraView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onUserAvatarClick(userBean);
            }
        });
    }

    @Override
    protected int getGiftIvHeight() {
        return DensityUtils.dpToPx(ApplicationBase.instance, 8.65f);
    }

    @Override
    protected String getShowGoldNum() {
        // A non-empty gold string is parsed with parseIntOrZero and then shortened by
        // formatGoldNum. An empty or missing value falls back to the base class's text.
        String num;
        if (userBean != null && StringUtils2.isNotEmpty(userBean.getGold_num())) {
            num = formatGoldNum(StringUtil2.parseIntOrZero(userBean.getGold_num()));
        } else {
            num = super.getShowGoldNum();
        }
        return num;
    }

    @Override
    protected void refresh() {
        super.refresh();
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            giftQueue.clear();
            emptyBadge.setVisibility(VISIBLE);
            avatarFrameView.setVisibility(INVISIBLE);
            micIconView.setVisibility(GONE);
            vadSvgaView.setVisibility(GONE);
            extraView.setVisibility(INVISIBLE);
            positionText.setText(userBean.getPosition());
            positionText.setBackgroundResource(R.drawable.sale_live_gray_bg);
        } else {
            // There is no lastAvatar check here: the avatar is requested again on every occupied
            // refresh.
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
            AvatarFrameManager.getInstance().setAvatarFrame(userBean.getAvatar_frame_image(), userBean.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
            // An exactly empty gold value shows "0"; anything else goes through getShowGoldNum.
            if ("".equals(userBean.getGold_num())) {
                goldNumView.setText("0");
            } else {
                goldNumView.setText(getShowGoldNum());
            }
            emptyBadge.setVisibility(INVISIBLE);
            avatarFrameView.setVisibility(VISIBLE);
            positionText.setText(userBean.getPosition());
            // Any gender other than UserInfo.MAN gets the pink label background.
            if (UserInfo.MAN.equals(userBean.getGender())) {
                positionText.setBackgroundResource(R.drawable.sale_live_blue_bg);
            } else {
                positionText.setBackgroundResource(R.drawable.sale_live_pink_bg);
            }
            extraView.setVisibility(VISIBLE);
            // Only status "1" hides micIconView. Every other value, including null, shows it and
            // hides vadSvgaView.
            if ("1".equals(userBean.getMike_status())) {
                micIconView.setVisibility(GONE);
            } else {
                micIconView.setVisibility(VISIBLE);
                vadSvgaView.setVisibility(GONE);
            }

        }
    }

    /**
     * Shortens a count with "w" for ten-thousands and "k" for thousands, keeping one truncated
     * decimal digit. For example, 9999 becomes "9.9k" and 10000 becomes "1w". Values under 1000,
     * negatives included, print as plain integers.
     */
    public String formatGoldNum(int num) {
        if (num >= 10000) {
            return formatWan(num);
        }
        if (num >= 1000) {
            return formatThousand(num);
        }
        return String.valueOf(num);
    }

    /**
     * Splits the count into whole ten-thousands and the next digit, without rounding. For example,
     * 123456 gives wan 12 and qian 3, so "12.3w". 50000 gives "5w" because a zero digit is
     * dropped, and 19999 gives "1.9w".
     */
    private String formatWan(int num) {
        int wan = num / 10000;
        int qian = num % 10000 / 1000;
        if (qian == 0) {
            return String.format("%sw", wan);
        }
        return String.format("%s.%sw", wan, qian);
    }

    /**
     * Uses the same scheme for thousands. For example, 1550 gives "1.5k" and 2000 gives "2k". 1099
     * gives "1k" because its hundreds digit is 0 and is dropped.
     */
    private String formatThousand(int num) {
        int qian = num / 1000;
        int bai = num % 1000 / 100;
        if (bai == 0) {
            return String.format("%sk", qian);
        }
        return String.format("%s.%sk", qian, bai);
    }

    /**
     * Only hides: passing true leaves extraView as it is, and the next occupied refresh makes it
     * visible again.
     */
    public void setOperateVisible(boolean visible) {
        if (!visible) {
            extraView.setVisibility(GONE);
        }
    }
}
