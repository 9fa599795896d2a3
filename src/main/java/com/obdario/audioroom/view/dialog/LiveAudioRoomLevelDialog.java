/*
 * Bottom dialog that shows audio room level data in a LiveAudioRoomLevelView, with a title, a top
 * background image and an optional icon button that opens a configured tag. When a top background
 * colour is given, the image gets a vertical gradient background, rounded at the top corners, that
 * fades from that colour to fully transparent.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomLevelDataBean;
import com.obdario.audioroom.view.LiveAudioRoomLevelView;
import com.obdario.audioroom.view.MaxHeightLayout;
import com.obdario.common.router.ConfigResponseParser;

public class LiveAudioRoomLevelDialog extends BaseDialog {

    private LiveAudioRoomLevelView levelView;
    private RoundImageView topBgImage;
    private ImageView rightButtonIcon;
    private TextView titleView;
    private MaxHeightLayout contentLayout;

    public LiveAudioRoomLevelDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.Dialog_Bottom);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.live_audio_room_level_layout, null);

        initViews();
    }

    private void initViews() {
        // The top image is rounded by 20 on both upper corners, and the content layout is capped
        // at 675 dp, converted for screen density.
        levelView = contentView.findViewById(R.id.level_view);
        topBgImage = contentView.findViewById(R.id.riv_top_bg);
        topBgImage.setCornerTopLeftRadius(20);
        topBgImage.setCornerTopRightRadius(20);
        rightButtonIcon = contentView.findViewById(R.id.iv_right_button_icon);
        titleView = contentView.findViewById(R.id.tv_title);
        contentLayout = contentView.findViewById(R.id.max_height_layout);
        contentLayout.setMaxHeight(DensityUtils.dp2px(context, 675));
    }

    public void showLevelData(AudioRoomLevelDataBean dataBean) {
        // bindData receives the bean even when it is null; everything after it is skipped for
        // null.
        levelView.bindData(dataBean, true);
        if (dataBean != null) {
            titleView.setText(dataBean.getTitle());//title
            ImageLoaderHelper.getInstance().displayWithPlaceholder(topBgImage.getContext(), dataBean.getTop_bg(), topBgImage, 0);
            if (dataBean.getRight_button() != null) {
                rightButtonIcon.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().displayWithPlaceholder(rightButtonIcon.getContext(), dataBean.getRight_button().getIcon(), rightButtonIcon, 0);
                // The listener reads the right button's tag at click time, from the bean captured
                // here.
                rightButtonIcon.setOnClickListener(v -> ConfigResponseParser.handleTag(dataBean.getRight_button().getTag(), rightButtonIcon.getContext()));
            } else {
                rightButtonIcon.setVisibility(View.GONE);
            }
            // The colour must be six hex digits, with or without a hash, because an alpha byte is
            // prepended. For "#6A3CFF", colors becomes {#ff6A3CFF, #006A3CFF}, fading from opaque
            // at the top to transparent at the bottom.
            if (StringUtils2.isNotEmpty(dataBean.getTop_bg_color())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(0);
                // Shape 0 is a rectangle. Radii come in x/y pairs for top-left, top-right,
                // bottom-right and bottom-left, so only the two top corners get 20 dp.
                gradientDrawable.setCornerRadii(new float[]{DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20), 0, 0, 0, 0});
                String[] colors_tmp = new String[]{dataBean.getTop_bg_color().replace("#", "")};
                int len = colors_tmp.length;
                int[] colors = new int[len + 1];
                for (int i = 0; i < len; i++) {
                    colors[i] = ColorUtils2.parseColor("#ff" + colors_tmp[i]);
                }
                colors[colors.length - 1] = ColorUtils2.parseColor("#00" + colors_tmp[colors_tmp.length - 1]);
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                gradientDrawable.setColors(colors);
                topBgImage.setBackground(gradientDrawable);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen width with wrapped height; the view was inflated in the constructor.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
