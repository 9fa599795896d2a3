/*
 * Initialises ARouter with the application, then looks up module services by route path.
 * getModuleInitService throws when no provider answers the path. getProvider returns whatever
 * navigation yields, which may be null.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 注册服务
 */
public class ServiceRegist {

    public ServiceRegist(Context context) {
        // The cast needs an Application; any other Context type throws ClassCastException. ARouter
        // must be initialised here before either lookup is used.
        ARouter.init((Application) context);
        ARouter.getInstance().inject(this);
    }

    public IModuleInitService getModuleInitService(String module) {
        ARouter instance = ARouter.getInstance();
        Postcard postcard = instance.build(module);
        // The cast assumes the route points at an IModuleInitService; a provider of another type
        // throws ClassCastException.
        IModuleInitService moduleInitService = (IModuleInitService) postcard.navigation();
        if (moduleInitService == null) {
            throw new NullPointerException(module + " ModuleInitService 初始化失败,检查是否有正常引入Module");
        }
        return moduleInitService;
    }

    public IProvider getProvider(String path) {
        ARouter instance = ARouter.getInstance();
        Postcard postcard = instance.build(path);
        IProvider moduleInitService = (IProvider) postcard.navigation();
        return moduleInitService;
    }
}
