/*
 * Shows a four-column grid of FunctionEntity items and lets the host clear their new markers. The
 * host calls setListener and setEntities, and Android then calls onCreateView, which wires the
 * RecyclerView to the adapter built in the constructor. Later, markEntityRead flips flags on the
 * shared list and redraws the grid.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.binder.FunctionItemBinder;
import com.obdario.chat.entity.FunctionEntity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class FunctionListFragment extends BaseCommonFragment {

    private RecyclerView          recyclerView;
    private MultiTypeAdapter      adapter;
    /**
     * A single list instance for the fragment's lifetime. The adapter is given this same object,
     * so setEntities refills it in place instead of replacing it.
     */
    private ArrayList<FunctionEntity> entities;
    /**
     * Read only in setupRecyclerView, so it must be set before the view is created to reach the
     * binder.
     */
    private ItemClickListener     listener;

    public FunctionListFragment() {
        entities = new ArrayList<>();
        adapter = new MultiTypeAdapter();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter.setItems(entities);
        FunctionItemBinder binder = new FunctionItemBinder();
        if (listener != null)
            binder.setItemClickListener(listener);
        adapter.register(FunctionEntity.class, binder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 将标记为新功能的新标记为已读
     */
    public void markEntityRead(FunctionEntity functionEntity) {
        // A null argument skips the loop and only redraws. Every entry sharing the key is cleared,
        // while entries with an empty key never match.
        if (functionEntity != null)
            for (FunctionEntity entity : entities) {
                if (StringUtils2.isNotEmpty(entity.key) && entity.key.equals(functionEntity.key)) {
                    entity.isNew = false;
                    entity.isNewStyle = false;
                }
            }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEntities(List<FunctionEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        // Passing null reuses markEntityRead just to notify the adapter of the new contents.
        markEntityRead(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_function_list, container, false);
        recyclerView = mRoot.findViewById(R.id.layout_function);
        setupRecyclerView();
        return mRoot;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
