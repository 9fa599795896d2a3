/*
 * Binds lock purchase options. Each row shows a name, an optional corner mark, an icon, and an
 * optional SVGA animation that replaces the icon once it loads. A row whose selected flag is "1"
 * gets the yellow background, and any other value gets the plain one. A refresh that carries
 * payloads repaints only that background through convertPayloads, so selection changes do not
 * reload the images.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.cp.bean.CpLockDetailDataBean;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class CpLockPayAdapter extends BaseQuickAdapter<CpLockDetailDataBean, BaseViewHolder> {

    /**
     * Any non-empty payload list, including one holding this value, takes the background-only path
     * in convertPayloads.
     */
    public static String notifyPayload = "notify";

    public CpLockPayAdapter(@Nullable List<CpLockDetailDataBean> data) {
        super(R.layout.cp_lock_pay_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpLockDetailDataBean item) {
        View llLockBgItem = helper.getView(R.id.ll_lock_bg_item);
        ImageView ivLockIcon = helper.getView(2131298953);
        TextView tvName = helper.getView(R.id.tv_title);
        TextView tvCornerMask = helper.getView(R.id.tv_corner_mask);
        RensaVioSVGAImageView svgaImageView = helper.getView(2131303827);
        svgaImageView.setInterceptDetachedFromWindow(true);

        // The same background rule is repeated in convertPayloads; both must change together or
        // full and partial refreshes will disagree.
        if ("1".equals(item.getSelected())) {
            llLockBgItem.setBackgroundResource(R.drawable.cp_lock_bg_item_yellow);
        } else {
            llLockBgItem.setBackgroundResource(R.drawable.cp_lock_bg_item);
        }

        if (StringUtils2.isNotEmpty(item.getCorner_mark())) {
            tvCornerMask.setText(item.getCorner_mark());
            tvCornerMask.setVisibility(View.VISIBLE);
        } else {
            tvCornerMask.setVisibility(View.GONE);
        }
        tvName.setText(item.getName());
        // Reset on every bind because a recycled row may have had its icon made invisible by an
        // earlier successful SVGA load.
        ivLockIcon.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImg_url(), ivLockIcon, 0);
        if (StringUtils2.isNotEmpty(item.getLock_svga())) {
            svgaImageView.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(svgaImageView.getContext(),
                    item.getLock_svga(), svgaImageView, new SvgaCacheManager.SvgaLoadCallback() {
                        @Override
                        public void onError() {
                            ivLockIcon.setVisibility(View.VISIBLE);
                            svgaImageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            // INVISIBLE keeps the icon's space, so the row does not change size
                            // when the animation takes over.
                            ivLockIcon.setVisibility(View.INVISIBLE);
                            svgaImageView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            svgaImageView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CpLockDetailDataBean item, @NonNull List<Object> payloads) {
        // With no payloads it defers to the base class. With any payloads it touches only the
        // background and leaves text, images and animation as they were.
        if (CollectionUtils.isEmpty(payloads)) {
            super.convertPayloads(helper, item, payloads);
        } else {
            View llLockBgItem = helper.getView(R.id.ll_lock_bg_item);
            if ("1".equals(item.getSelected())) {
                llLockBgItem.setBackgroundResource(R.drawable.cp_lock_bg_item_yellow);
            } else {
                llLockBgItem.setBackgroundResource(R.drawable.cp_lock_bg_item);
            }
        }
    }
}
