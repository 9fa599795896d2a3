/*
 * Binds each sale-model type bean to a row. The row shows the name text, which is also a click
 * target, and an optional corner image or text label. The name's background and text color are
 * chosen from the bean's unselectable and selected flags. BaseQuickAdapter inflates the fixed item
 * layout and calls convert once for each row it binds, and taps on the name reach the host through
 * the adapter's child-click listener.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;

import java.util.List;

public class LiveAudioRoomApplySaleModelTypeAdapterNew extends BaseQuickAdapter<LiveAudioRoomApplySaleModelTypeBean, BaseViewHolder> {

    public LiveAudioRoomApplySaleModelTypeAdapterNew(@Nullable List<LiveAudioRoomApplySaleModelTypeBean> data) {
        super(R.layout.live_audio_room_apply_sale_model_type_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomApplySaleModelTypeBean item) {

        // Registering name_tv as a child-click view lets the host's item-child-click listener
        // receive taps on the name, and this is redone on every bind of a recycled row.
        helper.setText(R.id.name_tv, item.getName()).addOnClickListener(R.id.name_tv);

        ImageView cornerImageView = helper.getView(R.id.corner_iv);
        TextView labelTextView = helper.getView(R.id.label_tv);
        // The corner image takes priority, so a bean with both a corner URL and a label shows only
        // the image. Every branch sets both views' visibility because a recycled row keeps
        // whatever the previous item left.
        if (StringUtils2.isNotEmpty(item.getCorner())) {
            cornerImageView.setVisibility(View.VISIBLE);
            labelTextView.setVisibility(View.GONE);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getCorner(), cornerImageView, 0);
        } else {
            if (StringUtils2.isNotEmpty(item.getLabel())) {
                labelTextView.setVisibility(View.VISIBLE);
                cornerImageView.setVisibility(View.GONE);

                labelTextView.setText(item.getLabel());
            } else {
                cornerImageView.setVisibility(View.GONE);
                labelTextView.setVisibility(View.GONE);
            }
        }

        TextView name_tv = helper.getView(R.id.name_tv);

        //0为可选，1为不可选
        if ("1".equals(item.getUnselectable())) {
            name_tv.setBackgroundResource(R.drawable.apply_sale_model_layout_bg_disable);
            name_tv.setTextColor(Color.parseColor(""));
        } else {
            //0为未选中，1为选中
            if ("1".equals(item.getSelected())) {
                int[] gradientColors = new int[]{};
                int[] gradientPositions = new int[]{};
                // A selected item gets a gradient drawable built fresh at bind time, with its two
                // size arguments converted from 1 dp and 7 dp to pixels for the current screen
                // density.
                name_tv.setBackground(ColorUtils2.createGradientDrawable(DensityUtils.dip2px(mContext, 1), DensityUtils.dip2px(mContext, 7),
                        gradientColors, gradientPositions, 1));

                name_tv.setTextColor(Color.parseColor(""));
            } else {
                // Unselected rows fall back to the selector drawable resource, which replaces any
                // gradient a recycled row may still carry.
                name_tv.setBackgroundResource(R.drawable.apply_sale_model_layout_bg_selector);
                name_tv.setTextColor(Color.parseColor(""));
            }
        }
    }
}
