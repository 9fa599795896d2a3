/*
 * Holds one page of UserBaseInfo entries in data, with int offset and count, a long time and a
 * show_del string; the numbers default to 0 and data to null until set.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FansBean extends BaseBean implements Serializable
{
	public int    offset;
	public int    count;
	public String show_del;
	public long   time;

	/**
	 * Declared as ArrayList rather than List, so setData accepts only an ArrayList; the list is
	 * stored by reference.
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

	public String getShow_del() {
		return show_del;
	}

	public long getTime() {
		return time;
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

	public void setShow_del(String show_del) {
		this.show_del = show_del;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
