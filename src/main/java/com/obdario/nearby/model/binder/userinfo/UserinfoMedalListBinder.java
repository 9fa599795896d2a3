/*
 * Binds one medal to a single icon cell in the profile medal grid by loading the medal's image URL
 * into the ImageView.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMedalListBinder extends ItemViewBinder<MedalEntity, UserinfoMedalListBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity item) {
        // nullToEmpty keeps the loader from receiving a null URL; what appears for an empty one is
        // up to displayUrlDefault.
        ImageLoader.getInstance().displayUrlDefault(StringUtil2.nullToEmpty(item.getImage()), holder.icon);
    }

    @NonNull @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_medal_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.medal_icon);
        }
    }

}
