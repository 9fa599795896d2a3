/*
 * Shows a user's album by loading each string in the list into a single ImageView through the
 * shared image loader. The isPrivate flag given at construction picks one of two row layouts for
 * every row, and both layouts must contain imageViewAlbum.
 */
package com.obdario.nearby.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;

import java.util.List;

public class NearByUserAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NearByUserAlbumAdapter(@Nullable List<String> data, boolean isPrivate) {
        super(isPrivate ? R.layout.item_vh_near_im_view_private_item_data : R.layout.item_vh_near_im_view_item_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

        ImageView imageViewAlbum = helper.getView(R.id.imageViewAlbum);

        // 加载网络图片
        RensaVioImageLoader.getInstance().displayWithPlaceholder(imageViewAlbum.getContext(), item, imageViewAlbum, 0);

    }
}
