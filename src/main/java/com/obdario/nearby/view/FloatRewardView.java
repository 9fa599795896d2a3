/*
 * Shows a floating reward badge whose data comes from
 * ApplicationBase.getAfterBean().getLuckydraw_port_info(). bindData loads its images, parses the
 * repeat interval, the opening duration and the current and next open timestamps, then runs
 * updateExpiredState and startCountdown. While the view is shown, a Handler reposts message 100
 * every 100 ms, and each tick calls updateCountdown. That method shows a time countdown before
 * opening, an animated layout during the opening window, and hides the view once the window of the
 * last valid timestamp has passed. Closing stores the time in preferences, and isSuppressed then
 * keeps the view hidden for againInterval seconds on the same calendar day.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DateUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.f0.util.CountdownTimer;

public class FloatRewardView extends RelativeLayout {
    /**
     * Created in initViews on the constructing thread's Looper. It drives the tick loop and is
     * emptied in onDetachedFromWindow.
     */
    private Handler handler;
    private ImageView rewardImage, closeButton, headerIcon;
    private RensaVioSVGAImageView bottomSvga;
    private TextView timeText;
    private RelativeLayout countdownLayout;
    /**
     * 开奖时间戳（秒）
     */
    private long openTimeStamp = 0;

    /**
     * 下次开奖时间戳（秒），为0或不大于本次时表示没有下一次
     */
    private long nextOpenTimeStamp = 0;

    /**
     * 开奖持续时长
     */
    private long openingDuration = 60 * 60;
    /**
     * 奖励文字动画是否开始
     */
    private boolean animStarted = false;

    /**
     * 关闭后再次出现的间隔（秒）
     */
    private long againInterval = 0;
    /**
     * 活动是否已过期
     */
    private boolean expired = false;
    /**
     * 是否处于关闭后的抑制期
     */
    private boolean suppressed;

    public FloatRewardView(Context context) {
        this(context, null);
    }

    /**
     * Recomputes the suppressed flag from the stored close time. It is set only when the last
     * close happened on the same yyyy-MM-dd day as now and less than againInterval seconds ago.
     * Example: an interval of 600 s and a close 300,000 ms ago today give 300,000 < 600,000, so
     * the view stays hidden. A close from a previous day never suppresses. This uses device time,
     * while the countdowns use server time.
     */
    private boolean isSuppressed() {
        // The flag is cleared first, so a suppression that has run out no longer blocks the tick
        // loop.
        suppressed = false;
        long lastCloseTime = PreferenceManager2.getInstance().getLong("nearby_KEY_FLOAT_REWARD_CLOSE", 0L);

        // 0 is the default returned when no close time has been stored.
        if (lastCloseTime == 0) {
            return false;
        } else {
            long now = System.currentTimeMillis();
            String closeTodayStr = DateUtils2.formatDate(lastCloseTime, "yyyy-MM-dd");
            String nowTodayStr = DateUtils2.formatDate(now, "yyyy-MM-dd");
            if (!closeTodayStr.equals(nowTodayStr)) {
                //不是同一天的关闭
                return false;
            }

            long disTime = now - lastCloseTime;
            long interval = this.againInterval * 1000;
            if (disTime < interval) {
                suppressed = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 判断活动是否已过期
     */
    private void updateExpiredState() {
        // Sets expired without changing visibility. It is true when there is no open timestamp, or
        // when the current opening window has fully passed and no later next timestamp has a
        // window still open.
        if (this.openTimeStamp == 0L) {
            this.expired = true;
            return;
        }

        long openTimeOut = remainingTime(this.openTimeStamp);
        this.expired = false;

        // maxOverTime is how far past an open time the opening window reaches. After bindData it
        // is in milliseconds, like remainingTime's result. Example: 3600 s becomes -3,600,000, and
        // an open time 2 hours ago gives -7,200,000, which is at or below it, so the next
        // timestamp decides.
        long maxOverTime = -openingDuration;
        if (openTimeOut <= 0 && openTimeOut <= maxOverTime) {
            //开奖超时
            if (this.nextOpenTimeStamp == 0L
                    || this.nextOpenTimeStamp <= this.openTimeStamp) {
                //不存在下一次开奖，已过期
                this.expired = true;
                return;
            }

            long secondOpenTimeOut = remainingTime(this.nextOpenTimeStamp);
            if (secondOpenTimeOut <= 0 && secondOpenTimeOut <= maxOverTime) {
                //两个时间都过了超时，过期了
                this.expired = true;
            }
        }
    }

    /**
     * Looks up child views, which the constructor must already have inflated, then sets up the
     * tick handler and the click listeners.
     */
    @SuppressLint("HandlerLeak")
    private void initViews() {
        rewardImage = (ImageView) findViewById(2131298678);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        bottomSvga = (RensaVioSVGAImageView) findViewById(2131303825);
        timeText = (TextView) findViewById(R.id.tv_time);
        headerIcon = (ImageView) findViewById(R.id.header_icon);
        countdownLayout = (RelativeLayout) findViewById(2131302910);
        // Each message 100 updates the display and reposts itself 100 ms later. The loop stops on
        // suppression or expiry. The hasMessages check keeps several senders from starting
        // parallel chains, because a pending message already continues the loop.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    if (suppressed) return;
                    updateCountdown();
                    if (expired) return;

                    if (hasMessages(100)) return;
                    sendEmptyMessageDelayed(100, 100);
                }
            }
        };
        // An empty listener still makes the whole view clickable, so taps on it are consumed
        // instead of reaching views underneath.
        setOnClickListener(v -> {
        });

        rewardImage.setOnClickListener((view) -> {
            // The bean is read at click time, so the jump uses the latest info rather than what
            // bindData saw.
            if (ApplicationBase.getAfterBean().getLuckydraw_port_info() != null) {
                ConfigResponseParser.jumpByTag(ApplicationBase.getAfterBean().getLuckydraw_port_info().getTag(), this.getContext());
            }
        });
        closeButton.setOnClickListener((view) -> {
            // Setting suppressed makes the next tick return without reposting, and the saved
            // timestamp is what isSuppressed checks later.
            suppressed = true;
            this.setVisibility(View.GONE);
            //保存关闭时间戳
            PreferenceManager2.getInstance().putLong("nearby_KEY_FLOAT_REWARD_CLOSE", System.currentTimeMillis());
        });
    }

    /**
     * Converts a timestamp in seconds into the milliseconds left until it, measured against server
     * time; the result is negative once the time has passed. Example: 100 s with a server time of
     * 40,000 ms gives 60,000. A timestamp of 0 gives 0 instead of a large negative value.
     */
    private long remainingTime(long time) {
        if (time == 0) {
            return 0;
        }

        return time * 1000L - CommonUtils.getServerTimeMillis();
    }

    /**
     * Chooses one of three phases from the time left until openTimeStamp. Before opening, the
     * formatted countdown is shown. Within openingDuration after opening, the countdown layout is
     * shown. After that, the same phases are tried against nextOpenTimeStamp, and the view is
     * marked expired and hidden when neither applies.
     */
    private void updateCountdown() {
        if (this.openTimeStamp == 0L) {
            this.expired = true;
            this.setVisibility(GONE);
            return;
        }


        long openTimeOut = remainingTime(this.openTimeStamp);
        this.expired = false;

        if (openTimeOut > 0L) {
            String time = CountdownTimer.formatHmsMillis(openTimeOut);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(time);
            countdownLayout.setVisibility(View.INVISIBLE);
        } else if (openTimeOut > -openingDuration) {
            timeText.setVisibility(View.INVISIBLE);
            countdownLayout.setVisibility(View.VISIBLE);
            // animStarted is never cleared in this class, so the entrance (translationY from 12 dp
            // to 5 dp over 500 ms, alpha from 0 to 1 over 250 ms) plays at most once per view,
            // including in the next round.
            if (animStarted) return;

            ObjectAnimator yAnimation = ObjectAnimator.ofFloat(countdownLayout, "translationY", DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 5));
            yAnimation.setDuration(500);
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(countdownLayout, "alpha", 0, 1);
            alphaAnimation.setDuration(250);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(yAnimation).with(alphaAnimation);
            animatorSet.start();
            animStarted = true;
        } else {
            // A next timestamp counts only if it is set and later than the current one.
            if (this.nextOpenTimeStamp == 0L || this.nextOpenTimeStamp <= this.openTimeStamp) {
                //过期，隐藏界面
                this.expired = true;
                hide();
                return;
            }

            long secondOpenTimeOut = remainingTime(this.nextOpenTimeStamp);
            if (secondOpenTimeOut > 0) {
                String countdownText = CountdownTimer.formatHmsMillis(secondOpenTimeOut);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(countdownText);
                countdownLayout.setVisibility(View.INVISIBLE);
            } else {
                if (secondOpenTimeOut > -openingDuration) {
                    timeText.setVisibility(View.INVISIBLE);
                    countdownLayout.setVisibility(View.VISIBLE);
                    if (animStarted) return;

                    ObjectAnimator yAnimation = ObjectAnimator.ofFloat(countdownLayout, "translationY", DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 5));
                    yAnimation.setDuration(500);
                    ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(countdownLayout, "alpha", 0, 1);
                    alphaAnimation.setDuration(250);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(yAnimation).with(alphaAnimation);
                    animatorSet.start();
                    animStarted = true;
                } else {
                    //过期，隐藏界面
                    this.expired = true;
                    hide();
                    return;
                }
            }

        }
    }


    /**
     * Fills the timestamps and the interval that every countdown check depends on. With no info
     * the view is hidden and the old values are kept. againInterval stays in seconds, while
     * openingDuration is multiplied by 1000 to match remainingTime's milliseconds. All values are
     * parsed with StringUtil2.parseLongOrZero.
     */
    public void bindData() {
        AfterBean.LuckydrawPortInfo floatReward = ApplicationBase.getAfterBean().getLuckydraw_port_info();

        if (floatReward == null) {
            this.setVisibility(View.GONE);
            return;
        }
        RensaVioImageLoader.getInstance().loadImage(getContext(), floatReward.getImage(), rewardImage, 0);
        // The close button is shown only when show_close is exactly "1".
        closeButton.setVisibility("1".equals(floatReward.getShow_close()) ? View.VISIBLE : View.GONE);
        SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), floatReward.getBottom_svga(), bottomSvga);
        RensaVioImageLoader.getInstance().loadImage(getContext(), floatReward.getHeader_icon(), headerIcon, 0);

        this.againInterval = StringUtil2.parseLongOrZero(floatReward.getAgain_time());

        this.openingDuration = StringUtil2.parseLongOrZero(floatReward.getOpenning_time()) * 1000;
        this.openTimeStamp = StringUtil2.parseLongOrZero(floatReward.getOpen_time_stamp());
        this.nextOpenTimeStamp = StringUtil2.parseLongOrZero(floatReward.getOpenning_time_stamp_next());

        // expired is computed before startCountdown, because startCountdown refuses to show an
        // expired view.
        updateExpiredState();
        startCountdown();
    }

    /**
     * 如果没有过期，也没有处于抑制期，展示
     */
    public void showView() {
        // Checks run in the same order as in startCountdown: missing info, then suppression, then
        // expiry. isSuppressed also refreshes the suppressed flag that the tick loop reads.
        if (ApplicationBase.getAfterBean().getLuckydraw_port_info() == null) {
            this.setVisibility(View.GONE);
            return;
        }

        //判断抑制期
        if (isSuppressed()) {
            this.setVisibility(View.GONE);
            return;
        }

        //过期不允许展示
        if (this.expired) {
            this.setVisibility(GONE);
            return;
        }

        //展示
        this.setVisibility(View.VISIBLE);
        //启动倒计时刷新
        if (handler != null) {
            // One message starts the tick loop. If a message is already pending, the two merge at
            // the hasMessages check.
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * Called by bindData right after updateExpiredState, with the same checks as showView.
     */
    public void startCountdown() {
        if (ApplicationBase.getAfterBean().getLuckydraw_port_info() == null) {
            this.setVisibility(View.GONE);
            return;
        }

        //抑制期退出
        if (isSuppressed()) {
            this.setVisibility(View.GONE);
            return;
        }

        //过期退出
        if (this.expired) {
            this.setVisibility(GONE);
            return;
        }

        //展示
        this.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }
    }

    private void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking after the view is reattached, but only when there is data that is
        // neither expired nor suppressed.
        if (handler != null && this.openTimeStamp != 0L && !this.expired && !this.suppressed) {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Dropping all pending messages ends the tick loop while the view is off screen; the
            // handler also holds a reference to this view.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public FloatRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this view before initViews, so that its findViewById lookups
        // find the children.
        LayoutInflater.from(context).inflate(2131495266, this);

        //init
        initViews();
    }
}
