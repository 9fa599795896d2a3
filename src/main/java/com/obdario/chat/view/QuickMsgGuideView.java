/*
 * A guide overlay for quick messages: a speech bubble and a guide image that bounce to draw
 * attention. The host hands over a separate mask view with setView_quick_msg_mask. Tapping the
 * mask hides this view, and every visibility change is copied to the mask. Making the view visible
 * builds and starts a new animation chain, replacing any chain still running. Hiding it cancels
 * the chain. setMarginWidth sets the container's right margin so the guide lines up with a target
 * of the given width.
 */
package com.obdario.chat.view;

import android.animation.Animator;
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
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class QuickMsgGuideView extends FrameLayout implements View.OnClickListener {



    private TextView bubbleText;

    /**
     * Replaced with a new set each time the view becomes visible. cancelAnimation and the hide
     * path cancel whichever set is current.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    private ImageView guideImage;

    private View maskView;

    public QuickMsgGuideView(@NonNull Context context) {
        this(context, null);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_quick_msg_guide_view, this);
        initViews();
    }

    private void initViews() {
        bubbleText = findViewById(R.id.tv_bubble);
        guideContainer = findViewById(R.id.iv_guide_container);
        // The bubble is shown only when the config has non-empty bubble text; otherwise it is
        // removed from layout.
        if (!StringUtils2.isEmpty(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content())) {
            bubbleText.setVisibility(VISIBLE);
            bubbleText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content()));
        } else {
            bubbleText.setVisibility(GONE);
        }
        guideImage = findViewById(R.id.iv_guide);

    }

    /**
     * The layout item whose right margin setMarginWidth changes; assigned in initViews.
     */
    private View guideContainer;

    public void cancelAnimation() {
        if (null != animatorSet) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_quick_msg_mask:
                this.setVisibility(GONE);
                break;
        }
    }

    public void setMarginWidth(int width) {
        // The right margin is never less than 60dp. Example with a 1080px screen and 60dp = 180px:
        // width 700 gives 1080 − 180 = 900 > 700, so the margin is 1080 − 700 = 380; width 950
        // fails the test, so the margin is 180. The cast requires the container's parent to be a
        // RelativeLayout.
        if ((CommonUtils.getScreenWidth2() - DensityUtils.dp2px(ApplicationBase.instance, 60)) > width) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideContainer.getLayoutParams();
            layoutParams.rightMargin = CommonUtils.getScreenWidth2() - width;
            guideContainer.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideContainer.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 60);
            guideContainer.setLayoutParams(layoutParams);
        }

    }

    public void setView_quick_msg_mask(View view_quick_msg_mask) {
        // The mask is kept so setVisibility can show or hide it with this view. Passing null only
        // detaches it from later syncing.
        this.maskView = view_quick_msg_mask;
        if (null != view_quick_msg_mask) {
            view_quick_msg_mask.setOnClickListener(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls to super.setVisibility and the mask sync run first, so the mask matches this view
        // even when no animation starts.
        super.setVisibility(visibility);
        if (null != maskView) {
            maskView.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            // Alpha from 1 to 1 changes nothing on screen; its 100ms only delays what follows.
            // objectAnimator4 below works the same way, as a 1s pause.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
            objectAnimator.setDuration(100);

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(bubbleText, "alpha", 0f, 1f);
            objectAnimator1.setDuration(400);

            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "translationY", 0f, ScreenUtils.dip2px(ApplicationBase.instance, -10f));
            objectAnimator2.setDuration(400);

            // A 1s bounce that moves between −10dp and 0 and ends at −10dp, where the earlier
            // 400ms rise left the view.
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this, "translationY", ScreenUtils.dip2px(ApplicationBase.instance, -10f), 0f,
                    ScreenUtils.dip2px(ApplicationBase.instance, -10f), 0f, ScreenUtils.dip2px(ApplicationBase.instance, -10f));
            objectAnimator3.setDuration(1000);

            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
            objectAnimator4.setDuration(1000);

            AnimatorSet set1 = new AnimatorSet();
            AnimatorSet set2 = new AnimatorSet();
            AnimatorSet set3 = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();

            set1.play(objectAnimator4).after(objectAnimator3);
            // Clones are needed because one animator instance can't run in two places of one set.
            // set2 and set3 each repeat the bounce and the pause.
            set2.play(objectAnimator4.clone()).after(objectAnimator3.clone());
            set3.play(objectAnimator4.clone()).after(objectAnimator3.clone());
            animatorList.add(set1);
            animatorList.add(set2);
            animatorList.add(set3);

            // The previous chain is cancelled before its reference is dropped, so no two chains
            // move the same view at once.
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            // Order: a 100ms delay, then the bubble fades in while the view rises 10dp (400ms),
            // then set1, set2 and set3 in a row, each a 1s bounce and a 1s pause. That totals
            // about 6.5s.
            animatorSet.play(objectAnimator1).with(objectAnimator2).after(objectAnimator);
            animatorSet.play(set1).after(objectAnimator1);
            animatorSet.playSequentially(animatorList);
            animatorSet.start();
        } else {
            animatorSet.cancel();

        }
    }


}
