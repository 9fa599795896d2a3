/*
 * Shows a small loading dialog on a transparent window background, with a spinning image and a
 * line of text. The constructor builds the whole view and sizes the window to 131x97dp, vertically
 * centered. showIconOnly can hide the text and shrink the window to an 80x80dp centered spinner,
 * and showWithAnimation restarts the animation and shows the dialog.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;

public class CustomizecLoadingBgTransparentProgress extends Dialog {

    private ImageView waitImage;
    private TextView waitText;
    private Animation loadingAnimation;
    private Context context;
    Window window;

    public CustomizecLoadingBgTransparentProgress(Context context) {
        super(context, R.style.common_loading_dialog_bg_transparent);
        // Set before the content view, so the window behind the inflated layout draws nothing.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog_bg_transparent, null);
        waitImage = (ImageView) view.findViewById(R.id.wait_img);
        waitText = (TextView) view.findViewById(R.id.wait_text);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        waitImage.setAnimation(loadingAnimation);
        setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(DensityUtils.dp2px(context, 131), DensityUtils.dp2px(context, 97));
        // showIconOnly converts dp with this application context, not with the context passed to
        // the constructor.
        this.context = SdkConfig.AppContext;


        // Applied last, after setContentView, so the decor view handed over already contains the
        // inflated layout.
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void startAnimation() {
        if (loadingAnimation != null) {
            // Reset first so each showing replays the animation from its start instead of resuming
            // it.
            loadingAnimation.reset();
            loadingAnimation.start();
        }
    }


    public void showIconOnly(){
        waitText.setVisibility(View.GONE);
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dp2px(context, 80), DensityUtils.dp2px(context, 80));
    }

    public void showWithAnimation(){
        startAnimation();
        show();
    }
}
