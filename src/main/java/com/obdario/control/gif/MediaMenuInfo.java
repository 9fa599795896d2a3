package com.obdario.control.gif;

/**
 * 聊天输入区下方的功能菜单项（表情、照片、拍摄等）
 */
public class MediaMenuInfo {
	/** 图标资源 */
	public int m_resourceID;
	/** 菜单名称 */
	public String m_MediaName;
	/** 菜单 id */
	public int m_MidiaId;
	public boolean m_IsShow;

	public MediaMenuInfo(int resourceID, String mediaName, int midiaId, boolean isShow) {
		this.m_resourceID = resourceID;
		this.m_MediaName = mediaName;
		this.m_MidiaId = midiaId;
		this.m_IsShow = isShow;
	}
}
