/*
 * Dialog-styled screen for sending flowers on a chat message. onCreate looks up the message named
 * by the "msgId" extra, using the MessageManager of the user id stored in shared preferences. It
 * takes the current session from NewChatActivity's static field and wires the close and send
 * buttons to one shared FlowerClickListener, which receives this activity.
 */
package com.obdario.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.MessageManager;
import com.obdario.common.model.ChatSession;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 赠送鲜花
 */
public class SendFlowerActivity extends Activity {
	private TextView closeButton;
	private Button sendButton;
	TextView sendText;

	FlowerDialog flowerDialog;
	ChatMessage chatMessage = null;
	ChatSession chatSession = null;

	public Animation animation;

	/**
	 * Built during field initialisation with this activity, before onCreate runs, and shared by
	 * both buttons.
	 */
	private View.OnClickListener clickListener = new FlowerClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_flower);
		String msgId = getIntent().getStringExtra("msgId");
		chatMessage = MessageManager.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).getMessage(msgId);
		// This reads a static field, so the session is whatever NewChatActivity holds at the
		// moment this screen is created.
		chatSession = NewChatActivity.chatSession;
		closeButton = (TextView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(clickListener);
		sendButton = (Button) findViewById(R.id.send_button);
		sendText = (TextView) findViewById(R.id.send_text);
		sendButton.setOnClickListener(clickListener);
	}
}
