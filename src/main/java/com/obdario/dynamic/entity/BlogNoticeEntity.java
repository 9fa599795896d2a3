/*
 * Notice entity built on CommentsInfo that adds unread counters for comments, likes and mentions,
 * a classify string and a few display fields. equals and hashCode use the id field inherited from
 * CommentsInfo, and TypeString2Int turns notice type strings into the COMMONT, LIKE and SEND
 * codes.
 */
package com.obdario.dynamic.entity;

/**
 * 功能：新数据接口通知 （新的点赞、回复、@等）
 */
public class BlogNoticeEntity extends CommentsInfo {

	/**
	 * Fixed stream version for serialized notices.
	 */
	private static final long serialVersionUID = 329465767087338442L;

	/**
	 * The three unread counters default to 0 and are only stored and returned here.
	 */
	private int commtMeNew;

	private int likeMeNew;

	private int atMeNew;


	private String classify;


	/**
	 * Only the first three strings are mapped by TypeString2Int; the DISCOVER_ and STORY_ strings
	 * come out as COMMONT there.
	 */
	public static final String COMMONT_FORMAT = "blog_comment";

	public static final String LIKE_FORMAT = "blog_praise";

	public static final String SEND_FORMAT = "blog_my";

	public static final String DISCOVER_DYNAMIC_INFO = "discover_dynamic_info";

	public static final String DISCOVER_REFRESH_INFO = "discover_refresh_info";

	public static final String STORY_COMMENT_NOTICE = "story_comment_notice";

	public static final int COMMONT = 0;

	public static final int LIKE = 1;

	public static final int SEND = 2;
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof BlogNoticeEntity) {
			// Two notices with the same non-null id are equal whatever their other fields; a null
			// id on the other side makes String.equals return false.
			if(id != null) {
				return id.equals(((BlogNoticeEntity)o).id);
			}
		}
		// Reached when o is not a BlogNoticeEntity or this id is null, so CommentsInfo.equals
		// decides.
		return super.equals(o);
	}

	
	 /**
	  * Example: "blog_praise" gives LIKE (1), while "story_comment_notice" or null match nothing
	  * and give COMMONT (0).
	  */
	 public static int TypeString2Int(String type) {
		 if (COMMONT_FORMAT.equals(type)) {//评论回复类型
			 return COMMONT;
		 } else if (LIKE_FORMAT.equals(type)) {//赞类型
			 return LIKE;
		 } else if (SEND_FORMAT.equals(type)) {
			 return SEND;
		 }
		 return COMMONT;
	 }
	
	public BlogNoticeEntity() {
		super();
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only id: a null id gives 31*1+0 = 31, and id "a" (hash 97) gives 31+97 = 128.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}


	/**
	 * 功能：上一次更新评论回复后未读条数
	 */
	public int getCommtMeNew() {
		return commtMeNew;
	}

	public void setCommtMeNew(int commtMeNew) {
		this.commtMeNew = commtMeNew;
	}

	/**
	 * 功能：上一次更新赞后未读条数
	 */
	public int getLikeMeNew() {
		return likeMeNew;
	}

	public void setLikeMeNew(int likeMeNew) {
		this.likeMeNew = likeMeNew;
	}

	/**
	 * 功能：上一次更新@后未读条数
	 */
	public int getAtMeNew() {
		return atMeNew;
	}

	public void setAtMeNew(int atMeNew) {
		this.atMeNew = atMeNew;
	}


	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}


	public String getTime() {
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	/**
	 * Declared at the end of the class but used by the accessors above; all four start null.
	 */
	private String age;
	private String picture;
	private String f_id;
	private String time;
}
