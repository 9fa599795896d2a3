/*
 * MultiType binder for the delete key of an emoji panel. It inflates the delete icon item and, on
 * click, reports an action to the host through EmojiFragment.PanelActionListener. The binder
 * itself is the click listener for every item it binds. EmojiDelItem carries no data.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiDelBinder extends ItemViewBinder<EmojiDelBinder.EmojiDelItem, EmojiDelBinder.ViewHolder> implements View.OnClickListener {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmojiDelItem item) {
        // Set on every bind; the item is not read, because the click needs nothing from it.
        holder.iconView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = layoutInflater.inflate(R.layout.item_emoji_del, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // The host is reached through the view's Context. The click does nothing when that Context
        // does not implement PanelActionListener.
        if (v.getId() == R.id.iv_emoji_del && v.getContext() instanceof EmojiFragment.PanelActionListener) {
            ((EmojiFragment.PanelActionListener) v.getContext()).onPanelAction(true, null);
        }
    }

    /**
     * Empty marker type that lets the adapter route a list entry to this binder.
     */
    public static class EmojiDelItem {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_emoji_del);
        }
    }
}
