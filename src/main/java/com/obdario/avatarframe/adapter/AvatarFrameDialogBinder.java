/*
 * Renders each ShowListBean as a RecyclerView row of two text lines, both parsed as HTML.
 * onCreateViewHolder inflates the row layout, the ViewHolder looks up its two TextViews once, and
 * onBindViewHolder fills them for every bound item.
 */
package com.obdario.avatarframe.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.ring.entity.ShowListBean;
import com.obdario.R;

public class AvatarFrameDialogBinder extends BaseItemBinder<ShowListBean, AvatarFrameDialogBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShowListBean item) {
        // The title gets a full-width colon appended before HTML parsing, so a title "Term" shows
        // as "Term：".
        holder.titleView.setText(Html.fromHtml(item.getTitle()+"："));
        // Content goes through StringUtils2.format and then Html.fromHtml, so markup in it is
        // rendered rather than shown as text.
        holder.contentView.setText(Html.fromHtml(StringUtils2.format(item.getContent())));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(2131494341, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**标题*/
        private TextView titleView;
        /**内容*/
        private TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131304136);
            contentView = itemView.findViewById(R.id.description_text);
        }
    }
}
