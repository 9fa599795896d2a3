/*
 * Shows a list of CountBean rows, each with an invisible text, a description and a value, inflated
 * from top_list_item and bound by position.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.view.model.bean.CountBean;

import java.util.List;

public class TopListItemAdapter extends RecyclerView.Adapter<TopListItemAdapter.ItemHolder> {

    private Context context;

    private List<CountBean> countList;

    public TopListItemAdapter(Context context, List<CountBean> countList) {
        this.context = context;
        this.countList = countList;
    }


    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int i) {
        // A null entry is skipped, leaving the recycled holder's texts as they were.
        CountBean countBean = countList.get(i);
        if (countBean != null) {
            holder.invisibleText.setText(countBean.getInvisiableText());
            holder.descText.setText(countBean.getDesc());
            holder.valueText.setText(countBean.getValue());
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_list_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so the list is never read in that case.
        return countList != null && countList.size() != 0 ? countList.size() : 0;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {


        private TextView
                invisibleText, descText, valueText;

        /**
         * Looks up the three text views once per inflated row so binding does not search the
         * layout again.
         */
        ItemHolder(@NonNull View itemView) {
            super(itemView);
            invisibleText = (TextView) itemView.findViewById(R.id.top_invisible_text);
            descText = (TextView) itemView.findViewById(R.id.top_desc_text);
            valueText = (TextView) itemView.findViewById(R.id.top_value_text);
        }
    }
}
