/*
 * Shows each home gift as its image, its name and its quantity after an "x". The image uses the
 * image manager's default display options.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.Gift;

import java.util.List;

public class CpHomeGiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public CpHomeGiftAdapter(int layoutResId, @Nullable List<Gift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
        ImageView imageView = helper.getView(R.id.image_iv);
        ImageLoadManager.getInstance().displayDefault(mContext, item.getImage(), imageView);
        // The quantity is joined to "x" directly, with no null handling first, so a quantity of 3
        // reads "x3".
        helper.setText(R.id.name_tv, item.getName())
                .setText(R.id.num_tv, "x" + item.getNum());
    }
}
