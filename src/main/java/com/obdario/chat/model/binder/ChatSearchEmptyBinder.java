/*
 * Shows a fixed placeholder row for a search with no results. Nothing on the row depends on the
 * SearchEmptyBean, so binding does no work and the holder keeps no view references.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.SearchEmptyBean;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSearchEmptyBinder extends ItemViewBinder<SearchEmptyBean, ChatSearchEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_search_empty, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Left empty because every empty-result row looks identical. The inflated layout already
     * carries all its content.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchEmptyBean item) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View view) {
            super(view);
        }
    }
}
