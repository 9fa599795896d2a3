/*
 * Lists intimacy identification entries, each with icon, title and description, styled by status.
 * Status "1" shows the tag label on a blue background; any other status shows the action button on
 * a yellow background.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;

import java.util.List;

public class IntimacyIdentificationListAdapter extends BaseQuickAdapter<IntimacyIdentificationPageResult.ListBean, BaseViewHolder> {

    public IntimacyIdentificationListAdapter(@Nullable List<IntimacyIdentificationPageResult.ListBean> data) {
        super(R.layout.item_intimacy_identification, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IntimacyIdentificationPageResult.ListBean item) {
        ImageView iv_icon = holder.getView(2131305498);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), iv_icon,0);
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_title_desc, item.getDesc());

        View item_layout = holder.getView(R.id.item_layout);
        // Both branches set both views and the background, so a recycled row never keeps the look
        // of the other status.
        if ("1".equals(item.getStatus())) {
            holder.setGone(R.id.ll_btn, false)
                    .setGone(R.id.tv_tag, true);
            item_layout.setBackgroundResource(R.drawable.bg_intimacy_identification_item_blue);
        } else {
            holder.setGone(R.id.ll_btn, true)
                    .setGone(R.id.tv_tag, false)
                    .setTag(R.id.ll_btn, item.getTag())
                    .addOnClickListener(R.id.ll_btn);
            item_layout.setBackgroundResource(R.drawable.bg_intimacy_identification_item_yellow);
        }
    }
}
