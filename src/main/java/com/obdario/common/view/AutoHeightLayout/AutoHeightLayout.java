/*
 * Sizes a bottom panel view to the soft keyboard height, and opens or collapses it as the keyboard
 * shows, resizes and hides. The layout registers itself as its own resize listener. Its three
 * onSoftKeyboard callbacks update the cached height through KeyboardHeightStore, apply it to the
 * panel's layout params, and forward each event to the optional listener set with
 * setOnResizeListener2. The closeAutoViewWhenSoftClose and autoViewEnabled flags decide whether
 * the next keyboard hide also collapses the panel. Both are reset to true after every hide, so
 * turning either off keeps the panel open through one hide only.
 */
package com.obdario.common.view.AutoHeightLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;

public class AutoHeightLayout extends ResizeLayout implements ResizeLayout.OnResizeListener {

    /**
     * Starts true and is cleared after the first keyboard show, and no code here sets it back. So
     * only that first show hides the panel and shows it again around the height change.
     */
    private boolean autoViewVisible = true;//首次软键盘弹出时需先隐藏再重新显示底部面板
    private boolean closeAutoViewWhenSoftClose = true;//关闭软键盘时是否一并关闭底部面板
    public boolean autoViewEnabled = true;//总开关
    private boolean autoHeightActive = false;//布局是否已启动

    protected Context context;
    protected View autoHeightLayoutView;//底部自动面板
    protected int autoViewHeight;//底部自动面板高度

    private OnResizeListener resizeListener;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Starts from the stored height, so the panel can open at the right size before any
        // keyboard event arrives.
        autoViewHeight = KeyboardHeightStore.getKeyboardHeight(context);
        setOnResizeListener(this);
    }

    private void updateKeyboardHeight(int w) {
        // Zero, negative and unchanged heights are ignored. A resize that reports 0 keeps the last
        // good height, and the preference is written only on a real change.
        if (w > 0 && w != autoViewHeight) {//高度有变化时，存储并更新当前最新值。
            autoViewHeight = w;
            KeyboardHeightStore.saveKeyboardHeight(context, w);
        }
    }

    /**
     * 软键盘展示状态
     *
     * @param w
     */
    @Override
    public void onSoftKeyboardShown(int w) {

        if (w <= 0) return;

        Logger.debugTagged("AutoHeightLayout", "高度:" + w);

        updateKeyboardHeight(w);

        //暂时隐藏底部面板而不是关闭，避免更新高度时显示出来
        if (autoViewVisible && autoHeightLayoutView != null) {
            autoHeightLayoutView.setVisibility(View.INVISIBLE);
        }

        applyAutoViewHeight();//更新底部面板高度，设置底部面板高度
        // Must run after applyAutoViewHeight, which clears this flag; setting it here makes a
        // panel opened with the keyboard collapse when the keyboard hides.
        closeAutoViewWhenSoftClose = true;//设置下次键盘关闭时需同时隐藏底部面板

        //如果底部面板需要展示，这里对其进行重新展示
        if (autoViewVisible && autoHeightLayoutView != null) {
            autoHeightLayoutView.setVisibility(View.VISIBLE);
            autoViewVisible = false;
        }

        if (resizeListener != null)
            resizeListener.onSoftKeyboardShown(w);
    }

    /**
     * 软键盘消失
     *
     * @param h
     */
    @Override
    public void onSoftKeyboardHidden(int h) {

        if (closeAutoViewWhenSoftClose && autoViewEnabled) {//每次软键盘弹起后closeAutoViewWhenSoftClose都会被设置为true
            collapseAutoView();
        }

        //释放开关状态
        autoViewEnabled = true;
        closeAutoViewWhenSoftClose = true;

        if (resizeListener != null)
            resizeListener.onSoftKeyboardHidden(h);
    }

    @Override
    public void onSoftKeyboardResized(int h) {

        updateKeyboardHeight(h);
        applyAutoViewHeight();
        // Same ordering as in onSoftKeyboardShown: this undoes the false set by
        // applyAutoViewHeight.
        closeAutoViewWhenSoftClose = true;//软键盘隐藏时需要隐藏底部面板
        if (resizeListener != null)
            resizeListener.onSoftKeyboardResized(h);
    }

    /**
     * 隐藏底部面板
     */
    public void collapseAutoView() {
        // Height 0 collapses the panel without touching its visibility, and the event reports the
        // close to other code.
        setAutoViewHeight(0);
        autoHeightActive = false;
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
    }

    /**
     * @return 底部面板是否正启动
     */
    public boolean isAutoHeightActive() {
        return autoHeightActive;
    }

    public int getAutoViewHeight() {
        return autoViewHeight;
    }

    public int getViewHeight() {
        return autoHeightLayoutView != null ? autoHeightLayoutView.getHeight() : 0;
    }

    /**
     * 更新AutoView的大小
     */
    public void applyAutoViewHeight() {
        setAutoViewHeight(autoViewHeight);
        autoHeightActive = true;
        closeAutoViewWhenSoftClose = false;
    }

    /**
     * 展示底部面板
     *
     * @param height 指定面板高度
     */
    public void showAutoViewWithHeight(int height) {
        setAutoViewHeight(height);
        autoHeightActive = true;
        // With the flag cleared, a panel opened here stays open when the keyboard hides, until a
        // later keyboard show or resize sets the flag again.
        closeAutoViewWhenSoftClose = false;
    }

    public void setAutoHeightLayoutView(View autoHeightLayoutView) {
        this.autoHeightLayoutView = autoHeightLayoutView;
    }

    /**
     * 设置底部面板高度
     *
     * @param h
     */
    public void setAutoViewHeight(int h) {
        if (autoHeightLayoutView != null) {
            ViewGroup.LayoutParams layoutParams = autoHeightLayoutView.getLayoutParams();
            layoutParams.height = h;
            autoHeightLayoutView.setLayoutParams(layoutParams);
        }
    }

    public void setCloseAutoViewWhenSoftClose(boolean serialable) {
        closeAutoViewWhenSoftClose = serialable;
    }

    public void setOnResizeListener2(OnResizeListener listener) {
        resizeListener = listener;
    }

    /**
     * An adapter for listeners that only handle show and hide. It routes those two callbacks to
     * onKeyboardShown and onKeyboardHidden and ignores resizes.
     */
    public static abstract class SimpleResizeListener implements OnResizeListener {
        @Override
        public void onSoftKeyboardShown(int height) {
            onKeyboardShown(height);
        }
        @Override
        public void onSoftKeyboardHidden(int height) {
            onKeyboardHidden(height);
        }
        @Override
        public void onSoftKeyboardResized(int h) {}

        /** The keyboard came up, under the name some listeners override (KeyboardStateListener). */
        public void onKeyboardShown(int height) {}

        /** The keyboard went down. */
        public void onKeyboardHidden(int height) {}
    }
}
