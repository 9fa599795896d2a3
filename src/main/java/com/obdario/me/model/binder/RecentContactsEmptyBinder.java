/*
 * Shows a fixed empty-state row for the recent-conversations list. The item is a marker bean with
 * no fields, so all content comes from the layout_recent_chat_empty layout and binding changes
 * nothing.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <pre>
 *     @desc   : 最近会话空布局
 * </pre>
 */
public class RecentContactsEmptyBinder extends ItemViewBinder<RecentContactsEmptyBinder.RecentContactsEmptyBean, RecentContactsEmptyBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the view to the parent to RecyclerView.
        View root = inflater.inflate(R.layout.layout_recent_chat_empty, parent, false);
        return new ViewHolder(root);
    }

    /**
     * There is nothing to bind, because RecentContactsEmptyBean carries no data.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentContactsEmptyBean item) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chat:
                break;
        }
    }

    /**
     * 空布局VO
     */
    public static class RecentContactsEmptyBean {
    }

    /**
     * Keeps the tv_chat text view, which is found once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chat;

        ViewHolder(View itemView) {
            super(itemView);
            tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);

        }
    }
}
