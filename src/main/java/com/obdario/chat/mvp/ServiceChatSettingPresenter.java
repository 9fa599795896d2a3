/*
 * Presenter for a service chat's settings and for common tags loaded with request parameters.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;

public interface ServiceChatSettingPresenter extends BasePresenter {


    // 设置备注
    void loadCommonTags(HashMap<String, String> param);

    // 取服务消息
    void loadServiceSetting();

}
