/*
 * Turns chat, family and nearby-ad screen actions into background requests and passes each result
 * back to whichever view this presenter was built with. Each public method starts one task with an
 * anonymous callback, and every callback that touches a view first checks that the view is still
 * set, so results that arrive after destroy are dropped. Each constructor sets only one of the
 * three view fields, so a request whose callback targets another view still runs but reaches
 * nothing. Game loading continues in GameInfoCallback, which reads chatView and may call
 * loadGameEntity again.
 */
package com.obdario.chat.presenter;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.airdrop.asynctask.AirDropActionTask;
import com.obdario.airdrop.asynctask.CallAirDropTask;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.asynctask.ChatEmojiListTask;
import com.obdario.chat.asynctask.ChatStringTask;
import com.obdario.chat.asynctask.GameInfoTask;
import com.obdario.chat.asynctask.GameInfoTask2;
import com.obdario.chat.asynctask.ResultCallbackTask;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chatroom.entity.ChatRoomSetTopMessageResult;
import com.obdario.chatroom.entity.ChatRoomTaskRefreshResult;
import com.obdario.common.asynctask.BottomMenuTask;
import com.obdario.common.asynctask.MarryApplyPopupAsyncTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyParamsAsyncTask;
import com.obdario.family.asynctask.JoinFamilyAsyncTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.marry.bean.result.MarryApplyPopupResult;
import com.obdario.match.task.MatchQuickMsgTask;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.nearby.asynctask.LiveHotAdInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.remote.ChatRoomSetTopMessageTask;
import com.obdario.remote.ChatRoomTaskRefreshTask;
import com.obdario.remote.StringRequestTask;
import com.obdario.user.model.UserInfo;

import java.util.Map;

/**
 * 聊天 presenterImpl
 */
public class ChatPresenterImpl implements ChatPresenter {
    /**
     * Set only by the NearbyAdView constructor and read only by the callback in loadNearbyAd.
     */
    private NearbyAdView nearbyAdView;
    /**
     * Package-visible because GameInfoCallback reads it directly; null when the presenter was
     * built for another view, and after destroy.
     */
    ChatView  chatView;
    /**
     * Receives the family list, family operation and chat operation results; null unless the
     * presenter was built with a FamilyView.
     */
    private FamilyView familyView;

    /**
     * Binds the chat view and hands this instance to it through setPresenter, so the view calls
     * back into the same presenter.
     */
    public ChatPresenterImpl(ChatView chatView) {
        this.chatView = chatView;
        chatView.setPresenter(this);
    }

    /**
     * Family-screen variant; chatView and nearbyAdView stay null, so chat and ad callbacks skip
     * their views.
     */
    public ChatPresenterImpl(FamilyView familyView) {
        this.familyView = familyView;
        familyView.setPresenter(this);
    }

    /**
     * Ad-only variant; every chat and family callback will find its view null.
     */
    public ChatPresenterImpl(NearbyAdView nearbyAdView) {
        this.nearbyAdView = nearbyAdView;
        nearbyAdView.setPresenter(this);
    }
    @Override
    public void fetchGiftInfo(String to_userid, String giftid) {
        new ChatStringTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultCode, Map<String, Object> data) {


            }
        }).executeTask(to_userid,giftid);
    }

    @Override
    public void loadEmojiList(String emojiType) {
        new ChatEmojiListTask(new AsyncTaskCallback<ChatEmojiListBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatEmojiListBean data) {

            }
            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        },emojiType).executeTask();
    }

    /**
     * Sends the four family fields to FamilyActionTask in parameter order and shows the
     * "resultStr" entry of the reply as text on the family view.
     */
    @Override
    public void requestFamilyOperation(String apply_msg, String familyid, String result_type, String intro) {
        new FamilyActionTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultCode, Map<String, Object> data) {
                    if (familyView!=null){
                        String resultStr = (String)data.get("resultStr");
                        familyView.showFamilyOperation(resultStr);
                    }
            }
        },9).executeTask(apply_msg,familyid,result_type,intro);
    }

    @Override
    public void checkRedPacket(String room_id, LiveRedPacket redPacket) {
        // A null packet ends the call before any request, so neither showRedPacket nor
        // onRequestError fires.
        if (redPacket == null)
            return;
        // The request uses the packet's id and the room; on success the view gets the original
        // packet together with the check result.
        new CheckRedPacketAsynacTask(new AsyncTaskCallback<CheckRedPacketAsynacTask.CheckRedPacketBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean) {
                 if (chatView!=null)chatView.showRedPacket(redPacket,checkRedPacketBean);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (chatView!=null)chatView.onRequestError(netResult);
            }
        },redPacket.getPacketsid(),room_id).executeTask();
    }

    /**
     * Drops all three views; requests already running are not stopped here, and their callbacks
     * skip the view once it is null.
     */
    @Override
    public void destroy() {
        nearbyAdView = null;
        chatView = null;
        familyView = null;
    }

    @Override
    public void start() {

    }

    /**
     * showProgrss is only handed to the view along with the menu data; the task itself is always
     * created with true. A response without a data list, or a failed request, leaves the view
     * untouched.
     */
    @Override
    public void loadBottomMenu(String type, String roomid, boolean showProgrss) {
        new BottomMenuTask(new AsyncTaskCallback<BottomMenuBean>() {
            @Override
            public void doAfterAscTaskSuccess(BottomMenuBean data) {
                if (chatView!=null&&data!=null&&data.getData()!=null){
                    chatView.showBottomMenu(data.getData(),showProgrss);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        },type, roomid, true).executeTask();
    }

    @Override
    public void loadNearbyAd(String mediansPosition) {
        // String.valueOf turns a null position into the text "null" before it is sent.
        new LiveHotAdInfoTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultCode, Map<String, Object> data) {
              AdInfo adInfo = (AdInfo)data.get("adInfo");
                // If the map has no "adInfo" entry, the view receives null.
                if (nearbyAdView!=null)nearbyAdView.showNearbyAd(adInfo);
            }
        },11).executeTask(String.valueOf(mediansPosition));
    }

    @Override
    public void joinFamily(String roomid, String role) {
        new JoinFamilyAsyncTask(roomid, role, new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity joinFamilyEntity) {
                if (chatView!=null)chatView.onJoinFamily(joinFamilyEntity);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // A failure that still carries a JoinFamilyEntity is treated as a join outcome, so
                // the view can show that answer; any other failure goes to onRequestError.
                if (chatView!=null){
                    if (netResult.getData() instanceof JoinFamilyEntity){
                        chatView.onJoinFamily((JoinFamilyEntity) netResult.getData());
                    }else {
                        chatView.onRequestError(netResult);
                    }
                }
            }
        }).executeTask();
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    @Override
    public void loadUserInfo(String userId, Gift gift, String gaveMsg, boolean fromSubGift) {
        // An empty userId skips the request entirely, and no callback reaches the view.
        if (!StringUtils2.isEmpty(userId)) {
            // 更新资料
            Double[] latLn = ApplicationBase.getLocation();
            // The first and second elements of the stored location are sent as strings along with
            // the user id; gift, gaveMsg and fromSubGift are not sent but are carried through to
            // onUserFound.
            new FriendInfoSyncTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    // Results that are not a UserInfo are ignored.
                    if (chatView!=null&&baseBean instanceof UserInfo){
                        UserInfo userInfo = (UserInfo) baseBean;
                        chatView.onUserFound(userInfo,gift,gaveMsg,fromSubGift);
                    }
                }
            }).executeTask(userId, String.valueOf(latLn[0]), String.valueOf(latLn[1]));

        }
    }

    /**
     * 获取游戏信息
     */
    @Override
    public void loadGameInfo(String totalPrice, String gameType, String operation,
                             String roomid, String d, String game_from, boolean by_barrage_plate) {
        // Every argument except by_barrage_plate goes to the task; the flag only matters once the
        // answer arrives.
        new GameInfoTask(gameType, operation, roomid,
                d, game_from, totalPrice, new AsyncTaskCallback<GameInfoEntity>() {
            @Override
            public void doAfterAscTaskSuccess(GameInfoEntity entity) {
                if (entity != null&&entity.getData()!=null) {
                    // Shown unless game_from is "3" and by_barrage_plate is true together: "3"
                    // with true hides it, while "3" with false, or "1" with true, shows it.
                    if (!"3".equals(game_from)||!by_barrage_plate){
                        if (chatView!=null)chatView.showGameInfo(entity.getData());
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (chatView!=null)chatView.onRequestError(netResult);
            }
        }).executeTask();
    }

    /**
     * 查询双方婚姻关系
     *
     * @param userId
     * @param friendId
     * @param gameType
     */
    @Override
    public void checkMarryState(String userId, String friendId, String gameType) {
        // gameType configures the task and the two user ids are its execution arguments; only a
        // String "result" entry reaches showResult, and other data is dropped without notice.
        new ResultCallbackTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultCode, Map<String, Object> data) {
                String result = "";
                if (chatView!=null&&data != null && data.get("result") instanceof String) {
                    result = (String) data.get("result");
                    chatView.showResult(result);
                }
            }
        }, gameType).execute(userId, friendId);
    }

    /**
     * 求婚确认页面
     *
     * @param touserid
     */
    @Override
    public void loadMarryApply(String touserid, String roomid) {
        // Builds the query text: touserid "42" and roomid "7" give "marry_id=42&roomid=7", while
        // an empty roomid leaves just "marry_id=42".
        final String summary = "marry_id=" + touserid;
        // A static flag on MarryApplyPopupAsyncTask guards against a second popup request; this
        // method only ever sets it, so while it stays true, further calls send nothing.
        if (!MarryApplyPopupAsyncTask.popupLoading) {
            MarryApplyPopupAsyncTask.popupLoading = true;
            String paramsRequest = summary;
            if (StringUtils2.isNotEmpty(roomid)) {
                paramsRequest = paramsRequest + "&roomid=" + roomid;
            }
            new MarryApplyPopupAsyncTask(paramsRequest, new AsyncTaskCallback<MarryApplyPopupResult>() {
                @Override
                public void doAfterAscTaskSuccess(MarryApplyPopupResult marryApplyPopupResult) {
                    if (chatView!=null) chatView.showMarryApplyPopup(marryApplyPopupResult);
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    if (chatView!=null) chatView.onRequestError(netResult);
                }
            }).executeTask();
        }
    }

    /**
     * 家族列表
     *
     * @param footmarkdata
     * @param userid
     */
    @Override
    public void loadFamilyList(String footmarkdata, String userid) {
        // Requests the list for footmarkdata and userid with the fixed values "0" and "1000"
        // between them, then shows the raw "resultStr" text on the family view.
        new FamilyParamsAsyncTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultCode, Map<String, Object> data) {
                if (familyView!=null){
                    String resultStr = (String)data.get("resultStr");
                    familyView.showFamilyList(resultStr);
                }
            }

        }).executeTask(footmarkdata,"0", "1000",userid);
    }

    /**
     * 获取游戏信息
     *
     * @param d
     * @param totalPrice
     * @param game_from
     */
    @Override
    public void loadGameEntity(String d, String totalPrice, String game_from) {
        // The argument order differs between the two calls: the callback gets game_from as its
        // type, d as extra and totalPrice as gameType. When game_from is "check", the callback may
        // call this method again as loadGameEntity(d, totalPrice, ""), and that empty game_from
        // then takes the display branch.
        new GameInfoTask2("room", totalPrice, d, game_from, new GameInfoCallback(this,game_from,d,totalPrice)).executeTask();
    }

    /**
     * 请求聊天操作
     * @param d
     * @param gift_count
     * @param userInfo
     */
    @Override
    public void requestChatOperation(String d, String gift_count, String userInfo) {
        // The task receives gift_count before d, the reverse of this method's parameter order; the
        // reply goes to the family view, not the chat view.
        new StringRequestTask(new DataCallback() {
            @Override
            public void onDataLoaded(int resultCode, Map<String, Object> data) {
                if (familyView!=null){
                    String resultStr = (String)data.get("resultStr");
                    familyView.showChatResult(resultStr);
                }
            }
        }, 81).executeTask(gift_count,d,userInfo);
    }

    /**
     * 获取快捷消息
     *
     * @param source
     */
    @Override
    public void loadQuickMessages(String source) {
        new MatchQuickMsgTask(new AsyncTaskCallback<MatchQuickMsgListData>() {
            @Override
            public void doAfterAscTaskSuccess(MatchQuickMsgListData matchQuickMsgListData) {
                // The view gets only the list held in the result's data field.
                if (chatView!=null) chatView.showQuickMessages(matchQuickMsgListData.data);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (chatView!=null) chatView.onRequestError(netResult);
            }
        }, source).executeTask();
    }

    @Override
    public void refreshChatRoomTask(String room_id, boolean isgetnow) {
        // Failures are not reported; the view only hears about successful refreshes.
        new ChatRoomTaskRefreshTask(room_id, isgetnow, new AsyncTaskCallback<ChatRoomTaskRefreshResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatRoomTaskRefreshResult result) {
                if(chatView!=null) {
                    chatView.showTaskRefresh(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }).executeTask();
    }

    @Override
    public void setChatRoomTopMessage(final String room_id,final String messageid,final String toUserid) {
        new ChatRoomSetTopMessageTask(room_id,messageid, toUserid, new AsyncTaskCallback<ChatRoomSetTopMessageResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatRoomSetTopMessageResult result) {
                if(chatView!=null) {
                    // messageid is passed back with the result so the view can match the answer to
                    // the message it concerns.
                    chatView.showSetTopMessage(result,messageid);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(chatView!=null) {
                    chatView.onRequestError(netResult);
                }
            }
        }).executeTask();
    }

    @Override
    public void callAirDrop(@NonNull CallAirDropRequest request) {
        // Success hands over only the result's data bean, and failures go to onAirDropError rather
        // than the shared onRequestError.
        new CallAirDropTask(new AsyncTaskCallback<CallAirDropResult>() {
            @Override
            public void doAfterAscTaskSuccess(CallAirDropResult data) {
                if (chatView!=null)chatView.showAirDrop(data.data);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (chatView!=null)chatView.onAirDropError(netResult);
            }
        },request).executeTask();
    }

    /**
     * 空投操作
     * @param airdropHasReceived
     */
    @Override
    public void loadBaseBean(final String airdropHasReceived) {
        // airdropHasReceived is both the task argument and the first value passed back to the
        // view, on success and on a coded error.
        new AirDropActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (chatView!=null)chatView.onActionSuccess(airdropHasReceived,baseBean);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

                if (chatView!=null){
                    // Codes above 5000 are shown with their message and code through
                    // showCodedError: 5001 goes there, while 5000 or below falls back to
                    // onRequestError.
                    if (netResult.getCode()>5000){
                        chatView.showCodedError(airdropHasReceived,netResult.getMessage(),netResult.getCode());
                    }else {
                        chatView.onRequestError(netResult);
                    }
                }
            }
        },airdropHasReceived).executeTask();
    }

}
