package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

/**
 * 公共模块服务：init 时完成公共模块的初始化（会话、图片加载、Toast、表情、日志）
 */
public interface ICommonModuleService extends IModuleInitService {

    void initModule(Context context);
}
