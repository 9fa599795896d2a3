package com.obdario.model.entity;

import com.obdario.model.net.entry.NetWorkImageInfoBase;

import java.io.Serializable;

/**
 * 用户相册中的一张照片（相册接口 photos 中的一项）
 */
public class UserAlbumInfo extends NetWorkImageInfoBase implements Serializable {
	/** 排序位置 */
	public int m_ord = -1;
	/** 照片所属用户 */
	public String userid;
	/** 照片所属用户的 rensavio 账号 */
	public String m_rensavioName;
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
	/** 是否赞过，接口 is_praise："1" 赞过；未给时 "0" */
	public String is_praise = "0";
	public String unlock_times = "";
	/** 审核状态：接口 status；新建的空位（相册条的首位）为 "0" */
	public String status = "0";
	public int width;
	public int height;
}
