/*
 * Binds ring entries in a single-layout BaseQuickAdapter list: the name and number go into two
 * text views and three layered images load with placeholders. The detail background bitmap is also
 * downloaded and stored in the TrackedPage cache under its URL, and an SVGA animation is started
 * for the ring. The static ring image is shown on every bind and hidden only once the animation
 * loads, so it stays as the fallback while loading or when the animation fails.
 */
package com.obdario.ring.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.bitmap.cache.TrackedPage;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class RingMineRingAdapter extends BaseQuickAdapter<RingInfoBean, BaseViewHolder> {

    public RingMineRingAdapter(int layoutResId, @Nullable List<RingInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RingInfoBean ringInfoBean) {
        TextView titleView = holder.getView(R.id.r_title_tv);
        TextView priceView = holder.getView(R.id.r_price_tv);
        ImageView bgBottomImage = holder.getView(R.id.r_bg_bottom_iv);
        ImageView bgImage = holder.getView(R.id.r_bg_iv);
        ImageView image = holder.getView(R.id.r_image_iv);
        RensaVioSVGAImageView dynamicSvgView = holder.getView(R.id.r_dynamic_iv);

        titleView.setText(ringInfoBean.getName());
        priceView.setText(ringInfoBean.getNumber());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(bgBottomImage.getContext(), ringInfoBean.getImage_bg_bottom(), bgBottomImage, 2131237065);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(bgImage.getContext(), ringInfoBean.getImage_background(), bgImage, 2131237066);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(image.getContext(), ringInfoBean.getImage(), image, 2131237067);
        dynamicSvgView.setInterceptDetachedFromWindow(true);
        RensaVioImageLoader.getInstance().downloadBitmap(ringInfoBean.getImage_bg_detail(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                // The bitmap is stored only when TrackedPage currently has a cache; a failed
                // download is ignored and the row still shows its other images.
                if (TrackedPage.getInstance().getCache()!=null){
                    TrackedPage.getInstance().getCache().put(ringInfoBean.getImage_bg_detail(), bitmap);
                }
            }
        });
        // Made visible on every bind because a reused holder may still have it hidden by an
        // earlier item's animation.
        image.setVisibility(View.VISIBLE);
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(mContext, ringInfoBean.getImage_dynamic(), dynamicSvgView, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {
                // This callback can arrive after convert has returned; image is the view captured
                // for this bind, and hiding it lets the animation show in its place.
                if (image == null){
                    return;
                }
                image.setVisibility(View.GONE);
            }
        });
    }

}
