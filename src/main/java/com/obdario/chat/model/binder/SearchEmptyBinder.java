/*
 * Shows a fixed layout for an empty search result. Nothing from SearchEmptyBean is bound, so the
 * holder keeps no view references.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.model.bean.SearchEmptyBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索结果为空
 */
public class SearchEmptyBinder extends ItemViewBinder<SearchEmptyBean, SearchEmptyBinder.ViewHolder> {

    /**
     * Left empty on purpose: the inflated layout is static and depends on no field of the bean.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchEmptyBean bean) {

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494346, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
