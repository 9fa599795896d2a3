/*
 * Holds a row with a title and an inner RecyclerView, configured once when the holder is built.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.view.SpacesItemDecoration;
import com.obdario.control.init.ApplicationBase;

public class NestedListViewHolder extends BaseViewHolder2 {
    public RecyclerView recyclerView;
    public TextView nestedTitle;

    public NestedListViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        nestedTitle = itemView.findViewById(R.id.tv_message_desc);
        recyclerView = itemView.findViewById(R.id.rv);
        // Setup runs in the constructor, so the spacing decoration is added once per holder rather
        // than on every bind. Nested scrolling is off so the inner list takes no part in its
        // parent's nested scrolling. Spacing is 10dp, converted with the application context.
        if (recyclerView != null && recyclerView.getContext() != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(ApplicationBase.instance, 10)));
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }
}
