/*
 * Binds a ChargeBean to a tappable row showing its title and current value description, with a
 * divider above every row except the first. Tapping the row reports the view and the bean through
 * the base binder's item-click listener. The owner uses that click to let the user pick a value.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.more.entity.ChargeBean;

public class ChargeSettingSelectBinder extends BaseItemBinder<ChargeBean, ChargeSettingSelectBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.luck.picture.lib.R.layout.more_item_charge_setting_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChargeBean item) {
        // The divider is hidden only at position 0. Both branches set visibility, because recycled
        // holders keep the previous state.
        if (getPosition(holder) != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.titleView.setText(StringUtils2.toSafeString(item.getTitle()));
        // Shows value_desc, the readable form of the current setting, not the raw value.
        holder.descView.setText(StringUtils2.toSafeString(item.getValue_desc()));
        // Replaces the listener on every bind, so a recycled row always reports the bean it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });
        ViewHelper.getInstance().applyStyle(holder.itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;
        ImageView arrowView;
        View divider;


        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(com.luck.picture.lib.R.id.tv_value);
            arrowView = itemView.findViewById(com.luck.picture.lib.R.id.iv_arrow);
            divider = itemView.findViewById(com.luck.picture.lib.R.id.dividerView);
        }
    }

}
