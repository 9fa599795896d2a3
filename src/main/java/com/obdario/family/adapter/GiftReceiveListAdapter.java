/*
 * Binds gift-receive records to rows showing the sender's avatar, name, time, coin amount,
 * description and gift image, and passes taps on a row's tv_like view to an optional
 * GiftClickListener. The adapter itself is the click listener for every row and finds the tapped
 * record through the view's tag.
 */
package com.obdario.family.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.gift.listener.GiftClickListener;

import java.util.List;

public class GiftReceiveListAdapter extends BaseQuickAdapter<GiftReceiveBean.DataBean, BaseViewHolder>  implements View.OnClickListener {

    /**
     * Set after construction; while it is null, taps on tv_like are ignored.
     */
    private GiftClickListener giftClickListener;

    public GiftReceiveListAdapter(@Nullable List<GiftReceiveBean.DataBean> data) {
        super(R.layout.item_gift_receive, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftReceiveBean.DataBean item) {

        // Hides the divider on the last row; indexOf scans from the start, so an item equal to an
        // earlier one takes that earlier position.
        if (getData().indexOf(item) == getData().size() - 1) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        ImageLoadHelper.getInstance().loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), R.drawable.ic_default_round_avatar);
        ((TextView)helper.getView(com.luck.picture.lib.R.id.tv_name)).setText(item.getNickname());
        ((TextView)helper.getView(com.luck.picture.lib.R.id.tv_time)).setText(item.getDateline());
        ((TextView)helper.getView(R.id.tv_gold)).setText(item.getGoldcoin()+"金币");
        ((TextView)helper.getView(R.id.tv_desc)).setText(item.getDesc());

        ImageView giftIV=(ImageView)helper.getView(R.id.iv_gift);
        // Rows without a gift clear the image, so a recycled row shows no earlier gift picture.
        if(item.getGift()!= null)
            ImageLoadHelper.getInstance().displayImage(mContext, item.getGift().getImage(), giftIV);
        else
            giftIV.setImageResource(0);

        View likeBtn=helper.getView(R.id.tv_like);
        // The tag holds the row's record because one shared listener serves all rows.
        likeBtn.setTag(item);
        likeBtn.setOnClickListener(this);
        ViewHelper.getInstance().applyViewStyle(helper.itemView);
    }

    public void setGiftClickListener(GiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    @Override
    public void onClick(View v) {
        // The type check skips views whose tag is not a gift record.
        if (v.getId() == R.id.tv_like && v.getTag() instanceof GiftReceiveBean.DataBean) {
            if (giftClickListener != null) {
                giftClickListener.onGiftClick((GiftReceiveBean.DataBean) v.getTag());
            }
        }
    }
}
