/*
 * Renders relation-type tabs, each with a minimum width supplied by the host. The selected entry
 * shows its name joined with its description, with the count filled in, on a gradient background.
 * Every other entry shows only the plain name on a fixed drawable.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.result.AudioRoomSaleRelationshipResult;

import java.util.List;

public class AudioRoomRelationTopTypeAdapter extends BaseQuickAdapter<AudioRoomSaleRelationshipResult.RelationTypeBean, BaseViewHolder> {
    
    /**
     * Stays 0 until setMinWidth is called, and convert reads it on each bind. Setting it does not
     * redraw rows that are already bound, so set it before the data is shown.
     */
    private int minWidth;
    public AudioRoomRelationTopTypeAdapter(@Nullable List<AudioRoomSaleRelationshipResult.RelationTypeBean> results) {
        super(2131493225, results);
    }
    
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomSaleRelationshipResult.RelationTypeBean item) {
        TextView tvRelationTypeName = helper.getView(2131305507);
        tvRelationTypeName.setMinWidth(minWidth);
        // Writes "0" back into the bean itself, so later reads of getCount see "0" instead of an
        // empty value. It also guarantees the replace below never gets an empty count.
        if (StringUtils2.isEmpty(item.getCount())) {
            item.setCount("0");
        }
        // Example: name "Friend", description " x{num}" and count "5" give "Friend x5". Only the
        // selected branch shows this combined text.
        String name = StringUtils2.emptyIfNull(item.getName()) + StringUtils2.emptyIfNull(item.getName_desc());
        if (StringUtils2.isNotEmpty(name)){
            name = name.replace("{num}", item.getCount());
        }
        // Only the exact string "1" counts as selected. Any other value, null included, gets the
        // unselected style and the name without its description.
        if ("1".equals(item.getSelected())) {
            int[] colorArray = new int[]{};
            int[] radiusArray = new int[]{};
            tvRelationTypeName.setBackground(ColorUtils2.createGradientDrawable(DensityUtils.dp2px(mContext, 1), DensityUtils.dp2px(mContext, 12), colorArray, radiusArray,1));
            tvRelationTypeName.setTextColor(Color.parseColor(""));
            tvRelationTypeName.setText(name);
        } else {
            tvRelationTypeName.setBackgroundResource(2131236326);
            tvRelationTypeName.setTextColor(Color.parseColor(""));
            tvRelationTypeName.setText(StringUtils2.emptyIfNull(item.getName()));
        }
    }
}
