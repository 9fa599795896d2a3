/*
 * Binds one number cell in one of two forms. With no CP number, it shows a single centred value;
 * with one, it shows a paired layout holding both values. The two forms are toggled in opposite
 * directions, so only one is visible in a row.
 */
package com.obdario.cp.adapter;

import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpHomeSuperNumBean;

import java.util.List;

public class CpHomeSuperNumChildAdapter extends BaseQuickAdapter<CpHomeSuperNumBean.NumBean, BaseViewHolder> {

	public CpHomeSuperNumChildAdapter(int layoutResId, @Nullable List<CpHomeSuperNumBean.NumBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, CpHomeSuperNumBean.NumBean item) {
		// An empty cp_num chooses the single centred form. All values pass through Html.fromHtml,
		// so markup in the strings shows as styled text.
		if (StringUtils2.isEmpty(item.getCp_num())) {
			helper.setGone(R.id.cp_ly, false);
			helper.setGone(R.id.center_tv, true);
			helper.setText(R.id.center_tv, Html.fromHtml(StringUtils2.nullToEmpty(item.getNum())));
		} else {
			helper.setGone(R.id.cp_ly, true);
			helper.setGone(R.id.center_tv, false);
			// The paired form puts num and cp_num into separate text views, each passed through
			// nullToEmpty first.
			helper.setText(2131301709, Html.fromHtml(StringUtils2.nullToEmpty(item.getNum())))
					.setText(R.id.cp_num_tv, Html.fromHtml(StringUtils2.nullToEmpty(item.getCp_num())));
		}
		ViewHelper.getInstance().applyPairStyle(helper.getView(R.id.cp_ly), helper.getView(R.id.center_tv));
	}
}
