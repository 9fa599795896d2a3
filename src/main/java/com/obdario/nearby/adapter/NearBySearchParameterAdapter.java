/*
 * Binds a multi-type list of search parameters. The constructor maps view types 1, 2 and 3 to
 * three row layouts, and convert fills in only type-2 rows, setting the title and the value text.
 * Rows of types 1 and 3 show their layouts with no per-item data set here.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class NearBySearchParameterAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {


    public NearBySearchParameterAdapter(List<SearchParameterEntity> data) {
        super(data);
        // 绑定 layout
        addItemType(1, R.layout.item_nearby_fragment_head_search_parameter);
        addItemType(2, R.layout.item_nearby_fast_filter_data);
        addItemType(3, R.layout.item_nearby_fast_filter_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchParameterEntity item) {
        switch (helper.getItemViewType()) {
            case 2:
                TextView textView = helper.getView(R.id.textViewVal);
                helper.setText(R.id.textViewName, item.getTitle());

                // The literal 不限 is drawn grey (#B2B2B2) so it reads as an unset filter, and any
                // other value is drawn black. Both branches set a colour because row views are
                // reused.
                if ("不限".equals(item.getName())) {
                    textView.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    textView.setTextColor(Color.parseColor("#000000"));
                }
                textView.setText(item.getName());
                break;
        }
    }
}
