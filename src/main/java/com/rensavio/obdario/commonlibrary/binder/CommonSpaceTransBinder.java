/*
 * Binds a SpaceBean exactly as CommonSpaceBinder does, except that the view is inflated from
 * item_space_trans. The spacer's default look therefore comes from that layout.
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

public class CommonSpaceTransBinder extends ItemViewBinder<SpaceBean, CommonSpaceTransBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceBean spaceBean) {

        holder.itemView.getContext();

        // LayoutParams sizes are in pixels, so the bean's height and margins must already be pixel
        // values; the parent must be a RelativeLayout for this cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.spaceView.getLayoutParams();
        layoutParams.height = spaceBean.getHeight();
        layoutParams.leftMargin = spaceBean.getMarginLeft();
        layoutParams.rightMargin = spaceBean.getMarginRight();
        holder.spaceView.setLayoutParams(layoutParams);

        // A bean value of 0 or more is used as a background resource id; a negative one leaves the
        // layout's own background.
        if (spaceBean.getBgColor() >= 0) {
            holder.spaceView.setBackgroundResource(spaceBean.getBgColor());
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_space_trans, viewGroup, false);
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
