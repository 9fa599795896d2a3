/*
 * Shows a centered dialog that asks the user to confirm leaving a room, built from a layout
 * inflated once in the constructor. The setters only store text, the image URL and the room id in
 * fields. show() then copies them onto the views, so values set after the dialog is showing appear
 * only on the next show(). Confirm reports onResult(0) and cancel reports onResultWithData(0,
 * null) to the listener, and both then dismiss. The close icon only dismisses, and tapping the
 * image opens a detail page for the stored room id.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.UserInfoDetailLauncher;

public class LiveAudioRoomExitTipsDialog extends BaseDialog {

    private ImageView roomImage;

    private TextView titleView, confirmView, cancelView;

    private String roomId = "";

    private String titleText = "", cancelText = "", confirmText = "", imageUrl = "";

    public LiveAudioRoomExitTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // The view tree exists from construction, so initViews can look up children now, while
        // onCreate attaches it to the window later.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_room_exit_tips, null);
        initViews();
    }

    private void initViews() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        titleView = contentView.findViewById(R.id.tv_title);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        roomImage = contentView.findViewById(R.id.iv_img);
        roomImage.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        // Styles the confirm and cancel buttons as a pair, once, because the views are reused on
        // every show.
        ViewHelper.getInstance().setButtonStyle(confirmView, cancelView);
    }

    private void bindContent() {
        // Reads imageUrl as it is at show time, so setImageUrl must be called before show() for
        // the picture to change.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(roomImage.getContext() , imageUrl, roomImage, -1);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        titleView.setText(titleText);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                // roomId and imageUrl are whatever the setters last stored, so a tap before
                // setRoomId passes the field's initial value.
                UserInfoDetailLauncher.startUserInfoDetail(view.getContext() , roomId, "live", imageUrl, 11);
                break;
            case R.id.tv_confirm:
                // Confirm and cancel use different callback methods with the same type 0, so a
                // listener tells them apart by which method fires.
                if (listener != null) {
                    listener.onResult(0);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onResultWithData(0, null);
                }
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the content width to the full screen width and lets the height wrap the layout.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // Binds on every show, after the base class has shown the window, so each appearance shows
        // the latest setter values.
        bindContent();
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}
