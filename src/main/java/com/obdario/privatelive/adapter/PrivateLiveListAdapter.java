/*
 * Binds each private live room to a list cell with a background picture, the room name, a follow
 * marker, an optional tips row with an icon and an optional label row with an icon. Every optional
 * view is shown or hidden on every bind, so a recycled cell never carries another room's tips or
 * label. After both rows are settled, ViewHelper adjusts them together.
 */
package com.obdario.privatelive.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.privatelive.model.PrivateLiveListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PrivateLiveListAdapter extends BaseQuickAdapter<PrivateLiveListBean, BaseViewHolder> {

    public PrivateLiveListAdapter(@Nullable List<PrivateLiveListBean> data) {
        super(R.layout.layout_private_live_list_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrivateLiveListBean item) {

        ImageView backgroundImg = helper.getView(R.id.background_img);
        ImageLoader.getInstance().displayImage(item.getRoom_pic(), backgroundImg, ImageOptions2.listImageOptions);

        helper.setText(R.id.nick_name_tv, item.getRoom_name());

        // 关注
        helper.setGone(R.id.follow_img, "1".equals(item.getIs_follow()));

        // 提示文字
        if (StringUtils2.isNotEmpty(item.getDesc())) {
            helper.setGone(R.id.tips_ll, true)
                    .setText(R.id.title_tv, item.getDesc());

            ImageView iconImg = helper.getView(R.id.icon_img);

            // Visibility is set in both branches because a recycled cell may still hold a previous
            // room's icon.
            if (StringUtils2.isNotEmpty(item.getDesc_icon())) {
                iconImg.setVisibility(View.VISIBLE);
                SdkImageLoader.getInstance().displayWithPlaceholder(mContext, item.getDesc_icon(), iconImg, 0);
            } else {
                iconImg.setVisibility(View.GONE);
            }

        } else {
            helper.setGone(R.id.tips_ll, false);
        }

        // 标签
        if (StringUtils2.isNotEmpty(item.getLabel_name())) {
            helper.setGone(R.id.label_ll, true)
                    .setText(R.id.label_tv, item.getLabel_name());

            RensaVioSVGAImageView label_img = helper.getView(R.id.label_img);
            label_img.setInterceptDetachedFromWindow(true);

            // The SVGA address takes priority. label_icon is the fallback and goes through the
            // same SVGA loader. When neither is set, h() is called on the view before it is
            // hidden.
            if (StringUtils2.isNotEmpty(item.getLabel_icon_svga())) {
                label_img.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(mContext, item.getLabel_icon_svga(), label_img);
            } else if (StringUtils2.isNotEmpty(item.getLabel_icon())) {
                label_img.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(mContext, item.getLabel_icon(), label_img);
            } else {
                label_img.h();
                label_img.setVisibility(View.GONE);
            }

        } else {
            helper.setGone(R.id.label_ll, false);
        }

        // Runs after both rows have their final visibility, so the adjustment sees the state this
        // bind produced.
        ViewHelper.getInstance().adjustViews(helper.getView(R.id.tips_ll), helper.getView(R.id.label_ll));
    }
}
