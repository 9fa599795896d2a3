/*
 * Caches a header layout, title, tips and "more" text views, and a nested RecyclerView of a
 * message item. The nested list gets no adapter or layout manager here, so the code that binds
 * this holder must set both before the list can show any rows.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import tech.sud.gip.SudGIPWrapper.R;

public class RecommendHolder extends MessageViewHolder {

    public RecyclerView listView;
    public TextView tipsText;
    public TextView titleText;
    public RelativeLayout headerLayout;
    public TextView moreText;

    public RecommendHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        headerLayout = itemView.findViewById(2131302820);
        titleText = itemView.findViewById(R.id.tv_title);
        // Resolved against a different R class than the other named ids in this constructor.
        tipsText = itemView.findViewById(com.luck.picture.lib.R.id.tv_tips);
        moreText = itemView.findViewById(R.id.tv_submit);
        listView = itemView.findViewById(2131303044);
    }
}
