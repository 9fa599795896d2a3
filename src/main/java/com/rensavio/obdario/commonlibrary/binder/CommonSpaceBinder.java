/*
 * Binds a SpaceBean to a spacer row in a multitype RecyclerView list. It sizes the spacer view
 * from the bean's height and side margins and can also set a background resource on it.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;

import me.drakeet.multitype.ItemViewBinder;

public class CommonSpaceBinder extends ItemViewBinder<SpaceBean, CommonSpaceBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceBean spaceBean) {

        holder.itemView.getContext();

        // The cast requires the spacer's parent in item_space to be a RelativeLayout; writing the
        // params back with setLayoutParams makes the new size take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.spaceView.getLayoutParams();
        layoutParams.height = spaceBean.getHeight();
        layoutParams.leftMargin = spaceBean.getMarginLeft();
        layoutParams.rightMargin = spaceBean.getMarginRight();
        holder.spaceView.setLayoutParams(layoutParams);

        // Only a value of 0 or more is applied, and it is used as a background resource id; a
        // negative value keeps whatever background the view has.
        if (spaceBean.getBgColor() >= 0) {
            holder.spaceView.setBackgroundResource(spaceBean.getBgColor());
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_space, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View spaceView;

        ViewHolder(View view) {
            super(view);
            spaceView = view.findViewById(R.id.view_space);
        }
    }
}
