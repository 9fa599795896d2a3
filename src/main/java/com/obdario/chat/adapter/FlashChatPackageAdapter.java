/*
 * Binds one package option row in a flash-chat popup: each call restyles a recycled row from a
 * PackageBean, and shows each text or image field only when it is non-empty, hiding its view
 * otherwise. Selection comes from the bean's own "1" flag, not from adapter state, so code that
 * changes the selection must update the beans and refresh the list. Clicks on the whole row are
 * registered, so the owning screen's child-click listener receives them.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.FlashChatPopupBean;

import java.util.List;

public class FlashChatPackageAdapter extends BaseQuickAdapter<FlashChatPopupBean.PackageBean, BaseViewHolder> {

    public FlashChatPackageAdapter(@Nullable List<FlashChatPopupBean.PackageBean> data) {
        super(R.layout.item_flash_chat_package, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FlashChatPopupBean.PackageBean packageBean) {
        // A null bean leaves the recycled row exactly as it was last bound.
        if (packageBean == null) return;
        //========= 背景图、选中状态 =========
        boolean isSelected = "1".equals(packageBean.getSelected());
        View item_back = holder.getView(R.id.item_layout);
        item_back.setBackgroundResource(isSelected ? R.drawable.flash_chat_package_bg_selected : R.drawable.flash_chat_package_bg);
        holder.addOnClickListener(R.id.item_layout);
        // setGone shows the view when the flag is true and sets it GONE otherwise, so the checkbox
        // appears only on the selected package.
        holder.setGone(R.id.checkbox, isSelected);
        // The divider color follows selection and is set on every bind, so a recycled row never
        // keeps the other state's color.
        holder.getView(R.id.v_line).setBackgroundColor(Color.parseColor(isSelected ? "#FFC4D5" : "#DEDEDE"));

        //========= 时间标签 =========
        TextView tv_time_label = holder.getView(R.id.tv_time_label);
        // Each optional field below both shows and hides its view; a branch that only showed would
        // leave stale views from a row bound earlier.
        if (StringUtils2.isNotEmpty(packageBean.getTime_label())) {
            tv_time_label.setVisibility(View.VISIBLE);
            tv_time_label.setText(packageBean.getTime_label());
        } else {
            tv_time_label.setVisibility(View.GONE);
        }

        TextView tv_time_label_text = holder.getView(R.id.tv_time_label_text);
        if (StringUtils2.isNotEmpty(packageBean.getTime_label_text())) {
            tv_time_label_text.setVisibility(View.VISIBLE);
            tv_time_label_text.setText(packageBean.getTime_label_text());
        } else {
            tv_time_label_text.setVisibility(View.GONE);
        }

        //========= 描述 =========
        TextView tv_desc = holder.getView(R.id.tv_desc);
        if (StringUtils2.isNotEmpty(packageBean.getDesc())) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(packageBean.getDesc());
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        //========= 价格 =========
        TextView tv_price_text = holder.getView(R.id.tv_price_text);
        ImageView iv_price = holder.getView(R.id.iv_price);
        if (StringUtils2.isNotEmpty(packageBean.getPrice_text())) {
            tv_price_text.setVisibility(View.VISIBLE);
            tv_price_text.setText(packageBean.getPrice_text());
            // When there is price text, the price container is shown; the icon inside it is then
            // shown only if a price icon URL also exists.
            holder.setGone(R.id.ll_price_layout, true);

            if (StringUtils2.isNotEmpty(packageBean.getPrice_icon())) {
                iv_price.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayDefault(mContext, packageBean.getPrice_icon(), iv_price);
            } else {
                iv_price.setVisibility(View.GONE);
            }
        } else {
            // Without price text the whole container is hidden, so the text and icon inside it
            // need no separate reset.
            holder.setGone(R.id.ll_price_layout, false);
        }

        //========= 右上角图标 =========
        ImageView iv_corner = holder.getView(R.id.iv_corner);
        // The corner badge image loads only when a URL is given; otherwise its view is hidden.
        if (StringUtils2.isNotEmpty(packageBean.getCorner_icon())) {
            iv_corner.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayDefault(mContext, packageBean.getCorner_icon(), iv_corner);
        } else {
            iv_corner.setVisibility(View.GONE);
        }

        holder.addOnClickListener(R.id.item_layout);
    }
}
