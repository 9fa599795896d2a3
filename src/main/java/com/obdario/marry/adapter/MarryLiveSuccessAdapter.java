/*
 * Shows each ContentBean of a MarryPopupBean list as one row of the item_marry_live_success
 * layout, with an icon image, a background image and a name. BaseQuickAdapter calls convert once
 * per bound row.
 */
package com.obdario.marry.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.marry.bean.MarryPopupBean;

import com.rensavio.android.sdk.image.ImageLoaderHelper;

import java.util.List;

public class MarryLiveSuccessAdapter extends BaseQuickAdapter<MarryPopupBean.ContentBean,BaseViewHolder> {
    /**
     * The row layout is fixed here, so callers pass only the data list, which may be null.
     */
    public MarryLiveSuccessAdapter(@Nullable List<MarryPopupBean.ContentBean> data) {
        super(R.layout.item_marry_live_success, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MarryPopupBean.ContentBean item) {
        // This id comes from com.rensavio.im.R, while the other two come from this module's R.
        ImageView iconImg = (ImageView)helper.getView(com.rensavio.im.R.id.iv_icon);
        ImageView bgImg = (ImageView)helper.getView(R.id.iv_bg);
        TextView nameTv = (TextView)helper.getView(R.id.tv_name);
        // Both images take their load context from their own view, and each takes its URL from the
        // item's icon and bg fields.
        ImageLoaderHelper.getInstance().loadImage(iconImg.getContext(),item.getIcon(),iconImg,0);
        ImageLoaderHelper.getInstance().loadImage(bgImg.getContext(),item.getBg(),bgImg,0);
        nameTv.setText(item.getName());
    }
}
