/*
 * Binds the pay-method section: a title over a nested two-column grid of pay methods, rebuilt from
 * the comma-separated pay_modes string on each bind. Each holder owns its item list, its adapter
 * and its item binder, so the nested grid's state lives with the holder. Picking a method updates
 * both the item binder's selectedPayMode and the bean's selected_pay. The choice therefore
 * survives rebinding, because the next bind reads it back from the bean.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.binder.RechargePayTypeItemBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 功能：支付方式
 */
public class CommonRechargePayTypeBinder extends BaseItemBinder<RechargePayTypeBean, CommonRechargePayTypeBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NotNull ViewHolder holder, RechargePayTypeBean rechargePayTypeBean) {
        // An empty title leaves whatever text the recycled holder already showed.
        if (StringUtils2.isNotEmpty(rechargePayTypeBean.getTitle())) {
            holder.titleText.setText(rechargePayTypeBean.getTitle());
        }
        // 给弹窗的布局特殊处理
        if (rechargePayTypeBean.isDialog()) {
            // For the dialog variant, top and bottom margins are zeroed while left and right are
            // kept, and the background is cleared.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
            holder.container.setBackgroundResource(0);
            holder.container.setLayoutParams(params);
        }

        // The listener is set on every bind so the lambda refers to the current bean. A click
        // records the pay mode on the binder, redraws the grid and stores the mode in the bean.
        holder.payTypeBinder.setOnItemClickListener((view, item) -> {
            holder.payTypeBinder.selectedPayMode = item.getPay_mode();
            holder.adapter.notifyDataSetChanged();
            rechargePayTypeBean.setSelected_pay(item.getPay_mode());
        });
        // The saved selection is restored before the grid is refilled, so the checked item matches
        // the bean.
        holder.payTypeBinder.selectedPayMode = rechargePayTypeBean.getSelected_pay();
        // The list is cleared on each bind so that items from a previous bean do not carry over.
        holder.items.clear();
        if(StringUtils2.isNotEmpty(rechargePayTypeBean.getPay_modes())) {
            // The split keeps order and does not trim spaces. "alipay,wxpay" gives two matched
            // items, while "alipay, wxpay" gives a second item " wxpay" that matches neither
            // branch. Such an item gets only its pay_mode, with no icon or text set here.
            String[] array = rechargePayTypeBean.getPay_modes().split(",");
            if (CollectionUtils.isNotEmpty(array)) {
                List<String> payModes = Arrays.asList(array);
                for (String payMode : payModes) {
                    RechargePayTypeItemBean itemBean = new RechargePayTypeItemBean(
                            StringUtils2.nullToEmpty(payMode));
                    // The built-in icon and label are set first. When the server pay_list entry
                    // exists, its icon URL and name replace them only if non-empty, and its corner
                    // mark and reduction are always copied, with null turned into empty.
                    if ("alipay".equals(payMode)) {
                        itemBean.setResId(R.mipmap.me_ico_zhifubao);
                        itemBean.setText("支付宝");
                        if (rechargePayTypeBean.getPay_list() != null && rechargePayTypeBean.getPay_list().getAlipay() != null) {
                            PayListDataBean alipay = rechargePayTypeBean.getPay_list().getAlipay();
                            if (!StringUtils2.isEmpty(alipay.getIcon())) {
                                itemBean.setResUrl(alipay.getIcon());
                            }
                            if (!StringUtils2.isEmpty(alipay.getName())) {
                                itemBean.setText(alipay.getName());
                            }
                            itemBean.setCorner_mark(
                                    StringUtils2.nullToEmpty(alipay.getCorner_mark()));
                            itemBean.setImmediate_reduction(
                                    StringUtils2.nullToEmpty(alipay.getImmediate_reduction()));
                        }
                    } else if ("wxpay".equals(payMode)) {
                        // Same override order as the "alipay" branch, reading the wxpay entry of
                        // pay_list instead.
                        itemBean.setResId(R.mipmap.me_ico_wechat);
                        itemBean.setText("微信支付");
                        if (rechargePayTypeBean.getPay_list() != null && rechargePayTypeBean.getPay_list().getWxpay() != null) {
                            PayListDataBean wxpay = rechargePayTypeBean.getPay_list().getWxpay();
                            if (!StringUtils2.isEmpty(wxpay.getIcon())) {
                                itemBean.setResUrl(wxpay.getIcon());
                            }
                            if (!StringUtils2.isEmpty(wxpay.getName())) {
                                itemBean.setText(wxpay.getName());
                            }
                            itemBean.setCorner_mark(
                                    StringUtils2.nullToEmpty(wxpay.getCorner_mark()));
                            itemBean.setImmediate_reduction(
                                    StringUtils2.nullToEmpty(wxpay.getImmediate_reduction()));
                        }
                    }
                    holder.items.add(itemBean);
                }
                holder.adapter.notifyDataSetChanged();
            }
        }
        ViewHelper.getInstance().scaleText(holder.titleText);
    }

    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.recharge_item_pay_type, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RecyclerView recyclerView;
        View container;

        /**
         * Raw list backing the nested adapter; it is changed in place so the adapter keeps the
         * same reference.
         */
        List items = new ArrayList<>();
        MultiTypeAdapter adapter;
        /**
         * One item binder per holder; its selectedPayMode is set from the bean on each bind and
         * changed by clicks.
         */
        RechargePayTypeItemBinder payTypeBinder = new RechargePayTypeItemBinder();

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            titleText = itemView.findViewById(R.id.tv_pay_type_title);
            container = itemView.findViewById(R.id.pay_type_container);

            // The decoration is added once, in the constructor, so rebinding does not stack
            // spacing.
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(
                    2,
                    DeviceUiUtils.dipToPx(ApplicationBase.instance, 12.0F),
                    0,
                    false,
                    false);
            recyclerView.addItemDecoration(decoration);
            // The two columns match the decoration's span count of 2.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter(items);
            adapter.register(RechargePayTypeItemBean.class, payTypeBinder);
            recyclerView.setAdapter(adapter);

        }


    }
}
