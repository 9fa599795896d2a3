package com.obdario.common.interfaces;

/**
 * 页面与控件之间的事件回调，形式与 ResultCallback 相同：事件码加数据
 */
public interface FastCallBack extends ResultCallback {
}
