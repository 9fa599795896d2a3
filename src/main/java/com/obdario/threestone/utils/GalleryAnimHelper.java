/*
 * Runs a gallery that drifts sideways on a RecyclerView, plus a focus mode that zooms it. An Rx
 * interval fires every 32 ms and, only while the activity is resumed, posts a TICK message. tick
 * scrolls 4 px while the list is not touched, not focused, enabled and has items, and it forces a
 * full adapter refresh at most every 30 s. An item click through ThreeScrollLooperAdapter toggles
 * focus: the list scales from 1 to 1.6, moves down 20 dp and shows the activity content, and
 * resetFocus reverses this. Focus also ends after 3 s without touches. Ticks do nothing until
 * setActivity has been called.
 */
package com.obdario.threestone.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.IntervalTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.adapter.ThreeScrollLooperAdapter;
import com.obdario.threestone.model.ListBean;
import com.obdario.threestone.view.ThreeStoneHomeActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The type Gallery anim helper.
 */
public class GalleryAnimHelper {

    /**
     * The message code that TickHandler reacts to.
     */
    private final static int TICK = 100;
    /**
     * True from a touch down until ACTION_UP or ACTION_CANCEL, and it pauses the drift while true.
     */
    private boolean touching = false;
    private boolean focused = false;
    /**
     * Time of the last touch while focused. Focus is reset once 3000 ms pass after it.
     */
    private long lastTouchTime = 0;

    private RecyclerView.Adapter adapter;
    private boolean scrollEnabled = true;
    /**
     * Time of the last forced notifyDataSetChanged, which keeps those refreshes to one per 30 s.
     */
    private long lastRefreshTime = 0;
    private ThreeStoneHomeActivity activity;
    private RecyclerView recyclerView;
    private TickHandler handler;
    private ValueAnimator scaleInAnimator;
    private ValueAnimator translateInAnimator;
    private List<ListBean> items = new ArrayList<>();
    private View targetView;
    private ValueAnimator scaleOutAnimator;
    private ValueAnimator translateOutAnimator;
    private Disposable disposable;


    /**
     * Cancels the focus animators and plays the scale-out animators.
     */
    public void stopAnimations() {
        // Only the out-animators are created here. The in-animators are used below without a null
        // check, so prepareScaleIn must have run first, as focus does.
        prepareScaleOut();

        if (scaleInAnimator.isRunning()) {
            scaleInAnimator.cancel();
        }

        if (translateInAnimator.isRunning()) {
            translateInAnimator.cancel();
        }

        // If the zoom-out is already playing, it is left to finish rather than restarted from 1.6.
        if (scaleOutAnimator.isRunning()) {
            return;
        }

        scaleOutAnimator.start();
        translateOutAnimator.start();
    }

    /**
     * Reset focus.
     */
    public void resetFocus() {

        // Clearing the touch time keeps a stale value from affecting the next focus.
        focused = false;
        lastTouchTime = 0;
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.setContentVisible(focused);
        }
        stopAnimations();
        if (recyclerView != null) {
            // Turns alpha use off on a GalleryRecyclerView, which undoes the flag that focus may
            // have set.
            if (recyclerView instanceof GalleryRecyclerView) {
                ((GalleryRecyclerView) recyclerView).setUseAlpha(false);
            }
        }

        // Rebinds every item so the rows redraw under the new focus state.
        notifyAdapter();
    }

    /**
     * Prepare scale in.
     */
    public void prepareScaleIn() {
        if (scaleInAnimator == null) {
            scaleInAnimator = new ValueAnimator();
            // Scales from 1 to 1.6 over 1000 ms. The out-animator reverses this exactly.
            scaleInAnimator.setObjectValues(1f, 1.6f);
            scaleInAnimator.setDuration(1000);
            scaleInAnimator.addUpdateListener(animation -> {
                float scale = (float) animation.getAnimatedValue();
                // The scale applies to the whole RecyclerView, so every item zooms together about
                // the view's pivot.
                recyclerView.setScaleY(scale);
                recyclerView.setScaleX(scale);
            });
        }

        if (translateInAnimator == null) {
            translateInAnimator = new ValueAnimator();
            // Moves the list down from 0 to 20 dp, converted to pixels for the device.
            translateInAnimator.setObjectValues(0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 20f));
            translateInAnimator.setDuration(1000);
            translateInAnimator.addUpdateListener(animation -> {
                int y = (int) animation.getAnimatedValue();
                recyclerView.setTranslationY(y);
            });
        }

    }


    private void disposeSubscription() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Observable.interval emits one period after subscription and then every period. observeOn
     * delivers onNext on the main thread, and onSubscribe keeps the Disposable so
     * disposeSubscription can stop the stream.
     */
    private void subscribeTicks(long period, IntervalTimer.TickListener tickListener) {
        Observable<Long> observable = Observable.interval(period, TimeUnit.MILLISECONDS);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                //生命周期如果不在resume的话，页面不刷新，停留在当前位置
                if (null != tickListener && null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
                    // Ticks that arrive while the activity is not resumed are dropped, so the
                    // gallery stays where it was.
                    Lifecycle.State state = activity.getLifecycle().getCurrentState();
                    if (Lifecycle.State.RESUMED.equals(state)) {
                        tickListener.onTick(aLong);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error ends the stream, so ticks stop until startLooping subscribes again.
                disposeSubscription();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void notifyAdapter() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called on the handler thread for each TICK. It does the drift step and the refresh throttle,
     * then checks for focus timeout.
     */
    private void tick() {
        //生命周期如果不在resume的话，页面不刷新，停留在当前位置
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            Lifecycle.State state = activity.getLifecycle().getCurrentState();
            if (Lifecycle.State.RESUMED.equals(state) && recyclerView != null) {
                if (!touching &&
                        items.size() > 0 &&
                        scrollEnabled &&
                        !focused) {

                    // At 4 px every 32 ms, the list drifts about 125 px per second (1000 / 32 ×
                    // 4).
                    recyclerView.scrollBy(4, 0);

                    // Example: if the last refresh was at 10000 ms, nothing happens until the
                    // clock passes 40000 ms, and then the adapter and targetView redraw once.
                    if (adapter != null && System.currentTimeMillis() - lastRefreshTime > 30000) {
                        lastRefreshTime = System.currentTimeMillis();
                        adapter.notifyDataSetChanged();
                        if (targetView != null) {
                            targetView.invalidate();
                        }
                    }
                }
            }
        }

        // This check sits outside the resumed check. Example: after focus at 10000 ms with no
        // later touch, the first tick after 13000 ms calls resetFocus.
        if (focused && System.currentTimeMillis() - lastTouchTime > 3000) {
            resetFocus();
        }
    }

    /**
     * Bind recycler view.
     *
     * @param recyclerView the recycler view
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Returning false lets the RecyclerView still handle the event, so dragging and clicks
        // keep working.
        this.recyclerView.setOnTouchListener((v, event) -> {
            if (focused) {
                // Each touch while focused pushes the 3 s auto-reset back.
                lastTouchTime = System.currentTimeMillis();
            }

            // Down, move and every other action count as touching, and only up and cancel end it.
            touching = MotionEvent.ACTION_CANCEL != event.getAction() &&
                    MotionEvent.ACTION_UP != event.getAction();
            return false;
        });

        // Returning true consumes every fling, so the list stops when the finger lifts instead of
        // coasting.
        this.recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return true;
            }
        });
    }

    /**
     * Sets activity.
     *
     * @param activity the activity
     */
    public void setActivity(ThreeStoneHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets scroll enabled.
     *
     * @param scrollEnabled the scroll enabled
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * A Handler made with no Looper argument, so it handles TICK on the looper of the thread that
     * called startLooping.
     */
    @SuppressLint("HandlerLeak")
    class TickHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == TICK) {
                tick();
            }
        }
    }

    /**
     * Start looping.
     */
    public void startLooping() {
        // Starts the refresh clock, so the first forced refresh comes 30 s after looping begins.
        lastRefreshTime = System.currentTimeMillis();
        this.handler = new TickHandler();
        subscribeTicks(32, tickCount -> {
            if (null == handler) {
                return;
            }
            // Drops this tick if the previous one is still queued, so a slow main thread skips
            // frames instead of catching up in a burst.
            if (handler.hasMessages(TICK)) {
                return;
            }
            handler.sendEmptyMessage(TICK);
        });

    }

    /**
     * Prepare scale out.
     */
    public void prepareScaleOut() {
        if (scaleOutAnimator == null) {
            scaleOutAnimator = new ValueAnimator();
            scaleOutAnimator.setObjectValues(1.6f, 1f);
            scaleOutAnimator.setDuration(1000);
            scaleOutAnimator.addUpdateListener(animation -> {
                float scale = (float) animation.getAnimatedValue();
                recyclerView.setScaleY(scale);
                recyclerView.setScaleX(scale);
            });
        }

        if (translateOutAnimator == null) {
            translateOutAnimator = new ValueAnimator();
            // Returns the list from 20 dp back to 0, the reverse of translateInAnimator.
            translateOutAnimator.setObjectValues(DeviceUiUtils.dipToPx(ApplicationBase.instance, 20f), 0);
            translateOutAnimator.setDuration(1000);
            translateOutAnimator.addUpdateListener(animation -> {
                int y = (int) animation.getAnimatedValue();
                recyclerView.setTranslationY(y);
            });
        }
    }


    /**
     * Is animating boolean.
     *
     * @return the boolean
     */
    public boolean isAnimating() {
        // Only the scale animators are checked. The translate animators are started and cancelled
        // alongside them with the same 1000 ms duration.
        if (scaleOutAnimator != null && scaleOutAnimator.isRunning()) {
            return true;
        }

        if (scaleInAnimator != null && scaleInAnimator.isRunning()) {
            return true;
        }

        return false;
    }

    /**
     * Is focused boolean.
     *
     * @return the boolean
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * Sets view.
     *
     * @param view the view
     */
    public void setView(View view) {
        this.targetView = view;
    }

    /**
     * Release.
     */
    public void release() {
        // Clearing handler makes the tick listener in startLooping return early, even before the
        // subscription below is disposed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (scaleOutAnimator != null) {
            scaleOutAnimator.cancel();
            scaleOutAnimator = null;
        }

        if (scaleInAnimator != null) {
            scaleInAnimator.cancel();
            scaleInAnimator = null;
        }

        disposeSubscription();
    }

    /**
     * Start focus animators.
     */
    public void startFocusAnimators() {
        // Mirrors stopAnimations: it cancels any zoom-out in progress and starts the zoom-in,
        // unless the zoom-in is already running. prepareScaleOut must have run first, since the
        // out-animators are used without a null check.
        prepareScaleIn();

        if (scaleOutAnimator.isRunning()) {
            scaleOutAnimator.cancel();
        }

        if (translateOutAnimator.isRunning()) {
            translateOutAnimator.cancel();
        }

        if (scaleInAnimator.isRunning()) {
            return;
        }
        scaleInAnimator.start();
        translateInAnimator.start();
    }

    /**
     * Focus.
     *
     * @param useAlpha the use alpha
     */
    public void focus(boolean useAlpha) {
        // Does nothing when already focused, so repeated calls do not restart the animators.
        if (!focused) {
            // Starts the 3 s inactivity clock that tick checks.
            lastTouchTime = System.currentTimeMillis();
            focused = true;
            if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.setContentVisible(focused);
            }
            if (recyclerView != null) {
                if (recyclerView instanceof GalleryRecyclerView) {
                    ((GalleryRecyclerView) recyclerView).setUseAlpha(useAlpha);
                }
            }

            startFocusAnimators();

            notifyAdapter();
        }
    }

    /**
     * Bind adapter.
     *
     * @param adapter the adapter
     */
    public void bindAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;

        // Only a ThreeScrollLooperAdapter gets the click handler. With any other adapter, focus
        // changes only through direct calls.
        if (adapter instanceof ThreeScrollLooperAdapter) {
            ThreeScrollLooperAdapter scrollLooperAdapter = (ThreeScrollLooperAdapter) adapter;
            scrollLooperAdapter.setItemClick(v -> {
                // Ignores clicks while a zoom is running, so a zoom cannot be reversed partway
                // through.
                if (isAnimating()) {
                    return;
                }

                if (!focused) {
                    focus(false);
                } else {
                    resetFocus();
                }
            });
        }
    }

    /**
     * Sets items.
     *
     * @param items the items
     */
    public void setItems(List<ListBean> items) {
        // Keeps the given list by reference. tick reads only its size, to pause the drift while it
        // is empty.
        this.items = items;
    }

}
