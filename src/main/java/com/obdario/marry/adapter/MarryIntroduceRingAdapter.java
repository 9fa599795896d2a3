/*
 * Binds one ring option in the play adapter's type 1 grid: a background image, a name, a gold
 * amount with its icon, an optional selected label and an optional "have" label. The item layout
 * is disabled while the bean's selected flag is "1".
 */
package com.obdario.marry.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.bean.MarryIntroducePlayProcedureBean;
import com.obdario.R;

import java.util.List;

public class MarryIntroduceRingAdapter extends BaseQuickAdapter<MarryIntroducePlayProcedureBean.DataListBean, BaseViewHolder> {

    public MarryIntroduceRingAdapter(int layoutResId, @Nullable List<MarryIntroducePlayProcedureBean.DataListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryIntroducePlayProcedureBean.DataListBean item) {
        ImageView ivImg = helper.getView(R.id.iv_ring_bg);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getPic_url(), ivImg, 0);
        helper.setEnabled(R.id.item_layout, !"1".equals(item.getSelected()));
        // The selected label appears only when selected is "1" and its text is non-empty. The
        // "have" label appears whenever its text is non-empty.
        helper.setText(2131302769, item.getName())
                .setText(2131298025, item.getGold())
                .setText(2131303519, item.getSelected_text())
                .setGone(2131303519, "1".equals(item.getSelected()) && StringUtils2.isNotEmpty(item.getSelected_text()))
                .setText(2131298106, item.getHave_text())
                .setGone(2131298106, StringUtils2.isNotEmpty(item.getHave_text()));

        ImageView ivGoldIcon = helper.getView(R.id.iv_gold);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), ivGoldIcon, 0);

        // An empty gold value hides the amount and its icon together. Any other value shows both,
        // even though the icon was loaded above either way.
        if (StringUtils2.isEmpty(item.getGold())) {
            helper.setGone(2131298025, false);
            ivGoldIcon.setVisibility(View.GONE);
        } else {
            helper.setGone(2131298025, true);
            ivGoldIcon.setVisibility(View.VISIBLE);
        }

        ViewHelper.getInstance().adjustViews(ivGoldIcon, helper.getView(2131298106), helper.getView(2131303519));
    }
}
