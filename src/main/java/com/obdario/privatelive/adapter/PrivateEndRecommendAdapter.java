/*
 * Binds each recommended room to a row showing its picture, room name and description.
 * BaseQuickAdapter inflates the row layout and calls convert once for each bound position.
 */
package com.obdario.privatelive.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.privatelive.model.PrivateLiveListBean;

import java.util.List;

public class PrivateEndRecommendAdapter extends BaseQuickAdapter<PrivateLiveListBean, BaseViewHolder> {

    public PrivateEndRecommendAdapter(@Nullable List<PrivateLiveListBean> data) {
        super(R.layout.layout_private_end_recommend_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrivateLiveListBean item) {
        ImageView profileImg = helper.getView(R.id.profile_img);
        // mContext is the context kept by BaseQuickAdapter. The trailing 0 is passed as the
        // placeholder argument.
        SdkImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRoom_pic(), profileImg, 0);
        helper.setText(R.id.nick_name_tv, item.getRoom_name())
                .setText(R.id.content_tv, item.getDesc());
    }
}
