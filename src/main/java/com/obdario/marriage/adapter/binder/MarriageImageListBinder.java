/*
 * Binds a MarriagePicBean to a square thumbnail cell by making the image view's height equal to
 * its laid-out width. That width is measured once after layout, cached in the binder and reused
 * for every later row. Taps pass the bean to the item click listener, and the thumbnail URL is
 * loaded with a 5dp value converted to pixels.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.kwad.sdk.R;
import com.obdario.marriage.bean.MarriagePicBean;

import org.jetbrains.annotations.NotNull;

public class MarriageImageListBinder extends BaseItemBinder<MarriagePicBean, MarriageImageListBinder.ViewHolder> {
    /**
     * It is shared by all rows of this binder, so every cell is assumed to be the same width; 0
     * means not yet measured.
     */
    private int cachedWidth = 0; // 缓存的imageView宽度，避免重复计算

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull MarriagePicBean bean) {
        // 设置正方形布局参数
        if (cachedWidth == 0) {
            // 首次调用，需要从View获取宽度
            holder.imageView.post(() -> {
                // If the view still reads 0 width, the height becomes 0 and the cache stays unset,
                // so the next bind measures again.
                cachedWidth = holder.imageView.getWidth();
                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                // Setting layout params requests a new layout pass, so it is skipped when the
                // height already matches.
                if (layoutParams.height != cachedWidth) {
                    layoutParams.height = cachedWidth;
                    holder.imageView.setLayoutParams(layoutParams);
                }
            });
        } else {
            // 缓存有效，直接使用
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // For example, a cached width of 320px makes the height 320px; a recycled holder
            // already at 320 is left alone.
            if (layoutParams.height != cachedWidth) {
                layoutParams.height = cachedWidth;
                holder.imageView.setLayoutParams(layoutParams);
            }
        }
        // The listener is set again on each bind so that a recycled holder reports the bean it now
        // shows.
        holder.imageView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, bean);
            }
        });

        // The 5dp value is converted with this view's context, so it scales with screen density.
        ImageLoaderManager.getInstance().displayAnimatedSized(holder.imageView.getContext(), bean.getThumb(), holder.imageView, DensityUtils.dp2px(holder.imageView.getContext(), 5), -1);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494271, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
