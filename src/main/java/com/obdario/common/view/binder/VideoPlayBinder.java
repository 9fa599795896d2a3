package com.obdario.common.view.binder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

/**
 * One page of the selected-video preview (PlaySelectVideoActivity): a full-page frame that the
 * activity moves its player view into (playLayout), the clip's first frame (thumbImage) and a
 * play icon (deleteImage) drawn over it while the clip is not playing.
 *
 * A tap on the page toggles playback: the binder sends the item-click listener Boolean.TRUE to
 * start and Boolean.FALSE to pause, and shows or hides the icon itself.
 */
public class VideoPlayBinder extends BaseItemBinder<LocalMedia, VideoPlayBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        root.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.BLACK);

        ImageView thumb = new ImageView(parent.getContext());
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(thumb, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView playIcon = new ImageView(parent.getContext());
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        root.addView(playIcon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return new ViewHolder(root, thumb, playIcon);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull LocalMedia item) {
        holder.thumbImage.setVisibility(View.VISIBLE);
        holder.deleteImage.setVisibility(View.VISIBLE);
        String path = item.getPath();
        if (path != null) {
            try {
                Glide.with(holder.thumbImage.getContext()).load(path).into(holder.thumbImage);
            } catch (RuntimeException ignored) {
                // no first frame to show: the black page stays
            }
        }
        holder.playLayout.setOnClickListener(v -> {
            boolean start = holder.deleteImage.getVisibility() == View.VISIBLE;
            holder.deleteImage.setVisibility(start ? View.GONE : View.VISIBLE);
            if (start) {
                holder.thumbImage.setVisibility(View.GONE);
            }
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, start);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** The page itself; the activity adds its player view at index 0. */
        public final FrameLayout playLayout;
        public final ImageView thumbImage;
        /** The play icon shown while the clip is paused. */
        public final ImageView deleteImage;

        ViewHolder(FrameLayout itemView, ImageView thumbImage, ImageView deleteImage) {
            super(itemView);
            this.playLayout = itemView;
            this.thumbImage = thumbImage;
            this.deleteImage = deleteImage;
        }
    }
}
