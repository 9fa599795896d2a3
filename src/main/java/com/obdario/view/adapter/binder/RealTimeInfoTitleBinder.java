/*
 * Binds a RealTimeListListBean as a title row: its title with a configurable line limit, and its
 * image. A debounced click on the image opens the bean's tag link through
 * ConfigResponseParser.openLink.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.view.model.bean.RealTimeListListBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

public class RealTimeInfoTitleBinder
        extends ItemViewBinder<RealTimeListListBean, RealTimeInfoTitleBinder.ViewHolder> {

    /**
     * Parsed on each bind with 2 as the fallback passed to parseIntOrDefault.
     */
    private String maxLinesSetting = "2";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RealTimeListListBean bean) {
        holder.title.setText(bean.getTitle());
        holder.title.setMaxLines(StringUtil2.parseIntOrDefault(maxLinesSetting, 2));
        // Only the image is clickable. The listener is reset per bind so it uses the current bean,
        // and it ignores clicks while ClickUtils.isFastClick(500) is true.
        holder.image.setOnClickListener(v -> {
            if (ClickUtils.isFastClick(500)) return;
            ConfigResponseParser.openLink(bean.getTag(), holder.image.getContext());
        });
        // There is no empty check here, unlike the subtitle binder, so an empty or null image URL
        // is handed straight to the loader and the view stays visible.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.image.getContext(), bean.getImg(), holder.image, -1);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The layout is inflated without attaching; RecyclerView adds the view.
        View view = layoutInflater.inflate(2131493484, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView     title;
        ImageView    image;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(2131304136);
            image = view.findViewById(R.id.image_bg);
        }
    }

    /**
     * Takes effect the next time each row is bound.
     */
    public void setMaxLinesSetting(String maxLinesSetting) {
        this.maxLinesSetting = maxLinesSetting;
    }
}
