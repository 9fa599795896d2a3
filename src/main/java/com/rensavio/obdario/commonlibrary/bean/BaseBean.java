package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 接口返回的公共字段: the errno and content every response carries. Result beans extend it.
 */
public class BaseBean implements Serializable {
    public int errno;
    public String content;
}
