/*
 * Serializable pair of strings, info and is_self, each with an unchecked getter and setter.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class FontSettingInfo implements Serializable{
	private String info;
	private String is_self;

	public String getInfo() {
		return info;
	}

	public String getIs_self() {
		return is_self;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}
}
