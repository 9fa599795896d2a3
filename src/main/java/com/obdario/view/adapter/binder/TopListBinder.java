/*
 * Binds a CountListBean into a ranking card that holds a nested list and an optional action
 * button. It serves as one item type of a multitype RecyclerView adapter. onCreateViewHolder
 * inflates the card, and the ViewHolder looks up both child views once. onBindViewHolder then
 * shows or hides them from the bean each time a holder is reused.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.adapter.TopListItemAdapter;
import com.obdario.view.model.bean.CountListBean;

import me.drakeet.multitype.ItemViewBinder;

public class TopListBinder extends ItemViewBinder<CountListBean,TopListBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CountListBean bean) {
        // Both views start hidden, so a recycled holder never keeps the state of the bean it
        // showed before.
        holder.button.setVisibility(View.GONE);
        holder.recyclerView.setVisibility(View.GONE);
        // Only null hides the list; a non-null empty list still shows the nested RecyclerView,
        // with an adapter over zero items.
        if (bean.getData() != null ) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recyclerView.setAdapter(new TopListItemAdapter(holder.recyclerView.getContext(), bean.getData()));
        }else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        // The button shows only when it has a non-empty tag, since the tag is what a click acts
        // on.
        if (bean.getButton() != null && StringUtils2.isNotEmpty(bean.getButton().getTag())){
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(bean.getButton().getText());
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read from the captured bean at click time and handed to
                    // ConfigResponseParser with the clicked view's context.
                    ConfigResponseParser.handleTag(bean.getButton().getTag(),v.getContext());
                }
            });
        }else {
            holder.button.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.live_layout_topranklist_item, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView button;
        RecyclerView recyclerView;
        ViewHolder(View view) {
            super(view);
            button = (TextView) view.findViewById(R.id.button);
            recyclerView = view.findViewById(R.id.rv);
        }
    }
}
