/*
 * Shows open-window entries as images with an optional button label, sized from a width the host
 * supplies. setWidth works out a 9:16 portrait height. After that, convert applies both sizes to
 * the image and caps the button's width. Until a non-zero width is set, the layout's own sizes are
 * left alone.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpHomeOpenWindowBean;

import java.util.List;

public class CpHomeOpenWindowAdapter extends BaseQuickAdapter<CpHomeOpenWindowBean, BaseViewHolder> {

	private int width, height;

	public CpHomeOpenWindowAdapter(int layoutResId, @Nullable List<CpHomeOpenWindowBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, CpHomeOpenWindowBean item) {
		ImageView imageView = helper.getView(2131303899);
		TextView button_tv = helper.getView(R.id.button_tv);
		// A width of 0, the default, skips resizing, so rows keep whatever size the layout file
		// gives them.
		if (width != 0) {
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			imageView.setLayoutParams(layoutParams);
			button_tv.setMaxWidth(width);
		}
		ImageLoadManager.getInstance().displayWithPlaceholder(mContext, item.getUrl(), imageView, 0);
		// A null button hides the label. Both branches set visibility because rows are recycled.
		if (item.getButton() != null) {
			button_tv.setText(item.getButton().getText());
			button_tv.setVisibility(View.VISIBLE);
		} else {
			button_tv.setVisibility(View.GONE);
		}
		ViewHelper.getInstance().applyTextStyle(button_tv);
	}

	public void setWidth(int width) {
		this.width = width;
		// Integer arithmetic truncates: a width of 300 gives 4800 / 9 = 533.
		this.height = width * 16 / 9;
	}
}
