/*
 * Binds lock items into a staggered two-column look, with odd positions shifted down. Each row
 * shows an icon, title, description, bottom text, an optional lock image and an optional SVGA
 * animation. When the animation loads it hides the static mask; when it fails the mask stays.
 * Clicks on the item container and the icon are reported through the base adapter's child-click
 * listener.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpLockDataBean;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class CpLockAdapter extends BaseQuickAdapter<CpLockDataBean, BaseViewHolder> {


    public CpLockAdapter(@Nullable List<CpLockDataBean> data) {
        super(R.layout.cp_lock_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpLockDataBean item) {
        RensaVioSVGAImageView svgaImageView = helper.getView(2131303830);
        svgaImageView.setInterceptDetachedFromWindow(true);
        ImageView ivLockIcon = helper.getView(2131299430);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivLockIcon.getContext(), item.getUrl(), ivLockIcon, 0);
        TextView tvName = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(2131305243);
        TextView tvBottomDesc = helper.getView(com.luck.picture.lib.R.id.tv_tips);
        tvName.setText(item.getName());
        tvDesc.setText(item.getDesc());
        tvBottomDesc.setText(item.getBottom_desc());

        RelativeLayout rlLockPic = helper.getView(R.id.rl_lock_pic);
        ImageView ivLockMask = helper.getView(R.id.iv_lock_mask);
        // The lock picture container shows only when lock_img is non-empty, and the mask image is
        // then loaded into it.
        if (StringUtils2.isNotEmpty(item.getLock_img())) {
            rlLockPic.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(ivLockMask.getContext(), item.getLock_img(), ivLockMask, 0);
        } else {
            rlLockPic.setVisibility(View.GONE);
        }

        // The mask is made visible on every bind before any SVGA load, because rows are recycled.
        // Only a successful load makes it invisible again.
        ivLockMask.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(item.getLock_svga())) {
            svgaImageView.setVisibility(View.VISIBLE);
            // The callbacks capture this row's views; the mask uses INVISIBLE rather than GONE, so
            // it keeps its layout space while hidden.
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(svgaImageView.getContext(),
                    item.getLock_svga(), svgaImageView, new SvgaCacheManager.SvgaLoadCallback() {
                        @Override
                        public void onError() {
                            ivLockMask.setVisibility(View.VISIBLE);
                            svgaImageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            ivLockMask.setVisibility(View.INVISIBLE);
                            svgaImageView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            svgaImageView.setVisibility(View.GONE);
        }

        // Status "1" gives the title full opacity; any other value uses the same gray at the 0x80
        // alpha.
        if ("1".equals(item.getStatus())) {
            tvName.setTextColor(Color.parseColor("#ff333333"));
        } else {
            tvName.setTextColor(Color.parseColor("#80333333"));
        }

        RelativeLayout relativeLayout = helper.getView(2131302916);
        // The stagger uses the item's index in the data: indexes 0, 1, 2, 3 lay out as left, right
        // shifted 50 dp down, left, right shifted. An item not found gives -1, and -1 % 2 is -1,
        // so it takes the left branch. Equal items share the first match's index.
        int index = getData().indexOf(item);
        if (index % 2 == 1) {
            relativeLayout.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 50));
            relativeLayout.setGravity(Gravity.RIGHT);
        } else {
            relativeLayout.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 0));
            relativeLayout.setGravity(Gravity.LEFT);
        }

        // Registered on each bind so the base adapter's child-click listener receives the item
        // container and icon clicks.
        helper.addOnClickListener(R.id.ll_lock_item);
        helper.addOnClickListener(2131299430);
    }
}
