package com.rensavio.im.service;

/**
 * 开始视频通话时传入的美颜回调
 */
public interface BeautyCallback {
}
