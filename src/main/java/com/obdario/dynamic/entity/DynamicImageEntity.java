/*
 * Extends BlogImageEntity with list-display state, and implements the adapter library's
 * MultiItemEntity so a multi-type adapter can choose a layout from getItemType. Width and height
 * start at zero, and the delete flag starts off.
 */
package com.obdario.dynamic.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicImageEntity extends BlogImageEntity implements MultiItemEntity {

	public  static final int TYPE_ADD = 1;
	/**
	 * Defaults to 0, so an entry only reports TYPE_ADD (1) after setItemType(TYPE_ADD).
	 */
	public          int      itemType = 0;
	public          int      imageType = 1;
	public          boolean  showDel = false;
	public          int      width = 0;
	public          int      height = 0;

	public DynamicImageEntity() {
		super();
	}

	public int getHeight() {
		return height;
	}

	public int getImageType() {
		return imageType;
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	public int getWidth() {
		return width;
	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
