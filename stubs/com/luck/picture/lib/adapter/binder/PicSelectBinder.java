// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: a cell of the strip of picked media under a preview: a
// square thumbnail, dimmed unless selected, framed when it is the item on show.
package com.luck.picture.lib.adapter.binder;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class PicSelectBinder extends ItemViewBinder<LocalMedia, PicSelectBinder.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }

    private int drawableId;
    private OnItemClickListener listener;
    private List<LocalMedia> selected = new ArrayList<>();
    private boolean preView;
    private String path;

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setConfig(PictureSelectionConfig config) {
    }

    public void setLocalMedia(List<LocalMedia> selected) {
        this.selected = selected == null ? new ArrayList<LocalMedia>() : selected;
    }

    public void setPreView(boolean preView) {
        this.preView = preView;
    }

    /** The path of the item on show. */
    public void setPath(String path) {
        this.path = path;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView image = new ImageView(parent.getContext());
        int size = (int) (60 * parent.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int pad = size / 20;
        image.setPadding(pad, pad, pad, pad);
        return new ViewHolder(image);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LocalMedia item) {
        ImageView image = (ImageView) holder.itemView;
        String itemPath = item.getCompressPath() != null && !item.getCompressPath().isEmpty() ? item.getCompressPath() : item.getPath();
        if (drawableId != 0) {
            image.setImageResource(drawableId);
        }
        if (itemPath != null && item.getMimeType() != 2) {
            image.setImageURI(itemPath.contains("://") ? Uri.parse(itemPath) : Uri.fromFile(new File(itemPath)));
        }
        boolean isSelected = !preView || containsPath(itemPath);
        image.setAlpha(isSelected ? 1f : 0.5f);
        image.setBackgroundColor(itemPath != null && itemPath.equals(path) ? Color.WHITE : Color.TRANSPARENT);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
    }

    private boolean containsPath(String itemPath) {
        for (LocalMedia media : selected) {
            if (itemPath != null && (itemPath.equals(media.getPath()) || itemPath.equals(media.getCompressPath()))) {
                return true;
            }
        }
        return false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
