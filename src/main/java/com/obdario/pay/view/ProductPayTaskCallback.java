/*
 * Passes the result of an async task back to the recharge fragment dialog through handlePayResult,
 * tagged with the id of the product the task was started for.
 */
package com.obdario.pay.view;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.callback.AscTaskCallback;

class ProductPayTaskCallback implements AscTaskCallback {

    final RechargeFragmentDialogCommon fragment;
    final ProductListDataBean product;

    ProductPayTaskCallback(RechargeFragmentDialogCommon fragment, ProductListDataBean product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        this.fragment.handlePayResult(this.product.getId(), baseBean);
    }
}
