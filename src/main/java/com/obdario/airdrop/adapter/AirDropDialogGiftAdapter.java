/*
 * Renders each air-drop package as a selectable card with the package's count text, total price,
 * optional badge, up to four gift slots from the front of its gift list, and a sub-gift image
 * shared by the whole adapter. convert fills the fixed fields, loads the shared image, hands the
 * gift slots to bindGiftList and then restyles the card by the item's checked flag. Every bind
 * rewrites all visual state, which recycled views need.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.airdrop.entity.AirDropListBean;
import com.obdario.airdrop.view.AirDropBadgeView;

import java.util.List;

public class AirDropDialogGiftAdapter extends BaseQuickAdapter<AirDropListBean.AirDropListData, BaseViewHolder> {
    /**
     * One image URL shared by every row. It stays null until setGiftImageUrl runs, and rows
     * already bound keep the old image until they are rebound.
     */
    private String giftImageUrl;

    /**
     * Rows inflate item_air_drop_dialog_gift, which must contain every view id looked up in
     * convert and bindGiftList.
     */
    public AirDropDialogGiftAdapter(@Nullable List<AirDropListBean.AirDropListData> data) {
        super(R.layout.item_air_drop_dialog_gift, data);
    }

    /**
     * Fills slots 1 to 4 from list indexes 0 to 3. A slot is shown only when the list is long
     * enough and that entry is non-null, and entries past the fourth are never shown. For example,
     * a list of two gifts shows slots 1 and 2 and hides 3 and 4.
     */
    private void bindGiftList(BaseViewHolder helper, AirDropListBean.AirDropListData item){
        // Each unused slot is hidden explicitly because rows are recycled and would otherwise keep
        // a gift from an earlier item.
        if(ListUtils.isNotEmpty(item.getGift_list())){
            AirDropListBean.AirDropListData.GiftListBean giftListBean = item.getGift_list().get(0);
            if(giftListBean != null){
                helper.getView(R.id.rl_gift_1).setVisibility(View.VISIBLE);
                TextView tv_gift_count = helper.getView(R.id.tv_gift_count_1);
                tv_gift_count.setText(giftListBean.getCount());
                ImageView iv_gift = helper.getView(R.id.iv_gift_1);
                RensaVioImageLoader.getInstance().displayDefault(mContext, giftListBean.getImage(), iv_gift);
            }else {
                helper.getView(R.id.rl_gift_1).setVisibility(View.GONE);
            }
            // Each later slot checks the size first, so get(1), get(2) and get(3) never index past
            // the end.
            if(item.getGift_list().size() >= 2){
                AirDropListBean.AirDropListData.GiftListBean giftListBean1 = item.getGift_list().get(1);
                if(giftListBean1 != null){
                    helper.getView(R.id.rl_gift_2).setVisibility(View.VISIBLE);
                    TextView tv_gift_count_2 = helper.getView(R.id.tv_gift_count_2);
                    tv_gift_count_2.setText(giftListBean1.getCount());
                    ImageView iv_gift_2 = helper.getView(R.id.iv_gift_2);
                    RensaVioImageLoader.getInstance().displayDefault(mContext, giftListBean1.getImage(), iv_gift_2);
                }else {
                    helper.getView(R.id.rl_gift_2).setVisibility(View.GONE);
                }
            }else {
                helper.getView(R.id.rl_gift_2).setVisibility(View.GONE);
            }
            if(item.getGift_list().size() >= 3){
                AirDropListBean.AirDropListData.GiftListBean giftListBean2 = item.getGift_list().get(2);
                if(giftListBean2 != null){
                    helper.getView(R.id.rl_gift_3).setVisibility(View.VISIBLE);
                    TextView tv_gift_count_3 = helper.getView(R.id.tv_gift_count_3);
                    tv_gift_count_3.setText(giftListBean2.getCount());
                    ImageView iv_gift_3 = helper.getView(R.id.iv_gift_3);
                    RensaVioImageLoader.getInstance().displayDefault(mContext, giftListBean2.getImage(), iv_gift_3);
                }else {
                    helper.getView(R.id.rl_gift_3).setVisibility(View.GONE);
                }
            }else {
                helper.getView(R.id.rl_gift_3).setVisibility(View.GONE);
            }
            // The fourth slot is the last one, so any fifth or later gift is ignored.
            if(item.getGift_list().size() >= 4){
                AirDropListBean.AirDropListData.GiftListBean giftListBean3 = item.getGift_list().get(3);
                if(giftListBean3 != null){
                    helper.getView(R.id.rl_gift_4).setVisibility(View.VISIBLE);
                    TextView tv_gift_count_4 = helper.getView(R.id.tv_gift_count_4);
                    tv_gift_count_4.setText(giftListBean3.getCount());
                    ImageView iv_gift_4 = helper.getView(R.id.iv_gift_4);
                    RensaVioImageLoader.getInstance().displayDefault(mContext, giftListBean3.getImage(), iv_gift_4);
                }else {
                    helper.getView(R.id.rl_gift_4).setVisibility(View.GONE);
                }
            }else {
                helper.getView(R.id.rl_gift_4).setVisibility(View.GONE);
            }
        }else {
            // When ListUtils reports no gifts, all four slots are hidden.
            helper.getView(R.id.rl_gift_1).setVisibility(View.GONE);
            helper.getView(R.id.rl_gift_2).setVisibility(View.GONE);
            helper.getView(R.id.rl_gift_3).setVisibility(View.GONE);
            helper.getView(R.id.rl_gift_4).setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AirDropListBean.AirDropListData item) {
        RelativeLayout rl_container = helper.getView(R.id.rl_container);
        ImageView iv_check = helper.getView(R.id.iv_check);
        AirDropBadgeView tv_gift_type = helper.getView(R.id.tv_gift_type);

        TextView tv_gift_pack_info = helper.getView(R.id.tv_gift_pack_info);
        TextView tv_gold_count = helper.getView(R.id.tv_gold_count);

        View view_mask = helper.getView(R.id.view_mask);

        TextView tv_count_1 = helper.getView(R.id.tv_gift_count_1);
        TextView tv_sub_count_1 = helper.getView(R.id.tv_sub_gift_count_1);
        TextView tv_count_2 = helper.getView(R.id.tv_gift_count_2);
        TextView tv_sub_count_2 = helper.getView(R.id.tv_sub_gift_count_2);
        TextView tv_count_3 = helper.getView(R.id.tv_gift_count_3);
        TextView tv_sub_count_3 = helper.getView(R.id.tv_sub_gift_count_3);
        TextView tv_count_4  = helper.getView(R.id.tv_gift_count_4);
        TextView tv_sub_count_4 = helper.getView(R.id.tv_sub_gift_count_4);

        ImageView iv_gold = helper.getView(R.id.iv_gold);

        tv_gift_pack_info.setText(item.getTotal_count_text());
        tv_gold_count.setText(item.getTotal_price());
        // The badge is shown only for a non-empty icon string. Otherwise it is hidden, so a
        // recycled row drops a previous item's badge.
        if(StringUtils2.isNotEmpty(item.getIcon())){
            tv_gift_type.setVisibility(View.VISIBLE);
            tv_gift_type.setText(item.getIcon());
        }else {
            tv_gift_type.setVisibility(View.GONE);
        }
        ImageView iv_sub_gift = helper.getView(R.id.iv_sub_gift);
        // Every row loads the same adapter-wide URL rather than anything from the item.
        RensaVioImageLoader.getInstance().displayDefault(mContext, this.giftImageUrl, iv_sub_gift);
        // Slot visibility is settled before the styling below, which recolors all four count views
        // whether or not their slot is shown.
        bindGiftList(helper, item);
        // Checked cards get the highlighted background, full mask opacity, the check mark and the
        // checked gold icon. Unchecked cards get the plain background, the mask at 0.5 alpha, no
        // check mark and the default gold icon.
        if(item.isChecked()){
            rl_container.setBackgroundResource(R.drawable.shape_bg_11ffffff_stroke_1a2d2554_radius_16);
            tv_count_1.setTextColor(Color.parseColor(""));
            tv_count_2.setTextColor(Color.parseColor(""));
            tv_count_3.setTextColor(Color.parseColor(""));
            tv_count_4.setTextColor(Color.parseColor(""));
            tv_sub_count_1.setTextColor(Color.parseColor(""));
            tv_sub_count_2.setTextColor(Color.parseColor(""));
            tv_sub_count_3.setTextColor(Color.parseColor(""));
            tv_sub_count_4.setTextColor(Color.parseColor(""));
            view_mask.setAlpha(1);
            iv_check.setVisibility(View.VISIBLE);
            iv_gold.setImageResource(R.drawable.ic_air_drop_dialog_gold_checked);
        }else {
            rl_container.setBackgroundResource(R.drawable.shape_bg_05ffffff_stroke_0d2d2554_radius_16);
            tv_count_1.setTextColor(Color.parseColor(""));
            tv_count_2.setTextColor(Color.parseColor(""));
            tv_count_3.setTextColor(Color.parseColor(""));
            tv_count_4.setTextColor(Color.parseColor(""));
            tv_sub_count_1.setTextColor(Color.parseColor(""));
            tv_sub_count_2.setTextColor(Color.parseColor(""));
            tv_sub_count_3.setTextColor(Color.parseColor(""));
            tv_sub_count_4.setTextColor(Color.parseColor(""));
            view_mask.setAlpha(0.5f);
            iv_check.setVisibility(View.GONE);
            iv_gold.setImageResource(R.drawable.ic_air_drop_dialog_gold_default);
        }
    }

    /**
     * Call this before data is bound or follow it with a refresh, since convert reads the field
     * only while binding.
     */
    public void setGiftImageUrl(String url) {
        this.giftImageUrl = url;
    }
}
