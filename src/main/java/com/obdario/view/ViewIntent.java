package com.obdario.view;

import android.content.Intent;

/**
 * Intents for the pages of ViewEventTag.
 */
public class ViewIntent {

	/**
	 * The album page of a user: the same extras as ChatIntentHelper.createChatIntent.
	 */
	public static Intent View_UserPhoto(String userId, boolean showDialog, String nickname) {
		return ChatIntentHelper.createChatIntent(userId, showDialog, nickname);
	}
}
