/*
 * Shows a popup for a raised intimacy level. bindData fills the avatars, level texts, a reward
 * grid and an action button. show() then starts three SVGA animations and a chain of view
 * animations. The card, bubble and sparkle start at scale 0 from initViews, so they stay hidden
 * until that chain runs: popInCard grows the card, its end starts popBubbleIn, and that end starts
 * the looping pulseBubble. startSparkle separately spins and fades the sparkle. rotateAnimator and
 * pulseAnimator are the shared handles that dismiss() cancels, and each chained step checks that
 * the dialog is still showing before going on.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.IntimacyUpgradeRewardAdapter;
import com.obdario.chat.entity.IntimacyLevelUpgradeBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;

/**
 * <b>类描述：</b>亲密度等级升级弹层<br>
 */
public class IntimacyLevelUpgradeDialog extends BaseDialog {

    private ImageView                titleImage, myAvatar, toAvatar, levelIcon, sparkleView;
    private TextView                 levelName, levelText, awardTitle, buttonText;
    private RecyclerView             rewardList;
    /**
     * Three SVGA views for the heart, the particles and the action button; show() starts all
     * three, and the button view also takes the clicks.
     */
    private RensaVioSVGAImageView      heartView, particleView, buttonView;
    private ViewGroup                bubble, card;
    /**
     * Held so that both the sparkle fade and dismiss() can stop the 16-second rotation; it is
     * reset to null once cancelled.
     */
    private ObjectAnimator           rotateAnimator;
    /**
     * The current pulse loop. Its end listener restarts it only while this field is non-null, so
     * clearing the field is how the loop is stopped.
     */
    private AnimatorSet              pulseAnimator;

    /**
     * Views are inflated and looked up here rather than in onCreate, so bindData can fill them
     * before show(); onCreate only attaches contentView.
     */
    public IntimacyLevelUpgradeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_intimacy_level_upgrade, null);
        initViews();
    }


    // 弹出动画
    private void popInCard() {
        // Card pop: 240 ms from scale 0 to 1.1, then 120 ms back to 1, giving a 360 ms overshoot
        // before the bubble starts.
        AnimatorSet popupSet = new AnimatorSet();
        AnimatorSet scaleUpSet = new AnimatorSet();
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(card, "scaleX", 0f, 1.1f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(card, "scaleY", 0f, 1.1f);
        scaleXUp.setDuration(240);
        scaleYUp.setDuration(240);
        scaleUpSet.playTogether(scaleXUp, scaleYUp);

        AnimatorSet scaleDownSet = new AnimatorSet();
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(card, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(card, "scaleY", 1.1f, 1f);
        scaleXDown.setDuration(120);
        scaleYDown.setDuration(120);
        scaleDownSet.playTogether(scaleXDown, scaleYDown);

        popupSet.playSequentially(scaleUpSet, scaleDownSet);
        popupSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the chain if the dialog was dismissed or its context became invalid during
                // those 360 ms, so no bubble animation is started for a dialog that is gone.
                if (DeviceHelper.isContextInvalid(context) || !isShowing()) {
                    return;
                }
                popBubbleIn();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        popupSet.start();
    }

    // 气泡动画
    private void popBubbleIn() {
        // The same 240 ms overshoot and 120 ms settle as the card, applied to the bubble only
        // after the card has finished.
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet scaleUpSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(bubble, "scaleX", 0f, 1.1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(bubble, "scaleY", 0f, 1.1f);
        scaleXAnim.setDuration(240);
        scaleYAnim.setDuration(240);
        scaleUpSet.playTogether(scaleXAnim, scaleYAnim);

        AnimatorSet scaleDownSet = new AnimatorSet();
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(bubble, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(bubble, "scaleY", 1.1f, 1f);
        scaleXDown.setDuration(120);
        scaleYDown.setDuration(120);
        scaleDownSet.playTogether(scaleXDown, scaleYDown);

        animatorSet.playSequentially(scaleUpSet, scaleDownSet);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same guard as the card step, so the endless pulse loop only begins on a dialog
                // that is still showing.
                if (DeviceHelper.isContextInvalid(context) || !isShowing()) {
                    return;
                }
                pulseBubble();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    // 气泡不断缩小放大的动画
    private void pulseBubble() {
        // One pulse pass lasts 4 × 240 + 500 = 1460 ms: shrink to 0.95, grow back, do that again,
        // then rest. The field is assigned before start so that dismiss() can reach the running
        // set.
        pulseAnimator = new AnimatorSet();
        ObjectAnimator scaleDown1X = ObjectAnimator.ofFloat(bubble, "scaleX", 1f, 0.95f);
        ObjectAnimator scaleDown1Y = ObjectAnimator.ofFloat(bubble, "scaleY", 1f, 0.95f);
        scaleDown1X.setDuration(240);
        scaleDown1Y.setDuration(240);

        ObjectAnimator scaleUp1X = ObjectAnimator.ofFloat(bubble, "scaleX", 0.95f, 1f);
        ObjectAnimator scaleUp1Y = ObjectAnimator.ofFloat(bubble, "scaleY", 0.95f, 1f);
        scaleUp1X.setDuration(240);
        scaleUp1Y.setDuration(240);

        ObjectAnimator scaleDown2X = ObjectAnimator.ofFloat(bubble, "scaleX", 1f, 0.95f);
        ObjectAnimator scaleDown2Y = ObjectAnimator.ofFloat(bubble, "scaleY", 1f, 0.95f);
        scaleDown2X.setDuration(240);
        scaleDown2Y.setDuration(240);

        ObjectAnimator scaleUp2X = ObjectAnimator.ofFloat(bubble, "scaleX", 0.95f, 1f);
        ObjectAnimator scaleUp2Y = ObjectAnimator.ofFloat(bubble, "scaleY", 0.95f, 1f);
        scaleUp2X.setDuration(240);
        scaleUp2Y.setDuration(240);

        // An alpha animation from 1 to 1 changes nothing visible; it only holds the bubble still
        // for 500 ms at the end of each pass.
        ObjectAnimator stillAnim = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 1f);
        stillAnim.setDuration(500);

        AnimatorSet cycle1 = new AnimatorSet();
        cycle1.playTogether(scaleDown1X, scaleDown1Y);
        AnimatorSet cycle2 = new AnimatorSet();
        cycle2.playTogether(scaleUp1X, scaleUp1Y);
        AnimatorSet cycle3 = new AnimatorSet();
        cycle3.playTogether(scaleDown2X, scaleDown2Y);
        AnimatorSet cycle4 = new AnimatorSet();
        cycle4.playTogether(scaleUp2X, scaleUp2Y);

        pulseAnimator.playSequentially(
                cycle1,
                cycle2,
                cycle3,
                cycle4,
                stillAnim
        );

        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cancelling an AnimatorSet also delivers onAnimationEnd, so the null check below
                // is what keeps dismiss() from restarting the loop. Any other end restarts the
                // same set for another 1460 ms pass.
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                if (pulseAnimator == null) {
                    return;
                }
                pulseAnimator.start();
            }
        });
        pulseAnimator.start();
    }

    private void initViews() {
        particleView = contentView.findViewById(R.id.iv_particle);
        heartView = contentView.findViewById(R.id.iv_heart);
        toAvatar = contentView.findViewById(R.id.iv_to_avatar);
        myAvatar = contentView.findViewById(R.id.iv_my_avatar);
        titleImage = contentView.findViewById(R.id.iv_title);
        levelName = contentView.findViewById(R.id.tv_level);
        levelText = contentView.findViewById(R.id.tv_level_title);
        rewardList = contentView.findViewById(R.id.rv_reward);
        buttonView = contentView.findViewById(R.id.iv_action);
        buttonText = contentView.findViewById(R.id.tv_action);
        awardTitle = contentView.findViewById(R.id.tv_profit_title);
        card = contentView.findViewById(R.id.vg_contain);
        bubble = contentView.findViewById(R.id.vg_bubble);
        sparkleView = contentView.findViewById(R.id.iv_sparkle);
        levelIcon = contentView.findViewById(R.id.iv_level);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 消费卡片上的点击
        card.setOnClickListener(v -> {
        });
        // The heart is given one loop, while the particle and button views get a loop count of -1.
        particleView.setInterceptDetachedFromWindow(true);
        heartView.setInterceptDetachedFromWindow(true);
        buttonView.setInterceptDetachedFromWindow(true);
        heartView.setLoops(1);
        particleView.setLoops(-1);
        buttonView.setLoops(-1);
        // bindData puts the link on the button as its tag. Only a String tag is opened, and the
        // dialog closes whether or not a link was opened.
        buttonView.setOnClickListener(view -> {
            if (view.getTag() instanceof String) {
                ConfigResponseParser.openLink((String) view.getTag(), view.getContext());
            }
            dismiss();
        });

        // All three animated views start collapsed to scale 0, so calling bindData alone never
        // reveals them; only the animations posted from show() grow them.
        card.setScaleY(0);
        card.setScaleX(0);
        bubble.setScaleY(0);
        bubble.setScaleX(0);
        sparkleView.setScaleY(0);
        sparkleView.setScaleX(0);
    }

    private void startSparkle() {
        // The rotation is set for a full turn over 16 s, but the fade ends after 4 s and cancels
        // it, so only about a quarter turn is seen.
        rotateAnimator = ObjectAnimator.ofFloat(sparkleView, "rotation", new float[]{0.0F, 360.0F});
        rotateAnimator.setDuration(16000);
        rotateAnimator.start();
        AnimatorSet set = new AnimatorSet();
        // Grows the sparkle from 0 to full size in 400 ms while the rotation runs.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sparkleView, "scaleX", new float[]{0.0F, 1.0F});
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(sparkleView, "scaleY", new float[]{0.0F, 1.0F});
        objectAnimator.setDuration(400);
        objectAnimator1.setDuration(400);
        set.playTogether(objectAnimator, objectAnimator1);
        set.start();
        // The fade is started at the same moment as the rotation; its own start delay supplies the
        // wait.
        fadeOutSparkle();
    }

    private void fadeOutSparkle() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(sparkleView, "alpha", new float[]{1.0F, 0.0F});
        anim.setDuration(280);
        // A 3720 ms delay plus a 280 ms fade means the sparkle is fully transparent 4000 ms after
        // startSparkle.
        anim.setStartDelay(3720);
        anim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // The rotation is cancelled even when the dialog is gone, so the 16 s animator
                // does not outlive the fade. Hiding the view is skipped when the dialog is no
                // longer showing.
                if (rotateAnimator != null && rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                if (DeviceHelper.isContextInvalid(context) || !isShowing()) {
                    return;
                }
                sparkleView.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }



    @Override
    public void dismiss() {
        // super.dismiss() runs first. The running animators are then cancelled so that the
        // rotation and the self-restarting pulse stop with the dialog.
        super.dismiss();
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            // The field is cleared before cancel() because cancel delivers onAnimationEnd to the
            // pulse listener during the call, and that listener would otherwise restart the loop.
            AnimatorSet runningPulse = pulseAnimator;
            pulseAnimator = null;
            runningPulse.cancel();
        }
    }

    /**
     * A null bean leaves every view as inflated. Level, award and button are each skipped when
     * absent, so those views keep whatever they showed before.
     */
    public void bindData(IntimacyLevelUpgradeBean bean) {
        if (bean == null) {
            return;
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getMy_avatar(), myAvatar, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getTo_avatar(), toAvatar, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getTitle(), titleImage, 0);
        if (bean.getLevel() != null) {
            levelName.setText(bean.getLevel().getLevel_name());
            levelText.setText(bean.getLevel().getLevel_text());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getLevel().getIcon(), levelIcon, 0);
        }
        if (bean.getAward() != null) {
            awardTitle.setText(bean.getAward().getTitle());
            // The reward grid gets one column per item, up to three; more than three items wrap
            // into rows of three.
            if (CollectionUtils.isNotEmpty(bean.getAward().getList())) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rewardList.getLayoutParams();
                // With one item the margins from the layout stay unchanged. Two items give two
                // columns inset 62 dp on each side; five items give rows of three inset 30 dp.
                if (bean.getAward().getList().size() == 1) {
                    rewardList.setLayoutManager(new GridLayoutManager(context, 1));
                } else if (bean.getAward().getList().size() == 2) {
                    rewardList.setLayoutManager(new GridLayoutManager(context, 2));
                    params.leftMargin = DensityUtils.dpToPx(context, 62);
                    params.rightMargin = DensityUtils.dpToPx(context, 62);
                } else {
                    rewardList.setLayoutManager(new GridLayoutManager(context, 3));
                    params.leftMargin = DensityUtils.dpToPx(context, 30);
                    params.rightMargin = DensityUtils.dpToPx(context, 30);
                }
                // The params object is assigned back so the changed margins take effect.
                rewardList.setLayoutParams(params);
                IntimacyUpgradeRewardAdapter adapter = new IntimacyUpgradeRewardAdapter(bean.getAward().getList());
                adapter.bindToRecyclerView(rewardList);
            }
        }
        if (bean.getButton() != null) {
            buttonText.setText(bean.getButton().getText());
            // The tag carries the link that the button's click listener opens.
            buttonView.setTag(bean.getButton().getTag());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is attached here at a size taken from getScreenWidth() and
        // getScreenHeight(); the views were already bound in the constructor.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), getScreenHeight()));
    }

    @Override
    public void show() {
        super.show();
        // The SVGA plays and the view animations are posted to the calling thread's looper, so
        // they run on a later pass after super.show() has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The three assets are requested by path through SvgaCacheManager. The card chain
                // and the sparkle start right after, without waiting for these plays.
                SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), heartView, "chat/intimate_pop_heart.svga");
                SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), buttonView, "chat/intimate_pop_but.svga");
                SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), particleView, "chat/intimate_pop_lizi.svga");
                popInCard();
                startSparkle();
            }
        });
    }
}
