package com.obdario.view.dialog2;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * Singleton whose callback fires at most once: after 2 seconds, or earlier when every registered
 * dialog has been released. The timeout task runs on the main looper.
 */
public class StartupFixGuard {

    public interface Callback {
        void onTimeout();
    }

    private static volatile StartupFixGuard instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private int showCount = 0;       // 累计登记的弹窗次数
    private int pendingCount = 0;    // 尚未关闭的弹窗数
    private boolean fired = false;   // 防止重复回调
    private final Runnable timeoutTask = this::onTimeout;

    /** 是否已开启弹窗计数 */
    private boolean enabled = false;
    /** 开关缓存: -1=未读取, 1=开启, 0=关闭 */
    private int fixEnabled = -1;

    private StartupFixGuard() {}

    public static StartupFixGuard getInstance() {
        if (instance == null) {
            synchronized (StartupFixGuard.class) {
                if (instance == null) {
                    instance = new StartupFixGuard();
                }
            }
        }
        return instance;
    }

    /**
     * 启动修复保底开始，2秒后超时回调
     */
    public void start(Callback cb) {
        // start clears all counts and turns counting off, so enable must come after start for
        // tryAcquire to count.
        reset();
        this.callback = cb;
        handler.postDelayed(timeoutTask, 2000L);
    }

    /**
     * Starts the guard with the listener that hides the startup mask: it runs once, after the
     * timeout or at dismiss.
     */
    public void setOnFinishListener(Callback cb) {
        start(cb);
    }

    /**
     * Whether the startup fix switch is on.
     */
    public boolean isEnabled() {
        return isFixEnabled();
    }

    /**
     * Started and not yet finished.
     */
    public boolean isActive() {
        return callback != null && !fired;
    }

    /**
     * Forgets the dialogs counted so far.
     */
    public void restoreState() {
        showCount = 0;
        pendingCount = 0;
    }

    /**
     * Finishes now instead of waiting for the timeout.
     */
    public void dismiss() {
        onTimeout();
    }

    public void finish() {
        onTimeout();
    }

    /**
     * 开启弹窗计数
     */
    public void enable() { this.enabled = true; }

    /**
     * 启动修复开关是否开启（读取一次后缓存）
     */
    public boolean isFixEnabled() {
        // The switch is read once and cached for the life of the instance; later preference
        // changes are not seen.
        if (fixEnabled == -1) {
            String x1 = PreferenceManager2.getInstance().getString("common_KEY_ENABLE_STARTUP_FIX_620", "");
            if ("1".equals(x1)) fixEnabled = 1;
            else fixEnabled = 0;
        }
        return fixEnabled == 1;
    }

    /**
     * 登记一个弹窗，计入待关闭数
     */
    public boolean tryAcquire() {
        if (!enabled) return false;          // 未开启计数
        if (fired) return false;             // 已经 fallback，不能再开弹窗
        // Beyond six dialogs, acquire still allows the dialog, but both counts stay unchanged.
        if (showCount >= 6) return true;     // 达到6个后不再计数，但依然返回true
        showCount++;                         // 计数会累积
        pendingCount++;                      // 待关闭数 +1
        return true;
    }

    /**
     * 某个弹窗结束时释放计数
     */
    public void release() {
        if (!enabled) return;
        if (fired) return;
        pendingCount--;
        // Releasing the last pending dialog fires the callback before the 2-second timeout.
        if (pendingCount <= 0) {
            onTimeout(); // 没有遗留弹窗，走保底
        }
    }

    /**
     * 超时或弹窗全部结束时回调一次
     */
    private void onTimeout() {
        // The fired flag limits the callback to one call, and removing the task stops the timer
        // from calling again.
        if (fired) return;
        fired = true;
        handler.removeCallbacks(timeoutTask);
        Callback cb = callback;
        if (cb != null) cb.onTimeout();
    }

    /**
     * 重置状态
     */
    public void reset() {
        enabled = false;
        showCount = 0;
        pendingCount = 0;
        fired = false;
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Clearing the callback leaves the timer running; the timeout then only marks the guard as
     * fired.
     */
    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }
}
