/*
 * Binds a row showing one ad image loaded from the item's img URL and forwards taps on the row to
 * onItemClickListener with that AdInfoBean.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.R;

import org.jetbrains.annotations.NotNull;

public class TaskImageBinder extends BaseItemBinder<TaskListBean.DataBean.AdInfoBean, TaskImageBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull TaskListBean.DataBean.AdInfoBean item) {

        // A null item skips loading, leaving whatever image the recycled view already holds; the
        // click listener below is still attached.
        if (item != null) {
            // 10 dp is converted to pixels for the current screen and passed to the loader with
            // the image URL and -1.
            RensaVioImageLoader.getInstance().displayAnimatedSized(holder.image.getContext(), item.getImg(), holder.image, DeviceUiUtils.dipToPx(holder.image.getContext(), 10.0F), -1);
        }

        // The listener reads onItemClickListener at tap time and passes the bound item, which may
        // be null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, item);
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494376, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Caches the single image view so binding does no lookup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_iv);
        }
    }
}
