/*
 * Binds AvatarFramePayListBean purchase options into a list whose row layout id is supplied by the
 * caller. convert fills the title and value, shows or hides the optional image and corner mark,
 * and highlights the default option.
 */
package com.obdario.avatarframe.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.avatarframe.bean.AvatarFramePayListBean;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class AvatarFramePayListAdapter extends BaseQuickAdapter<AvatarFramePayListBean, BaseViewHolder> {

    public AvatarFramePayListAdapter(int layoutResId, @Nullable List<AvatarFramePayListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AvatarFramePayListBean item) {

        View root = helper.getView(2131302916);
        TextView title = helper.getView(R.id.tv_title);
        TextView value = helper.getView(2131305022);
        ImageView image = helper.getView(2131298953);
        ImageView anim = helper.getView(R.id.iv_corner_mark);

        title.setText(item.getTitle());
        value.setText(item.getValue());
        // An empty URL hides the image; otherwise it is shown and loaded. Both branches set
        // visibility because recycled holders keep the last row's state.
        if(StringUtils2.isEmpty(item.getImg())){
            image.setVisibility(View.GONE);
        }else{
            image.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImg(), image, 0);
        }
        // The corner mark follows the same rule: empty means hidden.
        if(StringUtils2.isEmpty(item.getCorner_mark())){
            anim.setVisibility(View.GONE);
        }else{
            anim.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getCorner_mark(), anim, 0);
        }

        // Only the exact string "1" marks the default; null or any other value gets the plain
        // background and #333333 text. Both branches set the background and both colours, so a
        // recycled row never keeps the #B76CFF highlight.
        if("1".equals(item.getIs_default())){
            root.setBackgroundResource(2131231254);
            title.setTextColor(Color.parseColor("#B76CFF"));
            value.setTextColor(Color.parseColor("#B76CFF"));
        }else{
            root.setBackgroundResource(2131231253);
            title.setTextColor(Color.parseColor("#333333"));
            value.setTextColor(Color.parseColor("#333333"));
        }
    }
}
