/*
 * Fills one gift row with the gift's image, its name, and its count written after an "x". Image
 * loading takes its context from the image view itself, not from the adapter.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.Gift;

import java.util.List;

public class CpGiftListAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public CpGiftListAdapter(int layoutResId, @Nullable List<Gift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
        TextView giftNumTv = helper.getView(R.id.num_tv);
        TextView giftNameTv = helper.getView(R.id.name_tv);
        ImageView giftImageIv = helper.getView(R.id.image_iv);
        
        ImageLoadManager.getInstance().displayWithPlaceholder(giftImageIv.getContext(), item.getImage(), giftImageIv, 0);
        // The count goes through nullToEmpty before the "x" is added, so a count of 5 reads "x5".
        // The name on the next line is handled the same way.
        giftNumTv.setText("x" + StringUtils2.nullToEmpty(item.getNum()));
        giftNameTv.setText(StringUtils2.nullToEmpty(item.getName()));
    }
}
