/*
 * Binds a bean that holds a list of menu entries to a row containing a nested vertical
 * RecyclerView. Each entry in that list is rendered by MeMenuBinder through its own
 * MultiTypeAdapter.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeMenuListBean;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MeMenuListBinder extends ItemViewBinder<MeMenuListBean, MeMenuListBinder.ViewHolder> {

    public static final String TAG = "MeMenuListBinder";
    private Context mContext;


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuListBean item) {
        // When the bean's list is null, the nested rows and background are cleared so the
        // holder does not keep whatever it last displayed.
        if (item != null && item.getMeMenuBeanList() != null) {
            // A new layout manager and adapter are created on every bind. The nested list
            // therefore always reflects the bean just bound, even when the holder is recycled from
            // another group.
            holder.recycle_view.setLayoutManager(new LinearLayoutManager(holder.recycle_view.getContext(), RecyclerView.VERTICAL, false));
            holder.recycle_view.setHasFixedSize(true);
            MultiTypeAdapter adapter = new MultiTypeAdapter(item.getMeMenuBeanList());
            // Registering MeMenuBinder makes every MeMenuBean in the nested list render as a full
            // menu row, including its click handling.
            adapter.register(MeMenuBean.class, new MeMenuBinder());
            holder.recycle_view.setAdapter(adapter);
            holder.recycle_view.setBackgroundResource(2131235770);
        } else {
            holder.recycle_view.setAdapter(null);
            holder.recycle_view.setBackgroundResource(0);
        }
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494291, parent, false);
        return new MeMenuListBinder.ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycle_view;

        ViewHolder(View root_view) {
            super(root_view);
            // The nested list view is looked up once per inflated row, and every bind reuses it.
            recycle_view = root_view.findViewById(R.id.recycle_view);
        }
    }
}
