package com.obdario.starwish.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.starwish.model.StarWishSearchBean;

import java.util.List;

/**
 * One search option per grid cell. The dialog owns the list and the selected flags ("1" selected,
 * anything else not), so the cell only shows the name and its selected state.
 */
public class StarWishSearchAdapter extends BaseQuickAdapter<StarWishSearchBean.SearchDataBean, BaseViewHolder> {

    public StarWishSearchAdapter(@Nullable List<StarWishSearchBean.SearchDataBean> data) {
        super(R.layout.item_star_wish_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StarWishSearchBean.SearchDataBean item) {
        TextView nameView = helper.getView(R.id.tv_name);
        nameView.setText(item.getName());
        // Set on every bind because cells are recycled.
        nameView.setSelected("1".equals(item.getSelected()));
    }
}
