/*
 * Binds each user on the PK do-not-accept list: avatar, nickname, an icon from xingguang_icon, a
 * button whose text comes from the bean, and a live animation. Clicks on the button reach the host
 * through the adapter's item-child click listener, and the row style is applied last.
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
import com.obdario.live.entity.PkNotAcceptUserBean;

import java.util.List;

public class PkNotAcceptUserAdapter extends BaseQuickAdapter<PkNotAcceptUserBean, BaseViewHolder> {
    public PkNotAcceptUserAdapter(@LayoutRes int layoutResId, @Nullable List<PkNotAcceptUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkNotAcceptUserBean item) {
        ImageView user_avatar_iv = helper.getView(R.id.user_avatar_iv);
        AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), user_avatar_iv, 0);
        helper.setText(R.id.user_name_tv, item.getNickname());
        ImageView xingguang_iv = helper.getView(R.id.xingguang_iv);
        AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getXingguang_icon(), xingguang_iv, 0);
        helper.setText(R.id.un_accept_tv, item.getButton_text());
        // Only the button is registered, so taps elsewhere on the row produce no child-click
        // event.
        helper.addOnClickListener(R.id.un_accept_tv);


        RensaVioSVGAImageView tipAvatarSvgaImage = helper.getView(R.id.tip_avatar_svga);
        // A non-empty live_svga URL shows the animation and loads it through the shared
        // SvgaCacheManager, with setInterceptDetachedFromWindow(true) set before loading. Without
        // a URL the animation is stopped before it is hidden, so a recycled row does not keep
        // playing the previous user's animation.
        if (StringUtils2.isNotEmpty(item.getLive_svga())){
            tipAvatarSvgaImage.setVisibility(View.VISIBLE);
            tipAvatarSvgaImage.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvgaUrl(mContext, item.getLive_svga(), tipAvatarSvgaImage);
        } else {
            tipAvatarSvgaImage.stopSvga();
            tipAvatarSvgaImage.setVisibility(View.GONE);
        }

        ViewGroup main_view = helper.getView(R.id.main_view);
        ViewHelper.getInstance().applyStyle(main_view);
    }
}
