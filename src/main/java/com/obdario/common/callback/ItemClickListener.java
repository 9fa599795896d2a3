/*
 * Single-method listener told of a click through a string tag and a selected flag.
 */
package com.obdario.common.callback;

/**
 *
 * 项目中用到的接口
 *
 */
public interface ItemClickListener {
    void onClick(String tag, boolean isSelected);
}
