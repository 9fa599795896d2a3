/*
 * Binds one coin recharge product to a card in a RecyclerView list. It fills the title, price,
 * price tag and subtitle from HTML strings and applies per-product font sizes, a bold title, an
 * icon and a static tag image. Items marked as default selected get a highlighted style, a check
 * icon and, when the dynamic tag passes the http check, a looping animation; the others get the
 * normal style. Each card's container carries its bean as a tag, and one click listener on the
 * binder reads that tag back and forwards the bean to the item click listener.
 */
package com.obdario.more.adapter.binder;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.view.LottieImageView;
import com.luck.picture.lib.R;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

/**
 * 充值钻石 充值面板
 */
public class RechargeCoinsBinder extends BaseItemBinder<ProductListDataBean, RechargeCoinsBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, ProductListDataBean bean) {
        // The bean is stored as the tag so that onClick can recover which product the shared
        // listener fired for.
        viewHolder.itemContainer.setTag(bean);
        // The icon and check mark are hidden first because holders are recycled; the branches
        // below show them again only when this bean needs them.
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.checkIcon.setVisibility(View.GONE);
        viewHolder.titleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getList_title())));
        viewHolder.priceText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getPrice_text())));
        viewHolder.priceTagText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getPrice_text_tag())));
        viewHolder.subtitleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getSubtitle())));

        // 默认normal样式
        viewHolder.staticTagIcon.setImageResource(0);
        // The animation is hidden and its repeat count reset to zero, so a recycled card that
        // played a selected item's tag does not keep looping for an unselected one.
        viewHolder.dynamicTagAnimation.setVisibility(View.GONE);
        viewHolder.dynamicTagAnimation.setRepeatCount(0);

        // Font sizes arrive as strings; a missing or unparsable value gives 0, which the checks
        // below treat as "use the default size".
        int listTitleFontSize = StringUtil2.parseIntOrZero(bean.getList_title_font_size());
        int priceFontSize = StringUtil2.parseIntOrZero(bean.getPrice_text_font_size());
        int subtitleFontSize = StringUtil2.parseIntOrZero(bean.getSubtitle_font_size());
        int priceTagFontSize = StringUtil2.parseIntOrZero(bean.getPrice_text_tag_font_size());
        if (listTitleFontSize > 0) {
            viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, listTitleFontSize);
        } else {
            // The one-argument setTextSize uses scaled pixels, so the title falls back to 21sp
            // rather than to a size read from the layout.
            viewHolder.titleText.setTextSize(21);
        }

        if ("1".equals(bean.getList_title_font_bold())) {
            viewHolder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (priceFontSize > 0) {
            viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceFontSize);
        } else {
            // Falls back to the pixel size captured from the inflated layout, so a recycled card
            // returns to its layout default. For example, a bean with price size "18" gets 18dp,
            // and the next bean with "" gets the original size back.
            viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.priceTextDefaultSize);
        }

        if (subtitleFontSize > 0) {
            viewHolder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitleFontSize);
        } else {
            viewHolder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.subtitleTextDefaultSize);
        }

        if (priceTagFontSize > 0) {
            viewHolder.priceTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceTagFontSize);
        } else {
            viewHolder.priceTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.priceTagTextDefaultSize);
        }

        // 图标
        if (!StringUtils2.isEmpty(bean.getIcon())) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            // Placeholder resource 0 means no placeholder is shown while the image loads.
            ImageLoader.getInstance().displayWithPlaceholder(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(bean.getIcon()), viewHolder.icon, 0);
        }

        // 静态tag
        if (!StringUtils2.isEmpty(bean.getStatic_tag())) {
            // No else branch is needed, because the static tag image was cleared to resource 0
            // earlier in this method.
            ImageLoader.getInstance().displayWithPlaceholder(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(bean.getStatic_tag()), viewHolder.staticTagIcon, 0);
        }

        // 预选
        if ("1".equals(bean.getDefault_selected())) {
            // 动态tag
            if (!StringUtils2.isEmpty(bean.getDynamic_tag()) && DeviceHelper.isHttpUrl(bean.getDynamic_tag())) {
                // Only default-selected items play the dynamic tag, and only when the tag is
                // non-empty and passes DeviceHelper.isHttpUrl.
                viewHolder.dynamicTagAnimation.setVisibility(View.VISIBLE);
                viewHolder.dynamicTagAnimation.setRepeatCount(ValueAnimator.INFINITE);
                viewHolder.dynamicTagAnimation.playUrl(StringUtils2.nullToEmpty(bean.getDynamic_tag()));
            }

            // 去除标题中的html
            String title = StringUtils2.nullToEmpty(bean.getList_title()).replaceAll("<[^>]+>", "");

            // Tags are stripped with the regex so the title is plain text and the highlight color
            // set next covers all of it. For example, "<b>100</b> coins" becomes "100 coins",
            // replacing the HTML-rendered title set above.
            viewHolder.titleText.setText(StringUtils2.nullToEmpty(title));
            viewHolder.titleText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_B76CFF));
            viewHolder.itemContainer.setBackgroundResource(2131236668);
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // Unselected items get the normal text color and background, which undoes a
            // highlighted style left from an earlier bind.
            viewHolder.titleText.setTextColor(ApplicationBase.instance.getResources().getColor(tech.sud.gip.SudGIPWrapper.R.color.common_c_333333));
            viewHolder.itemContainer.setBackgroundResource(2131236667);
        }
        ViewHelper.getHelper().resetView(viewHolder.staticTagIcon);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemContainer.getLayoutParams();
        // The top margin is 10dp scaled by ViewHelper's scale factor and truncated to int. If
        // dpToPx returns 30 and the scale is 0.95, the margin is 28.
        params.topMargin = (int) (DensityUtils.dpToPx(ApplicationBase.instance, 10) * ViewHelper.getHelper().getScale());
        viewHolder.itemContainer.setLayoutParams(params);
    }

    @Override
    protected RechargeCoinsBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493486, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks on the card container are handled. Nothing is forwarded when no listener is
        // registered or the tag is missing.
        if (id == R.id.layoutParent) {
            ProductListDataBean bean = (ProductListDataBean) v.getTag();
            if (onItemClickListener != null && bean != null) {
                onItemClickListener.OnItemClick(v, bean);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout itemContainer;
        ImageView icon;
        ImageView staticTagIcon;
        LottieImageView dynamicTagAnimation;
        TextView priceTagText;
        ImageView checkIcon;
        TextView priceText;
        TextView titleText;
        TextView subtitleText;
        float priceTextDefaultSize;
        float subtitleTextDefaultSize;
        float priceTagTextDefaultSize;

        ViewHolder(View view) {
            super(view);

            itemContainer = view.findViewById(R.id.layoutParent);
            // Every holder shares the binder itself as its click listener, which is why the bean
            // has to travel on the view tag.
            itemContainer.setOnClickListener(RechargeCoinsBinder.this);
            checkIcon = view.findViewById(R.id.item_check);
            icon = view.findViewById(2131298783);
            staticTagIcon = view.findViewById(R.id.iv_avatar_frame);
            dynamicTagAnimation = view.findViewById(R.id.lottie_avatar_frame);
            priceTagText = view.findViewById(R.id.tv_price_tag);
            priceText = view.findViewById(R.id.tv_price);
            titleText = view.findViewById(2131304486);
            subtitleText = view.findViewById(R.id.tv_desc);
            // Default sizes are read once per holder, in pixels from the layout, before any bind
            // can override them.
            priceTextDefaultSize = priceText.getTextSize();
            subtitleTextDefaultSize = subtitleText.getTextSize();
            priceTagTextDefaultSize = priceTagText.getTextSize();
        }
    }

}
