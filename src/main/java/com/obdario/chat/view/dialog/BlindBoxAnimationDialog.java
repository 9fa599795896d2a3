/*
 * Plays a blind-box gift animation in a full-screen dialog. bindData hands the gift data to the
 * animation view and show starts the animations. The view's two-argument callback closes the
 * dialog, whose dismiss then releases the view.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.data.ChatBlindBoxGiftCmdBean;
import com.obdario.chat.view.BlindAnimationView;
import com.obdario.common.interfaces.ResultCallback;

/**
 * 盲盒礼物动画
 */
public class BlindBoxAnimationDialog extends BaseDialog {
    private BlindAnimationView animationView;

    public BlindBoxAnimationDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Assigns the base dialog's contentView, which onCreate then attaches at screen size.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_blind_box_animation, null);
        initViews();
    }

    private void initViews() {
        animationView = contentView.findViewById(R.id.animation_view);
        animationView.setCallBack(new ResultCallback() {
            @Override
            public void callback(int type, Object object) {
                BlindBoxAnimationDialog.this.dismiss();
            }

            @Override
            public void callback(int type, Object start, Object distance, Object bottom) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Release follows super.dismiss, so every close that goes through this method frees the
        // animation view.
        animationView.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), getScreenHeight()));
    }

    @Override
    public void show() {
        super.show();
        // The animations start only after super.show has put the dialog on screen.
        animationView.startAnimations();
    }

    public void bindData(ChatBlindBoxGiftCmdBean data) {
        animationView.setData(data);
    }
}
