/*
 * Checks the server for a newer app version, stores the reply in the static fields of Upgrade, and
 * acts on Upgrade.update: 1 or 2 starts the download, and 0 shows an up-to-date toast.
 * parseUpgrade must run before the switch because the switch reads the value it writes. An event
 * is posted afterwards whenever the body was non-empty. No callback is given to the base class and
 * the task always returns null, so its outcome is seen only through Upgrade and the event.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.CommonAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.util.StringUtil2;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.more.entity.Upgrade;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.share2.NewFlagPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查版本升级
 */
public class UpgradeAsyncTask extends CommonAsyncTask<String, Integer, BaseBean> {

	private String platform;

	public UpgradeAsyncTask(String platform) {
		super(null);
		this.platform = platform;
	}

	@Override
	protected BaseBean doInBackground(String... strings) throws JSONException {

		String res = null;
		ApiResponse response = ApiRequests.checkUpgrade(platform);
		if (response.success && response.code == 200) {
			res = response.data;
		}

		// An empty body shows a network-error toast and skips both the parse and the event.
		if (StringUtils2.isEmpty(res)) {
			ToastUtils.showToast("网络异常，请检测网络");
			return null;
		}

		//升级
		parseUpgrade(res);
		// Values other than 0, 1 and 2 trigger nothing here.
		switch (Upgrade.update) {
			case 1:
			case 2: {
				AlbumRepository.downloadUpgrade();
				break;
			}
			case 0://当前是最新版本
				ToastUtils.showToast("当前已是最新版本");
				break;
		}

		EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0062", true));

		return null;
	}


	/**
	 * A missing errno, a nonzero errno or missing data resets update to 0, and each other Upgrade
	 * field keeps its earlier value unless present in the reply. A JSONException, for example from
	 * a non-numeric upgrade value, leaves update as it was.
	 */
	public void parseUpgrade(String result) {
		if (!StringUtil2.isBlank(result)) {
			try{
				JSONObject jobj = new JSONObject(result);
				if(jobj.has("errno")){
					if(jobj.getInt("errno")==0){
						if(jobj.has("data")){
							JSONObject jobjData=jobj.getJSONObject("data");
							if(jobjData.has("upgrade")){
								Upgrade.update= jobjData.getInt("upgrade");
							}
							if(jobjData.has("description")){
								Upgrade.update_desc= jobjData.getString("description");
							}
							if(jobjData.has("download")){
								Upgrade.downurl= jobjData.getString("download");
							}
							if(jobjData.has("title")){
								Upgrade.title= jobjData.getString("title");
							}
							if(jobjData.has("version")){
								Upgrade.version= jobjData.getString("version");
							}
							if(jobjData.has("file_md5")){
								Upgrade.file_md5 = jobjData.optString("file_md5");
							}
							// Only update 1 sets the about-page new flag; an update of 2 downloads
							// without setting it.
							if (Upgrade.update == 1) {
								new NewFlagPrefs().setAboutNew(true);
							}
						}else{
							Upgrade.update = 0;
						}
					}else{
						Upgrade.update = 0;
					}
				}else{
					Upgrade.update = 0;
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
}
