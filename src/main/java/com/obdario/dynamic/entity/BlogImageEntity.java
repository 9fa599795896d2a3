/*
 * Serializable image record that holds three image strings and a Pic_Size. The strings start as
 * empty strings, and picture_size starts as a fresh Pic_Size, so they are not null unless a caller
 * passes null. The four constructors fill more fields in turn and leave the rest at those
 * defaults. Accessors and a toString that prints every field follow.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

public class BlogImageEntity extends BlogCommonEntity implements Serializable {

	/**
	 * Fixed at 1L, so serialized forms stay compatible until someone changes this value.
	 */
	public static final long        serialVersionUID = 1L;
	public String                   thumb = "";
	public String                   large = "";
	public String                   local = "";
	public Pic_Size                 picture_size = new Pic_Size();

	public BlogImageEntity() {
		super();
	}

	public BlogImageEntity(String thumb, String large) {
		super();
		this.thumb = thumb;
		this.large = large;
	}

	public BlogImageEntity(String thumb, String large, String local) {
		super();
		this.thumb = thumb;
		this.large = large;
		this.local = local;
	}

	/**
	 * Only this constructor replaces the default Pic_Size; the others keep the instance made at
	 * field initialisation.
	 */
	public BlogImageEntity(String thumb, String large, String local, Pic_Size picture_size) {
		super();
		this.thumb = thumb;
		this.large = large;
		this.local = local;
		this.picture_size = picture_size;
	}

	public String getLarge() {
		return large;
	}

	public String getLocal() {
		return local;
	}

	public Pic_Size getPicture_size() {
		return picture_size;
	}

	public String getThumb() {
		return thumb;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setPicture_size(Pic_Size picture_size) {
		this.picture_size = picture_size;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public String toString() {
		return "BlogImageEntity [thumb=" + thumb + ", large=" + large + ", local=" + local + ", picture_size=" + picture_size + "]";
	}

}
