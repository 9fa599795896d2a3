/*
 * Binds each ListBean to a row with its name and an optional label icon, which is loaded from the
 * bean's icon URL when present and otherwise removed from the layout.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;

import java.util.List;

public class LiveAudioRoomApplySaleRandomDescAdapter extends BaseQuickAdapter<LiveAudioRoomApplySaleModelTypeBean.ListBean, BaseViewHolder> {

    public LiveAudioRoomApplySaleRandomDescAdapter(@Nullable List<LiveAudioRoomApplySaleModelTypeBean.ListBean> data) {
        super(R.layout.apply_sale_random_desc_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomApplySaleModelTypeBean.ListBean item) {
        helper.setText(R.id.random_desc_tv, item.getName());

        ImageView label_icon_iv = helper.getView(R.id.label_iv);

        // Visibility is reset in both branches so that a recycled row which showed an icon for an
        // earlier item does not keep it when the new item has none.
        if (StringUtils2.isNotEmpty(item.getLabel_icon())) {
            label_icon_iv.setVisibility(View.VISIBLE);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getLabel_icon(), label_icon_iv, 0);
        } else {
            label_icon_iv.setVisibility(View.GONE);
        }
    }
}
