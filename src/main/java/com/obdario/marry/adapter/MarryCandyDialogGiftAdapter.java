/*
 * Lists candy gifts for a dialog, binding name, description and total price for each item and
 * switching the card between a selected and an unselected style. Every row shows the same icon,
 * taken from giftIconUrl, which the owner supplies through setGiftIconUrl. A new url reaches
 * visible rows only when they are bound again.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.MarryCandyListBean;

import java.util.List;

/**
 * 礼物列表适配器
 */
public class MarryCandyDialogGiftAdapter extends BaseQuickAdapter<MarryCandyListBean.CandyData, BaseViewHolder> {

    /**
     * Shared by all rows rather than read from each item; it stays null until setGiftIconUrl is
     * called.
     */
    private String giftIconUrl;

    public MarryCandyDialogGiftAdapter(@Nullable List<MarryCandyListBean.CandyData> data) {
        super(2131494277, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder help, MarryCandyListBean.CandyData item) {
        RelativeLayout rl_content_container = help.getView(2131302916);
        RelativeLayout rl_selected = help.getView(2131302876);
        LinearLayout ll_gift_price_container = help.getView(2131300990);
        ImageView iv_icon = help.getView(R.id.iv_icon);
        TextView tv_title = help.getView(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        TextView tv_tips = help.getView(R.id.tv_tips);
        TextView tv_price = help.getView(2131304663);
        tv_title.setText(item.getName());
        tv_tips.setText(item.getDesc());
        tv_price.setText(item.getTotal_price());
        //礼物图标
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, giftIconUrl, iv_icon, 0);
        // An item counts as selected only when is_checked is the string "1"; any other value, null
        // included, is drawn unselected. Both branches set the backgrounds, the colors and the
        // overlay's visibility, so recycled rows do not keep a stale state.
        if ("1".equals(item.getIs_checked())) {
            //选中状态
            rl_content_container.setBackgroundResource(2131231167);
            ll_gift_price_container.setBackgroundResource(2131231165);
            tv_title.setTextColor(Color.parseColor("#ffffff"));
            tv_tips.setTextColor(Color.parseColor("#b3ffffff"));
            rl_selected.setVisibility(View.VISIBLE);
        } else {
            //未选中状态
            rl_content_container.setBackgroundResource(2131231163);
            ll_gift_price_container.setBackgroundResource(2131231164);
            tv_title.setTextColor(Color.parseColor("#F72541"));
            tv_tips.setTextColor(Color.parseColor("#b3F8314B"));
            rl_selected.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the url; the list is not refreshed here.
     */
    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }
}
