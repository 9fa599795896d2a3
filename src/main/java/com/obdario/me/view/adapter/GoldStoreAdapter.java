/*
 * Shows each store entry as one image loaded from its URL; tapping the image opens the page named
 * by the entry's tag through ConfigResponseParser.openTagPage.
 */
package com.obdario.me.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.GoldStoreBean;

import java.util.List;

public class GoldStoreAdapter extends BaseQuickAdapter<GoldStoreBean.ListBean, BaseViewHolder> {

    public GoldStoreAdapter(@Nullable List<GoldStoreBean.ListBean> data) {
        super(2131494231, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoldStoreBean.ListBean item) {
        ImageView imageView = (ImageView) helper.getView(2131298909);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), item.getImg_url(), imageView, 0);

        // A new listener is set on every bind and captures the current item, so a recycled image
        // view opens the tag of the entry it is showing now.
        imageView.setOnClickListener(v -> {
            ConfigResponseParser.openTagPage(item.getTag(), imageView.getContext());
        });
    }
}
