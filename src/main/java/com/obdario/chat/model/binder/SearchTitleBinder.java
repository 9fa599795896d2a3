/*
 * Binds a plain String section heading in the search list into a single TextView, with no click
 * handling.
 */
package com.obdario.chat.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索列表中的标题
 */

public class SearchTitleBinder extends ItemViewBinder<String, SearchTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_search_title, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.itemView.getContext();
        // A null or empty heading is written as an empty string so a recycled row does not show an
        // old heading.
        holder.titleText.setText(TextUtils.isEmpty(item)?"":item);
    }

    /**
     * Holds the single title view looked up once at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;        // 标题

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

}
