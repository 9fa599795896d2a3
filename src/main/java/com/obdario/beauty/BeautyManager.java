/*
 * Builds the beauty-effect handle once per instance and applies the stored beauty level to it.
 * Either constructor saves the context and calls initBeauty, and the one-argument form passes 1 as
 * authpack. initBeauty reads model paths from the BeautyModelManager singleton and feeds them,
 * with authpack and a device flag, into a builder. It keeps the built handle, then passes it with
 * BeautyUtils' level data to BeautyConfig.setBeautyData. getBeautyHandle returns that same handle.
 */
package com.obdario.beauty;

import android.content.Context;

import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.faceunity.nama.d.b;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.BeautyUtils;

/**
 * 美颜管理类
 */
public class BeautyManager {
    private com.faceunity.nama.a beautyHandle;
    private Context context;

    public BeautyManager(Context context, int authpack) {
        this.context = context;
        initBeauty(authpack);
    }

    public BeautyManager(Context context) {
        this.context = context;
        initBeauty(1);
    }

    private void initBeauty(int authpack) {
        com.faceunity.nama.a.S(context);
        com.faceunity.nama.a.J(context, BeautyModelManager.getInstance().getActiveModelPath());
        com.faceunity.nama.a.g_2 mBuilder = new com.faceunity.nama.a.g_2(context);
        mBuilder.f(authpack);
        mBuilder.b(1);
        mBuilder.c(DeviceHelper.isFixBeautyRenderBuffer());
        mBuilder.d(BeautyModelManager.getInstance().getModelPath("graphics"));
        mBuilder.e(b.a(1));
        beautyHandle = mBuilder.a();
        BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
        BeautyConfig.setBeautyData(beautyHandle, beautyLevelData);
    }

    public com.faceunity.nama.a getBeautyHandle() {
        return beautyHandle;
    }
}
