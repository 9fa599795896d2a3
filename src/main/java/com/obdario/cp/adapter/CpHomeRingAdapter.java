/*
 * Shows each ring image. When the ring has layer text, the lock tag shows that text and a second
 * view is shown together with it.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class CpHomeRingAdapter extends BaseQuickAdapter<RingInfoBean, BaseViewHolder> {

	public CpHomeRingAdapter(int layoutResId, @Nullable List<RingInfoBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, RingInfoBean item) {
		ImageView imageView = helper.getView(R.id.ring_iv);
		ImageLoadManager.getInstance().displayWithPlaceholder(mContext, item.getRing_image(), imageView, 0);
		// Without layer text, both views are hidden together. A recycled row therefore never keeps
		// the tag or the second view from an earlier ring.
		if (StringUtils2.isNotEmpty(item.getLayer_text())) {
			helper.setText(R.id.lock_tag_tv, item.getLayer_text())
					.setGone(R.id.lock_tag_tv, true)
					.setGone(2131305518, true);
		} else {
			helper.setGone(R.id.lock_tag_tv, false)
					.setGone(2131305518, false);
		}
	}
}
