package com.obdario.view.adapter.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.model.entity.VisitorEntity;
import com.rensavio.android.sdk.image.RensaVioImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One round item of the "who visited me" row: the visitor's avatar, or, for the entry that
 * carries a count text, that text ("+25").
 */
public class VisitorMeBinder extends ItemViewBinder<VisitorEntity, VisitorMeBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
        FrameLayout item = new FrameLayout(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#DDDDDD"));
        item.setBackground(circle);
        ImageView avatar = new ImageView(parent.getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(avatar, new FrameLayout.LayoutParams(size, size));
        TextView count = new TextView(parent.getContext());
        count.setGravity(Gravity.CENTER);
        count.setTextSize(10);
        count.setTextColor(Color.parseColor("#666666"));
        item.addView(count, new FrameLayout.LayoutParams(size, size));
        return new ViewHolder(item, avatar, count);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VisitorEntity item) {
        if (!TextUtils.isEmpty(item.getVisitorUserCountDesc())) {
            holder.avatarView.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(item.getVisitorUserCountDesc());
        } else {
            holder.countText.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.avatarView.getContext(), item.getAvatar(), holder.avatarView, -1);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView countText;

        ViewHolder(@NonNull View itemView, ImageView avatarView, TextView countText) {
            super(itemView);
            this.avatarView = avatarView;
            this.countText = countText;
        }
    }
}
