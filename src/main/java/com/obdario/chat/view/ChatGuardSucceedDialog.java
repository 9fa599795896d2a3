/*
 * Shows a full-screen dialog after a guard has been opened, with a one-shot SVGA animation and a
 * card that scales in. bindResult fills the avatars, honor icon, honor text and HTML title, then
 * loads the "shouhu" SVGA asynchronously. It calls show only after that load completes or fails,
 * so the dialog never appears before the card is set up. The playing flag, shared by bindResult,
 * the mask click handler and resetState, blocks closing until the animation is over; both end
 * paths then schedule their own dismissal. show and dismiss keep ActivityStack.dialogShowing in
 * step, and dismiss may hand a pending xgthml animation to a broadcast or an activity.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 开通守护后弹窗
 */
public class ChatGuardSucceedDialog extends BaseDialog {

    /**
     * maskLayout is the tap target that closes the dialog; animLayout is the card that scales in
     * once the SVGA load resolves.
     */
    private RelativeLayout maskLayout, animLayout;
    private SVGAImageView svgaView;
    private ImageView watchAvatar, avatar, honorIcon;
    private TextView honorText, titleText, hintText;
    /**
     * True from the start of loading until resetState runs; while it is true the mask ignores
     * taps.
     */
    private boolean playing;

    /**
     * Receives onAnimationStart only when the SVGA loads, and onAnimationEnd from resetState at
     * the end of either the success or the failure path.
     */
    private AnimationFrameLayout.AnimationEndListener animationListener;

    /**
     * 是否需要展示错误的提示文字
     */
    private boolean showErrorTip = false;

    public ChatGuardSucceedDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }

    public ChatGuardSucceedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(false);
        // The content is sized from ApplicationBase.screenWidth and screenHeight, passed through
        // resolveWidth and resolveHeight, so it fills the screen instead of wrapping.
        contentView = LayoutInflater.from(context).inflate(2131493667, null);
        setContentView(contentView,new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        animLayout = contentView.findViewById(R.id.content_layout);
        svgaView = contentView.findViewById(R.id.svga_view);
        // A single loop makes the SVGA callback's onFinished fire after one pass, which triggers
        // the reset.
        svgaView.setLoops(1);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        maskLayout = contentView.findViewById(2131296441);
        watchAvatar = contentView.findViewById(R.id.watch_avatar);
        avatar = contentView.findViewById(2131305872);
        honorIcon = contentView.findViewById(2131300685);
        honorText = contentView.findViewById(R.id.honor_text);
        titleText = contentView.findViewById(R.id.title_text);
        hintText = contentView.findViewById(R.id.close_hint_tv);
        // The close hint stays hidden until resetState shows it, at the same moment mask taps
        // start to close the dialog.
        hintText.setVisibility(View.GONE);
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动效未播放完成，点击遮罩没有反应
                if (playing) {
                    return;
                }
                dismiss();
            }
        });
        // Hidden until the SVGA load completes or fails; both paths make it visible together with
        // the scale-in animation.
        animLayout.setVisibility(View.GONE);
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Runs once the visible animation is over: either the SVGA finished, or the fallback card
        // animation ended. Clearing playing lets a mask tap dismiss.
        playing = false;
        if (null != hintText) {
            hintText.setVisibility(View.VISIBLE);
        }
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener listener) {
        this.animationListener = listener;
    }

    /**
     * result is dereferenced without a null check, so it must be non-null. Each call starts a new
     * load and ends in a new show.
     */
    public void bindResult(WatchGuardUserResult result) {
        if (watchAvatar != null) {
            RensaVioImageLoader.getInstance().displayDefault(context,
                    result.getWatch_avatar(), watchAvatar);
        }
        if (null != avatar) {
            RensaVioImageLoader.getInstance().displayDefault(context,
                    result.getAvatar(), avatar);
        }
        if (null != honorIcon) {
            // Levels below 8 use the first icon, 8 and 9 use the second, and 10 and above use the
            // third. For example, a level string "9" picks the middle icon.
            int level = StringUtil2.parseIntOrZero(result.getWatch_honor_level());
            if (level < 8) {
                honorIcon.setImageResource(2131235550);
            } else if (level < 10) {
                honorIcon.setImageResource(2131235552);
            } else {
                honorIcon.setImageResource(2131235554);
            }
        }
        if (null != honorText) {
            honorText.setText(result.getWatch_honor());
        }
        if (null != titleText) {
            titleText.setText(Html.fromHtml(result.getTitle()));
        }
        // The stored JSON descriptor only decides whether to toast; the animation itself is loaded
        // by the "shouhu" key below.
        String shouhuJsonStr = PreferenceManager2.getInstance().getString("common_key_svga_json_shouhu");
        SvgaListBean svgaListBean = new GsonParser().parse(shouhuJsonStr, SvgaListBean.class);
        //没轮询到动效资源，或svga没缓存，展示提示
        boolean isSvgaUseless = svgaListBean == null ||
                TextUtils.isEmpty(svgaListBean.getName()) || TextUtils.isEmpty(svgaListBean.getUrl());
        // Short-circuit evaluation matters here: when svgaListBean is null, isSvgaUseless is true
        // and isSvgaCached is never reached. The toast appears only after setShowErrorTip(true),
        // because showErrorTip starts false.
        if ((isSvgaUseless || !SvgaCacheManager.getInstance().isSvgaCached(svgaListBean)) && showErrorTip) {
            ToastUtils.showToast("守护成功");
        }
        if (null != svgaView) {
            // Set before the asynchronous load, so mask taps are ignored from this point, even
            // before the dialog is shown.
            playing = true;
            SvgaCacheManager.getInstance().loadSvga(context,
                    "shouhu", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity sVGAVideoEntity) {
                            if (animationListener != null) {
                                animationListener.onAnimationStart();
                            }
                            if (animLayout != null) {
                                animLayout.setVisibility(View.VISIBLE);
                                // Both axes scale from 0 past 1.2 and back to 1 over 800 ms,
                                // giving an overshoot pop.
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(animLayout, "scaleX", 0, 1.2f, 1);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(animLayout, "scaleY", 0, 1.2f, 1);
                                AnimatorSet animSet = new AnimatorSet();
                                animSet.play(scaleX).with(scaleY);
                                animSet.setDuration(800);
                                animSet.start();
                            }
                            // The reset and the five-second auto dismissal follow the SVGA's end,
                            // not the 800 ms card animation, so taps stay blocked for the whole
                            // SVGA.
                            svgaView.setCallback(new SVGACallback() {
                                @Override
                                public void onRepeat() {

                                }

                                @Override
                                public void onStep(int i, double v) {

                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onFinished() {
                                    resetState();
                                    svgaView.postDelayed(() -> dismiss(), 5000);
                                }
                            });
                            svgaView.setVideoItem(sVGAVideoEntity);
                            // Jumps to frame 0 and starts playback; with one loop this leads to a
                            // single onFinished.
                            svgaView.stepToFrame(0, true);
                            show();
                        }

                        // When the SVGA cannot be loaded, only the card animation plays. Its end
                        // stands in for onFinished: it resets state and schedules the same
                        // five-second dismissal.
                        @Override
                        public void onError() {
                            if (animLayout != null) {
                                animLayout.setVisibility(View.VISIBLE);
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(animLayout, "scaleX", 0, 1.2f, 1);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(animLayout, "scaleY", 0, 1.2f, 1);
                                AnimatorSet animSet = new AnimatorSet();
                                animSet.play(scaleX).with(scaleY);
                                animSet.setDuration(800);
                                animSet.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        resetState();
                                        // svgaView is non-null here because the whole load runs
                                        // only inside the null check on it.
                                        svgaView.postDelayed(() -> dismiss(), 5000);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                animSet.start();
                            }
                            // Shown on failure too, so the result card is still displayed without
                            // the SVGA.
                            show();
                        }
                    });
        }
    }

    /**
     * Must be set before bindResult to affect the toast, because the flag is read only there.
     */
    public void setShowErrorTip(boolean showErrorTip) {
        this.showErrorTip = showErrorTip;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared first, so the pending-animation delivery below sees no dialog as showing.
        ActivityStack.dialogShowing = false;
        // A pending xgthml animation entity is delivered two seconds after this dialog closes, on
        // a Handler bound to the Looper of the thread calling dismiss.
        if (ApplicationBase.xgthmlAnimPending && ApplicationBase.xgthmlAnimEntity != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // During a call or inside a live room, the entity is broadcast so the current
                    // screen can play it; otherwise a separate gift dialog activity is started.
                    if (ApplicationBase.callingFlag || ApplicationBase.isInLiveRoom || ApplicationBase.isInLiveAnchorRoom) {
                        Intent intent = new Intent(BroadcastActions.showXgthmlAnimation);
                        intent.putExtra("xgthmlAnim", ApplicationBase.xgthmlAnimEntity);
                        ApplicationBase.instance.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(ApplicationBase.instance, XGTHMLGiftDialogActivity.class);
                        intent.putExtra("xgthmlAnim", ApplicationBase.xgthmlAnimEntity);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application object rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(intent);
                    }
                    // Clearing both fields after delivery keeps a later dismissal from delivering
                    // the same entity again.
                    ApplicationBase.xgthmlAnimPending = false;
                    ApplicationBase.xgthmlAnimEntity = null;
                }
            }, 2000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also cleared here, so the flag resets even when the window goes away without dismiss.
        ActivityStack.dialogShowing = false;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, so the flag marks a dialog that has actually been shown.
        ActivityStack.dialogShowing = true;
    }

}
