/*
 * When an async purchase task finishes, forwards its result and the id of the product captured at
 * construction to the fragment's handlePayResult.
 */
package com.obdario.pay.view;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.callback.AscTaskCallback;

class ProductPurchaseTaskCallback implements AscTaskCallback {

    final RechargeFragmentDialogCommon fragment;
    final ProductListDataBean product;

    ProductPurchaseTaskCallback(RechargeFragmentDialogCommon fragment, ProductListDataBean product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        this.fragment.handlePayResult(this.product.getId(), baseBean);
    }
}
