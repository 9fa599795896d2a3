/*
 * Binds draggable photo tiles in an album editor. Each tile loads its image from the item path and
 * shows a delete icon only when the item flags it. Taps on that icon are reported through the
 * adapter's child click mechanism.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpAlbumEditPhotos;

import java.util.List;

public class CpAlbumEditPhotosAdapter extends BaseItemDraggableAdapter<CpAlbumEditPhotos, BaseViewHolder> {

    public CpAlbumEditPhotosAdapter(List<CpAlbumEditPhotos> data) {
        super(2131494180, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, final CpAlbumEditPhotos photos) {
        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        final ImageView del_iv = baseViewHolder.getView(R.id.imageDel);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, photos.getPath(),imageView, 0);
        // Registering the child click lets the adapter's item-child-click listener receive taps on
        // the delete icon.
        baseViewHolder.addOnClickListener(R.id.imageDel);
        if (photos.isShowDel()) {
            del_iv.setVisibility(View.VISIBLE);
        }else {
            del_iv.setVisibility(View.GONE);
        }
    }
}
