/*
 * Describes one entry of the chat input's function list through public fields only, with no
 * accessors; unset resource ids are 0 and both new-marker flags start false.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/** 聊天输入框的功能列表项 */
public class FunctionEntity implements Serializable {

    public static final long serialVersionUID = 1L;

    /** 图标 */
    public int logoResId;

    /** 标题 */
    public int titleResId;

    /** 名字 */
    public String titleName;

    /** key */
    public String key;

    /** 是否打上New标识 */
    public boolean isNew = false;
    public boolean isNewStyle = false;

    /** 路径 */
    public String path;
    public String path_h;

    /** 标签 */
    public String tag;
}
