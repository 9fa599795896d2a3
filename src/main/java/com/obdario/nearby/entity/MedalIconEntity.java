/*
 * Serializable value object pairing a medal ID with its image. Both start as empty strings, so a
 * default-constructed instance returns "" rather than null until a setter or the two-argument
 * constructor stores another value, which may be null.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 *   勋章
 */
public class MedalIconEntity implements Serializable {
	
	/**
	 * Declared explicitly so Java serialization does not compute a version from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 属性
	 */
	//勋章ID
	private String medal_id = "";
	//勋章图片
	private String medal_img = "";
	
	/**
	 * 函数:toString
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MedalIconEntity [medal_id=");
		builder.append(medal_id);
		builder.append(", medal_img=");
		builder.append(medal_img);
		builder.append("]");
		return builder.toString();
	}
	
	public String getMedal_id() {
		return medal_id;
	}

	public void setMedal_id(String medal_id) {
		this.medal_id = medal_id;
	}

	public String getMedal_img() {
		return medal_img;
	}

	public void setMedal_img(String medal_img) {
		this.medal_img = medal_img;
	}
	
	/**
	 * 函数:构造函数
	 */
	public MedalIconEntity() {
	}
	
	/**
	 * 函数:构造函数
	 */
	public MedalIconEntity(String medal_id, String medal_img) {
		this.medal_id = medal_id;
		this.medal_img = medal_img;
	}
	
}
