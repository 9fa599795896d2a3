/*
 * Both methods are empty, so subclasses override only the clicks they handle.
 */
package com.obdario.common.interfaces;

public abstract class ClickHandler {
    /**
     * 左按钮被点击时的回调方法。
     */
    public void leftClick() {}

    /**
     * 右按钮被点击时的回调方法。
     */
    public void rightClick() {}
}
