/*
 * Binds one rechargeable product tile in a RecyclerView, taking its texts, font sizes, bold style,
 * icons and selected state from the product bean. Holders are recycled, so onBindViewHolder first
 * resets every optional part: icons hidden, tag image cleared, animated tag not repeating. It then
 * turns on only what this item asks for. The whole tile is clickable; each holder registers this
 * binder as the click listener, and the bean kept in the container's tag lets onClick pass it on.
 * showArrow chooses between two layouts when holders are created.
 */
package com.obdario.pay.adapter;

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

import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.view.LottieImageView;
import com.luck.picture.lib.R;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

import org.jetbrains.annotations.NotNull;

/**
 * 功能：支付头部充值金币
 */
public class CommonRechargeCoinsBinder extends BaseItemBinder<ProductListDataBean, CommonRechargeCoinsBinder.ViewHolder>
        implements View.OnClickListener{

    /**
     * Read only in onCreateViewHolder, so it must be set before the adapter creates holders;
     * changing it later leaves existing holders as they are.
     */
    private boolean showArrow = false;

    @Override
    protected void onBindViewHolder(ViewHolder holder, @NotNull ProductListDataBean item) {
        // The tag carries the bean to onClick, which receives only the clicked view.
        holder.container.setTag(item);
        // These resets undo a previous item's state on a recycled holder; later branches show
        // these parts again only when the item needs them.
        holder.icon.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.GONE);
        holder.titleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getList_title())));
        holder.priceText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice_text())));
        holder.priceTagText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice_text_tag())));
        holder.subtitleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getSubtitle())));
        holder.tagIcon.setImageResource(0);
        holder.dynamicTag.setVisibility(View.GONE);
        holder.dynamicTag.setRepeatCount(0);

        // 设置标题字体大小
        int titleFontSize = StringUtil2.parseIntOrZero(item.getList_title_font_size());
        int priceTextFontSize = StringUtil2.parseIntOrZero(item.getPrice_text_font_size());
        int subTitleFontSize = StringUtil2.parseIntOrZero(item.getSubtitle_font_size());
        int priceTagFontSize = StringUtil2.parseIntOrZero(item.getPrice_text_tag_font_size());
        // A parsed size above 0 is applied in dp. Otherwise the title falls back to 21 through the
        // one-argument setTextSize, which uses sp, and the other texts fall back to the pixel size
        // read from the layout when the holder was built.
        if (titleFontSize > 0) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
        } else {
            holder.titleText.setTextSize(21);
        }
        // 设置文字加粗（后端配置来控制加粗）
        if ("1".equals(item.getList_title_font_bold())) {
            holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (priceTextFontSize > 0) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceTextFontSize);
        } else {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.priceTextDefaultSize);
        }
        if (subTitleFontSize > 0) {
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subTitleFontSize);
        } else {
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.subtitleTextDefaultSize);
        }
        if (priceTagFontSize > 0) {
            holder.priceTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceTagFontSize);
        } else {
            holder.priceTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.priceTagTextDefaultSize);
        }

        // An item with an icon URL shows it; without one, the icon stays hidden from the reset
        // above.
        if (!StringUtils2.isEmpty(item.getIcon())) {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    holder.itemView.getContext(),
                    StringUtils2.nullToEmpty(item.getIcon()),
                    holder.icon,
                    0);
        }

        // The tag image was cleared above, so an item without static_tag shows no tag image.
        if (!StringUtils2.isEmpty(item.getStatic_tag())) {
            ImageLoader.getInstance().displayWithPlaceholder(
                    holder.itemView.getContext(),
                    StringUtils2.nullToEmpty(item.getStatic_tag()),
                    holder.tagIcon,
                    0);
        }

        // For the selected tile, the animated tag plays in a loop only if dynamic_tag is an HTTP
        // URL. The tile also gets the check icon, the highlighted background and colour, and a
        // plain-text title.
        if ("1".equals(item.getDefault_selected())) {
            if (!StringUtils2.isEmpty(item.getDynamic_tag()) && DeviceHelper.isHttpUrl(item.getDynamic_tag())) {
                holder.dynamicTag.setVisibility(View.VISIBLE);
                holder.dynamicTag.setRepeatCount(ValueAnimator.INFINITE);
                holder.dynamicTag.playFromUrl(StringUtils2.nullToEmpty(item.getDynamic_tag()));
            }

            // Removes anything shaped like an HTML tag instead of rendering it; for example
            // "<b>100</b> coins" becomes "100 coins".
            String realStr = StringUtils2.nullToEmpty(item.getList_title()).replaceAll("<[^>]+>", "");
            holder.titleText.setText(StringUtils2.nullToEmpty(realStr));
            holder.titleText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_B76CFF));
            holder.container.setBackgroundResource(R.drawable.default_selected_bg);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // An unselected tile keeps the HTML-rendered title from above and uses the normal
            // colour and background.
            holder.titleText.setTextColor(ApplicationBase.instance.getResources()
                    .getColor(tech.sud.gip.SudGIPWrapper.R.color.common_c_333333));
            holder.container.setBackgroundResource(R.drawable.default_bg);
        }

        ViewHelper.getInstance().scaleView(holder.tagIcon);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        // The top margin is 10dp in pixels multiplied by the shared ViewHelper scale, then
        // truncated to int; for example 30px at scale 0.9 gives 27.
        params.topMargin = (int) (DensityUtils.dip2px(ApplicationBase.instance, 10) * ViewHelper.getInstance().getScale());
        holder.container.setLayoutParams(params);
    }

    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view;
        if (showArrow) {
            view = layoutInflater.inflate(R.layout.recharge_item_coins_arrow, viewGroup, false);
        } else {
            view = layoutInflater.inflate(R.layout.recharge_item_coins_normal, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    public void setShowArrow(boolean value) {
        this.showArrow = value;
    }

    @Override
    public void onClick(View v) {
        // Only the container has this listener. The bean null check covers a tap on a tile whose
        // tag was never set.
        if (v.getId() == R.id.container) {
            ProductListDataBean bean = (ProductListDataBean) v.getTag();
            if (onItemClickListener != null && bean != null) {
                onItemClickListener.OnItemClick(v, bean);
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;

        ImageView checkIcon;
        ImageView icon;
        ImageView tagIcon;
        LottieImageView dynamicTag;
        TextView titleText;
        TextView priceTagText;
        TextView priceText;
        TextView subtitleText;
        /**
         * These sizes are read from the freshly inflated layout in pixels, since getTextSize
         * returns px. That is why the bind can restore them with COMPLEX_UNIT_PX after a
         * configured dp size was used on this recycled holder.
         */
        float priceTextDefaultSize;
        float subtitleTextDefaultSize;
        float priceTagTextDefaultSize;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            container.setOnClickListener(CommonRechargeCoinsBinder.this);
            checkIcon = itemView.findViewById(R.id.check_icon);
            icon = itemView.findViewById(R.id.icon);
            tagIcon = itemView.findViewById(R.id.tag_icon);
            dynamicTag = itemView.findViewById(R.id.dynamic_tag);
            priceTagText = itemView.findViewById(R.id.price_tag_text);
            priceText = itemView.findViewById(R.id.price_text);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_desc);
            priceTextDefaultSize = priceText.getTextSize();
            subtitleTextDefaultSize = subtitleText.getTextSize();
            priceTagTextDefaultSize = priceTagText.getTextSize();
        }
    }
}
