/*
 * Shows a crystal-flower details card built from a CrystalFlowerDetailsResult.DataBean, with
 * background images, content text, an optional close button, a petal area and a row of
 * server-defined buttons. bindData clears the petal and button containers before rebuilding them,
 * so it can run again on the same dialog. Generated buttons and the close button share onClick.
 * The close button only dismisses, while a button opens the URL stored in its tag and then
 * dismisses.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;

public class CrystalFlowerDetailsDialog extends BaseDialog {


    private TextView contentView15;
    private LinearLayout buttonContainer;
    private LinearLayout closeButton;

    /**
     * Holds the generated petal background at index 0 plus one rotated image per petal, drawn in
     * that order.
     */
    private FrameLayout pedalContainer;

    private ImageView lightUpPedalView;
    private ImageView backgroundView;
    private ImageView flowerBgView;

    public CrystalFlowerDetailsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setGravity(Gravity.CENTER);
        }
        // Only inflated here. onCreate attaches it with the width from resolveWidth and wrapped
        // height.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_crystal_flower_details, null);
        initViews();
    }

    private void initViews() {
        contentView15 = contentView.findViewById(R.id.tv_content);

        buttonContainer = contentView.findViewById(R.id.ll_buttons);

        closeButton = contentView.findViewById(R.id.ll_close);
        pedalContainer = contentView.findViewById(R.id.fl_pedal_container);
        lightUpPedalView = contentView.findViewById(R.id.iv_light_up_pedal);
        backgroundView = contentView.findViewById(R.id.iv_bg);
        flowerBgView = contentView.findViewById(R.id.iv_flower_bg);

        // Only the close button is wired here; bindData attaches the same listener to each
        // generated button.
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_close) {
            dismiss();
        }else {
            // Views without a String tag are ignored, and the dialog stays open.
            if (v.getTag() instanceof String) {
                String url = (String) v.getTag();
                if (StringUtils2.isNotEmpty(url)){
                    if (url.startsWith("obdario://open_gift_panel")) {
                        EventTracker.getInstance().trackEvent("lc_alert_gift");
                        if (url.contains("?")) {
                            url += "&love_crystal=1";
                        } else {
                            url += "?love_crystal=1";
                        }
                    }
                }
                // An empty tag string still reaches openUrl, and the dialog then closes.
                ConfigResponseParser.openUrl(url, context);

                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindData(CrystalFlowerDetailsResult.DataBean dataBean) {
        // A null bean leaves all views as they were.
        if (dataBean == null) {
            return;
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getBg_url(), backgroundView, 0);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getFlower_bg_url(), flowerBgView, 0);

        contentView15.setText(dataBean.getContent());



        // The close button appears only for exactly "1"; any other value hides it, leaving the
        // buttons as the only way out.
        if ("1".equals(dataBean.getShow_close_button())) {
            // 显示关闭按钮
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // 隐藏关闭按钮
            closeButton.setVisibility(View.GONE);
        }

        // Cleared first so rebinding does not stack petal images from an earlier bind.
        pedalContainer.removeAllViews();

        // 花瓣背景
        if (StringUtils2.isNotEmpty(dataBean.getLight_up_pedal_img())) {
            // A lit-up image, when present, replaces the whole composed petal area.
            pedalContainer.setVisibility(View.GONE);
            lightUpPedalView.setVisibility(View.VISIBLE);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getLight_up_pedal_img(), lightUpPedalView, 0);
        } else {
            pedalContainer.setVisibility(View.VISIBLE);
            lightUpPedalView.setVisibility(View.GONE);
            ImageView pedalBackgroundView = new ImageView(context);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getPedal_bg_img(), pedalBackgroundView, -1);

            // The background is added before the petals so it sits beneath them.
            pedalContainer.addView(pedalBackgroundView);


            if (dataBean.getPedal_list() != null) {
                for (int i = 0; i < dataBean.getPedal_list().size(); i++) {
                    ImageView shadowView = new ImageView(context);
                    // Petal i is turned i×60 degrees, so 0, 60, …, 300 for six entries, which fill
                    // one full circle.
                    shadowView.setRotation(i*60);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getPedal_list().get(i), shadowView, -1);
                    pedalContainer.addView(shadowView);
                }
            }

        }

        // Cleared so each bind replaces the buttons rather than appending to them.
        buttonContainer.removeAllViews();

        // 按钮列表
        if (CollectionUtils.isNotEmpty(dataBean.getButton_list())) {
            buttonContainer.setVisibility(View.VISIBLE);
            // A single button gets 31 dp side padding; two or more get 18 dp.
            if (dataBean.getButton_list().size() == 1) {
                buttonContainer.setPadding(DensityUtils.dp2px(context, 31), 0, DensityUtils.dp2px(context, 31), 0);
            }else {
                buttonContainer.setPadding(DensityUtils.dp2px(context, 18), 0, DensityUtils.dp2px(context, 18), 0);
            }
            for (int i = 0; i < dataBean.getButton_list().size(); i++) {
                CrystalFlowerDetailsResult.ButtonBean buttonBean = dataBean.getButton_list().get(i);
                TextView textView = new TextView(context);
                // Zero width with weight 1 shares the row equally. Each button is 43 dp tall, and
                // every button after the first is 18 dp from its left neighbour.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(context, 43));
                layoutParams.weight = 1;
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtils.dp2px(context, 18);
                }

                // A single button always uses the drawable with white text. With several buttons,
                // even indexes get the white background and pink text while odd ones get the other
                // drawable; three buttons give white, other, white.
                if (dataBean.getButton_list().size() == 1) {
                    textView.setBackgroundResource(2131236464);
                    textView.setTextColor(ColorUtils2.parseColor("#FFFFFF"));
                }else {
                    if (i%2 == 0) {
                        // 背景色为白色
                        textView.setBackgroundResource(R.drawable.button_round_white);
                        // 颜色为FF4E70
                        textView.setTextColor(ColorUtils2.parseColor("#FF4E70"));
                    }else {
                        textView.setBackgroundResource(2131236464);
                        textView.setTextColor(ColorUtils2.parseColor("#FFFFFF"));
                    }
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setText(buttonBean.getText());
                // The tag carries the URL that onClick reads and opens.
                textView.setTag(buttonBean.getTag());
                textView.setGravity(android.view.Gravity.CENTER);
                textView.setOnClickListener(this);
                textView.setIncludeFontPadding(false);
                buttonContainer.addView(textView, layoutParams);
            }

        }else {
            buttonContainer.setVisibility(View.GONE);
        }
    }
}
