/*
 * Binds a list of ring entries into two row kinds: view type 0 shows a header title, and view type
 * 1 draws a ring card. A card has backgrounds, a cover image, an animated SVGA layer, an optional
 * corner mark and expired styling. Each RingInfoBean's item type picks one of the layouts
 * registered in the constructor. On every bind the static cover is made visible, and it is hidden
 * only once the SVGA animation loads, so the cover stays as the still image whenever the animation
 * fails.
 */
package com.obdario.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class PropsMyRingAdapter extends BaseMultiItemQuickAdapter<RingInfoBean, BaseViewHolder> {

    /**
     * Type 0 uses the section header layout and type 1 the ring card layout; each bean's own item
     * type decides which one it gets.
     */
    public PropsMyRingAdapter(@Nullable List<RingInfoBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_props_header);
        addItemType(1, R.layout.adapter_props_my_ring_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RingInfoBean item) {
        // Header rows only show the bean's name; every other type falls into the card branch.
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tv_header_title,item.getName());
        } else {
            TextView tv_ring_name = helper.getView(R.id.tv_ring_name);
            TextView tv_item_number = helper.getView(R.id.tv_item_number);
            ImageView iv_card_bg = helper.getView(R.id.iv_card_bg);
            ImageView iv_ring_bg = helper.getView(R.id.iv_ring_bg);
            ImageView imageRingCover = helper.getView(R.id.iv_ring_cover);
            // Holders are recycled, and an earlier successful animation load may have hidden the
            // cover, so it is shown again before the new load starts.
            imageRingCover.setVisibility(View.VISIBLE);
            RensaVioSVGAImageView avatarDynamic = helper.getView(R.id.iv_ring_dynamic);
            LinearLayout ll_level = helper.getView(R.id.ll_level);

            // The level row appears only when ring_state is exactly "1"; null or any other value
            // hides it.
            if ("1".equals(item.getRing_state())) {
                ll_level.setVisibility(View.VISIBLE);
            } else {
                ll_level.setVisibility(View.GONE);
            }

            tv_ring_name.setText(item.getName());
            tv_item_number.setText(item.getNumber());
            // The card background, ring background and cover each load from their own URL on the
            // bean.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_card_bg.getContext(), item.getImage_bg_bottom(), iv_card_bg, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_ring_bg.getContext(), item.getImage_background(), iv_ring_bg, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(imageRingCover.getContext(), item.getImage(), imageRingCover, 0);
            avatarDynamic.setInterceptDetachedFromWindow(true);

            // Loads the animation into avatarDynamic; on success the cover beneath it is hidden,
            // while onError leaves the cover visible as the still image.
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(mContext,
                    item.getImage_dynamic(), avatarDynamic, new SvgaCacheManager.SvgaLoadCallback() {
                        @Override
                        public void onSuccess() {
                            if (imageRingCover == null) return;
                            imageRingCover.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            View view = helper.getView(R.id.fl_corner_mark);
            // The end margin is converted from dp to pixels for the current display and applied on
            // every bind, so the corner mark's position does not depend on the layout file or on a
            // previous bind.
            int endMargin = DensityUtils.dpToPx(mContext, 8.844828f);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMarginEnd(endMargin);
            view.setLayoutParams(params);

            // The corner-mark container's visibility follows whether a corner-mark image URL is
            // present, and the image is loaded only in that case.
            if (StringUtils2.isNotEmpty(item.getList_corner_mark())) {
                helper.setGone(R.id.fl_corner_mark, true);
                ImageView iv_corner_mark = helper.getView(R.id.iv_corner_mark);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getList_corner_mark(), iv_corner_mark, 0);
            } else {
                helper.setGone(R.id.fl_corner_mark, false);
            }
            //是否过期
            if ("1".equals(item.getIs_expired())) {
                //已过期
                view.setBackgroundResource(R.drawable.bg_item_my_ring_invalid);//失效背景
                // An expired ring (is_expired exactly "1") gets the invalid background on the
                // corner-mark container, grey name text, 29dp of space under its name and the
                // expired description row.
                tv_ring_name.setTextColor(Color.parseColor("#999999"));
                tv_ring_name.setPadding(tv_ring_name.getPaddingLeft(), tv_ring_name.getPaddingTop(),
                        tv_ring_name.getPaddingRight(), DensityUtils.dpToPxInt(mContext, 29));//名称下边距
                helper.setGone(R.id.ll_expired_desc, true);
            } else {
                // Every other value, null included, restores the normal background, blue name,
                // 14dp bottom padding and hides the expired row; both branches set the same four
                // properties so a recycled card never keeps the other state.
                view.setBackgroundResource(R.drawable.bg_item_my_ring);//正常背景
                tv_ring_name.setTextColor(Color.parseColor("#359af2"));
                tv_ring_name.setPadding(tv_ring_name.getPaddingLeft(), tv_ring_name.getPaddingTop(),
                        tv_ring_name.getPaddingRight(), DensityUtils.dpToPxInt(mContext, 14));//名称下边距
                helper.setGone(R.id.ll_expired_desc, false);
            }
        }
    }


}
