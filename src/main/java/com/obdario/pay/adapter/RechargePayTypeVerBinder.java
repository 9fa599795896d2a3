/*
 * Renders one recharge row showing the currently selected payment mode, and opens the
 * payment-method chooser when that row is tapped. onBindViewHolder reads the bean's selected_pay
 * key and takes the name, icon and reduction badge from the matching entry of pay_list, falling
 * back to a built-in label and a fixed resource when the entry or its values are missing. The
 * row's container carries the bean as its tag, so the shared onClick can recover it and hand it,
 * with payMethodListener, to ChoosePayMethodDialog.
 */
package com.obdario.pay.adapter;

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
import com.obdario.common.entity.PayListDataBean;
import com.obdario.recharge.callback.StringClickListener;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.pay.view.ChoosePayMethodDialog;

/**
 * 充值支付方式竖排 binder
 */
public class RechargePayTypeVerBinder extends BaseItemBinder<RechargePayTypeVerBean, RechargePayTypeVerBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * Forwarded unchanged to each dialog opened from onClick and read at click time, so setting it
     * after binding still takes effect; when null, a choice in the dialog only dismisses it.
     */
    private StringClickListener payMethodListener;

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeVerBean rechargeBean) {
        // Rows are recycled, so an empty title clears the text instead of leaving the previous
        // row's title showing.
        if (StringUtils2.isNotEmpty(rechargeBean.getTitle())) { // 大标题设置
            holder.titleView.setText(rechargeBean.getTitle());
        } else {
            holder.titleView.setText("");
        }

        // The tag is how onClick finds which bean was tapped, since this one binder instance is
        // the click listener for every row.
        holder.container.setTag(rechargeBean);
        holder.container.setOnClickListener(this);
        // Hidden up front so the badge stays hidden when selected_pay is empty, pay_list is null,
        // or the key is neither known mode; the branches below show it only when a reduction
        // string exists.
        holder.reductionView.setVisibility(View.GONE);

        // Only the exact keys "wxpay" and "alipay" are handled; for example "WXPAY" or " wxpay"
        // matches neither branch and leaves the name and icon views untouched.
        if (StringUtils2.isNotEmpty(rechargeBean.getSelected_pay()) && rechargeBean.getPay_list() != null) {
            if ("wxpay".equals(rechargeBean.getSelected_pay())) {
                PayListDataBean wxpay = rechargeBean.getPay_list().getWxpay();
                // The name from pay_list is used only when the entry exists and its name is
                // non-empty; otherwise the built-in label is shown.
                holder.nameView.setText(wxpay != null && StringUtils2.isNotEmpty(wxpay.getName()) ? wxpay.getName() : "微信支付");
                if (wxpay != null && StringUtils2.isNotEmpty(wxpay.getIcon())) {
                    // The same resource id serves as the placeholder while the URL loads and as
                    // the fallback in the else branch when no icon URL is given.
                    ImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), wxpay.getIcon(), holder.iconView, 2131235809);
                } else {
                    holder.iconView.setImageResource(2131235809);
                }
                if (wxpay != null && StringUtils2.isNotEmpty(wxpay.getImmediate_reduction())) {
                    holder.reductionView.setVisibility(View.VISIBLE);
                    holder.reductionView.setText(wxpay.getImmediate_reduction());
                } else {
                    holder.reductionView.setVisibility(View.GONE);
                }
            } else if ("alipay".equals(rechargeBean.getSelected_pay())) {
                PayListDataBean alipay = rechargeBean.getPay_list().getAlipay();
                holder.nameView.setText(alipay != null && StringUtils2.isNotEmpty(alipay.getName()) ? alipay.getName() : "支付宝");
                if (alipay != null && StringUtils2.isNotEmpty(alipay.getIcon())) {
                    ImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), alipay.getIcon(), holder.iconView, 2131235810);
                } else {
                    holder.iconView.setImageResource(2131235810);
                }
                if (alipay != null && StringUtils2.isNotEmpty(alipay.getImmediate_reduction())) {
                    holder.reductionView.setVisibility(View.VISIBLE);
                    holder.reductionView.setText(alipay.getImmediate_reduction());
                } else {
                    holder.reductionView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493491, parent, false);
        return new ViewHolder(view);
    }

    public void setPayMethodListener(StringClickListener payMethodListener) {
        this.payMethodListener = payMethodListener;
    }

    @Override
    public void onClick(View view) {
        // Checks the container's view id, the one ViewHolder looks up, and the tag type, so any
        // other view or a missing tag does nothing.
        if (view.getId() == 2131301249) {
            if (view.getTag() instanceof RechargePayTypeVerBean) {
                RechargePayTypeVerBean rechargeBean = (RechargePayTypeVerBean) view.getTag();
                // A new dialog is built on every tap; it builds its list only when it is created,
                // so the bean and listener are set before show().
                ChoosePayMethodDialog dialog = new ChoosePayMethodDialog(view.getContext());
                dialog.setRechargeBean(rechargeBean);
                dialog.setPayMethodListener(this.payMethodListener);
                dialog.show();
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated row; if the layout lacks any of these ids
     * the field is null and binding fails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        TextView nameView;
        View container;
        TextView reductionView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131305391);
            titleView = itemView.findViewById(2131305057);
            iconView = itemView.findViewById(2131299443);
            container = itemView.findViewById(2131301249);
            reductionView = itemView.findViewById(2131304704);
        }
    }
}
