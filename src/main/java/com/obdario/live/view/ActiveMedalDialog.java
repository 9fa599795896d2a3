/*
 * Shows a dialog announcing a medal that can be lit, filled in from a MedalEntity. The constructor
 * inflates the layout and looks up every child view at once, so bindMedal can be called before the
 * dialog is shown. onCreate only attaches that prebuilt view, at the width from getDialogWidth()
 * and wrap-content height. The action button carries its route as a String tag: bindMedal sets the
 * tag and the button's click listener reads it back.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.more.entity.MedalEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 点亮勋章提示框
 *
 */

public class ActiveMedalDialog extends BaseDialog {

    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    /**
     * 勋章名称
     */
    private TextView nameText;
    /**
     * 勋章图片
     */
    private ImageView medalImage;
    /**
     * 勋章描述
     */
    private TextView descText;
    /**
     * 加成文案
     */
    private TextView bonusText;
    /**
     * 操作按钮
     */
    private Button actionButton;

    /**
     * Shared by every image load in this dialog: RGB_565 bitmaps cached in memory, with a gray
     * oval shown while loading and when the load fails.
     */
    private DisplayImageOptions  imageOptions;

    /**
     * When set, the medal description goes through its face-span rendering instead of being set as
     * plain text.
     */
    private FaceGifHelper faceHelper;

    public ActiveMedalDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context  = context;
        // The window can be null here, so it is checked first; a transparent background leaves
        // only the inflated layout visible instead of the theme's dialog frame.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView   = LayoutInflater.from(context).inflate(R.layout.medal_active_mian, null);
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(
                R.drawable.xml_shape_oval_gray).showImageOnFail(
                R.drawable.xml_shape_oval_gray).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();

        initViews();
    }

    private void initViews() {
        closeButton = contentView.findViewById(R.id.closeButton);
        nameText = contentView.findViewById(R.id.nameText);
        medalImage = contentView.findViewById(R.id.medalImage);
        bonusText = contentView.findViewById(R.id.bonusText);
        descText = contentView.findViewById(R.id.descText);
        actionButton = contentView.findViewById(R.id.actionButton);

        closeButton.setOnClickListener(view -> dismiss());
        actionButton.setOnClickListener(view -> {
            // A null or non-String tag means no route was bound, so routing is skipped; the dialog
            // is dismissed either way.
            if (actionButton.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) actionButton.getTag(), context);
            }
            dismiss();
        });
    }

    /**
     * medalType 1 selects the prestige bonus line and any other value selects the charm bonus
     * line. A null medal returns at once and leaves every view as it was.
     */
    public void bindMedal(int medalType, MedalEntity medal) {
        if (medal == null) {
            return;
        }
        // 点亮勋章提示只显示增加的勋章值文案
        if (bonusText != null) {
            SpannableStringBuilder spannableStringBuilder2 ;
            ForegroundColorSpan foregroundColorSpan;
            bonusText.setVisibility(View.VISIBLE);
            // The fixed prefix 点亮可获得 is five characters long, so the colored span starts at index
            // 5 and covers exactly the value. For example, prestige "20" gives 点亮可获得20威望值加成, and
            // indices 5 to 7 are colored.
            if (medalType == 1) {
                bonusText.setText("点亮可获得" + medal.getPrestige() + "威望值加成");
                spannableStringBuilder2 = new SpannableStringBuilder(bonusText.getText().toString());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffe0a3"));
                spannableStringBuilder2.setSpan(foregroundColorSpan, 5, 5+String.valueOf(medal.getPrestige()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bonusText.setText(spannableStringBuilder2);
                // The line is built first and then hidden when the value is blank or "0", so a
                // zero bonus is never displayed.
                if (StringUtil2.isBlank(medal.getPrestige()) || "0".equals(medal.getPrestige())) {
                    bonusText.setVisibility(View.GONE);
                }
            }else {
                // Same steps as the prestige branch, using the charm value and its own suffix; the
                // span again starts after the five-character prefix.
                bonusText.setText("点亮可获得" + medal.getCharm() + "魅力值加成");
                spannableStringBuilder2 = new SpannableStringBuilder(bonusText.getText().toString());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffe0a3"));
                spannableStringBuilder2.setSpan(foregroundColorSpan, 5, 5+String.valueOf(medal.getCharm()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bonusText.setText(spannableStringBuilder2);
                if (StringUtil2.isBlank(medal.getCharm()) || "0".equals(medal.getCharm())) {
                    bonusText.setVisibility(View.GONE);
                }
            }
        }
        if (descText != null) {
            if(faceHelper != null) {
                faceHelper.showFaceSpans(medal.getDesc(),descText,medal.getDesc(),null,null,true);
            }else {
                descText.setText(medal.getDesc());
            }
        }
        if (nameText != null) {
            nameText.setText(medal.getName());
        }
        if (medalImage != null) {
            ImageLoader.getInstance().displayImage(medal.getImage_lighten(), medalImage, imageOptions);
        }
        if (actionButton != null) {
            if (medal.getActive_info() != null) {
                // The button appears only when medal_bt_show is exactly "1". When active_info is
                // absent or the flag differs, the button is hidden and its tag keeps any earlier
                // value.
                if (TextUtils.equals(medal.getActive_info().getMedal_bt_show(), "1")) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(medal.getActive_info().getMedal_bt_text());
                    actionButton.setTag(medal.getActive_info().getMedal_bt_tag());
                }else{
                    actionButton.setVisibility(View.GONE);
                }
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView was inflated in the constructor and is attached only here; the width comes
        // from the base dialog's getDialogWidth().
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(),ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
