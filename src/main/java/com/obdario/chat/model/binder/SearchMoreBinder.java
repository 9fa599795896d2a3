/*
 * Binds a "search more" row with a title and an optional empty-content text and button. A tap
 * starts MessageMoreSearchActivity with the bean's searchField and searchType, but only while
 * emptyContent is non-empty, because binding otherwise removes the click listener.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.model.bean.SearchMoreBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索更多跳转
 */
public class SearchMoreBinder extends ItemViewBinder<SearchMoreBean, SearchMoreBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMoreBean bean) {
        // The listener and tag are set first, but the else branch removes the listener again.
        // Example: emptyContent "" leaves the row with the title only and no click, while "No
        // results" shows the empty view and makes the row clickable.
        holder.rlItem.setOnClickListener(this);
        holder.rlItem.setTag(bean);
        holder.title.setText(bean.getTitle());
        if (StringUtils2.isNotEmpty(bean.getEmptyContent())) {
            holder.tags.setText(bean.getEmptyContent());
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.rlItem.setOnClickListener(this);
            holder.rlItem.setTag(bean);
        } else {
            holder.tags.setText("");
            holder.emptyView.setVisibility(View.GONE);
            holder.rlItem.setOnClickListener(null);
        }
        // The button style is applied whether or not the empty view is visible.
        ViewHelper.getInstance().applyButtonStyle(holder.emptyView);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494348, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout rlItem;
        TextView tags;
        View emptyView;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(2131305145);
            rlItem = itemView.findViewById(2131302397);
            tags = itemView.findViewById(2131305144);
            emptyView = itemView.findViewById(2131298633);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is always set during binding, so it holds this row's bean.
        if (v.getId() == 2131302397) {
            //跳转相关页面
            SearchMoreBean toJson = (SearchMoreBean) v.getTag();

            // An empty or null searchField makes the tap do nothing; otherwise both search values
            // are passed as extras.
            if (!TextUtils.isEmpty(toJson.getSearchField())) {
                Intent searchIntent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                searchIntent.putExtra("searchField", toJson.getSearchField());
                searchIntent.putExtra("searchType", toJson.getSearchType());
                v.getContext().startActivity(searchIntent);
            }
        }
    }
}
