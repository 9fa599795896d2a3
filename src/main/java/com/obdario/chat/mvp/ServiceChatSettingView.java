/*
 * Callbacks for ServiceChatSettingPresenter: common tags arrive as a CommonTagBean, a failed tag
 * load comes with the parameter map that was sent, and service settings arrive as a result.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.ServiceChatSettingResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public interface ServiceChatSettingView extends MsBaseView<ServiceChatSettingPresenter> {

    // 设置备注回调
    void showTagLoadError(NetResult netResult, HashMap<String, String> param);
    // 设置备注回调
    void showCommonTagBean(CommonTagBean commonTagBean);
    // 取服务消息回调
    void showServiceSetting(ServiceChatSettingResult commonTagBean);
}
