package com.obdario.common.entity;

/**
 * 列表底部“加载更多”行的状态：1 可点击加载更多，2、3 为加载中或没有更多，不可点击
 */
public class LoadMoreData {
    public int status;
}
