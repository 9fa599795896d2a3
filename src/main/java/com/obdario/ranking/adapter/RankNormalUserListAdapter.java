/*
 * Binds one row per ranked user in a list that is numbered from 3, filling in the avatar, texts,
 * gender badge, nobility and medal icons, an optional animated ring, an audio clip control and a
 * live-room indicator. All state is reset or set on every bind, because the views are recycled.
 * The only adapter-level state is the medal icon map, loaded once, and playingPosition, which the
 * full bind and the REFRESH_AUDIO_PLAY partial bind both compare with the row's adapter position
 * to decide whether the playback animation runs.
 */
package com.obdario.ranking.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.RensaVioLog;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.parser.ResponseParser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.user.model.UserInfo;

import java.util.List;
import java.util.Map;

public class RankNormalUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {
    /**
     * Map from a medal id to its icon URL, filled once in the constructor; convert shows the medal
     * only when both this map and the user's medal list are non-empty.
     */
    private Map<String, String> medalIcons = null;
    /**
     * Adapter position of the row whose audio is playing; -1 matches no row, because adapter
     * positions start at 0.
     */
    private int playingPosition = -1;

    public RankNormalUserListAdapter(int layoutResId, @Nullable List<RankingUser> data) {
        super(layoutResId, data);

        // Parsed once per adapter, not per bind, so every row reads the same map.
        medalIcons = new ResponseParser().loadMedalIconMap();
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final RankingUser item) {
        // The same position drives the rank label, the background choice and the playback
        // comparison, so all three stay in step.
        int position = helper.getAdapterPosition();
        // The label is offset by 3, so position 0 shows "3" and position 5 shows "8".
        helper.setText(R.id.ranking_value_tv, String.valueOf(position + 3));
        helper.setText(R.id.tv_signtext, item.getSigntext());
        helper.setText(R.id.tvDescription, item.getDescription());
        CircleBorderImageView avatarImageView = helper.getView(R.id.imageView);
        ImageView avatarVerifyImage = helper.getView(R.id.avatarVerifyTags);
        ImageView medalImageView = helper.getView(R.id.medalImageView);
        ImageView nobleImageView = helper.getView(R.id.nobleImageView);
        RensaVioImageLoader.getInstance().displayUrlDefault(item.getAvatar(), avatarImageView);

        RelativeLayout rootView = helper.getView(R.id.rootView);
        // Only position 1, labelled "4", gets the first background; every other row is set back to
        // the second, so a recycled view cannot keep the wrong one.
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.wy_bd_border_r15_stroke_ffdb3d_solid_fffceb);
        } else {
            rootView.setBackgroundResource(R.drawable.wy_bd_border_r15_f8f8f8);
        }

        RensaVioSVGAImageView ringSVGAImageView = helper.getView(R.id.item_ring_user_svga);
        // Hidden first so that a recycled view starts from a known state before the ring check.
        ringSVGAImageView.setVisibility(View.GONE);
        if (item != null && item.getRing() != null) {
            ringSVGAImageView.setVisibility(View.VISIBLE);
            ringSVGAImageView.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvgaUrl(ringSVGAImageView.getContext(), item.getRing().getImage_dynamic(), ringSVGAImageView);
        } else {
            ringSVGAImageView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and checks the ring again at click time, so a tap
        // always acts on the item bound at that moment.
        ringSVGAImageView.setOnClickListener(v -> {
            if (item != null && item.getRing() != null) {
                RingBuilderBean ringBuilderBean;
                String targetUserId = StringUtils2.toSafeString(item.getUserid());
                String targetNickname = StringUtils2.toSafeString(item.getNickname());
                String targetGender = StringUtils2.toSafeString(item.getGender());

                MsUserInfoBean userInfo = ApplicationBase.userInfo;
                // 判断是不是本人
                if (userInfo == null || StringUtils2.isEmpty(userInfo.getUserid()) || !userInfo.getUserid().equals(targetUserId)) {
                    // For another user's ring the target's nickname and gender go into the
                    // builder; for the viewer's own ring the nickname is empty and the gender is
                    // "0". The user id is passed in both cases.
                    ringBuilderBean = new RingBuilderBean("1", item.getRing().getRid(), item.getRing().getOid(), "", "", true, "9", targetNickname, targetUserId, targetGender);
                } else {
                    // 如果是本人显示 详情
                    ringBuilderBean = new RingBuilderBean("1", item.getRing().getRid(), item.getRing().getOid(), "", "", true, "9", "", targetUserId, "0");
                }
                // Opens the ring screen with the builder from whichever branch ran.
                RingInfoActivity.startFromBuilder(v.getContext(), ringBuilderBean);
            }
        });
        TextView tvName = helper.getView(R.id.textViewName);
        TextView tvAge = helper.getView(R.id.textViewAge);
        tvName.setText(item.getNickname());
        tvAge.setText(item.getAge());
        //头像认证
        if ("1".equals(item.getAvatar_verify())) {
            // Shown only when the verify flag is exactly "1"; a null or any other value hides the
            // badge.
            avatarVerifyImage.setVisibility(View.VISIBLE);
            avatarVerifyImage.setBackgroundResource(R.drawable.bg_rank_normal_avatar_verify);
        } else {
            avatarVerifyImage.setVisibility(View.GONE);
        }
        //性别
        LinearLayout linearLayoutGender = helper.getView(R.id.imageLayout);
        ImageView imageViewGender = helper.getView(R.id.imageView1);
        // Any gender not equal to UserInfo.MAN, including null, gets the second colour and icon.
        linearLayoutGender.setBackgroundResource(UserInfo.MAN.equals(item.getGender()) ? R.drawable.bg_r20_40c5ff : R.drawable.bg_r20_ff40b2);
        imageViewGender.setBackgroundResource(UserInfo.MAN.equals(item.getGender()) ? R.drawable.icon_def_man : R.drawable.icon_def_woman);
        //贵族
        String noble_level = CommonUtils.getNobilityIconUrl(item.getNobility_level());
        // A nobility level that maps to an empty URL hides the icon instead of loading nothing
        // into it.
        if (StringUtils2.isNotEmpty(noble_level)) {
            nobleImageView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlDefault(noble_level, nobleImageView);
        } else {
            nobleImageView.setVisibility(View.GONE);
        }
        //勋章
        if (CollectionUtils.isNotEmpty(medalIcons) && CollectionUtils.isNotEmpty(item.getMedal_id())) {
            // Only the first medal id is used; an id missing from the map gives a null URL, which
            // is still passed to the loader.
            String medalUrl = medalIcons.get(item.getMedal_id().get(0));
            medalImageView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlDefault(medalUrl, medalImageView);
        } else {
            medalImageView.setVisibility(View.GONE);
            // Clearing the bitmap as well as hiding the view stops a recycled row from keeping the
            // last user's medal.
            medalImageView.setImageBitmap(null);
        }
        //播音
        RelativeLayout rl_audio = helper.getView(R.id.rl_audio);
        String duration = item.getDuration();
        // A missing duration becomes "0", so such a row counts as having no audio.
        if (StringUtil2.isEmpty(duration)) {
            duration = "0";
        }
        // A duration such as "12" shows the audio control and "0" hides it; a non-numeric string
        // makes parseInt throw NumberFormatException.
        final boolean hasAudio = Integer.parseInt(duration) != 0;
        rl_audio.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        if (hasAudio) {
            rl_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Rows without audio drop any listener left from a previous bind.
            rl_audio.setOnClickListener(null);
        }
        StringUtil2.isEmpty(item.getDuration());
        // The text uses the raw duration from the item, not the "0" used for the visibility test.
        helper.setText(R.id.audioDuration, mContext.getString(R.string.photowall_audio_duration, item.getDuration()));

        final ImageView audioAnimation = helper.getView(R.id.audioPlayAnimation);
        final ImageView mImgStartPlay = helper.getView(R.id.audioPlayImageView);
        // With playingPosition at -1 no row matches, so every row shows the play icon and a
        // stopped animation.
        boolean play = playingPosition == position;
        audioAnimation.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
        // The view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) audioAnimation.getBackground();
        if (play) {
            drawable.start();
            mImgStartPlay.setVisibility(View.INVISIBLE);
        } else {
            drawable.stop();
            mImgStartPlay.setVisibility(View.VISIBLE);
        }
        // Registers rl_audio as a child click target, so taps reach the adapter's child click
        // listener, which receives the position to play.
        helper.addOnClickListener(R.id.rl_audio);

        RensaVioSVGAImageView userVoiceSvgaB = helper.getView(R.id.rankUserVoiceSvgaB);
        userVoiceSvgaB.setInterceptDetachedFromWindow(true);

        ViewGroup live_icon_layout = helper.getView(R.id.live_icon_layout);
        //直播
        if ("1".equals(item.getLive_status())) {//房间进行中
            live_icon_layout.setVisibility(View.VISIBLE);
            // Only live rows, where live_status is "1", play the live animation and get a coloured
            // border chosen by gender.
            SvgaCacheManager.getInstance().playSvgaFromNet(mContext, userVoiceSvgaB, "audioroom/rank_room_live_01.svga");
            if (UserInfo.MAN.equals(item.getGender())) {
                avatarImageView.setBorderColor(Color.parseColor("#5782FF"));
                live_icon_layout.setBackgroundResource(R.drawable.more_btn_bg_man);
            } else {
                avatarImageView.setBorderColor(Color.parseColor("#C45EFF"));
                live_icon_layout.setBackgroundResource(R.drawable.more_btn_bg_woman);
            }
            // setGone(id, true) makes the space view visible, and it is registered as a child
            // click target only while the user is live.
            helper.setGone(R.id.space, true).addOnClickListener(R.id.space);
        } else {//没有直播
            live_icon_layout.setVisibility(View.GONE);
            avatarImageView.setBorderColor(Color.TRANSPARENT);
            // Non-live rows stop the animation a recycled view may still be running and get a
            // transparent avatar border.
            userVoiceSvgaB.stopSvga();
            helper.setGone(R.id.space, false);
        }

        // Runs last, after every child view has been bound.
        ViewHelper.getInstance().adjustView(helper.itemView);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, RankingUser item, @NonNull List<Object> payloads) {
        // The base call runs first, then each payload is handled in order.
        super.convertPayloads(helper, item, payloads);
        for (Object payload : payloads) {
            // Every payload must be a String; any other type throws ClassCastException. Unknown
            // strings are ignored.
            switch ((String) payload) {
                case "REFRESH_AUDIO_PLAY":
                    RensaVioLog.debug(TAG, "语音播放", "getAdapterPosition:" + helper.getAdapterPosition());
                    // Updates only the playback icons and animation of a row that is already
                    // bound, using the current playingPosition, without binding the rest of the
                    // row again.
                    boolean play = playingPosition == helper.getAdapterPosition();
                    final ImageView audioAnimation = helper.getView(R.id.audioPlayAnimation);
                    final ImageView mImgStartPlay = helper.getView(R.id.audioPlayImageView);
                    audioAnimation.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
                    mImgStartPlay.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
                    AnimationDrawable drawable = (AnimationDrawable) audioAnimation.getBackground();
                    RensaVioLog.debug(TAG, "语音播放", "mPlayingPosition:" + playingPosition + ",play:" + play);
                    if (play) {
                        drawable.start();
                    } else {
                        drawable.stop();
                    }
                    break;
            }

        }
    }

    /**
     * Returns the stored playing row, or -1 when no row matches.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Only stores the value; rows change only when they are bound again, such as by a notify with
     * the REFRESH_AUDIO_PLAY payload.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }
}
