/*
 * Shows a loading ellipsis by cycling the text through one, two and three dots every 500 ms.
 * startLoading creates the handler on demand, drops pending ticks and draws the first frame at
 * once. Each updateDots call then schedules the next, so ticking continues until the messages are
 * removed.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {
    private Handler handler = null;
    private int dotCount = 0;

    public LoadingTextView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initHandler() {
        if (handler == null) {
            // Bound to the main looper so the scheduled ticks set text on the UI thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        updateDots();
                    }
                }
            };
        }
    }

    // 加载动画逻辑
    private void updateDots() {
        // 根据当前计数更新点的数量
        switch (dotCount % 3) {
            case 0:
                setText(".");
                break;
            case 1:
                setText("..");
                break;
            case 2:
                setText("...");
                break;
        }
        dotCount++;
        handler.sendEmptyMessageDelayed(1, 500); // 每500毫秒更新一次
    }

    // 停止加载动画
    public void cancelUpdates() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // 移除所有消息
        }
    }

    public void startLoading() {
        initHandler();
        // Clearing queued ticks first keeps repeated starts from running two tick chains at once.
        handler.removeCallbacksAndMessages(null);
        updateDots();
    }

    public void start() {
        startLoading();
    }

    /** Stops the dots where they are. */
    public void stop() {
        cancelUpdates();
    }

    /** Stops the dots and clears them. */
    public void stopLoading() {
        resetLoading();
    }

    /** Stops the dots for good; the view is going away. */
    public void release() {
        cancelUpdates();
        // Without a handler, a later startLoading builds a fresh one.
        handler = null;
    }

    public void resetLoading() {
        // Unlike stop, this also clears the text.
        setText("");
        cancelUpdates();
    }
}
