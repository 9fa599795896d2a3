/*
 * Lists the options of one search filter row. The option whose value equals the row's current
 * value gets the selected icon and green text; the others get the normal icon and grey text.
 */
package com.obdario.nearby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.ResourceUtil;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity.OptionsEntity, BaseViewHolder> {
    /**
     * The row whose current value decides selection; it is the same object SearchItemAdapter
     * updates when an option is clicked.
     */
    private SearchParameterEntity current_item;

    public SearchItemItemAdapter(List<SearchParameterEntity.OptionsEntity> data, SearchParameterEntity current_item) {
        super(data);
        this.current_item = current_item;
        // A single layout, registered under type 0.
        addItemType(0, R.layout.item_search_horizontal_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchParameterEntity.OptionsEntity itemData) {
        ImageView ivSel = helper.getView(R.id.ivSel);
        TextView textName = helper.getView(R.id.textName);
        // With no row, the icon and colour keep whatever a recycled view had; only the name is
        // set.
        if (current_item != null) {
            // Matching is by value, not by name.
            if (current_item.getValue().equals(itemData.getValue())) {
                ivSel.setImageResource(R.drawable.ic_item_selected);
                textName.setTextColor(ResourceUtil.getAppColor(R.color.color_6ac46e));
            } else {
                ivSel.setImageResource(R.drawable.ic_item_normal);
                textName.setTextColor(ResourceUtil.getAppColor(R.color.color_666666));
            }
        }
        textName.setText(itemData.getName());
    }
}
