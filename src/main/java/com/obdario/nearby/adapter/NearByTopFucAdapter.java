/*
 * Binds the row of top function entries on the nearby screen. convert first pads each item
 * horizontally from the screen width so the entries spread across it. It then loads the entry's
 * Lottie icon and swaps the title for a loading animation while matching. Last, it chooses between
 * a numeric count badge, a dot tip and a NEW marker. The lazily created starWishRedInfo supplies
 * the count for the star_wish_home and story_list types. onViewRecycled stops icon animations on
 * rows that leave the screen.
 */
package com.obdario.nearby.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.view.LottieImageView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.starwish.model.StarWishRedInfoBean;

import java.util.List;

public class NearByTopFucAdapter extends BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder> {

    /**
     * 星愿实体
     */
    private StarWishRedInfoBean starWishRedInfo;

    public NearByTopFucAdapter(int layoutResId, @Nullable List<HomeTopFucEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopFucEntity item) {
        int itemCount = getData().size();
        // List.indexOf compares with equals, so two equal entries both get the index of the first
        // match and the same padding.
        int index = getData().indexOf(item);

        // With exactly four entries, the free width is split into three gaps. The free width is
        // the screen minus four 64dp items and two 18dp outer margins. On a 1080px screen at
        // density 3 this gives 1080 - 768 - 108 = 204, so each gap is 68 with remainder 0.
        if (itemCount == 4) {
            // 获取距离边距
            int margin = DensityUtils.dp2px(ApplicationBase.instance, 18);
            // 获取四个item宽度
            int itemWidth = DensityUtils.dp2px(ApplicationBase.instance, 64) * 4;

            // 获取间距大小
            int space = CommonUtils.getScreenWidth2() - itemWidth - margin * 2;
            int divider = space / 3;
            int divider1;
            int divider2;
            int divider0 = space % 3;

            // 不存在余数
            if (divider0 == 0) {
                divider1 = divider;
                divider2 = divider;
            } else {
                // 余数等于1
                if (divider0 == 1) {
                    // 中间的间距加1
                    divider1 = divider + 1;
                    divider2 = divider;
                } else {
                    // 两侧的间距各加1
                    divider2 = divider + 1;
                    divider1 = divider;
                }
            }

            // Each gap is applied as right padding of the item to its left, so the three gaps sit
            // after items 0, 1 and 2. Item 0 also takes the left margin, and item 3 takes only the
            // right margin.
            if (index == 0) {
                helper.itemView.setPadding(margin, 0, divider2, 0);
            } else if (index == 1) {
                helper.itemView.setPadding(0, 0, divider1, 0);
            } else if (index == 2) {
                helper.itemView.setPadding(0, 0, divider2, 0);
            } else if (index == 3) {
                helper.itemView.setPadding(0, 0, margin, 0);
            }
        } else {
            // For any other count, a fixed 306dp is subtracted and the rest is split into four.
            // Inner items get half a gap on each side, and the first and last items replace their
            // outer half with the 18dp margin. For example, (1080 - 918) / 4 = 40, so each half is
            // 20px.
            int divider = (CommonUtils.getScreenWidth2() - DensityUtils.dp2px(ApplicationBase.instance, 306)) / 4;
            int margin = DensityUtils.dp2px(ApplicationBase.instance, 18);

            if (index == 0) {
                helper.itemView.setPadding(margin, 0, divider / 2, 0);
            } else if (index == itemCount - 1) {
                helper.itemView.setPadding(divider / 2, 0, margin, 0);
            } else {
                helper.itemView.setPadding(divider / 2, 0, divider / 2, 0);
            }
        }

        LottieImageView lottieImageView = helper.getView(R.id.imageViewIcon);
        ImageView imageViewNew = helper.getView(R.id.imageView_New);
        LottieImageView imageViewMatchLoading = helper.getView(R.id.imageViewMatchLoading);
        TextView textViewTitle = helper.getView(R.id.textViewTitle);
        ImageView imageViewTip = helper.getView(R.id.imageViewTip);
        // The delay time must be a decimal integer string. Integer.parseInt is outside the try
        // blocks below, so any other value throws out of convert.
        int time = Integer.parseInt(item.getDelayTime());
        // 动态图标循环播放
        if ("1".equals(item.getIs_dynamic())) {
            lottieImageView.setRepeatCount(-1);
            try {
                lottieImageView.loadLottie(item.getImage(), time, true);
            } catch (Exception exception) {
                Logger.debugTagged(TAG, ":" + exception.getMessage());
            }
        } else {
            lottieImageView.setRepeatCount(0);
            try {
                lottieImageView.loadLottie(item.getImage(), time, false);
            } catch (Exception exception) {
                Logger.debugTagged(TAG, ":" + exception.getMessage());
            }
        }
        textViewTitle.setText(item.getTitle());

        // Both branches set visibility and animation state because a reused view may still show a
        // previous entry's matching state. Stopping the loader in the else branch ends an
        // animation left running from that earlier bind.
        if (item.isMatching()) {
            textViewTitle.setVisibility(View.GONE);
            imageViewMatchLoading.setVisibility(View.VISIBLE);
            imageViewMatchLoading.setAnimation("lottie_match_loading_data.json");
            imageViewMatchLoading.playLottie();
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
            imageViewMatchLoading.setVisibility(View.GONE);
            imageViewMatchLoading.stopLottie();
        }
        TextView textViewRedCount = helper.getView(R.id.textview_marriage_num);
        //设置所有的item，默认隐藏忽略角标红点
        textViewRedCount.setVisibility(View.GONE);
        // 如果为明星祝愿则单独走这里
        if ("star_wish_home".equals(item.getType())) {
            // 获取红点数据
            if (starWishRedInfo == null) {
                // This is the only assignment of the field, so the count always comes from a bean
                // made with its default constructor, kept for later binds.
                starWishRedInfo = new StarWishRedInfoBean();
            }

            int productNum = starWishRedInfo.getNewCount();
            // The count is stored on the entity whether or not it is positive. The badge below is
            // shown only for positive counts.
            item.setNew_count(productNum);

            if (productNum > 0) {
                textViewRedCount.setVisibility(View.VISIBLE);
                imageViewTip.setVisibility(View.GONE);

                // The text is capped, so 150 shows "99+" and 42 shows "42". setUnreadBadge still
                // receives the raw number.
                if (productNum > 99) {
                    textViewRedCount.setText("99+");
                } else {
                    textViewRedCount.setText(productNum + "");
                }
                CommonUtils.setUnreadBadge(textViewRedCount, productNum);
            }
        } else if ("story_list".equals(item.getType())) {
            // 获取红点数据
            if (starWishRedInfo == null) {
                starWishRedInfo = new StarWishRedInfoBean();
            }

            // story_list shows the same star-wish count, but only when showLocation() returns "2".
            // Otherwise its badge stays hidden and new_count is left unchanged.
            if ("2".equals(starWishRedInfo.showLocation())) {
                int productNum = starWishRedInfo.getNewCount();
                item.setNew_count(productNum);

                if (productNum > 0) {
                    textViewRedCount.setVisibility(View.VISIBLE);
                    imageViewTip.setVisibility(View.GONE);

                    if (productNum > 99) {
                        textViewRedCount.setText("99+");
                    } else {
                        textViewRedCount.setText(productNum + "");
                    }
                    CommonUtils.setUnreadBadge(textViewRedCount, productNum);
                }
            }
        }

        // The dot appears only when the entry asks for a badge and no count badge is visible, so a
        // number always takes precedence over the dot.
        if (item.isShowBadge() && textViewRedCount.getVisibility() == View.GONE) {
            imageViewTip.setVisibility(View.VISIBLE);
        } else {
            imageViewTip.setVisibility(View.GONE);
        }

        // 是否显示NEW角标
        if ("1".equals(item.getIs_new())) {
            // 已点击过则不再显示NEW角标
            String isShowNew = PreferenceManager2.getInstance().getString("common_KEY_NEARBY_NEW_FLAG_" + item.getType());
            if ("1".equals(isShowNew)) {
                imageViewNew.setVisibility(View.GONE);
            } else {
                imageViewNew.setVisibility(View.VISIBLE);
            }
        } else {
            // 隐藏NEW角标
            imageViewNew.setVisibility(View.GONE);
        }
        ViewHelper.getInstance().applyFucTitleStyle(textViewTitle);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        LottieImageView imageView = holder.getView(R.id.imageViewIcon);
        // Stopping the view and cancelling its LottieDrawable keeps an off-screen row from
        // animating until it is bound again.
        imageView.stopLottie();

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof LottieDrawable) {
            LottieDrawable animationDrawable = (LottieDrawable) drawable;
            animationDrawable.cancelAnimation();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
