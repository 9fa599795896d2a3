/*
 * Binds one pay-data row: an optional arrow header above a three-column grid of product tiles
 * built from the bean's dataBeans. Each bind creates a new list, adapter and
 * CommonRechargeCoinsBinder, so apart from the item decoration nothing in the nested grid is
 * reused between binds. Tapping a tile makes it the only selected product in that list, tells the
 * select listener and redraws the grid.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.R;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pay.model.PayDataBean;
import com.obdario.recharge.callback.GenericClickListener;
import com.obdario.recharge.callback.StringResultCallback;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能：支付面板，支付数据 item
 */
public class PayDataBinder extends BaseItemBinder<PayDataBean, PayDataBinder.ViewHolder> {

    /**
     * Set from outside; while it is null, taps still update the selection but nothing is reported.
     */
    private GenericClickListener<ProductListDataBean> selectListener;
    private StringResultCallback arrowListener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PayDataBean item) {
        // When show_arrow is "1", the header is shown and a tap passes arrow_tag to arrowListener
        // if one is set; the same flag picks the arrow tile layout below.
        if ("1".equals(item.getShow_arrow())) {
            holder.arrowContainer.setVisibility(View.VISIBLE);
            holder.arrowContainer.setOnClickListener(v -> {
                if (arrowListener != null) {
                    arrowListener.onResult(item.getArrow_tag());
                }
            });
        } else {
            holder.arrowContainer.setVisibility(View.GONE);
        }

        List items = new ArrayList<>();
        if (ListUtils.isNotEmpty(item.getDataBeans())) {
            items.addAll(item.getDataBeans());
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        CommonRechargeCoinsBinder binder = new CommonRechargeCoinsBinder();
        // This must be set before the adapter creates holders, because the coins binder reads it
        // only when inflating.
        binder.setShowArrow("1".equals(item.getShow_arrow()));
        binder.setOnItemClickListener((view, bean) -> {
            // Every product is cleared and then the tapped one is selected, so exactly one tile in
            // this row ends with default_selected "1". The cast relies on items holding only
            // ProductListDataBean.
            for (ProductListDataBean product : (List<ProductListDataBean>) items) {
                product.setDefault_selected("0");
            }
            bean.setDefault_selected("1");
            if (selectListener != null) {
                selectListener.onClick(bean);
            }
            adapter.notifyDataSetChanged();
        });
        // The count check stops a recycled RecyclerView from stacking another spacing decoration
        // on each bind.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            int space = DensityUtils.dip2px(ApplicationBase.instance, 8);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(
                    3,
                    space,
                    space,
                    false,
                    false);
            holder.recyclerView.addItemDecoration(decoration);
        }

        // Registering before setAdapter lets the adapter resolve the tile binder as soon as the
        // RecyclerView asks for views.
        adapter.register(ProductListDataBean.class, binder);
        GridLayoutManager layoutManager = new GridLayoutManager(holder.recyclerView.getContext(), 3);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.recharge_item_pay_data, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setArrowListener(StringResultCallback arrowListener) {
        this.arrowListener = arrowListener;
    }

    public void setSelectListener(GenericClickListener<ProductListDataBean> listener) {
        this.selectListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        RelativeLayout arrowContainer;

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_pay_data);
            arrowContainer = itemView.findViewById(R.id.arrow_container);
        }
    }
}
