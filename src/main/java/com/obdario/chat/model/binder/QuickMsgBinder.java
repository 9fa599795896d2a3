/*
 * Shows quick-message beans as tappable emoji text items and passes the tapped bean to the
 * onItemClickListener inherited from BaseItemBinder. The click listener is attached once per
 * holder, and each bind puts the current bean in the text view's tag for the listener to read.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

/**
 * 快捷语
 *
 */
public class QuickMsgBinder extends BaseItemBinder<MatchQuickMessageBean, QuickMsgBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MatchQuickMessageBean bean) {
        // The leading spacer appears only on the item at position 0. indexOf matches by equals, so
        // an item equal to the first one also shows it.
        if (getAdapter().getItems().indexOf(bean) == 0) {
            holder.leftMargin.setVisibility(View.VISIBLE);
        } else {
            holder.leftMargin.setVisibility(View.GONE);
        }
        holder.textView.setTag(bean);
        holder.textView.setRensaVioText(bean.getContent());
        ViewHelper.getInstance().applyItemStyle(holder.textView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493481, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioEmojiTextView textView;
        View leftMargin;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(2131305047);
            leftMargin = itemView.findViewById(2131303657);
            // The click listener is set once per holder here, not on each bind; the tag set in
            // onBindViewHolder tells the listener which bean was tapped.
            textView.setOnClickListener(QuickMsgBinder.this);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == 2131305047) {
            MatchQuickMessageBean toJson = (MatchQuickMessageBean) v.getTag();
            // A view without a bean tag is ignored. Otherwise the bean goes to onItemClickListener
            // together with the tapped view.
            if (toJson != null) {
                onItemClickListener.OnItemClick(v, toJson);
            }
        }
    }
}
