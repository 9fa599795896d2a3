package com.obdario.chat.model.bean;

/**
 * 搜索无结果时列表中的占位项。
 */
public class SearchEmptyBean {
}
