/*
 * Binds a list of praiser avatars: each String item is an image URL loaded into the row's ivAvatar
 * with placeholder argument 0. StarWishListAdapter and StarWishMyListAdapter create a new instance
 * on every bind and pass it an already reversed copy of the list.
 */
package com.obdario.starwish.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;

import java.util.List;

public class StarWishListAvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StarWishListAvatarAdapter(@Nullable List<String> data) {
        super(R.layout.item_avatar, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String message) {
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivAvatar.getContext(), message, ivAvatar, 0);

        ViewHelper.getInstance().bindItemView(helper.itemView);
    }

}
