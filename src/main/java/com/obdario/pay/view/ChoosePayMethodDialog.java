/*
 * Shows a bottom-anchored dialog listing the payment modes a RechargePayTypeVerBean allows and
 * reports the tapped mode's key to a StringClickListener. The constructor styles the window and
 * inflates the content view; onCreate attaches that view, wires the list in initViews, then fills
 * it in refreshPayItems. refreshPayItems turns the comma-separated pay_modes string into one item
 * per mode, filling icon, text, corner mark and reduction from pay_list. setRechargeBean and
 * setPayMethodListener must be called before show(), because the list is built when the dialog is
 * created.
 */
package com.obdario.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.recharge.callback.StringClickListener;
import com.obdario.pay.adapter.PayMethodVerAdapter;
import com.obdario.pay.model.RechargePayTypeVerBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 充值页面-选择支付方式弹窗
 */
public class ChoosePayMethodDialog extends BaseDialog {

    /**
     * Read in refreshPayItems; if it is still null at onCreate the list stays empty.
     */
    private RechargePayTypeVerBean rechargeBean;
    private StringClickListener payMethodListener;
    private PayMethodVerAdapter payMethodAdapter;
    // 视图
    private RecyclerView recyclerView;
    /**
     * Item list handed to the adapter; refreshPayItems clears and refills this same instance
     * rather than replacing it, then notifies the adapter.
     */
    private ArrayList<RechargePayTypeItemBean> payItems = new ArrayList<>();
    private View contentView54;

    public ChoosePayMethodDialog(@NonNull Context context) {
        super(context);
        // context and window are BaseDialog fields; when window is null the guard skips styling
        // and the dialog keeps its default look.
        this.context = context;

        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(Gravity.BOTTOM);
        }

        // Inflated without a parent, so no layout params come from the XML root; onCreate supplies
        // width and height when it attaches the view.
        contentView54 = LayoutInflater.from(context).inflate(2131493675, null);
    }

    private void initViews() {
        // 绑定视图 -- start
        recyclerView = contentView54.findViewById(2131303072);
        // 绑定视图 -- end
        payMethodAdapter = new PayMethodVerAdapter(payItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(payMethodAdapter);

        payMethodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check keeps a stale position from indexing past the list; the dialog is
                // dismissed after every tap, with or without a listener.
                if (payMethodListener != null && payItems.size() > position) {
                    RechargePayTypeItemBean itemBean = payItems.get(position);
                    payMethodListener.onClick(itemBean.getPay_mode());
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * 刷新支付方式
     */
    public void refreshPayItems() {
        // With no bean the list is left as it is; with a bean this uses payMethodAdapter, so it
        // must run after initViews.
        if (rechargeBean == null) return;

        this.payItems.clear();
        if (StringUtils2.isNotEmpty(rechargeBean.getPay_modes())) { // 有可用支付方式
            String payModes = rechargeBean.getPay_modes(); // 可用的支付方式
            // split does not trim, so "alipay, wxpay" yields " wxpay", which matches neither key
            // below; trailing empty pieces are dropped, so "alipay," gives a single item.
            String[] modes = payModes.split(","); // 可用支付方式列表, alipay,wxpay
            if (CollectionUtils.isNotEmpty(modes)) {
                List<String> modeList = Arrays.asList(modes);
                for (String mode : modeList) {
                    // A mode other than the two known keys is still added, carrying only its key,
                    // with no icon or text set here.
                    RechargePayTypeItemBean itemBean = new RechargePayTypeItemBean(StringUtils2.nullToEmpty(mode));
                    if ("alipay".equals(mode)) { // 支付宝支付
                        // The built-in resource and label are set first and replaced only by
                        // non-empty values from pay_list; corner mark and reduction become "" when
                        // absent.
                        itemBean.setResId(2131235810);
                        itemBean.setText("支付宝");
                        if (rechargeBean.getPay_list() != null && rechargeBean.getPay_list().getAlipay() != null) {
                            PayListDataBean alipay = rechargeBean.getPay_list().getAlipay();
                            if (!StringUtils2.isEmpty(alipay.getIcon())) {
                                itemBean.setResUrl(alipay.getIcon());
                            }
                            if (!StringUtils2.isEmpty(alipay.getName())) {
                                itemBean.setText(alipay.getName());
                            }
                            itemBean.setCorner_mark(StringUtils2.nullToEmpty(alipay.getCorner_mark()));
                            itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(alipay.getImmediate_reduction()));
                        }
                    } else if ("wxpay".equals(mode)) { // 微信支付
                        itemBean.setResId(2131235809);
                        itemBean.setText("微信支付");
                        if (rechargeBean.getPay_list() != null && rechargeBean.getPay_list().getWxpay() != null) {
                            PayListDataBean wxpay = rechargeBean.getPay_list().getWxpay();
                            if (!StringUtils2.isEmpty(wxpay.getIcon())) {
                                itemBean.setResUrl(wxpay.getIcon());
                            }
                            if (!StringUtils2.isEmpty(wxpay.getName())) {
                                itemBean.setText(wxpay.getName());
                            }
                            itemBean.setCorner_mark(StringUtils2.nullToEmpty(wxpay.getCorner_mark()));
                            itemBean.setImmediate_reduction(StringUtils2.nullToEmpty(wxpay.getImmediate_reduction()));
                        }
                    }
                    this.payItems.add(itemBean);
                }
            }
        }
        // The selected mode is passed to the adapter separately from the items and is whatever
        // selected_pay holds, even if no item has that key.
        payMethodAdapter.setSelectedPayMode(rechargeBean.getSelected_pay());
        payMethodAdapter.notifyDataSetChanged();
    }

    public void setRechargeBean(RechargePayTypeVerBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    public void setPayMethodListener(StringClickListener payMethodListener) {
        this.payMethodListener = payMethodListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化界面控件
        super.setContentView(contentView54, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));

        // initViews must come first because refreshPayItems uses the adapter it creates.
        initViews();
        refreshPayItems();
    }
}
