/*
 * Binds one tag entry (text, text colour, border colour) to a pill-shaped label row in a
 * MultiType-driven RecyclerView list. onCreateViewHolder inflates the label layout, and each
 * ViewHolder builds one rounded GradientDrawable that it keeps for every later bind.
 * onBindViewHolder gives that drawable a stroke and sets it as the background, but only when both
 * colour strings are present, and then always sets the text.
 */
package com.obdario.nearby.model.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import me.drakeet.multitype.ItemViewBinder;

public class NearbyLabelBinder extends ItemViewBinder<UserBaseInfo.TabBean, NearbyLabelBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Each holder has its own drawable, so setting one row's stroke never changes the
         * background of another visible row.
         */
        public GradientDrawable strokeDrawable = new GradientDrawable();
        public TextView labelView;
        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);

            strokeDrawable.setShape(GradientDrawable.RECTANGLE);
            // A 90dp radius is larger than half of any ordinary label height, so both ends draw as
            // full semicircles and the label looks like a pill.
            strokeDrawable.setCornerRadius(DensityUtils.dp2px(ApplicationBase.appContext,90));
        }
    }

    private void applyStyle(@NonNull NearbyLabelBinder.ViewHolder holder,Context context, @DrawableRes int resId, @ColorRes int resColor) {
        holder.labelView.setBackgroundResource(resId);
        holder.labelView.setTextColor(context.getResources().getColor(resColor));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserBaseInfo.TabBean item) {
        Context context = holder.itemView.getContext();

        if (!TextUtils.isEmpty(item.getColor()) && !TextUtils.isEmpty(item.getBorder())) {
            // The stroke is 1dp wide. Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on any other non-empty string.
            holder.strokeDrawable.setStroke(DensityUtils.dp2px(ApplicationBase.appContext,1),Color.parseColor(item.getBorder()));
            holder.labelView.setBackground(holder.strokeDrawable);
            holder.labelView.setTextColor(Color.parseColor(item.getColor()));
        }

        // A null or empty text shows as an empty label.
        holder.labelView.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed so the root keeps its layout params. attachToRoot is false because
        // RecyclerView attaches item views itself.
        View root = inflater.inflate(R.layout.item_nearby_label, parent, false);

        return new ViewHolder(root);
    }

}
