/*
 * Sends a forgotten-password request in the background through RequestHelper and parses the reply
 * into LostPwdBean. The four request values come from the execute arguments and the account from
 * the constructor, so the one-argument constructor sends a null account. Fewer than four
 * arguments, or a blank body, give null.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.model.net.entry.RequestHelper;
import com.obdario.common.callback.AscTaskCallback;

import java.io.Serializable;

public class LostPwdAsyncTask extends CallbackAsyncTask<String, Void, LostPwdAsyncTask.LostPwdBean> {

	private String account;

	public LostPwdAsyncTask(AscTaskCallback callback) {
		super(callback);
	}
	public LostPwdAsyncTask(AscTaskCallback callback, String account) {
		super(callback);
		this.account = account;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected LostPwdBean doInBackground(String... params) {
		// Needs at least four values; any beyond the fourth are ignored.
		if(params.length>3){
			// getTertiary (the answer body) must hold a String, or the cast fails.
			String result = (String) RequestHelper.sendRequest(params[0], params[1], params[2], params[3], account).getTertiary();
			if (StringUtil2.isBlank(result)) {
				return null;
			}
			LostPwdBean lostPwdBean = GsonHolder.fromJson(result, LostPwdBean.class);
			return lostPwdBean;
		}
		return null;
	}

	/**
	 * 忘记密码
	 *
	 */
	public static class LostPwdBean extends BaseBean implements Serializable{

	}
}
