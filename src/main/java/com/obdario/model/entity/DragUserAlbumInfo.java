package com.obdario.model.entity;

/**
 * 相册管理页中可拖动排序的照片，m_IsAdd 为“添加照片”占位项
 */
public class DragUserAlbumInfo extends UserAlbumInfo {
	/** 上传状态 */
	public int flag;
	public boolean m_IsAdd;
	/** 聊天图片、视频列表中使用：缩略图地址、消息 id 与消息状态 */
	public String thumb;
	public String message_mid;
	public int message_state;
}
