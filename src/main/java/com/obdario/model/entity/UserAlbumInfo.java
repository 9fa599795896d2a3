package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 用户相册中的一张照片（相册接口 photos 中的一项）
 */
public class UserAlbumInfo implements Serializable {
	/** 照片 id，接口 id；未上传的本地照片为 -1 */
	public long m_id = -1;
	/** 排序位置 */
	public int m_ord = -1;
	/** 照片所属用户 */
	public String userid;
	/** 照片所属用户的 rensavio 账号 */
	public String m_rensavioName;
	/** 缩略图地址，接口 thumb */
	public String m_icoNetWorkUrl;
	/** 大图地址，接口 large */
	public String m_imageNetWorkUrl;
	/** 本地文件路径 */
	public String m_saveName;
	/** 描述，接口 description */
	public String m_desc;
	/** 被赞数，接口 praise */
	public long m_praiseCount;
	/** 被踩数，接口 egg */
	public long m_treadCount;
	public long m_myPraiseCount;
	public long m_myTreadCount;
	/** 0 为相册照片 */
	public int m_type;
	public String share;
	public String price;
	public String is_praise;
	public String unlock_times;
	public String status;
	public int width;
	public int height;
}
