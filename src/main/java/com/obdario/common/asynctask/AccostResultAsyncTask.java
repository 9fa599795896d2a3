/*
 * Sends an accost request whose parameters are fixed at construction and parses the reply into an
 * AccostResult. After the base class's post-execute step, it updates stored popup data and
 * AccostManager state depending on errno. The blog id is not sent with the request; it is used
 * only to record a blog accost on success.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.AccostManager;
import com.obdario.common.entity.AccostResult;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 *  招呼
 */
public class AccostResultAsyncTask extends BaseAsyncTask<String, Integer, AccostResult> {

	private String userId;
	private String accostType;
	private String accostSource;
	private String accostSubType;
	/**
	 * Read only on success when accostSubType is "blog".
	 */
	private String blogId;
	/**
	 * Passed as the last request argument; it is null unless the seven-argument constructor is
	 * used.
	 */
	private String extra;


	public AccostResultAsyncTask(String userId, String accostType, String accostSource, String accostSubType, AsyncTaskCallback<AccostResult> callback) {
		super(callback);
		this.userId = userId;
		this.accostType = accostType;
		this.accostSource = accostSource;
		this.accostSubType = accostSubType;
	}

	public AccostResultAsyncTask(String userId, String accostType, String accostSource, String accostSubType,String blogId, AsyncTaskCallback<AccostResult> callback) {
		super(callback);
		this.userId = userId;
		this.accostType = accostType;
		this.accostSource = accostSource;
		this.accostSubType = accostSubType;
		this.blogId = blogId;
	}

	public AccostResultAsyncTask(String userId, String accostType, String accostSource, String accostSubType,String blogId, String extra, AsyncTaskCallback<AccostResult> callback) {
		super(callback);
		this.userId = userId;
		this.accostType = accostType;
		this.accostSource = accostSource;
		this.accostSubType = accostSubType;
		this.blogId = blogId;
		this.extra = extra;
	}



	@Override
	protected AccostResult doInBackground(String... params) {
		// The varargs params are ignored; every request value comes from the fields.
		ApiResponse response = ApiRequests.accost(userId,accostType,accostSource,accostSubType,extra);
		String res = null;
		if (response.success && response.code == 200) {
			res = response.data;
		}

		AccostResult bean = null;
		if (StringUtils2.isEmpty(res)) {
			return null;
		}

		bean = JsonParser.parse(res, AccostResult.class);
		// chat_message_bg arrives at the top level of the reply and is copied into data so that
		// readers of data see it, but only for errno 0.
		if (bean != null && bean.getErrno() == 0 && bean.data != null && bean.getChat_message_bg() != null) {
			bean.data.setChat_message_bg(bean.getChat_message_bg());
		}
		return bean;
	}


	@Override
	protected void onPostExecute(AccostResult bean) {
		// Runs the base post-execute step before the state updates below.
		super.onPostExecute(bean);
		// Only errno 0 counts as success; a null bean or any other errno takes the else branch.
		if (bean != null && bean.getErrno() == 0) {
			if (bean != null && bean.data != null && StringUtils2.isNotEmpty(bean.data.getCheck_accost_popup())) {
				PreferenceUtils.putString("check_accost_popup" + AppSession.getInstance().getUserId(), bean.data.getCheck_accost_popup());
			}

			// Every AccostManager update here requires the accost_change_status switch to be "1".
			// On success the state is always recorded with the recommend flag false, and the
			// subtypes "blog" and "best_hehun" add a blog record or a change notification.
			if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
				AccostManager.getInstance().setUserAccostState(userId, false);
				if ("blog".equals(accostSubType)) {
					AccostManager.getInstance().recordBlogAccost(userId, blogId);
				}
				if ("best_hehun".equals(accostSubType)) {
					AccostManager.getInstance().notifyAccostChanged(userId);
				}
			}
		} else {
			if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
				AccostManager.getInstance().markPopupShown(userId);
			}
		}
	}
}
