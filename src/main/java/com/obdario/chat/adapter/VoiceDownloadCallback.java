/*
 * Finishes a voice download started by ChatMessageClickListener, reading that listener's message,
 * adapter, holder and position. On success it clears the message's tip flag, stores state 5 and
 * the local file name in memory and in the DAO, refreshes the list, and then starts playback the
 * same way a tap on a downloaded message does. onCount resets the message to state 4, so the next
 * tap takes the download branch again.
 */
package com.obdario.chat.adapter;

import android.view.View;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

class VoiceDownloadCallback extends QrCallback {
	private final ChatMessageClickListener clickListener;

	VoiceDownloadCallback(ChatMessageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onData(String fileName) {
		// The tip flag is cleared first so a later tap isn't swallowed by the listener's
		// do-nothing downloading branch.
		ChatStateManager.getInstance().setTipFlag(clickListener.message.getMsgID(), false);
		clickListener.message.setState(5);
		clickListener.message.setLocalFileName(fileName);
		ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		chatMessageDao.updateLocalFileAndState(clickListener.message.getMsgID(), 5, fileName);
		clickListener.adapter.notifyDataSetChanged();
		if (clickListener.adapter.itemListener != null) {
			clickListener.holder.waveView.setVisibility(View.VISIBLE);
			clickListener.adapter.waveView = clickListener.holder.waveView;
			clickListener.adapter.progressBar = clickListener.holder.progressBar;
			AppLogs.e("wanghai", "路径:" + clickListener.message.getLocalFileName());
			clickListener.adapter.itemListener.onMessageAction(clickListener.message, clickListener.position, clickListener.adapter);
		}
	}

	@Override
	public void onCount(int count) {
		ChatStateManager.getInstance().setTipFlag(clickListener.message.getMsgID(), false);
		// State 4 together with the cleared flag lets the click listener start a fresh download on
		// the next tap.
		clickListener.message.setState(4);
		ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		chatMessageDao.updateState(clickListener.message.getMsgID(), 4);
		clickListener.adapter.notifyDataSetChanged();
	}

	@Override
	public void onStatus(int code) {
	}
}
