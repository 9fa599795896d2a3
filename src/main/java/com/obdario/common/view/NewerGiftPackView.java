/*
 * Shows the newer gift pack entry popup, with a looping pulse on the main container, three images,
 * a button label and a subtitle drawn through a face helper. setPopupInfo fills these views from
 * NewerbagBean.popup_info. A tap on any image or on the container opens NewerGiftPackPaytypeDialog
 * with that bean's button, second popup and pay mode info, then asks the listener to dismiss. The
 * pulse repeats until the view is detached, when the helper's caches are cleared and its thread is
 * stopped.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.entity.NewerbagBean;

import tech.sud.gip.SudGIPWrapper.R;

public class NewerGiftPackView extends FrameLayout implements View.OnClickListener {

    private TextView                  buttonText;
    private TextView                  subButtonText;
    private ImageView                 imageLeft;
    private ImageView                 imageRightOne;
    private ImageView                 imageRightTwo;
    private RelativeLayout            container;
    private PopupDismissListener listener;

    /**
     * One shared set, built once in startScaleAnimation and restarted by its own end listener.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    private NewerbagBean popupBean;
    /**
     * Set on detach; it stops the end listener from starting another pulse cycle.
     */
    private boolean      released = false;
    /**
     * Draws the subtitle; its thread runs from construction until onDetachedFromWindow.
     */
    private FaceGifHelper faceHelper;

    public NewerGiftPackView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewerGiftPackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dialog_newerbag_layout, this);
        // The helper is set to non-animated and its thread is started here, so each view owns one
        // running helper thread for its lifetime.
        faceHelper = new FaceGifHelper(getContext());
        faceHelper.setFaceSize(2131100629);
        faceHelper.setAnimated(false);
        faceHelper.startThread();
        initViews();
    }

    private void initViews() {
        this.buttonText = (TextView) this.findViewById(2131305039);
        this.subButtonText = (TextView) this.findViewById(2131304976);
        // A transparent highlight keeps tapped spans in the subtitle from showing a colored
        // background.
        this.subButtonText.setHighlightColor(0);
        this.imageLeft = this.findViewById(R.id.iv_left);
        this.imageLeft.setOnClickListener(this);
        this.imageRightOne = this.findViewById(R.id.iv_right_one);
        this.imageRightOne.setOnClickListener(this);
        this.imageRightTwo = this.findViewById(R.id.iv_right_two);
        this.imageRightTwo.setOnClickListener(this);
        this.container = this.findViewById(R.id.rl_main);
        this.container.setOnClickListener(this);
        startScaleAnimation();
        // The set is already running when this listener is added, but it is attached before that
        // first run ends, so the first cycle also restarts and the pulse loops until released is
        // true.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!released) {
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * Builds one pulse: shrink to 0.94 over 80 ms, back to 1 over 120 ms, shrink to 0.95 over 120
     * ms, back over 280 ms, then hold for 280 ms, for 880 ms per cycle. Each scaleX step is paired
     * with its scaleY twin through with() and chained after the previous scaleX step.
     */
    private void startScaleAnimation() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(container, "scaleX", 1f, 0.94f);
        oa1.setDuration(80);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(container, "scaleY", 1f, 0.94f);
        oa2.setDuration(80);

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(container, "scaleX", 0.94f, 1f);
        oa3.setDuration(120);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(container, "scaleY", 0.94f, 1f);
        oa4.setDuration(120);

        ObjectAnimator oa10 = ObjectAnimator.ofFloat(container, "scaleX", 1f, 0.95f);
        oa10.setDuration(120);
        ObjectAnimator oa11 = ObjectAnimator.ofFloat(container, "scaleY", 1f, 0.95f);
        oa11.setDuration(120);

        ObjectAnimator oa5 = ObjectAnimator.ofFloat(container, "scaleX", 0.95f, 1f);
        oa5.setDuration(280);
        ObjectAnimator oa6 = ObjectAnimator.ofFloat(container, "scaleY", 0.95f, 1f);
        oa6.setDuration(280);

        // Same start and end value, so this pair only adds a pause at full size before the cycle
        // ends.
        ObjectAnimator oa7 = ObjectAnimator.ofFloat(container, "scaleX", 1f, 1f);
        oa7.setDuration(280);
        ObjectAnimator oa8 = ObjectAnimator.ofFloat(container, "scaleY", 1f, 1f);
        oa8.setDuration(280);

        animatorSet.play(oa1).with(oa2);
        animatorSet.play(oa3).after(oa1);
        animatorSet.play(oa3).with(oa4);
        animatorSet.play(oa10).after(oa3);
        animatorSet.play(oa10).with(oa11);
        animatorSet.play(oa5).after(oa10);
        animatorSet.play(oa5).with(oa6);
        animatorSet.play(oa7).after(oa5);
        animatorSet.play(oa7).with(oa8);
        animatorSet.start();
    }

    /**
     * 入口 popup_info
     */
    public void setPopupInfo(NewerbagBean info) {
        this.popupBean = info;
        if (this.popupBean != null && this.popupBean.getPopup_info() != null) {
            if (this.popupBean.getPopup_info().getButton() != null) {
                this.buttonText.setText(StringUtils2.nullToEmpty(info.getPopup_info().getButton().getText()));
            }
            RensaVioImageLoader.getInstance().displayDefault(getContext(), StringUtils2.nullToEmpty(info.getPopup_info().getImage_left()), this.imageLeft);
            RensaVioImageLoader.getInstance().displayDefault(getContext(), StringUtils2.nullToEmpty(info.getPopup_info().getImage_right_1()), this.imageRightOne);
            RensaVioImageLoader.getInstance().displayDefault(getContext(), StringUtils2.nullToEmpty(info.getPopup_info().getImage_right_2()), this.imageRightTwo);

            this.faceHelper.showFaceSpans(null, subButtonText, StringUtils2.nullToEmpty(info.getPopup_info().getSub_button()), null, null, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_one:
            case R.id.iv_right_two:
            case R.id.iv_left:
            case R.id.rl_main:
                // The pay-type dialog opens only when popup_info is present, while the dismiss
                // listener is called on every such tap.
                if (this.popupBean != null && this.popupBean.getPopup_info() != null) {
                    NewerGiftPackPaytypeDialog paytypeDialog = new NewerGiftPackPaytypeDialog(v.getContext());
                    paytypeDialog.setButtonBean(this.popupBean.getPopup_info().getButton());
                    paytypeDialog.setSecondPopup(this.popupBean.getSecond_popup());
                    paytypeDialog.setPaymodInfo(this.popupBean.getPaymod_info());
                    paytypeDialog.show();
                }
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Marks the view released so the running cycle is not restarted, then clears the face
        // caches and stops the helper thread.
        super.onDetachedFromWindow();
        released = true;
        if (faceHelper != null) {
            faceHelper.clearCaches();
            faceHelper.stopThread();
        }
    }

    public void setOnNewerGiftPackListener(PopupDismissListener listener) {
        this.listener = listener;
    }

    /**
     * Callback through which this popup asks its host to close it after any tap on its images or
     * container.
     */
    public interface PopupDismissListener {
        void onDismiss();
    }
}
