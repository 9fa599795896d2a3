package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 商品列表的副标题（接口的 sub_text；其成员尚无调用）
 */
public class SubTextBean implements Serializable {
}
