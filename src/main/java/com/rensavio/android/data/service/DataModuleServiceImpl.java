/*
 * Registered with ARouter under the shown path as the IDataModuleService implementation;
 * initDataModule runs the empty init and then turns AppDataManager logging on or off to match
 * SdkConfig.debug.
 */
package com.rensavio.android.data.service;

import android.content.Context;

import com.rensavio.android.data.AppDataManager;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.service.IDataModuleService;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/commondata/DataModuleServiceImp")
public class DataModuleServiceImpl implements IDataModuleService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void initDataModule(Context context) {
        init(context);
        AppDataManager.getInstance().setLogEnabled(SdkConfig.debug);
    }
}
