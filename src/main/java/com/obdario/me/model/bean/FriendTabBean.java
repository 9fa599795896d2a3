/*
 * One friend-list tab with a title, a name and an isShowArrow flag, plus string constants for tab
 * kinds.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class FriendTabBean implements Serializable {

	//最近聊天好友
	public static final String RECENT_CONTACTS = "recent_contacts";
	public static final String INTIMACY = "intimacy";
	public static final String FOCUS = "focus";
	//正常好友
	public static final String FRIEND = "friend";
	//粉丝
	public static final String FANS = "fans";

	public String title;
	public String name;

	public boolean isShowArrow;

	/**
	 * Leaves isShowArrow false; use the three-argument constructor or setShowArrow to turn the
	 * arrow on.
	 */
	public FriendTabBean(String title, String name) {
		this.title = title;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isShowArrow() {
		return isShowArrow;
	}

	/**
	 * Under bean naming the isShowArrow/setShowArrow pair forms a property named showArrow.
	 */
	public void setShowArrow(boolean showArrow) {
		isShowArrow = showArrow;
	}

	public FriendTabBean(String title, String name, boolean isShowArrow) {
		this.title = title;
		this.name = name;
		this.isShowArrow = isShowArrow;
	}
}
