/*
 * Renders the share-config entries of DivorceCertificateBean as cells of one layout, each loading
 * the entry's image URL into the icon view and putting its text on the label. Cells are reused, so
 * both views are set on every bind and never keep a previous entry's values.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class IntraductionShareAdapter extends BaseQuickAdapter<DivorceCertificateBean.ShareConfBean, BaseViewHolder> {
    public IntraductionShareAdapter(@Nullable List<DivorceCertificateBean.ShareConfBean> data) {
        super(R.layout.item_layout_intraduction_share, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DivorceCertificateBean.ShareConfBean item) {
        ImageView iv = helper.getView(R.id.iv_share_items);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(iv.getContext(), item.getImg(), iv,
                0);

        TextView tv = helper.getView(R.id.tv_share_items_txt);
        tv.setText(item.getText());
    }
}
