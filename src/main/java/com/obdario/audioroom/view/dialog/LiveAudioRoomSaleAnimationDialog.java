/*
 * Plays a full-screen start-of-auction animation from a downloaded resource and closes itself when
 * the animation view calls back. showSaleAnimation looks up the file and returns without showing
 * anything if the file is absent. Otherwise it adds a new LiveAudioRoomAnimationView that fills
 * the container, hands it the file and shows the dialog. Back presses and outside taps cannot
 * cancel it, so closing comes from the animation callback's dismiss or from a direct dismiss call.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.view.LiveAudioRoomAnimationView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ResourceDownloadManager;

import java.io.File;

/**
 * 语音房拍卖 - 开始拍卖动画弹窗
 */
public class LiveAudioRoomSaleAnimationDialog extends BaseDialog {

    private ViewGroup container;

    public LiveAudioRoomSaleAnimationDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(2131493752, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        // The view under this id is cast to ViewGroup and hosts the animation; each
        // showSaleAnimation call that finds the file adds another child to it.
        container = (ViewGroup) contentView.findViewById(R.id.iv_close_dialog);
    }

    public void showSaleAnimation() {
        File file = ResourceDownloadManager.getInstance().getFile("audio_room_start_sale");
        // A missing download means the dialog is not shown for this call at all.
        if (file == null || !file.exists()) {
            return;
        }
        LiveAudioRoomAnimationView animationView = new LiveAudioRoomAnimationView(context);
        animationView.setId(R.id.sale_animation_view);
        animationView.setFastCallBack(new ResultCallback() {
            @Override
            public void callback(int result, Object obj) {
                // Skips dismiss when DeviceHelper reports the context invalid, so no window
                // operation runs on a dead context.
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                dismiss();
            }

            @Override
            public void callback(int result, Object obj1, Object obj2, Object obj3) {
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(animationView, params);
        animationView.setFile(file);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), getScreenHeight()));
    }
}
