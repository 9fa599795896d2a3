/*
 * Holds one comment as a serializable value object: its id, the commenting user's id, the id of
 * the user being replied to, and the text, exposed both as public fields and through getters and
 * setters.
 */
package com.obdario.dynamic.circle;

import java.io.Serializable;

/**
 * 评论 
 */
public class CommentItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and content start as empty strings, but userid and replyto_userid start as null, so a
	 * no-arg instance can hand back null from those two getters.
	 */
	public String id = "";// 评论id
	public String userid;// 评论用户id
	public String replyto_userid;// 被回复用户id
	public String content = "";// 评论内容

	public CommentItem() {
	}

	/**
	 * Arguments are stored as given, so passing null here replaces the empty-string defaults of id
	 * and content.
	 */
	public CommentItem(String comment_id, String comment_userid,
			String comment_re_userid, String comment_ct) {
		this.id = comment_id;
		this.userid = comment_userid;
		this.replyto_userid = comment_re_userid;
		this.content = comment_ct;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getReplyto_userid() {
		return replyto_userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReplyto_userid(String replyto_userid) {
		this.replyto_userid = replyto_userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		return "CommentItem [id=" + id + ", userid=" + userid + ", replyto_userid=" + replyto_userid + ", content=" + content + "]";
	}
}
