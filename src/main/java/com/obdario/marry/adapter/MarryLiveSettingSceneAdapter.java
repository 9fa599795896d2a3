/*
 * Binds a live-room scene option: its name, a preview picture, selection markers and a price line.
 * The selected flag "1" drives two things independently: the selection overlays with the row's
 * button disabled, and the content of the price line. Both are set in each direction, so recycled
 * rows are reset.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.bean.MarryLiveSettingSceneBean;
import com.obdario.R;

import java.util.List;

public class MarryLiveSettingSceneAdapter extends BaseQuickAdapter<MarryLiveSettingSceneBean, BaseViewHolder> {

    public MarryLiveSettingSceneAdapter(@Nullable List<MarryLiveSettingSceneBean> data) {
        super(2131493342, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryLiveSettingSceneBean item) {
        helper.setText(2131303117, item.getName());

        ImageView imageView = helper.getView(2131303115);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getPic_url(), imageView, 0);

        View view_selected = helper.getView(R.id.view_selected);
        View view_selected_above = helper.getView(2131303510);
        View v_item = helper.getView(R.id.button_layout);
        // A selected scene disables its button layout, so the current scene cannot be picked again
        // from this row. Any value other than "1" counts as unselected.
        if ("1".equals(item.getSelected())) {
            view_selected.setVisibility(View.VISIBLE);
            view_selected_above.setVisibility(View.VISIBLE);
            v_item.setEnabled(false);
        } else {
            view_selected.setVisibility(View.GONE);
            view_selected_above.setVisibility(View.GONE);
            v_item.setEnabled(true);
        }

        TextView tv_gold = helper.getView(R.id.tv_gold);
        ImageView iv_gold_icon = helper.getView(R.id.iv_gold);
        // The price line is chosen in order. A selected scene shows its selected text in red.
        // Otherwise a non-empty owned text is shown in grey. Otherwise the gold cost is shown in
        // grey with its icon loaded from the item's icon URL.
        if ("1".equals(item.getSelected())) {
            tv_gold.setText(item.getSelected_text());
            iv_gold_icon.setVisibility(View.GONE);
            tv_gold.setTextColor(Color.parseColor("#FF3667"));
        } else if (StringUtils2.isNotEmpty(item.getHave_text())) {
            tv_gold.setText(item.getHave_text());
            iv_gold_icon.setVisibility(View.GONE);
            tv_gold.setTextColor(Color.parseColor("#888888"));
        } else {
            tv_gold.setText(item.getGold());
            iv_gold_icon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), iv_gold_icon, 0);
            tv_gold.setTextColor(Color.parseColor("#888888"));
        }
    }
}
