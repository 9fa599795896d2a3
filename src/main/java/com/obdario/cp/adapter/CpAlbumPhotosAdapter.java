/*
 * Binds album photo tiles in a four-column grid, sizing each image as a square and choosing an
 * overlay by item type. Type "1" shows the photo_bg view and hides the uploader label. Other types
 * show a label naming the uploader, plus a liked marker, when show_owner is "1".
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.R;

import java.util.List;

public class CpAlbumPhotosAdapter extends BaseQuickAdapter<CpAlbumPhotosInfo, BaseViewHolder> {

    private int itemSize;

    public CpAlbumPhotosAdapter(@Nullable List<CpAlbumPhotosInfo> data) {
        super(2131494181, data);

        // The tile side is a quarter of the screen width after subtracting 10 dp: 1080 px wide
        // with 10 dp as 30 px gives (1080 - 30) / 4 = 262 px.
        itemSize = (CommonUtils.getScreenWidth() - DensityUtils.dpToPx(ApplicationBase.instance, 10)) / 4;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpAlbumPhotosInfo item) {
        ImageView img_photo = helper.getView(R.id.img_photo);
        TextView tv_album_label = helper.getView(2131304514);
        View photo_bg = helper.getView(2131300940);

        ViewGroup.LayoutParams params = img_photo.getLayoutParams();
        // Width and height are both forced to the precomputed size, so every tile is square
        // regardless of the layout file.
        params.height = params.width = itemSize;
        img_photo.setLayoutParams(params);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(img_photo.getContext(), item.getPic_url(),img_photo, 0);
        ViewGroup layout_people_label = helper.getView(R.id.iv_like);
        ImageView img_people_label = helper.getView(2131300709);
        if("1".equals(item.getType())){
            photo_bg.setVisibility(View.VISIBLE);
            layout_people_label.setVisibility(View.GONE);
        }else{
            photo_bg.setVisibility(View.GONE);
            if ("1".equals(item.getShow_owner())) {
                layout_people_label.setVisibility(View.VISIBLE);
                // Types "2" and "4" get the other-party upload label; any other non-"1" type gets
                // the self-upload label.
                if ("2".equals(item.getType()) || "4".equals(item.getType())) {
                    tv_album_label.setText("对方上传");
                } else {
                    tv_album_label.setText("我上传");
                }
                if("1".equals(item.getIs_like())){
                    img_people_label.setVisibility(View.VISIBLE);
                }else{
                    img_people_label.setVisibility(View.GONE);
                }
            }else{
                layout_people_label.setVisibility(View.GONE);
            }
        }

        // Taps on the label container are reported through the adapter's child click listener.
        helper.addOnClickListener(R.id.iv_like);
    }
}
