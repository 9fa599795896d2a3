package com.obdario.network.api;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.RequestParams2;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * Every method builds its URL from a fixed subdomain prefix plus getBaseDomain(), creates a new
 * HttpClient for that call only, and returns the ApiResponse without checking or retrying. Values
 * concatenated into a URL go in exactly as passed.
 */
public class ApiRequests {

    /**
     * certtype is appended raw after "?", so it must already be a complete query string such as
     * "a=1&b=2". Null or empty sends the bare URL.
     */
    public static ApiResponse getCarInfo(String certtype) {
        HttpClient httpClient = new HttpClient();
        String requestUrl = "https://setting." + getBaseDomain() + "/car_info.php";
        if (StringUtils2.isNotEmpty(certtype)) {
            requestUrl = requestUrl + "?" + certtype;
        }
        ApiResponse apiResponse = httpClient.get(requestUrl);
        return apiResponse;
    }

    /**
     * 发布CP日记
     *
     * @param width
     * @param height
     * @param video_url
     * @param video_time
     * @param list
     * @param bitrate
     * @param cp_id
     * @param description
     * @return
     */
    public static ApiResponse publishCpDiary(String width, String height, String video_url,
                               String video_time, ArrayList<String> list, String bitrate,
                               String cp_id, String description) {
        String requestUrl = "https://cp." + getBaseDomain() + "/cp_diary_publish.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("cp_id", cp_id);
        requestParams.put("description", description);
        // One "pic[]" entry is put per picture, in list order. A null list sends no pictures, but
        // the video fields below are still put.
        if (null != list) {
            for (int i = 0, length = list.size(); i < length; i++) {
                String str = list.get(i);
                requestParams.put("pic[]", str);
            }
        }
        requestParams.put("video_url", video_url);
        requestParams.put("video_time", video_time);
        requestParams.put("width", width);
        requestParams.put("height", height);
        requestParams.put("bitrate", bitrate);
        // video_compress_type goes out only with a video. It defaults to "1" when the preference
        // was never stored.
        if (StringUtils2.isNotEmpty(video_url)) {
            String videoModelType = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            requestParams.put("video_compress_type", videoModelType);
        }

        ApiResponse apiResponse = httpClient.post(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * 心愿一键发送
     *
     * @param id
     */
    public static ApiResponse sendStarWish(String id) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/star_wish_action.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * @param comefrom 来源
     * @param type     视频类型
     * @param gift_guanggao_id 追加的查询参数
     */
    public static ApiResponse getAdVideo(String comefrom, int type, String gift_guanggao_id) {
        // comefrom goes into the URL as passed; the int type is written in decimal, for example 2
        // gives "video_type=2".
        String requestUrl = "https://webad." + getBaseDomain() + "/ad_video.php?comefrom=" + comefrom + "&video_type=" + type;
        // gift_guanggao_id is appended after "&" as a raw fragment, so it must already be in
        // key=value form.
        if (StringUtils2.isNotEmpty(gift_guanggao_id)) {
            requestUrl += "&" + gift_guanggao_id;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(requestUrl);
        return apiResponse;
    }

    public static ApiResponse getDistributerInfo() {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 httpParams = new HttpClient.RequestParams2();
        // mode and u are fixed values; the same c, a and u fields are also sent by checkUpgrade.
        httpParams.put("mode", "noserver");
        String requestUrl = "https://distributer." + getBaseDomain() + "/abc.php";
        httpParams.put("platform", "Android");
        httpParams.put("version", AppUtils.getAppVersionName());
        // c and a fall back to empty strings, so both fields are always present even before those
        // preferences are stored.
        httpParams.put("c", PreferenceManager2.getInstance().getString("common_KEY_ARM", ""));
        httpParams.put("a", PreferenceManager2.getInstance().getString("common_KEY_ARCH", ""));
        httpParams.put("u", "1");
        ApiResponse apiResponse = httpClient.post(requestUrl, httpParams);
        return apiResponse;
    }

    /**
     * scene 需要查询场景 基础信息查询
     */
    public static ApiResponse getMarriageSearchData(String scene) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/marriage_search_data.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("scene", scene);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 拍卖
     */
    public static ApiResponse getUserAuctionRelation(String to_userid) {
        String requestUrl = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_to.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", to_userid);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    public static ApiResponse agreeJoinFamily(String userid, String id, String type) {
        // id and type travel in the query string while userid goes in the POST body.
        String requestUrl = "https://family." + getBaseDomain() + "/agree_join_family.php?&id=" + id + "&type=" + type;
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    /**
     * 婚恋通用检查
     *
     * @param to_userid
     * @param type
     * @return
     */
    public static ApiResponse checkMarryCommon(String to_userid, String type) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/marry_common_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // The target user is sent as "userid", and comefrom is always "marry_version_check".
        params.put("userid", to_userid);
        params.put("comefrom", "marry_version_check");
        params.put("type", type);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 快捷消息操作
     *
     * @param act
     * @param id
     * @param content
     * @return
     */
    public static ApiResponse sendQuickMessage(String act, String id, String content, String comefrom, String Type, String msg_type) {
        // act, id and content are always concatenated into the URL. The three optional fields
        // follow only when non-empty, in the order comefrom, type, msg_type.
        String requestUrl = "https://message." + getBaseDomain() + "/quick_message_action.php?act="
                + act + "&id=" + id + "&content=" + content;
        if (StringUtils2.isNotEmpty(comefrom)) {
            requestUrl += "&comefrom=" + comefrom;
        }
        if (StringUtils2.isNotEmpty(Type)) {
            requestUrl += "&type=" + Type;
        }
        if (StringUtils2.isNotEmpty(msg_type)) {
            requestUrl += "&msg_type=" + msg_type;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(requestUrl);
    }

    /**
     * 提醒婚礼成功
     *
     * @param scene     作为 id 上传
     * @param status_to 作为 userid 上传
     * @return
     */
    public static ApiResponse remindWeddingSuccess(String scene, String status_to) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/remind_marry_wedding_success.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // Each field is dropped when empty, so with both empty the request carries no parameters.
        // scene is sent as id and status_to as userid.
        if (StringUtils2.isNotEmpty(scene)) {
            params.put("id", scene);
        }
        if (StringUtils2.isNotEmpty(status_to)) {
            params.put("userid", status_to);
        }
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * Builds the share address only; no request is made here, and t is always 4.
     */
    public static String getShareUrl() {
        String requestUrl = "https://share." + getBaseDomain() + "/share.php?t=4";
        return requestUrl;
    }

    /**
     * Only this call sets its own timeouts, 10000 and 10000. Every other method here uses a fresh
     * HttpClient with its defaults, so the setting does not carry over.
     */
    public static ApiResponse checkUpgrade(String userid) {
        HttpClient httpClient = new HttpClient();
        httpClient.setTimeout(10000, 10000);
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("platform", "android");
        requestParams.put("version", AppUtils.getAppVersionName());
        requestParams.put("c", PreferenceManager2.getInstance().getString("common_KEY_ARM", ""));
        requestParams.put("a", PreferenceManager2.getInstance().getString("common_KEY_ARCH", ""));
        requestParams.put("u", "1");
        // The user id travels under the parameter name "scene" and is added only when non-empty.
        if (StringUtils2.isNotEmpty(userid)) {
            requestParams.put("scene", userid);
        }
        String requestUrl = "https://setting." + getBaseDomain() + "/upgrade.php";
        ApiResponse apiResponse = httpClient.post(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * @param type
     * @param offset
     * @param limit
     * @param timestamp
     * @return
     */
    public static ApiResponse getStoryList(String type, int offset, int limit, String timestamp) {
        String requestUrl = "https://blognew." + getBaseDomain() + "/story_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("type", type);
        // offset and limit are put as ints; timestamp is passed through as given.
        requestParams.put("offset", offset);
        requestParams.put("limit", limit);
        requestParams.put("timestamp", timestamp);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * 同意用户上麦申请
     *
     * @param req
     * @return
     */
    public static ApiResponse agreeAudioRoomApplyMic(String req) {
        // req is a raw query string appended after "?". The params object stays empty, so
        // everything the server sees rides in the URL.
        String requestUrl = "https://groupmessage." + getBaseDomain() + "/agree_audio_room_applymic.php";
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * 退出PK(房间内PK)
     *
     * @param roomid
     * @param other_roomid
     * @param left_pk_id
     * @param right_pk_id
     * @return
     */
    public static ApiResponse exitAudioRoomPk(String roomid, String other_roomid, String left_pk_id, String right_pk_id) {
        String requestUrl = "https://groupmessage." + getBaseDomain() + "/audio_room_pk_exit.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("roomid", roomid);
        requestParams.put("other_roomid", other_roomid);
        requestParams.put("left_pk_id", left_pk_id);
        requestParams.put("right_pk_id", right_pk_id);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * 获取道具卡明细列表
     *
     * @param req
     * @return
     */
    public static ApiResponse getPropCardDetailList(String req) {
        // req becomes the whole query string; the params object is never filled.
        String requestUrl = "https://mall." + getBaseDomain() + "/prop_card_detail_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * 删除cp日记
     *
     * @param id
     * @param cp_id
     * @return
     */
    public static ApiResponse deleteCpDiary(String id, String cp_id) {
        String requestUrl = "https://cp." + getBaseDomain() + "/cp_diary_delete.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("cp_id", cp_id);
        requestParams.put("id", id);
        ApiResponse apiResponse = httpClient.post(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * 删除CP拆屏照片
     *
     * @param req
     * @return
     */
    public static ApiResponse deleteCpUnfoldScreen(String req) {
        // This is a POST with an empty body, so all data comes from req in the query string.
        String requestUrl = "https://cp." + getBaseDomain() + "/cp_unfold_screen_delete.php";
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.post(requestUrl, new HttpClient.RequestParams2());
        return apiResponse;
    }

    /**
     * 广告视频播放完后调用上报
     *
     * @param ad_id
     * @param comefrom
     * @param code
     * @param fail_num
     * @return
     */
    public static ApiResponse reportAdVideoAfter(String ad_id, String comefrom, int code, int fail_num) {
        String requestUrl = "https://webad." + getBaseDomain() + "/ad_video_after.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("ad_id", ad_id);
        requestParams.put("comefrom", comefrom);
        requestParams.put("code", code);
        requestParams.put("fail_num", fail_num);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, requestParams);
        return apiResponse;
    }

    public static ApiResponse getHehunIndex(String userId, String from) {
        HttpClient httpClient = new HttpClient();
        String requestUrl = "https://user." + getBaseDomain() + "/hehun_index.php";
        RequestParams2 params = new RequestParams2();
        if (StringUtils2.isNotEmpty(userId)) {
            params.put("userid", userId);
        }
        if (StringUtils2.isNotEmpty(from)) {
            params.put("type", from);
            // next_not_pop is sent only when from is exactly "index". It is read from a preference
            // key that ends with the current session user id, so user id 123 reads
            // "me_ME_FIT_DEGREE_NEXT_POPUP_10_123". It falls back to "0" when that key has never
            // been stored.
            if (from.equals("index")) {
                String jumpReportToDay = PreferenceManager2.getInstance().getString("me_ME_FIT_DEGREE_NEXT_POPUP_10_" + AppSession.getInstance().getUserId(), "0");
                params.put("next_not_pop", jumpReportToDay);
            }
        }
        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    /**
     * 婚恋列表
     *
     * @param marriageListRequest
     * @return
     */
    public static ApiResponse getMarriageList(MarriageListRequest marriageListRequest) {
        // marriageListRequest is dereferenced directly and must not be null. page, last_id,
        // gender, limit, location, timestamp, comefrom, age, job and constellation are always
        // sent, even when empty. The remaining filters below are sent only when set.
        String requestUrl = "https://marriage." + getBaseDomain() + "/marriage_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("page", marriageListRequest.getPage());
        params.put("last_id", marriageListRequest.getLast_id());
        params.put("gender", marriageListRequest.getSex());
        // avatarstatus is left out both when blank and when it is "0", so "0" and empty mean the
        // same thing to the server.
        if (!StringParseUtil.isBlankOrNullText(marriageListRequest.getAvatarstatus()) && !marriageListRequest.getAvatarstatus().equals("0")) {
            params.put("avatarstatus", marriageListRequest.getAvatarstatus());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getHeight())) {
            params.put("height", marriageListRequest.getHeight());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getEducation())) {
            params.put("education", marriageListRequest.getEducation());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getIncome())) {
            params.put("income", marriageListRequest.getIncome());
        }
        params.put("limit", marriageListRequest.getLimit());
        params.put("latitude", marriageListRequest.getLatitude());
        params.put("longitude", marriageListRequest.getLongitude());
        params.put("city_local", marriageListRequest.getCity());
        params.put("timestamp", marriageListRequest.getTimeStamp());
        params.put("comefrom", marriageListRequest.getComefrom());
        params.put("age", marriageListRequest.getAge());
        params.put("job", marriageListRequest.getJob());
        params.put("constellation", marriageListRequest.getConstellation());
        // is_search comes from a preference key suffixed with the current session user id, so each
        // account keeps its own flag.
        params.put("is_search", PreferenceManager2.getInstance().getStoredValue("marriage_key_is_search_" + AppSession.getInstance().getUserId()));
        if (!StringUtil2.isBlank(marriageListRequest.getSearch_province())) {
            params.put("province", marriageListRequest.getSearch_province());
        }
        if (!StringUtil2.isBlank(marriageListRequest.getSearch_city())) {
            params.put("city", marriageListRequest.getSearch_city());
        }
        if (!StringUtil2.isBlank(marriageListRequest.getHometown())) {
            params.put("hometown", marriageListRequest.getHometown());
        }
        if (!StringUtil2.isBlank(marriageListRequest.getUniversity())) {
            params.put("university", marriageListRequest.getUniversity());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getSearch_change())) {
            params.put("search_change", marriageListRequest.getSearch_change());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getLocation_set())) {
            params.put("location_set", marriageListRequest.getLocation_set());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getIs_reset())) {
            params.put("is_reset", marriageListRequest.getIs_reset());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getMy_birthday())) {
            params.put("my_birthday", marriageListRequest.getMy_birthday());
        }
        if (StringUtils2.isNotEmpty(marriageListRequest.getMy_gender())) {
            params.put("my_gender", marriageListRequest.getMy_gender());
        }
        //附加筛选条件
        if (ListUtils.isNotEmpty(marriageListRequest.getAutoMap())) {
            for (Map.Entry<String, String> entry : marriageListRequest.getAutoMap().entrySet()) {
                if (entry != null) {
                    if (StringUtils2.isNotEmpty(entry.getValue()) && StringUtils2.isNotEmpty(entry.getKey())) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        // The privacy version is read through PreferenceUtils and the policy version through
        // PreferenceManager2. Each is sent only when non-empty.
        String user_privacy_version = PreferenceUtils.getString("read_user_privacy_version", "");
        if (StringUtils2.isNotEmpty(user_privacy_version)) {
            params.put("user_privacy_version", user_privacy_version);
        }
        String user_policy_version = PreferenceManager2.getInstance().readString("common_KEY_READ_USER_POLICY");
        if (StringUtils2.isNotEmpty(user_policy_version)) {
            params.put("user_policy_version", user_policy_version);
        }
        // m is always attached and comes from the IM manager at call time.
        params.put("m", RensaVioIMManager.getInstance().getInfoSample2());
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 更新数据
     *
     * @return
     */
    public static ApiResponse renewData() {
        String requestUrl = "https://setting." + getBaseDomain() + "/renew_data.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        ApiResponse apiResponse = httpClient.post(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * @param user_id
     * @param to
     * @param type
     * @param reason
     * @return
     */
    public static ApiResponse agreeQuitFamily(String user_id, String to, String type, String reason) {
        // All four values, including the free-text reason, are concatenated into the GET URL.
        String requestUrl = "https://family." + getBaseDomain()
                + "/agree_quit_family.php?userid=" + user_id
                + "&id=" + to + "&type=" + type + "&reason=" + reason;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(requestUrl);
        return apiResponse;
    }

    /**
     * 婚姻，编辑时，更新信息的检查接口
     */
    public static ApiResponse checkUpdateWedding(String id, String key, String value) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/check_update_wedding.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        params.put("key", key);
        params.put("value", value);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 拍一拍检查
     *
     * @param pat_user_id      拍人者ID
     * @param pat_chat_room_id 房间ID
     * @param to_user_id       被拍者ID
     * @return
     */
    public static ApiResponse checkPat(String pat_user_id, String pat_chat_room_id, String to_user_id) {
        String requestUrl = "https://message." + getBaseDomain() + "/pat_check.php";
        // Sent as a POST with all three ids in the body.
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("pat_user_id", pat_user_id);
        params.put("pat_chat_room_id", pat_chat_room_id);
        params.put("to_user_id", to_user_id);

        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    /**
     * 标记未读消息全部已读
     */
    public static ApiResponse removeAllUnread() {
        String requestUrl = "https://message." + getBaseDomain() + "/remove_all_unread.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    /**
     * 播放用户语音
     *
     * @return
     */
    public static ApiResponse playSignSound(String userId) {
        // userId is placed in the URL of a plain GET.
        String requestUrl = "https://user." + getBaseDomain() + "/signsound_play.php?userid=" + userId;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(requestUrl);
        return apiResponse;
    }

    /**
     * 上报CDN域名
     *
     * @param error_host
     * @param success_host
     * @return
     */
    public static ApiResponse reportCdnHost(String error_host, String success_host) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("error_host", error_host);
        requestParams.put("success_host", success_host);
        String requestUrl = "https://setting." + getBaseDomain() + "/cdn_host_report.php";
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, requestParams);
        return apiResponse;
    }

    /**
     * 获取TreePort
     */
    public static ApiResponse getTreePort(String to) {
        String requestUrl = "https://user." + getBaseDomain() + "/get_treeport.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("to", to);

        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 请求上麦
     *
     * @param req
     */
    public static ApiResponse applyAudioRoomMic(String req) {
        // req is a raw query fragment; empty req sends the bare endpoint.
        String requestUrl = "https://groupmessage." + getBaseDomain() + "/audio_room_applymic.php";
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(requestUrl);
        return apiResponse;
    }

    /**
     * pk历史
     *
     * @return
     */
    public static ApiResponse getAudioRoomPkHistory(String offset, String limit, String timestamp) {

        String requestUrl = "https://groupmessage." + getBaseDomain() + "/audio_room_pk_history_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("timestamp", timestamp);

        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * The field name is chosen by the caller and put after the fixed comefrom and act fields.
     * Passing "act" or "comefrom" as key puts that name a second time.
     */
    public static ApiResponse saveCallCharge(String key, String value) {
        String requestUrl = "https://setting." + getBaseDomain() + "/callcharge_web.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("comefrom", "app");
        params.put("act", "save");

        params.put(key, value);
        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    /**
     * @param to
     * @param comefrom
     * @return
     */
    public static ApiResponse doCpClock(String to, String comefrom) {
        String requestUrl = "https://cp." + getBaseDomain() + "/cp_clock_do.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // The partner id argument is sent under the name cp_id.
        params.put("cp_id", to);
        params.put("comefrom", comefrom);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 删除粉丝
     *
     * @param to 用户ID
     */
    public static ApiResponse deleteFuns(String to) {
        // The user being removed is sent as "userid" in the POST body.
        String requestUrl = "https://friend." + getBaseDomain() + "/delfuns.php";
        RequestParams2 params = new RequestParams2();
        params.put("userid", to);
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    public static ApiResponse getDistributerAfter() {
        HttpClient httpClient = new HttpClient();
        String requestUrl = "https://distributer." + getBaseDomain() + "/after.php";
        ApiResponse apiResponse = httpClient.get(requestUrl);
        return apiResponse;
    }

    /**
     * 获取闪聊弹框
     */
    public static ApiResponse getFlashChatPopup(String userId) {
        String url = "https://user." + getBaseDomain() + "/get_flash_chat_popup.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 申请提示弹框
     */
    public static ApiResponse getMarryApplyPopup(String req) {
        // req is appended as the full query string; params stays empty.
        String requestUrl = "https://marriage." + getBaseDomain() + "/marry_apply_popup.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        return httpClient.getWithParams(requestUrl, params);
    }

    public static ApiResponse getReportOption(String comefrom) {
        String requestUrl = "https://setting." + getBaseDomain() + "/report_option.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("comefrom", comefrom);
        return httpClient.getWithParams(requestUrl, params);
    }

    /**
     * 获取更换手机号页面
     *
     * @return
     */
    public static ApiResponse getChangeMobilePage() {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        String requestUrl = "https://setting." + getBaseDomain() + "/change_mobile_aliyunrz_page.php";
        return httpClient.getWithParams(requestUrl, params);

    }

    /**
     * Same endpoint as checkMarryCommon, but here the argument is appended whole after "?". It is
     * used as a complete query fragment, not as a bare user id, and no comefrom or type is added.
     */
    public static ApiResponse getMarryCommonCheck(String userid) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/marry_common_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(userid)) {
            requestUrl += "?" + userid;
        }
        return httpClient.getWithParams(requestUrl, params);
    }

    /**
     * 支付回调
     */
    public static ApiResponse payCallback(String productId) {


        HttpClient httpClient = new HttpClient();
        // productId goes straight into the query string of a GET.
        String requestUrl = "https://payment." + getBaseDomain() + "/pay_callback.php" + "?product_id=" + productId;
        return httpClient.get(requestUrl);

    }

    /**
     * 移除嘉宾
     */
    public static ApiResponse removeAudioRoomGuest(String req) {
        // req is a raw query string; the empty params object adds nothing.
        String requestUrl = "https://groupmessage." + getBaseDomain() + "/remove_audio_room_guest.php";
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, new HttpClient.RequestParams2());
        return apiResponse;
    }

    /**
     * 表情排序
     */
    public static ApiResponse setExpressionOrder(LinkedList<String> req) {
        String requestUrl = "https://expression." + getBaseDomain() + "/set_expression_order.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // ids[] entries are put in the list's current order, which is the order being saved. A
        // null or empty list posts no ids at all.
        if (CollectionUtils.isNotEmpty(req)) {
            for (int i = 0, length = req.size(); i < length; i++) {
                String str = req.get(i);
                params.put("ids[]", str);
            }
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    /**
     * req, when present, is the only query data sent.
     */
    public static ApiResponse getUpdateWeddingApplyPopup(String req) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/update_wedding_apply_popup.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        return httpClient.getWithParams(requestUrl, params);
    }

    /**
     * 我的贵族信息
     */
    public static ApiResponse getMyNobility(String userid) {
        // userid travels in the URL although this is a POST; the body is empty.
        String requestUrl = "https://user." + getBaseDomain() + "/mynobility.php?userid=" + userid;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.post(requestUrl, new HttpClient.RequestParams2());
        return apiResponse;
    }

    /**
     * 拍卖出价
     */
    public static ApiResponse offerAudioRoomAuction(String roomid, String nun, String guest_id, String bidder_price, String add_gift_id) {
        String requestUrl = "https://groupmessage." + getBaseDomain() + "/audio_room_auction_offer.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomid);
        params.put("nun", nun);
        params.put("guest_id", guest_id);
        params.put("bidder_price", bidder_price);
        // add_gift_id is optional and omitted when empty; the other four fields are always sent.
        if (StringUtils2.isNotEmpty(add_gift_id)) {
            params.put("add_gift_id", add_gift_id);
        }
        return httpClient.getWithParams(requestUrl, params);
    }

    /**
     * 拒绝重新PK
     *
     * @param userid
     * @param roomid
     * @param comefrom
     * @return
     */
    public static ApiResponse refuseRestartAudioRoomPk(String userid, String roomid, String comefrom) {
        String requestUrl = "https://groupmessage." + getBaseDomain() + "/audio_room_refuse_restart_pk.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("roomid", roomid);
        params.put("comefrom", comefrom);
        return httpClient.getWithParams(requestUrl, params);
    }

    /**
     * 更换性别接口
     *
     * @param gender
     * @return
     */
    public static ApiResponse changeGender(String gender) {
        HttpClient httpClient = new HttpClient();
        String requestUrl = "https://user." + getBaseDomain() + "/change_gender.php";
        RequestParams2 params = new RequestParams2();
        params.put("gender", gender);
        return httpClient.post(requestUrl, params);
    }

    /**
     * CP入口
     *
     * @param req
     * @return
     */
    public static ApiResponse getCpEntrance(String req) {
        // req is appended raw as the query string of a GET.
        String requestUrl = "https://cp." + getBaseDomain() + "/cp_entrance.php";

        HttpClient httpClient = new HttpClient();
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;
        }
        ApiResponse apiResponse = httpClient.get(requestUrl);
        return apiResponse;
    }

    /**
     * 权限开启验证
     *
     * @return
     */
    public static ApiResponse checkPermissionsOpen(String type) {


        String requestUrl = "https://user." + getBaseDomain() + "/permissions_open_check.php";

        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("type", type);
        ApiResponse apiResponse = httpClient.post(requestUrl, params);
        return apiResponse;
    }

    /**
     * 获取隐私政策
     *
     * @param type 类型，为空时不上传
     * @return
     */
    public static ApiResponse getPrivacyPolicy(String type) {
        String requestUrl = "https://user." + getBaseDomain() + "/get_privacy_policy.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // type is omitted entirely when empty, as the parameter doc states.
        if (StringUtils2.isNotEmpty(type)) {
            params.put("type", type);
        }
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    public static ApiResponse getBlogNew(String userid, String lastId) {
        String requestUrl = "https://blognew." + getBaseDomain() + "/blog_new.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userid);
        params.put("lastid", lastId);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 获取喜糖详情
     *
     * @return
     */
    public static ApiResponse getCandiesDetail(String candies_id) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/get_candies_detail.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("candies_id", candies_id);
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 获取戒指信息，req 不为空时直接作为查询串，否则上传各参数
     *
     * @param req
     * @return
     */
    public static ApiResponse getRingInfo(String req, String type, String oid, String rid, String oid_a, String oid_b, String fromType) {
        String requestUrl = "https://setting." + getBaseDomain() + "/ring_info.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // When req is non-empty it becomes the whole query string and type, oid, rid, oid_a, oid_b
        // and fromType are all ignored. Only when req is empty are those six sent, each one even
        // if it is null or empty.
        if (StringUtils2.isNotEmpty(req)) {
            requestUrl += "?" + req;

        } else {
            params.put("type", type);
            params.put("oid", oid);
            params.put("rid", rid);
            params.put("oid_a", oid_a);
            params.put("oid_b", oid_b);
            params.put("fromType", fromType);
        }
        ApiResponse apiResponse = httpClient.getWithParams(requestUrl, params);
        return apiResponse;
    }

    /**
     * 人机验证网络检测上报
     *
     * @return
     */
    public static ApiResponse userVerifyNetwork() {
        // The local named req holds the endpoint URL; action is always "init".
        String req = "https://live." + getBaseDomain() + "/userverify_network.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("action", "init");
        ApiResponse apiResponse = httpClient.post(req, params);
        return apiResponse;
    }

}
