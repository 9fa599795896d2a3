/*
 * Presenter for the chat screens that starts network tasks and sends each result to whichever of
 * its five view interfaces it was built with. Each constructor stores one view and registers
 * itself through setPresenter, so the other view fields start null and any result meant for them
 * is dropped. Every callback checks its view for null, and release() clears them all, so late
 * replies do nothing. reportUser and playGame share currentUserId, cardLoaded, cardLoading and
 * requestSeq, and isCurrentRequest throws away stale card replies. start() must run before
 * showQinmiduPanel, because it creates the store that holds the last intimacy animation tier.
 */
package com.obdario.chat.mvp;

import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.ChatUserExtCache;
import com.obdario.chat.asynctask.BaseBeanTask;
import com.obdario.chat.asynctask.BaseRequestTask;
import com.obdario.chat.asynctask.ChatBoxPostTask;
import com.obdario.chat.asynctask.ChatBoxReplyTask;
import com.obdario.chat.asynctask.ChatBoxSendTask;
import com.obdario.chat.asynctask.ChatEmojiListTask;
import com.obdario.chat.asynctask.ChatInfoCardTask;
import com.obdario.chat.asynctask.ChatKitTask;
import com.obdario.chat.asynctask.DelUserIdTask;
import com.obdario.chat.asynctask.GameInfoTask;
import com.obdario.chat.asynctask.GameInfoTask2;
import com.obdario.chat.asynctask.GiftResultTask;
import com.obdario.chat.asynctask.GiftShopLoadTask;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.asynctask.JoinFamilyTask;
import com.obdario.chat.asynctask.LoveTreeTask;
import com.obdario.chat.asynctask.NoticeDialogTask;
import com.obdario.chat.asynctask.AdMessageTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.DelUserIdResult;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.BottomMenuTask;
import com.obdario.common.asynctask.MarryApplyPopupAsyncTask;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.family.asynctask.InviteFamilyCardTask;
import com.obdario.family.asynctask.JoinFamilyAsyncTask;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.live.entity.UserExt;
import com.obdario.live.task.LivePayNoticeTask;
import com.obdario.live.task.MedalGiftsResultTask;
import com.obdario.marry.bean.result.MarryApplyPopupResult;
import com.obdario.match.task.MatchQuickMsgTask;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.nearby.asynctask.InviteAvatarVerifyTask;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPresenter2 implements ChatPresenter {
    /**
     * Lets sendChatBoxMessage run only one ChatBoxPostTask at a time; both of that task's
     * callbacks clear it again.
     */
    private boolean sending;//状态更新进行中标志
    /**
     * Set only by reportUser once a card for currentUserId has been shown. While it is true,
     * reportUser skips repeat requests for the same user.
     */
    private boolean cardLoaded;//资料卡已加载
    /**
     * True from the start of an info-card request until isCurrentRequest sees a reply carrying the
     * latest sequence number.
     */
    private boolean cardLoading;//资料卡请求中
    /**
     * User whose info card was last requested. An empty string means none, which is the state
     * after construction and after onPageResume.
     */
    private String currentUserId;
    /**
     * Raised by one for each info-card request and by onPageResume. A callback whose captured
     * number no longer matches is stale. For example, a reply from request 3 that arrives after
     * request 4 has started is ignored.
     */
    private int requestSeq;
    /**
     * Package-private so GameLoadCallback can read it and write results to it directly.
     */
    ChatView view;
    private ChatBaseView mainView;
    private ChatUserInfoView userInfoView;
    private ChatHintView boxView;
    private GiftView giftView;
    /**
     * Holds the ids passed to leaveFamily while their ChatBoxSendTask is still running. Created on
     * first use and set to null by release().
     */
    private ArrayList<String> pendingMessageIds;
    /**
     * Created in start(). Until then getLastAnimationIndex and saveAnimationIndex would throw
     * NullPointerException.
     */
    private ChatUserExtCache store;

    /**
     * Each constructor sets the same starting card-request state and binds just one view. The
     * presenter only ever calls back into that view.
     */
    public ChatPresenter2(ChatBaseView mainView) {
        this.sending = false;
        this.cardLoaded = false;
        this.cardLoading = false;
        this.currentUserId = "";
        this.requestSeq = 0;
        this.mainView = mainView;
        mainView.setPresenter(this);
    }

    public ChatPresenter2(ChatView view) {
        this.sending = false;
        this.cardLoaded = false;
        this.cardLoading = false;
        this.currentUserId = "";
        this.requestSeq = 0;
        this.view = view;
        view.setPresenter(this);
    }
    public ChatPresenter2(GiftView view) {
        this.sending = false;
        this.cardLoaded = false;
        this.cardLoading = false;
        this.currentUserId = "";
        this.requestSeq = 0;
        this.giftView = view;
        view.setPresenter(this);
    }

    public ChatPresenter2(ChatUserInfoView userInfoView) {
        this.sending = false;
        this.cardLoaded = false;
        this.cardLoading = false;
        this.currentUserId = "";
        this.requestSeq = 0;
        this.userInfoView = userInfoView;
        userInfoView.setPresenter(this);
    }

    public ChatPresenter2(ChatHintView boxView) {
        this.sending = false;
        this.cardLoaded = false;
        this.cardLoading = false;
        this.currentUserId = "";
        this.requestSeq = 0;
        this.boxView = boxView;
        boxView.setPresenter(this);
    }

    /**
     * Runs AccostAsyncTask with the target id, two empty strings and the tag "message". The view
     * is updated only for non-null data, and errors are ignored.
     */
    @Override
    public void requestChatInfo(final String _toUserId) {
        new AccostAsyncTask(new AsyncTaskCallback<AccostInfo>() {
            @Override
            public void doAfterAscTaskSuccess(AccostInfo data) {
                if (view != null && data != null) {
                    view.showAccostInfo(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }).executeTask(new String[]{_toUserId, "", "", "message"});
    }

    @Override
    public void sendGift(String _from, final String _toUserId, final String _marryId, final String _type, final String _content, final boolean notifyCancel) {
        // Runs GameInfoTask. The cancel branch below does its work locally instead of showing the
        // result: it updates the stored game message, then sends and stores a notice message for
        // the chat that _marryId identifies.
        new GameInfoTask(_from, _toUserId, _marryId, _type, _content, "",
                new AsyncTaskCallback<GameInfoEntity>() {
                    @Override
                    public void doAfterAscTaskSuccess(GameInfoEntity data) {
                        if (data != null && data.getData() != null) {
                            // The local cancel path runs only for content "3" with notifyCancel
                            // set. Every other reply, including "3" without the flag, goes to
                            // showGameInfo.
                            if("3".equals(_content) && notifyCancel){
                                GameInfoEntity.GameInfo game = data.getData();
                                String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
                                // The stored game message is touched only if the server returned
                                // its id and the message still carries an H5 game extension.
                                // Otherwise only the new notice is added.
                                if(StringUtils2.isNotEmpty(game.getMsg_id())){
                                    //更新游戏消息状态
                                    ChatMessage chatMessage2 = chatMessageDao.getMessageByMsgId(game.getMsg_id());
                                    if (chatMessage2 != null && chatMessage2.getUserExt() != null && chatMessage2.getUserExt().getH5Game() != null) {
                                        chatMessage2.getUserExt().getH5Game().setGamestatus(game.getInvite_status());
                                        chatMessageDao.addOrUpdate(chatMessage2);
                                    }
                                }
                                //发送消息ID
                                String msgid = userId + String.valueOf(System.currentTimeMillis());
                                ChatMessage chatMessage = ChatMessageManager.createChatMessageWithRoom(userId, _marryId, "", msgid, "游戏邀请已取消，可以主动约TA哦~", 7, "", 0L, 0, "send");
                                UserExt userExt = new UserExt();
                                userExt.setType("6");
                                chatMessage.setUserExt(userExt);
                                // The message is serialised and sent first, then inserted into the
                                // local message table. It is then saved as the recent-message
                                // entry, and the broadcast tells the chat list to reload.
                                String safeJson = ChatMessageManager.buildClientMsgJson(chatMessage, "LongText", "1");
                                ChatMessageManager.sendDorrerelMessageByType("LongText", safeJson, _marryId);
                                chatMessageDao.insert(chatMessage);

                                RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(userId);
                                recentMessageDao.saveRecentMessage(CommonUtils.convertToRecentMessage(chatMessage,false));

                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                            } else {
                                if(view != null){
                                    view.showGameInfo(data.getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult result) {
                        if(view != null){
                            view.showNetError(result);
                        }
                    }
                }).executeTask(new String[]{});
    }

    @Override
    public void showNoticeText(final String _cardId) {
        // NoticeDialogTask result goes to the hint view together with the same card id. Errors are
        // ignored, and the result is passed on without a null check.
        NoticeDialogTask asyncTask = new NoticeDialogTask(new AsyncTaskCallback<NoticeDialogBean>() {
            @Override
            public void doAfterAscTaskSuccess(NoticeDialogBean result) {
                if (boxView != null) {
                    boxView.showNoticeDialog(result,_cardId);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        },_cardId);
        asyncTask.executeTask(new Void[0]);
    }

    @Override
    public void sendSystemMessage(String _types, final String _toUserId, final String _msg) {
        // BaseRequestTask is built with the tag "chat" and takes types, target id and message as
        // its three parameters in that order.
        BaseRequestTask asyncTask = new BaseRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean l) {
                if(view != null){
                    view.showBeanResult(l);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(view != null){
                    view.showNetError(result);
                }
            }
        },"chat");
        asyncTask.executeTask(new String[]{_types,_toUserId,_msg});
    }

    @Override
    public void acceptInvite(String _toUserId, String _serviceId) {
        // The menu is shown only when both the bean and its data are non-null. Errors produce
        // nothing.
        BottomMenuTask task = new BottomMenuTask(new AsyncTaskCallback<BottomMenuBean>() {
            @Override
            public void doAfterAscTaskSuccess(BottomMenuBean result) {
                if (view != null && result != null && result.getData() != null) {
                    view.showMenu(result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }, _toUserId, _serviceId);
        task.executeTask(new String[]{});
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        mainView = null;
        view = null;
        userInfoView = null;
        boxView = null;
        giftView = null;
        pendingMessageIds = null;
    }

    @Override
    public void reportUser(String _fromUserId, String _toUserId) {
        if(StringUtils2.isEmpty(_toUserId)) return;
        if (_toUserId.equals(currentUserId) && (cardLoaded || cardLoading)) {
            return;
        }
        currentUserId = _toUserId;
        cardLoaded = false;
        cardLoading = true;
        // Captured so the callbacks can tell whether a newer request or onPageResume has replaced
        // this one.
        int reqSeq = ++requestSeq;

        new ChatInfoCardTask(new AsyncTaskCallback<ChatInfoCardResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatInfoCardResultBean data) {
                // isCurrentRequest also clears cardLoading when this is still the latest request,
                // so its side effect matters even when the result is false.
                if (!isCurrentRequest(reqSeq, _toUserId)) return;
                if(view != null){
                    if (data == null || data.getData() == null) {
                        view.showNoticeText(_fromUserId);
                    } else {
                        cardLoaded = true;
                        data.getData().setUserId(_toUserId);
                        view.showInfoCardFor(_fromUserId, data.getData());
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Called only for its side effect: clearing cardLoading if this is still the
                // latest request. The return value does not matter here.
                isCurrentRequest(reqSeq, _toUserId);
            }
        }, _toUserId).executeTask(new Void[]{});
    }

    @Override
    public void sendGiftOrder(String _toUserId, String _uid, final String _eventType, final String _reasonType) {
        // GiftResultTask with four arguments. Both outcomes go to the gift view, and a success
        // passes the bean's data field along with the whole bean.
        GiftResultTask asyncTask = new GiftResultTask(_toUserId,_uid,_eventType,_reasonType,new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult data) {
                if(giftView != null){
                    giftView.showGiftResult(data.data, data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(giftView != null){
                    giftView.showNetError(result);
                }
            }
        });
        asyncTask.executeTask(new String[]{});
    }

    @Override
    public void deleteFriend(final String _fromUserId, String _toUserId) {
        // Runs InviteAvatarVerifyTask. If the view is present it shows the returned content. When
        // the reply also has card info and _fromUserId is not empty, it sends an invite message
        // through ChatModuleManager. With no view, nothing is sent.
        InviteAvatarVerifyTask asyncTask = new InviteAvatarVerifyTask(new AsyncTaskCallback<InviteAvatarVerifyBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteAvatarVerifyBean result) {
                if (result != null) {
                    if(view != null){
                        view.showAvatarVerifyContent(result.content);
                        if (result.getCard_info() != null) {
                            if (StringUtils2.isNotEmpty(_fromUserId)) {
                                ChatModuleManager.getInstance().sendInviteMessage(_fromUserId, result.getCard_info());
                            }
                        }
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }, _fromUserId, _toUserId);
        asyncTask.executeTask(new Void[]{});
    }

    @Override
    public void loadChatBox(String _reason, String _reasonType, String _reasonValue) {
        // GiftTask is built from _reason. _reasonType becomes its session id and _reasonValue its
        // from-type before it runs.
        GiftTask.Builder builder = GiftTask.builder(_reason, new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult data) {
                if(giftView != null){
                    giftView.showGiftSent(data.data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(giftView != null){
                    giftView.showNetError(result);
                }
            }
        });
        builder.setSessionId(_reasonType);
        builder.setFromType(_reasonValue);
        builder.build().executeTask(new String[0]);
    }

    @Override
    public void ignoreChat(String _uid, String _targetUid) {
        // Expects getLocation to return an array with at least two entries. Both are sent as
        // strings after the uid, and the target uid is given to the task constructor.
        Double[] location = ApplicationBase.getLocation();
        FriendInfoSyncTask task = new FriendInfoSyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (userInfoView != null && baseBean instanceof UserInfo) {
                    userInfoView.showUserInfo((UserInfo) baseBean);
                }
            }
        }, _targetUid);
        task.executeTask(new String[]{_uid, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    @Override
    public void queryMarryApply(String _uid,String _targetUid) {
        // InviteFamilyCardTask is built with the fixed flag "1" and gets the uid and target uid as
        // its parameters.
        InviteFamilyCardTask task = new InviteFamilyCardTask(new AsyncTaskCallback<InviteFamilyCardBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFamilyCardBean result) {
                if (view != null) {
                    view.showInviteCard(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(view != null){
                    view.showNetError(result);
                }
            }
        }, "1");
        task.executeTask(new String[]{_uid, _targetUid});
    }

    @Override
    public void loadFriendRelation(String _reason, String _uid) {
        // Uses the two-argument GiftResultTask constructor and handles results the same way as
        // sendGiftOrder.
        GiftResultTask asyncTask = new GiftResultTask(_reason,_uid,new AsyncTaskCallback<GiftResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftResult data) {
                if(giftView != null){
                    giftView.showGiftResult(data.data, data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(giftView != null){
                    giftView.showNetError(result);
                }
            }
        });
        asyncTask.executeTask(new String[]{});
    }

    /**
     * 获取亲蜜度动画配置
     */
    @Override
    public List<QinmiduViewConfig> getQinmiduViewConfigs() {
        List<QinmiduViewConfig> views = new ResponseParser().parseQinmiduViewConfigs();
        return views != null ? views : new ArrayList<QinmiduViewConfig>();
    }

    @Override
    public void applyMarry(final String uesrId, final String targetId) {
        // Runs ChatKitTask for the pair of ids. On error, code 404 goes to showNetError, and any
        // other code shows the server message as pair info for targetId.
        ChatKitTask asyncTask = new ChatKitTask(uesrId, targetId, new AsyncTaskCallback<ChatKitResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatKitResult data) {
                if (view != null) {
                    view.loadChatKit(data,targetId);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    if(404 == result.getCode()){
                        view.showNetError(result);
                    } else {
                        view.showPairInfo(result.getMessage(),targetId);
                    }
                }
            }
        });
        asyncTask.executeTask(new String[]{});
    }

    /**
     * 恋爱树
     */
    @Override
    public void loadLoveTree(String targetId) {
        // Runs LoveTreeTask. An error with code 3000 is treated as a prompt rather than a failure.
        LoveTreeTask asyncTask = new LoveTreeTask(targetId, new AsyncTaskCallback<LoveTreeResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveTreeResult data) {
                if (view != null) {
                    view.showLoveTree(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view == null) {
                    return;
                }

                // Code 3000 shows a dialog only when its data is a DialogButton. With other data
                // nothing is shown, not even the network error.
                if(result.getCode() == 3000){
                    if (result.getData() != null && result.getData() instanceof DialogButton) {
                        view.showDialogButton((DialogButton) result.getData());
                    }
                }else{
                    view.showNetError(result);
                }
            }
        });
        asyncTask.executeTask(new String[]{});
    }

    @Override
    public void refreshChatPage() {
        // Input is enabled when there is no after-bean or when its quick_message value is "1". Any
        // other value, including null, disables it.
        boolean isQuickMessage = ApplicationBase.getAfterBean() == null || "1".equals(ApplicationBase.getAfterBean().getQuick_message());
        if (view != null) {
            view.setInputEnabled(isQuickMessage);
        }
    }

    @Override
    public void requestMatchQuickMessages(final String userId, String otherId, String type) {
        // Runs JoinFamilyTask. An error whose data is a JoinFamilyEntity is still shown as a
        // normal result. Only other errors reach showNetError.
        JoinFamilyTask asyncTask = new JoinFamilyTask(new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity result) {
                if (view != null) {
                    view.showJoinFamily(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    if (result.getData() instanceof JoinFamilyEntity) {
                        view.showJoinFamily((JoinFamilyEntity) result.getData());
                    } else {
                        view.showNetError(result);
                    }
                }
            }
        },userId, otherId, type);
        asyncTask.executeTask(new String[]{});
    }

    @Override
    public void acceptGiftRequest(String token, String match) {
        // MatchQuickMsgTask reply is split into its general, fixed, male and female message lists
        // for the view.
        MatchQuickMsgTask task = new MatchQuickMsgTask(new AsyncTaskCallback<MatchQuickMsgListData>() {
            @Override
            public void doAfterAscTaskSuccess(MatchQuickMsgListData data) {
                if (view != null) {
                    view.showQuickMessages(data.data, data.fixed_msg, data.man_fixed_msg_list, data.woman_fixed_msg_list);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.showNetError(result);
                }
            }
        }, token, match);
        task.executeTask(new String[0]);
    }

    @Override
    public void showAdDialog(final String withUid, final String uid) {
        // Only runs GiftShopLoadTask. Both callbacks are empty, so any effect comes from the task
        // itself.
        GiftShopLoadTask task = new GiftShopLoadTask(new AsyncTaskCallback<String>() {
            @Override
            public void doAfterAscTaskSuccess(String entranceFlag) {
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }, withUid, uid);
        task.executeTask(new Void[0]);
    }

    @Override
    public void sendPrivateLetter(final String _fromUserId, String _toUserId, String _msg, String _type) {
        // Four-argument overload using JoinFamilyAsyncTask. It handles errors the same way as
        // requestMatchQuickMessages: entity-bearing errors are shown as results.
        JoinFamilyAsyncTask asyncTask = new JoinFamilyAsyncTask(_fromUserId, _toUserId, _msg, _type, new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity result) {
                if (view != null) {
                    view.showFamilyJoinResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    if (result.getData() instanceof JoinFamilyEntity) {
                        view.showFamilyJoinResult((JoinFamilyEntity) result.getData());
                    } else {
                        view.showNetError(result);
                    }
                }
            }
        });
        asyncTask.executeTask(new String[]{});
    }

    @Override
    public void loadGuardianInfo(String _marryId) {
        // popupLoading is a static field shared by every presenter. This method sets it but never
        // clears it, and while it is true each call returns without a request.
        if (MarryApplyPopupAsyncTask.popupLoading) {
            return;
        }
        MarryApplyPopupAsyncTask.popupLoading = true;
        // The id is appended as is, without encoding. For example, "42" gives "marry_id=42".
        String query = "marry_id=" + _marryId;
        MarryApplyPopupAsyncTask marryApplyPopupAsyncTask = new MarryApplyPopupAsyncTask(query, new AsyncTaskCallback<MarryApplyPopupResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryApplyPopupResult marryApplyPopupResult) {
                if (view != null) {
                    view.showMarryApplyPopup(marryApplyPopupResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.showNetError(result);
                }
            }
        });

        marryApplyPopupAsyncTask.executeTask(new Void[]{});
    }

    @Override
    public void joinFamily(String _type, final String _uid, final String _isFollow) {
        // Runs LivePayNoticeTask. The content or error message is shown as a toast only when the
        // gift view is present, and the view is called even when data is null.
        LivePayNoticeTask task = new LivePayNoticeTask(new AsyncTaskCallback<LivePayNoticeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LivePayNoticeBean data) {
                if (giftView != null) {
                    if(data != null){
                        ToastUtils.show(data.getContent());
                    }
                    giftView.showPayNotice(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (giftView != null) {
                    if(result != null){
                        ToastUtils.show(result.getMessage());
                    }
                    giftView.showGiftError(result);
                }
            }
        }, _type, _uid, _isFollow);
        task.executeTask(new String[0]);
    }

    @Override
    public void leaveFamily(final String _from, final String groupId) {
        // Stops a second ChatBoxSendTask for the same _from while one is running. For example, two
        // quick calls with "g1" start one task, and the id is removed when either callback fires.
        if(pendingMessageIds != null && pendingMessageIds.contains(_from)){
            return;
        } else {
            if(pendingMessageIds == null){
                pendingMessageIds = new ArrayList<>();
            }
            pendingMessageIds.add(_from);
        }
        ChatBoxSendTask asyncTask = new ChatBoxSendTask(new AsyncTaskCallback<ChatBoxSendBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatBoxSendBean data) {
                // The null check covers a release() that ran while the task was in flight.
                if(pendingMessageIds != null)pendingMessageIds.remove(_from);
                if (view != null && data.getData() != null) {
                    view.showChatBox(groupId, data.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(pendingMessageIds != null)pendingMessageIds.remove(_from);
            }
        }, _from);
        asyncTask.executeTask(new Void[]{});
    }

    @Override
    public void loadChatInfoCard(String _toUserId, final String _uid) {
        // Runs ChatBoxReplyTask. Any success, whatever the bean holds, calls showErrorText with
        // _uid.
        ChatBoxReplyTask asyncTask = new ChatBoxReplyTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if(view != null){
                    view.showErrorText(_uid);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(view != null){
                    view.showNetError(result);
                }
            }
        }, _toUserId, _uid);
        asyncTask.executeTask(new String[0]);
    }

    @Override
    public void loadFriendList(List<String> list, boolean isTag, final boolean isHello) {
        // A null or empty list sends no request and leaves the view untouched. The ids are joined
        // with commas, so ["a","b","c"] becomes "a,b,c".
        if(ListUtils.isNotEmpty(list)){
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                if(i < list.size() -1 ){
                    builder.append(",");
                }
            }
            // isHello sends "1", otherwise null. In hello mode an error shows an empty tag list
            // instead of the load error.
            DelUserIdTask delUserIdTask = new DelUserIdTask(builder.toString(), isHello ? "1" : null, new AsyncTaskCallback<DelUserIdResult>() {
                @Override
                public void doAfterAscTaskSuccess(DelUserIdResult delUserIdResult) {
                    if(boxView != null){
                        boxView.showFriendTags(delUserIdResult != null ? delUserIdResult.del_list : null, isTag, isHello);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    if(boxView != null){
                        if(isHello){
                            boxView.showFriendTags(null, isTag, isHello);
                        } else {
                            boxView.showLoadError(result);
                        }
                    }
                }
            });
            delUserIdTask.executeTask(new String[0]);
        }
    }

    @Override
    public void requestUserInfo(String userId, String from) {
        // Here from is passed both to the task constructor and as the second parameter, with an
        // empty third parameter where the other overloads send location.
        FriendInfoSyncTask task = new FriendInfoSyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (userInfoView != null && baseBean instanceof UserInfo) {
                    userInfoView.showUserInfo((UserInfo) baseBean);
                }
            }
        }, from);
        task.executeTask(new String[]{userId, from, ""});
    }

    @Override
    public void loadIdentityTag(String _uid) {
        // Same location precondition as ignoreChat, but the task is built without a target id.
        Double[] location = ApplicationBase.getLocation();
        FriendInfoSyncTask task = new FriendInfoSyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (userInfoView != null && baseBean instanceof UserInfo) {
                    userInfoView.showUserInfo((UserInfo) baseBean);
                }
            }
        });
        task.executeTask(new String[]{_uid, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    @Override
    public void onPageResume() {
        cardLoading = false;
        currentUserId = "";
        cardLoaded = false;
        requestSeq++;
    }

    @Override
    public void deleteMessage(String _uid) {
        // Runs GuardianInfoTask. On error an empty GuardianInfoResult is put into the result's
        // data before the view sees it.
        GuardianInfoTask task = new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {
            @Override
            public void doAfterAscTaskSuccess(GuardianInfoResult data) {
                if(view != null){
                    view.showGuardianInfo(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(view != null){
                    result.setData(new GuardianInfoResult());
                    view.showNetError(result);
                }
            }
        }, _uid);
        task.executeTask(new String[0]);
    }

    @Override
    public void sendPrivateLetter(String _otherId, String _gametype, String _type) {
        // GameLoadCallback receives the action and may call this method again with an empty
        // action, as when a "check" action needs a follow-up request.
        new GameInfoTask2(_otherId,_gametype,_type, new GameLoadCallback(this, _type, _otherId, _gametype)).executeTask(new String[0]);
    }

    @Override
    public void showQinmiduPanel(boolean animations, String friendly, String userId, String uid, List<QinmiduViewConfig> views) {

        QinmiduViewConfig config = findAnimationConfig(friendly, views);
        int duIndex;
        String type = "";
        String icon = "";
        if (config != null) {
            duIndex = config.getIndex();
            Logger.debugTagged("ChatPresenter", "当前对应的动画 INDEX:" + duIndex);
            int lastIndex = getLastAnimationIndex(userId);
            Logger.debugTagged("ChatPresenter", "上一次保存的动画 INDEX:" + lastIndex);
            type = config.getAnimation_type();
            Logger.debugTagged("ChatPresenter", "animations" + animations);
            // 只有亲密度档位高于上次保存的档位时才播放动画
            if (animations) {
                if (duIndex > lastIndex) {
                    icon = config.getIcon();
                } else {
                    animations = false;
                }
            }
            // The index is saved only when the animation will actually play, so a lower tier never
            // overwrites a higher saved one.
            if (animations) {
                saveAnimationIndex(duIndex, userId);
            }
            // The icon is passed whether or not the animation plays.
            icon = config.getIcon();
            Logger.debugTagged("ChatPresenter", "最后animations" + animations);
            Logger.debugTagged("ChatPresenter", "animationType:" + type);
            if (view != null) {
                view.showGiftPanel(duIndex, type, icon, animations);
            }
        }
    }

    @Override
    public void sendChatBoxMessage(String _otheruid, final ChatMessage chatMessage) {
        // A call made while a send is still pending is dropped, not queued.
        if (sending) return;
        sending = true;
        ChatBoxPostTask asyncTask = new ChatBoxPostTask(new AsyncTaskCallback<ChatBoxSendBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatBoxSendBean result) {
                if(view != null){
                    view.showSentChatBox(result, chatMessage);
                }

                // Cleared after the view call, so a second send started from inside
                // showSentChatBox would still be dropped.
                sending = false;
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(view != null){
                    view.showNetError(result);
                }
                sending = false;
            }
        }, _otheruid);
        asyncTask.executeTask(new String[]{});
    }

    @Override
    public void clearUnread() {
        Map<String, Object> map = new HashMap();
        // Sends 0 for the server's hide-next-message setting. The local preference below is
        // updated only after the server confirms.
        map.put("hide_next_messgae", 0);
        SetConfigAsyncTask task = new SetConfigAsyncTask(map, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                // errno 0 means success. The value "0" is then stored under a key that ends with
                // the current account id, so each account keeps its own setting.
                if (result.getErrno() == 0) {//设置成功
                    PreferenceManager2.getInstance().putString("chat_KEY_HIDE_NEXT_MESSAGE_" + AppSession.getInstance().getUserId(), "0");
                    if (view != null) {
                        view.onHideNextMessageReset();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtils.showMessage(result.getMessage());
                }
            }
        });
        task.executeTask(new String[0]);
    }

    @Override
    public void loadMenu(String _toUserId) {
        // Runs BaseBeanTask. On error an empty WatchGuardUserResult is put into the result's data
        // before it is passed on.
        BaseBeanTask task = new BaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if(view != null){
                    view.showBaseBean(baseBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if(view != null){
                    result.setData(new WatchGuardUserResult());
                    view.showNetError(result);
                }
            }
        }, _toUserId);
        task.executeTask(new String[0]);
    }

    @Override
    public void checkPayNotice() {
        // Runs AdMessageTask. Its result goes to the hint view, and any error shows that view's
        // empty state.
        AdMessageTask adMessageTask = new AdMessageTask(new AsyncTaskCallback<AdMessageBean>() {
            @Override
            public void doAfterAscTaskSuccess(AdMessageBean adMessageBean) {
                if (boxView != null) {
                    boxView.showAdMessage(adMessageBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (boxView != null) {
                    boxView.showEmptyState();
                }
            }
        });
        adMessageTask.executeTask(new String[0]);
    }

    @Override
    public void loadGameInfo(final String userId, final String extra) {
        // Hands the hint view, which may be null, to RecentMsgManager. That manager does the
        // request and updates the view itself.
        RecentMsgManager.getInstance().requestCommonTags(boxView, userId, extra);
    }

    @Override
    public void playGame(final String userId) {
        if(StringUtils2.isEmpty(userId)) return;
        // Unlike reportUser, this drops a repeat only while a request is loading, so an already
        // loaded card is fetched again. cardLoaded is cleared here only when the user changes.
        if (cardLoading && userId.equals(currentUserId)) {
            return;
        }
        if (!userId.equals(currentUserId)) cardLoaded = false;
        currentUserId = userId;
        cardLoading = true;
        int reqSeq = ++requestSeq;

        new ChatInfoCardTask(new AsyncTaskCallback<ChatInfoCardResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatInfoCardResultBean data) {
                if (!isCurrentRequest(reqSeq, userId)) return;
                if(view != null){
                    if (data != null && data.getData() != null) {
                        data.getData().setUserId(userId);
                        view.showInfoCard(data.getData());
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                isCurrentRequest(reqSeq, userId);
            }
        }, userId).executeTask(new Void[]{});
    }

    @Override
    public void start() {
        // Opens the user-ext cache in the current account's users database. showQinmiduPanel needs
        // it when it reads and saves animation indexes.
        store = new ChatUserExtCache(AppSession.getInstance().getUsersDbName());
    }

    @Override
    public void reportChat(String _from, String _type) {
        // MedalGiftsResultTask gets the source and type, with the fixed context "chat".
        MedalGiftsResultTask task = new MedalGiftsResultTask(
                _from,
                _type,
                "chat",
                new AsyncTaskCallback<MedalGiftsResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(MedalGiftsResult result) {
                        if (view != null) {
                            view.showMedalGifts(result);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult result) {
                        if (view != null) {
                            view.showNetError(result);
                        }
                    }
                });
        task.executeTask(new Void[0]);
    }

    @Override
    public void dismissDialogs() {
        // Only runs ChatEmojiListTask with the key "chat_emoji". Both callbacks are empty.
        ChatEmojiListTask asyncTask = new ChatEmojiListTask(new AsyncTaskCallback<ChatEmojiListBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatEmojiListBean chatEmojiListBean) {

            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        },"chat_emoji");
        asyncTask.executeTask(new String[]{});
    }

    // 结束资料卡请求；仅最近一次且用户未变的请求结果有效
    private boolean isCurrentRequest(int requestSeq, String userId) {
        // A stale reply returns before touching cardLoading, because that flag now belongs to the
        // newer request.
        if (requestSeq != this.requestSeq) {
            return false;
        }
        cardLoading = false;
        return userId.equals(currentUserId);
    }

    /**
     * Returns the first config whose max is greater than friendly, and sets that config's index to
     * its position in the list. With maxes "10", "50" and "100", friendly "30" skips "10" and
     * matches "50" at index 1. An empty friendly counts as 0. A null or empty list, or a value at
     * or above every max, returns null. Non-numeric strings throw NumberFormatException.
     */
    public QinmiduViewConfig findAnimationConfig(String friendly, List<QinmiduViewConfig> views) {
        QinmiduViewConfig result = null;
        double du = 0.0;
        if (StringUtils2.isNotEmpty(friendly)) {
            du = Double.parseDouble(friendly);
        }
        int index = 0;
        Logger.debugTagged("ChatPresenter", "friendly:" + friendly);
        if (ListUtils.isNotEmpty((List<?>) views)) {
            for (QinmiduViewConfig config : views) {
                Logger.debugTagged("ChatPresenter",
                        "遍历零界值 max：" + config.getMax() + ",min:" + config.getMin());
                if (du < Double.parseDouble(config.getMax())) {
                    Logger.debugTagged("ChatPresenter",
                            "最大值:" + config.getMax() + ",最小值:" + config.getMin());
                    result = config;
                    result.setIndex(index);
                    Logger.debugTagged("ChatPresenter", "type:" + result.getAnimation_type());
                    return result;
                }
                index++;
            }
        }
        return result;
    }

    private int getLastAnimationIndex(String userId) {
        // Reads the tier saved for userId. Needs start() to have created the store.
        return store.getMsgAnimationIndex(userId);
    }

    public void saveAnimationIndex(int index, String userId) {
        // Saves the tier keyed by the chat partner and the current account, so different accounts
        // on one device keep separate tiers.
        store.insertMsgAnimationIndex(userId, AppSession.getInstance().getUserId(), index);
    }
}
