/*
 * Binds a mixed list of rings, love locks and medals to a single-image row. Each bind picks the
 * image size and the image URL by the item's runtime type. A click passes the raw item to the
 * shared listener, so the receiver must check its type. An item of any other type gets only the
 * click handler, and its image view keeps whatever size and image the recycled holder last had.
 */
package com.obdario.ranking.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.ranking.bean.LoveHomeBean;
import com.obdario.ring.entity.RingInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class LoveHomeRingItemBinder extends ItemViewBinder<Object, LoveHomeRingItemBinder.ViewHolder> {
    private BaseItemBinder.ItemClickListener clickListener;

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Object listBean) {
        // item_layout is the clickable area. The captured object is forwarded unchanged.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.OnItemClick(view, listBean);
                }
            }
        });
        // One params object is changed in whichever branch matches and set back, so the view lays
        // out again with the new size.
        ViewGroup.LayoutParams layoutParams = holder.ringImageView.getLayoutParams();

        if (listBean instanceof RingInfoBean) {
            // Rings are shown as a 50 dp square, with the dp converted to pixels for this view's
            // context.
            layoutParams.width = DensityUtils.dpToPx(holder.ringImageView.getContext(), 50);
            layoutParams.height = DensityUtils.dpToPx(holder.ringImageView.getContext(), 50);
            holder.ringImageView.setLayoutParams(layoutParams);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.ringImageView.getContext(), ((RingInfoBean) listBean).getRing_image(), holder.ringImageView, 0
            );
        } else if (listBean instanceof LoveHomeBean.LoveLockItemBean) {
            // Locks are 38 dp wide and 32.66 dp tall, and the fractional height goes through the
            // float variant of the conversion.
            layoutParams.width = DensityUtils.dpToPx(holder.ringImageView.getContext(), 38);
            layoutParams.height = DensityUtils.dpToPxFloat(holder.ringImageView.getContext(), (float) 32.66);
            holder.ringImageView.setLayoutParams(layoutParams);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.ringImageView.getContext(), ((LoveHomeBean.LoveLockItemBean) listBean).getLocation_img_light(), holder.ringImageView, 0
            );
        } else if (listBean instanceof LoveHomeBean.LoveMedalItemBean) {
            // Medals share the lock width but are 31.66 dp tall, one dp shorter than a lock.
            layoutParams.width = DensityUtils.dpToPx(holder.ringImageView.getContext(), 38);
            layoutParams.height = DensityUtils.dpToPxFloat(holder.ringImageView.getContext(), (float) 31.66);
            holder.ringImageView.setLayoutParams(layoutParams);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.ringImageView.getContext(), ((LoveHomeBean.LoveMedalItemBean) listBean).getImg(), holder.ringImageView, 0
            );
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Every item type inflates this one layout, and only the image size and source vary
        // between them.
        View itemView = layoutInflater.inflate(R.layout.love_item_ring_list_view, viewGroup, false);
        LoveHomeRingItemBinder.ViewHolder holder = new LoveHomeRingItemBinder.ViewHolder(itemView);
        return holder;
    }

    /**
     * The listener is read at click time, so it can be set or replaced after rows are bound.
     */
    public void setOnItemClickListener(BaseItemBinder.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View                clickView;
        ImageView           ringImageView;

        ViewHolder(View view) {
            super(view);
            clickView = view.findViewById(R.id.item_layout);
            ringImageView = view.findViewById(R.id.iv_ring);
        }
    }
}
