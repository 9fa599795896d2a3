/*
 * Shows gift members as avatar images, one per row, loading each avatar URL with a circular
 * default head image as placeholder.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.entity.GiftUsersMember;

public class GiftMemberAvatarBinder extends BaseItemBinder<GiftUsersMember, GiftMemberAvatarBinder.ViewHolder> implements View.OnClickListener{

    @Override
    protected void onBindViewHolder(ViewHolder holder, GiftUsersMember item) {
        // A null avatar is passed as an empty string, so the loader is never handed null.
        ImageLoaderManager.getInstance().displayUrlWithPlaceholder(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getAvatar()), holder.avatarView, R.drawable.common_def_image_header_circle);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_avatar_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The holder is static and caches the root layout and avatar view, looked up once per inflated
     * row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        ImageView avatarView;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
