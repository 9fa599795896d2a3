/*
 * Binds one UserinfoHonorBean as a cell with two halves, "tuhao" and "meili", each with an icon, a
 * name, a level line and a rounded colored background. onCreateViewHolder sets the corner radius
 * field that applyGradientBackground later uses, so a holder must be created before backgrounds
 * get their rounding. Taps on either half go through onClick to an optional HonorClickListener as
 * the key "tuhao" or "charm".
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.search.picker.HonorClickListener;
import com.obdario.nearby.model.bean.userinfo.UserinfoHonorBean;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoHonorBinder extends ItemViewBinder<UserinfoHonorBean, UserinfoHonorBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Optional; while null, taps on either half are ignored.
     */
    private HonorClickListener honorClickListener;

    /**
     * Corner radius in pixels, shared by all holders; it stays 0 until onCreateViewHolder first
     * runs.
     */
    private int cornerRadius = 0;

    /**
     * 设置圆角背景色
     */
    private void applyGradientBackground(View v, String color) {
        // Color.parseColor throws on a string it cannot read; the catch swallows it, and the view
        // keeps the background it already had.
        try {
            // An empty color clears the background, so a reused holder does not keep the
            // previous item's background.
            if (StringUtils2.isNotEmpty(color)) {
                GradientDrawable drawable = new GradientDrawable();
                // Color.parseColor takes forms such as "#FF8800" or "#80FF8800", where the second
                // sets alpha as its first two hex digits.
                drawable.setColor(Color.parseColor(color));
                drawable.setCornerRadius(cornerRadius);
                v.setBackground(drawable);
            } else {
                v.setBackground(null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoHonorBean item) {
        // Icons load through displayWithPlaceholder with 0 as its last argument, for each half
        // separately.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.tuhaoIcon.getContext(),item.getTuhaoImage(),holder.tuhaoIcon,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.meiliIcon.getContext(),item.getMeiliImage(),holder.meiliIcon,0);

        applyGradientBackground(holder.tuhaoLayout, item.getTuhaoBgColor());
        applyGradientBackground(holder.meiliLayout,item.getMeiliBgColor());

        // Names are set as they come, without a null-to-empty step.
        holder.tuhaoName.setText(item.getTuhaoName());
        holder.meiliName.setText(item.getMeiliName());

        // A level of "5" shows as "土豪值 5"; an empty level clears the text so a recycled holder
        // does not keep the previous item's line.
        if (StringUtils2.isNotEmpty(item.getTuhaoLevel())) {
            holder.tuhaoLevel.setText(String.format("土豪值 %s", item.getTuhaoLevel()));
        }else {
            holder.tuhaoLevel.setText("");
        }

        if (StringUtils2.isNotEmpty(item.getMeiliLevel())) {
            holder.meiliLevel.setText(String.format("魅力值 %s", item.getMeiliLevel()));
        }else {
            holder.meiliLevel.setText("");
        }

        // Both halves use this binder as listener, and onClick tells them apart by view id; it is
        // set again on each bind.
        holder.tuhaoLayout.setOnClickListener(this);
        holder.meiliLayout.setOnClickListener(this);

        // Each item decides on its own whether its divider line is shown.
        holder.bottomLine.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494401,parent,false);
        // Converts 7 dp to pixels with the new view's context and stores it in the shared field
        // used by applyGradientBackground.
        cornerRadius = DensityUtils.dipToPx(root.getContext(), 7);
        return new ViewHolder(root);
    }

    public void setHonorClickListener(HonorClickListener listener) {
        honorClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The keys sent here are the same "tuhao" and "charm" strings used as helpName in
        // UserinfoHeaderHonorBinder3; taps on any other id do nothing.
        switch (v.getId()) {
            case R.id.layout_honor_tuhao:
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("tuhao");
                }
                break;
            case R.id.layout_honor_meili:
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("charm");
                }
                break;
        }
    }

    /**
     * Static nested class; its private fields are still read directly by the enclosing binder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView tuhaoIcon;
        private ImageView meiliIcon;
        private TextView tuhaoName;
        private TextView tuhaoLevel;
        private TextView meiliName;
        private TextView meiliLevel;
        private RelativeLayout tuhaoLayout;
        private RelativeLayout meiliLayout;
        private View bottomLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tuhaoIcon = itemView.findViewById(R.id.iv_honor_tuhao_icon);
            meiliIcon = itemView.findViewById(R.id.iv_honor_meili_icon);
            tuhaoName = itemView.findViewById(R.id.tv_honor_tuhao_name);
            tuhaoLevel = itemView.findViewById(R.id.tv_honor_tuhao_level);
            meiliName = itemView.findViewById(R.id.tv_honor_meili_name);
            meiliLevel = itemView.findViewById(R.id.tv_honor_meili_level);
            tuhaoLayout = itemView.findViewById(R.id.layout_honor_tuhao);
            meiliLayout = itemView.findViewById(R.id.layout_honor_meili);
            bottomLine = itemView.findViewById(R.id.v_honor_line);
        }
    }
}
