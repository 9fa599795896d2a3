/*
 * Shows a list row holding just one GiftUsersMember's avatar. onCreateViewHolder inflates the row
 * and caches its image view in ViewHolder once. onBindViewHolder then loads that member's avatar
 * URL into the cached view on every bind.
 */
package com.obdario.gift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.entity.GiftUsersMember;

public class GiftCommonMemberAvatarBinder extends BaseItemBinder<GiftUsersMember, GiftCommonMemberAvatarBinder.ViewHolder> implements View.OnClickListener {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching it here
        // would make RecyclerView throw when it adds the row.
        View view = inflater.inflate(R.layout.gift_common_member_avatar, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    protected void onBindViewHolder(GiftCommonMemberAvatarBinder.ViewHolder holder, GiftUsersMember item) {
        // A null avatar is passed on as an empty string, so the loader never receives null; the
        // circular header drawable is passed as the placeholder.
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getAvatar()),
                holder.avatar, R.drawable.common_def_image_header_circle);
    }

}
