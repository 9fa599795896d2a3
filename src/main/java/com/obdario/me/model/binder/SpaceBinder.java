/*
 * Binds a spacer row whose height, left and right margins and optional background resource come
 * from each SpaceBean.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;

import me.drakeet.multitype.ItemViewBinder;

public class SpaceBinder extends ItemViewBinder<SpaceBean,SpaceBinder.ViewHolder> {

    private static final String TAG = "SpaceBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceBean item) {
        holder.itemView.getContext();
        // The cast assumes the spacer's parent in the layout is a RelativeLayout; the params are
        // changed and then set again so the view is laid out anew.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.view_space.getLayoutParams();
        params.height = item.getHeight();
        params.leftMargin = item.getMarginLeft();
        params.rightMargin = item.getMarginRight();
        holder.view_space.setLayoutParams(params);
        // The background value is used as a resource id, and only positive values are applied, so
        // 0 leaves the current background as it is.
        if (item.getBgColor() > 0){
            holder.view_space.setBackgroundResource(item.getBgColor());
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.baseinfo2_5_space_layout, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Padding View
         */
        View view_space;

        ViewHolder(View view) {
            super(view);
            view_space = view.findViewById(R.id.view_space);
        }
    }

}
