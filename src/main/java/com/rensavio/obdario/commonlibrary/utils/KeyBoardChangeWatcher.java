package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 软键盘显示/隐藏监听: watches the visible area of the window's decor view and tells the listener
 * when the soft keyboard opens or closes, with its height in px. Call release() when done.
 */
public class KeyBoardChangeWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {
        /** Listeners override this or onKeyboardChange; this one leads to onKeyboardChange. */
        default void onKeyboardChanged(boolean isShow, int keyboardHeight) {
            onKeyboardChange(isShow, keyboardHeight);
        }

        /** The same change, under the name the story detail overrides. */
        default void onKeyboardChange(boolean isShow, int keyboardHeight) {
        }
    }

    /** A change of the visible height above this share of the screen counts as the keyboard. */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    /** The height of the keyboard last seen open by any watcher. */
    static int lastKeyboardHeight;

    private final View decorView;
    private OnKeyboardChangeListener listener;
    private boolean shown;
    private int lastHeight;

    public KeyBoardChangeWatcher(Activity activity) {
        this(activity.getWindow());
    }

    public KeyBoardChangeWatcher(Window window) {
        decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyBoardChangeWatcher setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public KeyBoardChangeWatcher setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        return setListener(listener);
    }

    public void removeListener() {
        listener = null;
    }

    public void release() {
        listener = null;
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        if (screenHeight <= 0) {
            return;
        }
        int keyboardHeight = screenHeight - visible.bottom;
        boolean isShow = keyboardHeight > screenHeight * KEYBOARD_MIN_RATIO;
        if (!isShow) {
            keyboardHeight = 0;
        }
        if (isShow != shown || (isShow && keyboardHeight != lastHeight)) {
            shown = isShow;
            lastHeight = keyboardHeight;
            if (isShow) {
                lastKeyboardHeight = keyboardHeight;
            }
            if (listener != null) {
                listener.onKeyboardChanged(isShow, keyboardHeight);
            }
        }
    }

    /** The keyboard change as a single callback, for a lambda (FlashChatCustomPriceDialog). */
    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean isShow, int keyboardHeight);
    }

    /** Listens with a lambda: each change goes to the listener's one method. */
    public KeyBoardChangeWatcher setListener(final OnKeyboardVisibilityListener visibilityListener) {
        return setListener(new OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                visibilityListener.onVisibilityChanged(isShow, keyboardHeight);
            }
        });
    }
}
