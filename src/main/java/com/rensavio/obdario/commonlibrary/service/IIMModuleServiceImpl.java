/*
 * Declares a messaging module service on top of module initialisation. It covers entering and
 * leaving chat rooms, sending plain and custom messages, and state checks such as initialised,
 * logged in, connected and room joined. It also covers notification, vibration and sound switches,
 * conversation refresh and disconnect.
 */
package com.rensavio.obdario.commonlibrary.service;

import libs.app.common.core.im.callback.MessageCallback;

public interface IIMModuleServiceImpl extends IModuleInitService {

    /**
     * 进入房间
     */
    void enterChatRoom(String roomId);

    void exitChatRoom(String roomId);

    /**
     * Builds a room id from a tag and an id; callers pass the result to enterChatRoom or
     * exitChatRoom.
     */
    String getChatRoomId(String tag,String id);

    /**
     * 发送消息
     */
    void sendMessage(String userid,String content,MessageCallback callback);
    void sendCustomMessage(String userid,String userNickName,String roomId,String type,int msgType,Object mData);


    boolean isFriend(String userid);

    boolean isInitialized();

    boolean isLoggedIn();

    boolean isConnected();

    boolean isChatRoomJoined();

    boolean isMessageSyncing();

    String getMessageTypeName(int messageType);

    boolean isNotificationsEnabled();

    void setNotifyEnabled(boolean isEnable);
    void setVibrateEnabled(boolean isEnable);
    void setSoundEnabled(boolean isEnable);


    void refreshConversations();


    void disconnect();

    /**
     * Takes its own Context, separate from the init(Context) inherited from IModuleInitService.
     */
    void initModelConfig(android.content.Context context);
}
