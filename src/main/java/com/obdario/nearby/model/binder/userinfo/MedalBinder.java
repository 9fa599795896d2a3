/*
 * Binds medal entries to a single image view by loading each medal's image URL through the shared
 * image loader. The optional type string, fixed at construction, only decides which of two row
 * layouts onCreateViewHolder inflates; binding is the same for both.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.more.entity.MedalEntity;

public class MedalBinder extends BaseItemBinder<MedalEntity, MedalBinder.ViewHolder> {

    /**
     * Stays null when the no-argument constructor is used, which selects the default layout.
     */
    private String type;

    public MedalBinder() {
    }

    public MedalBinder(String type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity medalEntity) {
        // A null image URL is passed to the loader as an empty string.
        RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtils2.nullToEmpty(medalEntity.getImage()), holder.icon);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view;
        // The comparison is null-safe. Only type "5" selects the alternate layout; any other
        // value, including null, falls through to the default.
        if("5".equals(type)) {
            view = layoutInflater.inflate(2131493475, viewGroup, false);
        } else {
            view = layoutInflater.inflate(2131493474, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(2131299080);
        }
    }

}
