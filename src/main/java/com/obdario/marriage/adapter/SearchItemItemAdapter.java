/*
 * Lists the options of one search parameter. The option whose value equals the parameter's current
 * value gets the selected icon and color, and the others get the unselected ones. The parameter
 * object is kept from construction and read on each bind, so a changed value shows once rows are
 * rebound.
 */
package com.obdario.marriage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.ResourceUtil;
import com.obdario.nearby.entity.SearchParameterEntity.OptionsEntity;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemItemAdapter extends BaseMultiItemQuickAdapter<OptionsEntity, BaseViewHolder> {
    private SearchParameterEntity selectedParameter;

    @Override
    protected void convert(BaseViewHolder helper, OptionsEntity item) {
        ImageView imageViewSelected = helper.getView(2131303510);
        TextView textViewName = helper.getView(2131303521);
        // With no parameter, the icon and color stay as the layout or a recycled holder left them,
        // and only the name is set.
        if (selectedParameter != null) {
            // 当前选中的选项
            if (selectedParameter.getValue().equals(item.getValue())) {
                imageViewSelected.setImageResource(2131236144);
                textViewName.setTextColor(ResourceUtil.getAppColor(2131100504));
            } else {
                imageViewSelected.setImageResource(2131236145);
                textViewName.setTextColor(ResourceUtil.getAppColor(2131100597));
            }
        }
        textViewName.setText(item.getName());
    }

    public SearchItemItemAdapter(List<OptionsEntity> data, SearchParameterEntity oldData) {
        super(data);
        selectedParameter = oldData;
        // Every option must report item type 0, the only type registered.
        addItemType(0, 2131494876);
    }
}
