/*
 * Shows the result popup of a sale with a guest, an optional bidder, price, days, relation levels
 * and a description, then closes after a countdown or when the close button is tapped. setData
 * fills the views, chooses a two-user or guest-only layout, creates a main-thread Handler and
 * starts tick. tick reschedules itself every second and decrements countdownSeconds until it
 * reaches zero, then calls dismiss. dismiss removes this view from its parent, hides the parent,
 * reports both user ids through the callback and drops pending messages. The static isShowing flag
 * is set true in setData and false on construction and on detach.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.audioroom.manager.LiveAudioRoomController;

/**
 * 直播-语音房-拍拍上麦结果
 */
public class LiveAudioRoomSaleResultView extends FrameLayout {
    /**
     * Static, so its value reflects the latest change made by any instance; constructing a new
     * popup also resets it to false.
     */
    public static boolean isShowing = false;
    private TextView daysText;
    private TextView priceText;
    private ImageView bidderGenderIcon;
    private TextView bidderNameText;
    private ImageView guestGenderIcon;
    private TextView guestNameText;
    private TextView countdownText;
    private TextView descText;
    private AvatarFrameLoadView bidderAvatarView;
    private AvatarFrameLoadView guestAvatarView;
    private ViewGroup bidderContainer;
    private ViewGroup guestContainer;
    private ImageView levelIcon;
    private SaleRelationLevelView contentRelationView;
    private SaleRelationLevelView bidderRelationView;
    /**
     * Seconds left to display; tick shows the current value and then decrements it.
     */
    private int countdownSeconds = 0;
    /**
     * Created lazily in setData and set to null by dismiss or detach; tick dereferences it, so
     * tick must only run after setData.
     */
    private Handler handler;
    private ImageView relationIcon;
    /**
     * Receives code 0 together with the bidder and guest ids from dismiss; bidderUserId stays null
     * in the guest-only layout unless it was set earlier.
     */
    private ResultCallback callback;
    private String guestUserId;
    private String bidderUserId;

    public LiveAudioRoomSaleResultView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudioRoomSaleResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomSaleResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_room_result_view_layout, this);
        bindViews();
        isShowing = false;
    }

    private void bindViews() {
        bidderAvatarView = findViewById(R.id.sv_avatar_1);
        guestAvatarView = findViewById(R.id.sv_avatar_2);
        bidderRelationView = findViewById(R.id.relation_level_view);
        contentRelationView = findViewById(R.id.content_relation_level_view);
        priceText = findViewById(R.id.tv_price);
        bidderNameText = findViewById(R.id.tv_bidder_name);
        bidderContainer = findViewById(R.id.cllt_upper_1);
        bidderGenderIcon = findViewById(R.id.iv_gender_1);
        guestNameText = findViewById(R.id.tv_guest_name);
        guestContainer = findViewById(R.id.cllt_upper_2);
        guestGenderIcon = findViewById(R.id.iv_gender_2);
        descText = findViewById(R.id.tv_desc);
        daysText = findViewById(R.id.tv_days);
        levelIcon = findViewById(R.id.iv_level);
        countdownText = findViewById(R.id.tv_countdown);
        relationIcon = findViewById(R.id.iv_relation);
        // The empty listener makes the relation area consume taps so they don't reach views behind
        // it.
        findViewById(R.id.ll_relation).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅拦截点击，不做处理
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bidderAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setData stores the user bean as the tag; before that the tag is absent and a tap
                // does nothing.
                Object tag = v.getTag();
                if (tag instanceof CommonAudioRoomUserBean) {
                    CommonAudioRoomUserBean bean = (CommonAudioRoomUserBean) tag;
                    // The profile dialog opens only when the controller holds an activity that has
                    // a content fragment.
                    LivePlayActivity activity = LiveAudioRoomController.getInstance().getActivity();
                    if (null != bean && activity != null && activity.getContentFragment() != null) {
                        activity.getContentFragment().showUserInfoDialog(bean.getUserid(), bean.getNickname());
                    }
                }
            }
        });
        guestAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof CommonAudioRoomUserBean) {
                    CommonAudioRoomUserBean bean = (CommonAudioRoomUserBean) tag;
                    LivePlayActivity activity = LiveAudioRoomController.getInstance().getActivity();
                    if (null != bean && activity != null && activity.getContentFragment() != null) {
                        activity.getContentFragment().showUserInfoDialog(bean.getUserid(), bean.getNickname());
                    }
                }
            }
        });
    }

    /**
     * The parent is hidden and this view removed before the callback runs. When the view is
     * attached, removal triggers onDetachedFromWindow, which already clears the handler, so the
     * later check covers the unattached case. With no ViewGroup parent, only the callback and
     * cleanup run.
     */
    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setVisibility(View.GONE);
            ((ViewGroup) getParent()).removeView(LiveAudioRoomSaleResultView.this);
        }
        if (callback != null) {
            callback.callback(0, bidderUserId, guestUserId, null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * With countdownSeconds 5, successive ticks show "(5s)" down to "(1s)", one second apart, and
     * the next tick finds 0 and dismisses, so the popup stays about five seconds. removeMessages
     * keeps at most one tick pending.
     */
    private void tick() {
        if (countdownSeconds <= 0) {
            dismiss();
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            String xs = "(" + countdownSeconds + "s)";
            countdownText.setText(xs);
            countdownSeconds--;
        }
    }

    /**
     * Must run after the name TextViews are filled, because it reads the names back from them. A
     * name longer than two characters is cut to its first two plus "...", e.g. "Alexander" becomes
     * "Al...". Each placeholder is replaced everywhere, but indexOf locates only the first match
     * of the shortened name in the whole text, so each span covers that earliest occurrence.
     */
    private void setDescText(String content) {
        // Null or empty content leaves descText unchanged.
        if (StringUtils2.isEmpty(content)) {
            return;
        }
        String sName = bidderNameText.getText().toString();
        String mName = guestNameText.getText().toString();
        if (sName.length() > 2) {
            sName = sName.substring(0, 2) + "...";
        }
        if (mName.length() > 2) {
            mName = mName.substring(0, 2) + "...";
        }
        int sIndex = -1, mIndex = -1;
        if (content.contains("{bidder_nickname}")) {
            content = content.replace("{bidder_nickname}", sName);
            sIndex = content.indexOf(sName);
        }
        if (content.contains("{guest_nickname}")) {
            content = content.replace("{guest_nickname}", mName);
            mIndex = content.indexOf(mName);
        }
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(content);
        // 高亮昵称
        if (sIndex > -1 && sIndex < content.length() && (sIndex + sName.length()) <= content.length()) {
            ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#B17EFE")), sIndex, sIndex + sName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mIndex > -1 && mIndex < content.length() && (mIndex + mName.length()) <= content.length()) {
            ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#B17EFE")), mIndex, mIndex + mName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        descText.setText(ssBuilder);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so the flag resets even when the view is removed without going through
        // dismiss.
        isShowing = false;
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    public void setCallBack(ResultCallback callBack) {
        this.callback = callBack;
    }

    public void setData(AudioRoomSaleEndCmdBean.WitnessPopupBean bean) {
        isShowing = true;
        // A null bean still leaves isShowing true until dismiss detaches the view.
        if (bean == null) {
            dismiss();
            return;
        }
        guestUserId = bean.getGuest_id();
        // With no guest info the guest views keep whatever they showed before.
        if (bean.getGuest_userinfo() != null){
            CommonAudioRoomUserBean mu = bean.getGuest_userinfo();
            guestAvatarView.setTag(mu);
            ImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), mu.getAvatar(), guestAvatarView.getAvatarView(), 0);
            AvatarFrameManager.getInstance().setAvatarFrame(mu.getAvatar_frame_image(), mu.getAvatar_frame_image_anim(), guestAvatarView, "marry_live");
            guestNameText.setText(mu.getNickname());
            // Gender "1" selects the female backgrounds, "2" the male ones, and any other value
            // clears both.
            if ("1".equals(mu.getGender())) {
                guestContainer.setBackgroundResource(R.drawable.live_room_result_female_bg_shape);
                guestGenderIcon.setBackgroundResource(R.drawable.live_room_result_female_shape);
            } else if ("2".equals(mu.getGender())) {
                guestContainer.setBackgroundResource(R.drawable.live_room_result_male_bg_shape);
                guestGenderIcon.setBackgroundResource(R.drawable.live_room_result_male_shape);
            } else {
                guestContainer.setBackgroundDrawable(null);
                guestGenderIcon.setBackgroundDrawable(null);
            }
        }

        // The description comes first, followed by the price.
        String price = StringUtils2.nullToEmpty(bean.getPrice_desc()) + StringUtils2.nullToEmpty(bean.getPrice());
        priceText.setText(price);
        daysText.setText(bean.getDays_desc());
        countdownSeconds = ParseUtils.toInt(bean.getShow_time());
        // A parsed value of 0 falls back to five seconds; a negative value is kept and makes the
        // first tick dismiss at once.
        if (countdownSeconds == 0) {
            countdownSeconds = 5;
        }
        // An existing handler is reused across repeated setData calls; messages with what 1 drive
        // tick on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        tick();
                    }
                }
            };
        }

        // The guest avatar's constraints differ between the two layouts; these params are edited
        // in either branch and applied once at the end.
        ConstraintLayout.LayoutParams guestParams = (ConstraintLayout.LayoutParams) guestAvatarView.getLayoutParams();
        if (bean.getBidder_userinfo() != null) {
            bidderRelationView.updateLevel(bean.getRelation_level(), bean.getRelation_name());
            contentRelationView.updateLevel(bean.getContent_relation_level(), bean.getContent_relation_name());
            relationIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(getContext(), bean.getRelation_icon(), relationIcon, 0);
            bidderAvatarView.setVisibility(View.VISIBLE);
            bidderNameText.setVisibility(View.VISIBLE);
            bidderContainer.setVisibility(View.VISIBLE);

            CommonAudioRoomUserBean su = bean.getBidder_userinfo();
            bidderUserId = su.getUserid();
            bidderAvatarView.setTag(su);
            ImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), su.getAvatar(), bidderAvatarView.getAvatarView(), 0);
            AvatarFrameManager.getInstance().setAvatarFrame(su.getAvatar_frame_image(), su.getAvatar_frame_image_anim(), bidderAvatarView, "marry_live");
            bidderNameText.setText(su.getNickname());
            if ("1".equals(su.getGender())) {
                bidderContainer.setBackgroundResource(R.drawable.live_room_result_female_bg_shape);
                bidderGenderIcon.setBackgroundResource(R.drawable.live_room_result_female_shape);
            } else if ("2".equals(su.getGender())) {
                bidderContainer.setBackgroundResource(R.drawable.live_room_result_male_bg_shape);
                bidderGenderIcon.setBackgroundResource(R.drawable.live_room_result_male_shape);
            } else {
                bidderContainer.setBackgroundDrawable(null);
                bidderGenderIcon.setBackgroundDrawable(null);
            }
            // With a bidder, the guest avatar loses its start constraint and gets a 44dp end
            // margin so it sits beside the bidder; the guest-only branch pins it to the parent
            // start with no end margin.
            guestParams.setMarginEnd(DensityUtils.dp2px(getContext(), 44));
            guestParams.startToStart = ConstraintSet.UNSET;
            setDescText(bean.getContent());
            // The countdown starts only after every view has been filled.
            tick();
        } else {
            // Of the views hidden here, only the bidder views and relationIcon are made visible
            // again by the bidder branch; daysText, priceText, levelIcon and both relation level
            // views stay hidden.
            bidderAvatarView.setVisibility(View.GONE);
            bidderNameText.setVisibility(View.GONE);
            bidderContainer.setVisibility(View.GONE);
            daysText.setVisibility(GONE);
            bidderRelationView.setVisibility(GONE);
            contentRelationView.setVisibility(GONE);
            relationIcon.setVisibility(View.GONE);
            priceText.setVisibility(GONE);
            levelIcon.setVisibility(GONE);
            guestParams.setMarginEnd(0);
            guestParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            // Set as plain text, with no placeholder replacement and no highlighting.
            descText.setText(bean.getContent());
            tick();
        }
        // Applies the margin and constraint changes made in either branch.
        guestAvatarView.setLayoutParams(guestParams);
    }
}
