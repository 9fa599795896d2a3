/*
 * Binds a RingInfoBean into a list row and chains image loads so that an animated preview can
 * replace a static one. onBindViewHolder fills the name and price, loads the backgrounds and the
 * static image, caches a detail background bitmap, and stores the animation URL as the tag of
 * svgImage. When the bottom background loads successfully through loadImageWithCallback,
 * FrameLoadCallback reads that tag and loads the animation, and SuccessSvgCallback then hides
 * placeholderIcon. The tag and the package-visible holder fields are the state these classes
 * share.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ring.cache.ImageCacheManager;
import com.obdario.ring.entity.RingInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class PropsStoneRingBinder extends ItemViewBinder<RingInfoBean, PropsStoneRingBinder.ViewHolder> {

    /**
     * Null until setOnItemClickListener runs; it is checked at tap time.
     */
    private BaseItemBinder.ItemClickListener itemClickListener;

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder, final @NonNull
            RingInfoBean bean) {
        holder.nameText.setText(bean.getName());

        // Without a gold icon, limitText alone shows the price; with one, the icon and priceText
        // show it and limitText is hidden. Both branches pick the text the same way. For
        // is_limited "1", a show_limited that is empty or "0" gives a blank text and any other
        // value gives limit_text. Any other is_limited gives the price. For example, is_limited
        // "1" with show_limited "1" shows limit_text, and is_limited "0" shows the price.
        if (StringUtils2.isEmpty(bean.getGold_icon())) {
            holder.goldIcon.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.limitText.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(bean.getIs_limited()) && "1".equals(bean.getIs_limited())) {
                if (StringUtils2.isEmpty(bean.getShow_limited()) || "0".equals(bean.getShow_limited())) {
                    holder.limitText.setText("");
                } else {
                    holder.limitText.setText(bean.getLimit_text());
                }
            }else {
                if (StringUtils2.isEmpty(bean.getShow_price()) || "0".equals(bean.getShow_price())) {
                    holder.limitText.setText(bean.getPrice());
                }else {
                    holder.limitText.setText(bean.getPrice());
                }
            }
        } else {
            holder.goldIcon.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.limitText.setVisibility(View.GONE);
            RensaVioImageLoader.getInstance().displayDefault(holder.goldIcon.getContext(),bean.getGold_icon(),holder.goldIcon);
            if (StringUtils2.isNotEmpty(bean.getIs_limited()) && "1".equals(bean.getIs_limited())) {
                if (StringUtils2.isEmpty(bean.getShow_limited()) || "0".equals(bean.getShow_limited())) {
                    holder.priceText.setText("");
                } else {
                    holder.priceText.setText(bean.getLimit_text());
                }
            }else {
                if (StringUtils2.isEmpty(bean.getShow_price()) || "0".equals(bean.getShow_price())) {
                    holder.priceText.setText(bean.getPrice());
                }else {
                    holder.priceText.setText(bean.getPrice());
                }
            }
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.background.getContext(),bean.getImage_background(),holder.background,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.placeholderIcon.getContext(),bean.getImage(),holder.placeholderIcon,0);
        // Downloads the detail background as a bitmap and stores it in the shared bitmap cache
        // under its URL, only when that cache exists; a failed download is ignored. The key comes
        // from the captured bean, so a row rebound before the download ends still stores under the
        // right key.
        RensaVioImageLoader.getInstance().downloadBitmap(bean.getImage_bg_detail(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                if (ImageCacheManager.getInstance().getBitmapCache() != null) {
                    ImageCacheManager.getInstance().getBitmapCache().put(bean.getImage_bg_detail(), bitmap);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view) {

            }
        });
        // FrameLoadCallback reads this tag when the bottom background finishes loading, not now,
        // so if the row is rebound in the meantime, the newer bean's animation URL is the one that
        // loads.
        holder.svgImage.setTag(bean.getImage_dynamic());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.bottomBackground.getContext(),bean.getImage_bg_bottom(),holder.bottomBackground,0);
        // Loading through loadImageWithCallback starts the animation chain: its ready event calls
        // FrameLoadCallback.onSuccess, which needs the svgImage tag set above.
        loadImageWithCallback(holder.bottomBackground.getContext(), bean.getImage_bg_bottom(), holder.bottomBackground, new FrameLoadCallback(this, holder));

        holder.svgImage.setInterceptDetachedFromWindow(true);
        // The listener captures this bean, so taps report the bean the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(view, bean);
                }
            }
        });
        // An empty new_tips hides the badge; any other value is loaded into it as an image.
        if (StringUtils2.isEmpty(bean.getNew_tips())) {
            holder.newTipsIcon.setVisibility(View.GONE);
        } else {
            holder.newTipsIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.newTipsIcon.getContext(),bean.getNew_tips(),holder.newTipsIcon,0);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup) {
        // Not attached to the parent here, because RecyclerView does that.
        View root = layoutInflater.inflate(2131493479, viewGroup, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        private ImageView   background;
        /**
         * placeholderIcon and svgImage are package-private so the callback classes in this package
         * can reach them through the holder.
         */
        ImageView   placeholderIcon;
        RensaVioSVGAImageView svgImage;
        private TextView    nameText;
        private ImageView   goldIcon;
        private TextView    priceText;
        private TextView    limitText;
        private ImageView   bottomBackground;
        private ImageView   newTipsIcon;

        ViewHolder(
                @NonNull
                View itemView) {
            super(itemView);
            nameText = itemView.findViewById(2131302754);
            limitText = itemView.findViewById(2131302748);
            bottomBackground = itemView.findViewById(2131296566);
            background = itemView.findViewById(2131297288);
            placeholderIcon = itemView.findViewById(2131302744);
            svgImage = itemView.findViewById(2131302746);
            priceText = itemView.findViewById(2131302756);
            goldIcon = itemView.findViewById(2131298021);
            newTipsIcon = itemView.findViewById(2131301648);
        }
    }


    public void setOnItemClickListener(BaseItemBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Loads url into imageView with Glide, caching on disk with DiskCacheStrategy.ALL, and calls
     * callback.onSuccess when the drawable is ready; callback may be null.
     */
    private void loadImageWithCallback(Context context, String url, ImageView imageView, SvgaCacheManager.SvgaLoadCallback callback) {
        ImageLoader2.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false; // 返回 false 表示 Glide 应该继续处理显示操作
                    }

                    // A failed load never reaches callback, so no animation load starts; returning
                    // false leaves Glide's own failure handling in place.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }
}
