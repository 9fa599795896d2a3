/*
 * Binds description rows with a title and content formatted from HTML. An optional icon changes
 * the row container. With an icon, the row is fixed at 14dp high and stops clipping, so the icon
 * and text can draw past its bounds. Without one, the row returns to wrap-content height and
 * clipping.
 */
package com.obdario.view.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.view.model.bean.MorePropsListBean;

import java.util.List;

/**
 * 文字描述列表
 */
public class MorePropDescAdapter extends BaseQuickAdapter<MorePropsListBean.DescBean, BaseViewHolder> {

    public MorePropDescAdapter(@Nullable List<MorePropsListBean.DescBean> data) {
        super(2131493353, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MorePropsListBean.DescBean descBean) {
        // emptyIfNull runs before Html.fromHtml so that a null title or content shows as empty
        // text.
        helper.setText(2131300661, Html.fromHtml(StringUtils2.emptyIfNull(descBean.getTitle())))
                .setText(2131302718, Html.fromHtml(StringUtils2.emptyIfNull(descBean.getContent())));

        ImageView icon = helper.getView(R.id.user_avatar_iv);
        ViewGroup view = (ViewGroup) helper.itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (StringUtils2.hasText(descBean.getIcon())) {
            icon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, descBean.getIcon(), icon, 0);
            // Both clip flags are turned off so children drawn outside the fixed 14dp row stay
            // visible.
            view.setClipChildren(false);
            view.setClipToPadding(false);
            int dpToPx = DensityUtils.dpToPx(mContext, 14);
            // The params are reassigned only when the height actually changes, which avoids a
            // layout request on every rebind of a row that is already the right size.
            if (layoutParams != null && layoutParams.height != dpToPx) {
                layoutParams.height = dpToPx;
                view.setLayoutParams(layoutParams);
            }
        } else {
            // This branch undoes every change from the icon branch, because a recycled row may
            // have been fixed at 14dp with clipping off.
            icon.setVisibility(View.GONE);
            view.setClipChildren(true);
            view.setClipToPadding(true);
            if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
