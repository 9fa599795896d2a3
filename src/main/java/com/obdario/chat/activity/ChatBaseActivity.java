/*
 * Base activity for chat screens; it subscribes itself to MessageNotifyManager.listeners, adding
 * itself in onCreate and removing itself in onDestroy. It also offers empty message hooks for
 * subclasses, caches the logged-in user id from preferences and shows centered toasts.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatBaseActivity extends BaseFragmentActivity implements MessageNotifyManager.MessageListener {
	protected String userId = "";

	/**
	 * 获取该账户的chatDao
	 */
	public ChatMessageDao getChatDao() {
		// The user id is read from preferences on every call rather than taken from the userId
		// field, so the DAO follows whatever id is stored at call time.
		return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
	}
	@Override
	public void onMessageReceived(ChatMessage msg) {

	}

	public void handleChatEvent(String eventType, String friendId, String msgId, int progress, int result, String body) {

	}

	@Override
	public void onReadMessage(String userId) {

	}

	public void showToast(int resId) {
		// With the custom toast flag off, a short system toast is shown centered on screen.
		if (ApplicationBase.useCustomToast) {
			ToastHelper.getInstance().showToastRes(this, resId);
		} else {
			Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageNotifyManager.listeners.add(this);
		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		AppLogs.e("Casey", "loginUserid "+userId);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageNotifyManager.listeners.remove(this);
	}

	@Override
	protected void onResume() {
		CommonUtils.initOnce(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The app is marked as in the background, and AlbumRepository is notified, only when
		// DeviceUiUtils.isFeatureEnabled returns true; otherwise onStop just calls super.
		if(DeviceUiUtils.isFeatureEnabled(this)) {
			ApplicationBase.isAppInForeground = false;
			AlbumRepository.onAppStop(this);
		}
		super.onStop();
	}
}
