/*
 * Supplies a row for menu beans that shows a fixed inflated layout and nothing from the bean
 * itself, so binding has no work to do.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.MeMenuBean;

import me.drakeet.multitype.ItemViewBinder;

public class MeMenuEmptyBinder extends ItemViewBinder<MeMenuBean, MeMenuEmptyBinder.ViewHolder> {

    public static final String TAG = "MeMenuEmptyBinder";

    /**
     * Nothing from the bean is displayed, so the inflated view is left exactly as created.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {

    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494293, parent, false);
        return new MeMenuEmptyBinder.ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View root_view) {
            super(root_view);
        }
    }
}
