/*
 * Shows a centered reward-success dialog whose texts come from an AdVideoBean and whose three SVGA
 * animations start when it is shown. The constructor inflates the layout and wires the views.
 * bindAd fills the texts through setters that ignore empty strings, so layout defaults stay in
 * place. onCreate attaches the content at screen width, and show starts the animations. Tapping
 * the button routes the bean's tag, while tapping the root or the container panel dismisses the
 * dialog.
 */
package com.obdario.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.view.model.bean.AdVideoBean;

/**
 * window, context and contentView are fields inherited from BaseDialog, and initViews reads
 * contentView, so inflation must come first.
 */
public class RewardSuccessDialogNew extends BaseDialog {

    private LinearLayout dialogContainer;
    private TextView titleText;
    private TextView incomeText;
    private TextView buttonText;
    private TextView unitText;
    private TextView rewardTitleText;
    private RensaVioSVGAImageView coinImage;
    private RensaVioSVGAImageView goldImage;
    private RensaVioSVGAImageView glowImage;
    private AdVideoBean adBean;

    public RewardSuccessDialogNew(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The null check skips the transparent background and centering when the dialog has no
        // window, rather than throwing.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated with no parent, so the root's size comes from the LayoutParams passed in
        // onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.reward_success_dialog_new, null);
        initViews();
    }

    /**
     * An empty or null title hides the title view and sets the income text's top margin to 94 dp
     * so it moves up into the freed space. A later non-empty title makes the view visible again,
     * but the margin stays at 94 dp.
     */
    public void setTitleText(String str) {
        if (StringUtils2.isNotEmpty(str)) {
            titleText.setText(str);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            // The cast needs incomeText to sit directly in a ConstraintLayout; any other parent
            // throws ClassCastException here.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) incomeText.getLayoutParams();
            lp.topMargin = DensityUtils.dpToPx(incomeText.getContext(), 94);
            incomeText.setLayoutParams(lp);
        }
    }

    /**
     * Like the other text setters, empty or null input keeps whatever text the view already shows.
     */
    public void setUnitText(String str) {
        if (StringUtils2.isNotEmpty(str)) {
            unitText.setText(str);
        }
    }

    public void setRewardTitleText(String str) {
        if (StringUtils2.isNotEmpty(str)) {
            rewardTitleText.setText(str);
        }
    }

    public void setButtonText(String str) {
        if (StringUtils2.isNotEmpty(str)) {
            buttonText.setText(str);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setIncomeText(String str) {
        if (StringUtils2.isNotEmpty(str)) {
            incomeText.setText(str);
        }
    }

    protected void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tvTitle);
        incomeText = (TextView) contentView.findViewById(R.id.tvIncome);
        buttonText = (TextView) contentView.findViewById(R.id.tvButton);
        unitText = (TextView) contentView.findViewById(R.id.tvUnit);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // z decides whether the dialog closes after the click. It starts true and only the
                // video-ad branch clears it.
                boolean z = true;
                if (adBean != null) {
                    // 视频广告：handleAction 返回 true 时既不跳转也不关闭，否则跳转后保留弹窗
                    if (StringUtils2.nullToEmpty(adBean.tag).startsWith("obdario://video_ad")) {
                        if (LiveAudioRoomController.getInstance().handleAction(context, "normal_toast")) {
                            return;
                        }
                        z = false;
                    }
                    // For a non-video tag, the tag is routed and then the dialog still closes,
                    // because z is true. Without a bound bean, the click only dismisses.
                    ConfigResponseParser.handleTag(adBean.tag, context);
                }
                if (z) {
                    dismiss();
                }
            }
        });

        // The button has its own listener, so its taps never reach these two dismiss handlers.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });
        dialogContainer = contentView.findViewById(R.id.ll_bg);
        dialogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        coinImage = contentView.findViewById(R.id.coinImage);
        goldImage = contentView.findViewById(R.id.goldImage);
        glowImage = contentView.findViewById(R.id.glowImage);
        rewardTitleText = contentView.findViewById(R.id.tv_reward_title);
        // Each animation plays a single loop. The coin keeps its last frame after stopping, while
        // gold and glow keep the view's default clearing.
        coinImage.setLoops(1);
        coinImage.setClearsAfterStop(false);
        goldImage.setLoops(1);
        glowImage.setLoops(1);
        coinImage.setInterceptDetachedFromWindow(true);
        goldImage.setInterceptDetachedFromWindow(true);
        glowImage.setInterceptDetachedFromWindow(true);
    }

    /**
     * A null bean closes the dialog instead of leaving it with stale or default texts. The bean is
     * kept for the button's tag routing.
     */
    public void bindAd(AdVideoBean videoBean) {
        if (videoBean != null) {
            this.adBean = videoBean;
            setButtonText(videoBean.button_desc);
            setUnitText(videoBean.unit);
            setIncomeText(videoBean.complete_income);
            setTitleText(videoBean.title);
            setRewardTitleText(videoBean.reward_title);
        } else {
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from BaseDialog's getScreenWidth and the height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public void show() {
        super.show();
        // The animations start only after super.show(), so they run again on every show call. The
        // relative paths are resolved by SvgaCacheManager.
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), goldImage, "redpacket/pop_red_open_gold.svga");
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), coinImage, "redpacket/pop_limianjinbi.svga");
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), glowImage, "redpacket/pop_kaiqihouguanghuang.svga");

    }
}
