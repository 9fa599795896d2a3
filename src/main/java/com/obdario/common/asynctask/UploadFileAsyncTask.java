/*
 * Uploads a file by path and turns the server's reply into a PhotoBean whose path is the returned
 * src_url, delivered through the BaseAsyncTask callback.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.io.Serializable;

import org.json.JSONException;

/**
 *  上传文件
 */
public class UploadFileAsyncTask extends BaseAsyncTask<String, Integer, PhotoBean> {

	private String filePath;
	private String uploadType;


	/**
	 * fileUrl is stored as filePath and passed to the upload request as is.
	 */
	public UploadFileAsyncTask(String uploadType,String fileUrl, AsyncTaskCallback<PhotoBean> callback) {
		super(callback);
		this.filePath = fileUrl;
		this.uploadType = uploadType;

	}


	@Override
	protected PhotoBean doInBackground(String... params) throws JSONException {

		ApiResponse response = null;
		// Only uploadType "1" sends anything; any other value leaves response null, so the task
		// returns null.
		if ("1".equals(uploadType)) {
			response = ApiRequests.uploadReport(filePath);
		}

		String responseData = null;
		if (response != null && response.success && response.code == 200) {
			responseData = response.data;
		}
		if (StringUtils2.isEmpty(responseData)) {
			return null;
		}

		UploadBean bean = new GsonParser().parse(responseData, UploadBean.class);

		PhotoBean photoBean = null;
		// A nonzero errno or an unparseable body gives null. Errno 0 yields a PhotoBean even when
		// src_url is absent, in which case its path is null.
		if (bean != null && bean.getErrno() == 0) {
			photoBean = new PhotoBean();
			photoBean.setPath(bean.getSrc_url());
		}

		return photoBean;
	}


	/**
	 * Reply shape read by Gson: only errno and src_url.
	 */
	public static class UploadBean implements Serializable {

		private int errno;
		private String src_url;

		public int getErrno() {
			return errno;
		}

		public void setErrno(int errno) {
			this.errno = errno;
		}

		public String getSrc_url() {
			return src_url;
		}

		public void setSrc_url(String src_url) {
			this.src_url = src_url;
		}
	}

}
