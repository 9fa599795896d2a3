/*
 * Serializable holder for a content string and two button texts with tags. All five fields are
 * null until set.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields changes it.
 */
public class DeleteButtonBean implements Serializable {

	public String	content;
	public String	left_button;
	public String	left_tag;
	public String	right_button;
	public String	right_tag;

	public String getContent() {
		return content;
	}

	public String getLeft_button() {
		return left_button;
	}

	public String getLeft_tag() {
		return left_tag;
	}

	public String getRight_button() {
		return right_button;
	}

	public String getRight_tag() {
		return right_tag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLeft_button(String left_button) {
		this.left_button = left_button;
	}

	public void setLeft_tag(String left_tag) {
		this.left_tag = left_tag;
	}

	public void setRight_button(String right_button) {
		this.right_button = right_button;
	}

	public void setRight_tag(String right_tag) {
		this.right_tag = right_tag;
	}
}
