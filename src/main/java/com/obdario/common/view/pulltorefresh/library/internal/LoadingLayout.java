package com.obdario.common.view.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdario.common.view.pulltorefresh.library.LoadingLabelSetter;

/**
 * 下拉刷新的头部（或上拉加载的底部）：一行状态文字、一行“上次更新”文字和加载进度
 */
public class LoadingLayout extends FrameLayout implements LoadingLabelSetter {

    private final TextView headerText;
    private final TextView subHeaderText;
    private final ImageView headerImage;
    private final ProgressBar headerProgress;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    /**
     * @param fromStart true 为列表顶部的下拉头部，false 为底部的上拉加载
     */
    public LoadingLayout(Context context, boolean fromStart) {
        super(context);
        pullLabel = fromStart ? "下拉刷新" : "上拉加载更多";
        releaseLabel = fromStart ? "松开刷新" : "松开加载更多";
        refreshingLabel = "正在加载...";

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);

        headerImage = new ImageView(context);
        headerProgress = new ProgressBar(context);
        headerProgress.setIndeterminate(true);
        headerProgress.setVisibility(View.GONE);
        int iconSize = dp(24);
        inner.addView(headerImage, new LinearLayout.LayoutParams(iconSize, iconSize));
        inner.addView(headerProgress, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subHeaderText = new TextView(context);
        subHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subHeaderText.setVisibility(View.GONE);
        texts.addView(headerText);
        texts.addView(subHeaderText);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        inner.addView(texts, textParams);

        addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        reset();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 头部的高度（像素） */
    public int getContentSize() {
        return dp(60);
    }

    public void pullToRefresh() {
        headerText.setText(pullLabel);
    }

    public void releaseToRefresh() {
        headerText.setText(releaseLabel);
    }

    public void refreshing() {
        headerText.setText(refreshingLabel);
        headerImage.setVisibility(View.GONE);
        headerProgress.setVisibility(View.VISIBLE);
    }

    public void reset() {
        headerText.setText(pullLabel);
        headerImage.setVisibility(headerImage.getDrawable() != null ? View.VISIBLE : View.GONE);
        headerProgress.setVisibility(View.GONE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        headerImage.setImageDrawable(imageDrawable);
        headerImage.setVisibility(imageDrawable != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
