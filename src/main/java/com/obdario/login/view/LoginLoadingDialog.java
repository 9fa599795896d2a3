/*
 * Shows a wrap-content loading dialog on a transparent window background, with a spinner image
 * that rotates once the dialog is shown. The constructor inflates the layout and binds the
 * spinner, and onCreate sets that layout as the content. Each call to show starts a new rotation
 * on the spinner.
 */
package com.obdario.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;

public class LoginLoadingDialog extends BaseDialog {

    private ImageView spinnerView;
    private View dialogView;

    @SuppressLint("InflateParams")
    public LoginLoadingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

        // Binding in the constructor means the spinner is already found by the time show runs.
        bindViews();
    }

    private void bindViews() {
        spinnerView = (ImageView) dialogView.findViewById(R.id.iv_phone_login_loading_spinner);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        if (spinnerView != null) {
            // Turns from 0 to 360 degrees about the image centre, once per second, and repeats
            // without end. The linear interpolator keeps the speed even, so there is no easing
            // between turns.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            spinnerView.startAnimation(rotateAnimation);
        }

    }
}
