/*
 * Draws one compere seat of a sale audio room and reacts to taps on it. initView inflates the
 * layout, passes it to initBaseView, then sets avatarSize and avatarTopMargin to 54dp and -7dp.
 * Each refresh lets the base class update first. It then shows an empty-seat look when the user id
 * is empty, or the occupied look otherwise. Taps go through handleClick, which picks one action in
 * a fixed order. lastAvatar remembers the last loaded avatar URL so that an unchanged avatar is
 * not loaded again.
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
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * 直播间用户视图 销售主持位
 */
public class LiveAudioRoomUserSaleCompereView extends LiveAudioRoomUserSaleBaseView {
    private View       compereBadge;
    private View       mikeBadge;
    private View       selfBadge;
    private TextView   descText;
    private ImageView  micIcon;
    /**
     * Avatar URL of the last load. When it is null, the next occupied refresh always loads,
     * because no string equals null.
     */
    private String lastAvatar;

    public LiveAudioRoomUserSaleCompereView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomUserSaleCompereView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomUserSaleCompereView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Only this constructor starts lastAvatar at "". The other two leave it null, so their
        // first occupied refresh always loads the avatar.
        lastAvatar = "";
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_audio_room_sale_compere_view, this, true);
        initBaseView(view);
        avatarSize = DensityUtils.dpToPx(getContext(), 54);
        avatarTopMargin = -DensityUtils.dpToPx(getContext(), 7);
        descText = view.findViewById(R.id.descText);
        mikeBadge = view.findViewById(R.id.mikeBadge);
        compereBadge = view.findViewById(R.id.compereBadge);
        selfBadge = view.findViewById(R.id.selfBadge);
        micIcon = view.findViewById(R.id.micIcon);
        setClipChildren(false);
        if (clickView != null) {
            // A tap that arrives before any user data is bound is ignored, since handleClick reads
            // userBean without a check.
            clickView.setOnClickListener(v -> {
                if (userBean == null) {
                    return;
                }
                handleClick();
            });
        }
    }

    /**
     * Chooses exactly one action, in this order: the one-time first-click dialog, routing the
     * seat's tag, the popup dialog, then the item callback. Both dialogs need the current user to
     * own the room and the seat to be empty.
     */
    private void handleClick() {
        // The preference key works as a once-only flag. It stays unset until the dialog's
        // two-argument callback writes "1", and after that this branch is never taken again.
        if (userBean.getFirst_click_dialog() != null
                && LiveAudioRoomController.getInstance().isRoomOwner()
                && StringUtils2.isEmpty(userBean.getUserid())
                && !"1".equals(PreferenceManager2.getInstance().getString("common_KEY_AUDIO_ROOM_INVITE_COMPERE_FIX_FIRST", ""))) {
            CommonUtils.createObdarioDialog(getContext(), userBean.getFirst_click_dialog(),true, new ResultCallback() {

                // Only the two-argument callback is acted on; this form does nothing.
                @Override
                public void callback(int type, Object data, Object extra1, Object extra2) {

                }

                @Override
                public void callback(int type, Object data) {
                    // Writing "1" before calling handleClick again makes the first branch fail on
                    // re-entry, so the same tap falls through to the tag, popup or item callback.
                    // The re-check keeps a repeated callback from writing and re-entering a second
                    // time.
                    if (!"1".equals(PreferenceManager2.getInstance().getString("common_KEY_AUDIO_ROOM_INVITE_COMPERE_FIX_FIRST", ""))) {
                        PreferenceManager2.getInstance().putString("common_KEY_AUDIO_ROOM_INVITE_COMPERE_FIX_FIRST", "1");
                        handleClick();
                    }
                }
            });
        } else if (StringUtils2.isNotEmpty(userBean.getTag())) {
            ConfigResponseParser.handleTag(userBean.getTag(), getContext());
        } else if (userBean.getDialog_popup() != null
                && LiveAudioRoomController.getInstance().isRoomOwner()
                && StringUtils2.isEmpty(userBean.getUserid())) {
            CommonUtils.createObdarioDialog(getContext(), userBean.getDialog_popup(),true, new ResultCallback() {

                @Override
                public void callback(int type, Object data, Object extra1, Object extra2) {

                }

                @Override
                public void callback(int type, Object data) {
                    // Only a String result is routed as a tag; any other result, including null,
                    // causes no further action.
                    if (data instanceof String) {
                        ConfigResponseParser.handleTag((String) data, getContext());
                    }
                }
            });
        } else if (callback != null) {
            callback.onItemClick(userBean);
        }
    }

    @Override
    protected int getGiftIvHeight() {
        // Gift icon height for this seat size is 9.65dp, converted with the application context.
        return DensityUtils.dpToPx(ApplicationBase.instance, 9.65f);
    }

    @Override
    protected void refresh() {
        super.refresh();
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            // Queued gifts are discarded while the seat has no user.
            giftQueue.clear();
            avatarFrameView.setVisibility(INVISIBLE);
            // With no user, the nickname line shows the seat's description instead.
            nicknameView.setText(userBean.getMike_desc());
            micIconView.setVisibility(GONE);
            micIcon.setVisibility(GONE);
            vadSvgaView.setVisibility(GONE);
            extraView.setVisibility(INVISIBLE);
            mikeBadge.setVisibility(INVISIBLE);
            // The compere badge and description appear only when the seat has a description.
            // Otherwise only the badge is hidden, and descText keeps its previous visibility and
            // text.
            if (userBean != null && StringUtils2.isNotEmpty(userBean.getMike_desc())) {
                compereBadge.setVisibility(VISIBLE);
                descText.setVisibility(VISIBLE);
                descText.setText(userBean.getMike_desc());
            } else {
                compereBadge.setVisibility(GONE);
            }
            selfBadge.setVisibility(VISIBLE);
            // Clearing lastAvatar forces a load once a user takes the seat, even if the URL
            // matches the previous occupant's.
            lastAvatar = null;
        } else {
            selfBadge.setVisibility(GONE);
            // When audio_room_sale_avatar is "1", the avatar reloads on every refresh. Otherwise
            // it reloads only when the URL differs from lastAvatar. A null avatar compares as "".
            if (!"1".equals(ApplicationBase.getAfterBean().getAudio_room_sale_avatar())) {
                if(!StringUtils2.nullToEmpty(userBean.getAvatar()).equals(lastAvatar)) {
                    lastAvatar = userBean.getAvatar();
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
                }
            } else {
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
            }
            AvatarFrameManager.getInstance().setAvatarFrame(userBean.getAvatar_frame_image(), userBean.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
            // Only an exactly empty string is shown as "0"; any other value is set as it is.
            if ("".equals(userBean.getGold_num())) {
                goldNumView.setText("0");
            } else {
                goldNumView.setText(userBean.getGold_num());
            }
            mikeBadge.setVisibility(VISIBLE);
            extraView.setVisibility(VISIBLE);
            nicknameView.setVisibility(VISIBLE);
            avatarFrameView.setVisibility(VISIBLE);
            nicknameView.setText(userBean.getNickname());
            AudioRoomInfoBean roomInfoBean = LiveAudioRoomController.getInstance().getRoomInfo();
            // When the room has compere text, the badge is shown and the base class's micIconView
            // carries the mic state. Without compere text, this view's own micIcon carries it. In
            // both cases a status of "0" shows the icon and hides vadSvgaView.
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
                // The description here is the seat's mike_desc, even though this branch is chosen
                // by the room's compere text.
                descText.setText(userBean.getMike_desc());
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
