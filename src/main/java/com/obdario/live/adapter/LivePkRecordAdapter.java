/*
 * Binds one PK record row: flag icon, nickname, PK time, a friend marker, an optional action
 * button, the avatar and a live-status animation. Clicks on the button and on the avatar are
 * reported through the adapter's item-child click listener, so the host tells them apart by view
 * id.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.live.entity.PkRecordBean;

import java.util.List;

public class LivePkRecordAdapter extends BaseQuickAdapter<PkRecordBean, BaseViewHolder> {
    public LivePkRecordAdapter(@LayoutRes int layoutResId, @Nullable List<PkRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkRecordBean item) {
        ImageView flag_img = helper.getView(R.id.flag_img);
        AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), flag_img, 0);
        // The friend marker shows only when isfriend is exactly "1"; setGone(id, true) makes a
        // view visible and false hides it.
        helper.setText(R.id.name_tv, item.getNickname())
                .setText(R.id.time_tv, item.getPk_time())
                .setGone(R.id.friend_tv, "1".equals(item.getIsfriend()));

        ImageView avatar_iv = helper.getView(R.id.avatar_iv);
        // A non-empty button_text both shows the button with that text and registers it for child
        // clicks; otherwise the button is hidden and no click listener is added for it.
        if (StringUtils2.isNotEmpty(item.getButton_text())){
            //show button
            helper.setGone(R.id.invite_tv, true)
                    .setText(R.id.invite_tv, item.getButton_text())
                    .addOnClickListener(R.id.invite_tv);
            helper.setBackgroundRes(R.id.invite_tv, R.drawable.login_button_genrent);
        } else {
            //hide button
            helper.setGone(R.id.invite_tv, false);
        }
        AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), avatar_iv, 0);

        RensaVioSVGAImageView mIvAvatarSvga = helper.getView(R.id.iv_avatar_svga);
        // The animation plays only when isliveing is "1" and a live_svga URL is present. Otherwise
        // it is stopped and hidden, because a recycled row may still hold a running animation from
        // an earlier item.
        if ("1".equals(item.getIsliveing()) && StringUtils2.isNotEmpty(item.getLive_svga())){
            mIvAvatarSvga.setVisibility(View.VISIBLE);
            mIvAvatarSvga.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvgaUrl(mContext, item.getLive_svga(), mIvAvatarSvga);
        } else {
            mIvAvatarSvga.stopSvga();
            mIvAvatarSvga.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.avatar_iv);
        ViewGroup main_view = helper.getView(R.id.main_view);
        ViewHelper.getInstance().applyStyle(main_view);
    }
}
