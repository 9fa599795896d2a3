/*
 * Callbacks the address screen implements so its presenter can hand back the fetched, cached or
 * submitted address, their failures, and the picker lists.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.AddressDataBean;

import java.util.List;

/**
 * showCityList receives three parallel lists: entry i of the second and third lists belongs to
 * province i of the first.
 */
public interface AddressView extends MsBaseView<AddressPresenter> {
    /**
     * 展示地址信息
     */
    void showAddress(AddressDataBean addressDataBean);

    /**
     * 展示地址信息异常信息
     */
    void showAddressError(NetResult result);

    /**
     * 提交地址后的返回结果
     */
    void showSubmitResult(BaseBean baseBean);

    /**
     * 展示提交地址异常信息
     */
    void showSubmitError(NetResult result);

    /**
     * 展示本地已缓存的地址
     */
    void showLocalAddress(AddressDataBean localAddress);

    /**
     * 展示城市地址数据列表
     */
    void showCityList(List<String> options1Items, List<List<String>> options2Items,
                      List<List<List<String>>> options3Items);
}
