package com.obdario.common.util;

/**
 * SVGA 动画的加载与缓存：SvgaCacheManager 的另一入口
 */
public class SvgaHelper {

    public static SvgaCacheManager getInstance() {
        return SvgaCacheManager.getInstance();
    }
}
