/*
 * Adds a settings payload to the shared CommonTagBean response base: data carries a title and a
 * list of SetListBean entries. Both the outer class and DataBean pin serialVersionUID, so
 * serialized instances stay readable as long as the fields stay compatible.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class CPSettingBean extends CommonTagBean {
	public static final long serialVersionUID = -1779722804502330955L;
	public DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested and Serializable, so it can be built without an outer instance and is written
	 * along with CPSettingBean.
	 */
	public static class DataBean implements Serializable{

		public static final long serialVersionUID = 4291214772262246262L;
		public String title;
		public List<SetListBean> set_list;

		public List<SetListBean> getSet_list() {
			return set_list;
		}

		public String getTitle() {
			return title;
		}

		public void setSet_list(List<SetListBean> set_list) {
			this.set_list = set_list;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
