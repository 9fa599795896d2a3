/*
 * A dimmed, centred progress dialog that shows a message and a spinning image. The spin starts in
 * show and is reset on cancel, dismiss and hide, so a closed or hidden dialog does not keep
 * animating. When grayscale mode is enabled, it is applied to the window's decor view at
 * construction.
 */
package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.luck.picture.lib.R;
import com.obdario.common.util.ResourceUtil;
import com.obdario.view.ScreenUtil;

/**
 * 自定义加载进度框
 *
 */
public class CustomizecProgress extends Dialog {
    // region 对象
    private Window window = null;
    private ImageView spinnerView = null;
    private TextView messageView = null;
    private LinearLayout rootView = null;
    private Animation spinAnimation;
    private Context context;
    // endregion

    // region 构造函数
    public CustomizecProgress(Context ctx) {
        super(ctx, R.style.del_list_dialog);
        this.context = ctx;
        window = getWindow();
        if (rootView == null && context != null) {
            rootView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.control_customizecprogress_dialog_layout,
                            null);
            messageView = (TextView) rootView.findViewById(R.id.message_view);
            // Turns from 0 to 350 degrees about the view's centre every 1.5 seconds, repeating
            // forever at constant speed.
            spinAnimation = new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setDuration(1500);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setInterpolator(new LinearInterpolator());
            // Looked up by a numeric id; if no view matches, spinnerView is null and show skips
            // the animation.
            spinnerView = (ImageView) rootView
                    .findViewById(2131297266);
        }

        applyWindowLayout();
        if (GrayscaleModeManager.getInstance().isColorModeEnabled() && this.window != null) {
            GrayscaleModeManager.getInstance().allApplication(this.window.getDecorView());
        }
    }
    // endregion

    public void applyWindowLayout() {
        WindowManager.LayoutParams lp = this.window.getAttributes();
        // A window alpha of 0.9 makes the whole dialog slightly see-through.
        lp.alpha = 0.9f;
        lp.gravity = Gravity.CENTER;
        setWindowLayoutParams(lp);
    }

    public void setWindowLayoutParams(WindowManager.LayoutParams params) {
        window.setAttributes(params);
    }

    // region Override方法
    public void cancel() {
        // Cancelability is restored before closing, so a caller that made the dialog uncancelable
        // need not undo that.
        this.setCancelable(true);
        if (spinAnimation != null) {
            spinAnimation.reset();
        }
        super.cancel();
    }

    public void dismiss() {
        if (spinAnimation != null) {
            spinAnimation.reset();
        }
        super.dismiss();
    }

    public void hide() {
        if (spinAnimation != null) {
            spinAnimation.reset();
        }
        super.hide();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request comes before setContentView, as Android rejects feature requests
        // once content is added.
        this.requestWindowFeature(1);
        this.setContentView(rootView, ScreenUtil.matchParentParams);
    }

    public void setTitle(CharSequence title) {
        if (rootView == null) {
            return;
        }
        // Null shows an empty message.
        if (title != null) {
            messageView.setText(title.toString());
        } else {
            messageView.setText("");
        }
    }

    public void show() {
        try {
            // The animation starts before the dialog is shown; any failure here is ignored so the
            // dialog still appears.
            if (this.spinnerView != null && spinAnimation != null) {
                this.spinnerView.startAnimation(spinAnimation);
            }
        } catch (Exception e) {
        }
        super.show();
    }

    public void setTitle(int titleId) {
        if (rootView == null) {
            return;
        }
        // The cast selects the CharSequence overload, which writes into the message view.
        setTitle((CharSequence) ResourceUtil.getAppString(titleId));
    }
    // endregion
}
