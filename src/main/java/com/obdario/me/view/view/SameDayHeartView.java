/*
 * Shows the result card for a matched pair: two clickable avatars, a score that counts up, a
 * birthday line drawn in gradient text, and an optional clickable tag. setInitData loads the clock
 * and heartbeat images and stores the heartbeat SVGA address in heartbeat. setDoData fills in the
 * result, fades the content in, and counts the score up over 800 ms. When the count ends it plays
 * the SVGA from that stored address, so setInitData has to run before setDoData. setUIStyle
 * shrinks the result clock.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;

import java.text.DecimalFormat;

import tech.sud.gip.SudGIPWrapper.R;

public class SameDayHeartView extends RelativeLayout {

    private ImageView resultClockView;
    private ImageView leftAvatarView;
    private ImageView rightAvatarView;
    private ImageView resultClockNoView;
    private ViewGroup contentLayout;
    private TextView scoreTextView;
    private TextView scoreValueView;
    private TextView birthdayTextView;
    private TextView birthdayView;
    private TextView tagView;
    private RensaVioSVGAImageView heartbeatSvgView;

    /**
     * Heartbeat SVGA address written by setInitData and read only when the score count-up in
     * setDoData finishes.
     */
    private String heartbeat = "";

    public SameDayHeartView(Context context) {
        this(context, null);
    }

    public SameDayHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SameDayHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.simp_heart_view, this);
        resultClockView = findViewById(R.id.result_clock);
        leftAvatarView = findViewById(R.id.iv_left);
        rightAvatarView = findViewById(R.id.iv_right);
        heartbeatSvgView = findViewById(R.id.heartbeat);
        heartbeatSvgView.setInterceptDetachedFromWindow(true);
        contentLayout = findViewById(R.id.cl_content);
        scoreValueView = findViewById(R.id.tv_score_value);
        scoreTextView = findViewById(R.id.tv_score_text);
        birthdayTextView = findViewById(R.id.tv_birthday_text);
        birthdayView = findViewById(R.id.tv_birthday);
        resultClockNoView = findViewById(R.id.result_clock_no);
        tagView = findViewById(R.id.tv_tag);
    }

    public void hideTag() {
        tagView.setVisibility(GONE);
    }

    /**
     * A non-empty text shows the tag with a click handler; otherwise the tag is hidden. The
     * handler returns early while ClickUtils reports a fast click, so rapid repeat taps don't call
     * handleTag twice.
     */
    public void showTag(String text, final String tag) {
        if (StringUtils2.isNotEmpty(text)) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(text);
            tagView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    ConfigResponseParser.handleTag(tag, getContext());
                }
            });
        } else {
            tagView.setVisibility(GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setDoData(SameDayDoBean.DataBean doData) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), doData.getFrom_avatar(), leftAvatarView, 0);
        // Each lambda captures this doData, so a later setDoData call replaces both avatar click
        // targets.
        leftAvatarView.setOnClickListener(v -> ConfigResponseParser.handleTag(doData.getFrom_tag(), getContext()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), doData.getTo_avatar(), rightAvatarView, 0);
        rightAvatarView.setOnClickListener(v -> ConfigResponseParser.handleTag(doData.getTo_tag(), getContext()));

        // Fades the whole content group from transparent to opaque in 120 ms, alongside the score
        // count-up.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0, 1);
        contentAnimator.setDuration(120);
        contentAnimator.start();

        scoreTextView.setText(doData.getScore_text());
        ValueAnimator valueAnimator = new ValueAnimator();

        // The animator runs from 0 to the parsed score, and each frame rewrites the text, so the
        // label climbs to its final value over 800 ms.
        float value = StringUtil2.parseFloat(doData.getScore());
        valueAnimator.setDuration(800);
        valueAnimator.setFloatValues(0, value);

        // The pattern needs no integer digit and keeps one decimal, so 12.34 shows as "12.3" and
        // 0.5 shows as ".5".
        final DecimalFormat decimalFormat = new DecimalFormat(".0");

        valueAnimator.addUpdateListener(animation -> {
            float value1 = (float) animation.getAnimatedValue();
            String p = decimalFormat.format(value1);// 格式化，保留1位小数
            scoreValueView.setText(p + doData.getScore_unit());// 设置给文本
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Plays the heartbeat SVGA only after the counter reaches its final value; the
                // address comes from the last setInitData call.
                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), heartbeat, heartbeatSvgView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();

        birthdayTextView.setText(doData.getBirthday_text());
        birthdayView.setText(doData.getBirthday());
        int color1 = Color.parseColor("#FF33BE");
        int color2 = Color.parseColor("#FF66C4");
        // A vertical gradient from the first color at the top of the text to the second at one
        // text-size below. CLAMP keeps the second color past that point.
        LinearGradient textExtend = new LinearGradient(0, 0, 0, birthdayView.getTextSize(), color1, color2, Shader.TileMode.CLAMP);
        birthdayView.getPaint().setShader(textExtend);
    }

    public void setInitData(SameDayInitBean.DataBean initData) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getResult_clock(), resultClockView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getHeartbeat_img(), heartbeatSvgView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initData.getResult_clock_no(), resultClockNoView, 0);
        heartbeat = initData.getHeartbeat();
    }

    // UI适配，按比例缩小结果时钟
    public void setUIStyle(boolean todo) {
        // With false nothing changes. With true the clock keeps its 402:336 dp ratio at 85% size.
        // The top margin is half of the removed 15% of the height, so the clock stays centred
        // where the full-size one would be. At 3x density: 1206×1008 px becomes 1025×856, with a
        // 75 px top margin.
        if (todo) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) resultClockView.getLayoutParams();
            float ratio = 0.85f;
            lp.width = (int) (DensityUtils.dp2px(getContext(), 402) * ratio);
            lp.height = (int) (DensityUtils.dp2px(getContext(), 336) * ratio);
            lp.topMargin = (int) (DensityUtils.dp2px(getContext(), 336) * 0.15f / 2);// 保持居中相同;
            resultClockView.setLayoutParams(lp);
        }
    }

}
