package com.obdario.chat.utils;

import android.app.Activity;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.ForwardDialog;
import com.obdario.live.entity.UserExt;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.entity.UserBaseInfo;

/**
 * Sends content to a friend's chat: from a content screen the friend list opens in chat mode with
 * the message to send (SEND_MSG_DATA); in that list, picking a friend or conversation asks to
 * confirm (ForwardDialog), which opens the chat that sends it.
 */
public class ShareToChatHelper {

    /** Opens the friend list in chat mode with the message to send. */
    public static void shareToChat(Activity activity, ChatMessage message) {
        if (activity == null || message == null) {
            return;
        }
        Intent intent = new Intent(activity, FriendsActivity.class);
        intent.putExtra("FRIEND_MODE", 1);
        intent.putExtra("SEND_MSG_DATA", message);
        activity.startActivity(intent);
    }

    /** Shares a picture, by its address or message id. */
    public static void shareToChat(Activity activity, String imageUrl) {
        if (StringUtils2.isEmpty(imageUrl)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setCommType(1);
        message.setBody(imageUrl);
        shareToChat(activity, message);
    }

    public static void sendImage(Activity activity, String imageUrl) {
        shareToChat(activity, imageUrl);
    }

    public static void sendImageToChat(Activity activity, String imageUrl) {
        shareToChat(activity, imageUrl);
    }

    public static void sendToFriend(Activity activity, String imageUrl) {
        shareToChat(activity, imageUrl);
    }

    /** Shares an expression as the message it came in. */
    public static void shareToChat(Activity activity, ExpressData expressData) {
        if (expressData == null) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setCommType(expressData.commType);
        message.setBody(expressData.body);
        if (StringUtils2.isNotEmpty(expressData.userExt)) {
            message.setUserExt(new GsonParser().parse(expressData.userExt, UserExt.class));
        }
        shareToChat(activity, message);
    }

    /** In the friend list: confirms sending the message to the chosen conversation or user. */
    public static void shareToChat(Activity activity, RecentMessage recentMessage, UserBaseInfo userInfo, ChatMessage message) {
        if (activity == null || message == null) {
            return;
        }
        new ForwardDialog(activity, recentMessage, userInfo, message).show();
    }

    public static void sendToChat(Activity activity, RecentMessage recentMessage, UserBaseInfo userInfo, ChatMessage message) {
        shareToChat(activity, recentMessage, userInfo, message);
    }
}
