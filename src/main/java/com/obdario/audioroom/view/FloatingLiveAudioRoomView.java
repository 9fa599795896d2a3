/*
 * Shows a draggable floating bubble for an audio room and handles closing it, reopening it and
 * moving it. A tap (down to up within 150 ms) reopens the room or its end page through
 * LiveAudioRoomController. A drag moves the bubble by changing the left and top margins of its
 * FrameLayout.LayoutParams. On release after a drag, the bubble slides to the left or right edge
 * over 100 ms. Each new position is reported to an optional PositionListener. The close button may
 * show the controller's exit confirmation, may run an exit-check task when users are waiting, or
 * may exit directly; a room owner's exit also closes the room on the server.
 */
package com.obdario.audioroom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.manager.FloatingAudioRoomManager;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.AudioRoomCheckExitTask;
import com.obdario.audioroom.task.AudioRoomCloseTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;

public class FloatingLiveAudioRoomView extends FrameLayout {

    private ImageView topLeftIcon;

    private RensaVioSVGAImageView svgaView;

    private ImageView closeButton;

    /**
     * Receives the top and left margins after every drag move and every snap-animation frame. When
     * it is null, position changes are not reported.
     */
    private PositionListener uiCallback;

    public interface PositionListener {
        void onPositionChanged(int top, int left);
    }

    public FloatingLiveAudioRoomView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingLiveAudioRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingLiveAudioRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, because initViews looks up its children
        // with findViewById.
        LayoutInflater.from(context).inflate(2131493884, this);
        initViews();
    }

    /**
     * Does nothing when the controller reports isPkOver. Otherwise it marks the controller as
     * closing before the request is sent, then runs the close task with reason "playend".
     */
    private void closeRoom(String roomId) {
        if (LiveAudioRoomController.getInstance().isPkOver()) {
            return;
        }
        LiveAudioRoomController.getInstance().setClosing(true);
        new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                // The end page is opened only when the context is still alive and the result
                // carries data; the data is passed under the key "audio_room_end_page_bean".
                if (!DeviceHelper.isContextDestroyed(getContext())) {
                    if (null != result) {
                        if (result.getData() != null) {
                            Intent intent = new Intent(getContext(), LiveAudioRoomEndActivity.class);
                            intent.putExtra("audio_room_end_page_bean", result.getData());
                            getContext().startActivity(intent);
                        }
                    }
                }
                // Placed outside the context check, so the controller leaves the room even if the
                // view's context was destroyed. The error path does the same.
                LiveAudioRoomController.getInstance().exitRoom();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                LiveAudioRoomController.getInstance().exitRoom();
            }
        }, roomId, "playend").execute(new Void[0]);
    }

    /**
     * For an owner, the close request runs asynchronously while the bubble is hidden and the room
     * list is cleared right away, without waiting for the response. For a non-owner, closing is
     * flagged only when a close result already exists, and then the controller exits the room.
     */
    final void exitRoom() {
        if (LiveAudioRoomController.getInstance().isRoomOwner()) {
            closeRoom(LiveAudioRoomController.getInstance().getRoomId());
            FloatingAudioRoomManager.getInstance().hideFloatingView();
            LiveAudioRoomController.getInstance().clearRoomList();
        } else {
            if (LiveAudioRoomController.getInstance().getCloseResult() != null) {
                LiveAudioRoomController.getInstance().setClosing(true);
            }
            LiveAudioRoomController.getInstance().exitRoom();
            FloatingAudioRoomManager.getInstance().hideFloatingView();
        }
    }

    private void initViews() {
        topLeftIcon = findViewById(R.id.iv_top_left);
        closeButton = findViewById(R.id.iv_close);
        svgaView = findViewById(R.id.live_roomfloating_fillingview);
        svgaView.setLoops(0);
        svgaView.setInterceptDetachedFromWindow(true);
        // Checks run in order. If showExitConfirm returns true, FloatingCloseCallback handles the
        // rest. Next, if users are waiting, the room id is non-empty and there is no close result
        // yet, the exit-check task runs instead. Only when neither case applies does the bubble
        // exit directly.
        closeButton.setOnClickListener(v -> {
            if (LiveAudioRoomController.getInstance().showExitConfirm(new FloatingCloseCallback(FloatingLiveAudioRoomView.this))) {
                return;
            }
            if (LiveAudioRoomController.getInstance().hasWaitingUsers() && StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId()) && LiveAudioRoomController.getInstance().getCloseResult() == null) {
                // The static exiting flag is set before the task starts, so a second tap while it
                // is true returns without sending another check.
                if (AudioRoomCheckExitTask.exiting) {
                    return;
                }
                AudioRoomCheckExitTask.exiting = true;
                new AudioRoomCheckExitTask(new FloatingExitCheckCallback(FloatingLiveAudioRoomView.this), LiveAudioRoomController.getInstance().getRoomId(), "", "1").execute(new Void[0]);
                return;
            }
            exitRoom();
        });
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), svgaView, "audioroom/sl_voice_dhzi.svga");
        // Taps are detected inside DragListener, so the whole bubble has no separate click
        // listener.
        setOnTouchListener(new DragListener());
    }

    /**
     * 获取LayoutParams
     *
     * @return FrameLayout.LayoutParams
     */
    private FrameLayout.LayoutParams getLp() {
        // Casts the current layout params; this assumes the parent supplied
        // FrameLayout.LayoutParams. Drag and animation code change these margins directly, and
        // requestLayout then applies them.
        return (FrameLayout.LayoutParams) getLayoutParams();
    }

    /**
     * Uses raw screen coordinates, so the deltas are not affected by the view moving under the
     * finger.
     */
    private class DragListener implements View.OnTouchListener {

        private int lastRawX;
        private int lastRawY;
        private long touchDownTime;
        private long lastUpTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = System.currentTimeMillis();
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int currentRawX = (int) event.getRawX();
                    final int currentRawY = (int) event.getRawY();
                    // Moves are incremental. For example, lastRawX 100 and currentRawX 112 give
                    // offsetX 12, and the stored position advances so the next move measures from
                    // 112.
                    int offsetX = currentRawX - lastRawX;
                    int offsetY = currentRawY - lastRawY;
                    lastRawX = currentRawX;
                    lastRawY = currentRawY;
                    int leftMargin = getLp().leftMargin + offsetX;
                    // The horizontal change is applied only if the new margin stays within 0 to
                    // ApplicationBase.r minus 87 dp. A rejected axis keeps its old margin while
                    // the other axis can still move.
                    if (leftMargin >= 0 && leftMargin <= ApplicationBase.r - DensityUtils.dipToPx(ApplicationBase.p, 87)) {
                        getLp().leftMargin = leftMargin;
                    }
                    int topMargin = getLp().topMargin + offsetY;
                    final int statusBarHeight = DeviceUiUtils.getStatusBarHeight();
                    // The allowed vertical range starts at the status bar height. With a 60 px
                    // status bar, a proposed topMargin of 50 is rejected and the old value stays.
                    if (topMargin >= statusBarHeight && topMargin <= ApplicationBase.s - DensityUtils.dipToPx(ApplicationBase.p, 91) - DensityUtils.dipToPx(ApplicationBase.p, 51) + statusBarHeight) {
                        getLp().topMargin = topMargin;
                    }
                    // Exceptions from the callback or requestLayout are swallowed, and the move is
                    // still consumed.
                    try {
                        if (null != uiCallback) {
                            uiCallback.onPositionChanged(getLp().topMargin, getLp().leftMargin);
                        }
                        requestLayout();
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    lastUpTime = System.currentTimeMillis();
                    // Only time is checked, not distance. Down at 1000 ms and up at 1120 ms gives
                    // 120, which is 150 or less, so the room opens even if the finger moved.
                    // ACTION_CANCEL takes this same path.
                    if (lastUpTime - touchDownTime <= 150) {
                        LiveAudioRoomController.getInstance().setRoomStatus(false);
                        LiveAudioRoomController.getInstance().openRoomOrEndPage(getContext());
                    } else {
                        // 自动贴边
                        int upLeftMargin = getLp().leftMargin;
                        // Snaps by comparing the left margin with half the screen width. With a
                        // 1080 px screen, a margin of 600 goes to the right bound and a margin of
                        // 540 goes to 15 dp from the left.
                        int halfWidth = CommonUtils.getScreenWidth() / 2;
                        if (halfWidth < upLeftMargin) {
                            animateToEdge(FloatingLiveAudioRoomView.this, getLp().leftMargin, ApplicationBase.r - DensityUtils.dipToPx(ApplicationBase.p, 87));
                        } else {
                            animateToEdge(FloatingLiveAudioRoomView.this, getLp().leftMargin, DensityUtils.dipToPx(ApplicationBase.p, 15));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every action is consumed, so this view keeps receiving the rest of the gesture.
            return true;
        }
    }

    /**
     * float 浮窗自动移动贴边动画
     */
    public void animateToEdge(final View view, int from, int to) {
        // Animates only leftMargin, from the start to the end value over 100 ms. Each frame writes
        // this view's own params, reports the position and requests layout. The view argument is
        // only checked for null.
        try {
            ValueAnimator animator = ValueAnimator.ofInt(from, to);
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                if (view != null) {
                    try {
                        getLp().leftMargin = value;
                        if (null != uiCallback) {
                            uiCallback.onPositionChanged(getLp().topMargin, getLp().leftMargin);
                        }
                        requestLayout();
                    } catch (Exception e) {
                    }
                }
            });
            animator.setDuration(100);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载浮窗位置icon
     */
    public void loadTopLeftIcon() {
        // Does nothing if the room info, its top_left entry or the icon URL is missing or empty,
        // so any previous image stays in place.
        AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
        if (null != roomInfo && null != roomInfo.getTop_left()) {
            if (StringUtils2.isNotEmpty(roomInfo.getTop_left().getIcon())) {
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), roomInfo.getTop_left().getIcon(), topLeftIcon, 0);
            }
        }
    }

    /**
     * 设置位置变化回调
     */
    public void setUiCallback(PositionListener uiCallback) {
        this.uiCallback = uiCallback;
    }
}
