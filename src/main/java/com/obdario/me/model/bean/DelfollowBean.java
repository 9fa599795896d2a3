/*
 * Holds a followUserId, a clear_remark string and an untyped obj on top of BaseBean.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class DelfollowBean extends BaseBean implements Serializable{
	
	public String clear_remark;

	public String followUserId;

	/**
	 * Typed as Object, so callers must cast; serializing a DelfollowBean succeeds only if the
	 * object held here is itself serializable.
	 */
	public Object obj;

	public String getClear_remark() {
		return clear_remark;
	}

	public String getFollowUserId() {
		return followUserId;
	}

	public Object getObj() {
		return obj;
	}

	public void setClear_remark(String clear_remark) {
		this.clear_remark = clear_remark;
	}

	public void setFollowUserId(String followUserId) {
		this.followUserId = followUserId;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

}
