package com.obdario.model.entity;

/**
 * 相册管理页中可拖动排序的照片，m_IsAdd 为“添加照片”占位项
 */
public class DragUserAlbumInfo extends UserAlbumInfo {
	/** 上传状态 */
	public int flag;
	public boolean m_IsAdd;
}
