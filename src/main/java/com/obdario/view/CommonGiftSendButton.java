/*
 * Draws one button of the gift-send popup from a ButtonBeans record, in either a large or a normal
 * style. setData works out the style and whether there is a description. layoutChildren then
 * rewrites the constraints, sizes and colors of the inflated children before the images and text
 * are bound. Taps on the background, icon or label are forwarded to the button's own performClick,
 * so a listener set on the button receives them.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogGiftSendPopupBean;

public class CommonGiftSendButton extends ConstraintLayout {

    /**
     * Label color for the normal style; the large style uses white.
     */
    private static final int textColorSelected = Color.parseColor("#149DFF");
    /**
     * Description color for the normal style.
     */
    private static final int textColorNormal = Color.parseColor("#4EA8FF");
    private ImageView backgroundView;
    private ImageView iconView;
    private TextView textView;
    private ImageView descIconView;
    private TextView descView;
    /**
     * Record from the last setData call; it is null while the button is hidden.
     */
    private DialogGiftSendPopupBean.ButtonBeans buttonBean;

    public CommonGiftSendButton(Context context) {
        this(context, null);
    }

    public CommonGiftSendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonGiftSendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children may draw past the button's bounds, which the large style's 1dp icon shift and
        // elevation rely on.
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(context).inflate(R.layout.mx_room_gift_send_button, this, true);
        backgroundView = findViewById(R.id.ivBackground);
        iconView = findViewById(R.id.ivIcon);
        textView = findViewById(R.id.tvText);
        descIconView = findViewById(R.id.ivIcon2);
        descView = findViewById(R.id.tvDesc);
        // Setting click listeners makes these children clickable, so they would absorb taps;
        // forwarding to performClick makes every tap reach the button's own OnClickListener.
        OnClickListener clickListener = v -> {
            this.performClick();
        };
        backgroundView.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
        textView.setOnClickListener(clickListener);
    }

    /**
     * The same LayoutParams objects are reused on every call, so each branch resets to UNSET the
     * anchors the other style sets; otherwise switching from large to normal would keep stale
     * constraints.
     */
    private void layoutChildren(boolean isLarge, boolean hasDesc) {
        // The large style uses a 55dp icon and the normal style a 42dp icon.
        int iconSize = dp(isLarge ? 55 : 42);
        // icon
        ConstraintLayout.LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
        iconParams.width = iconSize;
        iconParams.height = iconSize;
        iconParams.setMarginStart(dp(isLarge ? 7 : 14));
        iconParams.startToStart = backgroundView.getId();
        // In the large style the icon is anchored only at the bottom, so its extra height rises
        // above the background.
        iconParams.topToTop = isLarge ? ConstraintLayout.LayoutParams.UNSET : backgroundView.getId();
        iconParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        iconParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        iconParams.bottomToBottom = backgroundView.getId();
        iconView.setLayoutParams(iconParams);
        iconView.setTranslationY(isLarge ? dp(1) : 0);
        iconView.setElevation(isLarge? dp(2):0);
        // text
        ConstraintLayout.LayoutParams textParams = (LayoutParams) textView.getLayoutParams();
        // Measured from the icon's start, so the label begins 50dp past a 55dp icon (large) or
        // 39dp past a 42dp icon (normal), a few dp inside the icon's width.
        textParams.setMarginStart(dp(isLarge ? 50 : 39));
        textParams.startToStart = iconView.getId();
        textParams.topToTop = backgroundView.getId();
        textParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        textParams.verticalBias = 0.5f;
        textParams.constrainedWidth = true;
        // Large with description: the label's bottom chains to the description icon's top, and
        // CHAIN_PACKED with bias 0.5 centres the pair vertically as one block.
        if (isLarge && hasDesc) {
            textParams.horizontalBias = 0;
            textParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            textParams.bottomToTop = descIconView.getId();
            textParams.endToEnd = backgroundView.getId();
            textParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            textParams.setMarginEnd(dp(10));
        } else if (!isLarge && hasDesc) {
            textParams.horizontalBias = 0;
            textParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            textParams.bottomToBottom = backgroundView.getId();
            textParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            textParams.endToStart = descIconView.getId();
            textParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
            textParams.setMarginEnd(0);
        } else {
            textParams.horizontalBias = 0;
            textParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            textParams.bottomToBottom = backgroundView.getId();
            textParams.endToEnd = backgroundView.getId();
            textParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            textParams.setMarginEnd(dp(10));
        }
        textView.setLayoutParams(textParams);
        textView.setTextColor(isLarge ? 0xFFFFFFFF : textColorSelected);
        // icon2
        int iconSize2 = dp(isLarge ? 11 : 12);
        ConstraintLayout.LayoutParams descIconParams = (LayoutParams) descIconView.getLayoutParams();
        descIconParams.width = iconSize2;
        descIconParams.height = iconSize2;
        descIconParams.topMargin = isLarge ? dp(1) : 0;
        descIconParams.setMarginStart(isLarge ? 0 : dp(4));
        descIconParams.bottomToBottom = backgroundView.getId();
        // Large style places the description icon under the label, aligned to its start; normal
        // style puts it right after the label on the same row.
        if (isLarge) {
            descIconParams.startToStart = textView.getId();
            descIconParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
            descIconParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            descIconParams.topToBottom = textView.getId();
        } else {
            descIconParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            descIconParams.startToEnd = textView.getId();
            descIconParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            descIconParams.topToTop = backgroundView.getId();
        }
        descIconView.setLayoutParams(descIconParams);
        // desc
        ConstraintLayout.LayoutParams descParams = (LayoutParams) descView.getLayoutParams();
        descParams.startToEnd = descIconView.getId();
        descParams.endToEnd = backgroundView.getId();
        // Only the large style limits the description's width to the space before the background's
        // end.
        descParams.constrainedWidth = isLarge;
        descParams.horizontalBias = 0;
        if (isLarge) {
            descParams.topToTop = descIconView.getId();
            descParams.bottomToBottom = descIconView.getId();
        } else {
            descParams.topToTop = backgroundView.getId();
            descParams.bottomToBottom = backgroundView.getId();
        }
        descView.setLayoutParams(descParams);
        descView.setTextColor(isLarge ? 0xFFFFFFFF : textColorNormal);
        // Sizes are in dp, so the system font scale does not change them.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLarge ? 10 : 12);
    }

    private int dp(int dp) {
        // Converts dp to pixels for the current context.
        return DensityUtils.dp2px(getContext(), dp);
    }

    public DialogGiftSendPopupBean.ButtonBeans getButtonBean() {
        return buttonBean;
    }

    /**
     * Style and layout are applied before any text or image is bound; a null bean hides the button
     * with GONE.
     */
    public void setData(DialogGiftSendPopupBean.ButtonBeans bean) {
        this.buttonBean = bean;
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only the exact string "1" selects the large style; any other value, including null,
        // gives the normal style.
        boolean isLarge = "1".equals(bean.getButton_style());
        boolean hasDesc = StringUtils2.isNotEmpty(bean.getDesc());
        layoutChildren(isLarge, hasDesc);
        // The style drawable stays as the view background under any bg_img image, and shows alone
        // when bg_img is empty, because that call does not hide the view.
        int bgResId = isLarge ? R.drawable.mx_room_gift_button_bg_large : R.drawable.mx_room_gift_button_bg_normal;
        backgroundView.setBackgroundResource(bgResId);
        loadImage(backgroundView, bean.getBg_img(), false);
        loadImage(iconView, bean.getIcon(), true);
        textView.setText(StringUtils2.nullToEmpty(bean.getText()));
        if (hasDesc) {
            descView.setVisibility(VISIBLE);
            descView.setText(bean.getDesc());
            // With a description present, the description icon stays visible only when desc_icon
            // is non-empty.
            loadImage(descIconView, bean.getDesc_icon(), true);
        } else {
            descView.setVisibility(GONE);
            descIconView.setVisibility(GONE);
        }
    }

    /**
     * An empty URL clears the image and hides the view only when hideIfEmpty is set; a non-empty
     * URL makes the view visible again, undoing an earlier hide when setData is called more than
     * once.
     */
    private void loadImage(ImageView imageView, String imageUrl, boolean hideIfEmpty) {
        if (StringUtils2.isEmpty(imageUrl)) {
            if (hideIfEmpty) {
                imageView.setVisibility(GONE);
            }
            imageView.setImageDrawable(null);
            return;
        }
        imageView.setVisibility(VISIBLE);
        ImageLoaderHelper.getInstance().displayWithPlaceholder(getContext(), imageUrl, imageView, 0);
    }

}
