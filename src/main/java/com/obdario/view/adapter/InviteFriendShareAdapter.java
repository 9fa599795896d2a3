/*
 * Renders InviteFriendBean's share-config entries in the same cell layout as the certificate share
 * list: each bind loads the entry's image URL into the icon view and puts its text on the label.
 * Both views are written on every bind because cells are reused across entries.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.InviteFriendBean;

import java.util.List;

public class InviteFriendShareAdapter extends BaseQuickAdapter<InviteFriendBean.DataBean.ShareConfigBean, BaseViewHolder> {
    public InviteFriendShareAdapter(@Nullable List<InviteFriendBean.DataBean.ShareConfigBean> data) {
        super(R.layout.item_layout_intraduction_share, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InviteFriendBean.DataBean.ShareConfigBean item) {
        ImageView iv = helper.getView(R.id.iv_share_items);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(iv.getContext(), item.getImg(), iv,
                0);

        TextView tv = helper.getView(R.id.tv_share_items_txt);
        tv.setText(item.getText());
    }
}
