/*
 * Builds a bare Intent with a user id, a dialog flag and a nickname as extras, leaving its target
 * for the caller to set.
 */
package com.obdario.view;

import android.content.Intent;

public class ChatIntentHelper {

    public static Intent createChatIntent(String userId, boolean showDialog, String nickname) {
        Intent chatIntent = new Intent();
        chatIntent.putExtra("userid", userId);
        chatIntent.putExtra("showDialog", showDialog);
        chatIntent.putExtra("userNickname", nickname);
        return chatIntent;
    }
}
