/*
 * Shows a level dialog with a top image, two avatar images, a title, a reward grid and four SVGA
 * animation views over a light view. The constructor sets a window animation, inflates the layout
 * and configures the views. setDialogBean stores the data, and refreshAndShow binds it, starts the
 * animations and shows the dialog. The layout is attached as content in onCreate, which runs on
 * the first show. The button only closes the dialog.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpLevelUpgradeGiftAdapter;
import com.obdario.cp.bean.CpLevelDialogBean;
import com.obdario.cp.bean.CpLevelRewardListBean;
import com.obdario.cp.view.CpLevelLightView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 情侣等级弹窗
 */
public class CpLevelDialog extends BaseDialog {
    private View contentView;
    private CpLevelLightView lightView;
    private ImageView topImage;
    private ImageView myAvatar;
    private ImageView otherAvatar;
    private RecyclerView rewardListView;
    private TextView buttonView;
    private CpLevelDialogBean dialogBean;
    private TextView titleView;
    private TextView rewardTitleView;
    private List<CpLevelRewardListBean> rewardItems = new ArrayList<>();
    private RensaVioSVGAImageView caidaiAnim;
    private RensaVioSVGAImageView starAnim;
    private RensaVioSVGAImageView heartAnim;
    private RensaVioSVGAImageView titleAnim;

    @SuppressLint("InflateParams")
    public CpLevelDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(R.style.fullscreent_dialog_animation);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_level, null);

        initViews();
    }

    /**
     * Copies the bean's rewards into rewardItems and sets a fresh adapter; a null bean or an empty
     * list returns without touching the grid.
     */
    private void bindRewardList() {
        if (dialogBean == null) return;
        if (CollectionUtils.isNotEmpty(dialogBean.getReward_list())) {
            rewardItems.clear();
            rewardItems.addAll(dialogBean.getReward_list());
            CpLevelUpgradeGiftAdapter adapter = new CpLevelUpgradeGiftAdapter(rewardItems);
            rewardListView.setAdapter(adapter);
            // One column per reward keeps every reward in a single row; the non-empty check
            // guarantees a span count of at least one.
            rewardListView.setLayoutManager(new GridLayoutManager(getContext(), dialogBean.getReward_list().size()));
        }
    }

    private void initViews() {
        lightView = contentView.findViewById(R.id.light_view);
        topImage = contentView.findViewById(R.id.iv_top_image);
        myAvatar = contentView.findViewById(R.id.iv_my_avatar);
        otherAvatar = contentView.findViewById(R.id.iv_other_avatar);
        rewardListView = contentView.findViewById(R.id.rv_reward_list);
        buttonView = contentView.findViewById(R.id.tv_button);
        titleView = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        rewardTitleView = contentView.findViewById(R.id.tv_reward_title);
        caidaiAnim = contentView.findViewById(R.id.iv_caidai_animation);
        starAnim = contentView.findViewById(R.id.iv_star_animation);
        heartAnim = contentView.findViewById(R.id.iv_heart_animation);
        titleAnim = contentView.findViewById(R.id.iv_title_animation);
        // All four animation views receive setInterceptDetachedFromWindow(true), but only
        // caidaiAnim is limited to one loop and told not to clear after stopping; the other three
        // keep their defaults.
        caidaiAnim.setInterceptDetachedFromWindow(true);
        caidaiAnim.setClearsAfterStop(false);
        caidaiAnim.setLoops(1);
        titleAnim.setInterceptDetachedFromWindow(true);
        heartAnim.setInterceptDetachedFromWindow(true);
        starAnim.setInterceptDetachedFromWindow(true);

        View bottomLayout = contentView.findViewById(R.id.layout_bottom);
        // The empty listener makes the bottom area clickable, so it consumes taps rather than
        // passing them to the views behind it.
        bottomLayout.setOnClickListener(v -> {});
        buttonView.setOnClickListener(v -> dismiss());
        ViewHelper.getInstance().setupButton(buttonView);
    }

    /**
     * 创建对话框, 设置界面显示
     */
    public void refreshAndShow() {
        if (dialogBean != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dialogBean.getTop_image(), topImage, 0);
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(context, dialogBean.getMy_avatar(), myAvatar, 0);
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(context, dialogBean.getOther_avatar(), otherAvatar, 0);

            // These three texts are passed exactly as the bean returns them, with no empty-string
            // fallback.
            titleView.setText(dialogBean.getTitle());
            rewardTitleView.setText(dialogBean.getReward_title());
            buttonView.setText(dialogBean.getButton_title());

            bindRewardList();

            // caidaiAnim plays a fixed asset path through playSvgaFromNet regardless of the bean,
            // while the other three animations load the URLs the bean supplies.
            SvgaCacheManager.getInstance().playSvgaFromNet(context, caidaiAnim, "cp/caidai.svga");
            SvgaCacheManager.getInstance().loadSvgaUrl(context, dialogBean.getTitle_animation(), titleAnim);
            SvgaCacheManager.getInstance().loadSvgaUrl(context, dialogBean.getHeart_animation(), heartAnim);
            SvgaCacheManager.getInstance().loadSvgaUrl(context, dialogBean.getStar_animation(), starAnim);
            lightView.loadImage(dialogBean.getBack_animation());
        }

        // Runs even with a null bean; then only the layout defaults and the configuration from
        // initViews are shown.
        show();
    }

    /**
     * Must be called before refreshAndShow; the bean is only read there, so a later call changes
     * nothing until refreshAndShow runs again.
     */
    public void setDialogBean(CpLevelDialogBean dialogBean) {
        this.dialogBean = dialogBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
