package com.obdario.network.api;

import android.net.Uri;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import java.util.HashMap;

// Builders that assemble request URLs and parameters for the app's API endpoints.
public class ApiRequests {
    // Uses the stored base domain when it is marked usable, otherwise the default one.
    public static String getBaseDomain() {
        String baseUrl = PreferenceUtils.getString("baseUrl", "");
        // The usable flag is keyed per domain, as the stored domain plus "_canUse". A newly stored
        // domain therefore falls back to the default until its own flag is set to true.
        boolean canUse = PreferenceUtils.getBoolean(baseUrl + "_canUse", false);
        if (!StringParseUtil.isEmpty(baseUrl) && canUse) {
            baseUrl = PreferenceUtils.getString("baseUrl", "");
        } else {
            baseUrl = "apphost.example";
        }
        return baseUrl;
    }

    public static HttpClient.ApiResponse verifyRealName(String action, String truename, String idnumber, String metainfo, String certifyid, String number, String udid) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        String url = "https://live." + getBaseDomain() + "/userverify_aliyunrz_cm.php";
        requestParams.put("action", action);
        requestParams.put("truename", truename);
        requestParams.put("idnumber", idnumber);
        // action, truename and idnumber are always sent. The optional fields are omitted when
        // empty, so the server sees no key instead of an empty value.
        if (StringUtils2.isNotEmpty(number)) requestParams.put("number", number);
        if (StringUtils2.isNotEmpty(metainfo)) requestParams.put("metainfo", metainfo);
        if (StringUtils2.isNotEmpty(certifyid)) requestParams.put("certifyid", certifyid);
        if (StringUtils2.isNotEmpty(udid)) requestParams.put("udid", udid);
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse getCallButton(String from, String to, String comefrom) {
        // from and to are always in the query. comefrom is added only when it is non-empty.
        String url = "https://user." + ApiRequests.getBaseDomain() + "/get_callbutton.php?from=" + from + "&to=" + to;
        if (StringUtils2.isNotEmpty(comefrom)) url += "&comefrom=" + comefrom;
        HttpClient httpClient = new HttpClient();
        return httpClient.request(url);
    }

    /**
     * 获取同城列表信息
     */
    public static HttpClient.ApiResponse getLocationList(String longitude, String latitude) {
        String url = "https://blognew." + ApiRequests.getBaseDomain() + "/location_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // Longitude and latitude are posted as given, with no range check.
        requestParams.put("longitude", longitude);
        requestParams.put("latitude", latitude);
        return httpClient.post(url, requestParams);
    }

    /**
     * 获取动态列表
     */
    public static HttpClient.ApiResponse getBlogList(String userid, String type, String gender, Integer offset, Integer limit, String refreshtime) {
        String url = "https://blognew." + ApiRequests.getBaseDomain() + "/blog_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("userid", userid);
        requestParams.put("offset", offset);
        requestParams.put("type", type);
        requestParams.put("gender", gender);
        requestParams.put("limit", limit);
        // The refresh time is sent under the key "timestamp". offset and limit are passed as
        // Integer objects.
        requestParams.put("timestamp", refreshtime);
        return httpClient.get(url, requestParams);

    }

    public static HttpClient.ApiResponse getPointLottery(String scene) {
        String url = "https://mall." + ApiRequests.getBaseDomain() + "/point_lottery.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The scene is always sent, even when it is empty.
        requestParams.put("scene", scene);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getLotteryAddress() {
        String url = "https://mall." + ApiRequests.getBaseDomain() + "/point_lottery_address.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The params object is empty, so the GET has no query parameters.
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getLotteryExchangeUsername(String id) {
        String url = "https://mall." + ApiRequests.getBaseDomain() + "/point_lottery_exchange_username.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The id is always sent as "id".
        requestParams.put("id", id);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getCreditDetail(String type, String page) {
        String url = "https://mall." + ApiRequests.getBaseDomain() + "/my_credit_detail.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // type and page are always sent, even when empty.
        requestParams.put("type", type);
        requestParams.put("page", page);
        return httpClient.get(url, requestParams);
    }


    //发送心动
    public static HttpClient.ApiResponse accost(String userid, String giftid, String msgid, String comefrom, String blog_video_id) {
        // userid, giftid, msgid and comefrom are always in the query, and a null one appears as
        // "null". Only blog_video_id is conditional.
        String url = "https://friend." + ApiRequests.getBaseDomain() + "/accost.php?userid=" + userid + "&giftid=" + giftid + "&msgid=" + msgid + "&comefrom=" + comefrom;
        if (StringUtils2.isNotEmpty(blog_video_id)) {
            url += "&blog_video_id=" + blog_video_id;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.request(url);

    }

    public static HttpClient.ApiResponse getAccostCheckPopup() {
        String url = "https://friend." + ApiRequests.getBaseDomain() + "/accost_check_popup.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The params object is empty, so the GET has no query parameters.
        return httpClient.get(url, requestParams);

    }


    public static HttpClient.ApiResponse getUserAboutMe() {
        String url = "https://user." + ApiRequests.getBaseDomain() + "/get_user_about_me.php";
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        HttpClient httpClient = new HttpClient();
        // The params object is empty, so the GET has no query parameters.
        return httpClient.get(url, requestParams);
    }


    /**
     * 用户点亮列表
     */
    public static HttpClient.ApiResponse getLightList(String type, String page) {
        String url = "https://user." + ApiRequests.getBaseDomain() + "/light_list.php?";
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("type", type);
        // type and page are always sent.
        requestParams.put("page", page);
        return new HttpClient().get(url, requestParams);
    }

    public static HttpClient.ApiResponse getNotAcceptUserList(String id) {
        String url = "https://live." + ApiRequests.getBaseDomain() + "/not_accept_userlist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The id argument is sent under the key roomid.
        requestParams.put("roomid", id);
        return httpClient.get(url, requestParams);
    }

    public static String getMessageUrl(String mid, String band) {
        // No request is made here. This only builds the URL string, putting the band under the key
        // "m".
        return Uri.parse("https://message." + ApiRequests.getBaseDomain() + "/geturl.php?mid=" + mid + "&m=" + band).toString();
    }

    public static HttpClient.ApiResponse sendMessage(String guestId, String comefrom) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The parameters travel in the URL itself, and the params object stays empty.
        return httpClient.get("https://message." + ApiRequests.getBaseDomain() + "/sendmsg.php?userid=" + guestId + "&comefrom=" + comefrom, requestParams);
    }

    public static HttpClient.ApiResponse getFamilyIntroduce(String id, String type, String introduce, String name, boolean isRoom) {
        String url = "https://family." + ApiRequests.getBaseDomain() + "/family_introduce.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("id", id);
        requestParams.put("type", type);
        // introduce and name are omitted when empty, so an empty edit does not overwrite them with
        // blanks.
        if (StringParseUtil.isNotEmpty(introduce))
            requestParams.put("introduce", introduce);
        if (StringParseUtil.isNotEmpty(name))
            requestParams.put("name", name);
        // roomtype=room is sent only for rooms. Otherwise the key is absent, not set to another
        // value.
        if (isRoom) {
            requestParams.put("roomtype", "room");
        }
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse checkMessageDelete(String uid_string, String is_auto) {
        String url = "https://message." + ApiRequests.getBaseDomain() + "/message_list_delete_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The id list is sent under id_list. is_auto is added only when it is non-empty.
        requestParams.put("id_list", uid_string);
        if (StringUtils2.isNotEmpty(is_auto))
            requestParams.put("is_auto", is_auto);
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse addFollow(String userId, String roomId) {
        String url = "https://friend." + ApiRequests.getBaseDomain() + "/addfollow.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("userid", userId);
        // userid and roomid are both always sent.
        requestParams.put("roomid", roomId);
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse getFamilyList(String offsetStr, String limitStr, String typeStr, String positionStr) {
        String url = "https://family." + ApiRequests.getBaseDomain() + "/family_list.php?";
        // All four values are always appended. A null argument becomes the text "null" through
        // string concatenation.
        url += "offset=" + offsetStr;
        url += "&limit=" + limitStr;
        url += "&type=" + typeStr;
        url += "&position=" + positionStr;
        return new HttpClient().request(url);
    }

    public static HttpClient.ApiResponse joinFamily(String id, String request_des, String is_auto_join, String invite_id, String quick_join) {
        String url = "https://family." + ApiRequests.getBaseDomain() + "/join_family.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("id", id);
        // request_des is always sent as "reason", even when it is empty.
        requestParams.put("reason", request_des);
        // is_auto_join goes out as "type" and quick_join as "one_apply". Each is sent only when it
        // is non-empty.
        if (StringUtils2.isNotEmpty(is_auto_join)) {
            requestParams.put("type", is_auto_join);
        }
        if (StringUtils2.isNotEmpty(invite_id)) {
            requestParams.put("invite_id", invite_id);
        }
        if (StringUtils2.isNotEmpty(quick_join)) {
            requestParams.put("one_apply", quick_join);
        }
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse getBottomMenu(String comefrom, String userid, String roomid) {
        String url = "https://message." + ApiRequests.getBaseDomain() + "/get_bottom_menu.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // Every parameter here is optional, so an all-empty call requests the menu with no
        // parameters.
        if (StringUtils2.isNotEmpty(comefrom)) {
            requestParams.put("comefrom", comefrom);
        }
        if (StringUtils2.isNotEmpty(userid)) {
            requestParams.put("userid", userid);
        }
        if (StringUtils2.isNotEmpty(roomid)) {
            requestParams.put("roomid", roomid);
        }
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse forbidLive(String roomid, String to_userid, String forbidden_type) {
        String url = "https://live." + ApiRequests.getBaseDomain() + "/live_forbidden.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomid);
        requestParams.put("to_userid", to_userid);
        // forbidden_type is sent as "type".
        requestParams.put("type", forbidden_type);
        return httpClient.get(url, requestParams);
    }


    public static HttpClient.ApiResponse joinPrivateLive(String roomid) {
        String url = "https://live." + ApiRequests.getBaseDomain() + "/join_private_live_room.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // roomid is always sent.
        requestParams.put("roomid", roomid);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getPrivateLiveTime(String roomid, String callid) {
        String url = "https://live." + ApiRequests.getBaseDomain() + "/get_private_live_time.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomid);
        // callid is left out entirely when it is empty, so the request then carries only roomid.
        if (StringUtils2.isNotEmpty(callid)) {
            requestParams.put("callid", callid);
        }
        return httpClient.get(url, requestParams);

    }

    public static HttpClient.ApiResponse restPrivateLive(String roomid) {
        String url = "https://live." + ApiRequests.getBaseDomain() + "/private_live_rest.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // roomid is always sent.
        requestParams.put("roomid", roomid);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse endStream(String roomid, String callid) {
        // The call id goes out as "call_id" here, while getPrivateLiveTime sends it as "callid".
        String url = "https://live." + ApiRequests.getBaseDomain() + "/streamend.php?roomid=" + roomid + "&call_id=" + callid;
        return new HttpClient().request(url);
    }

    public static HttpClient.ApiResponse createPrivateLive(String room_title, String type) {
        String url = "https://live." + ApiRequests.getBaseDomain() + "/create_private_live.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("room_title", room_title);
        // The type argument is sent as live_model.
        requestParams.put("live_model", type);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse refuseMarriage(String id) {
        String url = "https://marriage." + ApiRequests.getBaseDomain() + "/marry_refuse.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The id is appended raw after "?" with no key, so it must already be a complete query
        // string. For example, "id=12" gives ".../marry_refuse.php?id=12". An empty id sends no
        // query at all.
        if (StringUtils2.isNotEmpty(id)) url += "?" + id;
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse acceptMarriageReserve(String id) {
        String url = "https://marriage." + ApiRequests.getBaseDomain() + "/marry_reserve_accept.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // As in refuseMarriage, the id must already be a whole query string such as "id=12", since
        // it is appended after "?" with no key of its own.
        if (StringUtils2.isNotEmpty(id)) url += "?" + id;
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse removeMarriage(String id, String method) {
        String url = "https://marriage." + ApiRequests.getBaseDomain() + "/marry_remove_action.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();

        // method and id are always sent, unlike the other marriage calls, which pass the id as a
        // raw query.
        requestParams.put("method", method);
        requestParams.put("id", id);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getMarriageRemind(String id) {
        String url = "https://marriage." + ApiRequests.getBaseDomain() + "/marry_remind.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(id)) {
            // The id is used as a complete query string after "?". When it is empty, the URL has
            // no query.
            url += "?" + id;
        }
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getAudioRoomList(String roomType, String offset, String limit, String reFreshType, String tagRoomId) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/get_audio_room_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // roomType goes out as room_type and reFreshType as refresh_type. tag_roomid is added only
        // when it is non-empty.
        requestParams.put("room_type", roomType);
        requestParams.put("offset", offset);
        requestParams.put("limit", limit);
        requestParams.put("refresh_type", reFreshType);
        if (StringUtils2.isNotEmpty(tagRoomId)) {
            requestParams.put("tag_roomid", tagRoomId);
        }
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse initAudioRoom() {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/audio_room_init.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The params object is empty, so the GET has no query parameters.
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse setAudioRoomBg(String roomid, String id, String bg,String bg_mp4, String mp4_time) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/set_audio_room_bg.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomid);
        // The id is sent as bg_id and bg as room_bg. Both are always sent.
        requestParams.put("bg_id", id);
        requestParams.put("room_bg", bg);
        // The mp4 background and its time are sent as a pair, only when bg_mp4 is non-empty.
        // Otherwise mp4_time is ignored even if it is set.
        if (StringUtils2.isNotEmpty(bg_mp4)) {
            requestParams.put("room_bg_mp4", bg_mp4);
            requestParams.put("room_bg_time", mp4_time);
        }


        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getAudioRoomBgList(String roomId) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/audio_room_bg_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomId);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getPkInternalOpenSet(String roomId) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/pk_internal_open_set.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomId);
        // roomid is always sent.
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getMedalList2(String user_id) {
        // The user id is appended directly as the userid query value.
        String url = "https://gift." + ApiRequests.getBaseDomain() + "/check_medal_list.php?userid=" + user_id;
        HttpClient httpClient = new HttpClient();
        return httpClient.request(url);
    }

    public static HttpClient.ApiResponse getBlogNoticeList(int offset, int limit, long starttime, long endtime) {
        String url = "https://blognew." + ApiRequests.getBaseDomain() + "/blog_noticelist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("offset", offset);
        requestParams.put("limit", limit);
        // The key is spelled "startime" as written. Changing it changes the parameter name the
        // server receives.
        requestParams.put("startime", starttime);
        requestParams.put("endtime", endtime);
        return httpClient.get(url, requestParams);

    }

    public static HttpClient.ApiResponse setBlogAuthorization(String userId, String status) {
        // The userId is sent under the key remind_id.
        String url = "https://setting." + ApiRequests.getBaseDomain() + "/set_blog_authorization.php?remind_id=" + userId + "&status=" + status;
        return new HttpClient().request(url);
    }

    public static HttpClient.ApiResponse initBlogTopic(String type) {
        String url = "https://blognew." + ApiRequests.getBaseDomain() + "/topic_init.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The type is sent as topic_type in a POST body.
        requestParams.put("topic_type", type);
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse getAvatarFrameAction(String jumpTag) {
        String url = "https://setting." + ApiRequests.getBaseDomain() + "/my_avatar_frame_action.php";
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();

        if (StringUtils2.isNotEmpty(jumpTag)) {
            // The jumpTag is appended raw as the query string of a POST URL. Unlike getUpDownList,
            // which sends jump_tag as a named parameter, no key is added here.
            url += "?" + jumpTag;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse getPropsPopup(String cmd, String roomcode, String roomid) {
        String url = "https://game." + ApiRequests.getBaseDomain() + "/props_popup.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("cmd", cmd);
        requestParams.put("roomcode", roomcode);
        // roomid is optional. cmd and roomcode are always sent.
        if (StringUtils2.isNotEmpty(roomid)) {
            requestParams.put("roomid", roomid);
        }
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getGamePropConfig(String gameRoomCode) {
        String url = "https://game." + ApiRequests.getBaseDomain() + "/get_game_prop_config.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The room code is sent under game_roomcode.
        requestParams.put("game_roomcode", gameRoomCode);
        return httpClient.get(url, requestParams);

    }

    public static HttpClient.ApiResponse buyGameProps(String to_userid, String cmd, String roomcode, String count, String roomid) {
        String url = "https://game." + ApiRequests.getBaseDomain() + "/buy_game_props.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("to_userid", to_userid);
        requestParams.put("cmd", cmd);
        requestParams.put("roomcode", roomcode);
        requestParams.put("count", count);
        // roomid is added only when it is non-empty. The other four values are always sent.
        if (StringUtils2.isNotEmpty(roomid))
            requestParams.put("roomid", roomid);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse refuseGameInvite(String matchId) {
        String url = "https://im." + ApiRequests.getBaseDomain() + "/call_game_refuse_invite.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The matchId is appended after "?" as it stands, so it must already carry its own key and
        // value, for example "match_id=7".
        if (StringUtils2.isNotEmpty(matchId)) url += "?" + matchId;
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse checkNobilityLevel(String userid, String check_level) {
        String url = "https://setting." + ApiRequests.getBaseDomain() + "/check_nobility_level.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // Blank values are left out, so with both blank the POST carries no parameters.
        if (!StringParseUtil.isBlank(userid)) requestParams.put("userid", userid);
        if (!StringParseUtil.isBlank(check_level)) requestParams.put("check_level", check_level);
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse startRandomPk2(String roomId) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/audio_room_start_random_pk.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomId);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse stopRandomPk(String isAuto) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/audio_room_stop_random_pk.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // isAuto is sent as "auto", and only when it is non-empty.
        if (StringUtils2.isNotEmpty(isAuto)) {
            requestParams.put("auto", isAuto);
        }
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse endGuestMic(String roomId, String guiestId) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/audio_room_guest_end_mic.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomId);
        // guiestId is sent under the key guest_id.
        requestParams.put("guest_id", guiestId);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getUpDownList(String jump_tag) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/get_up_down_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // jump_tag is passed as a named parameter, and only when it is non-empty.
        if (StringUtils2.isNotEmpty(jump_tag)) {
            requestParams.put("jump_tag", jump_tag);
        }
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getCpRanklist(String string, String rankType, int offset, int pageSize) {
        String url = "https://cp." + ApiRequests.getBaseDomain() + "/cp_ranklist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The first argument is sent as "daytime", the rank type as "type", and pageSize as
        // "limit".
        requestParams.put("daytime", string);
        requestParams.put("type", rankType);
        requestParams.put("offset", offset);
        requestParams.put("limit", pageSize);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getCpRanklistTab(String string) {
        String url = "https://cp." + ApiRequests.getBaseDomain() + "/cp_ranklist_tab.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The argument is sent as "daytime".
        requestParams.put("daytime", string);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse setPayTips(String set_key, String set_value) {
        String url = "https://setting." + ApiRequests.getBaseDomain() + "/setconfig_pay_tips.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The key and value are sent verbatim as set_key and set_value.
        requestParams.put("set_key", set_key);
        requestParams.put("set_value", set_value);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse getAudioRoomPkConfig(String roomId) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/get_audio_room_pk_config.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // roomid is always sent.
        requestParams.put("roomid", roomId);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse payGameProps(HashMap<String, String> pramMap) {
        String url = "https://game." + ApiRequests.getBaseDomain() + "/game_prop_payment.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // Every entry is copied under its own key, with no filtering. When the map has no entries,
        // the POST goes out with no parameters.
        if (ListUtils.isNotEmpty(pramMap)) {
            for (String next : pramMap.keySet()) {
                requestParams.put(next, pramMap.get(next));
            }
        }
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse checkActionVerify(String action_id) {
        String url = "https://setting." + ApiRequests.getBaseDomain() + "/action_verify_check.php";
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(action_id)) {
            requestParams.put("action_id", action_id);
        }
        // The refresh flag is always sent, even when action_id is left out.
        requestParams.put("refresh", "1");
        return new HttpClient().post(url, requestParams);
    }

    public static HttpClient.ApiResponse checkActionVerifyUnlock(String action_id, String action_starttime) {
        String url = "https://setting." + ApiRequests.getBaseDomain() + "/action_verify_check.php";
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(action_id)) {
            requestParams.put("action_id", action_id);
        }
        if (StringUtils2.isNotEmpty(action_starttime)) {
            requestParams.put("unlock_stime", action_starttime);
            // The unlock end time is the device clock in epoch milliseconds at the moment of the
            // call. It is sent only together with unlock_stime, so the pair is either complete or
            // absent.
            requestParams.put("unlock_etime", System.currentTimeMillis() + "");
        }
        // This hits the same endpoint as checkActionVerify. The only difference between them is
        // close=1 here versus refresh=1 there.
        requestParams.put("close", "1");
        return new HttpClient().post(url, requestParams);
    }

    public static HttpClient.ApiResponse updateAudioRoomMic(String roomid, String before_position, String target_position, String userId, String is_self) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/update_audio_room_mic.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomid);
        requestParams.put("before_position", before_position);
        // target_position is sent as after_position. All five values are sent even when empty.
        requestParams.put("after_position", target_position);
        requestParams.put("userid", userId);
        requestParams.put("is_self", is_self);
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse getExpressionList(String roomid) {
        String url = "https://groupmessage." + ApiRequests.getBaseDomain() + "/audio_room_expression_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // roomid is always sent.
        requestParams.put("roomid", roomid);
        return httpClient.get(url, requestParams);
    }

    public static HttpClient.ApiResponse inviteJoinFamily(String id, String userid, String type) {
        // id and userid are always in the query. type is appended only when it is non-empty.
        String url = "https://family." + ApiRequests.getBaseDomain() + "/invite_join_family.php?id=" + id + "&userid=" + userid;
        if (StringUtils2.isNotEmpty(type)) url += "&type=" + type;
        return new HttpClient().request(url);
    }

    public static HttpClient.ApiResponse getCpUnfoldHistory(String operate_type, String screentime, String offset, String limit) {
        String url = "https://cp." + ApiRequests.getBaseDomain() + "/cp_unfold_screen_history.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // operate_type is sent under the key cp_id.
        requestParams.put("cp_id", operate_type);
        requestParams.put("timestamp", screentime);
        requestParams.put("offset", offset);
        // The screen time is sent as "timestamp", and offset and limit as strings.
        requestParams.put("limit", limit);
        return httpClient.get(url, requestParams);

    }

    /**cp甜蜜问答history*/
    public static HttpClient.ApiResponse getCpSweetQaHistory(String cp_id, String limit, String offset, String timestamp) {
        String url = "https://cp." + ApiRequests.getBaseDomain() + "/cp_history_sweet_qa_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // All four values are always sent, in the same GET shape as getCpUnfoldHistory.
        requestParams.put("cp_id", cp_id);
        requestParams.put("limit", limit);
        requestParams.put("offset", offset);
        requestParams.put("timestamp", timestamp);
        return httpClient.get(url, requestParams);
    }
    public static HttpClient.ApiResponse submitCpSweetQaAnswer(HashMap<String, String> params) {
        String url = "https://cp." + ApiRequests.getBaseDomain() + "/cp_sweet_qa_answer.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        // The params map must not be null, because keySet is called on it directly. Empty keys are
        // dropped, but null values are passed through as given.
        for (String key: params.keySet()) {
            if (StringUtils2.isNotEmpty(key)){
                requestParams.put(key, params.get(key));
            }
        }
        return httpClient.post(url, requestParams);
    }
}
