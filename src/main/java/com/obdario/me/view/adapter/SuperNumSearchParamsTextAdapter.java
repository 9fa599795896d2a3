/*
 * Binds one option cell of a search-filter group: its name, an optional icon, and a selected or
 * unselected background chosen from is_default. This adapter only reads the flag. The parent group
 * adapter makes selection changes and then refreshes this one.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperSearchParamsBean;
import com.obdario.R;

import java.util.List;

/**
 * 超级靓号筛索二级adapter
 */
public class SuperNumSearchParamsTextAdapter extends BaseQuickAdapter<SuperSearchParamsBean.ParamsBean, BaseViewHolder> {
    public SuperNumSearchParamsTextAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean.ParamsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean.ParamsBean item) {
        helper.setText(2131301791, item.getName());
        ImageView nameIcon = helper.getView(2131301933);
        // The icon shows only when StringParseUtil accepts name_icon as valid text. Otherwise it
        // is GONE, so a recycled cell does not keep a stale image.
        if (StringParseUtil.isValidText(item.getName_icon())) {
            nameIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayDefault(mContext, item.getName_icon(), nameIcon);
        } else {
            nameIcon.setVisibility(View.GONE);
        }
        LinearLayout llRoot = helper.getView(R.id.item_layout);
        // A null is_default counts as unselected; only "1" gets the selected background.
        if (StringUtils2.nullToEmpty(item.getIs_default()).equals("1")) {
            llRoot.setBackgroundResource(2131236710);
        } else {
            llRoot.setBackgroundResource(2131236709);
        }
        ViewHelper.getInstance().applyStyle(helper.itemView);
    }
}
