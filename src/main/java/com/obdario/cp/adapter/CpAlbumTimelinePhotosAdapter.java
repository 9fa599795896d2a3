/*
 * Binds each album photo item into a square image cell, sized so three cells fit across the screen
 * after a fixed 74dp margin is removed. The constructor computes the size once and convert applies
 * it to every bound row.
 */
package com.obdario.cp.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpAlbumPhotosInfo;

import shared.core.module.config.AdConfig;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;

import java.util.List;

/**
 * cp空间-恋爱记录
 *
 */
public class CpAlbumTimelinePhotosAdapter extends BaseQuickAdapter<CpAlbumPhotosInfo, BaseViewHolder> {
    /**
     * Side length in pixels for every photo cell. It is computed once in the constructor and then
     * read by convert for every row.
     */
    public int itemSize;

    public CpAlbumTimelinePhotosAdapter(@Nullable List<CpAlbumPhotosInfo> data) {
        super(R.layout.item_cp_album_timeline_photos, data);
        int px = DensityUtil.dip2px(ApplicationBase.appContext, 74);
        // For example, if 74dp converts to 222px on a 1080px-wide screen, itemSize = (1080 - 222)
        // / 3 = 286. Integer division drops any remainder.
        itemSize = (AdConfig.getScreenWidth() - px) / 3;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CpAlbumPhotosInfo item) {
        //相册照片
        ImageView iv_photos = holder.getView(R.id.iv_photos);

        ViewGroup.LayoutParams lp = iv_photos.getLayoutParams();
        // Width and height get the same value so the cell is square whatever the layout XML says.
        // The params are set back on the view so the new size takes effect.
        lp.height = lp.width = itemSize;
        iv_photos.setLayoutParams(lp);
        ImageLoaderHelper.getInstance().loadImage(iv_photos.getContext(), item.getPic_url(), iv_photos, 0);
    }
}
