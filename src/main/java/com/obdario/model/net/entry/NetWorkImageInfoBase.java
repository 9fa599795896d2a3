package com.obdario.model.net.entry;

import java.io.Serializable;

/**
 * 网络图片：id、缩略图与大图地址，以及下载到本地的文件
 */
public class NetWorkImageInfoBase implements Serializable {
	/** 图片 id；未上传的本地图片为 -1 */
	public long m_id = -1;
	/** 缩略图地址 */
	public String m_icoNetWorkUrl;
	/** 大图地址 */
	public String m_imageNetWorkUrl;
	/** 本地文件路径 */
	public String m_saveName;
}
