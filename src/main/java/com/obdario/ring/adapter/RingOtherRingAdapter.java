/*
 * Binds a two-type ring list through BaseMultiItemQuickAdapter: type 0 rows show a single image,
 * while other rows show the full ring card. The card has a title, number, layered images, a cached
 * detail background and an SVGA animation. In card rows the static ring image starts visible and
 * is hidden when the animation loads. The bean stored as a tag on that image lets the asynchronous
 * callback tell whether the row still shows the same item.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.bitmap.cache.TrackedPage;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class RingOtherRingAdapter extends BaseMultiItemQuickAdapter<RingInfoBean, BaseViewHolder> {

    public RingOtherRingAdapter(@Nullable List<RingInfoBean> data) {
        super(data);
        // Item types 0 and 1 each map to their own layout; the type comes from each bean's
        // getItemType.
        addItemType(0, 2131494342);
        addItemType(1, 2131494302);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RingInfoBean ringInfoBean) {
        // Any type other than 0 takes the card branch.
        if (ringInfoBean.getItemType()==0){
            ImageView bgImage = holder.getView(R.id.r_bg_iv);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(bgImage.getContext(), ringInfoBean.getImage(), bgImage, 0);
        }else {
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
            image.setVisibility(View.VISIBLE);
            // Tagged with the bean just bound; a reused row gets a new tag on its next bind, which
            // the animation callback below compares against.
            image.setTag(R.id.r_image_iv, ringInfoBean);
            dynamicSvgView.setInterceptDetachedFromWindow(true);
            RensaVioImageLoader.getInstance().downloadBitmap(ringInfoBean.getImage_bg_detail(), new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                    // The bitmap is stored under its URL only when TrackedPage has a cache;
                    // download failures are ignored.
                    if (TrackedPage.getInstance().getCache()!=null){
                        TrackedPage.getInstance().getCache().put(ringInfoBean.getImage_bg_detail(), bitmap);
                    }
                }
            });
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(mContext, ringInfoBean.getImage_dynamic(), dynamicSvgView, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess() {
                    // The reference comparison drops callbacks from an earlier bind. If the row
                    // now holds another bean, hiding the image would remove the current item's
                    // fallback before its own animation loads.
                    if (image == null || image.getTag(R.id.r_image_iv) != ringInfoBean){
                        return;
                    }
                    image.setVisibility(View.GONE);
                }
            });
        }

    }
}
