package com.obdario.chat.entity;

/**
 * 聊天输入栏"更多"面板中的一个功能项：图标、名称、功能 id 以及是否显示选中标记。
 */
public class MediaMenuInfo {
    public int m_resourceID;
    public String m_MediaName;
    public int m_MidiaId;
    public boolean m_IsShow;

    public MediaMenuInfo(int resourceID, String mediaName, int midiaId, boolean isShow) {
        this.m_resourceID = resourceID;
        this.m_MediaName = mediaName;
        this.m_MidiaId = midiaId;
        this.m_IsShow = isShow;
    }
}
