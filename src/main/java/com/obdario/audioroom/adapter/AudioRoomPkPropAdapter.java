/*
 * Binds each PK prop row with a gradient backdrop, the prop icon, and either an owned count or a
 * price with an optional currency icon. BaseQuickAdapter calls convert for each bound row, so
 * everything shown comes from the bean and the recycled holder, and no state is kept between rows.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.AudioRoomPkPropBean;
import com.obdario.control.util.StringParseUtil;
import com.obdario.R;

import java.util.List;

public class AudioRoomPkPropAdapter extends BaseQuickAdapter<AudioRoomPkPropBean, BaseViewHolder> {
    
    public AudioRoomPkPropAdapter(@Nullable List<AudioRoomPkPropBean> results) {
        // BaseQuickAdapter takes the row layout as its first argument and inflates it for each
        // holder. The list is marked @Nullable.
        super(2131493223, results);
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomPkPropBean item) {
        int[] gradientAngle = new int[]{Color.parseColor(""), Color.parseColor("")};
        ColorUtils2.setGradientBackground((ViewGroup) helper.getView(R.id.bt_layout), 0.34f, 11f, gradientAngle);
        ImageView ivIcon = helper.getView(2131301979);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivIcon, 0);
        TextView tvCount = helper.getView(R.id.tv_count);
        ImageView ivMoneyIcon = helper.getView(R.id.iv_gold);
        // Any count above zero shows the number alone and hides the currency icon. Zero or below
        // takes the price branch. For example, a count parsed as 3 shows "3", while a count parsed
        // as 0 shows the price text.
        int nCount = StringParseUtil.parseIntOrZero(item.getCount());
        if (nCount > 0) {
            ivMoneyIcon.setVisibility(View.GONE);
            tvCount.setText(nCount + "");
            tvCount.setTextColor(Color.parseColor(""));
        } else{
            tvCount.setText(item.getPrice());
            tvCount.setTextColor(Color.parseColor(""));
            // Visibility is set on every path because holders are recycled. A row that once showed
            // the currency icon would otherwise keep it for a later prop that has none.
            if (StringUtils2.isNotEmpty(item.getGold_icon())) {
                ivMoneyIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), ivMoneyIcon, 0);
            } else {
                ivMoneyIcon.setVisibility(View.GONE);
            }
        }
    }
}
