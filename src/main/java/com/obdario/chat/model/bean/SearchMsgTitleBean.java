package com.obdario.chat.model.bean;

/**
 * 搜索结果分组标题（头像与标题文字）。
 */
public class SearchMsgTitleBean {
    private String avatar;
    private String msgTitle;

    public String getAvatar() {
        return avatar;
    }


    public String getMsgTitle() {
        return msgTitle;
    }
}
