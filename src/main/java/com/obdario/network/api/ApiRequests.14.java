package com.obdario.network.api;

import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.misalia.StringUtils2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.util.StringParseUtil;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.RequestParams;
import com.dorrerel.http.MyCrpty;
import java.util.HashMap;
import java.util.LinkedList;

public class ApiRequests {

    /**
     * CP纪念日
     */
    public static ApiResponse postCpCommemorationDay(HashMap<String, String> map) {
        String url = "https://cp." + getBaseDomain() + "/cp_commemoration_day_action.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // A null map throws a NullPointerException here. Keys that fail isNotEmpty are dropped;
        // their values are put as they are.
        for (String key : map.keySet()) {
            if(StringUtils2.isNotEmpty(key)){
                params.put(key, map.get(key));
            }
        }
        return httpClient.postForm(url, params);
    }

    /**
     * 邀请主播
     */
    public static ApiResponse inviteAudioRoomCompere(String pr, String roomid, String userid) {

        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_invite_compere.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // When pr is non-empty it is appended as the whole query string and roomid and userid are
        // not sent at all. pr must already be in key=value&key=value form, without a leading "?".
        if(StringUtils2.isNotEmpty(pr)){
            url += "?" + pr;
        }else {
            params.put("roomid", roomid);
            params.put("userid", userid);
        }
        return httpClient.post(url, params);
    }

    /**
     * 获取用户音频房间权限
     */
    public static ApiResponse getAudioRoomUserPermission(String roomid, String userid, String position) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_user_permission.php";
        params.put("roomid", roomid);
        if(StringUtils2.isNotEmpty(userid)) {
            params.put("userid", userid);
        }
        if(StringUtils2.isNotEmpty(position)) {
            params.put("position", position);
        }
        return httpClient.post(url, params);
    }

    /**
     * 检查离线通话
     */
    public static ApiResponse checkOfflineCall(String from, String callid) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://im." + getBaseDomain() + "/check_offline_call.php";

        params.put("from", from);
        params.put("callid", callid);
        return httpClient.postForm(url, params);
    }

    /**
     * CP解除
     */
    public static ApiResponse relieveCp(String cpid) {
        String url = "https://cp." + getBaseDomain() + "/cp_relieve_do.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("cp_id", cpid);
        return httpClient.postForm(url, params);
    }

    /**
     * 家族查看守护列表
     */
    public static ApiResponse getFamilyLiverList(String id, String offset, String limit, String sort) {
        // The values are concatenated into the query as given. For example, id 7, offset "0",
        // limit "20" and sort "1" give "?id=7&offset=0&limit=20&sort=1".
        String url = "https://family." + getBaseDomain() + "/family_liver_list.php?id=" + id + "&offset=" + offset
                + "&limit=" + limit + "&sort=" + sort;

        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 座驾列表
     */
    public static ApiResponse getCarList() {
        HttpClient httpClient = new HttpClient();
        String url = "https://setting." + getBaseDomain() + "/car_list.php";
        return httpClient.get(url);
    }

    /**
     * 音频房间设置
     */
    public static ApiResponse getAudioRoomSettingPage(String roomid) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_setting_page.php";

        params.put("roomid", roomid);
        return httpClient.post(url, params);
    }

    /**
     * 积分抽奖
     */
    public static ApiResponse drawPointLottery(String scene, String latest_time) {
        HttpClient httpClient = new HttpClient();
        String url = "https://mall." + getBaseDomain() + "/point_lottery_do.php";
        RequestParams params = new RequestParams();
        params.put("scene", scene);
        params.put("latest_time", latest_time);
        return httpClient.post(url, params);
    }

    /**
     * 获取相册列表
     */
    public static ApiResponse getPhotoList(String userid) {
        HttpClient httpClient = new HttpClient();
        // The album host serves only the session's own user id; every other id, including null,
        // goes to the albumcdn host. nullToEmpty keeps equals from being called on null.
        String url = StringUtil2.nullToEmpty(userid).equals(AppSession.getInstance().getUserId()) ? "https://album." + getBaseDomain() + "/photo_list.php" + "?userid=" + userid
                : "https://albumcdn." + getBaseDomain() + "/photo_list.php" + "?userid=" + userid;
        return httpClient.get(url);
    }

    /**
     * 处于未接状态处理
     */
    public static ApiResponse rejectLiveNotAccept(String roomId, String distanceId, String in_order) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://live." + getBaseDomain() + "/live_not_accept_action.php";

        // distanceId is sent as "userid" and in_order as "action".
        params.put("roomid", roomId);
        params.put("userid", distanceId);
        params.put("action", in_order);
        return httpClient.postForm(url, params);
    }

    /**
     * 支付婚礼预定
     */
    public static ApiResponse payMarryReservation(HashMap<String, String> paramsMap) {
        HttpClient httpClient = new HttpClient();
        String url = "https://marriage." + getBaseDomain() + "/marry_reserve_payment.php";
        RequestParams params = new RequestParams();
        // Unlike the CP calls, a null map is allowed and sends the request with no fields.
        if(paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                if(StringUtils2.isNotEmpty(key)){
                    params.put(key, paramsMap.get(key));
                }
            }
        }
        return httpClient.post(url, params);
    }

    /**
     * 发布公告
     */
    public static ApiResponse publishFamilyAnnounce(String id, String announce, boolean isLiveRoom) {
        // announce goes into the URL as given, so any characters that have meaning in a query
        // reach the server unchanged.
        String url = "https://family." + getBaseDomain() + "/family_announce.php" + "?id=" + id + "&announce=" + announce;
        if (isLiveRoom) {//直播间公屏
            url += "&roomtype=room";
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 帝王房匿名者身份显示切换
     */
    public static ApiResponse setEmperorAnonymous(String type, String roomid) {
        HttpClient httpClient = new HttpClient();
        String url = "https://live." + getBaseDomain() + "/set_emperor_anonymous.php";
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("roomid",roomid);
        return httpClient.post(url, params);
    }

    /**
     * 使用道具
     */
    public static ApiResponse useGameProps(String cmd, String roomcode, String payload, String roomid, String to_userid, String value) {

        HttpClient httpClient = new HttpClient();
        String url = "https://game." + getBaseDomain() + "/use_game_props.php";
        RequestParams params = new RequestParams();
        params.put("cmd", cmd);
        params.put("roomcode", roomcode);
        // count is fixed at "1", so each call uses one prop.
        params.put("count", "1");
        params.put("payload", payload);
        params.put("to_userid", to_userid);
        params.put("value", value);
        // roomid is the only optional field; the others are put even when null or empty.
        if(StringUtils2.isNotEmpty(roomid)) {
            params.put("roomid", roomid);
        }

        return httpClient.post(url, params);
    }

    /**
     * 短信验证码对比接口
     */
    public static ApiResponse compareVerifyCode(String areacode, String mobile, String smstype, String verifycode) {

        String url = "https://user." + getBaseDomain() + "/verifycode_comparison.php";
        RequestParams params = new RequestParams();
        params.put("areacode", areacode);
        params.put("mobile", mobile);
        params.put("smstype", smstype);
        params.put("verifycode", verifycode);
        // 签名：对参数拼接做两次MD5（第二次加盐）
        params.put("pwd", MyCrpty.MD5(MyCrpty.MD5(areacode + mobile + smstype + verifycode) + "SALT_PLACEHOLDER"));

        HttpClient httpClient = new HttpClient();
        return httpClient.postForm(url, params);
    }

    /**
     * 获取广场视频列表
     */
    public static ApiResponse getBlogVideoList(Integer offset, Integer limit, String source, String timestamp, String filter) {
        String url = "https://blognew." + getBaseDomain() + "/blog_video_list.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();

        // The Integer values are put as objects, so a null offset or limit is passed on as null.
        // source goes out as "scene" and filter as "exclude_id".
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("scene", source);
        params.put("timestamp", timestamp);
        params.put("exclude_id", filter);

        return httpClient.post(url, params);
    }

    /**
     * 提交新增纪念日
     */
    public static ApiResponse postCpFirstAction(HashMap<String, String> map) {
        String url = "https://cp." + getBaseDomain() + "/cp_first_action.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // Same copy rule as the commemoration-day call: a null map throws, and keys that fail
        // isNotEmpty are skipped.
        for (String key : map.keySet()) {
            if(StringUtils2.isNotEmpty(key)){
                params.put(key, map.get(key));
            }
        }
        return httpClient.postForm(url, params);
    }

    /**
     * 同意邀请主播
     */
    public static ApiResponse agreeAudioRoomInvite(String pr) {

        String url = "https://groupmessage." + getBaseDomain() + "/agree_audio_room_invite_compere.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // pr is the only input. When it is empty, the POST goes out with no query and no fields.
        if(StringUtils2.isNotEmpty(pr)){
            url += "?" + pr;
        }
        return httpClient.post(url, params);
    }

    /**
     * 警告用户
     */
    public static ApiResponse warnAudioRoom(String userids, String content, String roomid) {
        HttpClient httpClient = new HttpClient();
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_warning.php";
        RequestParams params = new RequestParams();
        params.put("userids", userids);
        params.put("content", content);
        params.put("roomid", roomid);
        return httpClient.post(url, params);
    }

    /**
     * 检查是否需要完善个人资料
     */
    public static ApiResponse checkSetAboutMe() {
        HttpClient httpClient = new HttpClient();
        String url = "https://user." + getBaseDomain() + "/check_set_about_me.php";
        return httpClient.get(url);

    }

    /**
     * 解除CP申请列表
     */
    public static ApiResponse getCpRelieveList(String offset, String limit, String timestamp) {
        HttpClient httpClient = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_relieve_list.php";
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("timestamp", timestamp);
        return httpClient.postForm(url, params);
    }

    /**
     * 获取家族勋章列表
     */
    public static ApiResponse getFamilyMedalList(String id) {
        String url = "https://family." + getBaseDomain() + "/family_medal_list.php" + "?id=" + id;
        return new HttpClient().get(url);
    }

    /**
     * 获取车型列表
     */
    public static ApiResponse getCarModelList(String car_id) {
        String url = "https://setting." + getBaseDomain() + "/car_model_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("car_id", car_id);
        return httpClient.post(url, params);
    }

    /**
     * 礼物列表
     */
    public static ApiResponse getGiftList(String comefrom, int type, String userid, String roomid, boolean public_screen, String scene, String gift_id) {
        // type, userid, roomid and comefrom are always in the query, and a null one becomes the
        // text "null". For example, type 2 with userid 5, roomid 9 and comefrom "live" gives
        // "?type=2&userid=5&roomid=9&comefrom=live".
        String url = "https://gift." + getBaseDomain() + "/gift_list" +
                "?type=" + type + "&userid=" + userid + "&roomid=" + roomid + "&comefrom=" + comefrom;
        if(public_screen) {//公屏
            url = url + "&roomtype=room";
        }
        if (StringUtils2.isNotEmpty(scene)) {
            url = url + "&scene=" + scene;
        }
        if (StringUtils2.isNotEmpty(gift_id)) {
            url = url + "&gift_id=" + gift_id;
        }
        // video_model is added only when comefrom is exactly "video", case-sensitive. Calling
        // equals on the literal also handles a null comefrom.
        if ("video".equals(comefrom)) {
            url = url + "&video_model=" + RensaVioAVChatManager.getInstance().getVideoModel();
        }
        return new HttpClient().get(url);

    }

    /**
     * 积分抽奖颁发记录
     */
    public static ApiResponse getPointLotteryRecord(String scene, String page) {
        HttpClient httpClient = new HttpClient();
        String url = "https://mall." + getBaseDomain() + "/point_lottery_record.php";
        RequestParams params = new RequestParams();
        params.put("scene", scene);
        params.put("page", page);
        return httpClient.post(url, params);
    }

    /**
     * 获取单个拍卖关系
     */
    public static ApiResponse getUserAuctionRelation2(String relation_type_id) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_single.php";
        params.put("relation_type_id", relation_type_id);
        return httpClient.post(url, params);
    }


    /**
     * 一键点亮勋章
     */
    public static ApiResponse litUpMedal(String medalid, String userid, String roomid) {
        String url = "https://gift." + getBaseDomain() + "/onekey_litup_medal.php"
                + "?userid=" + userid + "&roomid=" + roomid + "&medalid=" + medalid;
        return new HttpClient().get(url);
    }

    /**
     * 拒绝预定
     */
    public static ApiResponse refuseMarryReserve(String reserv_id) {
        HttpClient httpClient = new HttpClient();
        String url = "https://marriage." + getBaseDomain() + "/marry_reserve_refuse.php";
        // reserv_id is appended after "?" as given, with no key added, so the caller passes the
        // full query text. When it is empty, nothing identifies the reservation in the request.
        if(StringUtils2.isNotEmpty(reserv_id)){
            url += "?"+reserv_id;
        }
        RequestParams params = new RequestParams();
        return httpClient.post(url, params);
    }

    /**
     * 发布说说
     */
    public static ApiResponse publishBlog(String width, String height, String soundUrl, String soundTime,
                                          String videoUrl, String videoTime, String description, LinkedList<String> picList, int type, String blog_id,
                                          String blog_style, String share_id, String imageType, String bit_rate, DynamicPositionEntity dynamicPositionEntity,String tag_type) {
        String url = "https://blognew." + getBaseDomain() + "/blog_publish.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();

        params.put("width", width);
        params.put("height", height);
        params.put("soundtime", soundTime);
        params.put("sound", soundUrl);
        params.put("video_url", videoUrl);
        params.put("video_time", videoTime);
        params.put("description", description);
        // The int argument type is sent as "hidden", while blog_style is what goes out as "type".
        params.put("hidden", type);
        params.put("blog_id", blog_id);
        params.put("type", blog_style);
        params.put("share_userid", share_id);
        params.put("bitrate",bit_rate);

        if (picList != null) {
            int size = picList.size();
            // Every picture is put under the same key "pic[]", one call per entry, in list order.
            // A null list sends no picture fields.
            for (int j = 0; j < size; j++) {
                params.put("pic[]", picList.get(j));
            }
        }

        // Once an entity is given, getPoint() must not return null, or getX() throws. The entity's
        // name is sent as "district".
        if (dynamicPositionEntity != null) {
            params.put("x", dynamicPositionEntity.getPoint().getX());
            params.put("y", dynamicPositionEntity.getPoint().getY());
            params.put("city", dynamicPositionEntity.getCity());
            params.put("province", dynamicPositionEntity.getProvince());
            params.put("district", dynamicPositionEntity.getName());
            params.put("addr", dynamicPositionEntity.getAddr());
            params.put("topic_type", imageType);
            params.put("topic_type", imageType);
        }
        // topic_type is sent whether or not a position is given.
        params.put("topic_type", imageType);

        // The compression type is sent only with a video. It is read from the
        // "KEY_VIDEO_MODEL_TYPE" preference and is "1" when that preference is unset.
        if (StringUtils2.isNotEmpty(videoUrl)) {
            String videoType = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            params.put("video_compress_type", videoType);
        }
        if (StringUtils2.isNotEmpty(tag_type)) {
            params.put("tag_type", tag_type);
        }
        return httpClient.postForm(url, params);
    }

    /**
     * 设置家族禁言
     */
    public static ApiResponse setFamilyForbiddenConf(String familyid, String status) {
        HttpClient httpClient = new HttpClient();
        String url = "https://family." + getBaseDomain() + "/set_family_forbidden_conf.php";
        RequestParams params = new RequestParams();
        params.put("familyid", familyid);
        params.put("status", status);
        return httpClient.post(url, params);
    }

    /**
     * 呼叫秒速
     */
    public static ApiResponse callAct(String user_id,String scene,String select_unpopup) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://message." + getBaseDomain() + "/act_call.php";

        params.put("userid", user_id);
        params.put("scene", scene);
        params.put("select_unpopup", select_unpopup);
        return httpClient.post(url, params);
    }

    /**
     * 大屏 接受匹配
     */
    public static ApiResponse acceptVideoDatingMatch(String userid) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_match_accept.php";

        if(StringUtils2.isNotEmpty(userid)){
            // userid is appended after "?" as is, with no "userid=" prefix, so it must be a
            // complete query string.
            url = url+"?"+userid;
        }
        RequestParams params = new RequestParams();
        return new HttpClient().post(url, params);
    }

    /**
     * 广场查看用户时光视频
     */
    public static ApiResponse getBlogUserVideoList(Integer limit, String last_id, String userid,String realVideo) {
        String url = "https://blognew." + getBaseDomain() + "/blog_user_video_list.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();

        params.put("limit", limit);
        params.put("last_id",last_id);
        params.put("userid",userid);
        // scene is sent only when realVideo is non-empty.
        if (StringParseUtil.isNotEmpty(realVideo)) {
            params.put("scene", realVideo);
        }
        return httpClient.post(url,params);
    }

    //获取广告消息
    public static ApiResponse getAdMessage() {
        HttpClient httpClient = new HttpClient();
        String url = "https://webad." + getBaseDomain() + "/ad_message.php";
        return httpClient.get(url);
    }

    /**
     * 拒绝邀请主播
     */
    public static ApiResponse refuseAudioRoomInvite(String pr) {

        String url = "https://groupmessage." + getBaseDomain() + "/refuse_audio_room_invite_compere.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // pr is appended after "?" as is, so it must carry its own keys and encoding. An empty pr
        // sends a bare POST.
        if(StringUtils2.isNotEmpty(pr)){
            url += "?" + pr;
        }
        return httpClient.post(url, params);
    }

    //自动加入家族
    public static ApiResponse autoJoinFamily(String id, String type, String invite_id) {
        // type and invite_id are added only when non-empty; id is always present.
        String url = "https://family." + getBaseDomain() + "/auto_join_family.php" + "?id=" + id;
        if (StringUtils2.isNotEmpty(type)) {
            url += "&type=" + type;
        }
        if (StringUtils2.isNotEmpty(invite_id)) {
            url += "&invite_id=" + invite_id;
        }
        return new HttpClient().get(url);
    }

    /**
     * 检查通话游戏邀请
     */
    public static ApiResponse checkCallGameInvitation(String to_userid,String type,String gameroomcode) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://im." + getBaseDomain() + "/check_call_game_invitation.php";

        params.put("to_userid", to_userid);
        params.put("type", type);
        // gameroomcode is sent under the key "roomid".
        params.put("roomid",gameroomcode);
        return httpClient.post(url, params);
    }
    /**
     * 获取解除关系前的页面信息
     */
    public static ApiResponse getCpRelievePage(String cpid) {
        String url = "https://cp." + getBaseDomain() + "/cp_relieve_page.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("cp_id", cpid);
        return httpClient.postForm(url, params);
    }

    /**
     * 家族成员列表
     */
    public static ApiResponse getFamilyMemberList(String id, int offset, int limit, String sort, String roomType) {
        // offset and limit are ints, so they always appear as decimal numbers. roomtype is
        // appended only when it is non-empty.
        String url = "https://family." + getBaseDomain() + "/family_member_list.php" + "?id=" + id + "&offset=" + offset + "&limit=" + limit + "&sort=" + sort;
        if (StringUtils2.isNotEmpty(roomType)) {
            url += "&roomtype=" + roomType;
        }
        HttpClient httpClient = new HttpClient();

        return httpClient.get(url);
    }

    /**
     * 费率接口
     */
    public static ApiResponse getCallChargeWeb() {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://setting." + getBaseDomain() + "/callcharge_web.php";

        // comefrom is fixed to "app" for every caller.
        params.put("comefrom", "app");
        return httpClient.postForm(url, params);
    }


    /**
     * 获取直播间消息记录
     */
    public static ApiResponse getRoomMessage(String roomid) {

        HttpClient httpClient = new HttpClient();
        String url = "https://live." + getBaseDomain() + "/roommsg.php" + "?roomid=" + roomid + "&room_id=";
        return httpClient.get(url);

    }

    /**
     * 积分抽奖兑换
     */
    public static ApiResponse exchangePointLottery(String id, String mobile, String truename, String address, String address_detail) {
        HttpClient httpClient = new HttpClient();
        String url = "https://mall." + getBaseDomain() + "/point_lottery_exchange.php";
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("mobile", mobile);
        params.put("truename", truename);
        params.put("address", address);
        params.put("address_detail", address_detail);
        return httpClient.post(url, params);
    }

    /**
     * 黑名单列表接口
     */
    public static ApiResponse getUsersBlacklist() {
        HttpClient httpClient = new HttpClient();
        String url = "https://friend." + getBaseDomain() + "/users_blacklist.php";
        return httpClient.get(url);
    }

    /**
     * 贡献榜列表
     */
    public static ApiResponse getContributionList(String userid, String type, String offset, String limit) {

        HttpClient httpClient = new HttpClient();
        // The key is "Type" with a capital T. The other values are joined into the query as given.
        String url = "https://live." + getBaseDomain() + "/contributionlist.php" + "?userid=" + userid + "&Type=" + type + "&offset=" + offset + "&limit=" + limit;
        return httpClient.get(url);
    }


    /**
     * 婚礼圆满成功
     */
    public static ApiResponse marryWeddingSuccess(String id, String roomid) {
        HttpClient httpClient = new HttpClient();
        String url = "https://marriage." + getBaseDomain() + "/marry_wedding_success.php";
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("roomid",roomid);
        return httpClient.post(url, params);
    }

    /**
     * 动态评论新增
     *
     * @param blogId  动态ID
     * @param content 评论内容
     * @param replyTo 被回复的用户ID
     * @param commentId 被回复评论ID
     * @param fId 被回复用户ID
     */
    public static ApiResponse publishComment(String blogId, String content, String replyTo, String commentId,String fId) {
        String url = "https://blognew." + getBaseDomain() + "/comment_publish.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();

        params.put("blog_id", blogId);
        params.put("content", content);
        params.put("replyto_userid", replyTo);
        params.put("comment_id", commentId);
        params.put("f_id", fId);

        return httpClient.postForm(url, params);
    }

    /**
     * 家族加入配置设置
     */
    public static ApiResponse setFamilyJoinConf(String familyId, String status, String tuhaoLevel, String charmLevel,String type,String isNeed) {
        HttpClient httpClient = new HttpClient();

        String url = "https://family." + getBaseDomain() + "/set_family_join_conf.php";

        RequestParams params = new RequestParams();
        params.put("familyid", familyId);
        params.put("status", status);
        // no_check is sent only when isNeed is non-empty.
        if (!StringParseUtil.isEmpty(isNeed)) {
            params.put("no_check", isNeed);
        }
        // Level limits count only when status is "1". A level of "-1" is left out, so only the
        // limits that are set get sent.
        if ("1".equals(status)) {
            if (!"-1".equals(tuhaoLevel)) {
                params.put("tuhao_level", tuhaoLevel);
            }

            if (!"-1".equals(charmLevel)) {
                params.put("charm_level", charmLevel);
            }
        }
        if(StringUtils2.isNotEmpty(type)){
            params.put("type",type);
        }
        return httpClient.postForm(url, params);
    }


    /**
     * 检查呼叫
     */
    public static ApiResponse checkActCall(String userid,String scene,String select_unpopup) {

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        String url = "https://message." + getBaseDomain() + "/act_call_check.php";

        params.put("userid", userid);
        params.put("scene", scene);
        // select_unpopup goes out under the key "is_auto", and only when it is non-empty. The call
        // endpoint instead always sends it as "select_unpopup".
        if(StringUtils2.isNotEmpty(select_unpopup)) {
            params.put("is_auto", select_unpopup);
        }
        return httpClient.post(url, params);
    }

    /**
     * 大屏 拒绝参加匹配
     */
    public static ApiResponse rejectVideoDatingMatch(String userid) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_match_reject.php";

        if(StringUtils2.isNotEmpty(userid)){
            // Same query rule as the accept call: userid is taken as the whole query string.
            url = url+"?"+userid;
        }
        RequestParams params = new RequestParams();
        return new HttpClient().post(url, params);
    }

    //按类型获取用户积分数据
    public static ApiResponse getCredit(String type) {
        String url = "https://payment." + getBaseDomain() + "/credit.php";
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("type", type);
        return httpClient.post(url, params);
    }

    //获取家族广告
    public static ApiResponse getAdFamily() {
        HttpClient httpClient = new HttpClient();
        String url = "https://webad." + getBaseDomain() + "/ad_family.php";
        return httpClient.get(url);
    }

    /**
     * 邀请嘉宾进入音频房
     */
    public static ApiResponse inviteAudioRoomGuest(String roomId, String userid, String invite_type, String pr) {

        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_invite_guest.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // Same rule as the compere invite: a non-empty pr replaces all three fields, which are
        // then never put.
        if(StringUtils2.isNotEmpty(pr)){
            url += "?" + pr;
        }else {
            params.put("roomid", roomId);
            params.put("userid", userid);
            params.put("invite_type",invite_type);
        }
        return httpClient.post(url, params);
    }

    /**
     * 一键搭讪
     */
    public static ApiResponse batchAccost(String gender, String comefrom) {
        HttpClient httpClient = new HttpClient();
        String url = "https://friend." + getBaseDomain() + "/batch_accost.php";
        RequestParams params = new RequestParams();
        params.put("gender", gender);
        params.put("comefrom", comefrom);
        return httpClient.postForm(url, params);
    }

    /**
     * 大屏 获取当前匹配状态
     */
    public static ApiResponse checkVideoDatingStatus() {
        // Sends a POST with no fields and no query.
        String url = "https://chat." + getBaseDomain() + "/check_video_dating_status.php";

        RequestParams params = new RequestParams();
        return new HttpClient().post(url, params);
    }

    /**
     * 发送CP提示
     */
    public static ApiResponse sendCpTips(String pr) {
        HttpClient httpClient = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_send_tips.php";
        // pr is appended after "?" as given. When it is empty, this GET carries no parameters.
        if(StringUtils2.isNotEmpty(pr)){
            url+="?"+pr;
        }
        return httpClient.get(url);
    }

    /**
     * 设置家族成员角色
     */
    public static ApiResponse setFamilyMember(String id, String roomtype, String userid, String role, boolean isRoom) {
        // roomtype is sent under the key "type". The roomtype=room flag is controlled separately
        // by isRoom.
        String url = "https://family." + getBaseDomain() + "/set_family_member.php" + "?id=" + id + "&type=" + roomtype + "&userid=" + userid + "&role=" + role;

        if (isRoom) {//直播间公屏
            url += "&roomtype=room";
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 初始化聊天背景
     */
    public static ApiResponse initChatBg(String userid) {
        String url = "https://chat." + getBaseDomain() + "/chat_bg_init.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", userid);
        return httpClient.postForm(url, params);
    }

    /**
     * 获取直播间配置
     */
    public static ApiResponse getLiveConfig(String roomid) {

        String url = "https://live." + getBaseDomain() + "/get_live_config.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();

        params.put("roomid", roomid);
        return httpClient.post(url, params);
    }

    /**
     * 获取私密房列表
     */
    public static ApiResponse getPrivateLiveList(String type,String offset,String limit,String refresh_type) {

        String url = "https://live." + getBaseDomain() + "/get_private_live_list.php";

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();

        params.put("type", type);
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("refresh_type", refresh_type);
        return httpClient.post(url, params);
    }

    //我的道具
    public static ApiResponse getMyGift(String userid, String offset, String limit,String source) {
        String url = "https://gift." + getBaseDomain() + "/my_gift" + "?userid=" + userid + "&offset=" + offset + "&limit=" + limit + "&source=" + source;
        return new HttpClient().get(url);
    }

    /**
     * 获取红包礼物列表
     */
    public static ApiResponse getPacketsList(String roomId) {
        String url = "https://live." + getBaseDomain() + "/packets_list.php" + "?roomid=" + roomId;
        return new HttpClient().get(url);
    }

}
