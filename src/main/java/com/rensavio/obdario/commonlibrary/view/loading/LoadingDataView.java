package com.rensavio.obdario.commonlibrary.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态页: covers a list while its data loads. Status 0 shows the loading circle, 1 hides the
 * view (data shown), 2 says there is no data, 3 says loading failed (no network or a server
 * error) and offers the reload action, a text the screen sets a click listener on.
 */
public class LoadingDataView extends FrameLayout {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private ProgressBar progressBar;
    private TextView messageView;
    private int status = STATUS_LOADING;

    public LoadingDataView(Context context) {
        super(context);
        init(context);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, pad);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(STATUS_LOADING);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_DONE:
                setVisibility(GONE);
                return;
            case STATUS_EMPTY:
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText("暂无数据");
                break;
            case STATUS_ERROR:
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText("网络异常，点击重试");
                break;
            default:
                progressBar.setVisibility(VISIBLE);
                messageView.setVisibility(GONE);
                break;
        }
        setVisibility(VISIBLE);
    }

    public void showStatus(int status) {
        setStatus(status);
    }

    public void setState(int status) {
        setStatus(status);
    }

    public void showState(int status) {
        setStatus(status);
    }

    public void setViewState(int status) {
        setStatus(status);
    }

    public void setLoadingState(int status) {
        setStatus(status);
    }

    public void setLoadState(int status) {
        setStatus(status);
    }

    public void showLoading() {
        setStatus(STATUS_LOADING);
    }

    public void show() {
        showLoading();
    }

    public void hideLoading() {
        setStatus(STATUS_DONE);
    }

    public void hide() {
        hideLoading();
    }

    /** The text shown on failure; a click on it should load again. */
    public View getReloadAction() {
        return messageView;
    }
}
