/*
 * Holds one page of UserBaseInfo entries with int offset and count; it matches FansBean but has no
 * show_del or time field.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusBean extends BaseBean implements Serializable
{
	public int                    offset;
	public int                    count;
	/**
	 * An ArrayList stored by reference; null until set.
	 */
	public ArrayList<UserBaseInfo> data;

	public int getCount() {
		return count;
	}

	public ArrayList<UserBaseInfo> getData() {
		return data;
	}

	public int getOffset() {
		return offset;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(ArrayList<UserBaseInfo> data) {
		this.data = data;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
