/*
 * Loads one page of visitors for a user in the background, parses it into VisitorMeResult, and
 * copies each visitor into the local UserDao cache before returning. The cache is chosen by the
 * user id stored in shared preferences under "userid", not by the userId field sent with the
 * request. GetVisitorListBean is a separate reply shape with button info, nobility fields, a total
 * and a visitor list.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.accost.cache.UserDao;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.VisitorMeResult;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class VisitorMeListAsyncTask extends BaseAsyncTask<java.lang.String, Integer, VisitorMeResult> {

	private String userId;

	/**
	 * Page and pageSize go to the request as given, with no bounds checked here.
	 */
	private int page;

	private int pageSize;

	public VisitorMeListAsyncTask(String userId, int page, int pageSize, AsyncTaskCallback<VisitorMeResult> callback) {
		super(callback);
		this.userId = userId;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected VisitorMeResult doInBackground(java.lang.String... params) throws JSONException {

		ApiResponse response = ApiRequests.getVisitorList(userId, page, pageSize);

		java.lang.String result = null;
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}

		// A failed or non-200 request leaves result null, so the task returns null here before
		// parsing.
		if (StringUtils2.isEmpty(result)) {
			return null;
		}

		VisitorMeResult visitorMeEntity = JsonUtils.fromJson(result, VisitorMeResult.class);
		if (visitorMeEntity != null) {
			// One DAO is fetched per run and reused for every visitor in the page.
			UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
			// A null or empty data list skips the cache but still returns the parsed result.
			if (CollectionUtils.isNotEmpty(visitorMeEntity.getData())) {
				for (VisitorEntity vr : visitorMeEntity.getData()) {
					// Any cached record for that id is deleted, then the visitor is inserted afresh.
					userDao.deleteUser(vr.getUserid());
					// Only these nine fields are copied from the visitor, so every other UserInfo
					// field stays at its default in the inserted record.
					UserInfo userInfo = new UserInfo();
					userInfo.setUserid(vr.getUserid());
					userInfo.setNickname(vr.getNickname());
					userInfo.setAvatar(vr.getAvatar());
					userInfo.setAge(vr.getAge());
					userInfo.setGender(vr.getGender());
					userInfo.setUsername(vr.getUsername());
					userInfo.setNobility_level(vr.getNobility_level());
					userInfo.setTruenameverify(vr.getTruenameverify());
					userInfo.setAvatar_verify(vr.getAvatar_verify());
					userDao.insertUser(userInfo);
				}
			}
		}
		return visitorMeEntity;
	}



	/**
	 * A reply bean nested in the task, carrying the string constants VISITME and MYVISIT beside
	 * its fields.
	 */
	public static class GetVisitorListBean extends BaseBean {
		public static final java.lang.String VISITME = "visitme";
		public static final java.lang.String MYVISIT = "myvisit";
		private ButtonInfo button_info;
		private String is_nobility;
		private String nobility_default_level;
		private String total;
		/**
		 * Entries of the same VisitorEntity type that doInBackground copies into the cache.
		 */
		private List<VisitorEntity> data;
		/**
		 * 按钮点击信息
		 */
		public static class ButtonInfo implements Serializable{
			/**
			 * 按钮描述
			 */
			private String button_desc;
			/**
			 * 点击按钮处理逻辑
			 */
			private String tag;
			/**
			 * 描述文案部分1
			 */
			private String desc_1;
			/**
			 * 描述文案部分2
			 */
			private String desc_2;

			public String getButton_desc() {
				return button_desc;
			}

			public void setButton_desc(String button_desc) {
				this.button_desc = button_desc;
			}

			public String getTag() {
				return tag;
			}

			public void setTag(String tag) {
				this.tag = tag;
			}

			public String getDesc_1() {
				return desc_1;
			}

			public void setDesc_1(String desc_1) {
				this.desc_1 = desc_1;
			}

			public String getDesc_2() {
				return desc_2;
			}

			public void setDesc_2(String desc_2) {
				this.desc_2 = desc_2;
			}
		}

		public ButtonInfo getButton_info() {
			return button_info;
		}

		public void setButton_info(ButtonInfo button_info) {
			this.button_info = button_info;
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public List<VisitorEntity> getData() {
			return data;
		}

		public void setData(List<VisitorEntity> data) {
			this.data = data;
		}


		public String getIs_nobility() {
			return is_nobility;
		}

		public void setIs_nobility(String is_nobility) {
			this.is_nobility = is_nobility;
		}

		public String getNobility_default_level() {
			return nobility_default_level;
		}

		public void setNobility_default_level(String nobility_default_level) {
			this.nobility_default_level = nobility_default_level;
		}
	}
}
