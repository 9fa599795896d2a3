/*
 * Drives a ring store list with a plain RecyclerView.Adapter: beans flagged as titles get a header
 * layout showing only a background image, and all others get a ring card. A card shows its price
 * either as plain text or, when a gold icon URL is present, as a gold icon plus gold price text,
 * and limited items show their limit text instead. Card images load through Glide, and the SVGA
 * animation starts only after the bottom background finishes loading. The animation URL is read
 * from the animation view's tag at that moment. Clicks reach the registered OnItemClickListener
 * for card rows only.
 */
package com.obdario.ring.adapter;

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
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.R;
import com.obdario.bitmap.cache.TrackedPage;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class RingStoreRingAdapter extends RecyclerView.Adapter<RingStoreRingAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and as the context for the Glide and SVGA loads.
     */
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * Held as passed in; getItemCount and getItemViewType read it on every call, so changes to it
     * need a matching notify call.
     */
    private List<RingInfoBean> items;

    public RingStoreRingAdapter(Context context, List<RingInfoBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Loads through Glide with all disk caching. The callback reports success when the image is
     * ready and an error on failure. Returning false lets Glide still place the result into the view.
     */
    private void loadImage(Context context, String src, ImageView imageView, final SvgaCacheManager.SvgaLoadCallback callback) {
        ImageLoader2.with(context).load(src).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onError();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final RingInfoBean ringInfoBean = items.get(position);
        // Title rows only load their image; none of the card views below are touched for them.
        if (getItemViewType(position) == 1) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.bgImage.getContext(), ringInfoBean.getImage(), holder.bgImage, 0);
        } else {
            holder.titleText.setText(ringInfoBean.getName());
            // No gold icon means the plain price view is shown and the gold pair hidden. Each
            // branch sets all three visibilities because the holder may have been bound to the
            // other kind before.
            if (StringUtils2.isEmpty(ringInfoBean.getGold_icon())) {
                holder.goldIcon.setVisibility(View.GONE);
                holder.goldPriceText.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
                // Limited items (is_limited "1") show their limit text, or an empty string when
                // show_limited is empty or "0". For example, is_limited "1" with show_limited "1"
                // shows getLimit_text(), while show_limited "0" blanks the price.
                if (StringUtils2.isNotEmpty(ringInfoBean.getIs_limited()) && "1".equals(ringInfoBean.getIs_limited())) {
                    if (StringUtils2.isEmpty(ringInfoBean.getShow_limited()) || "0".equals(ringInfoBean.getShow_limited())) {
                        holder.priceText.setText("");
                    } else {
                        holder.priceText.setText(ringInfoBean.getLimit_text());
                    }

                } else if (StringUtils2.isEmpty(ringInfoBean.getShow_price()) || "0".equals(ringInfoBean.getShow_price())) {
                    holder.priceText.setText(ringInfoBean.getPrice());
                } else {
                    holder.priceText.setText(ringInfoBean.getPrice());
                }
            } else {
                // The gold branch follows the same limited and price rules as the plain branch but
                // writes into goldPriceText.
                holder.goldIcon.setVisibility(View.VISIBLE);
                holder.goldPriceText.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.GONE);
                RensaVioImageLoader.getInstance().displayDefault(holder.goldIcon.getContext(), ringInfoBean.getGold_icon(), holder.goldIcon);
                if (StringUtils2.isNotEmpty(ringInfoBean.getIs_limited()) && "1".equals(ringInfoBean.getIs_limited())) {
                    if (StringUtils2.isEmpty(ringInfoBean.getShow_limited()) || "0".equals(ringInfoBean.getShow_limited())) {
                        holder.goldPriceText.setText("");
                    } else {
                        holder.goldPriceText.setText(ringInfoBean.getLimit_text());
                    }

                } else if (StringUtils2.isEmpty(ringInfoBean.getShow_price()) || "0".equals(ringInfoBean.getShow_price())) {
                    holder.goldPriceText.setText(ringInfoBean.getPrice());
                } else {
                    holder.goldPriceText.setText(ringInfoBean.getPrice());
                }
            }


            // These two loads pass no callback, so they report nothing back; only the bottom
            // background load drives the animation.
            loadImage(context, ringInfoBean.getImage_background(), holder.bgImage, null);
            // Reset to visible because an earlier animation may have hidden it on this reused
            // holder.
            holder.image.setVisibility(View.VISIBLE);
            loadImage(context, ringInfoBean.getImage(), holder.image, null);
            // The detail background is stored in the TrackedPage cache under its URL only when a
            // cache exists; failures are ignored.
            RensaVioImageLoader.getInstance().downloadBitmap(ringInfoBean.getImage_bg_detail(), new ImageLoadCallback<Bitmap>() {

                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                    if (TrackedPage.getInstance().getCache() != null) {
                        TrackedPage.getInstance().getCache().put(ringInfoBean.getImage_bg_detail(), bitmap);
                    }
                }
            });
            // The dynamic animation URL is kept on the view so the callback loads the current item's animation
            holder.dynamicSvgView.setTag(ringInfoBean.getImage_dynamic());
            // Without an animation, the previous item's animation (shown or still loading) is
            // cleared, so it neither stays in the row nor hides the image later.
            if (ringInfoBean.getImage_dynamic() == null) {
                ImageLoader2.with(context).clear(holder.dynamicSvgView);
            }
            // The bottom background's completion, whether it succeeds or fails, triggers the
            // animation load, so the animation never starts before this image has settled.
            loadImage(context, ringInfoBean.getImage_bg_bottom(), holder.bgBottomImage, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onError() {
                    // The tag is read now rather than taken from ringInfoBean, so a holder rebound
                    // during this load uses the URL of its current item. A null tag skips the
                    // animation and leaves the static image showing.
                    if (holder != null && holder.image != null && holder.dynamicSvgView != null && holder.dynamicSvgView.getTag() != null) {
                        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, (String) holder.dynamicSvgView.getTag(), holder.dynamicSvgView, new SvgaCacheManager.SvgaLoadCallback() {
                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onSuccess() {
                                if (holder != null && holder.image != null) {
                                    // A loaded animation replaces the static ring image in the
                                    // card.
                                    holder.image.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess() {
                    // Same path as onError, so the animation loads whether or not the bottom
                    // background appeared.
                    if (holder != null && holder.image != null && holder.dynamicSvgView != null && holder.dynamicSvgView.getTag() != null) {
                        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, (String) holder.dynamicSvgView.getTag(), holder.dynamicSvgView, new SvgaCacheManager.SvgaLoadCallback() {
                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onSuccess() {
                                if (holder != null && holder.image != null) {
                                    holder.image.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
            holder.dynamicSvgView.setInterceptDetachedFromWindow(true);
            // The new-item badge is hidden when no URL is given, and shown with its image
            // otherwise.
            if (StringUtils2.isEmpty(ringInfoBean.getNew_tips())) {
                holder.newTipsImage.setVisibility(View.GONE);
            } else {
                holder.newTipsImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.newTipsImage.getContext(), ringInfoBean.getNew_tips(), holder.newTipsImage, 0);
            }
        }
        // The lambda captures the position from this bind. Only ring rows (type 2) report clicks,
        // and only when a listener has been set.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null && getItemViewType(position) == 2) {
                itemClickListener.onItemClick(ringInfoBean, position, v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the ring card layout.
        if (viewType == 1) {
            return new ViewHolder(inflater.inflate(2131494345, parent, false));
        } else {
            return new ViewHolder(inflater.inflate(2131494344, parent, false));
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RingInfoBean bean, int position, View view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1 = title row, 2 = ring item
    @Override
    public int getItemViewType(int position) {
        return items.get(position).isTitle() ? 1 : 2;
    }

    /**
     * Holds the card views; for header rows onBindViewHolder uses only bgImage.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView priceText;
        private ImageView bgBottomImage;
        private ImageView bgImage;
        private ImageView image;
        private RensaVioSVGAImageView dynamicSvgView;
        private TextView goldPriceText;
        private ImageView goldIcon;
        private ImageView newTipsImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.r_title_tv);
            priceText = itemView.findViewById(R.id.r_price_tv);
            bgBottomImage = itemView.findViewById(R.id.r_bg_bottom_iv);
            bgImage = itemView.findViewById(R.id.r_bg_iv);
            image = itemView.findViewById(R.id.r_image_iv);
            dynamicSvgView = itemView.findViewById(R.id.r_dynamic_iv);
            goldPriceText = itemView.findViewById(R.id.r_gold_price_tv);
            goldIcon = itemView.findViewById(R.id.r_gold_iv);
            newTipsImage = itemView.findViewById(R.id.r_new_iv);
        }

    }
}
