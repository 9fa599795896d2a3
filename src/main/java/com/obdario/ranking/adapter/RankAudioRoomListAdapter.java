/*
 * Binds each audio-room ranking entry to a list row: rank number, background, cover image, room
 * name, gold description and an optional status badge. The badge's visibility, text, animation and
 * dimensions are chosen by `show_new_style` and `status`. Every branch sets every badge dimension,
 * so a recycled row never keeps sizes from the other style.
 */
package com.obdario.ranking.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ranking.entity.RankAudioRoomBean;

import java.util.List;

/**
 * 语聊房排行榜列表adapter
 */

public class RankAudioRoomListAdapter extends BaseQuickAdapter<RankAudioRoomBean, BaseViewHolder> {

    public RankAudioRoomListAdapter(int layoutResId, @Nullable List<RankAudioRoomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankAudioRoomBean item) {
        int position = helper.getAdapterPosition();
        // The displayed rank is the adapter position plus 3; for example, position 1 shows "4".
        helper.setText(R.id.textViewPosition, String.valueOf(position + 3));
        RelativeLayout rootView = helper.getView(R.id.rootView);
        // Only position 1 gets the highlighted background. All other positions get the regular
        // one.
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.shape_user_item_first);
        } else {
            rootView.setBackgroundResource(R.drawable.shape_user_item_others);
        }
        final ImageView imageView = helper.getView(R.id.imageView);
        RensaVioImageLoader.getInstance().loadImage(mContext, item.getRoom_pic(), imageView, 0);
        helper.setText(R.id.textViewRoomName, item.getRoom_name()).setText(R.id.textViewFlaunt, item.getGold_desc());
        final RensaVioSVGAImageView mSVGAIconRimgv = helper.getView(R.id.mSVGAIconRimgv);
        mSVGAIconRimgv.setInterceptDetachedFromWindow(true);
        // Clears any animation left from the row this holder showed before, since playback below
        // only starts for live rooms.
        mSVGAIconRimgv.resetSvga();
        ViewGroup layoutStatus = helper.getView(R.id.layoutStatus);
        // These layout params are changed in place in the branches below and reassigned at the end
        // so the new sizes take effect.
        ViewGroup.LayoutParams layoutParamsLay = layoutStatus.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSVGAIconRimgv.getLayoutParams();
        // New style: the badge appears whenever `type_name` is non-empty and shows that text. The
        // animation plays only when status is "1". The icon is 21x14dp with no end margin.
        if ("1".equals(item.getShow_new_style())) {//新样式
            if (StringUtils2.isNotEmpty(item.getType_name())) {
                // In this adapter library, `setGone` with true makes the view visible. Tapping the
                // badge is reported through the adapter's item-child click callback.
                helper.setGone(R.id.layoutStatus, true).addOnClickListener(R.id.layoutStatus);
                if ("1".equals(item.getStatus())) {
                    //语聊中样式 需要开启svga
                    mSVGAIconRimgv.setVisibility(View.VISIBLE);
                    SvgaCacheManager.getInstance().playAssetSvga(mContext, mSVGAIconRimgv, "audioroom/rank_live_zise.svga");
                } else {
                    mSVGAIconRimgv.setVisibility(View.GONE);
                }
                helper.setText(R.id.textViewStatus, item.getType_name());
            } else {
                helper.setGone(R.id.layoutStatus, false);
            }
            layoutParamsLay.height = DensityUtils.dp2px(mContext, 23);
            layoutParams.width = DensityUtils.dp2px(mContext, 21);
            layoutParams.height = DensityUtils.dp2px(mContext, 14);
            layoutParams.setMarginEnd(0);
            layoutStatus.setPadding(DensityUtils.dp2px(mContext, 4), layoutStatus.getPaddingTop(), layoutStatus.getPaddingRight(), layoutStatus.getPaddingBottom());
        } else {//老样式
            // Old style: the badge appears only when status is "1", with fixed text and a
            // different animation asset. The icon is 12x12dp with a 3dp end margin and wider left
            // padding.
            if ("1".equals(item.getStatus())) {
                helper.setGone(R.id.layoutStatus, true).addOnClickListener(R.id.layoutStatus);
                //语聊中样式 需要开启svga
                mSVGAIconRimgv.setVisibility(View.VISIBLE);
                helper.setText(R.id.textViewStatus, "语聊中");
                SvgaCacheManager.getInstance().playAssetSvga(mContext, mSVGAIconRimgv, "audioroom/rank_room_live_02.svga");
            } else {
                helper.setGone(R.id.layoutStatus, false);
            }
            layoutParamsLay.height = DensityUtils.dp2px(mContext, 26);
            layoutParams.width = DensityUtils.dp2px(mContext, 12);
            layoutParams.height = DensityUtils.dp2px(mContext, 12);
            layoutParams.setMarginEnd(DensityUtils.dp2px(mContext, 3));
            layoutStatus.setPadding(DensityUtils.dp2px(mContext, 8), layoutStatus.getPaddingTop(), layoutStatus.getPaddingRight(), layoutStatus.getPaddingBottom());
        }
        layoutStatus.setLayoutParams(layoutParamsLay);
        mSVGAIconRimgv.setLayoutParams(layoutParams);
        // Applied last so the shared font scale covers all text set above.
        ViewHelper.getInstance().applyFontScale(helper.itemView);
    }
}
