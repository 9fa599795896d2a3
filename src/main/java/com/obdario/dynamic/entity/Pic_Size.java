package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 图片尺寸: width and height as the server and the local tables give them (text, in pixels).
 */
public class Pic_Size implements Serializable {

	private String width;
	private String height;

	public Pic_Size() {
	}

	public Pic_Size(String width, String height) {
		this.width = width;
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
