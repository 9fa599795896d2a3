/*
 * Shows a loading dialog with a spinning image and a message in one of two shapes: 131x97dp and
 * vertically centered with text, or 80x80dp and centered with the text hidden. The constructor
 * builds the view in the first shape; showIconOnly switches to the second, and
 * showWithMessageAndCancelable switches back before showing. Every showing method restarts the
 * animation so it plays from its start each time. The remaining public methods delegate to these.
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

public class CustomizecLoadingProgress extends Dialog {

    private ImageView waitImage;
    private TextView waitText;
    private Animation loadingAnimation;
    private Context context;
    Window window;

    public CustomizecLoadingProgress(Context context) {
        super(context, R.style.common_loading_dialog);
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog, null);
        waitImage = (ImageView) view.findViewById(R.id.wait_img);
        waitText = (TextView) view.findViewById(R.id.wait_text);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        waitImage.setAnimation(loadingAnimation);
        setCancelable(true);
        // -1 is MATCH_PARENT in both directions, so the layout fills the window that is sized
        // below.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(DensityUtils.dp2px(context, 131), DensityUtils.dp2px(context, 97));
        // Application context kept for the dp conversions in showIconOnly and
        // showWithMessageAndCancelable.
        this.context = SdkConfig.AppContext;


        // Applied after setContentView so the decor view passed on already contains the inflated
        // layout.
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    protected void startAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.reset();
            loadingAnimation.start();
        }
    }

    public void showWithMessage(String msg){
        // Only sets the text; visibility, cancelability and window size stay as earlier calls left
        // them, so after showIconOnly the text remains hidden.
        waitText.setText(msg);
        startAnimation();
        show();
    }

    public void showIconOnly(){
        waitText.setVisibility(View.GONE);
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dp2px(context, 80), DensityUtils.dp2px(context, 80));
    }
    public void showWithMessageAndCancelable(String msg, boolean isCancelable){
        setCancelable(isCancelable);
        waitText.setText(msg);
        // Restores the text and the 131x97dp window that showIconOnly may have changed, so this
        // works even after an icon-only showing.
        waitText.setVisibility(View.VISIBLE);
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(DensityUtils.dp2px(context, 131), DensityUtils.dp2px(context, 97));
        startAnimation();
        show();
    }

    /** 按当前布局开始动画并显示 */
    public void showLoading() {
        startAnimation();
        show();
    }

    /** 显示文字，可取消 */
    public void showMessage(String msg) {
        // Always cancelable; use showWithMessageAndCancelable to choose.
        showWithMessageAndCancelable(msg, true);
    }

    /** 只显示转圈图标，不显示文字（同 showIconOnly） */
    public void shrinkToIcon() {
        showIconOnly();
    }

    /** 显示前准备成只有转圈图标的样式（同 showIconOnly） */
    public void prepare() {
        // The icon-only methods from here on only reshape the dialog and none of them shows it, so
        // a showing call is still needed afterwards.
        showIconOnly();
    }

    /** 显示前准备成只有转圈图标的样式（同 showIconOnly） */
    public void setup() {
        showIconOnly();
    }

    /** 显示文字，并设置是否可取消（同 showWithMessageAndCancelable） */
    public void showMessageCancelable(String msg, boolean isCancelable) {
        showWithMessageAndCancelable(msg, isCancelable);
    }

    /** 显示前准备成只有转圈图标的样式（同 showIconOnly） */
    public void init() {
        showIconOnly();
    }

    /** 显示前准备成只有转圈图标的样式（同 showIconOnly） */
    public void initView() {
        showIconOnly();
    }

    /** 显示前准备成只有转圈图标的样式（同 showIconOnly） */
    public void setupView() {
        showIconOnly();
    }

    /** 显示前准备成只有转圈图标的样式（同 showIconOnly） */
    public void prepareStart() {
        showIconOnly();
    }

    /** 显示前准备成只有转圈图标的样式（同 showIconOnly） */
    public void prepareStop() {
        showIconOnly();
    }

    /** 按当前布局开始动画并显示（同 showLoading） */
    public void showDialog() {
        showLoading();
    }

    /** 按当前布局开始动画并显示（同 showLoading） */
    public void start() {
        showLoading();
    }
}
