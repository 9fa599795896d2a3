package com.rensavio.obdario.module.match;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rensavio.obdario.commonlibrary.service.IModuleInitService;
import com.rensavio.obdario.module.match.data.MatchManager;

/**
 * 匹配模块的初始化服务（ApplicationBase.initArouterModules 按路径取得）
 */
@Route(path = "/match/MatchModuleImple")
public class MatchModuleImpl implements IModuleInitService {

    @Override
    public void init(Context context) {
        MatchManager.getInstance().init(context);
    }
}
