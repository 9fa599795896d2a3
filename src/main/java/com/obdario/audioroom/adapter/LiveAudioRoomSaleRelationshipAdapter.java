/*
 * Binds sale relationship entries in two layouts, chosen by item type 0 or 1. Both show the
 * partner's avatar and name, a concealed marker, an effective-time line with an optional icon, the
 * relation level and an optional relation icon. When detail_type is "1" a price title strip is
 * added. The content height scales with the ratio set through setHeightRatio. Type 0 then draws a
 * bordered frame around its background image, while type 1 loads optional frame and border images
 * over its own background image.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.audioroom.view.SaleRelationLevelView;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.f0.util.GradientTextHelper;

import java.util.List;

public class LiveAudioRoomSaleRelationshipAdapter extends BaseMultiItemQuickAdapter<LiveAudioRoomSaleRelationshipBean, BaseViewHolder> {

    /**
     * Multiplier for the 169 dp content height. Values at or below 1, including the default 0,
     * leave the base height unchanged.
     */
    private float heightRatio;

    public LiveAudioRoomSaleRelationshipAdapter(List<LiveAudioRoomSaleRelationshipBean> data) {
        // Each item's getItemType selects its layout, with 0 inflating the item6 layout and 1 the
        // item7 layout. The end of convert branches on the same two values.
        super(data);
        addItemType(0, R.layout.audio_room_app_user_splice_living_item6_layout);
        addItemType(1, R.layout.audio_room_app_user_splice_living_item7_layout);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final LiveAudioRoomSaleRelationshipBean item) {
        // Through BaseViewHolder, setGone shows the concealed icon only for is_conceal "1", and
        // setVisible makes time_layout INVISIBLE, keeping its space, when there is no effective
        // time.
        helper.setGone(R.id.is_conceal_iv, "1".equals(item.getIs_conceal()))
                .setText(R.id.effective_desc_tv, item.getEffective_time())
                .setVisible(R.id.time_layout, StringUtils2.isNotEmpty(item.getEffective_time()))
                .setTextColor(R.id.effective_desc_tv, ColorUtils2.parseColor(item.getTime_color()));

        ImageView user_avatar_iv = helper.getView(R.id.user_avatar_iv);
        // Avatar and name are set only when userinfo_to is present, and otherwise the views keep
        // whatever they last displayed.
        if (item.getUserinfo_to() != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getUserinfo_to().getAvatar(), user_avatar_iv, 0);
            helper.setText(R.id.user_name_tv, item.getUserinfo_to().getNickname());
        }
        ImageView time_icon_iv = helper.getView(R.id.time_icon_iv);
        if (StringUtils2.isNotEmpty(item.getTime_icon())) {
            time_icon_iv.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getTime_icon(), time_icon_iv, 0);
        } else {
            time_icon_iv.setVisibility(View.GONE);
        }

        SaleRelationLevelView relation_level = helper.getView(R.id.relation_level);
        relation_level.updateLevel(item.getRelation_level(), item.getRelation_name());

        RensaVioSVGAImageView relation_icon = helper.getView(R.id.relation_icon);
        //避免切换页面SVGA消失
        relation_icon.setInterceptDetachedFromWindow(true);
        // Without a relation icon, any running animation is stopped and the view is made
        // INVISIBLE, so its space stays in the row.
        if (StringUtils2.isNotEmpty(item.getRelation_icon())) {
            relation_icon.setVisibility(View.VISIBLE);
            if (item.getRelation_icon().endsWith("")) {
                SvgaCacheManager.getInstance().loadSvgaUrl(mContext, item.getRelation_icon(), relation_icon);
            } else {
                relation_icon.stopSvgaAnimation();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRelation_icon(), relation_icon, 0);
            }
        } else {
            relation_icon.stopSvgaAnimation();
            relation_icon.setVisibility(View.INVISIBLE);
        }


        // Only the top two corners of the title strip are rounded, 8 dp each.
        CommonRoundFrameLayout title_layout = helper.getView(R.id.title_layout);
        title_layout.setTopLeftRadius(DensityUtils.dip2px(mContext, 8));
        title_layout.setTopRightRadius(DensityUtils.dip2px(mContext, 8));


        String detail_type = item.getDetail_type();
        if ("1".equals(detail_type)) {
            title_layout.setVisibility(View.VISIBLE);

            final TextView price_tv = helper.getView(R.id.price_tv);

            String price_title = StringUtils2.nullToEmpty(item.getPrice_title());
            String price = StringUtils2.nullToEmpty(item.getPrice());
            // Price title and price are joined with no separator, and each null becomes empty, so
            // "Price:" and "99" render as "Price:99".
            String content = price_title + price;

            // Without an end color the gradient runs from the label color to itself, which gives a
            // single solid color.
            if (StringUtils2.isNotEmpty(item.getLabel_bg_end_color())) {
                GradientTextHelper.setGradientText(price_tv, content, ColorUtils2.parseColor(item.getLabel_bg_color()), ColorUtils2.parseColor(item.getLabel_bg_end_color()));
            } else {
                GradientTextHelper.setGradientText(price_tv, content, ColorUtils2.parseColor(item.getLabel_bg_color()), ColorUtils2.parseColor(item.getLabel_bg_color()));
            }

            helper.setTextColor(R.id.user_name_tv, Color.parseColor(""));
        } else {
            title_layout.setVisibility(View.GONE);
            helper.setTextColor(R.id.user_name_tv, Color.parseColor(""));
        }

        ViewGroup content_layout = helper.getView(R.id.content_layout);
        ViewGroup.LayoutParams layoutParams = content_layout.getLayoutParams();
        // For example, a ratio of 1.5 on a density-2 screen turns 169 dp into 338 px and sets the
        // height to 507 px, with the int cast dropping any fraction.
        if (heightRatio > 1.0f) {
            layoutParams.height = (int) (heightRatio * DensityUtils.dip2px(mContext, 169));
        } else {
            layoutParams.height = DensityUtils.dip2px(mContext, 169);
        }
        content_layout.setLayoutParams(layoutParams);

        ImageView image_bg = helper.getView(R.id.image_bg);
        // An item type other than 0 or 1 skips both branches, which leaves image_bg without a new
        // image.
        if (helper.getItemViewType() == 0) {

            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getBackground_image_new(), image_bg, 0);


            View image_bg_layout = helper.getView(R.id.image_bg_layout);
            // A new drawable is built on each bind: a rectangle with 11 dp corners and a 1 dp
            // stroke colored from the item's background_color.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            int color = Color.parseColor("");
            gradientDrawable.setColor(color);

            int border_width = DensityUtils.dip2px(mContext, 1);
            int border_color = ColorUtils2.parseColor(item.getBackground_color());
            gradientDrawable.setStroke(border_width, border_color);
            gradientDrawable.setCornerRadius(DensityUtils.dip2pxFloat(mContext, 11.0f));
            image_bg_layout.setBackground(gradientDrawable);
        } else if (item.getItemType() == 1) {
            ImageView background_avatar_fram = helper.getView(R.id.background_avatar_fram);
            // Frame and border images are each optional and hidden when absent, while the
            // background image below is always requested.
            if (StringUtils2.isNotEmpty(item.getRandom_type_background_avatar_fram())) {
                background_avatar_fram.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRandom_type_background_avatar_fram(), background_avatar_fram, 0);
            } else {
                background_avatar_fram.setVisibility(View.GONE);
            }

            ImageView background_border_iv = helper.getView(R.id.background_border_iv);
            if (StringUtils2.isNotEmpty(item.getRandom_type_background_border())) {
                background_border_iv.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRandom_type_background_border(), background_border_iv, 0);
            } else {
                background_border_iv.setVisibility(View.GONE);
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRandom_type_background_image(), image_bg, 0);
        }
    }

    /**
     * The new ratio takes effect only as rows rebind, so rows already bound keep their old height
     * until the adapter is refreshed.
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }
}
