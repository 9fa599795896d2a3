/*
 * Shows a list row with a member's avatar and a label for one GiftUsersMember. ViewHolder looks up
 * the image view and the label view once, when the row is created. Each bind loads the avatar with
 * a circular placeholder. It then passes the label view and the member's label text to
 * MarryLiveActionManager.setGenderTag, which decides how the label looks.
 */
package com.obdario.gift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.marry.candy.MarryLiveActionManager;

public class GiftMarryLiveMemberAvatarBinder extends BaseItemBinder<GiftUsersMember, GiftMarryLiveMemberAvatarBinder.ViewHolder> implements View.OnClickListener {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        /**
         * Filled only through setGenderTag, never set directly in this binder.
         */
        TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            label = itemView.findViewById(R.id.labels);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = inflater.inflate(R.layout.gift_marry_live_member_avatar, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    protected void onBindViewHolder(GiftMarryLiveMemberAvatarBinder.ViewHolder holder, GiftUsersMember item) {
        // A null avatar becomes an empty string, so the image loader never receives null.
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getAvatar()),
                holder.avatar, R.drawable.common_def_image_header_circle);
        // The label text is passed on unchanged, null included; any styling or hiding is left to
        // setGenderTag.
        MarryLiveActionManager.getInstance().setGenderTag(holder.label, item.getLabel_text());
    }

}
