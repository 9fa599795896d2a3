/*
 * Binds sale-model type beans as selectable tiles. Each tile shows an icon, a name, a background
 * that marks the selected item and an optional label image. The tile width depends on how many
 * rows the adapter holds when the tile is bound. Taps on the whole tile reach the host through the
 * adapter's child-click listener, which is registered at the end of each bind.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;

import java.util.List;

public class LiveAudioRoomApplySaleRandomModelAdapter extends BaseQuickAdapter<LiveAudioRoomApplySaleModelTypeBean, BaseViewHolder> {

    public LiveAudioRoomApplySaleRandomModelAdapter(@Nullable List<LiveAudioRoomApplySaleModelTypeBean> data) {
        super(R.layout.apply_sale_select_random_type_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomApplySaleModelTypeBean item) {
        ImageView random_type_image_iv = helper.getView(R.id.random_type_image_iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), random_type_image_iv, 0);

        helper.setText(R.id.random_type_name_tv, item.getName());

        ViewGroup random_type_item_rl = helper.getView(R.id.random_type_item_rl);

        // Only the exact string "1" counts as selected, and any other value, including null, gets
        // the normal background.
        if ("1".equals(item.getSelected())) {
            random_type_item_rl.setBackgroundResource(R.drawable.vip_selling_on_bg);
        } else {
            random_type_item_rl.setBackgroundResource(R.drawable.shape_general_cf8f9fa_c10);
        }

        ImageView label_iv = helper.getView(R.id.label_iv);
        // The label is an image URL here, not text, and it is hidden when absent so a recycled
        // tile drops an earlier label.
        if (StringUtils2.isNotEmpty(item.getLabel())) {
            label_iv.setVisibility(View.VISIBLE);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getLabel(), label_iv, 0);
        } else {
            label_iv.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params = random_type_item_rl.getLayoutParams();
        // Width follows the row count at bind time: three or fewer rows get 97 dp each and more
        // rows get 80 dp. For example, 3 tiles span 291 dp and 4 tiles span 320 dp. Rows already
        // bound keep their width until they are rebound, so a change in list size needs a full
        // refresh.
        if (getItemCount() <= 3) {
            params.width = DensityUtils.dip2px(mContext, 97);
        } else {
            params.width = DensityUtils.dip2px(mContext, 80);
        }
        random_type_item_rl.setLayoutParams(params);

        helper.addOnClickListener(R.id.random_type_item_rl);
    }
}
