package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;

/**
 * 闪萌搜索: a full-width search row that shows the current keyword. ShanmengView hands a
 * ShanmengSearchBean with the text of its search field to the host when the search bar is
 * tapped; as a list row, a tap hands the bean to the item-click listener.
 */
public class ShanmengSearchBinder extends BaseItemBinder<ShanmengSearchBinder.ShanmengSearchBean, ShanmengSearchBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shanmeng_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ShanmengSearchBean item) {
        holder.keywordText.setText(item.getKeyword() == null ? "" : item.getKeyword());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView keywordText;

        ViewHolder(View itemView) {
            super(itemView);
            keywordText = itemView.findViewById(R.id.tv_search_keyword);
        }
    }

    /**
     * The keyword to search emojis for; may be empty.
     */
    public static class ShanmengSearchBean {

        private String keyword;

        public ShanmengSearchBean(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
