/*
 * Binds a number type entry: it loads the icon from the item's URL, sets the name text, then
 * applies the ViewHelper adjustment to the row.
 */
package com.obdario.me.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.me.model.bean.SuperNumTypeBean;

import java.util.List;

/**
 * 超号类型 适配器
 */
public class SuperNumTypeAdapter extends BaseQuickAdapter<SuperNumTypeBean, BaseViewHolder> {

    public SuperNumTypeAdapter(int layoutResId, @Nullable List<SuperNumTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumTypeBean item) {
        // R here is the imported picture-library R class, not the app's own R.
        ImageView imageView = helper.getView(R.id.icon_iv);
        RensaVioImageLoader.getInstance().displayDefault(mContext, item.getIcon(), imageView);
        helper.setText(2131305505, item.getName());
        ViewHelper.getInstance().adjustView(helper.itemView);
    }
}
