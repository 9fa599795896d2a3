/*
 * Full-screen transparent popup that offers to close or float the audio room. The close icon first
 * defers to the controller's exit confirmation. If that does not take over, and users are waiting
 * and a room id is set, it runs a server exit check; otherwise it closes directly. onCloseClick
 * dismisses the popup: for the room owner it asks the server to end the room and opens the end
 * page with the returned data, and for anyone else it only notifies the listener. Without
 * setRoomId the exit check is skipped, and without setListener close and float events reach no
 * one.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.luck.picture.lib.R;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.callback.RoomFloatListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.task.AudioRoomCheckExitTask;
import com.obdario.audioroom.task.AudioRoomCloseTask;

public class RoomClosePopup extends PopupWindow {
    private View contentView;
    Context context;
    RoomFloatListener listener;
    private String roomId;

    public RoomClosePopup(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(com.obdario.R.layout.dialog_exit, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
        bindClickListeners();
    }

    final void dismissPopup() {
        dismiss();
    }

    private void requestRoomClose(String roomId) {
        // Returns without closing and without notifying the listener when the controller reports
        // the PK as over.
        if (LiveAudioRoomController.getInstance().isPkOver()) return;
        LiveAudioRoomController.getInstance().setClosing(true);
        new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                // The end page opens only for a live context and a non-null result; the listener
                // gets onClose on success and on error alike.
                if (!DeviceHelper.isContextDestroyed(context)) {
                    if (result != null && result.getData() != null) {
                        Intent intent = new Intent(context, LiveAudioRoomEndActivity.class);
                        intent.putExtra("audio_room_end_page_bean", result.getData());
                        context.startActivity(intent);
                    }
                }
                if (listener != null) listener.onClose();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (listener != null) listener.onClose();
            }
        }, roomId, "playend").startTask();
    }

    /**
     * Dismisses first, so the popup is gone whether or not the owner's close request succeeds.
     */
    final void onCloseClick() {
        dismissPopup();
        if (LiveAudioRoomController.getInstance().isRoomOwner()) {
            requestRoomClose(LiveAudioRoomController.getInstance().getRoomId());
        } else if (listener != null) {
            listener.onClose();
        }
    }

    private void bindClickListeners() {
        // iv_close resolves through the imported picture library R class. The other ids use
        // com.obdario.R.
        ImageView closeIcon = contentView.findViewById(R.id.iv_close);
        ImageView floatButton = contentView.findViewById(com.obdario.R.id.iv_float);

        closeIcon.setOnClickListener(v -> {
            // When showExitConfirm returns true, handling stops here and the passed callback later
            // handles the close or the dismiss.
            if (LiveAudioRoomController.getInstance().showExitConfirm(new PopupCloseCallback(this))) {
                return;
            }
            if (LiveAudioRoomController.getInstance().hasWaitingUsers() && StringUtils2.isNotEmpty(roomId)) {
                // The static exiting flag is set before the task starts, so repeated taps do not
                // start a second check.
                if (!AudioRoomCheckExitTask.exiting) {
                    AudioRoomCheckExitTask.exiting = true;
                    new AudioRoomCheckExitTask(new PopupExitCheckCallback(this), roomId).startTask();
                }
                return;
            }
            onCloseClick();
        });

        floatButton.setOnClickListener(v -> {
            if (listener != null) listener.onFloat();
            dismissPopup();
        });

        // Tapping the outer area dismisses the popup; the top and bottom areas get empty
        // listeners, so taps there are consumed and do not reach the outer area.
        contentView.findViewById(com.obdario.R.id.fl_room).setOnClickListener(v -> dismissPopup());
        contentView.findViewById(com.obdario.R.id.sdv_top).setOnClickListener(v -> {});
        contentView.findViewById(com.obdario.R.id.sdv_bottom).setOnClickListener(v -> {});
    }

    public void setListener(RoomFloatListener listener) {
        this.listener = listener;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
