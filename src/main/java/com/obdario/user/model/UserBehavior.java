/*
 * Serializable holder for a user's reply and input state toward another user. It stores the target
 * user id, the reply's content, name, message id and type, the input way, the reply flag and a
 * draft.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 用户行为对象
 */
public class UserBehavior implements Serializable, Cloneable {

	private String toUserId;
	/**
	 * The reply strings start as "", so their getters return empty text rather than null until
	 * they are set; toUserId and draft start as null.
	 */
	private String replyContent = "";
	private String replyName = "";
	/**
	 * These int fields start at 0 until their setters are called.
	 */
	private int replyType;
	private int inputWay;
	private int isReply;
	private String replyMsgId = "";
	private String draft;


	public String getDraft() {
		return draft;
	}

	public int getInputWay() {
		return inputWay;
	}

	public int getIsReply() {
		return isReply;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyMsgId() {
		return replyMsgId;
	}

	public String getReplyName() {
		return replyName;
	}

	public int getReplyType() {
		return replyType;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public void setInputWay(int inputWay) {
		this.inputWay = inputWay;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setReplyMsgId(String replyMsgId) {
		this.replyMsgId = replyMsgId;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

}
