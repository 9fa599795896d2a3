package com.obdario.network.api;

import android.text.TextUtils;
import com.misalia.StringUtils2;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.HttpClient.RequestParams2;
import java.util.HashMap;

/**
 * 接口请求方式方法封装类
 * <p>说明：</p>
 * <p>POST：
 * <Br>主要用于向接口提交数据用！例如：注册时需要向接口提交用户名、密码，此时使用POST较好。
 * <Br>当然，GET能做到的POST都可以做到，但是POST却能做到更多。</p>
 * <p>&nbsp;</p>
 * <p>GET：
 * <Br>主要用于，接口訪问，仅仅链接一下地址而已。例如：请求接口地址如下：
 * <Br><I>http://api.example/login.action?userName=admin&userPass=123456</I></p>
 */
public class ApiRequests {

    /**
     * 主持人是否能选择用户语音直播
     *
     * @param userid
     * @return
     */
    public static HttpClient.ApiResponse marriageLiveUserPermission(String room_id, String userid, String role_type, String to_role_type, String scene) {
        String url = "https://marriage." + getBaseDomain() + "/marry_live_user_permission.php";
        // Each call builds its own HttpClient and parameter set. No state is shared between
        // requests made through this class.
        HttpClient client = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", room_id);
        params.put("userid", userid);
        params.put("role_type", role_type);
        // to_role_type and scene are left out entirely when empty, so the server sees them as
        // absent rather than blank. id, userid and role_type are always sent.
        if (StringUtils2.isNotEmpty(to_role_type)) {
            params.put("to_role_type", to_role_type);
        }
        if (StringUtils2.isNotEmpty(scene)) {
            params.put("scene", scene);
        }
        return client.post(url, params);
    }

    /**
     * 结束私密房
     *
     * @return
     */
    public static HttpClient.ApiResponse endPrivateLive(String roomid, String callid) {
        String url = "https://live." + getBaseDomain() + "/end_private_live.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomid);
        // callid is optional and omitted when empty. roomid is always sent.
        if (StringUtils2.isNotEmpty(callid)) {
            params.put("callid", callid);
        }
        return client.post(url, params);
    }

    /**
     * 请求截屏成功时的接口
     *
     * @return
     */
    public static HttpClient.ApiResponse screenSuccess(String roomid, String userid) {
        // Both ids are concatenated straight into the query string. A null argument becomes the
        // literal text "null".
        String url = "https://live." + getBaseDomain() + "/screen_success.php?roomid=" + roomid + "&userid=" + userid;
        return new HttpClient().get(url);
    }

    /**
     * 加入游戏前校验并获取游戏信息
     *
     * @return
     */
    public static HttpClient.ApiResponse checkAudioRoomJoinGame(String game_roomcode, String roomid, String scene) {
        String url = "https://groupmessage." + getBaseDomain() + "/check_audio_room_join_game.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("game_roomcode", game_roomcode);
        params.put("roomid", roomid);
        // scene is optional, while game_roomcode and roomid are always put.
        if (StringUtils2.isNotEmpty(scene)) {
            params.put("scene", scene);
        }
        return client.post(url, params);
    }

    /**
     * 关闭匹配/游戏通知响应
     *
     * @return
     */
    public static HttpClient.ApiResponse callGameClose(String to_userid, String invite_id) {
        String url = "https://im." + getBaseDomain() + "/call_game_close.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("to_userid", to_userid);
        params.put("invite_id", invite_id);
        return client.post(url, params);
    }

    /**
     * 提交订单<br />
     *
     * @param productID 产品ID
     * @param payMode   付款方式
     * @param cardNO    充值卡号
     * @param cardPWD   充值密码
     * @return
     */
    public static HttpClient.ApiResponse commitOrder(String productID, String payMode, String cardNO,
                                                     String cardPWD, String toUser, String comefrom) {
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();

        // productid, paymode, cardno and cardpwd are always put, even when null.
        params.put("productid", productID);
        params.put("paymode", payMode);
        params.put("cardno", cardNO);
        params.put("cardpwd", cardPWD);
        // to_username is sent only when toUser is non-null and non-empty, as TextUtils.isEmpty
        // treats both as empty.
        if (!TextUtils.isEmpty(toUser)) {
            params.put("to_username", toUser);
        }
        if (StringUtils2.isNotEmpty(comefrom)) {
            params.put("comefrom", comefrom);
        }

        String url = "https://payment." + getBaseDomain() + "/order_commit.php";
        return client.submit(url, params);
    }

    /**
     * 给图片送花或扔鸡蛋
     *
     * @param userId   用户ID
     * @param photo_id 图片ID
     * @param global   true 送花，false 扔鸡蛋
     * @return
     */
    public static HttpClient.ApiResponse praisePhoto(Long photo_id, String userId, boolean global) {
        HttpClient client = new HttpClient();
        String url = "https://album." + getBaseDomain() + "/photo_praise.php";
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("id", photo_id);// 图片ID
        paramsd.put("userid", userId);// 查询用户ID
        // true sends type "flower" and false sends "egg". No other value is possible.
        if (global) {
            paramsd.put("type", "flower");
        } else {
            paramsd.put("type", "egg");
        }
        return client.submit(url, paramsd);
    }

    /**
     * 嘉宾申请连麦
     *
     * @return
     */
    public static HttpClient.ApiResponse audioRoomGuestApply(HashMap<String, String> map) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_guest_apply.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        // A null map still sends the request, with no parameters. Entries with a null or empty key
        // are skipped, and their values are forwarded exactly as the map holds them.
        if (map != null) {
            for (String s : map.keySet()) {
                if (StringUtils2.isNotEmpty(s)) {
                    paramsd.put(s, map.get(s));
                }
            }
        }
        return client.post(url, paramsd);
    }

    /**
     * 房间邀请好友/老友
     *
     * @param roomId
     * @param uid
     * @return
     */
    public static HttpClient.ApiResponse audioRoomInviteFriend(String roomId, String uid, String type) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_invite_friend.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("roomid", roomId);//房间ID
        paramsd.put("userid", uid);//邀请的用户ID
        // type is optional and omitted when empty.
        if (StringUtils2.isNotEmpty(type)) {
            paramsd.put("type", type);
        }
        return client.post(url, paramsd);
    }

    /**
     * 检查房间内是否有正在进行的游戏
     *
     * @param room_id 房间ID
     * @return
     */
    public static HttpClient.ApiResponse checkRoom(String room_id) {
        String url = "https://groupmessage." + getBaseDomain() + "/check.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("room_id", room_id);
        return client.post(url, paramsd);
    }

    /**
     * 请求CP邀请人信息
     *
     * @return
     */
    public static HttpClient.ApiResponse cpInviteInfo(String params) {
        HttpClient client = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_invite_info.php";
        // params must already be a formatted query string such as "a=1&b=2". It is appended after
        // "?" only when non-empty, and the request body stays empty.
        if (StringUtils2.isNotEmpty(params)) {
            url += "?" + params;
        }
        return client.submit(url, new RequestParams2());
    }

    /**
     * 退出家族
     *
     * @param id
     * @param reason
     * @return
     */
    public static HttpClient.ApiResponse quitFamily(String id, String reason) {
        HttpClient client = new HttpClient();
        String url = "https://" + "family." + getBaseDomain() + "/quit_family.php";
        RequestParams2 params = new RequestParams2();
        params.put("id", id);
        // reason is checked with StringParseUtil here rather than StringUtils2. It is sent only
        // when that check reports it non-empty.
        if (StringParseUtil.isNotEmpty(reason)) {
            params.put("reason", reason);
        }
        return client.submit(url, params);
    }

    public static HttpClient.ApiResponse avatarFrameMall(String params) {
        HttpClient client = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        String url = "https://setting." + getBaseDomain() + "/avatar_frame_mall.php";
        // The query string is appended as given. The RequestParams2 passed to post is always
        // empty, so all data rides in the URL.
        if (StringUtils2.isNotEmpty(params)) {
            url += "?" + params;
        }
        return client.post(url, requestParams);
    }

    /**
     * 邀请用户发布话题
     *
     * @param to 被邀请用户ID
     * @return
     */
    public static HttpClient.ApiResponse inviteToPublishBlog(String to) {
        String url = "https://blognew." + getBaseDomain() + "/invite_publish_blog.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("to", to);

        return client.post(url, paramsd);
    }

    /**
     * 获取客服配置信息
     *
     * @return
     */
    public static HttpClient.ApiResponse officialServiceConfig() {
        String url = "https://setting." + getBaseDomain() + "/get_official_service_config.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        return httpClient.post(url, requestParams2);
    }

    /**
     * 电视剧列表
     *
     * @return
     */
    public static HttpClient.ApiResponse tvList(String type, String limit, String offset, String name, String timestamp) {
        String url = "https://webad." + getBaseDomain() + "/tv_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        if (StringUtils2.isNotEmpty(type)) {
            paramsd.put("type", type);
        }
        if (StringUtils2.isNotEmpty(limit))
            paramsd.put("limit", limit);
        if (StringUtils2.isNotEmpty(offset))
            paramsd.put("offset", offset);
        if (StringUtils2.isNotEmpty(name)) {
            paramsd.put("name", name);
        }
        // timestamp is always put, whether or not it is empty. The other four fields are optional
        // and skipped when empty.
        paramsd.put("timestamp", timestamp);
        return client.submit(url, paramsd);
    }

    /**
     * 设置座驾显隐
     *
     * @return
     */
    public static HttpClient.ApiResponse carSetShow(String uc_id, String isshow) {
        // uc_id is sent under the key "id". Both values are concatenated into the query as given.
        String url = "https://live." + getBaseDomain() + "/car_set_show.php?id=" + uc_id + "&isshow=" + isshow;
        return new HttpClient().get(url);
    }

    /**
     * 后台验证开关
     *
     * @param callid
     * @param videoStatus
     * @return
     */
    public static HttpClient.ApiResponse marryLiveMikeAction(String callid, String videoStatus) {
        String url = "https://marriage." + getBaseDomain() + "/marry_live_mike_action.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        // callid is sent under the key "id". video_status is always sent.
        paramsd.put("id", callid);
        paramsd.put("video_status", videoStatus);
        return client.post(url, paramsd);
    }

    /**
     * 结束某个直播连麦请求
     *
     * @return
     */
    public static HttpClient.ApiResponse endPrivateLiveMic(String roomid, String callid) {
        String url = "https://live." + getBaseDomain() + "/end_private_live_mic.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomid);
        // Same rule as endPrivateLive: callid is sent only when non-empty.
        if (StringUtils2.isNotEmpty(callid)) {
            params.put("callid", callid);
        }
        return client.post(url, params);
    }

    /**
     * PK列表搜索
     *
     * @return
     */
    public static HttpClient.ApiResponse searchPkList(String keyword) {
        String url = "https://live." + getBaseDomain() + "/search_pk_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("keyword", keyword);
        return client.post(url, paramsd);
    }

    public static HttpClient.ApiResponse checkBuyGameProps(String cmd, String game_type, String id) {
        String url = "https://game." + getBaseDomain() + "/check_buy_game_props.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        // game_type goes out under "roomcode" and cmd under "cmd". id is sent as "roomid" only
        // when it is non-empty.
        paramsd.put("roomcode", game_type);
        paramsd.put("cmd", cmd);
        if (StringUtils2.isNotEmpty(id)) {
            paramsd.put("roomid", id);
        }
        return client.post(url, paramsd);
    }

    /**
     * 获取IM游戏卡片状态
     *
     * @return
     */
    public static HttpClient.ApiResponse getCallGameCard(String invite_id) {
        String url = "https://im." + getBaseDomain() + "/get_call_game_card.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("invite_id", invite_id);
        return client.post(url, paramsd);
    }

    /**
     * 故事徽章领取地址
     *
     * @param cert_id
     * @param mobile
     * @param name
     * @param address
     * @param address_detail
     * @return
     */
    public static HttpClient.ApiResponse storyCertReceive(String cert_id, String mobile, String name, String address, String address_detail) {
        String url = "https://blognew." + getBaseDomain() + "/story_cert_receive.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("cert_id", cert_id);
        paramsd.put("mobile", mobile);
        paramsd.put("name", name);
        paramsd.put("address", address);
        paramsd.put("address_detail", address_detail);
        return client.submit(url, paramsd);
    }

    /**
     * 再来一局
     *
     * @param from_userid 邀请者用户ID
     * @param gametype    游戏类型
     * @param comefrom
     * @param roomid
     * @param cmdMsgId
     * @return
     */
    public static HttpClient.ApiResponse acceptAgainGame(String from_userid, String gametype, String comefrom, String roomid, String cmdMsgId) {
        String url = "https://game." + getBaseDomain() + "/accept_again_game.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("from_userid", from_userid);
        paramsd.put("gametype", gametype);
        // Each of comefrom, roomid and cmdMsgId is added only when non-empty. cmdMsgId is sent
        // under "cmd_msg_id".
        if (StringUtils2.isNotEmpty(comefrom)) {
            paramsd.put("comefrom", comefrom);
        }
        if (StringUtils2.isNotEmpty(roomid)) {
            paramsd.put("roomid", roomid);
        }
        if (StringUtils2.isNotEmpty(cmdMsgId)) {
            paramsd.put("cmd_msg_id", cmdMsgId);
        }
        return client.submit(url, paramsd);
    }

    /**
     * 嘉宾申请连麦页面
     *
     * @param params
     * @return
     */
    public static HttpClient.ApiResponse audioRoomGuestApplyPage(String params) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_guest_apply_page.php";
        // As in cpInviteInfo, the caller's preformatted query string is the only data sent.
        // Nothing is added to the body.
        if (StringUtils2.isNotEmpty(params)) {
            url += "?" + params;
        }
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        return client.post(url, paramsd);
    }

    /**
     * 取消/添加关系展示
     *
     * @param relation_id
     * @return
     */
    public static HttpClient.ApiResponse userRelationSetShow(String relation_id) {
        String url = "https://groupmessage." + getBaseDomain() + "/user_relation_set_show.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("relation_id", relation_id);
        return client.post(url, paramsd);
    }

    /**
     * 检测直播间状态信息
     *
     * @param roomid
     * @return
     */
    public static HttpClient.ApiResponse checkLiveStatus(String roomid) {
        String url = "https://live." + getBaseDomain() + "/check_live_status.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("roomid", roomid);
        return client.post(url, paramsd);
    }

    /**
     * 纪念日列表
     *
     * @param cp_id
     * @return
     */
    public static HttpClient.ApiResponse cpCommemorationDay(String cp_id) {
        String url = "https://cp." + getBaseDomain() + "/cp_commemoration_day.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("cp_id", cp_id);
        return client.post(url, paramsd);
    }

    /**
     * 设置私聊/公聊禁言
     *
     * @param userid
     * @param on_type private:私聊禁言 public:公聊禁言
     * @return
     */
    public static HttpClient.ApiResponse forbiddenMsg(String roomid, String userid, String on_type, boolean isGropMessage) {
        // on_type is sent under the key "type". When isGropMessage is true, "&roomtype=room" is
        // added.
        String url = "https://family." + getBaseDomain() + "/forbidden_msg.php?roomid=" + roomid + "&userid=" + userid + "&type=" + on_type;
        if (isGropMessage) {
            url += "&roomtype=room";
        }
        HttpClient.ApiResponse res = new HttpClient().get(url);
        return res;
    }

    /**
     * 获取头像框包裹详情
     *
     * @param params
     * @return
     */
    public static HttpClient.ApiResponse avatarFrameDetail(String params) {
        String url = "https://setting." + getBaseDomain() + "/avatar_frame_detail.php";
        // params is appended after "?" with no emptiness check. An empty value leaves a bare
        // trailing "?", and null turns into "?null", so callers must pass a non-empty query
        // string.
        url += "?" + params;
        return new HttpClient().get(url);
    }

    /**
     * 点亮徽章
     *
     * @param userid
     * @param roomId
     * @param medalId
     * @return
     */
    public static HttpClient.ApiResponse litUpMedalGifts(String medalId, String userid, String roomId, String comefrom) {
        String url = "https://gift." + getBaseDomain() + "/litup_medal_gifts.php?userid=" + userid + "&roomid=" + roomId + "&medalid=" + medalId;
        // comefrom is appended only when non-empty. userid, roomid and medalid are always in the
        // query.
        if (StringUtils2.isNotEmpty(comefrom)) {
            url += "&comefrom=" + comefrom;
        }
        return new HttpClient().get(url);
    }

    /**
     * 云麦消息
     */
    public static HttpClient.ApiResponse cpUnfoldScreenInfo() {
        String url = "https://cp." + getBaseDomain() + "/cp_unfold_screen_info.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        return httpClient.post(url, requestParams2);
    }

    /**
     * 锁定或解锁电视剧
     *
     * @param ids
     * @param type
     * @return
     */
    public static HttpClient.ApiResponse lockTvData(String ids, String type, String list_fid) {
        String url = "https://webad." + getBaseDomain() + "/lock_tv_data.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        if (StringUtils2.isNotEmpty(ids)) {
            // ids is sent under the key "name" and type under "fid". When type is empty, fid falls
            // back to the integer 0, so fid is always present.
            paramsd.put("name", ids);
        }
        if (StringUtils2.isNotEmpty(type)) {
            paramsd.put("fid", type);
        } else {
            paramsd.put("fid", 0);
        }
        // list_fid is put on every call, even when it is null or empty.
        paramsd.put("list_fid", list_fid);
        return client.submit(url, paramsd);
    }

    /**
     * 座驾商城列表
     *
     * @return
     */
    public static HttpClient.ApiResponse carShopingList() {
        String url = "https://live." + getBaseDomain() + "/car_shoping_list.php";
        return new HttpClient().get(url);
    }

    /**
     * 获取用户订婚页
     *
     * @param userId
     * @return
     */
    public static HttpClient.ApiResponse marryReservePage(String userId) {
        String url = "https://marriage." + getBaseDomain() + "/marry_reserve_page.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("userid", userId);
        return client.post(url, paramsd);
    }

    /**
     * 私密直播间初始化
     *
     * @return
     */
    public static HttpClient.ApiResponse privateLiveInit() {
        String url = "https://live." + getBaseDomain() + "/private_live_init.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        return client.post(url, params);
    }

    /**
     * 发送CP邀请
     *
     * @return
     */
    public static HttpClient.ApiResponse cpInviteSend(String gift_id, String num, String userid) {
        HttpClient client = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_invite_send.php";
        RequestParams2 params = new RequestParams2();
        params.put("to_userid", userid);
        // gift_num travels only together with gift_id. When gift_id is empty, num is ignored and
        // only to_userid is sent.
        if (StringUtils2.isNotEmpty(gift_id)) {
            params.put("gift_id", gift_id);
            params.put("gift_num", num);
        }
        return client.submit(url, params);
    }

    /**
     * 获取游戏码
     *
     * @return
     */
    public static HttpClient.ApiResponse getCode() {
        String url = "https://game." + getBaseDomain() + "/get_code.php";
        return new HttpClient().post(url, new RequestParams2());
    }

    public static HttpClient.ApiResponse callGameIndex(String to_userid, String invite_id) {
        String url = "https://im." + getBaseDomain() + "/call_game_index.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("to_userid", to_userid);
        // invite_id is sent under the key "roomid", not "invite_id".
        paramsd.put("roomid", invite_id);
        return client.post(url, paramsd);
    }

    /**
     * 解除黑名单
     *
     * @param userid
     * @return
     */
    public static HttpClient.ApiResponse revertBlack(String userid) {
        String url = "https://friend." + getBaseDomain() + "/revertblack.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("userid", userid);
        return client.submit(url, paramsd);
    }

    /**
     * 专属PK，同意邀请
     *
     * @return
     */
    public static HttpClient.ApiResponse acceptPkInteractionInvite(String userid, String my_roomid, String from_roomid) {
        String url = "https://live." + getBaseDomain() + "/accept_pk_intercation_invite.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.put("userid", userid);
        // my_roomid is sent as "roomid", next to "from_roomid". acceptInvitePk2 uses the key
        // my_roomid for the same idea.
        requestParams2.put("roomid", my_roomid);
        requestParams2.put("from_roomid", from_roomid);
        return httpClient.post(url, requestParams2);
    }

    /**
     * 推送竞价信息
     *
     * @return
     */
    public static HttpClient.ApiResponse audioRoomGuestAuctionEnd(HashMap<String, String> map) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_guest_auction_end.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        // Unlike audioRoomGuestApply, map is not null-checked. A null map throws
        // NullPointerException at keySet(), so callers must always pass a map.
        for (String s : map.keySet()) {
            if (StringUtils2.isNotEmpty(s)) {
                paramsd.put(s, map.get(s));
            }
        }
        return client.post(url, paramsd);
    }

    /**
     * 语音房设置
     *
     * @return
     */
    public static HttpClient.ApiResponse audioRoomSetting(String roomid, String room_name, String room_pic,
                                                          String mike_model, String room_notice, String medal_id, String intimate_mic, String auction_time, String compere_mic) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_setting.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("roomid", roomid);
        // roomid is always sent. Every other setting except room_notice is sent only when
        // non-empty, so empty fields are left unchanged by omission.
        if (StringUtils2.isNotEmpty(room_name)) {
            requestParams.put("room_name", room_name);
        }
        if (StringUtils2.isNotEmpty(room_pic)) {
            requestParams.put("room_pic", room_pic);
        }
        if (StringUtils2.isNotEmpty(mike_model)) {
            requestParams.put("mike_model", mike_model);
        }
        // Unlike the other optional fields, room_notice is checked only for null. An empty string
        // is still sent as room_notice, and only null leaves the key out.
        if (room_notice != null) {
            requestParams.put("room_notice", room_notice);
        }
        if (StringUtils2.isNotEmpty(medal_id)) {
            requestParams.put("medal_id", medal_id);
        }
        if (StringUtils2.isNotEmpty(intimate_mic)) {
            requestParams.put("intimate_mic", intimate_mic);
        }
        if (StringUtils2.isNotEmpty(auction_time)) {
            requestParams.put("auction_time", auction_time);
        }
        if (StringUtils2.isNotEmpty(compere_mic)) {
            requestParams.put("compere_mic", compere_mic);
        }
        return httpClient.post(url, requestParams);
    }


    /**
     * 登陆
     *
     * @param strEmail       登录账号
     * @param strPassord     用户密码
     * @param strDeviceToken 设备唯一标识
     * @return
     */
    public static HttpClient.ApiResponse checkLogin(
            String strEmail, String strPassord, String strDeviceToken) {
        String url = "https://u." + getBaseDomain() + "/check_login.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // The server expects the account under "number", the password under "pwd" and the device
        // token under "udid". These are not the Java parameter names.
        params.put("number", strEmail);
        params.put("pwd", strPassord);
        params.put("udid", strDeviceToken);
        // 新增参数
        params.put("device_token", StringUtils2.nullToEmpty(DeviceIdUtil.getShumeiDeviceId()));
        // 易盾参数
        params.put("yd_device_token", DeviceIdUtil.getYidunToken());

        return client.submit(url, params);
    }

    public static HttpClient.ApiResponse cpSweetQaIndex(String cp_id) {
        String url = "https://cp." + getBaseDomain() + "/cp_sweet_qa_index.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", cp_id);
        return client.post(url, params);
    }

    /**
     * 禁言状态
     *
     * @param userid
     * @return
     */
    public static HttpClient.ApiResponse forbiddenStatus(String roomid, String userid, boolean isGropMessage) {
        String url = "https://family." + getBaseDomain() + "/forbidden_status.php?roomid=" + roomid + "&userid=" + userid;
        // Like forbiddenMsg, the group flag only adds "&roomtype=room". Otherwise the query
        // carries roomid and userid alone.
        if (isGropMessage) {
            url += "&roomtype=room";
        }
        HttpClient.ApiResponse res = new HttpClient().get(url);
        return res;
    }

    public static HttpClient.ApiResponse checkStatus(String type) {
        String url = "https://user." + getBaseDomain() + "/check_status.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", type);
        return new HttpClient().post(url, params);
    }

    /**
     * 开屏，后台广告轮播获取开屏图（根据flag）（直播间用）
     *
     * @param flag
     * @param type 1：直播间标签获取广告
     * @return
     */
    public static HttpClient.ApiResponse adLive(String flag, int type) {
        String url = "https://webad." + getBaseDomain() + "/ad_live.php?flag=" + flag;
        // Only type 1 adds "&comefrom=tag". Every other value sends the plain flag query.
        if (type == 1) {
            //直播间标签
            url += "&comefrom=tag";
        }
        HttpClient.ApiResponse res = new HttpClient().get(url);
        return res;
    }

    /**
     * 我的积分
     *
     * @return
     */
    public static HttpClient.ApiResponse myCredit(String defaultBankCard) {
        String url = "https://mall." + getBaseDomain() + "/my_credit.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();

        // defaultBankCard is sent under the key "default".
        params.put("default", defaultBankCard);

        return client.post(url, params);
    }

    /**
     * 云麦当前状态
     *
     * @return
     */
    public static HttpClient.ApiResponse cpUnfoldScreenCurrent(String cp_id) {
        String url = "https://cp." + getBaseDomain() + "/cp_unfold_screen_current.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("cp_id", cp_id);
        return client.post(url, paramsd);
    }

    /**
     * 直播间断开通知
     *
     * @return
     */
    public static HttpClient.ApiResponse playEnd(String roomid) {
        String url = "https://live." + getBaseDomain() + "/playend.php?roomid=" + roomid;
        HttpClient.ApiResponse res = new HttpClient().get(url);
        return res;
    }

    /**
     * 保存视频内容和语音内容
     *
     * @param params
     * @return
     */
    public static HttpClient.ApiResponse marryEditContentPayment(HashMap<String, String> params, String room_id) {
        String url = "https://marriage." + getBaseDomain() + "/marry_edit_content_payment.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        if (params != null) {
            // Map keys that are empty are dropped. Every other entry is copied into the request
            // parameters under its own key.
            for (String s : params.keySet()) {
                if (StringUtils2.isNotEmpty(s)) {
                    paramsd.put(s, params.get(s));
                }
            }
        }
        if (StringUtils2.isNotEmpty(room_id)) {
            // room_id is not sent as a key=value pair here. Its whole text is appended after "?"
            // as the query string, while the map entries travel in the request parameters.
            url += "?" + room_id;
        }
        return client.submit(url, paramsd);
    }

    /**
     * 私密房权限校验
     *
     * @return
     */
    public static HttpClient.ApiResponse checkCreatePrivateLive() {
        String url = "https://live." + getBaseDomain() + "/check_create_private_live.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        return client.post(url, params);
    }


    /**
     * 赠送礼物
     *
     * @param userid
     * @param gift_id    礼物ID
     * @param num        礼物数量
     * @param photo_id   图片ID
     * @param room_id    房间ID
     * @param is_combo   是否连击
     * @param bing_gif_id 连击状态下初始礼物ID
     * */
    public static HttpClient.ApiResponse giftSend(String userid, String gift_id, String num, String photo_id, String room_id, String is_combo, String bing_gif_id, String comefrom) {
        String url;
        // The host path has three shapes. A non-empty room_id wins even when photo_id is also
        // given, and photo_id is only sent, as blog_id, when room_id is empty. is_combo and num
        // are always appended, and a null value becomes the text "null" in the query.
        if (!StringParseUtil.isEmpty(room_id)) {
            url = "https://gift." + getBaseDomain() + "/gift_send?id=" + gift_id + "&userid=" + userid + "&num=" + num + "&room_id=" + room_id + "&is_combo=" + is_combo;
        } else if (StringParseUtil.isEmpty(photo_id)) {
            url = "https://gift." + getBaseDomain() + "/gift_send?id=" + gift_id + "&userid=" + userid + "&num=" + num + "&is_combo=" + is_combo;
        } else {
            url = "https://gift." + getBaseDomain() + "/gift_send?id=" + gift_id + "&userid=" + userid + "&blog_id=" + photo_id + "&num=" + num + "&is_combo=" + is_combo;
        }
        if (StringUtils2.isNotEmpty(bing_gif_id)) {
            // bing_gif_id goes out under the key bind_gift_id, and only when it is non-empty.
            // comefrom is handled the same way below.
            url += "&bind_gift_id=" + bing_gif_id;
        }
        if (StringUtils2.isNotEmpty(comefrom)) {
            url += "&comefrom=" + comefrom;
        }
        HttpClient.ApiResponse res = new HttpClient().get(url);
        return res;
    }

    /**
     * 加入游戏
     *
     * @param game_id
     * @param game_roomcode
     * @param roomid
     * @param scene
     * @return
     */
    public static HttpClient.ApiResponse joinGame(String game_id, String game_roomcode, String roomid, String scene) {
        String url = "https://game." + getBaseDomain() + "/join_game.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("game_id", game_id);
        if (StringUtils2.isNotEmpty(game_roomcode)) {
            paramsd.put("game_roomcode", game_roomcode);
        }
        if (StringUtils2.isNotEmpty(roomid)) {
            paramsd.put("roomid", roomid);
        }
        // scene is put unconditionally, even when null or empty. game_roomcode and roomid above
        // are skipped when empty.
        paramsd.put("scene", scene);
        return client.post(url, paramsd);
    }

    /**
     * 邀请匹配游戏/好友 游戏列表
     *
     * @return
     */
    public static HttpClient.ApiResponse callGameInvitation(String to_userid, String type, String id) {
        String url = "https://im." + getBaseDomain() + "/call_game_invitation.php";
        HttpClient client = new HttpClient();
        RequestParams2 paramsd = new RequestParams2();
        paramsd.put("to_userid", to_userid);
        paramsd.put("type", type);
        // id is sent under "roomid". All three fields are put even when null.
        paramsd.put("roomid", id);
        return client.post(url, paramsd);
    }

    /**
     * 开屏，后台广告轮播获取开屏图（根据flag）(动态用)
     *
     * @param flag
     * @return
     */
    public static HttpClient.ApiResponse adBlog(String flag) {
        String url = "https://webad." + getBaseDomain() + "/ad_blog.php?flag=" + flag;
        HttpClient.ApiResponse res = new HttpClient().get(url);
        return res;
    }

    /**
     * 同意
     *
     * @param from_roomid
     * @param my_roomid
     * @return
     */
    public static HttpClient.ApiResponse acceptInvitePk2(String userid, String from_roomid, String my_roomid, String comefrom) {
        HttpClient client = new HttpClient();
        String url = "https://live." + getBaseDomain() + "/accept_invite_pk.php";
        RequestParams2 params = new RequestParams2();
        params.put("userid", userid);
        params.put("from_roomid", from_roomid);
        params.put("my_roomid", my_roomid);
        // comefrom is put even when null or empty. Most other methods here skip it when empty.
        params.put("comefrom", comefrom);
        return client.submit(url, params);
    }

    /**
     * 房主同意推送竞价信息
     *
     * @return
     */
    public static HttpClient.ApiResponse agreeAudioRoomGuestAuctionStart(String roomid, String guest_id) {
        String url = "https://groupmessage." + getBaseDomain() + "/agree_audio_room_guest_auction_start.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("roomid", roomid);
        requestParams.put("guest_id", guest_id);
        return httpClient.post(url, requestParams);
    }

    /**
     * 用户展示的关系列表
     *
     * @return
     */
    public static HttpClient.ApiResponse userShowRelationList(String params) {
        String url = "https://groupmessage." + getBaseDomain() + "/user_show_relation_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        if (StringUtils2.isNotEmpty(params)) {
            // params is appended after "?" only when non-empty. The posted parameter set is always
            // empty.
            url += "?" + params;
        }
        return client.post(url, requestParams);
    }

    /**
     * 查验匹配游戏可用性
     *
     * @return
     */
    public static HttpClient.ApiResponse checkMatchGameStatus(String type) {
        String url = "https://game." + getBaseDomain() + "/check_match_game_status.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // With an empty type, the request is posted with no parameters at all.
        if (StringUtils2.isNotEmpty(type)) {
            params.put("type", type);
        }
        return client.post(url, params);
    }

}
