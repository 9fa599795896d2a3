/*
 * Binds one payment-method row per RechargePayTypeItemBean, showing an icon, a title, an optional
 * corner badge and an optional instant-reduction label. The row whose pay_mode equals the public
 * payMode field is marked as selected. Tapping a row hands its bean to the inherited
 * onItemClickListener. The binder never changes payMode itself, so moving the mark requires
 * assigning payMode and rebinding.
 */
package com.obdario.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.common.entity.RechargePayTypeItemBean;

public class NewerGiftPayTypeItemBinder extends BaseItemBinder<RechargePayTypeItemBean, NewerGiftPayTypeItemBinder.ViewHolder> implements android.view.View.OnClickListener {
    /**
     * Compared as an exact string with each item's pay_mode; null is treated as an empty string.
     */
    public String payMode = "wxpay";//默认支付方式

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeItemBean item) {
        holder.itemLayout.setOnClickListener(this);
        // The bean is kept as the tag so onClick can pass it to the listener without a position
        // lookup.
        holder.itemLayout.setTag(item);
        // Badge and reduction are hidden first on every bind because holders are recycled. The
        // blocks below show them only when the item has text.
        holder.cornerMarkView.setVisibility(View.GONE);
        holder.reductionView.setVisibility(View.GONE);

        // An empty or null URL falls back to the local resource id. Otherwise the image is loaded
        // from the URL.
        if (StringUtils2.isEmpty(item.getResUrl())) {
            holder.iconView.setImageResource(item.getResId());
        } else {
            ImageLoaderManager.getInstance().displayDefault(holder.itemView.getContext(), StringUtils2.nullToEmpty(item.getResUrl()), holder.iconView);
        }
        holder.titleView.setText(StringUtils2.nullToEmpty(item.getText()));
        // The divider drawable and the check mark share the same payMode comparison, so the
        // selected row differs in both.
        holder.itemDivider.setBackgroundResource(StringUtils2.nullToEmpty(payMode).equals(item.getPay_mode()) ? 2131236668 : 2131236667);
        holder.checkIcon.setVisibility(StringUtils2.nullToEmpty(payMode).equals(item.getPay_mode()) ? View.VISIBLE : View.GONE);

        //角标
        if (!StringUtils2.isEmpty(item.getCorner_mark())) {
            holder.cornerMarkView.setVisibility(View.VISIBLE);
            holder.cornerMarkView.setText(item.getCorner_mark());
            // Badges of one or two characters get one background and longer text gets the other.
            // For example, "5" takes the first and "Hot deal" the second.
            if (item.getCorner_mark().length() <= 2) {
                holder.cornerMarkView.setBackgroundResource(2131235811);
            } else {
                holder.cornerMarkView.setBackgroundResource(2131235812);
            }
        }
        //即减
        if (StringUtils2.isNotEmpty(item.getImmediate_reduction())) {
            holder.reductionView.setVisibility(View.VISIBLE);
            holder.reductionView.setText(item.getImmediate_reduction());
        } else {
            holder.reductionView.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View itemView = layoutInflater.inflate(2131493470, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView checkIcon;
        TextView cornerMarkView;
        TextView reductionView;
        ConstraintLayout itemLayout;
        View itemDivider;

        ViewHolder(View view) {
            super(view);
            itemDivider = view.findViewById(R.id.line_divider);
            itemLayout = view.findViewById(R.id.item_cl_layout);
            iconView = view.findViewById(R.id.img_icon_view);
            titleView = view.findViewById(R.id.tv_title_view);
            cornerMarkView = view.findViewById(R.id.corner_view);
            checkIcon = view.findViewById(R.id.iv_pay_type_check);
            reductionView = view.findViewById(R.id.tv_reduction);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_cl_layout:
                // The cast relies on onBindViewHolder having stored the bean as this view's tag.
                // Without a listener, the click has no effect.
                RechargePayTypeItemBean item = (RechargePayTypeItemBean) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
                break;
            default:
        }
    }
}
