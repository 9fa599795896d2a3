/*
 * Celebration dialog that shows a title image, two light flashes, up to two reward items and a
 * close control. setData loads images and SVGA animations from a MarryCmdWeddingSuccessBean and
 * fills the item slots. show then displays the dialog and runs playAnimation. playAnimation resets
 * the animated views and starts staggered grow and fade animations through postDelayed on
 * lightLeft. The window's own animation is turned off, so these view animations are the only
 * motion.
 */
package com.obdario.marry.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.marry.bean.MarryCmdWeddingSuccessBean;
import com.obdario.marry.bean.MarryPopupBean;

public class MarryLiveSuccessDialog extends BaseDialog {
    private ImageView lightLeft, lightRight, titleImage,itemIcon1,itemIcon2,itemBg1,itemBg2;
    private RensaVioSVGAImageView rewardStarSvga;
    private RensaVioSVGAImageView buttonSvga;
    private TextView buttonText,itemName1,itemName2;
    private View itemContainer1,itemContainer2;
    private View closeView;

    public MarryLiveSuccessDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            // Zero disables the window enter and exit animation.
            window.setWindowAnimations(0);
            window.setBackgroundDrawableResource(android.R.color.transparent);

        }
        contentView = LayoutInflater.from(context).inflate(R.layout.marry_live_success_dialog, null);
        initViews();
    }

    private void initViews() {
        lightLeft = contentView.findViewById(R.id.iv_light_left);
        lightRight=contentView.findViewById(R.id.iv_light_right);
        titleImage = contentView.findViewById(R.id.iv_title);
        rewardStarSvga=contentView.findViewById(R.id.fl_item_back);
        buttonSvga = contentView.findViewById(R.id.fl_button_bg);
        buttonSvga.setInterceptDetachedFromWindow(true);
         buttonText = contentView.findViewById(R.id.tv_count);

         itemContainer1=contentView.findViewById(R.id.fl_item1);
         itemContainer2=contentView.findViewById(R.id.fl_item2);
         closeView=contentView.findViewById(R.id.rl_close);
         itemBg1=contentView.findViewById(R.id.iv_item_bg1);
         itemBg2=contentView.findViewById(R.id.iv_item_bg2);
         itemIcon2 =contentView.findViewById(R.id.iv_item_icon2);
         itemIcon1 =contentView.findViewById(R.id.iv_item_icon1);
         itemName1=contentView.findViewById(R.id.tv_name1);
         itemName2=contentView.findViewById(R.id.tv_name2);

        // The close area only dismisses; it reports no result.
        closeView.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Timeline from the call: the left light runs 0–720 ms, the item slots 200–600 ms, the right
     * light 240–960 ms, and the close control 320–720 ms. Setting the starting scale to zero keeps
     * the items and close control hidden until their delayed animations begin, so they never
     * appear at full size first.
     */
    private void playAnimation() {
        lightLeft.setAlpha(1.0f);
        itemContainer1.setScaleX(0.0f);
        itemContainer1.setScaleY(0.0f);
        itemContainer2.setScaleX(0.0f);
        itemContainer2.setScaleY(0.0f);
        closeView.setScaleX(0.0f);
        closeView.setScaleY(0.0f);
        // The fade lasts 320 ms but starts 400 ms into the set, so it ends at 720 ms together with
        // the scale. The light grows to 2.3 times its size and vanishes as it gets there.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(lightLeft, "alpha", 1.0f, 0.0f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(320);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(lightLeft, "scaleX", 0.0f, 2.30f);
        scaleAnimatorX.setInterpolator(new LinearInterpolator());
        scaleAnimatorX.setDuration(720);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(lightLeft, "scaleY", 0.0f, 2.30f);
        scaleAnimatorY.setInterpolator(new LinearInterpolator());
        scaleAnimatorY.setDuration(720);
        //组合复合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimatorX).with(scaleAnimatorY);
        // after(400) delays the fade inside the set; it does not chain it after another animator.
        animatorSet.play(alphaAnimator).after(400);
        animatorSet.start();

        lightLeft.postDelayed(()->{
            // This is the same grow-and-fade as the left light, started 240 ms later so the two
            // flashes overlap. lightRight's alpha is reset here, not at the top of the method.
            lightRight.setAlpha(1.0f);
            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(lightRight, "alpha", 1.0f, 0.0f);
            alphaAnimator1.setInterpolator(new LinearInterpolator());
            alphaAnimator1.setDuration(320);
            ObjectAnimator scaleAnimatorX1 = ObjectAnimator.ofFloat(lightRight, "scaleX", 0.0f, 2.30f);
            scaleAnimatorX1.setInterpolator(new LinearInterpolator());
            scaleAnimatorX1.setDuration(720);
            ObjectAnimator scaleAnimatorY1 = ObjectAnimator.ofFloat(lightRight, "scaleY", 0.0f, 2.30f);
            scaleAnimatorY1.setInterpolator(new LinearInterpolator());
            scaleAnimatorY1.setDuration(720);
            //组合复合动画
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.play(scaleAnimatorX1).with(scaleAnimatorY1);
            animatorSet1.play(alphaAnimator1).after(400);
            animatorSet1.start();
        }, 240);
        lightLeft.postDelayed(()->{
            // The reward star SVGA becomes visible at the moment the item slots start growing.
            rewardStarSvga.setVisibility(View.VISIBLE);
            // Keyframes 0, 1.2, 1 with linear timing over 400 ms: a slot reaches 1.2 times its
            // size at 200 ms and settles back to normal size at 400 ms.
            ObjectAnimator scaleAnimatorX1 = ObjectAnimator.ofFloat(itemContainer1, "scaleX", 0.0f, 1.2f,1);
            scaleAnimatorX1.setInterpolator(new LinearInterpolator());
            scaleAnimatorX1.setDuration(400);
            ObjectAnimator scaleAnimatorY1 = ObjectAnimator.ofFloat(itemContainer1, "scaleY", 0.0f, 1.2f,1);
            scaleAnimatorY1.setInterpolator(new LinearInterpolator());
            scaleAnimatorY1.setDuration(400);
            ObjectAnimator scaleAnimatorX2 = ObjectAnimator.ofFloat(itemContainer2, "scaleX", 0.0f, 1.2f,1);
            scaleAnimatorX2.setInterpolator(new LinearInterpolator());
            scaleAnimatorX2.setDuration(400);
            ObjectAnimator scaleAnimatorY2 = ObjectAnimator.ofFloat(itemContainer2, "scaleY", 0.0f, 1.2f,1);
            scaleAnimatorY2.setInterpolator(new LinearInterpolator());
            scaleAnimatorY2.setDuration(400);
            //组合复合动画
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.play(scaleAnimatorX1).with(scaleAnimatorY1).with(scaleAnimatorX2).with(scaleAnimatorY2);
            animatorSet1.start();
        },200);
        lightLeft.postDelayed(()->{
            // The close control overshoots only to 1.1, a smaller pop than the item slots.
            ObjectAnimator scaleAnimatorX2 = ObjectAnimator.ofFloat(closeView, "scaleX", 0.0f, 1.1f, 1);
            scaleAnimatorX2.setInterpolator(new LinearInterpolator());
            scaleAnimatorX2.setDuration(400);
            ObjectAnimator scaleAnimatorY2 = ObjectAnimator.ofFloat(closeView, "scaleY", 0.0f, 1.1f, 1);
            scaleAnimatorY2.setInterpolator(new LinearInterpolator());
            scaleAnimatorY2.setDuration(400);
            AnimatorSet animatorSet3 = new AnimatorSet();
            animatorSet3.play(scaleAnimatorX2).with(scaleAnimatorY2);
            animatorSet3.start();
        },320);

    }

    /**
     * Expects a non-null bean, since its getters are called without a check. The same reward_light
     * image fills both light views.
     */
    public void setData(MarryCmdWeddingSuccessBean bean){
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context,bean.getTitle(),titleImage,0 );
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context,bean.getReward_light(),lightLeft,0 );
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context,bean.getReward_light(),lightRight,0 );
        SvgaCacheManager.getInstance().loadSvgaUrl(context,bean.getButton_svga(),buttonSvga);
        SvgaCacheManager.getInstance().loadSvgaUrl(context,bean.getReward_star_svga(),rewardStarSvga);
        buttonText.setText(bean.getButton_text());
        // A null or empty item list leaves both slots' visibility as it was. Otherwise the first
        // item fills slot one and the second fills slot two, and a single item hides slot two.
        if (ListUtils.isNotEmpty(bean.getItems())){
            if (bean.getItems().size()>0){
                itemContainer1.setVisibility(View.VISIBLE);
                // The first item's icon goes to itemIcon2 and its background to itemBg1; the
                // second item uses itemIcon1 and itemBg2.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(itemIcon2.getContext(),bean.getItems().get(0).getIcon(),itemIcon2,0 );
                RensaVioImageLoader.getInstance().displayWithPlaceholder(itemBg1.getContext(),bean.getItems().get(0).getBg(),itemBg1,0 );
                itemName1.setText(bean.getItems().get(0).getName());
            }
            if (bean.getItems().size()>1){
                itemContainer2.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(itemIcon1.getContext(),bean.getItems().get(1).getIcon(),itemIcon1,0 );
                RensaVioImageLoader.getInstance().displayWithPlaceholder(itemBg2.getContext(),bean.getItems().get(1).getBg(),itemBg2,0 );
                itemName2.setText(bean.getItems().get(1).getName());
            }else {
                itemContainer2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dimensions wrap content, so the dialog's size comes from the layout, not from the
        // screen.
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show, so each show, including one after a dismiss, replays the
        // whole sequence from the reset scales.
        playAnimation();

    }
}
