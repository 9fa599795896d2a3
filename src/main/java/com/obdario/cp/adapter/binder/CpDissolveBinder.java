/*
 * Binds one AchListBean entry into a row that shows its icon, name and sub name. The binder keeps
 * no state, so each bind depends only on the entry passed in and the shared image loader and
 * ViewHelper.
 */
package com.obdario.cp.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpRelieveBean;

public class CpDissolveBinder extends BaseItemBinder<CpRelieveBean.DataBean.AchListBean, CpDissolveBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cp_dissolve_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpRelieveBean.DataBean.AchListBean bean) {
        // The icon loads with placeholder 0. Null names become empty text, so a recycled row never
        // keeps the previous entry's name or sub name.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(),bean.getIcon(),holder.iconView,0);
        holder.nameText.setText(StringUtils2.nullToEmpty(bean.getName()));
        holder.subNameText.setText(StringUtils2.nullToEmpty(bean.getSub_name()));
        // The ViewHelper adaptation runs on the whole row after both texts are set.
        ViewHelper.getInstance().adaptView(holder.itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView subNameText;
        ImageView iconView;

        /**
         * The three child views are looked up once per inflated row. They are package-private, so
         * only code in this package reads them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.subNameText = itemView.findViewById(R.id.tv_sub_name);
            this.iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
