/*
 * Binds one noble privilege per RecyclerView row, showing its image, its name and its HTML
 * description. Every field goes through nullToEmpty, so a missing value becomes empty text or an
 * empty image URL rather than a null.
 */
package com.obdario.more.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.AppImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.more.entity.NobleRight;

public class BuyNobleSuccBinder extends BaseItemBinder<NobleRight, BuyNobleSuccBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(BuyNobleSuccBinder.ViewHolder viewHolder, NobleRight nobleRight) {
        // The image is loaded with the loader's default settings, using the row's own context.
        AppImageLoader.getInstance().displayDefault(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(nobleRight.getImg_url()),viewHolder.iconView);
        viewHolder.titleView.setText(StringUtils2.nullToEmpty(nobleRight.getName()));
        // The description is parsed as HTML, so tags in it are rendered as formatting.
        viewHolder.descView.setText(Html.fromHtml(StringUtils2.nullToEmpty(nobleRight.getDescription())));
    }

    @Override
    protected BuyNobleSuccBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(2131493444, parent, false);
        return new BuyNobleSuccBinder.ViewHolder(inflate);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView descView;

        /**
         * Child views are looked up once here and reused on each bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_icon);
            this.titleView = itemView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
            this.descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
