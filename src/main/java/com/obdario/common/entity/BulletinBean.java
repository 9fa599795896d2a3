package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 商品列表的公告（接口的 bulletin；其成员尚无调用）
 */
public class BulletinBean implements Serializable {
}
