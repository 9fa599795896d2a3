/*
 * Binds SetListBean items as settings rows: each row shows the bean's name, hides its divider when
 * it is first in the list, and passes a click anywhere on the row to the item click listener
 * together with the bean.
 */
package com.obdario.cp.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.SetListBean;

public class CpSettingBinder extends BaseItemBinder<SetListBean, CpSettingBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView tipsView;
        ImageView iconView;
        View divider;

        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            tipsView = view.findViewById(R.id.tv_value_2);
            iconView = view.findViewById(2131299285);
            divider = view.findViewById(2131300712);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SetListBean bean) {
        // Position 0 hides the divider, so only rows below another row show one. Visibility is set
        // both ways because holders are reused.
        if (getPosition(holder) != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // A null name shows as empty text.
        holder.nameView.setText(StringUtils2.nullToEmpty(bean.getName()));
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, bean);
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494197, parent, false);
        return new ViewHolder(rootView);
    }
}
