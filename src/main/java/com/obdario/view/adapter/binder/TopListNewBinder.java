/*
 * Binds a CountListBean into a ranking card whose entries sit in one row of a grid, plus an
 * optional action button. It serves as one item type of a multitype RecyclerView adapter.
 * onCreateViewHolder inflates the card and caches its two child views. onBindViewHolder hides
 * both, then shows each one from the bean.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.adapter.TopListNewItemAdapter;
import com.obdario.view.model.bean.CountListBean;

import me.drakeet.multitype.ItemViewBinder;

public class TopListNewBinder extends ItemViewBinder<CountListBean,TopListNewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CountListBean bean) {
        // Hiding first clears whatever a recycled holder showed for an earlier bean.
        holder.button.setVisibility(View.GONE);
        holder.recyclerView.setVisibility(View.GONE);
        // The empty check matters here because the span count comes from the list size, and
        // GridLayoutManager rejects a span count below one.
        if (bean.getData() != null && !bean.getData().isEmpty()) {
            // One column per entry puts all entries in a single row, so 3 entries give 3 spans and
            // one row. A new manager is made on each bind so the count follows the current bean.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.recyclerView.getContext(), bean.getData().size());
            holder.recyclerView.setLayoutManager(gridLayoutManager);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recyclerView.setAdapter(new TopListNewItemAdapter(holder.recyclerView.getContext(), bean.getData()));
        }else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        // Shown only when a non-empty tag exists for a click to act on.
        if (bean.getButton() != null && StringUtils2.isNotEmpty(bean.getButton().getTag())){
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(bean.getButton().getText());
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ConfigResponseParser gets the tag from the captured bean and the clicked
                    // view's context.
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
        View root = inflater.inflate(R.layout.live_layout_topranklist_new_item, parent, false);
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
