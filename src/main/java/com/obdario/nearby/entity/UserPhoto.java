/*
 * Serializable record of one user photo: the owner and photo IDs, large and thumbnail image URLs,
 * a description, praise and egg values, and a creation time, all stored as strings. Data enters
 * through the eight-argument constructor or the setters and leaves through the getters and
 * toString. Nothing is parsed or validated, so any numeric or date handling falls to callers.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 靓照实体
 */
public class UserPhoto implements Serializable{
	
	/**
	 * 属性
	 */
	//用户ID
	private String userid;
	//照片ID
	private String id;
	//大图URL
	private String large;
	//小图URL
	private String thumb;
	//说明
	private String description;
	//赞
	private String praise;
	//鸡蛋
	private String egg;
	//创建时间
	private String created_at;
	
	/**
	 * 函数:toString
	 */
	@Override
	public String toString() {
		// Prints all eight fields in declaration order; a field that was never set prints as
		// "null", since none of these fields has an initializer.
		StringBuilder builder = new StringBuilder();
		builder.append("UserPhoto [userid=");
		builder.append(userid);
		builder.append(", id=");
		builder.append(id);
		builder.append(", large=");
		builder.append(large);
		builder.append(", thumb=");
		builder.append(thumb);
		builder.append(", description=");
		builder.append(description);
		builder.append(", praise=");
		builder.append(praise);
		builder.append(", egg=");
		builder.append(egg);
		builder.append(", created_at=");
		builder.append(created_at);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * 函数:构造函数
	 */
	public UserPhoto(String userid, String id, String large, String thumb, String description, String praise,
			String egg, String created_at) {
		super();
		// Arguments are stored as given, including null or empty strings; the order is userid, id,
		// large, thumb, description, praise, egg, created_at, so swapping the two URL arguments
		// would compile but mix up large and thumb.
		this.userid = userid;
		this.id = id;
		this.large = large;
		this.thumb = thumb;
		this.description = description;
		this.praise = praise;
		this.egg = egg;
		this.created_at = created_at;
	}

	/**
	 * 函数:get/set方法
	 */
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLarge() {
		return large;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getEgg() {
		return egg;
	}

	public void setEgg(String egg) {
		this.egg = egg;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	
	/**
	 * 函数:构造函数
	 */
	public UserPhoto() {
	}
	
}
