/*
 * Twin of ObdaRioRefreshHeader that differs only in its caption colour: a centered vertical
 * LinearLayout of an animated image, a spacer, the caption and a second spacer. initView creates
 * these and loads the three frame animations a single time. e then drives everything visible,
 * changing caption and drawable for each RefreshState. mState holds the latest state for a
 * Runnable posted on release, which decides 400 ms later whether to begin the looping refresh
 * animation. The other callbacks of the interface do nothing.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * <p>
 * 刷新头部
 */
public class ObdaRioRefreshTVHeader extends LinearLayout implements g_2 {
    /**
     * Updated at the top of e and consulted by the delayed Runnable, which therefore acts on the
     * state that is current when it fires.
     */
    private RefreshState mState;
    /**
     * Same drawables as ObdaRioRefreshHeader. Only the text colour differs.
     */
    private AnimationDrawable mPullAnimation, mFinishAnimation, mRefreshAnimation;
    public ObdaRioRefreshTVHeader(Context context) {
        this(context, null);
    }

    /**
     * 头部文字
     */
    private TextView mHeaderText;

    /**
     * 头部动画
     */
    protected ImageView mHeaderImage;
    private Context mContext;

    public ObdaRioRefreshTVHeader(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ObdaRioRefreshTVHeader(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public View getView() {
        return this;
    }

    private void initView(Context context){
        mContext = context;

        // Children are centered and laid out top to bottom in the order they are added below.
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        mHeaderText = new TextView(context);
        mHeaderImage = new ImageView(context);

        mHeaderImage.setScaleType(ImageView.ScaleType.FIT_END);
        // Semi-transparent white (alpha 0x99), unlike the grey of ObdaRioRefreshHeader.
        mHeaderText.setTextColor(Color.parseColor("#99ffffff"));
        mHeaderText.setTextSize(12);

        mPullAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_one);
        mFinishAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_two);
        mRefreshAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_three);

        // Pull and finish play a single pass and halt on their final frame. The refresh animation
        // is not forced one-shot, so it can keep looping until RefreshFinish stops it.
        mPullAnimation.setOneShot(true);
        mFinishAnimation.setOneShot(true);

        addView(mHeaderImage, com.scwang.smartrefresh.layout.c.b.d(145.0F), com.scwang.smartrefresh.layout.c.b.d(75.0F));
        addView(new View(context), com.scwang.smartrefresh.layout.c.b.d(10.0F), com.scwang.smartrefresh.layout.c.b.d(2.0F));
        addView(mHeaderText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(new View(context), com.scwang.smartrefresh.layout.c.b.d(10.0F), com.scwang.smartrefresh.layout.c.b.d(2.0F));
        // Uses the same size argument, 75, as the image's height, so the header's minimum matches
        // the image box.
        setMinimumHeight(com.scwang.smartrefresh.layout.c.b.d(75.0F));
    }

    @Override
    public void a(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void f(float percent, int offset, int height) {

    }

    @Override
    public void h(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void d(@NonNull i_2 kernel, int height, int maxDragHeight) {

    }

    @Override
    public void i(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Always returns 330, whatever success is. The log tag is shared with ObdaRioRefreshHeader, so
     * the two headers are indistinguishable in logs.
     */
    @Override
    public int c(@NonNull j_2 refreshLayout, boolean success) {
        if (success) {
            Logger.debugTagged("ObdaRioRefreshHeader", "刷新成功");
        } else {
            Logger.debugTagged("ObdaRioRefreshHeader", "刷新失败");
        }
        return 330;
    }

    /**
     * 刷新状态
     *
     * @param refreshLayout RefreshLayout
     * @param oldState      上一次的状态
     * @param newState      刷新状态
     */
    @Override
    public void e(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Set before the switch so that a Runnable already waiting from an earlier release reads
        // this state rather than the old one.
        mState = newState;
        switch (newState) {
            // Both the idle and pulling states reset to the pull hint and the still frame load_00,
            // dropping any animation left from a previous pull.
            case None:
            case PullDownToRefresh:
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refresh_pull_down_one));
                mHeaderImage.setImageResource(R.drawable.load_00);
                break;
            case ReleaseToRefresh:
                // The animations are left alone if either one is still running, for example when
                // the finger crosses the release point more than once in a pull. The caption is
                // updated regardless.
                if (!mPullAnimation.isRunning() && !mRefreshAnimation.isRunning()) {

                    mHeaderImage.setImageDrawable(mPullAnimation);
                    mPullAnimation.start();
                    // Runs on the looper of the thread that called e. Worked case:
                    // ReleaseToRefresh, then Refreshing 100 ms later; at 400 ms mState is
                    // Refreshing, so the refresh animation is shown. Had the user pulled back to
                    // PullDownToRefresh first, the check fails and load_00 stays.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mState != RefreshState.RefreshFinish && mState != RefreshState.None
                                    && mState != RefreshState.PullDownToRefresh) {
                                if (null != mHeaderImage) {
                                    mHeaderImage.setImageDrawable(mRefreshAnimation);
                                    mRefreshAnimation.start();
                                }
                            }
                        }
                    }, 400);
                }
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refresh_pull_down));
                break;
            // Only the caption changes; the image is whatever the release branch and its delayed
            // swap left.
            case Refreshing:
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refreshing));
                break;
            case RefreshFinish:
                // The looping refresh animation is stopped and the one-shot finish animation takes
                // its place. States absent from this switch change nothing.
                mHeaderImage.setImageDrawable(mFinishAnimation);
                mRefreshAnimation.stop();
                mFinishAnimation.start();
                mHeaderText.setText(mContext.getResources().getString(R.string.common_refresh_release));
                break;
        }
    }

    /**
     * 获取头部样式
     * 使用默认定义的样式，可以在 {@link com.scwang.smartrefresh.layout.constant.b} 自行查看
     *
     * @return 样式
     */
    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.b getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.b.b;
    }

    /**
     * Not reachable from RensaVioRefreshView.setHeaderTextColor, whose cast accepts only
     * ObdaRioRefreshHeader.
     */
    public TextView getmHeaderText() {

        return mHeaderText;
    }

    public void setmHeaderText(TextView mHeaderText) {

        // Only the field changes: the given TextView is not attached to this layout, yet e writes
        // later captions to it.
        this.mHeaderText = mHeaderText;
    }
}
