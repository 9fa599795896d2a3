/*
 * Serializable holder for status, content, tag and text strings plus an optional list of
 * DialogButton objects. It only stores and returns values, and toString renders all five fields.
 */
package com.obdario.nearby.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSend implements Serializable {
	
	/**
	 * 属性
	 */
	//声明序列化ID
	private static final long serialVersionUID = 1L;
	//状态
	private String status = "";
	//内容
	private String content = "";
	private String tag = "";
	private String text = "";
	/**
	 * Starts null rather than as an empty list, so getButton on a default-constructed instance
	 * returns null and callers must check before iterating.
	 */
	private ArrayList<DialogButton> button = null;
	
	/**
	 * 函数:toString
	 */
	@Override
	public String toString() {
		// The button list prints through ArrayList's toString, which calls each DialogButton's
		// toString; a null list prints "null".
		return new StringBuilder().append("UserSend [status=").append(status).append(", content=").append(content)
				.append(", tag=").append(tag).append(", text=").append(text).append(", button=").append(button)
				.append("]").toString();
	}
	
	/**
	 * 函数:构造函数
	 */
	public UserSend(String status, String content, String tag, String text, ArrayList<DialogButton> button) {
		super();
		this.status = status;
		this.content = content;
		this.tag = tag;
		this.text = text;
		// Keeps the caller's list reference itself, so later changes to that list show up here.
		this.button = button;
	}
	
	/**
	 * 函数:get/set方法
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<DialogButton> getButton() {
		return button;
	}

	public void setButton(ArrayList<DialogButton> button) {
		this.button = button;
	}
	
	/**
	 * 函数:构造函数
	 */
	public UserSend() {
	}
	
}
