/*
 * Draws a thin separator row for a RecyclerView managed by the multitype library.
 * onCreateViewHolder inflates the item_space layout, and onBindViewHolder sizes, indents and
 * colors its view_space child from a SpaceBean built by getSpaceBean. The bound MeMenuBean's
 * fields are never read, so every row of this type looks the same.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MeMenuBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <pre>
 *     记录通用灰线Binder
 * </pre>
 */
public class MyCommonSpaceBinder extends ItemViewBinder<MeMenuBean, MyCommonSpaceBinder.ViewHolder> {
    private static final String TAG = "MyCommonSpaceBinder";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_space, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Builds a new SpaceBean on each call, with the base background color resource and equal left
     * and right margins of 15dp. The margins are converted to pixels through DeviceUiUtils.dipToPx
     * using the application context.
     */
    private SpaceBean getSpaceBean(){
        SpaceBean spaceBean=new SpaceBean(1, R.color.color_base_background);
        spaceBean.setMarginLeft(DeviceUiUtils.dipToPx(ApplicationBase.instance,15.0F));
        spaceBean.setMarginRight(DeviceUiUtils.dipToPx(ApplicationBase.instance,15.0F));
        return spaceBean;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        holder.itemView.getContext();
        // The cast requires view_space to sit directly in a RelativeLayout; with any other parent
        // it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.view_space.getLayoutParams();
        SpaceBean spaceBean=getSpaceBean();
        layoutParams.height=spaceBean.getHeight();
        layoutParams.leftMargin=spaceBean.getMarginLeft();//单位为px
        layoutParams.rightMargin=spaceBean.getMarginRight();
        layoutParams.topMargin= DeviceUiUtils.dipToPx(ApplicationBase.instance,7.0F);//单位为px
        // Setting the params back is what makes the changed height and margins take effect,
        // because it requests a new layout.
        holder.view_space.setLayoutParams(layoutParams);
        //沒有背景色不設置
        if(spaceBean.getBgColor()>=0){
            holder.view_space.setBackgroundResource(spaceBean.getBgColor());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_space;
        ViewHolder(View itemView) {
            super(itemView);
            view_space=itemView.findViewById(R.id.view_space);
        }
    }
}
