package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

import java.util.List;

/**
 * 婚姻信息
 */
public interface MarriageInfoView extends MsBaseView<MarriageInfoPresenter> {

    /**
     * 展示提交结果接口
     */
    void showSubmitResult(BaseBean baseBean);

    /**
     * 展示错误
     */
    void showSubmitError(NetResult netResult);

    /**
     * 展示地区信息
     * @param provinces 省份
     * @param cities 城市
     */
    void showAreaList(List<String> provinces, List<List<String>> cities);
}
