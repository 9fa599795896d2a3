package com.obdario.network.api;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.login.activity.LoginActivity;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.me.model.request.kt.AuthCarRequest;
import com.obdario.me.model.request.kt.AuthEduRequest;
import com.obdario.me.model.request.kt.AuthHouseRequest;
import com.obdario.pushlib.PushRegister;
import com.dorrerel.http.MyCrpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class ApiRequests {

    /**
     * 汽车认证
     * {@code  https://user.{@link #getBaseDomain()}/user_car_verify.php}
     *
     * @param params 参数
     * @return HttpClient.ApiResponse
     */
    public static HttpClient.ApiResponse authCar(AuthCarRequest params) {
        String url = "https://user." + getBaseDomain() + "/user_car_verify.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        if (params != null && StringUtils2.isNotEmpty(params.getBrand())) {
            requestParams2.put("brand", params.getBrand());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getModel())) {
            requestParams2.put("model", params.getModel());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getLogo())) {
            requestParams2.put("logo", params.getLogo());
        }
        if (params != null && ListUtils.isNotEmpty(params.getPic())) {
            requestParams2.put("pic", new GsonParser().toJson(params.getPic()));
        }
        return httpClient.post(url, requestParams2);
    }

    /**
     * 修改绑定手机号码
     *
     * @param udid
     * @param imei
     * @param mac
     * @param imsi
     * @param mobile
     * @param verifyCode
     * @param userid
     * @param truename
     * @param idnumber
     * @return
     */
    public static HttpClient.ApiResponse changeMobile(String udid, String imei, String mac, String imsi, String mobile, String verifyCode, String userid, String truename, String idnumber) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        String url = "https://user." + getBaseDomain() + "/change_mobile.php";
        requestParams2.put("udid", StringUtils2.nullToEmpty(udid));
        requestParams2.put("imei", StringUtils2.nullToEmpty(imei));
        requestParams2.put("mac", StringUtils2.nullToEmpty(mac));
        requestParams2.put("imsi", StringUtils2.nullToEmpty(imsi));
        requestParams2.put("mobile", mobile);
        requestParams2.put("verifycode", verifyCode);
        requestParams2.put("userid", userid);
        requestParams2.put("truename", truename);
        requestParams2.put("idnumber", idnumber);
        return httpClient.post(url, requestParams2);
    }

    /**
     * 删除朋友圈评论
     * {@code "https://blognew.{@link #getBaseDomain()}/story_comment_delete.php "}
     */
    public static HttpClient.ApiResponse deleteStoryComment(String comment_id) {
        String url = "https://blognew." + getBaseDomain() + "/story_comment_delete.php ";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("comment_id", comment_id);
        return httpClient.post(url, params);
    }

    /**
     * 更新签名
     * {@code https://u.{@link #getBaseDomain()}/setinfo.php}
     */
    public static HttpClient.ApiResponse setSignInfo(String signtext, String sync_to_blog, String comefrom, String scene) {
        String url = "https://u." + getBaseDomain() + "/setinfo.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("signtext", signtext);
        params.put("sync_to_blog", (StringUtils2.isEmpty(signtext) ? "0" : sync_to_blog));
        if (StringUtils2.isNotEmpty(comefrom)) {
            params.put("comefrom", comefrom);
        }
        if (StringUtils2.isNotEmpty(scene)) {
            params.put("scene", scene);
        }
        return httpClient.post(url, params);
    }

    /**
     * 送礼物详情
     * {@code https://gift.{@link #getBaseDomain()}/gift_detail.php}
     */
    public static HttpClient.ApiResponse giftDetail(String id, String blindBoxId, String comefrom, String firstSuspendGift) {
        HttpClient httpClient = new HttpClient();
        String url = "https://gift." + getBaseDomain() + "/gift_detail.php";
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("id", id);
        if (StringUtils2.isNotEmpty(blindBoxId)) {
            requestParams2.put("blind_box_id", blindBoxId);
        }
        if (StringUtils2.isNotEmpty(comefrom)) {
            requestParams2.put("comefrom", comefrom);
        }
        if (StringUtils2.isNotEmpty(firstSuspendGift)) {
            requestParams2.put("first_suspend_gift", firstSuspendGift);
        }
        return httpClient.post(url, requestParams2);
    }

    public static HttpClient.ApiResponse uploadChatAttachment(String filepath,
                                                              String mediatype,
                                                              String roomid,
                                                              String fromtype) {
        String url = "https://message." + getBaseDomain() + "/upload.php?roomid=" + roomid;
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2(new HttpClient.FilePart("attachment", filepath, true));
        requestParams2.put("mediatype", mediatype);

        requestParams2.put("fromType", fromtype);

        requestParams2.multipart = true;
        return httpClient.post(url,
                requestParams2);

    }

    /**
     * PK功能 发起挑战
     *
     * @param roomId
     * @param min
     * @return
     */
    public static HttpClient.ApiResponse createPkInternal(String roomId, String min) {
        String url = "https://groupmessage." + getBaseDomain() + "/create_pk_internal.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("roomid", roomId);
        requestParams2.put("min", min);
        return httpClient.get(url, requestParams2);
    }

    /**
     * 解除竞拍关系
     *
     * @param relationId {@code "https://groupmessage.{@link #getBaseDomain()}/user_auction_relation_relieve.php"}
     * @return {@link HttpClient.ApiResponse}
     */
    public static HttpClient.ApiResponse relieveAuctionRelation(String relationId) {
        String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_relieve.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("relation_id", relationId);
        return httpClient.get(url, requestParams2);
    }

    /**
     * light_check
     *
     * @param userid
     * @param scene
     * @param tag
     * @return
     */
    public static HttpClient.ApiResponse lightCheck(String userid, String scene, String tag) {
        String url = "https://user." + getBaseDomain() + "/light_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("userid", userid);
        requestParams2.put("scene", scene);
        requestParams2.put("tag", tag);
        return httpClient.get(url, requestParams2);
    }

    /**
     * CP家园等级
     * {@code "https://cp.{@link #getBaseDomain()}/cp_home_level.php"}
     */
    public static HttpClient.ApiResponse cpHomeLevel(String cp_id) {
        String url = "https://cp." + getBaseDomain() + "/cp_home_level.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("cp_id", cp_id);
        return httpClient.post(url, requestParams2);
    }


    /**
     * 点击上报
     * {@code "https://api.{@link #getBaseDomain()}/click_report.php"}
     */
    public static HttpClient.ApiResponse clickReport(String b_c, String scene) {
        HttpClient httpClient = new HttpClient();
        String url = "https://api." + getBaseDomain() + "/click_report.php";
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("b_c", b_c);

        if (StringUtils2.isNotEmpty(scene)) {
            requestParams2.put("scene", scene);
        }

        // 未登录时附带设备udid
        if (StringUtils2.isEmpty(AppSession.getInstance().getUserId())) {
            String udid = StringUtils2.nullToEmpty(PhoneInfo.getUdid());
            if (StringUtils2.isNotEmpty(udid)) {
                requestParams2.put("udid", udid);
            }
        }

        return httpClient.post(url, requestParams2);
    }

    /**
     * audioRoomGuestList
     *
     * @param roomId 房id
     * @return {@link HttpClient.ApiResponse}
     */
    public static HttpClient.ApiResponse audioRoomGuestList(String roomId) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_guest_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("roomid", roomId);
        return httpClient.get(url, requestParams2);
    }

    /**
     * intimacy_config
     **/
    public static HttpClient.ApiResponse intimacyConfig() {
        String url = "https://user." + getBaseDomain() + "/intimacy_config.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        return httpClient.get(url, params);
    }


    /**
     * bestMatchTab
     */
    public static HttpClient.ApiResponse bestMatchTab(String tab) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("tag", tab);
        return httpClient.post("https://friend." + getBaseDomain() + "/best_match_tab.php", params);
    }


    /**
     * superNameHot
     *
     * @return {@link HttpClient.ApiResponse}
     */
    public static HttpClient.ApiResponse superNameHot() {
        String url = "https://mall." + getBaseDomain() + "/super_name_hot.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        return httpClient.post(url, params);
    }

    /**
     * 进入直播房间
     */
    public static HttpClient.ApiResponse joinLiveRoom(String roomid, String userid, String live_type) {
        HttpClient httpClient = new HttpClient();
        String url = "https://live." + getBaseDomain() + "/joinliveroom.php?roomid=" + roomid + "&userid=" + userid + "&live_type=" + live_type;
        return httpClient.getUrl(url);
    }

    /**
     * 申请上麦接口
     *
     * @param id
     * @param roleType
     * @param position
     * @return
     */
    public static HttpClient.ApiResponse applyMarriageMic(String id, String roleType, String position) {
        String url = "https://marriage." + getBaseDomain() + "/marry_applymic_action.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("id", id);
        requestParams2.put("method", "6");
        requestParams2.put("role_type", roleType);

        if (StringUtils2.isNotEmpty(position)) {
            requestParams2.put("position", position);
        }
        return httpClient.get(url, requestParams2);
    }


    /**
     * 学历认证
     * {@code  https://user.{@link #getBaseDomain()}/user_education_verify.php}
     *
     * @param params 参数
     * @return HttpClient.ApiResponse
     */
    public static HttpClient.ApiResponse authEducation(AuthEduRequest params) {
        String url = "https://user." + getBaseDomain() + "/user_education_verify.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        if (params != null && StringUtils2.isNotEmpty(params.getType())) {
            requestParams2.put("type", params.getType());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getVerifycode())) {
            requestParams2.put("verifycode", params.getVerifycode());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getGraduate_school())) {
            requestParams2.put("graduate_school", params.getGraduate_school());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getEducation())) {
            requestParams2.put("education", params.getEducation());
        }
        if (params != null && ListUtils.isNotEmpty(params.getPic())) {
            requestParams2.put("pic", new GsonParser().toJson(params.getPic()));
        }
        return httpClient.post(url, requestParams2);
    }

    /**
     * revert_intimacy_black
     * revertIntimacyBlack
     **/
    public static HttpClient.ApiResponse revertIntimacyBlack(String userid) {
        String url = "https://friend." + getBaseDomain() + "/revert_intimacy_black.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        return new HttpClient().post(url, params);
    }

    /**
     * story praise
     **/
    public static HttpClient.ApiResponse storyPraise(String cid, String story_id) {
        String url = "https://blognew." + getBaseDomain() + "/story_praises.php ";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cid", StringUtils2.nullToEmpty(cid));
        params.put("story_id", StringUtils2.nullToEmpty(story_id));

        return httpClient.post(url, params);
    }


    /**
     * use super name
     * {@code https://mall.{@link #getBaseDomain()}/use_super_name.php }
     *
     * @param id
     * @return
     */
    public static HttpClient.ApiResponse useSuperName(String id) {
        String url = "https://mall." + getBaseDomain() + "/use_super_name.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        return httpClient.post(url, params);
    }

    /**
     * 警告接口
     *
     * @param userids
     * @param content
     * @return
     */
    public static HttpClient.ApiResponse pushWarning(String userids, String content) {
        String url = "https://live." + getBaseDomain() + "/pushwarning.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userids", userids);
        params.put("content", content);
        return httpClient.post(url, params);
    }

    /**
     * 上传头像
     * {@code  "https://user.{@link #getBaseDomain()}/upimg.php?avatar_verify=" + avatar_verify}
     *
     * @param avatarUrl    avatar url
     * @param avatarVerify verify
     * @return
     */
    public static HttpClient.ApiResponse uploadAvatar(String avatarUrl, String avatarVerify) {
        String url = "https://user." + getBaseDomain() + "/upimg.php?avatar_verify=" + avatarVerify;
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (!StringUtil2.isBlank(avatarUrl)) {
            params.put("avatar_url", avatarUrl);
        }
        return httpClient.post(url, params);
    }

    /**
     * 禁麦
     *
     * @param roomid  房间id
     * @param remark  备注
     * @param hour    时长
     * @param tp      类型
     * @param userid2 用户id
     * @return
     */
    public static HttpClient.ApiResponse disableAudioRoomMic(String roomid, String remark, String hour, String tp, String userid2) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_disabled.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("roomid", roomid);
        requestParams2.put("remark", remark);
        requestParams2.put("hour", hour);
        requestParams2.put("tp", tp);
        requestParams2.put("userid", userid2);
        return httpClient.post(url, requestParams2);
    }

    public static HttpClient.ApiResponse setTopAuctionRelation(String relationid) {
        String baseUrl = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_settop.php";
        String url = StringUtils2.isNotEmpty(relationid) ? baseUrl + "?" + relationid : baseUrl;
        return new HttpClient().get(url, new HttpClient.RequestParams2());
    }

    public static HttpClient.ApiResponse checkCallFwMobile() {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        return httpClient.get("https://setting." + getBaseDomain() + "/check_call_fw_mobile.php", requestParams2);
    }

    /**
     * CP-获取升级模式接口
     * {@code https://cp.{@link #getBaseDomain() }/cp_upgrade_method.php}
     */
    public static HttpClient.ApiResponse cpUpgradeMethod(String num) {
        String url = "https://cp." + getBaseDomain() + "/cp_upgrade_method.php";
        if (StringUtils2.isNotEmpty(num)) {
            url = url + "?" + num;
        }
        return new HttpClient().getUrl(url);
    }

    public static HttpClient.ApiResponse familyAnnounce(String uid, boolean isRoom) {
        String baseUrl = "https://family." + getBaseDomain() + "/get_family_announce.php?id=" + uid;
        String url = isRoom ? baseUrl + "&roomtype=room" : baseUrl;
        return new HttpClient().getUrl(url);
    }

    public static HttpClient.ApiResponse auctionRelation(String userid) {
        String url4 = "https://groupmessage." + getBaseDomain() + "/user_auction_relation.php";
        HttpClient httpClient4 = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("userid", userid);
        return httpClient4.get(url4, requestParams);
    }

    public static HttpClient.ApiResponse friendlyDetail(String userId, String comefrom) {
        String url = "https://friend." + getBaseDomain() + "/friendly_detail.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("userid", userId);
        requestParams2.put("comefrom", comefrom);
        return httpClient.get(url, requestParams2);
    }

    /**
     * h_config_list
     */
    public static HttpClient.ApiResponse hConfigList(int limit, int offset, String timeStamp) {
        String url = "https://message." + getBaseDomain() + "/h_config_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("limit", limit);
        requestParams2.put("offset", offset);
        requestParams2.put("timeStamp", timeStamp);
        requestParams2.put("scene", PreferenceManager2.getInstance().getString("common_key_enter_login", "cover"));
        return httpClient.post(url, requestParams2);
    }

    /**
     * 超级名片
     * 基本信息
     */
    public static HttpClient.ApiResponse superNameIndex(String params) {
        String url = "https://mall." + getBaseDomain() + "/super_name_index.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();

        if (StringUtils2.isNotEmpty(params)) {
            String[] paramsArray = params.split("&");
            for (String s : paramsArray) {
                String[] keyValues = s.split("=");
                if (keyValues.length == 2) {
                    requestParams.put(keyValues[0], keyValues[1]);
                }
            }
        }
        return httpClient.post(url, requestParams);
    }

    public static HttpClient.ApiResponse myRoomRandom(String type) {
        String url = "https://family." + getBaseDomain() + "/myroom_random.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("type", type);
        return httpClient.get(url, requestParams2);
    }

    /**
     * 查询接口
     *
     * @param id       房id
     * @param position 位置
     * @return
     */
    public static HttpClient.ApiResponse checkMarriageMic(String id, String position) {
        String url = "https://marriage." + getBaseDomain() + "/marry_applymic_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("id", id);
        requestParams2.put("role_type", "3");
        requestParams2.put("position", position);
        return httpClient.get(url, requestParams2);
    }

    /**
     * 住房认证
     * {@code  https://user.{@link #getBaseDomain()}/user_house_verify.php}
     *
     * @param params 参数
     * @return HttpClient.ApiResponse
     */
    public static HttpClient.ApiResponse authHouse(AuthHouseRequest params) {
        String url = "https://user." + getBaseDomain() + "/user_house_verify.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        if (params != null && StringUtils2.isNotEmpty(params.getProvince())) {
            requestParams2.put("province", params.getProvince());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getCity())) {
            requestParams2.put("city", params.getCity());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getCommunity())) {
            requestParams2.put("community", params.getCommunity());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getFloorage())) {
            requestParams2.put("floorage", params.getFloorage());
        }
        if (params != null && StringUtils2.isNotEmpty(params.getHouse_type())) {
            requestParams2.put("house_type", params.getHouse_type());
        }
        if (params != null && ListUtils.isNotEmpty(params.getPic())) {
            requestParams2.put("pic", new GsonParser().toJson(params.getPic()));
        }
        return httpClient.post(url, requestParams2);
    }

    /**
     * ring_mine
     *
     * @param method
     * @return
     */
    public static HttpClient.ApiResponse ringMine(String method) {
        String url = "https://setting." + getBaseDomain() + "/ring_mine.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(method)) {
            requestParams.put("source", method);
        }
        return httpClient.get(url, requestParams);
    }

    /**
     * 发布婚恋
     *
     * @param stringMap
     * @param picList
     * @param method    action
     * @param idx       marriage_id
     * @param status    status
     * @param listDraft list_draft
     * @param source    scene
     */
    public static HttpClient.ApiResponse publishMarriage(HashMap<String, String> stringMap, List<MarriagePicBean> picList, String method, String idx, String status, String listDraft, String source) {
        String url = "https://marriage." + getBaseDomain() + "/marriage_publish.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("scene", source);
        requestParams2.put("action", method);
        requestParams2.put("status", status);
        requestParams2.put("marriage_id", idx);
        requestParams2.put("list_draft", listDraft);

        requestParams2.put("pic", new GsonParser().toJson(picList));

        for (String s : stringMap.keySet()) {
            requestParams2.put(s, stringMap.get(s));
        }
        return httpClient.post(url, requestParams2);
    }

    /**
     * 约会个人信息
     *
     * @param userId
     * @param scene
     */
    public static HttpClient.ApiResponse aboutMeInfo(String userId, String scene) {
        String url = "https://user." + getBaseDomain() + "/user_about_me_info.php?userid=" + userId + "&scene=" + scene;
        return new HttpClient().getUrl(url);
    }

    public static HttpClient.ApiResponse login(String areacode, String mobile, String password, String verifycode, boolean isAutoLogin) {
        HttpClient httpClient = new HttpClient();
        String imsi = "";

        String checksn = PreferenceUtils.getString("checksn", "");

        if (!StringParseUtil.isNotEmpty(checksn) || !"0".equals(checksn)) {

        } else {
            LoginActivity.sLoginFlag = true;
        }

        if (!LoginActivity.sLoginFlag && PreferenceUtils.getBoolean("last_login_type", false)) {
            areacode = "";
            mobile = "";
        }

        if (isAutoLogin) {
            int lastOtherLoginType = PreferenceManager2.getInstance().getInt("login_KEY_LAST_OTHER_LOGIN_TYPE", -1);//最近一次第三方登录的类型
            if (lastOtherLoginType == 0) {
                areacode = "";
                mobile = "";
            }
        }

        String iphone_token = "";
        Logger.info("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=10=" + PushRegister.PUSH_TOKEN);
        if (PushRegister.PUSH_TOKEN == null) {
            iphone_token = "";
        } else {
            iphone_token = PushRegister.PUSH_TOKEN;
        }
        String mac = DeviceHelper.getMacAddress();

        String viapassword = MyCrpty.serverCrptyEncrypt(password, "PLACEHOLDER_KEY_");
        String udid = PhoneInfo.getUdid();
        String imei = PhoneInfo.getImei();
        imsi = PhoneInfo.getImsi();
        imsi = null != imsi ? imsi : "";

        String ssigo = areacode + mobile + viapassword + udid + imei + mac + imsi + iphone_token;
        String pwd = MyCrpty.MD5(MyCrpty.MD5(ssigo) + "PLACEHOLDER_KEY_");
        try {
            iphone_token = URLEncoder.encode(iphone_token, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://u." + getBaseDomain() + "/login.php"
                + "?areacode="
                + areacode
                + "&mobile="
                + mobile
                + "&password="
                + viapassword
                + "&udid="
                + udid
                + "&imei="
                + imei
                + "&imsi="
                + imsi
                + "&mac="
                + mac
                + "&iphone_token="
                + iphone_token
                + "&pwd="
                + pwd
                + "&checksn=" + checksn;
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("did", CommonUtils.getCachedValue());
        requestParams.put("deviceToken", DeviceIdUtil.getShumeiDeviceId());
        requestParams.put("yd_device_token", DeviceIdUtil.getYidunToken());
        requestParams.put("oaid", DeviceIdUtil.getOaid());
        if (!StringUtil2.isBlank(verifycode)) {
            requestParams.put("verifycode", verifycode);
        }
        if (PermissionUtils.permissionFlag) {
            requestParams.put("p", "1");
        } else {
            requestParams.put("p", "0");
        }
        return httpClient.post(url, requestParams);
    }

    /**
     * 头像验证
     *
     * @param imageurl           图片路径
     * @param avatar_verify_type 验证类型
     * @return
     */
    public static HttpClient.ApiResponse avatarVerify(String imageurl, String avatar_verify_type) {
        String url = "https://user." + getBaseDomain() + "/avatar_verify.php?avatar_verify_type=" + avatar_verify_type;
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2(new HttpClient.FilePart("imageurl", imageurl, true));
        requestParams2.multipart = true;
        return httpClient.post(url, requestParams2);
    }

    /**
     * endAudioRoomMic
     */
    public static HttpClient.ApiResponse endAudioRoomMic(String params) {
        String baseUrl = "https://groupmessage." + getBaseDomain() + "/end_audio_room_mic.php";
        String url = StringUtils2.isNotEmpty(params) ? baseUrl + "?" + params : baseUrl;
        return new HttpClient().get(url, new HttpClient.RequestParams2());
    }

    /**
     * 竞拍接口
     * 域名：groupmessage.{@link #getBaseDomain()}
     * 接口地址：/audio_room_auction.php
     */
    public static HttpClient.ApiResponse audioRoomAuction(String params) {
        String baseUrl = "https://groupmessage." + getBaseDomain() + "/audio_room_auction.php";
        String url = StringUtils2.isNotEmpty(params) ? baseUrl + "?" + params : baseUrl;
        return new HttpClient().get(url, new HttpClient.RequestParams2());
    }

    /**
     * check_call_invite
     */
    public static HttpClient.ApiResponse checkCallInvite(String params) {
        String baseUrl = "https://im." + getBaseDomain() + "/check_call_invite.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        String url = StringUtils2.isNotEmpty(params) ? baseUrl + "?" + params : baseUrl;
        return httpClient.get(url, requestParams2);
    }

    /**
     * cp blog (点赞)
     */
    public static HttpClient.ApiResponse cpBlogLike(String id, String cp_id) {
        String url = "https://cp." + getBaseDomain() + "/cp_blog_like.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("cp_id", cp_id);
        requestParams2.put("id", id);
        return httpClient.post(url, requestParams2);
    }

    public static HttpClient.ApiResponse assignmeMessageList(String roomid, String id, String offest, String limit) {
        String url = "https://family." + getBaseDomain() + "/assignme_message_list.php?" + "roomid=" + roomid + "&userid=" + id + "&offset=" + offest + "&limit=" + limit;
        return new HttpClient().getUrl(url);
    }

    /**
     * 贡献值排行榜
     */
    public static HttpClient.ApiResponse rankContribution(String roomid) {
        String url = "https://groupmessage." + getBaseDomain() + "/get_ranktab_contribution.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("roomid", roomid);
        return httpClient.get(url, requestParams2);
    }

    /***
     * 邀请记录
     * @param page
     * @param comefrom
     * @return
     */
    public static HttpClient.ApiResponse inviteDetail(int page, String comefrom) {
        String url = "https://share." + getBaseDomain() + "/invite_detail.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("page", page);
        requestParams2.put("comefrom", comefrom);
        return httpClient.get(url, requestParams2);
    }

    /**
     * msg_unlock
     * 解锁消息
     **/
    public static HttpClient.ApiResponse unlockMsg(String userid) {
        return new HttpClient().getUrl("https://member." + getBaseDomain() + "/msg_unlock.php?userid=" + userid);
    }

    /**
     * 超级名片
     * 详情
     */
    public static HttpClient.ApiResponse superNameDetail(String params) {
        String url = "https://mall." + getBaseDomain() + "/super_name_detail.php";
        url = url + "?" + params;
        return new HttpClient().getUrl(url);
    }

    public static HttpClient.ApiResponse joinRoom() {
        return new HttpClient().getUrl("https://family." + getBaseDomain() + "/join_room.php");
    }

    /**
     * 连麦接口
     *
     * @param id     房id
     * @param status 状态
     * @return ApiResponse
     */
    public static HttpClient.ApiResponse liveMikeAction(String id, String status, String init) {
        String url = "https://marriage." + getBaseDomain() + "/marry_live_mike_action.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("id", id);
        requestParams2.put("status", status);
        requestParams2.put("is_init", init);
        return httpClient.get(url, requestParams2);
    }

    /**
     * 踢出房间
     *
     * @param roomid
     * @param to_userid
     * @param from_userid
     */
    public static HttpClient.ApiResponse liveKickOut(String roomid, String to_userid, String from_userid) {
        String url = "https://live." + getBaseDomain() + "/live_kick_out.php?roomid=" + roomid + "&to_userid=" + to_userid + "&from_userid=" + from_userid;
        return new HttpClient().getUrl(url);
    }


}
