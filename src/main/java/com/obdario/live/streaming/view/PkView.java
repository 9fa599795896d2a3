/*
 * Shows a two-party PK panel with two avatars, nicknames, an optional theme, a star value, a
 * follow button and tappable upper and lower areas. The constructor fixes the role from the type
 * of the hosting activity. setmPKDataEntity then pushes data in: names, avatars and theme are
 * bound once per visible period, and the star count and layouts refresh on each accepted call.
 * Area taps go to a ResultCallback as codes 1010 and 1011, and the follow button starts a
 * FollowStateTask whose reply returns through onDataLoaded. stopPk, also run whenever the view is
 * hidden, stops the badge animations, cancels the countdowns and sets the paused flag, which makes
 * updates and follow replies be ignored.
 */
package com.obdario.live.streaming.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.luck.picture.lib.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.NoSlipSeekBar;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.task.FollowStateTask;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback so that this view can be handed straight to FollowStateTask as the
 * receiver of the follow-state reply.
 */
public class PkView extends FrameLayout implements View.OnClickListener, DataCallback {
    private Context     context;
    private LayoutInflater inflater;

    private TextView pkTimeText;

    private LinearLayout upperStatusLayout;
    private LinearLayout lowerStatusLayout;
    private LinearLayout resultLayout;
    private LinearLayout pkingLayout;

    private TextView starCountPrimary;
    private TextView starCountSecondary;

    private ImageView upperBadge;
    private ImageView lowerBadge;

    private TextView micNameView;
    private TextView followButton;
    private RelativeLayout upperPkArea;
    private RelativeLayout lowerPkArea;

    private RelativeLayout upperPkButton;
    private RelativeLayout lowerPkButton;

    private LinearLayout pkContainer;

    private TextView micNickname;
    private TextView liveNickname;
    private TextView titleText;
    private TextView micNameLabel;

    private ImageView titleIcon;
    private ImageView liveAvatar;
    private ImageView micAvatar;

    private NoSlipSeekBar pkSeekBar;
    private TextView leftScoreText;
    private TextView rightScoreText;

    private ResultCallback callback;

    private Float anchorPkValue = 0.0F;
    private Float vicePkValue = 0.0F; // 副播pk值

    private LinearLayout anchorSelectorLayout;

    /**
     * Stays 0 unless the constructor recognises the host. It is copied from
     * CapStreamingPKActivity, set to 1 in LiveAnchorActivity, or set to 2 in a LivePlayActivity
     * with pkActive. onClick uses 2 to choose which user to follow.
     */
    private int role;

    /**
     * Both are re-read from pkData on each unpaused update; onClick depends on them, so they stay
     * null until the first update.
     */
    private Micinguser liveUser;
    private Micinguser micingUser;

    /**
     * stopPk cancels and nulls both, so repeated stopPk calls skip them once they are null.
     */
    private CountDownHelper upperCountdown;
    private CountDownHelper lowerCountdown;

    private PKDataEntity pkData;

    private String liveRoomId;

    /**
     * Guards the one-time binding of names, avatars and theme. It is reset to false when the view
     * is hidden, so the next update binds them again.
     */
    private boolean infoBound = false;
    /**
     * Changed only by stopPk; while true, updatePkInfo and onDataLoaded return at once.
     */
    private boolean paused = false;

    public PkView(@NonNull Context context) {
        this(context, null);
    }

    public PkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
        // 根据所在页面确定角色
        if(this.context instanceof CapStreamingPKActivity){
            role = ((CapStreamingPKActivity)context).role;
        }else if(this.context instanceof LiveAnchorActivity){
            role = 1;
        }else if(this.context instanceof LivePlayActivity && ((LivePlayActivity)context).pkActive){
            role = 2;
        }
    }

    private void initViews() {
        // attachToRoot is true, so rootView is this FrameLayout and the lookups below search its
        // inflated children.
        View rootView = inflater.inflate(R.layout.view_pk, this,true);

        upperStatusLayout = (LinearLayout) rootView.findViewById(R.id.upper_status_area);
        micNameLabel = (TextView) rootView.findViewById(R.id.tv_name);
        lowerStatusLayout = (LinearLayout) rootView.findViewById(R.id.lower_status_area);
        starCountSecondary = (TextView) rootView.findViewById(R.id.tv_count_down);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.pk_result_area);
        pkingLayout = (LinearLayout) rootView.findViewById(R.id.pk_ing_area);
        starCountPrimary = (TextView) rootView.findViewById(R.id.start_count);
        titleText = rootView.findViewById(R.id.tv_theme_text);
        titleIcon = rootView.findViewById(R.id.iv_live_pk_theme_icon);
        pkSeekBar = (NoSlipSeekBar) rootView.findViewById(R.id.pk_seek_bar);
        liveAvatar = (ImageView) rootView.findViewById(R.id.left_pic);
        micAvatar = (ImageView) rootView.findViewById(R.id.right_pic);
        leftScoreText = (TextView) rootView.findViewById(R.id.score_left);
        rightScoreText = (TextView) rootView.findViewById(R.id.score_right);
        pkTimeText = (TextView) rootView.findViewById(R.id.tv_type);
        upperBadge = (ImageView) rootView.findViewById(R.id.upper_anim);
        lowerBadge = (ImageView) rootView.findViewById(R.id.lower_anim);
        micNameView = (TextView) rootView.findViewById(R.id.tv_tip_result);
        followButton = rootView.findViewById(R.id.follow_pk_user);
        followButton.setOnClickListener(this);
        upperPkButton = (RelativeLayout) rootView.findViewById(R.id.rl_upper);
        upperPkButton.setOnClickListener(this);
        lowerPkButton = (RelativeLayout) rootView.findViewById(R.id.rl_lower);
        lowerPkButton.setOnClickListener(this);
        pkContainer = rootView.findViewById(R.id.pk_container);
        micNickname = rootView.findViewById(R.id.tv_upper_xingguan);
        liveNickname = rootView.findViewById(R.id.tv_lower_xingguan);

        anchorSelectorLayout = rootView.findViewById(R.id.anchor_layout);
        // Starts hidden, and it is hidden again whenever an upper or lower area is tapped.
        setAnchorSelectorVisibility(View.GONE);
        upperPkArea = (RelativeLayout)rootView.findViewById(R.id.rl_upper_click);
        upperPkArea.setOnClickListener(this);
        lowerPkArea = (RelativeLayout)rootView.findViewById(R.id.rl_lower_click);
        lowerPkArea.setOnClickListener(this);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE (INVISIBLE or GONE) clears the bound flag and runs
        // stopPk(false). That stops the animations but keeps updates enabled, so showing the view
        // and pushing data again rebinds everything.
        if (visibility != VISIBLE) {
            infoBound = false;
            stopPk(false);
        }
        super.setVisibility(visibility);
    }

    public void setAnchorSelectorVisibility(int visibility) {
        anchorSelectorLayout.setVisibility(visibility);
    }

    public int getAnchorSelectorVisibility() {
        return anchorSelectorLayout.getVisibility();
    }

    /**
     * The entity must be non-null, because updatePkInfo dereferences it unless paused.
     */
    public void setmPKDataEntity(PKDataEntity entity) {
        this.pkData = entity;
        updatePkInfo();
    }

    private void updatePkInfo() {
        // While paused, the new entity is stored but not rendered; it shows only through a later
        // call made after stopPk(false).
        if (paused) return;
        // Hidden on every accepted update; only a follow reply whose isfollowed is not positive
        // shows it again.
        followButton.setVisibility(GONE);
        liveUser = pkData.getLiveuser();
        micingUser = pkData.getMicinguser();
        // If either user is missing, the texts and layouts keep whatever they showed before.
        if (liveUser == null || micingUser == null) {
            return;
        }

        if (!infoBound) {
            AppLogs.e("Morgan_", "avatar==" + micingUser.getAvatar() + "==nickname==" + micingUser.getNickname());
            micNameView.setText(micingUser.getNickname() + "");
            micNameLabel.setText(micingUser.getNickname() + "");

            // Blank avatar values are normalised to an empty string before they go to the image
            // loader.
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(liveUser.getAvatar()) ? "" : liveUser.getAvatar(), liveAvatar, ImageOptions2.avatarOptions);
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(micingUser.getAvatar()) ? "" : micingUser.getAvatar(), micAvatar, ImageOptions2.avatarOptions);
            micNickname.setText(micingUser.getNickname() + "");
            liveNickname.setText(liveUser.getNickname() + "");

            // With a title, the icon turns INVISIBLE (it keeps its space) and the text shows the
            // prefixed title. Without one, the icon shows and the text is GONE (it takes no
            // space).
            if (!StringUtil2.isBlank(pkData.getTitle())) {
                titleIcon.setVisibility(INVISIBLE);
                titleText.setVisibility(VISIBLE);
                titleText.setText("主题：" + pkData.getTitle());
            } else {
                titleIcon.setVisibility(VISIBLE);
                titleText.setVisibility(GONE);
            }
            infoBound = true;
        }

        // Both star counters show the mic user's value, read again from pkData, and a blank value
        // is shown as 0. For example, "35" shows 35 and a blank string shows 0.
        starCountPrimary.setText(StringUtil2.isBlank(pkData.getMicinguser().getXingguang_value()) ? "0" : pkData.getMicinguser().getXingguang_value());
        starCountSecondary.setText(StringUtil2.isBlank(pkData.getMicinguser().getXingguang_value()) ? "0" : pkData.getMicinguser().getXingguang_value());
        // Each accepted update forces the in-progress layout and hides both status areas and the
        // result area.
        lowerStatusLayout.setVisibility(GONE);
        upperStatusLayout.setVisibility(GONE);
        pkingLayout.setVisibility(VISIBLE);
        resultLayout.setVisibility(GONE);
    }

    /**
     * Height is in pixels. The container's layout params must be RelativeLayout params, or the
     * cast throws ClassCastException.
     */
    public void setPKClickHeight(int height){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)pkContainer.getLayoutParams();
        layoutParams.height = height;
        pkContainer.setLayoutParams(layoutParams);

    }

    private void setPKClickHeight(RelativeLayout.LayoutParams layoutParams){
        layoutParams.height = (CommonUtils.getScreenHeight2() - DeviceUiUtils.dipToPx(context, 18.0F)) / 2;
    }

    /**
     * Moves the view down and to the left over 2000 ms, using translation only. X runs from 0 to
     * -(left + width/4) + 6dp, and Y runs from 0 to containerHeight - bottom + height/4 - 6dp.
     * Example with left 300, width 80 and 6dp = 18px: X ends at -(300 + 20) + 18 = -302. With
     * container height 600, bottom 100 and height 80, Y ends at 600 - 100 + 20 - 18 = 502.
     */
    private void transAnim(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator anim1 = ValueAnimator.ofFloat(0.0F, -(view.getLeft() + ((view.getRight() - view.getLeft()) / 4)) + DeviceUiUtils.dipToPx(context, 6f));
        anim1.setTarget(view);
        anim1.setDuration(2000);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((float)animation.getAnimatedValue());
            }
        });

        // Read when the animation starts; before the container is laid out this is 0, which
        // shortens the Y travel.
        int height = pkContainer.getHeight();
        Logger.errorTagged(PkView.class.getName(), "clickHeight >>>>>>>>>> " + height);

        ValueAnimator anim2 = ValueAnimator.ofFloat(0.0F, height
                - view.getBottom() + ((view.getBottom() - view.getTop()) / 4) - DeviceUiUtils.dipToPx(context, 6f));
        anim2.setTarget(view);
        anim2.setDuration(2000);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float)animation.getAnimatedValue());
            }
        });

        // Both axes share a duration and start together, so the view moves along a straight
        // diagonal.
        animatorSet.play(anim1).with(anim2);
        animatorSet.start();
    }

    public void scaleView(View view, long duration, int reverseTimes, boolean showLastState, float... values) {
        runScaleAnimation(view, duration, reverseTimes, showLastState, values);
    }

    /**
     * Animates scaleX and scaleY through values over duration, then restarts itself, counting
     * reverseTimes down, while the view's tag is a non-negative int. The tag acts as the stop
     * signal, and stopPk sets it to -1.
     */
    private void runScaleAnimation(View view, long duration, int reverseTimes, boolean showLastState, float... values) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Checked on every frame. A null or negative tag, or a negative reverseTimes,
                // cancels the animation and restores scale 1. A non-null tag must be an Integer,
                // or the cast throws.
                if ((view.getTag() == null || (int)view.getTag() < 0) || reverseTimes < 0) {
                    valueAnimator.cancel();
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                } else {
                    view.setScaleX((float) animation.getAnimatedValue());
                    view.setScaleY((float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Called after each run, including the end that cancel() fires. The badge
                // runnables pass reverseTimes 0 and showLastState false, so there is no repeat and
                // the scale stays at the last value, 0.5.
                if ((view.getTag() != null && (int)view.getTag() >= 0) && reverseTimes > 0) {
                    runScaleAnimation(view, duration, reverseTimes - 1, showLastState, values);
                } else if (showLastState) {
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                }
                // Runs after every end, so each repeat and a cancelled run also start a
                // translation.
                transAnim(view);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(view);
        valueAnimator.start();
    }

    public void setmCallBack(ResultCallback callback) {
        this.callback = callback;
    }

    public void setAnchorPkvalue(Float value) {
        this.anchorPkValue = value;
    }

    public void setVicePkValue(Float value) {
        this.vicePkValue = value;
    }

    /**
     * 跟随用户
     */
    public void followUser(String followUserid) {
        // Sends the target user id and the room id; the reply reaches onDataLoaded because this
        // view is the task's DataCallback.
        new FollowStateTask(this).startTask(new String[]{followUserid, liveRoomId});
    }

    /**
     * 处理跟随请求
     */
    @Override
    public void onDataLoaded(int errorCode, Map<String, Object> result) {
        // errorCode is not read. The map must hold the raw reply under resultStr, which is parsed
        // below.
        if (paused) return;
        JSONObject jsonObject = null;
        String resultStr = (String) result.get("resultStr");
        try {
            jsonObject = new JSONObject(resultStr);
            int isfollowed;
            // A missing errno counts as -1, so only an explicit 0 changes the button. For example,
            // isfollowed "1" hides it and "0" shows it, while a blank value leaves it as it was.
            int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;
            if (errno == 0) {//处理错误码
                if (jsonObject.has("isfollowed")) {
                    String follower = jsonObject.getString("isfollowed");
                    if (!StringUtil2.isBlank(follower)) {
                        isfollowed = Integer.parseInt(follower);
                        if (isfollowed > 0) {
                            followButton.setVisibility(GONE);
                        } else {
                            followButton.setVisibility(VISIBLE);
                        }
                    }
                }
            }
            // Shows the raw reply whatever errno was, as long as it parsed.
            CommonUtils.showContentMessage(resultStr);
        } catch (JSONException e) {
            AppLogs.e("PkView", "follow response parse failed: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_pk_user://跟随用户
                // A viewer (role 2) follows the live user. Any other role, or a failed live-user
                // check, falls back to the mic user. Both branches need a callback and a non-blank
                // room id, so following does nothing until setmCallBack and setLiveRoomid have
                // run.
                if (role == 2 && callback != null && liveUser != null && !StringUtil2.isBlank(liveUser.getUserid()) && !StringUtil2.isBlank(liveRoomId)) {
                    followUser(liveUser.getUserid());
                } else if (callback != null && micingUser != null && !StringUtil2.isBlank(micingUser.getUserid()) && !StringUtil2.isBlank(liveRoomId)) {
                    followUser(micingUser.getUserid());
                }
                break;
            case R.id.rl_upper:
            case R.id.rl_upper_click:
                // An upper tap hides the selector only when a callback exists, then reports 1010.
                // A lower tap hides it even without a callback, and 1011 is reported only if one
                // exists.
                if (callback != null) {
                    setAnchorSelectorVisibility(GONE);
                    callback.callback(1010, null);
                }
                break;
            case R.id.rl_lower:
            case R.id.rl_lower_click:
                setAnchorSelectorVisibility(GONE);
                if (callback != null) {
                    callback.callback(1011, null);
                }
                break;
        }
    }

    public void setLiveRoomid(String liveRoomid) {
        this.liveRoomId = liveRoomid;
    }

    public String getLiveRoomid() {
        return this.liveRoomId;
    }

    public void setPkingTime(long pkingTime) {
    }

    /**
     * Marks the badge active with tag 1, then pulses it once through 1.0, 1.2 and 0.5 over 2000
     * ms. stopPk removes any pending post of this runnable from the badge.
     */
    private Runnable upperBadgeRunnable = new Runnable() {
        @Override
        public void run() {
            upperBadge.setTag(1);
            scaleView(upperBadge, 2000, 0, false, 1.0f, 1.2f, 0.5f);
        }
    };

    private Runnable lowerBadgeRunnable = new Runnable() {
        @Override
        public void run() {
            lowerBadge.setTag(1);
            scaleView(lowerBadge, 2000, 0, false, 1.0f, 1.2f, 0.5f);
        }
    };

    /**
     * Sets the tags to -1 first, so running scale animations cancel on their next frame and don't
     * restart. It then drops pending badge runnables. The argument decides whether later updates
     * and follow replies are ignored.
     */
    public void stopPk(boolean paused) {
        upperBadge.setTag(-1);
        lowerBadge.setTag(-1);
        upperBadge.removeCallbacks(upperBadgeRunnable);
        lowerBadge.removeCallbacks(lowerBadgeRunnable);
        this.paused = paused;
        if (upperCountdown != null) {
            upperCountdown.cancel();
            upperCountdown = null;
        }
        if (lowerCountdown != null) {
            lowerCountdown.cancel();
            lowerCountdown = null;
        }
    }
}
