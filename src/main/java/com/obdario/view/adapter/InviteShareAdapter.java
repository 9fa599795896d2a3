package com.obdario.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.InvitePosterBean;

import java.util.List;

/**
 * Share buttons, each showing an icon and a name.
 */
public class InviteShareAdapter extends BaseQuickAdapter<InvitePosterBean.DataBean.ShareButtonBean, BaseViewHolder> {
    public InviteShareAdapter(@Nullable List<InvitePosterBean.DataBean.ShareButtonBean> data) {
        super(R.layout.item_layout_invite_share_btn, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvitePosterBean.DataBean.ShareButtonBean item) {
        ImageView iv = helper.getView(R.id.iv_share_items);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(iv.getContext(), item.getIcon(), iv,
                0);

        TextView tv = helper.getView(R.id.tv_share_items_txt);
        tv.setText(item.getName());
    }
}
