/*
 * Shows each home banner entry as one cover image, loaded with the image manager's default
 * options. The row has no text and no click wiring of its own.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.result.CpHomeDataResult;

import java.util.List;

public class CpHomeBannerAdapter extends BaseQuickAdapter<CpHomeDataResult.BannerBean, BaseViewHolder> {

    public CpHomeBannerAdapter(int layoutResId, @Nullable List<CpHomeDataResult.BannerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeDataResult.BannerBean item) {
        ImageView imageView = helper.getView(R.id.cover_iv);
        // displayDefault is used here instead of displayWithPlaceholder with 0, which the other
        // adapters in this package use.
        ImageLoadManager.getInstance().displayDefault(mContext, item.getImg(), imageView);
    }

}
