/*
 * Binds grid entries for a function panel, each with an icon, a title and two optional badges, and
 * reports taps to a listener set from outside. An icon comes either from a URL or a local drawable
 * resource. When a second, selected-state URL is also given, loading passes through
 * IconLoadCallback to build a pressed and unpressed drawable. iconSize is shared state:
 * onCreateViewHolder sets it, and the download calls here and in IconLoadCallback read it.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.ItemViewBinder;

public class FunctionItemBinder extends ItemViewBinder<FunctionEntity, FunctionItemBinder.ViewHolder> {
    private BaseItemBinder.ItemClickListener itemClickListener;

    /**
     * Target download size in pixels for both icon states; it stays 0 until the first holder is
     * created.
     */
    int iconSize = 0;

    /**
     * With no selected URL the icon is shown directly; otherwise the normal icon is downloaded at
     * iconSize and the callback carries the selected URL on to a second download.
     */
    private void loadIcon(ImageView view, String iconUrl, String selectedIconUrl) {
        if (StringUtils2.isEmpty(selectedIconUrl)) {
            ImageLoader.getInstance().displayWithPlaceholder(view.getContext(), iconUrl, view, 0);
        } else {
            StateListDrawable drawable = new StateListDrawable();
            ImageLoader.getInstance().downloadBitmapToSize(iconUrl, iconSize, iconSize, new IconLoadCallback(this, view, drawable, selectedIconUrl));
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FunctionEntity item) {
        // A non-empty path takes priority; logoResId is used only when no URL is given.
        if (StringUtils2.isNotEmpty(item.path)) {
            loadIcon(holder.icon, item.path, item.path_h);
        } else {
            holder.icon.setImageResource(item.logoResId);
        }
        holder.titleView.setText(item.titleName);
        if (item.isNew) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        if (item.isNewStyle) {
            holder.newStyleBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newStyleBadge.setVisibility(View.GONE);
        }
        // The listener is read when the tap happens, not at bind time, so calling
        // setItemClickListener after binding still takes effect.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(view, item);
            }
        });
        // Skin is applied last, after text and badge visibility are already set.
        ViewHelper.getInstance().applySkin(holder.itemView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_function_grid, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // 40 dp converted to pixels with the application context, recomputed for each new holder;
        // this always runs before any bind that uses it.
        iconSize = DensityUtils.dpToPx(ApplicationBase.instance, 40);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView icon;
        private ImageView newBadge;
        private ImageView newStyleBadge;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.function_icon_iv);
            titleView = itemView.findViewById(R.id.text_tv);
            newBadge = itemView.findViewById(R.id.red_dot_iv);
            newStyleBadge = itemView.findViewById(R.id.new_badge_iv);
        }
    }

    public void setItemClickListener(BaseItemBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
