package com.dorrerel.contants;

import android.content.Context;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.weilingkeji.sip.SipManager;

/**
 * 语音通话（SIP）模块的全局设置
 */
public class Constants {

    /**
     * pjsip 日志级别，调试包为 4，正式包为 0
     */
    public static int PjlogLevel = 0;

    /**
     * 是否写 pjsip 文件日志
     */
    public static boolean openPjFileDebug = false;

    /**
     * SIP 通话助手，第一次 getM_pjSipHelper 时取得
     */
    public static SipManager m_pjSipHelper;

    public static SipManager getM_pjSipHelper() {
        if (m_pjSipHelper == null) {
            m_pjSipHelper = SipManager.getPjSipHelper();
        }
        return m_pjSipHelper;
    }

    /**
     * 应用的 Context（ApplicationBase 启动时设置）
     */
    public static Context getApplication() {
        return SdkConfig.AppContext;
    }
}
