/*
 * Binds a TitleItem, which holds an icon resource id and a title, into a section header row
 * inflated from layout_roomlist_title.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;

import me.drakeet.multitype.ItemViewBinder;

public class RoomListTtitleBinder extends ItemViewBinder<RoomListTtitleBinder.TitleItem, RoomListTtitleBinder.ViewHolder> {

    private Context context;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItem item) {
        // A null or empty title is shown as an empty string, so the TextView never receives null.
        holder.titleView.setText(TextUtils.isEmpty(item.getTitle()) ? "" :  item.getTitle());
        holder.iconView.setImageResource(item.getIconRes());
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attach set to false; the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.layout_roomlist_title, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView  titleView;

        /**
         * Looks up the icon and title views once for each inflated header, and stores the view's
         * context in the binder.
         */
        ViewHolder(View view){
            super(view);
            context = view.getContext();
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        }

    }
    /**
     * Holds the header's drawable resource id and its title text, both read by onBindViewHolder.
     */
    public static class TitleItem {
        private int    iconRes;
        private String title;

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }
}
