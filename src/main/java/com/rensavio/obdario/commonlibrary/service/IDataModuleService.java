package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

/**
 * 数据模块服务：初始化数据库模块
 */
public interface IDataModuleService extends IModuleInitService {

    void initDataModule(Context context);
}
