/*
 * Binds a video list row and loads its thumbnail when the row is attached to the window rather
 * than at bind time. onBindViewHolder stores the VideoListBean as the row's tag and sets up the
 * long-press handler. onViewAttachedToWindow reads that tag back to load the thumbnail, so the tag
 * must be set before attachment. Long presses go to the inherited onLongItemClickListener and are
 * always consumed.
 */
package com.obdario.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.common.model.bean.VideoListBean;

public class VideoListBinder extends BaseItemBinder<VideoListBean, VideoListBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull VideoListBean item) {
        viewHolder.itemView.setTag(item);
        // Returning true consumes the long press even when no listener is set, so it is not also
        // handled as a click.
        viewHolder.itemView.setOnLongClickListener(view -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.OnLongItemClick(view, item);
            }
            return true;
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View itemView = layoutInflater.inflate(2131494437, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A row with no tag yet is skipped. If ListUtils reports the thumb as empty, no load
        // starts and the view keeps whatever it showed before.
        if (holder.itemView.getTag() != null) {
            VideoListBean videoItem = (VideoListBean) holder.itemView.getTag();
            if (ListUtils.isNotEmpty(videoItem.getThumb())) {
                holder.thumbView.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance().displayWithPlaceholder(holder.thumbView.getContext(), videoItem.getThumb(), holder.thumbView, 0);
            }
        }
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.thumbView != null) {
            // Making the thumbnail visible on detach means a reattached row starts with it
            // showing.
            holder.thumbView.setVisibility(View.VISIBLE);
        }
    }

    public class  ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public FrameLayout container;

        ViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_thumb);
            this.container = view.findViewById(R.id.fl_container);
        }

    }

}
