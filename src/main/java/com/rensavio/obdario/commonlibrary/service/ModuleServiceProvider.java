/*
 * Looks up module services by ARouter path. The constructor initialises ARouter with a context
 * that must be an Application, or the cast fails. getModuleService navigates to the path and
 * returns the service, throwing rather than returning null.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 根据路径获取相应的ModuleService
 */
public class ModuleServiceProvider {

    public ModuleServiceProvider(Context context) {
        ARouter.init((Application)context);
        ARouter.getInstance().inject(this);
    }

    public IModuleInitService getModuleService(String moduleName) {
        // For a path such as "/common/CommonModuleImple", navigation yields the service registered
        // there; an unregistered path gives null, which the check below turns into an exception.
        IModuleInitService moduleInitService = (IModuleInitService) ARouter.getInstance().build(moduleName).navigation();
        if (moduleInitService == null) {
            throw new NullPointerException(moduleName + " ModuleInitService 初始化失败,检查是否有正常引入Module");
        }
        return moduleInitService;
    }
}
