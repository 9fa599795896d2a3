package com.obdario.network.api;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.nearby.model.bean.NearlistRequest;
import java.util.HashMap;
import java.util.Map;

/**
 * API请求统一管理类
 */
public class ApiRequests {

    /**
     * 贡献榜
     *
     * @param roomid 房间ID
     * @param limit  数量限制
     * @param offset 偏移量
     */
    public static HttpClient.ApiResponse getContributionList(String roomid, String limit, String offset) {
        String url = "https://marriage." + getBaseDomain() + "/marry_contributionlist.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomid);
        // roomid is always sent, while limit and offset are left out when empty so the server
        // applies its own defaults.
        if (StringUtils2.isNotEmpty(limit)) {
            params.put("limit", limit);
        }
        if (StringUtils2.isNotEmpty(offset)) {
            params.put("offset", offset);
        }
        return http.get(url, params);
    }

    /**
     * 支付回调
     */
    public static HttpClient.ApiResponse payCallback2(String type) {
        // type is concatenated straight into the query string, so it must already be URL-safe.
        String url = "https://payment." + getBaseDomain() + "/pay_callback.php?type=" + type;
        HttpClient http = new HttpClient();
        return http.getDirect(url);
    }

    public static HttpClient.ApiResponse clearAutoMessageList(String idList) {
        String url = "https://message." + getBaseDomain() + "/report_auto_clear_message_list.php";
        HttpClient http = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // idList is sent as one field, id_list, in whatever form the caller built it.
        params.put("id_list", idList);
        return http.post(url, params);
    }


    /**
     * 语音转文字接口
     *
     * @param mid         消息id
     * @param userid      用户id
     * @param toUserid    对方id
     * @param roomid      房间/群id
     * @param timeLength  录音时长
     * @param fromType    消息来源
     */
    public static HttpClient.ApiResponse translateSound(String mid, String userid, String toUserid, String roomid, String timeLength, String fromType) {
        String                     url     = "https://message." + getBaseDomain() + "/sound_translate.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("mid", mid);
        params.put("userid", userid);
        params.put("to_userid", toUserid);
        params.put("roomid", roomid);
        params.put("time_length", timeLength);
        params.put("from_type", fromType);
        return http.post(url, params);
    }
    public static HttpClient.ApiResponse renewSetting(HashMap<String, String> map) {
        String url = "https://setting." + getBaseDomain() + "/renew_setting.php";
        HttpClient http = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // A null map sends the request with no fields. Every key is copied with its value
        // unchecked.
        if (map != null) {
            for (String key : map.keySet()) {
                params.put(key, map.get(key));
            }
        }
        return http.post(url, params);
    }

    /**
     * 获取广告
     */
    public static HttpClient.ApiResponse getAd(Integer flag) {
        String              url    = "https://webad." + getBaseDomain() + "/ad.php";
        HttpClient          http   = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("flag", flag);
        return http.get(url, params);
    }

    /**
     * 取消申请上麦
     */
    public static HttpClient.ApiResponse cancelAudioRoomApplyMic(String params) {
        String url = "https://groupmessage." + getBaseDomain() + "/cancel_audio_room_applymic.php";
        HttpClient http   = new HttpClient();
        if (StringUtils2.isNotEmpty(params)) {
            // params is a ready-made query string appended after "?" without encoding, so the
            // caller must pass encoded key=value pairs. Null or empty sends the bare URL.
            url += "?" + params;
        }
        return http.get(url, new HttpClient.RequestParams2());
    }

    /**
     * pk重新邀请
     */
    public static HttpClient.ApiResponse restartAudioRoomInvitePk(String userid, String roomid, String comefrom) {
        String                     url     = "https://groupmessage." + getBaseDomain() + "/audio_room_restart_invite_pk.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params  = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("roomid", roomid);
        params.put("comefrom", comefrom);
        return http.get(url, params);
    }

    /**
     * 更改手机号
     */
    public static HttpClient.ApiResponse changeMobile(String mobile, String verifycode) {
        HttpClient                 http   = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        String                     url    = "https://setting." + getBaseDomain() + "/change_mobile.php";
        params.put("mobile", mobile);
        params.put("verifycode", verifycode);
        return http.get(url, params);
    }

    public static HttpClient.ApiResponse reCpClockAll(String roomid) {
        HttpClient http = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_clock_re_all.php";
        if (StringUtils2.isNotEmpty(roomid)) {
            // roomid is appended after "?" as the entire query string, so it must include its own
            // key. The POST body stays empty.
            url += "?"+roomid;
        }
        return http.post(url, new HttpClient.RequestParams2());
    }

    /**
     * 发现页
     */
    public static HttpClient.ApiResponse getDiscover(String firstRefresh) {
        String                     url     = "https://friend." + getBaseDomain() + "/discover.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // firstRefresh is sent under the key "scene", unfiltered.
        params.put("scene", firstRefresh);
        return http.get(url, params);
    }

    /**
     * 礼物空投详情
     */
    public static HttpClient.ApiResponse getAirdropDetail(String airdrop_id) {
        String                     url     = "https://gift." + getBaseDomain() + "/get_airdrop_detail.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // An empty airdrop_id is left out instead of being sent blank.
        if (StringUtils2.isNotEmpty(airdrop_id)) {
            params.put("airdrop_id", airdrop_id);
        }
        return http.get(url, params);
    }

    /**
     * 检测游戏是否可以发送
     */
    public static HttpClient.ApiResponse checkGameSend(String userid, String gametype, String comefrom, String roomid, String scene, String room_code) {
        String                     url     = "https://game." + getBaseDomain() + "/check_send.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // userid and gametype are always sent. The remaining fields are sent only when non-empty.
        params.put("userid", userid);
        params.put("gametype", gametype);
        if (StringUtils2.isNotEmpty(comefrom)) {
            params.put("comefrom", comefrom);
        }
        if (StringUtils2.isNotEmpty(roomid)) {
            params.put("roomid", roomid);
        }
        if (StringUtils2.isNotEmpty(scene)) {
            params.put("scene", scene);
        }
        if (StringUtils2.isNotEmpty(room_code)) {
            params.put("room_code", room_code);
        }
        return http.post(url, params);
    }

    /**
     * 获取糖果礼物
     */
    public static HttpClient.ApiResponse getCandiesGift(String candies_id) {
        String                     url     = "https://marriage." + getBaseDomain() + "/get_candies_gift.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("candies_id", candies_id);
        return http.get(url, params);
    }

    public static HttpClient.ApiResponse getRingMall(String scene) {
        String                     url     = "https://setting." + getBaseDomain() + "/ring_mall.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // scene is sent only when non-empty.
        if (StringUtils2.isNotEmpty(scene)) {
            params.put("scene", scene);
        }
        return http.get(url, params);
    }

    /**
     * 初始化房间信息
     */
    public static HttpClient.ApiResponse initAudioRoom(String room_id, boolean isRoomType) {
        // room_id is concatenated unencoded. "roomtype=room" is added only when isRoomType is
        // true.
        String url = "https://groupmessage." + getBaseDomain() + "/init.php?room_id=" + room_id;
        if (isRoomType) {
            url += "&roomtype=room";
        }
        return new HttpClient().getDirect(url);
    }

    /**
     * 我的当前交友
     */
    public static HttpClient.ApiResponse getMyMarryCurrent(String create_time, String create_user, String hid) {
        String https = "https://marriage.";
        String url = https + getBaseDomain() + "/my_marry_current.php";
        HttpClient http = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // offset and limit are sent only as a pair. If either source value is empty, neither is
        // sent.
        if (StringUtils2.isNotEmpty(create_time) && StringUtils2.isNotEmpty(create_user)) {
            params.put("offset", create_time);
            params.put("limit", create_user);
        }
        if (StringUtils2.isNotEmpty(hid)) {
            // hid is sent under the key "id" and only when non-empty.
            params.put("id", hid);
        }
        return http.get(url, params);
    }

    /**
     *支付列表轮播
     */
    public static HttpClient.ApiResponse getPayListCarousel() {
        String                     url     = "https://payment." + getBaseDomain() + "/paylist_lunbo.php";
        return new HttpClient().getDirect(url);
    }

    /**
     * 举报附件上传
     *
     * @param filepath 文件路径
     */
    public static HttpClient.ApiResponse uploadReport(String filepath) {
        String                     url     = "https://friend." + getBaseDomain() + "/report_upload.php";
        HttpClient.RequestParams2 mParams = new HttpClient.RequestParams2();
        // The file is sent under the form field "attachment".
        HttpClient.FilePart       part    = new HttpClient.FilePart("attachment", filepath, true);
        mParams.addFile(part);
        HttpClient http = new HttpClient();
        return http.post(url, mParams);
    }

    public static HttpClient.ApiResponse getStarWishDetails(String hope_id) {
        String                     url     = "https://marriage." + getBaseDomain() + "/star_wish_details.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // hope_id is sent under the key "id".
        params.put("id", hope_id);
        return http.get(url, params);
    }

    /**
     * 接受交友
     */
    public static HttpClient.ApiResponse acceptWedding(String params) {
        String                     url     = "https://marriage." + getBaseDomain() + "/update_wedding_accept.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params2 = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(params)) {
            // params is appended verbatim as the query string, and the empty RequestParams2 adds
            // nothing. Null or empty sends the bare URL.
            url += "?" + params;
        }
        return http.get(url, params2);
    }

    /**
     * 查询附近的人
     */
    public static HttpClient.ApiResponse getNearlist(NearlistRequest request) {
        String                     url     = "https://friend." + getBaseDomain() + "/nearlist.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // request is dereferenced with no null check, so it must not be null.
        params.put("offset", request.getOffset());
        if (!StringParseUtil.isBlankOrNullText(request.getTag())) {
            // The tag is sent under the key "tab" and the sex under "gender". Server-side names
            // differ from the getters.
            params.put("tab", request.getTag());
        }
        params.put("gender", request.getSex());
        // An avatarstatus or onecity of "0" is treated as unset and omitted, like a blank value.
        if (!StringParseUtil.isBlankOrNullText(request.getAvatarstatus()) && !request.getAvatarstatus().equals("0")) {
            params.put("avatarstatus", request.getAvatarstatus());
        }
        if (!StringParseUtil.isBlankOrNullText(request.getOnecity()) && !request.getOnecity().equals("0")) {
            params.put("onecity", request.getOnecity());
        }
        if (StringUtils2.isNotEmpty(request.getHeight())) {
            params.put("height", request.getHeight());
        }
        if (StringUtils2.isNotEmpty(request.getEducation())) {
            params.put("education", request.getEducation());
        }
        if (StringUtils2.isNotEmpty(request.getIncome())) {
            params.put("income", request.getIncome());
        }
        params.put("limit", request.getLimit());
        params.put("latitude", request.getLatitude());
        params.put("longitude", request.getLongitude());
        params.put("city", request.getCity());
        params.put("timestamp", request.getTimeStamp());
        params.put("comefrom", request.getComefrom());
        params.put("age", request.getAge());
        params.put("job", request.getJob());
        params.put("constellation", request.getConstellation());
        // is_search is read from a key scoped to the current session user, so each account keeps
        // its own value.
        params.put("is_search", PreferenceManager2.getInstance().getString("key_is_search_" + AppSession.getInstance().getUserId()));
        String isopen = "0";
        // The permission check counts as granted only when it returns 0. Any other result sends
        // "0".
        if (PermissionUtils.checkPermission(ApplicationBase.appContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            isopen = "1";
        } else {
            isopen = "0";
        }

        // "p" is sent only when the permission state differs from the one saved by the last call.
        // The new state is saved before the request is made, so it is reported once per change
        // even if that request fails. On the first call nothing matching is saved yet, so "p" is
        // included.
        if (!StringUtil2.nullToEmpty(isopen).equals(PreferenceManager2.getInstance().getString("common_key_location_open_close", ""))) {
            PreferenceManager2.getInstance().putString("common_key_location_open_close", isopen);
            params.put("p", isopen);
        }

        params.put("d", ApplicationBase.locationStatus);
        if (!StringUtil2.isBlank(request.getSearch_province())) {
            params.put("search_province", request.getSearch_province());
        }
        if (!StringUtil2.isBlank(request.getSearch_city())) {
            params.put("search_city", request.getSearch_city());
        }
        if (!StringUtil2.isBlank(request.getHometown())) {
            params.put("hometown", request.getHometown());
        }
        boolean isChange = false;
        // is_change is "1" only when the current address is non-empty and differs from the saved
        // city. The address is saved before the request goes out, so the next call reports "0"
        // whether or not this one succeeded.
        if (!StringUtils2.isEmpty(ApplicationBase.address) && !StringUtils2.nullToEmpty(PreferenceManager2.getInstance().getString("common_key_city", "")).equals(ApplicationBase.address)) {
            isChange = true;
            PreferenceManager2.getInstance().putString("common_key_city", ApplicationBase.address);
        }
        params.put("is_change", isChange ? "1" : "0");
        if (!StringUtil2.isBlank(request.getUniversity())) {
            params.put("university", request.getUniversity());
        }
        if (StringUtils2.isNotEmpty(request.getSearch_change())) {
            params.put("search_change", request.getSearch_change());
        }
        if (StringUtils2.isNotEmpty(request.getLocation_set())) {
            params.put("location_set", request.getLocation_set());
        }
        if (StringUtils2.isNotEmpty(request.getIs_reset())) {
            params.put("is_reset", request.getIs_reset());
        }
        if (StringUtils2.isNotEmpty(request.getMy_birthday())) {
            params.put("my_birthday", request.getMy_birthday());
        }
        if (StringUtils2.isNotEmpty(request.getMy_gender())) {
            params.put("my_gender", request.getMy_gender());
        }
        if (StringUtils2.isNotEmpty(request.getMy_education())) {
            params.put("my_education", request.getMy_education());
        }
        // Extra entries are added after all fixed fields. An entry with an empty key or an empty
        // value is skipped.
        if (CollectionUtils.isNotEmpty(request.getAutoMap())) {
            for (Map.Entry<String, String> s : request.getAutoMap().entrySet()) {
                if (s != null && StringUtils2.isNotEmpty(s.getValue()) && StringUtils2.isNotEmpty(s.getKey())) {
                    params.put(s.getKey(), s.getValue());
                }
            }
        }
        // The privacy version is read from PreferenceUtils and the policy version from
        // PreferenceManager2. These are two separate stores, and each field is sent only when
        // non-empty.
        String user_privacy_version = PreferenceUtils.getString("read_user_privacy_version", "");
        if (StringUtils2.isNotEmpty(user_privacy_version)) {
            params.put("user_privacy_version", user_privacy_version);
        }
        String user_policy_version = PreferenceManager2.getInstance().getStringValue("common_KEY_READ_USER_POLICY");
        if (StringUtils2.isNotEmpty(user_policy_version)) {
            params.put("user_policy_version", user_policy_version);
        }
        params.put("m", RensaVioIMManager.getInstance().getInfoSample2());
        //卡片开关
        if (StringUtils2.isNotEmpty(request.getCard_only())) {
            params.put("card_only", request.getCard_only());
        }
        return http.get(url, params);
    }

    /**
     * 获取游戏列表接口
     */
    public static HttpClient.ApiResponse getGameList(String type, String roomid, String userId) {
        String                     url     = "https://game." + getBaseDomain() + "/get_game_list.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(type)) {
            params.put("type", type);
        }
        if (StringUtils2.isNotEmpty(roomid)) {
            params.put("roomid", roomid);
        }
        if (StringUtils2.isNotEmpty(userId)) {
            // userId is sent as "to_userid", and each field is sent only when non-empty.
            params.put("to_userid", userId);
        }
        return http.get(url, params);
    }

    /**
     * 取消连麦申请
     */
    public static HttpClient.ApiResponse cancelAudioRoomGuestApply(String params) {
        String url = "https://groupmessage." + getBaseDomain() + "/cancel_audio_room_guest_apply.php";
        HttpClient http   = new HttpClient();
        if (StringUtils2.isNotEmpty(params)) {
            // params is used verbatim as the whole query string. Null or empty sends the request
            // with no query.
            url += "?" + params;
        }
        return http.get(url, new HttpClient.RequestParams2());
    }

    /**
     * 房间PK配置
     */
    public static HttpClient.ApiResponse setAudioRoomPkConfig(HashMap<String, String> map) {
        String                     url     = "https://groupmessage." + getBaseDomain() + "/set_audio_room_pk_config.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params  = new HttpClient.RequestParams2();
        // map must not be null. Entries with an empty key are skipped, but values are passed on
        // unchecked.
        for (String key : map.keySet()) {
            if (StringUtils2.isNotEmpty(key)) {
                params.put(key, map.get(key));
            }
        }
        return http.get(url, params);
    }

    /**
     * 更改手机号
     */
    public static HttpClient.ApiResponse changeMobileAliyun(String action, String  metainfo, String certifyid) {
        HttpClient                 http   = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        String                     url    = "https://setting." + getBaseDomain() + "/change_mobile_aliyunrz.php";
        params.put("action", action);
        // action is always sent. metainfo and certifyid are added only when non-empty.
        if (StringUtils2.isNotEmpty(metainfo)) {
            params.put("metainfo", metainfo);
        }
        if (StringUtils2.isNotEmpty(certifyid)) {
            params.put("certifyid", certifyid);
        }
        return http.get(url, params);
    }



    public static HttpClient.ApiResponse reCpClockSingle(String roomid) {
        HttpClient http = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_clock_re_single.php";
        if (StringUtils2.isNotEmpty(roomid)) {
            // As with the all-clock call, roomid must be a complete query string. The body is sent
            // empty.
            url += "?"+roomid;
        }
        return http.post(url, new HttpClient.RequestParams2());
    }

    /**
     * 推荐房间
     */
    public static HttpClient.ApiResponse getDiscoverRecommendRoom(String firstRefresh) {
        String                     url     = "https://friend." + getBaseDomain() + "/discover_recommend_room.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // As on the discover page, firstRefresh travels as "scene" even when empty or null.
        params.put("scene", firstRefresh);
        return http.get(url, params);
    }

    /**
     * 礼物空投
     */
    public static HttpClient.ApiResponse getAirdropGift(String airdrop_id) {
        String                     url     = "https://gift." + getBaseDomain() + "/get_airdrop_gift.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // Same rule as the detail call: the id is sent only when non-empty, here in a POST body.
        if (StringUtils2.isNotEmpty(airdrop_id)) {
            params.put("airdrop_id", airdrop_id);
        }
        return http.post(url, params);
    }

    /**
     * 糖果列表
     */
    public static HttpClient.ApiResponse getCandiesList() {
        String                     url     = "https://marriage." + getBaseDomain() + "/get_candies_list.php";
        return new HttpClient().get(url, new HttpClient.RequestParams2());
    }

    /**
     * 房间内榜单
     */
    public static HttpClient.ApiResponse getRoomRanklist(String roomid, String type, int offset, int limit) {
        // Every argument is concatenated into the query string as is, and type travels as "name".
        // For example roomid "12", type "week", offset 0 and limit 20 give
        // "?roomid=12&name=week&offset=0&limit=20".
        String url = "https://groupmessage." + getBaseDomain() + "/room_ranklist.php?roomid=" + roomid + "&name=" + type + "&offset=" + offset + "&limit=" + limit;
        return new HttpClient().getDirect(url);
    }

    public static HttpClient.ApiResponse activate(String udid, String imei, String oaid, String mac, String os, String pwd) {
        String url = "https://user." + getBaseDomain() + "/active.php";
        HttpClient http = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("udid", udid);
        params.put("imei", imei);
        params.put("oaid", oaid);
        params.put("mac", mac);
        params.put("os", os);
        params.put("pwd", pwd);
        return http.post(url, params);
    }

    /**
     * 删除历史记录
     */
    public static HttpClient.ApiResponse deleteMyMarryHistory(String delete_ids) {
        String                     url     = "https://marriage." + getBaseDomain() + "/my_marry_history_delete.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(delete_ids)) {
            // delete_ids is appended as the whole query string, so it must already carry its own
            // key. Null or empty sends the bare URL.
            url += "?" + delete_ids;
        }
        return http.get(url, params);
    }

    /**
     * 上传权限到服务器
     *
     * @param scene                      当前场景
     * @param notice_status              消息通知权限
     * @param floating_status            悬浮框权限
     * @param location_status            定位权限
     * @param background_start_status    后台启动权限
     *
     */
    public static HttpClient.ApiResponse reportPermissions(String location_status, String notice_status, String floating_status, String background_start_status, String scene) {
        String                     url     = "https://user." + getBaseDomain() + "/permissions_report.php";
        int                        backgroundStartStatus = BackgroundStartPermission.getBackgroundStartStatus();
        // The background-start status always goes in the query string, while the other fields go
        // in the body. A status of -1 is sent as 999, so -1 gives "?b_s_s=999" and 2 gives
        // "?b_s_s=2".
        url += "?b_s_s=" + (backgroundStartStatus == -1 ? 999 : backgroundStartStatus);
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(location_status)) {
            params.put("location_status", location_status);
        }
        if (StringUtils2.isNotEmpty(notice_status)) {
            params.put("notice_status", notice_status);
        }
        if (StringUtils2.isNotEmpty(floating_status)) {
            params.put("floating_status", floating_status);
        }
        if (StringUtils2.isNotEmpty(background_start_status)) {
            params.put("background_start_status", background_start_status);
        }
        // enter_task_list and scene are always put, even when the optional statuses above are left
        // out.
        params.put("enter_task_list", TaskPermissionManager.getInstance().getEnterTaskList());
        params.put("scene", scene);
        return http.post(url, params);
    }

    /**
     * 用户博客列表信息获取
     */
    public static HttpClient.ApiResponse getBlogGeneral(String userid, String offset, String limit) {
        String         url  = "";
        HttpClient http = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // A userid equal to the session user is served from the blognew host and any other from
        // blogcdn. A null userid is compared as empty and does not throw here.
        if (StringUtil2.nullToEmpty(userid).equals(AppSession.getInstance().getUserId())) {
            url = "https://blognew." + getBaseDomain() + "/blog_general.php";
        } else {
            url = "https://blogcdn." + getBaseDomain() + "/blog_general.php";
        }
        params.put("userid", userid);
        params.put("offset", offset);
        params.put("limit", limit);
        return http.get(url, params);
    }

    /**
     * 许愿页 初始化
     */
    public static HttpClient.ApiResponse initStarWish() {
        String                     url     = "https://marriage." + getBaseDomain() + "/star_wish_init.php";
        return new HttpClient().getDirect(url);
    }

    /**
     * 拒绝接受交友
     */
    public static HttpClient.ApiResponse refuseWedding(String params) {
        String                     url     = "https://marriage." + getBaseDomain() + "/update_wedding_refuse.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params2 = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(params)) {
            // Same rule as accepting: params must already be an encoded query string. Null or
            // empty sends the bare URL.
            url += "?" + params;
        }
        return http.get(url, params2);
    }

    /**
     * 获取爵位信息
     */
    public static HttpClient.ApiResponse getNobilityInfo(String type) {
        String              url    = "https://setting." + getBaseDomain() + "/nobility_info.php";
        HttpClient          http   = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // type is omitted when StringParseUtil reports it empty.
        if (!StringParseUtil.isEmpty(type)) {
            params.put("type", type);
        }
        return http.post(url, params);
    }

    /**
     * 退出房间校验
     */
    public static HttpClient.ApiResponse checkExitAudioRoom(String roomid, String comefrom, String isfloat) {
        String                     url     = "https://groupmessage." + getBaseDomain() + "/check_exit_audio_room.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomid);
        if (StringUtils2.isNotEmpty(comefrom)) {
            params.put("comefrom", comefrom);
        }
        if (StringUtils2.isNotEmpty(isfloat)) {
            // isfloat is sent under the key "is_float" and only when non-empty, while roomid is
            // always sent.
            params.put("is_float", isfloat);
        }
        return http.get(url, params);
    }

    public static HttpClient.ApiResponse audioRoomPkSoundAction(String action, String userid, String roomid, String myRoomid) {
        String                     url     = "https://groupmessage." + getBaseDomain() + "/audio_room_pk_sound_action.php";
        HttpClient                 http    = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("action", action);
        params.put("userid", userid);
        // myRoomid goes under "my_roomid", separate from the target "roomid".
        params.put("my_roomid", myRoomid);
        params.put("roomid", roomid);
        return http.get(url, params);
    }



    /**
     *校验是否可以更改手机号
     */
    public static HttpClient.ApiResponse checkChangeMobile() {
        HttpClient                 http   = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        String                     url    = "https://setting." + getBaseDomain() + "/change_mobile_check.php";
        return http.get(url, params);
    }

    public static HttpClient.ApiResponse cpFromInvite(String param) {
        String url = "https://cp." + getBaseDomain() + "/cp_from_invite.php";
        if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(param)) {
            // param is appended verbatim as the query string and the POST body is empty.
            url += "?"+param;
        }
        return new HttpClient().post(url, new HttpClient.RequestParams2());
    }

    /**
     * 取消关注
     */
    public static HttpClient.ApiResponse dissolveWatch(String touserid) {
        HttpClient http = new HttpClient();
        String     url  = "https://friend." + getBaseDomain() + "/dissolve_watch";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // touserid is sent as "userid", which names the user being unfollowed.
        params.put("userid", touserid);
        return http.post(url, params);
    }

    /**
     * 空投礼物列表
     */
    public static HttpClient.ApiResponse getAirdropList() {
        String url = "https://gift." + getBaseDomain() + "/get_airdrop_list.php";
        return new HttpClient().getDirect(url);
    }

    /**
     * 只传前三个参数，其余参数传空
     */
    public static HttpClient.ApiResponse sendBasicRequest(String first, String second, String third) {
        return sendRequest(first, second, third, "", "", "");
    }

    /**
     * 交友介绍页
     */
    public static HttpClient.ApiResponse getMarryIntroductionPage(String params) {
        String url = "https://marriage." + getBaseDomain() + "/marry_introduction_page.php";
        if (StringUtils2.isNotEmpty(params)) {
            // params is used verbatim as the query string. Null or empty requests the page with no
            // query.
            url += "?" + params;
        }
        return new HttpClient().get(url, new HttpClient.RequestParams2());
    }

    public static HttpClient.ApiResponse getRtpServer() {
        return new HttpClient().getDirect("https://sys." + getBaseDomain() + "/rtpserv.php");
    }

    /**
     * 初始化配置
     */
    public static HttpClient.ApiResponse getInitConf() {
        String url = "https://user." + getBaseDomain() + "/init_conf.php";
        return new HttpClient().load(url, false);
    }

    /**
     * 交友历史记录
     */
    public static HttpClient.ApiResponse getMyMarryHistory(String offset, String limit) {
        String url = "https://marriage." + getBaseDomain() + "/my_marry_history.php";
        HttpClient http = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("offset", offset);
        params.put("limit", limit);
        return http.get(url, params);
    }

    public static HttpClient.ApiResponse uploadPhotoFile(String fileUrl) {
        // fileUrl is concatenated into the query as is, so it must already be URL-encoded.
        return new HttpClient().getDirect("https://album." + getBaseDomain() + "/photo_upload_file.php?file_url=" + fileUrl);
    }

    /**
     * 获取自己关注的人数据
     *
     * @param userId 当前请求者 userid
     * @param offset 偏移量
     * @param limit  数量限制
     */
    public static HttpClient.ApiResponse getWatchlist(String userId, String offset, String limit) {
        final String url;
        url = "https://friend." + getBaseDomain() + "/watchlist.php";
        HttpClient                 http = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userId);
        params.put("offset", offset);
        params.put("limit", limit);

        return http.get(url, params);
    }
}
