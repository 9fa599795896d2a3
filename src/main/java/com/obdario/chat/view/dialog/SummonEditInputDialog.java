/*
 * Bottom dialog where the user types a coin amount for a summon. The constructor inflates the
 * layout and binds the views at once, so setEditBean can fill the hint, button text and button
 * SVGA before show. onCreate sizes the window, opens the soft keyboard after 200 ms and starts an
 * endless pulse on the confirm container. Tapping the container checks the entry against the
 * bean's minimum and maximum prices; only a value that passes dismisses the dialog and reaches
 * InputListener.onConfirm. dismiss hides the input area and the keyboard before closing.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;

/**
 * 填写金额弹窗
 */
public class SummonEditInputDialog extends BaseDialog {

    private EditText inputField;// 填写内容
    private TextView confirmTextView;// 确认按钮文案
    private RensaVioSVGAImageView buttonSvga;// 确认按钮svga
    private ViewGroup confirmContainer;// 呼唤按钮容器
    private ViewGroup inputContainer;// 输入框容器
    private InputListener inputListener;

    /**
     * The click handler reads this without a null check, so setEditBean must run before the user
     * can confirm.
     */
    private SummonCheckBean.SummonEditBean editBean;// 编辑弹窗配置表

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SummonEditInputDialog(@NonNull Context context) {
        super(context, R.style.nobackDialog);
        this.context = context;

        // The window background is transparent, and the dialog slides in anchored to the bottom of
        // the screen.
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(R.style.utilDialogAnim);
            this.window.setGravity(Gravity.BOTTOM);
        }

        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_summon_input_dialog, null);
        // 初始化控件
        initViews();
    }

    /**
     * 呼唤按钮缩放动画
     */
    private void startPulseAnimation() {
        // A hardware layer lets the repeated scaling be drawn from a cached layer instead of
        // redrawing the container on every frame.
        confirmContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes go from 1.0 to 0.95 and back over 1000 ms with linear timing, reaching 0.95 at
        // 500 ms.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(confirmContainer, "scaleY", 1.0f, 0.95f, 1.0f);
        scaleY.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(confirmContainer, "scaleX", 1.0f, 0.95f, 1.0f);
        scaleX.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The set restarts with no pause after each run, until the context is destroyed or
                // the dialog is no longer showing.
                if(DeviceHelper.isContextDestroyed(getContext())){
                    return;
                }
                if(!isShowing()){
                    return;
                }
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 绑定控件
        inputField = contentView.findViewById(R.id.et_content);
        confirmTextView = contentView.findViewById(R.id.tv_confirm);
        buttonSvga = contentView.findViewById(R.id.svga_confirm);
        buttonSvga.setInterceptDetachedFromWindow(true);
        confirmContainer = contentView.findViewById(R.id.layout_call);
        inputContainer = contentView.findViewById(R.id.layout_bottom);

        confirmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentString = inputField.getText().toString();
                // An empty entry is rejected with a toast and the dialog stays open.
                if(StringUtils2.isEmpty(contentString)){
                    ToastUtils.showToast("请输入金币数量");
                    return;
                }
                long contentNumber = StringUtil2.parseLong(contentString);
                // 检查最小值最大值
                int minCheck = StringUtil2.parseInt(editBean.getMin_price());
                // A minimum of 0 or less skips the check. With a min_price of "100", an entry of
                // "50" clears the field and shows a toast.
                if (minCheck > 0 && contentNumber < minCheck) {
                    inputField.setText("");
                    ToastUtils.showToast("输入金额不可低于" + minCheck + "金币哟~");
                    return;
                }
                long maxCheck = StringUtil2.parseLong(editBean.getMax_price());
                // A maximum of 0 or less skips the check. Unlike the minimum case, a value that is
                // too large stays in the field.
                if(maxCheck>0&&contentNumber>maxCheck){
                    ToastUtils.showToast("当前输入数量过大，请重试");
                    return;
                }

                // Dismissed before the callback; dismiss does not clear the text, so the listener
                // gets the raw entry the user typed.
                dismiss();
                if(inputListener != null){
                    inputListener.onConfirm(inputField.getText().toString());
                }
            }
        });

        // Ten characters at most, so an all-digit entry stays below 10^10 and fits the long parse.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        ViewHelper.getInstance().applyBottomInset(inputContainer);
    }

    /**
     * 设置弹窗数据
     * @param data 弹窗配置
     */
    public void setEditBean(SummonCheckBean.SummonEditBean data) {
        // 容错
        if(data == null){
            // A null config closes the dialog instead of showing it unfilled.
            dismiss();
            return;
        }
        this.editBean = data;
        // 填充
        inputField.setHint(data.getEdit_hint());
        confirmTextView.setText(data.getButton_text());
        // 加载svga
        if(StringUtils2.isNotEmpty(data.getButton_svga())){
            SvgaCacheManager.getInstance().loadSvgaUrl(context,data.getButton_svga(),buttonSvga);
        }
    }

    @Override
    public void dismiss() {
        // Errors while hiding the input are only logged, so super.dismiss always runs.
        try {
            inputContainer.setVisibility(View.GONE);
            InputMethodUtils.hideSoftInput(context, inputField);
        }catch (Exception e){
            Logger.error(e.getLocalizedMessage());
        }
        super.dismiss();
    }

    /**
     * 设置输入监听
     * @param listener 输入监听
     */
    public void setInputListener(InputListener listener){
        this.inputListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The keyboard request is posted 200 ms after onCreate instead of being made at once,
        // which gives the window time to appear.
        inputField.postDelayed(()-> {
            // 弹出输入框
            InputMethodUtils.showSoftInput2(context, inputField);
        },200);
        // 启动呼唤按钮的缩放动画
        startPulseAnimation();
    }

    @Override
    public void show() {
        super.show();
    }

    /** 召唤弹窗输入回调 */
    public interface InputListener {

        /**
         * 确认按钮点击
         * @param inputContent 输入内容
         */
        void onConfirm(String inputContent);

    }


}
