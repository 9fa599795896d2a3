/*
 * Shows a centered reward popup with a title, subtitle, icon, reward text and a button, all filled
 * from a VideoDatingRewardBean. The constructor inflates the layout and wires the taps: the button
 * and the surrounding area close the dialog, while taps on the dialog body are consumed.
 * bindReward, or setData, must be called for the views to show anything but their layout defaults.
 */
package com.obdario.dating.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.dating.model.VideoDatingRewardBean;

/**
 * Reward dialog for video dating.
 */
public class VideoDatingRewardDialog extends BaseDialog {
    /**
     * Consumes its own taps so that touches inside the card do not reach dismissArea and close the
     * dialog.
     */
    private View dialogBody;
    private View dismissArea;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView rewardIcon;
    private TextView rewardText;
    private TextView buttonText;

    public VideoDatingRewardDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_video_dating_reward_dialog, null);
        initViews();
    }

    /**
     * Bind reward data to dialog views.
     */
    public void bindReward(VideoDatingRewardBean rewardBean) {
        // The bean is not null-checked, so a null rewardBean throws NullPointerException here.
        titleText.setText(rewardBean.getTitle());
        subtitleText.setText(rewardBean.getSubtitle());
        ImageLoaderManager.getInstance().displayWithPlaceholder(context, rewardBean.getReward_icon(), rewardIcon, 0);
        rewardText.setText(rewardBean.getReward_text());
        buttonText.setText(rewardBean.getButton_text());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen width with wrapped height, so the dialog is only as tall as its content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initViews() {
        dialogBody = contentView.findViewById(R.id.ll_dialog);
        dismissArea = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.fl_content);
        titleText = contentView.findViewById(R.id.tv_title);
        subtitleText = contentView.findViewById(R.id.tv_subtitle);
        rewardIcon = contentView.findViewById(R.id.iv_reward);
        rewardText = contentView.findViewById(R.id.tv_reward);
        buttonText = contentView.findViewById(R.id.tv_button);
        buttonText.setOnClickListener(v -> dismiss());
        // Taps on the surrounding content area close the dialog.
        dismissArea.setOnClickListener(v -> dismiss());
        // The empty listener marks the body as clickable, so taps on it are consumed and do not
        // dismiss.
        dialogBody.setOnClickListener(v -> {
        });
    }

    /**
     * Same as bindReward, under a second name.
     */
    public void setData(VideoDatingRewardBean rewardBean) {
        bindReward(rewardBean);
    }
}
