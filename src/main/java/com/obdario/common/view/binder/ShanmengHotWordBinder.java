package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;

import java.util.List;

/**
 * 闪萌热词: the full-width header row of ShanmengView that lists the hot search words of the
 * recommend list. A tap on a word hands that word (a String) to the item-click listener, with the
 * word's view, whose context is the host.
 */
public class ShanmengHotWordBinder extends BaseItemBinder<ShanmengHotWordBinder.ShanmengHotWordBean, ShanmengHotWordBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shanmeng_hot_word, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShanmengHotWordBean item) {
        // The words are rebuilt on every bind, since ShanmengView reuses one bean and replaces its
        // list on each first page.
        holder.wordContainer.removeAllViews();
        List<String> tags = item.getHot_tags();
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final String tag : tags) {
            if (tag == null || tag.length() == 0) {
                continue;
            }
            View wordView = inflater.inflate(R.layout.item_shanmeng_hot_word_tag, holder.wordContainer, false);
            TextView wordText = wordView.findViewById(R.id.tv_hot_word);
            wordText.setText(tag);
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(v, tag);
                    }
                }
            });
            holder.wordContainer.addView(wordView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout wordContainer;

        ViewHolder(View itemView) {
            super(itemView);
            wordContainer = itemView.findViewById(R.id.ll_hot_words);
        }
    }

    /**
     * The hot words of the recommend list (hot_tags of SmRecmdListBean's data).
     */
    public static class ShanmengHotWordBean {

        private List<String> hot_tags;

        public List<String> getHot_tags() {
            return hot_tags;
        }

        public void setHot_tags(List<String> hot_tags) {
            this.hot_tags = hot_tags;
        }
    }
}
