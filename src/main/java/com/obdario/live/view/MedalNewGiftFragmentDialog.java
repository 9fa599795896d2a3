/*
 * Shows a full-screen medal-lighting dialog. The medal image comes from the colour URL, or from
 * the gray one when the colour URL is empty. Three SVGA animations, named burst, title and shines,
 * are loaded through SvgaCacheManager and played, and the image gets a short pop and fade-in.
 * Everything starts from onCreateView, so setMedal must be called before showing; a null medal
 * skips the image but still plays the SVGA layers. A tap anywhere on the root view dismisses the
 * dialog.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class MedalNewGiftFragmentDialog extends DialogFragment {

    private RensaVioSVGAImageView burstView;//爆炸
    private RensaVioSVGAImageView titleView;//标题
    private RensaVioSVGAImageView shinesView;//星光
    private ImageView medalImage;
    private MedalAnimEntity medalEntity;

    /**
     * Loading is asynchronous. Loops are set up front, but the drawable is only attached and
     * configured in onComplete. onError does nothing, which leaves that view empty.
     */
    private void playSvga(RensaVioSVGAImageView svgaImageView, String svgaName, int loops) {
        svgaImageView.x();
        svgaImageView.setLoops(loops);
        SvgaCacheManager.getInstance().loadSvga(svgaImageView.getContext(), svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.t();
                svgaImageView.setFillMode(SVGAImageView.FillMode.Backward);
                // Keeps the drawable after playback stops instead of clearing the view.
                svgaImageView.setClearsAfterStop(false);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 启动动画
     */
    private void startAnimations() {
        if (medalEntity != null) {
            if (!StringUtils2.isEmpty(medalEntity.getPic_color())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(medalImage.getContext(), medalEntity.getPic_color(), medalImage, -1);
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(medalImage.getContext(), medalEntity.getPic_gray(), medalImage, -1);
            }
        }
        playSvga(burstView, "light_medal_burst", 1);
        playSvga(titleView, "light_medal_title", 1);
        // Burst and title each get one loop; shines gets -1 instead.
        playSvga(shinesView, "light_medal_shines", -1);
        // Starts right away, alongside the SVGA loads, since those complete asynchronously.
        startScaleAnimation();
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        burstView = view.findViewById(2131300705);
        titleView = view.findViewById(2131303998);
        shinesView = view.findViewById(R.id.buttom_svga);
        medalImage = view.findViewById(R.id.image_medal_iv);
        burstView.setInterceptDetachedFromWindow(true);
        shinesView.setInterceptDetachedFromWindow(true);
        titleView.setInterceptDetachedFromWindow(true);
    }


    private void startScaleAnimation() {
        // Set before the set starts, so the image stays dim through the 400 ms scale pulse. The
        // alpha fade only begins once scaling ends, so the whole effect takes 900 ms.
        medalImage.setAlpha(0.2f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(medalImage, "alpha", 0.2f, 1f);
        alpha.setDuration(500);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(medalImage, "scaleX", 1.0f, 1.2f, 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(medalImage, "scaleY", 1.0f, 1.2f, 0.9f, 1.0f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).before(alpha);
        set.start();
    }

    public void setMedal(MedalAnimEntity entity) {
        medalEntity = entity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2131952244);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493086, container, false);
        // Any tap on the root layout closes the dialog.
        view.setOnClickListener(v -> dismiss());
        initView(view);
        startAnimations();
        return view;
    }

    @Override
    public void onStart() {
        // The window is resized to MATCH_PARENT in onStart, once the dialog window exists, so the
        // dialog covers the screen.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

}
