/*
 * Draws a ConditionBean as a pill-shaped label. The bean's color string, or a default when it is
 * empty or unparsable, colors both the one-pixel border and the text. The fill comes from a fixed
 * color resource, and null text shows as empty.
 */
package com.obdario.marriage.adapter.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marriage.bean.ConditionBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 标签
 */
public class LabelBinderNew extends ItemViewBinder<ConditionBean, LabelBinderNew.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ConditionBean bean) {
        // A new drawable is built on each bind because its stroke color depends on the bean; one
        // shared, mutated drawable would give every label the last color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 设置形状为矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // 边框
        int color = Color.parseColor("#9E61F3");
        // A missing color keeps the default. A string that Color.parseColor rejects throws, and
        // the catch restores the default.
        if (StringUtils2.isNotEmpty(bean.getColor())) {
            try {
                color = Color.parseColor(bean.getColor());
            } catch (Exception e) {
                e.printStackTrace();
                color = Color.parseColor("#9E61F3");
            }
        }
        gradientDrawable.setColor(holder.textView.getContext().getResources().getColor(2131100614));
        gradientDrawable.setStroke(1, color);
        // The 90dp radius is converted to pixels with the application context; a radius beyond
        // half the label's height gives fully rounded ends.
        gradientDrawable.setCornerRadius(DeviceUiUtils.dipToPx(ApplicationBase.appContext, 90.0F));

        holder.textView.setBackground(gradientDrawable);
        holder.textView.setTextColor(color);
        // A null text is shown as an empty string.
        holder.textView.setText(StringUtil2.nullToEmpty(bean.getText()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494243, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(@NonNull View view) {
            super(view);
            textView = (TextView) view.findViewById(2131304764);
        }
    }
}
