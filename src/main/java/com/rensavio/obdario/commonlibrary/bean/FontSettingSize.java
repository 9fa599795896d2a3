/*
 * Serializable entry of four strings: name, size, second_scale and third_scale. Each has a plain
 * getter and setter with no parsing, so numeric-looking values stay strings and any conversion,
 * including its failure on bad text, falls to the caller.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class FontSettingSize implements Serializable{
	private String name;
	private String second_scale;
	private String size;
	private String third_scale;


	public String getName() {
		return name;
	}

	public String getSecond_scale() {
		return second_scale;
	}

	public String getSize() {
		return size;
	}

	public String getThird_scale() {
		return third_scale;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSecond_scale(String second_scale) {
		this.second_scale = second_scale;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setThird_scale(String third_scale) {
		this.third_scale = third_scale;
	}
}
