/*
 * ARouter provider contract, so module services can be looked up by route path and initialised
 * with a Context.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 服务化 提供module初始化
 */
@SuppressWarnings("all")
public interface IModuleInitService extends IProvider {
    void init(Context context);
}
