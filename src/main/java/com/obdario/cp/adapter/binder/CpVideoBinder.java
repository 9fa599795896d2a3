/*
 * Binds a CpDailyListBean as a video item that shows a cover image with a play icon. Binding
 * stores the bean on the item view and sets touch and long-press handling, while the cover loads
 * only when the view attaches. On attach, the first picture loads through Universal Image Loader,
 * and its size is compared with the screen's aspect ratio to size the cover view. The same path is
 * then displayed again through RensaVioImageLoader. On detach, the cover and the play icon are
 * made visible again.
 */
package com.obdario.cp.adapter.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.live.utils.ClickGestureListener;
import com.obdario.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CpVideoBinder extends BaseItemBinder<CpDailyListBean, CpVideoBinder.ViewHolder> {

    private Context context;

    /**
     * Passed to a new ClickGestureListener on every bind. Rows that are already bound keep the
     * callback they were given at that time.
     */
    private ClickGestureListener.ClickCallback touchListener;

    public CpVideoBinder(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public ImageView playView;
        public FrameLayout container;

        ViewHolder(View view) {
            super(view);
            coverView = view.findViewById(2131298678);
            playView = view.findViewById(2131301985);
            container = view.findViewById(R.id.item_fl);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final CpDailyListBean bean) {
        holder.itemView.setTag(bean);
        // A new gesture listener per bind picks up the current touchListener.
        holder.itemView.setOnTouchListener(new ClickGestureListener(touchListener));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, bean);
                }
                // Returning true consumes the long press, so the view does not also perform a
                // click.
                return true;
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494434, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder attached before any bind has no tag, so no cover loads.
        if (holder.itemView.getTag() == null) {
            return;
        }
        final CpDailyListBean bean = (CpDailyListBean) holder.itemView.getTag();
        String path1 = "";
        // Only the first picture is used as the cover. With no pictures nothing loads, and the
        // cover view is left as it was.
        if (ListUtils.isNotEmpty(bean.getPictures())) {
            path1 = bean.getPictures().get(0);
            if (StringUtils2.isEmpty(path1)) {
                path1 = bean.getPictures().get(0);
            }
            holder.coverView.setVisibility(View.VISIBLE);
            final String loadPath = path1;
            // A blank path is passed as an empty string. loadPath keeps the path as it was found.
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(path1) ? "" : path1, holder.coverView, ImageOptions2.defaultOptions, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Null or zero-sized bitmaps are skipped, which also keeps the ratio below
                    // from dividing by zero.
                    if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                        float width = Float.valueOf(loadedImage.getWidth());
                        float height = Float.valueOf(loadedImage.getHeight());
                        float coverRatio = width / height;
                        // The screen ratio uses the height plus the navigation bar height.
                        // Example: width 1080, height 2160 and bar 120 give 1080 / 2280 ≈ 0.474.
                        float screenRatio = Float.valueOf(CommonUtils.getScreenWidth2()) / (Float.valueOf(CommonUtils.getScreenHeight2()) + Float.valueOf(DeviceUiUtils.getNavigationBarHeight(holder.coverView.getContext())));
                        ViewGroup.LayoutParams lp = holder.coverView.getLayoutParams();
                        // 封面比屏幕更宽时按屏幕宽度等比缩放，否则铺满
                        if (coverRatio > screenRatio) {
                            lp.width = CommonUtils.getScreenWidth2();
                            // Example: a 1600 by 900 cover has ratio ≈ 1.78, which is above 0.474,
                            // so it gets width 1080 and height 900 * 1080 / 1600 = 607.5,
                            // truncated to 607.
                            lp.height = (int)(loadedImage.getHeight() * Float.valueOf(CommonUtils.getScreenWidth2()) / width);
                        } else {
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        holder.coverView.setLayoutParams(lp);
                        // After sizing, the same path is displayed again through RensaVioImageLoader
                        // with a placeholder.
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.coverView.getContext(),
                                loadPath,
                                holder.coverView, 2131237064);
                    }
                }
            });
        }
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull final ViewHolder holder) {
        // Both views are made visible rather than hidden, so a row that scrolls back shows its
        // cover and play icon until other code changes them.
        super.onViewDetachedFromWindow(holder);
        if (holder.coverView != null) {
            holder.coverView.setVisibility(View.VISIBLE);
        }

        if (holder.playView != null) {
            holder.playView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set this before the rows are bound. It is read only when onBindViewHolder wraps it in a new
     * gesture listener.
     */
    public void setTouchListener(ClickGestureListener.ClickCallback touchListener) {
        this.touchListener = touchListener;
    }
}
