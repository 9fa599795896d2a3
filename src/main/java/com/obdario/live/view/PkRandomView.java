/*
 * Shows a waiting panel for random PK matching that counts elapsed seconds and lets the user ask
 * the server to start a match. show fills the panel from the bean given to setPkBean, resets the
 * counter and registers with SecondTickDispatcher, whose ticks call isFinished to refresh the
 * text. dismiss and detaching unregister the view, and reattaching registers it again while still
 * waiting. The start button runs RandomPkStartTask, and a successful response hides the panel.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ContextUtil;
import com.luck.picture.lib.R;
import com.obdario.live.cache.SecondTickDispatcher;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.live.task.RandomPkStartTask;

/**
 * 文件描述：随机pk等待组件
 */
public class PkRandomView extends FrameLayout implements SecondTickDispatcher.SecondTickListener, View.OnClickListener {

    private TextView tvTitle;
    private ImageView userIcon;
    private TextView tvWait;
    private TextView startButton;
    private ImageView userImg;

    /**
     * Ticks since the last show, one per isFinished call.
     */
    private long waitCount = 0L;
    private LiveRandPkBean bean;
    /**
     * True between show and dismiss; it lets onAttachedToWindow resume ticking after a detach.
     */
    private boolean waiting;

    public PkRandomView(@NonNull Context context) {
        this(context, null);
    }

    public PkRandomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkRandomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.fragment_pk_wait, this);
        initViews();
    }

    /**
     * Both callbacks ignore the result once the context is invalid or the panel is hidden. Success
     * toasts the server's text if there is any and dismisses the panel; an error only toasts its
     * message and leaves the panel waiting.
     */
    private void requestRandomPk() {
        new RandomPkStartTask(new AsyncTaskCallback<StartRandomPkResult>() {
            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult result) {
                if (ContextUtil.isInvalid(getContext()) || getVisibility() != VISIBLE) {
                    return;
                }
                if ( StringUtil.isNotEmpty(result.getContent())) {
                    ToastUtil.showToast(result.getContent());
                }
                dismiss();
            }

            @Override
            public void doAfterAscTaskError(NetResult normalError) {
                if (ContextUtil.isInvalid(getContext()) || getVisibility() != VISIBLE) {
                    return;
                }
                if ( normalError != null && StringUtil.isNotEmpty(normalError.getMessage())){
                    ToastUtil.showToast(normalError.getMessage());
                }
            }
        }).executeTask(new Void[0]);
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        userIcon = findViewById(com.luck.picture.lib.R.id.avatar_iv);
        tvWait = findViewById(R.id.tvWait);
        startButton = findViewById(R.id.commit_start_tv);
        userImg = findViewById(R.id.imgview_bg);
        startButton.setOnClickListener(this);
    }

    /**
     * 隐藏假面
     */
    public void dismiss() {
        SecondTickDispatcher.getInstance().removeListener(this);
        waiting = false;
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (waiting) {
            // Removing first keeps the view from being registered twice if it was still listed.
            SecondTickDispatcher.getInstance().removeListener(this);
            SecondTickDispatcher.getInstance().addListenerAndStart(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ticking stops while detached even though waiting stays true, so the count does not
        // advance off screen.
        SecondTickDispatcher.getInstance().removeListener(this);
    }

    /**
     * 展示假面
     */
    public void show() {
        // The count restarts on every show, and the text reads zero seconds until the first tick.
        this.waitCount = 0L;
        tvWait.setText("已等待0秒");
        // Without a bean, the views keep their layout defaults or the previous bean's content.
        if (bean != null) {
            ImageLoader.getInstance().displayImage(getContext(), bean.getBg(), userImg, 0);
            tvTitle.setText(bean.getTitle());
            ImageLoader.getInstance().displayImage(getContext(), bean.getIcon(), userIcon, 0);
            startButton.setText(bean.getButton_text());
        }
        SecondTickDispatcher.getInstance().addListenerAndStart(this);
        waiting = true;
        setVisibility(VISIBLE);
    }

    /**
     * Advances the count and rewrites the text, in minutes and seconds from 60 on and dropping a
     * zero seconds part: 59 shows seconds only, 120 shows 2 minutes, and 125 gives minutes 2 and
     * seconds 5. It always returns false, so the listener never reports itself finished.
     */
    @Override
    public boolean isFinished() {
        waitCount++;
        // 计算总秒数的分钟和秒
        String str;
        if (waitCount > 59) {
            int minutes = (int) (waitCount / 60);
            int seconds = (int) (waitCount % 60);
            if (seconds > 0) {
                str = minutes + "分" + seconds + "秒";
            } else {
                str = minutes + "分";
            }
        } else {
            str = waitCount + "秒";
        }
        str = "已等待" + str;
        tvWait.setText(str);
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit_start_tv) {
            requestRandomPk();
        }
    }

    /**
     * Used on the next show; a bean set while the panel is showing is not applied until show runs
     * again.
     */
    public void setPkBean(LiveRandPkBean bean) {
        this.bean = bean;
    }
}
