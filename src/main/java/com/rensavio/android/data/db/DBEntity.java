package com.rensavio.android.data.db;

/**
 * 数据库表实体的基类
 */
public class DBEntity {
}
