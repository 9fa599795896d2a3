/*
 * Handles a tap on a chat message row: messages of the excluded types, and accost messages the
 * adapter reports as received, are ignored entirely. For type 2 messages it shows an unlock
 * dialog, ignores the tap, starts a voice file download, or hands the message to the adapter's
 * itemListener for playback. Downloads run asynchronously and finish in VoiceDownloadCallback,
 * which reads this listener's fields. State is shared with that callback through the message
 * object, the DAO row, the ChatStateManager tip flag for the message ID, and the adapter's
 * waveView and progressBar fields.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.misalia.StringUtils2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.view.FoldingView;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天消息点击事件监听，语音消息未下载时先下载再播放
 */
class ChatMessageClickListener implements View.OnClickListener {
	/**
	 * These four fields are package-visible because VoiceDownloadCallback reads them when the
	 * download ends, so they describe the row as it was when the tap happened.
	 */
	final ChatMessageAdapter2 adapter;
	final ChatMessage message;
	final ChatMessageAdapter2.ChatMessageHolder holder;
	final int position;

	ChatMessageClickListener(ChatMessageAdapter2 adapter, ChatMessage message, ChatMessageAdapter2.ChatMessageHolder holder, int position) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 点击事件逻辑
		if (message != null && message.getCommType() != 1 && message.getCommType() != 10
				&& message.getCommType() != 9 && !adapter.isAccostReceived(message)
				&& message.getCommType() != 7 && message.getCommType() != 17
				&& message.getCommType() != 18 && message.getCommType() != 19
				&& message.getCommType() != 8) {
			// Only type 2 runs the download/playback logic; afterwards control falls through to
			// the action callback below unless one of the two early returns fires.
			if (message.getCommType() == 2) {
				// A message ID listed in imageUrls opens the unlock dialog for the current chat
				// user and returns, so the action callback at the end is skipped as well.
				if(adapter.imageUrls.contains(message.getMsgID())){
					NewChatBaseActivity.current.showUnlockDialog(NewChatActivity.chatUserId);
					return;
				}
				// When the busy check is true the tap is dropped completely, again without the
				// action callback.
				if (CommonUtils.checkAudioInterceptBusy()) {
					return;
				}
				// 状态 11：下载中，4：下载失败，5：下载完成
				if ((message.getMsgSendType().equals("receiver") || (message.getMsgSendType().equals("send") && StringUtils2.isNotEmpty(message.getServerId()))) &&
						message.getState() == 11 && ChatStateManager.getInstance().isTipShown(message.getMsgID())) {
					// 正在下载，不处理
				} else if ((message.getMsgSendType().equals("receiver") || (message.getMsgSendType().equals("send") && StringUtils2.isNotEmpty(message.getServerId()))) &&
						(message.getState() == 4 || (message.getState() == 11 && !ChatStateManager.getInstance().isTipShown(message.getMsgID())))) {
					// Reached for received messages, or sent ones that have a server ID, in state
					// 4 or in state 11 with the tip flag off. For example, a received message in
					// state 4 is marked 11, flagged, persisted and downloaded, and a second tap
					// while the flag is on hits the empty branch above.
					String fileUrl = ApiRequests.getMessageUrl(message.getBody(), "1");
					message.setState(11);
					ChatStateManager.getInstance().setTipFlag(message.getMsgID(), true);
					ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
					chatMessageDao.updateState(message.getMsgID(), 11);
					FileDownloader fd = new FileDownloader(fileUrl, new VoiceDownloadCallback(this), true);
					// The file goes to the audio path as the message ID plus ".amr"; the callback
					// receives the resulting file name.
					fd.setLocalPath(AppStorage.audioPath + "/" + message.getMsgID() + ".amr");
					fd.startDownload();
					adapter.notifyDataSetChanged();
				} else if (adapter.itemListener != null) {
					// The direct playback path records this row's wave view and progress bar on
					// the adapter before handing off, the same steps VoiceDownloadCallback takes
					// after a download.
					holder.waveView.setVisibility(View.VISIBLE);
					adapter.waveView = holder.waveView;
					adapter.progressBar = holder.progressBar;
					AppLogs.e("wanghai", "路径:" + message.getLocalFileName());
					adapter.itemListener.onMessageAction(message, position, adapter);
				}
			}
			if (!StringUtil2.isBlank(message.getMsgID())) {
				Map<String, Object> map = new HashMap<>();
				map.put("item", message);
				// Climbs four parents: RelativeLayout, FoldingView, RelativeLayout, then
				// LinearLayout. A different item layout nesting makes one of these casts throw
				// ClassCastException.
				RelativeLayout rl = (RelativeLayout) v.getParent();
				FoldingView fv = (FoldingView) rl.getParent();
				RelativeLayout rl2 = (RelativeLayout) fv.getParent();
				LinearLayout ll = (LinearLayout) rl2.getParent();
				map.put("linearlayout", ll);
				// Code 1 carries the message under "item" and the row under "linearlayout";
				// actionListener must be set, as it is called without a null check.
				adapter.actionListener.onMapResult(1, map);
			}
		}
	}
}
