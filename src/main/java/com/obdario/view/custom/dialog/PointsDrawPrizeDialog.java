package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;

/**
 * @Description: 积分抽奖奖品的dialog
 */
public class PointsDrawPrizeDialog extends BaseDialog {

    private View                 contentView      = null;

    private TextView             leftButton;
    private TextView             rightButton;
    private TextView             nameText;
    private View                 divider;
    private ImageView            image;
    private RensaVioSVGAImageView     svgaImage;
    private RensaVioSVGAImageView     catSvgaImage;
    private TextView             copyrightText;
    private RensaVioSVGAImageView     lightSvgaImage;
    /**
     * It receives 1 from the left button and 2 from the right, along with that button's tag.
     */
    private ResultCallback      callback;
    private PrizeDrawPrizeBean prize;

    // region ================================= 构建 =================================

    @SuppressLint("InflateParams")
    public PointsDrawPrizeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.view_points_draw_prize_dialog, null);
    }
    // endregion

    // region ================================= 初始化 =================================
    private void initViews() {
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        svgaImage      = findViewById(R.id.svga_image);
        catSvgaImage   = findViewById(R.id.cat);
        lightSvgaImage = findViewById(R.id.light_svga_image);
        copyrightText  = findViewById(R.id.copyright_text);
        lightSvgaImage.setInterceptDetachedFromWindow(true);
        svgaImage.setInterceptDetachedFromWindow(true);
        catSvgaImage.setInterceptDetachedFromWindow(true);

        divider = findViewById(R.id.divider);
        image = findViewById(R.id.image);
        nameText = findViewById(R.id.name_text);

        findViewById(R.id.close_button).setOnClickListener((v) -> {
            dismiss();
        });

        // The empty listener makes the parent clickable so it consumes taps on the content area.
        findViewById(R.id.parent).setOnClickListener((v) -> {
        });

        leftButton.setOnClickListener((v) -> {
            if (callback != null) {
                callback.callback(1, v.getTag());
            }
            dismiss();
        });

        rightButton.setOnClickListener((v) -> {
            if (callback != null) {
                callback.callback(2, v.getTag());
            }
            dismiss();
        });
    }
    // endregion

    private void updateButtonMargins(boolean link) {
        // Without a context no dp-to-pixel conversion is possible, so the margins are left
        // unchanged.
        if (context == null) {
            return;
        }

        if (link) {
            if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leftButton.getLayoutParams();
                params.bottomMargin = DeviceUiUtils.dp2px(context, 28.0f);
                leftButton.setLayoutParams(params);
            }

            if (rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightButton.getLayoutParams();
                params.bottomMargin = DeviceUiUtils.dp2px(context, 28.0f);
                rightButton.setLayoutParams(params);
            }
        } else {
            if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leftButton.getLayoutParams();
                params.bottomMargin = DeviceUiUtils.dp2px(context, 13.0f);
                leftButton.setLayoutParams(params);
            }

            if (rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightButton.getLayoutParams();
                params.bottomMargin = DeviceUiUtils.dp2px(context, 13.0f);
                rightButton.setLayoutParams(params);
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // If the prize or its data is null, nothing is bound and the layout defaults remain.
        if (prize != null && prize.getData() != null) {
            PrizeDrawPrizeBean.DataBean data = prize.getData();
            if (data.getButton_left() != null) {
                leftButton.setText(StringUtils2.nullToEmpty(data.getButton_left().getText()));
                leftButton.setTag(data.getButton_left().getTag());
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }

            if (data.getButton_right() != null) {
                rightButton.setText(StringUtils2.nullToEmpty(data.getButton_right().getText()));
                rightButton.setTag(data.getButton_right().getTag());
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }

            // The divider is shown only when both buttons are present.
            if (leftButton.getVisibility() != View.GONE && rightButton.getVisibility() != View.GONE) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(data.getCopyright())) {
                copyrightText.setText(data.getCopyright());
                copyrightText.setVisibility(View.VISIBLE);
                updateButtonMargins(false);
            } else {
                updateButtonMargins(true);
                copyrightText.setVisibility(View.GONE);
            }

            nameText.setText(StringUtils2.nullToEmpty(data.getName()));
            // The static image is shown first as a fallback while the animation loads.
            image.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(image.getContext(), data.getImage(), image, -1);
            if (StringUtils2.isNotEmpty(data.getSvga())) {
                svgaImage.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(svgaImage.getContext(), data.getSvga(), svgaImage, new SvgaCacheManager.SvgaLoadCallback() {
                    @Override
                    public void onSuccess() {
                        // Once the animation loads, the image becomes INVISIBLE rather than GONE,
                        // so its space in the layout is kept and the animation stays in place.
                        image.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        image.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                svgaImage.setVisibility(View.GONE);
            }

            // The cat and light animations are requested without checking their URLs, and their
            // callbacks do nothing.
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, data.getCat_svga(), catSvgaImage, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });

            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, data.getLight_svga(), lightSvgaImage, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });

            catSvgaImage.setClearsAfterStop(false);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setPrize(PrizeDrawPrizeBean prize) {
        this.prize = prize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        // With cancel and outside-touch cancel disabled, the dialog closes only through the close
        // button or one of the two action buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);//点击外部无法取消
        initViews();
        bindData();
    }
}
