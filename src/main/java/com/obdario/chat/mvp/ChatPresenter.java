package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;

import java.util.List;

/**
 * ChatView, GiftView, ChatHintView, ChatUserInfoView and ChatBaseView all declare this as their
 * presenter type. Note that the loadChatKit doc lists its parameters in a different order from the
 * signature, which is toUserId, giftNum, giftId, uid, flag, isCheck. Per that doc, flag is 1, 2 or
 * 3, and uid must be non-empty when flag is 3.
 */
public interface ChatPresenter extends BasePresenter {
    /**
     * 加载系统公告
     * @param article_id
     */
    void showNoticeText(String article_id);

    /**
     * 设置悬浮按钮
     */
    void loadMenu(String userId);

    /**
     * 加载 聊天详情
     * @param targetId  要取聊天的对象
     */
    void requestChatInfo(String targetId);

    /** Loads the user's profile for the view (showUserInfo); from names the page asking. */
    void requestUserInfo(String userId, String from);

    /**
     * 设置 聊天页面Title
     */
    void refreshChatPage();

    /**
     * 加载聊天心动卡片
     * @param userID
     * @param image
     */
    void loadChatInfoCard(String userID,String image);

    /**
     * 删除 好友
     *
     */
    void deleteFriend(String userID,String userinfo);

    /**
     * 关注单聊主播
     * @param userID
     * @param anchorID
     */
    void loadFriendRelation(String userID,String anchorID);

    /**
     * 确认单聊扣钱
     *
     */
    void checkPayNotice();

    /**
     * 加载游戏消息
     * @param userID
     * @param url
     */
    void loadGameInfo(String userID,String url);

    /**
     * 通知服务端游戏状态
     *
     * @param gameId
     */
    void playGame(String gameId);

    /**
     * 降温回调
     *
     */
    void onPageResume();

    /**
     * 获取认证信息
     */
    void loadIdentityTag(String userID);


    /**
     * 送礼物
     * @param gift_id 礼物ID
     */
    void sendGift(String from, String toUserId, String marryId, String type, String content, boolean notifyCancel);

    /**
     * 销毁弹窗
     */
    void dismissDialogs();

    /**
     * 举报主播
     * @param imgUrl 举报图片URL
     * @param vid 会话ID
     * @param toUserID 要举报的对象
     */
    void reportChat(String from, String type);

    /**
     * 显示亲密度亲密度首页
     */
    void loadLoveTree(String userId);

    /**
     * 检测是否有附加规则
     * @param toUserId 主播id
     * @param flag 1-普通礼物，2-礼物包裹,3-祝福豆
     * @param giftId 礼物ID
     * @param uid 使用祝福霸时需要，且不能为空
     * @param giftNum 赠送数量
     */
    void applyMarry(String userId, String targetId);

    /**
     * 领取礼物
     * */
    void acceptGiftRequest(String userid,String id);

    /**
     * 显示聊天面板
     * @param isShowChat
     * @param toUserID
     * @param nickName
     * @param avatar
     */
    void showQinmiduPanel(boolean isShowChat, String toUserID, String nickName, String avatar, List<QinmiduViewConfig> qinmiduViewConfigs);

    /**
     * 获取备注模板
     * @param toUserID
     * @param mobile
     */
    void showAdDialog(String withUid, String uid);

    /**
     * 秒速加好友
     * @param toUserId 对方用户ID
     * @param userId 当前用户ID
     */
    void acceptInvite(String toUserId, String userId);

    /**
     * 结缘信
     *
     * @param toUserId 对方用户ID
     * @param userId 当前用户ID
     * @param content 图片信息
     * @param MsgType 消息类别
     */
    void sendPrivateLetter(String toUserId, String userId, String content, String MsgType);

    /**
     * 删除 消息
     */
    void deleteMessage(String msgID);

    /**
     * 真心话，大冒险 加载题目
     * @param url
     */
    void loadChatBox(String url,String vid,String userinfo);

    /**
     * 真心话，大冒险 随机
     * @param url
     */
    void ignoreChat(String url,String vid);

    /**
     * 查看真心话，大冒险参与情况
     * @param vid
     * @param username
     */
    void queryMarryApply(String vid,String username);

    /**
     * 发送题目
     * @param content
     * @param chatMessage
     */
    void sendChatBoxMessage(String content, ChatMessage chatMessage);

    /**
     * 结缘
     * @param username
     * @param nickname
     * @param vid
     */
    void sendSystemMessage(String types, String toUserId, String msg);

    /**
     * 加载守护详情
     * @param vID
     */
    void loadGuardianInfo(String vID);

    /**
     * 通知服务端获取奖励结果
     * @param vid
     * @param gameId
     */
    void requestMatchQuickMessages(String vid,String gameId,String type);

    /**
     * 送徽章礼物
     */
    void sendGiftOrder(String givedVid,String giftID,String remark, String vid);

    /**
     * 邀请卡片
     * @param useriD 用户ID
     * @param anchorID 邀请ID
     */
    void sendPrivateLetter(String otherId, String gameType, String type);

    /**
     * 立即加入家族
     * @param useriD 用户ID
     * @param anchorID 家族ID
     * @param token
     */
    void joinFamily(String useriD, String anchorID, String token);

    /**
     * 清空邀请卡片缓存
     */
    void clearUnread();

    /**
     * 加载好友 页
     */
    void loadFriendList(List<String> list, boolean isRefresh, boolean isToTop);

    /**
     * 请求不携带房间校验加入
     * @param metaId
     * @param useriD
     */
    void leaveFamily(String metaId,String useriD);

    /**
     * Takes only the user id and a free-text reason. Unlike reportChat, it has no image URL or
     * session id.
     */
    void reportUser(String userId, String reason);

    /**
     * 获取亲密度面板配置
     */
    List<QinmiduViewConfig> getQinmiduViewConfigs();

    // The forms the views call (GiftDetailActivity, FloatGiftView, FloatingMessageDialogView).
    default void updateLivePayNotice(String type, String uid, String isFollow) { joinFamily(type, uid, isFollow); }

    default void loadUserInfo(String userId) { loadIdentityTag(userId); }

    default void requestSendGift(String toUserId, String uid, String eventType, String reasonType) { sendGiftOrder(toUserId, uid, eventType, reasonType); }

    default void onDestroy() { release(); }

    /** Opens a blind box for receiverId: the gift inside comes back through GiftView.showGiftSent. */
    default void openBlindBox(String blindBoxId, String receiverId, String scene) { loadChatBox(blindBoxId, receiverId, scene); }

    /** The gift's detail (of the blind box, if any) comes back through GiftView.showGiftResult. */
    default void loadGiftDetail(String giftId, String blindBoxId) { loadFriendRelation(giftId, blindBoxId); }

    /**
     * The gift shop's lists for the page it was opened from (comefrom) and scene type: showAdDialog
     * runs GiftShopLoadTask, which stores them and broadcasts giftListRefresh when the types change.
     */
    default void requestGiftList(String comefrom, String type) { showAdDialog(comefrom, type); }
}
