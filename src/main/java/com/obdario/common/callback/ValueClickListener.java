/*
 * Generic single-method listener that receives the clicked value of type T.
 */
package com.obdario.common.callback;

/**
 *
 * 项目中用到的接口, 条目点击
 *
 */
public interface ValueClickListener<T> {
    void onClick(T result);
}
