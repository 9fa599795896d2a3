/*
 * Binds a payment method section: a title, a divider and a nested two-column grid of pay modes
 * built from the bean's comma-separated pay_modes string. Each holder owns its own list,
 * RechargePayTypeItemBinder and MultiTypeAdapter, so the selection shown in one section is held by
 * that holder's item binder. Tapping a mode updates the item binder's selectedPayMode, redraws the
 * grid and writes the choice back into the bean, which the next bind reads to restore it.
 * compactMode applies to the whole binder.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;

/**
 * 充值支付方式 选项
 */
public class RechargePayTypeBinder extends BaseItemBinder<RechargePayTypeBean, RechargePayTypeBinder.ViewHolder> {

    /**
     * When true, rows are bound without the divider and with tighter margins. It affects every row
     * bound after setCompactMode is called.
     */
    private boolean compactMode = false;

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, RechargePayTypeBean bean) {
        if (compactMode) {
            viewHolder.dividerView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.titleText.getLayoutParams();
            // Compact spacing puts the title 9dp and the grid 3dp below their neighbours, against
            // 11dp and 13dp in the normal branch.
            params.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 9);
            viewHolder.titleText.setLayoutParams(params);
            params = (ViewGroup.MarginLayoutParams) viewHolder.payModeRecycler.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 3);
            viewHolder.payModeRecycler.setLayoutParams(params);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.titleText.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 11);
            viewHolder.titleText.setLayoutParams(params);
            params = (ViewGroup.MarginLayoutParams) viewHolder.payModeRecycler.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 13);
            viewHolder.payModeRecycler.setLayoutParams(params);
        }

        if (StringUtils2.isNotEmpty(bean.getTitle())) {
            viewHolder.titleText.setText(bean.getTitle());
        }

        if (bean.isDialog()) {
            // Dialog sections clear the divider's background and its top and bottom margins,
            // keeping the left and right margins.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.dividerView.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
            viewHolder.dividerView.setBackgroundResource(0);
            viewHolder.dividerView.setLayoutParams(params);
        }
        // The listener is set on each bind because it captures this bind's bean and holder. A
        // recycled holder would otherwise write selections into the previous bean.
        viewHolder.itemBinder.setOnItemClickListener(new ItemClickListener<RechargePayTypeItemBean>() {
            @Override
            public void OnItemClick(View view, RechargePayTypeItemBean o) {
                // selectedPayMode has to change before notifyDataSetChanged so the redraw
                // highlights the tapped mode. Saving it to the bean keeps the choice when the row
                // is rebound.
                viewHolder.itemBinder.selectedPayMode = o.getPay_mode();
                viewHolder.payModeAdapter.notifyDataSetChanged();
                bean.setSelected_pay(o.getPay_mode());
            }
        });
        // Restores the selection stored in the bean, so scrolling away and back shows the same
        // chosen mode.
        viewHolder.itemBinder.selectedPayMode = bean.getSelected_pay();
        // The list is cleared before rebuilding so that items from a previous bean in a recycled
        // holder do not remain.
        viewHolder.payModeList.clear();
        if (StringUtils2.isNotEmpty(bean.getPay_modes())) {
            // For example, "alipay,wxpay" gives two items in that order, while a string of only
            // commas splits to an empty array and adds nothing.
            String[] tempArray = bean.getPay_modes().split(",");
            if (CollectionUtils.isNotEmpty(tempArray)) {
                List<String> payModeKeyList = Arrays.asList(tempArray);
                for (String payModeKey : payModeKeyList) {
                    // A key other than alipay or wxpay still becomes an item, but it carries only
                    // the key, with no icon resource or text set here.
                    RechargePayTypeItemBean item = new RechargePayTypeItemBean(StringUtils2.nullToEmpty(payModeKey));
                    if ("alipay".equals(payModeKey)) {
                        // The built-in icon and label are set first, so they stay when pay_list
                        // has no entry for this mode or its icon or name is empty.
                        item.setResId(2131235810);
                        item.setText("支付宝");
                        if (null != bean.getPay_list() && null != bean.getPay_list().getAlipay()) {
                            PayListDataBean payListData = bean.getPay_list().getAlipay();
                            if (!StringUtils2.isEmpty(payListData.getIcon())) {
                                item.setResUrl(payListData.getIcon());
                            }
                            if (!StringUtils2.isEmpty(payListData.getName())) {
                                item.setText(payListData.getName());
                            }
                            // The corner mark and instant reduction are copied whenever the entry
                            // exists, with null turned into an empty string, which the item binder
                            // keeps hidden.
                            item.setCorner_mark(StringUtils2.nullToEmpty(payListData.getCorner_mark()));
                            item.setImmediate_reduction(StringUtils2.nullToEmpty(payListData.getImmediate_reduction()));
                        }
                    } else if ("wxpay".equals(payModeKey)) {
                        item.setResId(2131235809);
                        item.setText("微信支付");
                        if (null != bean.getPay_list() && null != bean.getPay_list().getWxpay()) {
                            PayListDataBean payListData = bean.getPay_list().getWxpay();
                            if (!StringUtils2.isEmpty(payListData.getIcon())) {
                                item.setResUrl(payListData.getIcon());
                            }
                            if (!StringUtils2.isEmpty(payListData.getName())) {
                                item.setText(payListData.getName());
                            }
                            item.setCorner_mark(StringUtils2.nullToEmpty(payListData.getCorner_mark()));
                            item.setImmediate_reduction(StringUtils2.nullToEmpty(payListData.getImmediate_reduction()));
                        }
                    }
                    viewHolder.payModeList.add(item);
                }
                // One full refresh after the loop redraws the grid with all the rebuilt items.
                viewHolder.payModeAdapter.notifyDataSetChanged();
            }
        }
        ViewHelper.getHelper().setupView(viewHolder.titleText);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493489, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Call this before items are bound; rows already on screen keep their old spacing until they
     * are rebound.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView payModeRecycler;
        /**
         * This list is passed by reference to payModeAdapter, so changes to it show after a notify
         * call.
         */
        List payModeList = new ArrayList<RechargePayTypeItemBean>();
        RechargePayTypeItemBinder itemBinder = new RechargePayTypeItemBinder();
        MultiTypeAdapter payModeAdapter;
        TextView titleText;
        View dividerView;

        ViewHolder(View view) {
            super(view);

            payModeRecycler = view.findViewById(R.id.recyclerView);
            titleText = view.findViewById(R.id.tv_title);
            dividerView = view.findViewById(R.id.divider);
            // The decoration is given 2, matching the two-column GridLayoutManager below, and a
            // 12dp spacing value.
            RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(2, DeviceUiUtils.dipToPx(ApplicationBase.instance, 12), 0, false, false);
            payModeRecycler.addItemDecoration(itemDecoration);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(view.getContext(), 2);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            payModeRecycler.setLayoutManager(linearLayoutManager);
            payModeAdapter = new MultiTypeAdapter(payModeList);
            // Registering ties RechargePayTypeItemBean items in this holder's list to the holder's
            // own itemBinder, whose selectedPayMode decides the highlight.
            payModeAdapter.register(RechargePayTypeItemBean.class, itemBinder);
            payModeRecycler.setAdapter(payModeAdapter);
        }
    }

}
