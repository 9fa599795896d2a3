package com.obdario.chat.presenter;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.chat.entity.Gift;
import com.obdario.live.entity.LiveRedPacket;

/**
 * 聊天相关模型
 */
public interface ChatPresenter extends BasePresenter {
    /**
     * 检查红包
     * @param room_id
     * @param redPacket
     */
    void checkRedPacket(String room_id, LiveRedPacket redPacket);

    /**
     * 获取底部菜单
     *
     * @param type
     * @param roomid
     * @param showProgrss
     */
    void loadBottomMenu(String type, String roomid, boolean showProgrss);

    /**
     * 获取广告
     * @param mediansPosition
     */
    void loadNearbyAd(String mediansPosition);

    /**
     * 加入家族
     * @param roomid
     * @param role
     */
    void joinFamily(String roomid , String role);

    /**
     * 获取用户信息
     *
     * @param userId
     */
    void loadUserInfo(String userId, Gift gift, String gaveMsg, boolean fromSubGift);

    /**
     * 获取游戏信息
     */
    void loadGameInfo(String totalPrice, String gameType, String operation, String roomid, String d, String game_from, boolean by_barrage_plate);

    /**
     * 查询双方婚姻关系
     *
     * @param userId
     * @param friendId
     * @param gameType
     */
    void checkMarryState(String userId, String friendId, String gameType);

    /**
     * 求婚确认页面
     *
     * @param touserid
     */
    void loadMarryApply(String touserid, String roomid);


    /**
     * 家族列表
     *
     * @param footmarkdata
     * @param userid
     */
    void loadFamilyList(String footmarkdata, String userid);

    /**
     * 获取游戏信息
     *
     * @param d
     * @param totalPrice
     * @param game_from
     */
    void loadGameEntity(String d, String totalPrice, String game_from);

    /**
     * 请求聊天操作
     * @param d
     * @param gift_count
     * @param userInfo
     */
    void requestChatOperation(String d, String gift_count, String userInfo);

    /**
     * 获取快捷消息
     * @param source
     */
    void loadQuickMessages(String source);
    /**
     * isgetnow is passed to the task as given. Only a successful result reaches the view, through
     * showTaskRefresh. Failures are not reported.
     */
    void refreshChatRoomTask(String room_id , boolean isgetnow);
    /***
     * 设置置顶聊天
     * @param room_id
     * @param messageid
     * @param toUserid
     */
    void setChatRoomTopMessage(String room_id,String messageid,String toUserid);
    /**
     * request must not be null. On success the result's data field goes to showAirDrop. A failure
     * goes to onAirDropError instead of the generic onRequestError, so the view can handle
     * air-drop failures separately.
     */
    void callAirDrop(@NonNull CallAirDropRequest request);
    /**
     * 空投操作
     * @param airdropHasReceived
     */
    void loadBaseBean(String airdropHasReceived);

    /**
     * 礼物信息
     * @param to_userid
     * @param giftid
     */
    void fetchGiftInfo(String to_userid, String giftid);

    /**
     * 获取表情
     * @param emojiType
     */
    void loadEmojiList(String emojiType);

    /**
     * 家族操作
     * @param apply_msg
     * @param familyid
     * @param result_type
     * @param intro
     */
    void requestFamilyOperation(String apply_msg, String familyid, String result_type, String intro);

}
