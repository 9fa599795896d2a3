/*
 * Binds a payment-success guide entry to a list row, showing its title and subtitle rendered as
 * HTML and loading its image URL into the icon through the image loader's default display.
 */
package com.obdario.more.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.entity.DescListBean;

/**
 * 充值支付成功 引导项
 */
public class RechargePaySuccBinder extends BaseItemBinder<DescListBean, RechargePaySuccBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, DescListBean bean) {
        // A null title or subtitle is turned into an empty string, so Html.fromHtml always
        // receives a string and the row shows blank text.
        viewHolder.titleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getTitle())));
        viewHolder.subtitleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getSubtitle())));
        // A null image URL is likewise passed on as an empty string.
        ImageLoader.getInstance().displayDefault(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(bean.getImg_url()), viewHolder.iconView);
    }

    @Override
    protected RechargePaySuccBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493488, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleText;
        TextView subtitleText;

        ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind.
            titleText = view.findViewById(R.id.tv_name);
            subtitleText = view.findViewById(R.id.tvContent);
            iconView = view.findViewById(R.id.iv_icon);
        }
    }

}
