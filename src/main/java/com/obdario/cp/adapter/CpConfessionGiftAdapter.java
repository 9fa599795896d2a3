/*
 * Binds each confession-gift item into a recycled row: it loads the gift image with no
 * placeholder, fills in the name and price, and picks one of two background drawables from the
 * item's default flag. BaseQuickAdapter calls convert for every bound position, so each row's look
 * is rebuilt from the item alone.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpConfessionGiftBean;

import java.util.List;

public class CpConfessionGiftAdapter extends BaseQuickAdapter<CpConfessionGiftBean, BaseViewHolder> {
	public CpConfessionGiftAdapter(int layoutResId, @Nullable List<CpConfessionGiftBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, CpConfessionGiftBean item) {
		ImageView iconIv = helper.getView(R.id.image_iv);
		View backgroundV = helper.getView(R.id.background_v);

		ImageLoadManager.getInstance().displayWithPlaceholder(mContext, item.getImage(), iconIv, 0);
		helper.setText(R.id.name_tv, item.getName())
				.setText(R.id.price_tv, item.getPrice());

		// Only the exact string "1" selects the highlighted background, and any other value,
		// including null, gets the plain one. Both branches set a resource, so a recycled row
		// never keeps the previous item's background.
		if ("1".equals(item.getIs_default())) {
			backgroundV.setBackgroundResource(R.drawable.shape_cp_gift_seleced_bg);
		} else {
			backgroundV.setBackgroundResource(R.drawable.shape_cp_gift_none_seleced_bg);
		}
	}
}
