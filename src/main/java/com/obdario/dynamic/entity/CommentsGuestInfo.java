/*
 * Holds a user's profile and reply-target details as strings, each defaulting to an empty string
 * rather than null, and can be serialized. Several accessors reach fields under other names:
 * getTime and setTime use heat, getReplyUserid uses giftid, getReplyNickname uses giftname,
 * getVip_level uses gifturl and getAvatar_verify uses verify. Equality is decided by userid alone.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

public class CommentsGuestInfo implements Serializable {
	
	/**
	 * Fixed at 1L, so serialized forms stay readable only while the field layout is compatible.
	 */
	private static final long serialVersionUID = 1L;

	private  String nickname  = "";  // 昵称
	private  String avatar    = "";  // 头像
	private  String level     = "";  // 等级
	private  String userid    = "";  // 用户id

	private  String giftid      = "";//回复人id
	private  String giftname    = "";//回复人昵称

	private  String verify      = "";//是否有认证
    private  String heat        = "";//回复时间
	private  String gifturl     = "";//vip等级

	public CommentsGuestInfo() {
		super();
	}


	/**
	 * time goes into heat, replyUserid into giftid and replyNickname into giftname; verify and
	 * gifturl keep their empty defaults.
	 */
	public CommentsGuestInfo(String nickname, String avatar, String avatar_verify, String time, String level, String userid,String replyUserid, String replyNickname) {
		super();
		this.nickname = nickname;
		this.avatar = avatar;
		this.level = level;
		this.userid = userid;
		this.heat = time;
		this.giftid = replyUserid;
		this.giftname = replyNickname;
	}


	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getVip_level() {
		return gifturl;
	}
	public void setVip_level(String gifturl) {
		this.gifturl = gifturl;
	}
	public String getTime() {
		return heat;
	}
	public void setTime(String time) {
		this.heat = time;
	}
	public String getReplyNickname() {
		return giftname;
	}
	public void setReplyNickname(String replyNickname) {
		this.giftname = replyNickname;
	}
	public String getReplyUserid() {
		return giftid;
	}
	public void setReplyUserid(String replyUserid) {
		this.giftid = replyUserid;
	}
	public String getAvatar_verify() {
		return verify;
	}
	public void setAvatar_verify(String avatar_verify) {
		this.verify = avatar_verify;
	}

	/**
	 * Two instances are equal when this one's userid is non-null and equals the other's userid,
	 * e.g. two objects with userid "7" but different nicknames are equal. If this userid is null,
	 * or o is not a CommentsGuestInfo, the check falls back to Object identity.
	 */
	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof CommentsGuestInfo){
			if(null != userid ){
				return userid.equals(((CommentsGuestInfo)o).userid);
			}else{
				return super.equals(o);
			}
		}
		return super.equals(o);
	}

	/**
	 * Prints the reply fields under replyto_ labels; verify, heat and gifturl are not included.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserBaseInfo [nickname=");
		builder.append(nickname);
		builder.append(", avatar=");
		builder.append(avatar);
		builder.append(", level=");
		builder.append(level);
		builder.append(", userid=");
		builder.append(userid);
		builder.append(", replyto_userid=");
		builder.append(giftid);
		builder.append(", replyto_nickname=");
		builder.append(giftname);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
