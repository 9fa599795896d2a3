/*
 * Declares what a beauty camera preview offers: apply level data, turn preprocessing on or off,
 * set the view container, expose the renderer object, start the preview and release it.
 */
package com.obdario.common.beauty;

import android.widget.FrameLayout;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.faceunity.nama.a;

/**
 * 美颜相机预览控制接口。
 */
public interface BeautyController {

    /**
     * 应用配置并初始化相机预览/美颜。
     */
    void applyBeauty(BeautyLevelData levelData);

    /**
     * 开启或关闭预处理（美颜）
     */
    void setPreprocessorEnabled(boolean enabled);

    /**
     * 设置预览画面承载容器。
     */
    void setPreviewContainer(FrameLayout container);

    /**
     * 返回美颜渲染器，未初始化时为 null。
     */
    a getBeautyRenderer();

    void startPreview();

    /** 释放 */
    void release();


}
