/*
 * Binds one selectable option in the play adapter's type 2 list: a picture, an optional corner
 * mark, a gold amount with its icon, and a selected label. Selection comes only from the bean's
 * selected flag, which the play adapter's click handler rewrites before redrawing.
 */
package com.obdario.marry.adapter;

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

public class MarryIntroduceSpecialAdapter extends BaseQuickAdapter<MarryIntroducePlayProcedureBean.DataListBean, BaseViewHolder> {

    public MarryIntroduceSpecialAdapter(int layoutResId, @Nullable List<MarryIntroducePlayProcedureBean.DataListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryIntroducePlayProcedureBean.DataListBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getPic_url(), ivImg, 0);

        // The corner mark is shown only when non-empty. The gold amount is set but never hidden
        // here, even when empty.
        helper.setText(2131302769, item.getCorner_mark_text())
                .setGone(2131302769, StringUtils2.isNotEmpty(item.getCorner_mark_text()))
                .setText(2131298025, item.getGold());
        ImageView ivGoldIcon = helper.getView(R.id.iv_gold);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), ivGoldIcon, 0);
        // The view is disabled while selected is "1". The selected label shows only when the
        // option is selected and the label text is non-empty.
        helper.setEnabled(2131303522, !"1".equals(item.getSelected()))
                .setText(2131303519, item.getSelected_text())
                .setGone(2131303519, "1".equals(item.getSelected()) && StringUtils2.isNotEmpty(item.getSelected_text()));

        ViewHelper.getInstance().adjustViews(helper.getView(2131302769), ivGoldIcon, helper.getView(2131303519));
    }
}
