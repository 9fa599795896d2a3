package com.obdario.network.api;

import android.text.TextUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.Gson;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.me.model.bean.AuthCountryInitDataBean;
import com.obdario.model.entity.UserSet;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.FilePart;
import com.obdario.network.api.HttpClient.RequestParams2;
import com.obdario.base.db.UserSetDao;
import com.obdario.f0.util.SearchParamCache;
import com.obdario.user.model.UserInfo;
import com.obdario.view.dialog2.RecentMsgTopManager;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于构造各种请求
 */
public class ApiRequests {

    public static ApiResponse getAuctionRelationDetail2(String userid, String to_userid, String relation_type_id, String comefrom) {
        String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_detail.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userid);
        params.put("to_userid", to_userid);
        params.put("relation_type_id", relation_type_id);
        params.put("comefrom", comefrom);
        return httpClient.post(url, params);
    }

    public static ApiResponse checkGiveAvatarFrame(String userid) {
        final String url = "https://setting." + getBaseDomain() + "/check_give_avatar_frame.php";
        HttpClient httpClient = new HttpClient();
        final RequestParams2 params = new RequestParams2();
        params.put("userid", userid);
        return httpClient.request(url, params);
    }

    /**
     * params is a ready-made query string without the leading "?", for example "a=1&b=2". It is
     * appended as given, so it must already be URL-encoded. Null or empty means no query at all.
     */
    public static ApiResponse refuseCp(String params) {
        String url = "https://cp." + getBaseDomain() + "/cp_refuse.php";
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return new HttpClient().request(url, new RequestParams2());
    }

    public static ApiResponse endMic(String roomid, String other_roomid) {
        // roomid is joined into the URL as is, so it must already be URL-safe. other_roomid is
        // added only when non-empty.
        String url = "https://live." + getBaseDomain() + "/endmic.php?roomid=" + roomid;
        if (StringUtils2.isNotEmpty(other_roomid)) {
            url = url + "&other_roomid=" + other_roomid;
        }
        return new HttpClient().get(url);
    }

    /**
     * Extra fields from params go in the query string, while pk_id and roomid always go in the
     * body, even when empty.
     */
    public static ApiResponse payPkProps(String params, String pk_id, String roomid) {
        String url = "https://groupmessage." + getBaseDomain() + "/pk_props_payment.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        requestParams.put("pk_id", pk_id);
        requestParams.put("roomid", roomid);
        return httpClient.post(url, requestParams);
    }

    public static String getHelpInfoUrl() {
        // A non-empty stored value overrides the fixed help URL. An empty or missing preference
        // falls back to it.
        String url = PreferenceUtils.getString("sdk_help_info", "");
        if (StringUtils2.isEmpty(url)) {
            return "https://distributer.app.example/help_info.php";
        } else {
            return url;
        }
    }

    // 勋章列表
    public static ApiResponse getMedalList(String userid) {
        return new HttpClient().get("https://gift." + getBaseDomain() + "/medal_list.php?userid=" + userid);
    }


    public static ApiResponse getSignSoundConfig() {
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        String url = "https://user." + getBaseDomain() + "/signsound_conf.php";
        return httpClient.request(url, params);
    }

    public static ApiResponse invitePk(String params) {
        String url = "https://live." + getBaseDomain() + "/invite_pk.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return httpClient.request(url, requestParams2);
    }


    public static ApiResponse operateMarryApplyMic(String id, String role_type) {
        String url = "https://marriage." + getBaseDomain() + "/marry_applymic_action.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", id);
        // "2" selects this action on the shared apply-mic endpoint. The WithId variant below sends
        // "3" plus applymic_id.
        params.put("method", "2");
        params.put("role_type", role_type);
        return httpClient.post(url, params);
    }


    public static ApiResponse getMyPkList(String offset, String limit) {
        String url = "https://live." + getBaseDomain() + "/my_pk_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("offset", offset);
        params.put("limit", limit);
        return httpClient.post(url, params);
    }

    public static ApiResponse getWatchMe() {
        String url = "https://friend." + getBaseDomain() + "/watchme";
        return new HttpClient().get(url);
    }

    public static ApiResponse startVideoMatch() {
        String url = "https://chat." + getBaseDomain() + "/video_match_start.php";
        return new HttpClient().get(url);
    }

    public static ApiResponse updateUserInfo(UserInfo userInfo) {
        Gson gson = new Gson();
        String url = "https://u." + getBaseDomain() + "/setinfo.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();

        // 1 修改身高，为空时不上传
        if (userInfo.getMarriage_conditions() != null) {
            if (userInfo.getMarriage_conditions().getMarriage_height() != null
                    && !TextUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_height().getValue())) {
                params.put("marriage_height", userInfo.getMarriage_conditions().getMarriage_height().getValue());
            }

            // 2 修改居住地
            if (userInfo.getMarriage_conditions().getMarriage_location() != null
                    && !TextUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_location().getValue())) {
                params.put("marriage_location", userInfo.getMarriage_conditions().getMarriage_location().getValue());
            }

            // 3 修改年龄
            if (userInfo.getMarriage_conditions().getMarriage_age() != null
                    && !TextUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_age().getValue())) {
                params.put("marriage_age", userInfo.getMarriage_conditions().getMarriage_age().getValue());
            }

            // 4 修改学历
            if (userInfo.getMarriage_conditions().getMarriage_education() != null &&
                    !TextUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_education().getValue())) {
                params.put("marriage_education", userInfo.getMarriage_conditions().getMarriage_education().getValue());
            }

            // 5 修改收入
            if (userInfo.getMarriage_conditions().getMarriage_income() != null
                    && !TextUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_income().getValue())) {
                params.put("marriage_income", userInfo.getMarriage_conditions().getMarriage_income().getValue());
            }
        }

        // 5.1 修改家乡省id
        if (!TextUtils.isEmpty(userInfo.getHometown_p())) {
            params.put("hometown_p", userInfo.getHometown_p());
        }
        // 5.2 修改家乡市id
        if (!TextUtils.isEmpty(userInfo.getHometown_c())) {
            params.put("hometown_c", userInfo.getHometown_c());
        }


        // 5.3 修改大学id
        if (userInfo.getUniversityBean() != null && !TextUtils.isEmpty(userInfo.getUniversityBean().getId())) {
            params.put("ext_university", userInfo.getUniversityBean().getId());
        }


        // 6 修改昵称
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            params.put("nickname", userInfo.getNickname());
        }

        // 7 修改生日
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            params.put("birthday", userInfo.getBirthday());
        }

        // 8 修改性别
        if (!TextUtils.isEmpty(userInfo.getGender())) {
            params.put("gender", userInfo.getGender());
        }
        // 9 修改个性签名，来自资料页时为空不上传
        if (StringUtils2.isNotEmpty(userInfo.getComefrom()) && "info".equals(userInfo.getComefrom())) {
            if (!TextUtils.isEmpty(userInfo.getSigntext())) {
                params.put("signtext", userInfo.getSigntext());
            }
        } else {
            params.put("signtext", userInfo.getSigntext());
        }
        // 10 修改头像
        if (!TextUtils.isEmpty(userInfo.getAvatar_large())) {
            params.put("avatar", userInfo.getAvatar_large());
        }

        // 11 修改爱好
        if (!TextUtils.isEmpty(userInfo.getHobby())) {
            params.put("hobby", userInfo.getHobby());
        }

        // 12 修改职业
        if (!TextUtils.isEmpty(userInfo.getJob())) {
            params.put("job", userInfo.getJob());
        }

        // 13修改学历
        if (!TextUtils.isEmpty(userInfo.getEducation())) {
            params.put("education", userInfo.getEducation());
        }

        // 14 修改高度
        if (!TextUtils.isEmpty(userInfo.getHeight())) {
            params.put("height", userInfo.getHeight());
        }
        // 16邀请码

        if (!TextUtils.isEmpty(userInfo.getInvite_code())) {
            params.put("inviter", userInfo.getInvite_code());
        }

        // 17 设备imei
        if (!TextUtils.isEmpty(DeviceUiUtils.getImei())) {
            params.put("imei", DeviceUiUtils.getImei());
        }
        // 18 修改体重
        if (!TextUtils.isEmpty(userInfo.getExt_weight())) {
            params.put("ext_weight", userInfo.getExt_weight());
        }
        // 19 修改体型
        if (!TextUtils.isEmpty(userInfo.getExt_shape())) {
            params.put("ext_shape", userInfo.getExt_shape());
        }
        // 20 修改魅力部位
        if (!TextUtils.isEmpty(userInfo.getExt_charm_part())) {
            params.put("ext_charm_part", userInfo.getExt_charm_part());
        }
        // 21 修改年收入
        if (!TextUtils.isEmpty(userInfo.getExt_income())) {
            params.put("ext_income", userInfo.getExt_income());
        }
        // 22 修改婚姻状况
        if (!TextUtils.isEmpty(userInfo.getExt_marital())) {
            params.put("ext_marital", userInfo.getExt_marital());
        }
        // 23 修改住房情况
        if (!TextUtils.isEmpty(userInfo.getExt_house())) {
            params.put("ext_house", userInfo.getExt_house());
        }

        // 24 修改购车情况
        if (!TextUtils.isEmpty(userInfo.getExt_car())) {
            params.put("ext_car", userInfo.getExt_car());
        }
        // 25 修改是否喝酒
        if (!TextUtils.isEmpty(userInfo.getExt_drink())) {
            params.put("ext_drink", userInfo.getExt_drink());
        }

        // 26 修改是否抽烟
        if (!TextUtils.isEmpty(userInfo.getExt_smoke())) {
            params.put("ext_smoke", userInfo.getExt_smoke());
        }
        // 27 修改会不会做饭
        if (!TextUtils.isEmpty(userInfo.getExt_cook())) {
            params.put("ext_cook", userInfo.getExt_cook());
        }
        // 28 修改是不是独居
        if (!TextUtils.isEmpty(userInfo.getExt_living())) {
            params.put("ext_living", userInfo.getExt_living());
        }
        // 29 修改接不接受婚前同居
        if (!TextUtils.isEmpty(userInfo.getExt_premarital_cohabitation())) {
            params.put("ext_premarital_cohabitation", userInfo.getExt_premarital_cohabitation());
        }

        // 30 修改约会
        if (!TextUtils.isEmpty(userInfo.getExt_appointment())) {
            params.put("ext_appointment", userInfo.getExt_appointment());
        }

        // 31修改标签
        if (userInfo.getExt_tags() != null) {
            params.put("ext_tags", gson.toJson(userInfo.getExt_tags()));
        }

        // 32修改运动标签
        if (userInfo.getExt_sport() != null) {
            params.put("ext_sport", gson.toJson(userInfo.getExt_sport()));
        }

        // 33修改音乐标签
        if (userInfo.getExt_music() != null) {
            params.put("ext_music", gson.toJson(userInfo.getExt_music()));
        }

        // 34修改美食标签
        if (userInfo.getExt_food() != null) {
            params.put("ext_food", gson.toJson(userInfo.getExt_food()));
        }

        // 35修改电影标签
        if (userInfo.getExt_movie() != null) {
            params.put("ext_movie", gson.toJson(userInfo.getExt_movie()));
        }

        // 36修改读书标签
        if (userInfo.getExt_book() != null) {
            params.put("ext_book", gson.toJson(userInfo.getExt_book()));
        }

        // 37修改旅行标签
        if (userInfo.getExt_tour() != null) {
            params.put("ext_tour", gson.toJson(userInfo.getExt_tour()));
        }

        if (StringUtils2.isNotEmpty(userInfo.getComefrom())) {
            params.put("comefrom", userInfo.getComefrom());
        }
        // 更新资料场景
        if (StringUtils2.isNotEmpty(userInfo.getScene())) {
            params.put("scene", userInfo.getScene());
        }
        // Cached search changes ride along with every profile update whenever the cache holds a
        // non-empty value.
        String search_change_data = SearchParamCache.getSearchChangeData();
        if (StringUtils2.isNotEmpty(search_change_data)) {
            params.put("search_change_data", search_change_data);
        }
        return httpClient.request(url, params);
    }

    public static ApiResponse getCallInviteInfo(String userId, String type) {
        HttpClient httpClient = new HttpClient();
        String url = "https://friend." + getBaseDomain() + "/get_callinvite_info.php";
        RequestParams2 requestParams2 = new RequestParams2();
        // Empty arguments are left out of the request instead of being sent as empty fields.
        if (StringUtils2.isNotEmpty(userId)) {
            requestParams2.put("userid", userId);
        }
        if (StringUtils2.isNotEmpty(type)) {
            requestParams2.put("type", type);
        }
        return httpClient.request(url, requestParams2);
    }

    /**
     * 设置参数
     */
    public static ApiResponse setConfig(Map<String, String> params) {
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        String url = "https://setting." + getBaseDomain() + "/setconfig.php";

        // Every entry is copied unchanged, with no filtering of empty keys or values. params must
        // not be null.
        for (Map.Entry<String, String> item : params.entrySet()) {
            requestParams2.put(item.getKey(), item.getValue());
        }


        return httpClient.request(url, requestParams2);

    }

    /**
     * All fields travel in the query string, and the post body stays empty.
     */
    public static ApiResponse controlAudioRoomField(String params) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_field_control_action.php";
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return new HttpClient().post(url, new RequestParams2());
    }

    public static ApiResponse concealAuctionRelation(String relation_id) {
        String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_conceal.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("relation_id", relation_id);
        return httpClient.post(url, params);
    }

    public static ApiResponse checkUserVerifyNetwork(AuthCountryInitDataBean verify_data_info,
                                                     String certPwd_code, String certPwd) {
        HttpClient httpClient = new HttpClient();

        RequestParams2 verify_params = new RequestParams2();
        verify_params.put("action", "check");
        String url = "https://live." + getBaseDomain() + "/userverify_network.php";
        // action is always "check". With a null verify_data_info, the certificate code and
        // password are dropped as well, even when they are given.
        if (verify_data_info != null) {
            if (StringUtils2.isNotEmpty(verify_data_info.getBizSeq())) {
                verify_params.put("biz_seq", verify_data_info.getBizSeq());
            }

            if (StringUtils2.isNotEmpty(certPwd_code)) {
                verify_params.put("id_card_auth", certPwd_code);
            }

            if (StringUtils2.isNotEmpty(certPwd)) {
                verify_params.put("cert_pwd", certPwd);
            }

            if (StringUtils2.isNotEmpty(verify_data_info.getType())) {
                verify_params.put("type", verify_data_info.getType());
            }
        }

        return httpClient.request(url, verify_params);
    }


    public static ApiResponse getCpInviting(String params) {
        String url = "https://cp." + getBaseDomain() + "/cp_inviting.php";
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return new HttpClient().request(url, new RequestParams2());
    }

    public static ApiResponse endOfficialPk(String roomid, String userid, int endtype) {
        // All three values are placed straight into the query. endtype appears as decimal text, so
        // 2 gives "&endtype=2".
        String url = "https://live." + getBaseDomain() + "/officialpk_end.php?roomid=" + roomid
                + "&userid=" + userid + "&endtype=" + endtype;
        return new HttpClient().get(url);
    }

    /**
     * params becomes the query string, and the post body stays empty.
     */
    public static ApiResponse getPkPropsDetail(String params) {
        String url = "https://groupmessage." + getBaseDomain() + "/pk_props_detail.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return httpClient.post(url, requestParams2);
    }

    public static ApiResponse getHistoryMessages(String from, String to, String timestamp, String limit) {
        String url = "https://message." + getBaseDomain() + "/h_config_msg.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("from", from);
        params.put("to", to);
        params.put("timestamp", timestamp);
        params.put("limit", limit);
        return httpClient.request(url, params);
    }

    public static ApiResponse getUserMedalList(String userid) {
        return new HttpClient().get("https://gift." + getBaseDomain() + "/medal_list_user.php?userid=" + userid);
    }

    public static ApiResponse getStarWishNotice(String scene, int offset, int limit, String timestamp) {
        String url = "https://marriage." + getBaseDomain() + "/star_wish_notice.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("scene", scene);
        // The int paging values are sent as decimal text, so offset 20 goes up as "20".
        params.put("limit", limit + "");
        params.put("offset", offset + "");
        params.put("timestamp", timestamp);
        return httpClient.post(url, params);
    }

    public static ApiResponse verifyInvite(String phone, String trigger) {
        String url = "https://user." + getBaseDomain() + "/invite_verify.php";
        RequestParams2 params = new RequestParams2();
        // The phone argument goes up under the key "userid", and trigger under "classify".
        params.put("userid", phone);
        params.put("classify", trigger);
        return new HttpClient().post(url, params);
    }

    public static ApiResponse operateMarryApplyMicWithId(String id, String role_type, String applymic_id) {
        String url = "https://marriage." + getBaseDomain() + "/marry_applymic_action.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", id);
        // "3" selects this action on the same endpoint used by operateMarryApplyMic, which sends
        // "2" and no applymic_id.
        params.put("method", "3");
        params.put("role_type", role_type);
        params.put("applymic_id", applymic_id);
        return httpClient.post(url, params);
    }

    /**
     * 设置参数：接口
     */
    public static ApiResponse setLiveConfig(HashMap<String, String> paramsMap) {
        String url = "https://live." + getBaseDomain() + "/set_live_config.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        // Empty keys are skipped. Values are copied unchanged, including empty ones.
        for (String s : paramsMap.keySet()) {
            if (StringUtils2.isNotEmpty(s)) {
                requestParams2.put(s, paramsMap.get(s));
            }
        }
        return httpClient.request(url, requestParams2);
    }

    public static ApiResponse submitRealNameVerify(String action, String givenName, String certNo,
                                                   String certPhone, String bizSeq, String from) {
        String url = "https://live." + getBaseDomain() + "/userverify_zmrz.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // Argument names differ from the wire keys. givenName is sent as truename, certNo as
        // idnumber, certPhone as phone and bizSeq as biz_no.
        params.put("action", action);
        params.put("truename", givenName);
        params.put("idnumber", certNo);
        params.put("phone", certPhone);
        params.put("biz_no", bizSeq);
        params.put("from", from);
        return httpClient.request(url, params);
    }

    public static ApiResponse stopRandomPk() {
        String url = "https://live." + getBaseDomain() + "/stop_random_pk.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        return httpClient.request(url, requestParams2);
    }

    public static ApiResponse updateExtTags(String ext_tags) {
        // This is the same endpoint as updateUserInfo, but only ext_tags is sent, and the caller
        // passes it already serialized.
        String url = "https://u." + getBaseDomain() + "/setinfo.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("ext_tags", ext_tags);
        return httpClient.request(url, params);
    }

    public static ApiResponse getConfig() {
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        String url = "https://setting." + getBaseDomain() + "/getconfig.php";

        // Both flags are always "1" or "0", so the non-empty checks below always pass and both
        // keys are always sent.
        String f_m = FloatingWindowManager.getInstance().canShowMessageFloating() ? "1" : "0"; //消息小窗， 是否允许
        String f_c = FloatingWindowManager.getInstance().canShowCallFloating() ? "1" : "0";//视频通话小窗，是否允许显示
        if (StringUtils2.isNotEmpty(f_m)) {
            params.put("f_m", f_m);
        }
        if (StringUtils2.isNotEmpty(f_m)) {
            params.put("f_c", f_c);
        }

        // 默认参数每个账号只请求一次
        AppSession appSession = AppSession.getInstance();
        String userid = appSession.getUserId();
        //账号不同，重新请求
        boolean isRequestInitDefSet = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_GET_CONFIG_INIT_" + userid, ""));
        if (!isRequestInitDefSet && StringUtils2.isNotEmpty(userid)) {
            //消息提醒
            UserSet userSet = UserSetDao.getUserSet(userid);
            if (userSet == null) {
                userSet = new UserSet();
            }
            // The sound flag is sent inverted: m_system_sound 0 goes up as "1" and any other value
            // as "0". Vibration is direct: only m_shake 1 gives "1".
            String new_message_sound = userSet.m_system_sound == 0 ? "1" : "0";
            String new_message_vibration = userSet.m_shake == 1 ? "1" : "0";

            String top_message_status = RecentMsgTopManager.getInstance().getTopStatus();
            String top_message_remind;
            // An empty status or "-1" counts as on and sends "1". Otherwise only "1" sends "1" and
            // any other value sends "0". For example, "-1" gives "1" and "2" gives "0".
            if (!StringUtils2.isNotEmpty(top_message_status) || "-1".equals(top_message_status)) {
                top_message_remind = "1";
            } else {
                top_message_remind = "1".equals(top_message_status) ? "1" : "0";
            }

            params.put("new_message_sound", new_message_sound);
            params.put("new_message_vibration", new_message_vibration);
            params.put("top_message_remind", top_message_remind);

            // The marker is written before the post below is sent. A later call for this account
            // leaves the three default fields out, whatever the server answered.
            PreferenceManager2.getInstance().putString("common_KEY_GET_CONFIG_INIT_" + userid, "1");
        }
        return httpClient.post(url, params);
    }

    public static ApiResponse uploadAttachment(String attachment, String mediatype, String fromType, String to_userid) {
        String url = "https://message." + getBaseDomain() + "/upload.php";
        // to_userid travels in the query string. The file goes in the body as the "attachment"
        // part, and mediatype and fromType go beside it.
        if (StringUtils2.isNotEmpty(to_userid)) {
            url = url + "?to_userid=" + to_userid;
        }
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2(new FilePart("attachment", attachment, true));
        params.put("mediatype", mediatype);
        params.put("fromType", fromType);
        // The request is marked as an upload in addition to carrying the file part.
        params.isUpload = Boolean.TRUE;
        return httpClient.request(url, params);
    }
    public static ApiResponse createAudioRoom(String room_name, String room_pic, String room_type, String live_model) {
        String url = "https://groupmessage." + getBaseDomain() + "/create_audio_room.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("room_type", room_type);
        params.put("room_name", room_name);
        params.put("room_pic", room_pic);
        params.put("live_model", live_model);
        return httpClient.post(url, params);
    }

    public static ApiResponse setAuctionConfig(String set_key, String set_value) {
        String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_setconfig.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("set_key", set_key);
        params.put("set_value", set_value);
        return httpClient.post(url, params);
    }

    public static ApiResponse getVerifyStatus(String comefrom) {
        String url = "https://user." + getBaseDomain() + "/check_verify_status.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("comefrom", comefrom);
        return httpClient.post(url, params);
    }

    public static ApiResponse getCpLevelDesc(String params) {
        String url = "https://cp." + getBaseDomain() + "/cp_level_desc.php";
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return new HttpClient().get(url);
    }

    public static ApiResponse checkPrivateLiveStatus(String params, String private_live_confirm_popup) {
        String url = "https://live." + getBaseDomain() + "/check_private_live_status.php";
        HttpClient httpClient = new HttpClient();
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        RequestParams2 requestParams2 = new RequestParams2();
        if (StringUtils2.isNotEmpty(private_live_confirm_popup)) {
            requestParams2.put("private_live_confirm_popup", private_live_confirm_popup);
        }
        return httpClient.post(url, requestParams2);
    }

    /**
     * This works the same as payPkProps: params go in the query, and pk_id and roomid go in the
     * body.
     */
    public static ApiResponse usePkProps(String params, String pk_id, String roomid) {
        String url = "https://groupmessage." + getBaseDomain() + "/pk_props_use.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        requestParams2.put("pk_id", pk_id);
        requestParams2.put("roomid", roomid);
        return httpClient.post(url, requestParams2);
    }

    public static ApiResponse initVerify(String comefrom) {
        String url = "https://user." + getBaseDomain() + "/verify_init.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("comefrom", comefrom);
        return httpClient.post(url, params);
    }

    public static ApiResponse getCpFirstList(String cp_id) {
        String url = "https://cp." + getBaseDomain() + "/cp_first_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", cp_id);
        return httpClient.post(url, params);
    }

    public static ApiResponse getBlogStsToken() {
        String url = "https://blognew." + getBaseDomain() + "/sts.php";
        return new HttpClient().get(url);
    }

    public static ApiResponse getInviteList() {
        String url = "https://live." + getBaseDomain() + "/invite_list.php";
        return new HttpClient().get(url);
    }

    public static ApiResponse getMarryApplyMicList(String id) {
        String url = "https://marriage." + getBaseDomain() + "/marry_applymic_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.put("id", id);
        return httpClient.post(url, requestParams2);
    }
}
