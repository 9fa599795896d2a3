/*
 * Binds a ChargeBean to a row with a title and a switch, with a divider above every row except the
 * first. The switch starts on exactly when the bean's switch value is "1". The user's toggles are
 * reported through ChargeCheckListener together with the bean, which the owner can act on.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.more.entity.ChargeBean;

public class ChargeSettingCheckBinder extends BaseItemBinder<ChargeBean, ChargeSettingCheckBinder.ViewHolder> {

    private ChargeCheckListener listener;

    public void setListener(ChargeCheckListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.luck.picture.lib.R.layout.more_item_charge_setting_check, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChargeBean item) {
        // The first row of the nested list has no divider above it, and later rows show one. The
        // visibility is set both ways because recycled holders keep their last state.
        if (getPosition(holder) != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.titleView.setText(StringUtils2.toSafeString(item.getTitle()));
        // Clear the old listener before setChecked. Otherwise, setting the state on a recycled
        // view would fire the previous item's listener with a change the user never made.
        holder.switchBox.setOnCheckedChangeListener(null);
        // Any value other than "1", null included, leaves the switch off.
        holder.switchBox.setChecked("1".equals(item.getSwitch_value()));
        // Installed only after the initial state is set, so only real user toggles reach the
        // listener, along with the bean bound to this row.
        holder.switchBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onCheckChanged(isChecked, item);
            }
        });
        ViewHelper.getInstance().applyStyle(holder.itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        CheckBox switchBox;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            switchBox = itemView.findViewById(com.luck.picture.lib.R.id.radioButton);
            divider = itemView.findViewById(com.luck.picture.lib.R.id.dividerView);
        }
    }

    public interface ChargeCheckListener {
        /**
         * Receives the new checked state and the bound ChargeBean, typed as Object.
         */
        void onCheckChanged(boolean isChecked, Object item);
    }
}
