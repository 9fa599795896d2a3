/*
 * Carries a gift id, a user id and an animation type as plain strings with no checks or defaults;
 * each reads null until its setter is called.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class InteractGiftUserBean implements Serializable {
	private String giftid;//礼物id
	private String userid;//用户id
	private String anim_type;//动画类型

	public String getAnim_type() {
		return anim_type;
	}

	public String getGiftid() {
		return giftid;
	}

	public String getUserid() {
		return userid;
	}

	public void setAnim_type(String anim_type) {
		this.anim_type = anim_type;
	}

	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
