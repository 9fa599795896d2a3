package com.obdario.network.api;

import com.misalia.StringUtils2;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pushlib.PushRegister;
import com.obdario.user.model.UserLoginInfo;
import com.dorrerel.http.MyCrpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 网络请求统一管理类
 */
public class ApiRequests {

    /**
     * 发布石头
     */
    public static HttpClient.ApiResponse publishKarmaStone(String toUserId, String type, String fromName, String toName, String scene,
                                               String stoneId) {
        String url = "https://marriage." + getBaseDomain() + "/karma_stone_publish.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("scene", scene);
        params.put("type", type);
        params.put("from_name", fromName);
        params.put("to_userid", toUserId);
        params.put("to_name", toName);
        params.put("stone_id", stoneId);
        return httpClient.post(url, params);
    }
    /**
     * 视频录制动作
     */
    public static HttpClient.ApiResponse postVideoRecordingAction(String roomId, String videoId, String action, String thumbPicUrl, String isAutoUpload) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_recording_action.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // Only action is always sent; each optional field is omitted when empty rather than sent
        // blank.
        if (StringUtils2.isNotEmpty(roomId)) {
            params.put("roomid",roomId);
        }
        params.put("action", action);
        if(StringUtils2.isNotEmpty(videoId)) {
            params.put("video_id",videoId);
        }
        if (StringUtils2.isNotEmpty(thumbPicUrl)) {
            params.put("thumb_pic_url", thumbPicUrl);
        }
        if(StringUtils2.isNotEmpty(isAutoUpload)) {
            params.put("is_auto_upload", isAutoUpload);
        }
        return httpClient.request(url,params);
    }
    /**
     * 取消关注
     */
    public static HttpClient.ApiResponse deleteFollow(long userid) {
        String url = "https://friend." + getBaseDomain() + "/delfollow.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        return httpClient.post(url,params);
    }
    /**
     * 连麦同意
     */
    public static HttpClient.ApiResponse agreeMic(String roomid, String userid) {
        // Both ids go into the query string as is; a null id becomes the text "null".
        String url = "https://live." + getBaseDomain() + "/agreemic.php?roomid="+roomid+"&userid="+userid;
        return new HttpClient().get(url);
    }

    public static HttpClient.ApiResponse refuseAudioRoomInvite(String roomId, String inviteId,String scene) {
        String url = "https://groupmessage." + getBaseDomain() + "/refuse_audio_room_invite_mic.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomId);
        params.put("invite_id", inviteId);
        // scene is optional and left out when empty; roomid and invite_id are always put.
        if(StringUtils2.isNotEmpty(scene)){
        params.put("scene", scene);}
        return httpClient.request(url,params);
    }

    /**
     * 点亮
     */
    public static HttpClient.ApiResponse lightUp(String userid, String scene, String lightStatus, String lightType) {
        String url = "https://user." + getBaseDomain() + "/light.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("scene", scene);
        params.put("tag", lightType);
        // select_unpopup is always present, empty when no status is given, whereas scene and tag
        // are put as received.
        params.put("select_unpopup", StringUtils2.nullToEmpty(lightStatus));
        return httpClient.request(url,params);
    }

    /**
     * cp相册时间线
     */
    public static HttpClient.ApiResponse getCpAlbumTimeline(String cpId, String page) {
        String url =  "https://cp." + getBaseDomain() + "/cp_album_timeline.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        params.put("page", page);
        return httpClient.request(url,params);
    }


    /**
     * cp展开屏信息
     */
    public static HttpClient.ApiResponse getCpUnfoldScreenIndex(String cpId) {
        String url =  "https://cp." + getBaseDomain() + "/cp_unfold_screen_index.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        return httpClient.request(url,params);
    }
    /**
     * 闪验登录
     */
    public static HttpClient.ApiResponse flashLoginAuthCode(String flashToken, String processId, String authCode) {
        String url = "https://u." + getBaseDomain() + "/flash_login.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // type 2 goes with this authcode-based login. flashLoginOperator posts to the same
        // endpoint with type 3 and sends optoken/operator in place of process_id/authcode.
        params.put("type", "2");
        params.put("flash_token", StringUtils2.nullToEmpty(flashToken));
        params.put("process_id", StringUtils2.nullToEmpty(processId));
        params.put("authcode", StringUtils2.nullToEmpty(authCode));
        // Each device value is normalised to empty once, and that same local goes into both its
        // field and the signature, so the two always agree.
        String serialNumber = StringUtils2.nullToEmpty(PhoneInfo.getSerialNumber());
        params.put("udid", serialNumber);
        String getDeviceId = StringUtils2.nullToEmpty(PhoneInfo.getDeviceId());
        params.put("imei", getDeviceId);
        String macAddress = StringUtils2.nullToEmpty(NetworkUtils.getMacAddress());
        params.put("mac", macAddress);
        String getSimSerial = StringUtils2.nullToEmpty(PhoneInfo.getSimSerial());
        params.put("imsi", getSimSerial);
        // A null push token becomes an empty string, so the signature never contains the text
        // "null" for it.
        String pushToken = PushRegister.pushToken == null ? "" : PushRegister.pushToken;
        // The device info JSON is encrypted with the server key first. The encrypted string, not
        // the JSON, is both sent as devicestr and hashed into pwd.
        String serverCrptyEncrypt = MyCrpty.serverCrptyEncrypt(ApplicationBase.buildDeviceInfoJson(""), "SERVER_KEY_PLACEHOLDER");
        params.put("devicestr", serverCrptyEncrypt);
        String oaid = StringUtils2.nullToEmpty(DeviceIdUtil.getOaid());
        params.put("oaid", oaid);
        // The signature is MD5 over the flash token, serial number, device id, MAC, SIM serial,
        // raw push token, encrypted device string and OAID, joined in this order. The server key
        // is appended to that hash and the result is hashed again. Each piece is the same string
        // sent in its own field, so reordering, adding a piece or normalising one value
        // differently changes pwd.
        params.put("pwd", MyCrpty.MD5(MyCrpty.MD5(StringUtils2.nullToEmpty(flashToken) + serialNumber + getDeviceId + macAddress + getSimSerial + pushToken + serverCrptyEncrypt + oaid) + "SERVER_KEY_PLACEHOLDER"));
        try {
            // Encoding happens only after pwd is built, so the signature covers the raw push token
            // while iphone_token carries the URL-encoded form. Moving this above the pwd line
            // changes the hash whenever the token holds characters that URL encoding alters. Every
            // Java platform must support UTF-8, so the catch is not expected to run; if it did,
            // the raw token would be sent.
            pushToken = URLEncoder.encode(pushToken, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
        }
        params.put("iphone_token", StringUtils2.nullToEmpty(pushToken));
        params.put("have_sim", PhoneInfo.hasSimCard() ? "1" : "0");
        params.put("did", StringUtils2.nullToEmpty(CommonUtils.getCachedValue()));
        params.put("deviceToken", StringUtils2.nullToEmpty(DeviceIdUtil.getShumeiDeviceId()));
        // Unlike the other device fields, this value is not passed through nullToEmpty and is not
        // part of pwd.
        params.put("yd_device_token", DeviceIdUtil.getYidunToken());
        return new HttpClient().post(url,params);
    }
    /**
     * cp戒指盒
     */
    public static HttpClient.ApiResponse getCpRingBox(String param) {
        HttpClient httpClient =new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_ring_box.php";
        if (StringUtils2.isNotEmpty(param)) {
            // param is a ready-made query string without the leading '?' and is appended as is. An
            // empty one leaves the bare URL.
            url += "?" + param;
        }
        return httpClient.get(url);
    }

    /**
     * 获取中奖信息
     */
    public static HttpClient.ApiResponse getLuckyDrawPrizeInfo(String openLuckyDrawIssue, String luckyDrawCode) {
        String url = "https://spouse." + getBaseDomain() + "/luckydraw_prizeinfo.php";
        HttpClient httpClient =new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("issue", openLuckyDrawIssue);
        params.put("code", luckyDrawCode);
        return httpClient.request(url,params);
    }
    /**
     * 获取快捷语
     */
    public static HttpClient.ApiResponse getQuickMessage( String toUserId, String type, String roomType, String newQuick) {
        HttpClient httpClient =new HttpClient();
        // All four values go into the query string as is; a null one becomes the text "null"
        // instead of being omitted.
        String url = "https://message." + getBaseDomain() + "/get_quick_message.php?type=" + type + "&to_userid=" + toUserId + "&roomtype=" + roomType + "&is_new_quick=" + newQuick;
        return httpClient.get(url);
    }

    public static HttpClient.ApiResponse getWeixinUserInfo(String accessToken,String openId) {
        // Calls the WeChat public API directly rather than a host under getBaseDomain.
        return new HttpClient().getDirect("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId,false);
    }

    public static HttpClient.ApiResponse getLoveCrystalDetail(String userid,String comeFrom) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        if (StringUtils2.isNotEmpty(comeFrom)) {
            params.put("comefrom", comeFrom);
        }
        String url = "https://friend." + getBaseDomain() + "/love_crystal_detail.php";
        return httpClient.request(url,params);
    }

    /**
     * Sends no fields of its own; the request carries only what HttpClient itself adds.
     */
    public static HttpClient.ApiResponse getPropCardList() {
        String url =  "https://mall." + getBaseDomain() + "/prop_card_list.php";
        return new HttpClient().request(url,new HttpClient.RequestParams2());
    }
    /**
     * 领取奖励
     */
    public static HttpClient.ApiResponse receiveIntimacyLevelAward(String  levelAward,String heartbeatUserid) {
        String url =  "https://friend." + getBaseDomain() + "/receive_intimacy_level_award.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", levelAward);
        params.put("level", heartbeatUserid);

        return httpClient.request(url,params);
    }
    /**
     * 婚恋直播间设置
     */

    public static HttpClient.ApiResponse setMarryLiveRoomSetting(String isOpen, HashMap<String, String> map) {
        String url = "https://marriage." + getBaseDomain() + "/marry_live_room_setting.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", isOpen);
        if(map != null){
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                // Entries with an empty key are skipped. HashMap iteration order is unspecified,
                // so these extra fields have no fixed order; they always come after id.
                if(StringUtils2.isNotEmpty(key)){
                    params.put(key,map.get(key));
                }
            }
        }
        return httpClient.post(url,params);
    }

    /**
     * 会话置顶
     */
    public static HttpClient.ApiResponse getUserMessageTop(String to, String type) {
        String url = "https://message." + getBaseDomain() + "/user_message_top.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", type);
        params.put("to", to);
        return httpClient.post(url,params);
    }
    /**
     * 视频相亲规则
     */
    public static HttpClient.ApiResponse getVideoDatingRule(String comefrom) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_rule.php";
        if(StringUtils2.isNotEmpty(comefrom)){
            // comefrom is a raw query string appended after '?', and the params object stays
            // empty.
            url += "?" + comefrom;
        }
        return new HttpClient().request(url,new HttpClient.RequestParams2());
    }
    /**
     * 关注
     */
    public static HttpClient.ApiResponse addFollow(String useroid) {
        String url = "https://friend." + getBaseDomain() + "/addfollow.php";
        HttpClient httpClient2 = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", useroid);
        return httpClient2.post(url,params);
    }

    public static HttpClient.ApiResponse getAnimList(String request_bundle) {
        String url = "https://gift." + getBaseDomain() + "/anim_list.php?time=" + request_bundle;
        return new HttpClient().get(url);
    }

    /**
     * 获取排麦邀请用户列表
     */
    public static HttpClient.ApiResponse getAudioRoomApplyMicInviteUserList(String roomId,String type) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_applymic_invite_userlist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomId);
        if (StringUtils2.isNotEmpty(type)) {
            params.put("type", type);
        }
        return httpClient.request(url,params);
    }
    /**
     * 购买彩铃
     */
    public static HttpClient.ApiResponse buyRing(String rid,String toUserId) {
        String url = "https://setting." + getBaseDomain() + "/ring_buy.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("rid", rid);
        // to_userid is added only when non-empty, so a purchase without a recipient sends rid
        // alone.
        if(StringUtils2.isNotEmpty(toUserId)){
            params.put("to_userid", toUserId);

        }
        return httpClient.request(url,params);
    }
    /**
     * 发布动态
     */
    public static HttpClient.ApiResponse publishCpBlog(String cpId,List<String> str,String description) {
        String url = "https://cp." + getBaseDomain() + "/cp_blog_publish.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);

        if(str != null){
            int pos = 0;
            for(int ln = str.size(); pos < ln; ++pos) {
                // Every picture is put under the same key pic[], in list order. A null list sends
                // no pictures, and description is still sent.
                params.put("pic[]",str.get(pos));
            }
        }
        params.put("description", description);

        return httpClient.post(url,params);
    }
    /**
     * 缘分值明细
     */
    public static HttpClient.ApiResponse getCpValueDetail(String cpId, int page) {
        String url = "https://cp." + getBaseDomain() + "/cp_value_detail.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        params.put("page", page);
        return httpClient.request(url,params);
    }
    /**
     * 一键登录
     */
    public static HttpClient.ApiResponse flashLoginOperator(String flash_token, String opToken, String operator) {
        String url = "https://u." + getBaseDomain() + "/flash_login.php";
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("type", "3");
        requestParams.put("flash_token", StringUtils2.nullToEmpty(flash_token));
        requestParams.put("optoken", StringUtils2.nullToEmpty(opToken));
        requestParams.put("operator", StringUtils2.nullToEmpty(operator));
        String serialNumber = StringUtils2.nullToEmpty(PhoneInfo.getSerialNumber());
        requestParams.put("udid", serialNumber);
        String getDeviceId = StringUtils2.nullToEmpty(PhoneInfo.getDeviceId());
        requestParams.put("imei", getDeviceId);
        String macAddress = StringUtils2.nullToEmpty(NetworkUtils.getMacAddress());
        requestParams.put("mac", macAddress);
        String getSimSerial = StringUtils2.nullToEmpty(PhoneInfo.getSimSerial());
        requestParams.put("imsi", getSimSerial);
        String pushToken = PushRegister.pushToken == null ? "" : PushRegister.pushToken;
        String serverCrptyEncrypt = MyCrpty.serverCrptyEncrypt(ApplicationBase.buildDeviceInfoJson(""), "SERVER_KEY_PLACEHOLDER");
        requestParams.put("devicestr", serverCrptyEncrypt);
        String oaid = StringUtils2.nullToEmpty(DeviceIdUtil.getOaid());
        requestParams.put("oaid", oaid);
        // Same two-round MD5 signature as flashLoginAuthCode, with the same field order, so a
        // change to one signature needs the same change in the other.
        requestParams.put("pwd", MyCrpty.MD5(MyCrpty.MD5(StringUtils2.nullToEmpty(flash_token) + serialNumber + getDeviceId + macAddress + getSimSerial + pushToken + serverCrptyEncrypt + oaid) + "SERVER_KEY_PLACEHOLDER"));
        try {
            // Encoded only after pwd is computed, so the hash covers the raw token while
            // iphone_token gets the encoded one.
            pushToken = URLEncoder.encode(pushToken, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
        }
        requestParams.put("iphone_token", StringUtils2.nullToEmpty(pushToken));
        requestParams.put("have_sim", PhoneInfo.hasSimCard() ? "1" : "0");
        requestParams.put("did", StringUtils2.nullToEmpty(CommonUtils.getCachedValue()));
        requestParams.put("deviceToken", StringUtils2.nullToEmpty(DeviceIdUtil.getShumeiDeviceId()));
        // Not defaulted to empty and not included in the signature, as in flashLoginAuthCode.
        requestParams.put("yd_device_token", DeviceIdUtil.getYidunToken());
        return new HttpClient().post(url,requestParams);
    }
    public static HttpClient.ApiResponse getCupidPopup() {
        String url = "https://user." + getBaseDomain() + "/get_cupid_popup.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        return new HttpClient().request(url,params);
    }

    public static HttpClient.ApiResponse getPointMall(String defaultTag) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        String url = "https://mall." + getBaseDomain() + "/point_mall.php";
        params.put("default", defaultTag);
        return httpClient.request(url,params);
    }

    public static HttpClient.ApiResponse getQuitPopupCardInfo(String scene) {
        HttpClient httpClient =new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type",scene);
        String url = "https://message." + getBaseDomain() + "/get_quit_popup_card_info.php";
        return httpClient.request(url,params);
    }
    /**
     * 拼接登录查询参数串
     */
    public static String buildLoginQuery(UserLoginInfo userLoginModel) {
        String userCountry = userLoginModel.getUserCountry();
        String loginUserName = userLoginModel.getLoginUserName();
        String userPassword = userLoginModel.getUserPassword();
        String token = userLoginModel.getToken();
        String userid = userLoginModel.getUserid();
        String getDeviceId = PhoneInfo.getDeviceId();
        String macAddress = NetworkUtils.getMacAddress();
        String getSimSerial = PhoneInfo.getSimSerial();
        // Only the token is defaulted to empty. The other fields are joined as they are, so a null
        // one appears as the text "null" in both the hash and the query.
        String safeToken = token == null ? "" : token;
        // The query carries the encrypted password, never the plain one, and that same encrypted
        // string is what goes into the hash.
        String encryptedPassword = MyCrpty.serverCrptyEncrypt(userPassword, "SERVER_KEY_PLACEHOLDER");
        String userPart = loginUserName + userCountry + encryptedPassword;
        String devicePart = getDeviceId + macAddress + getSimSerial;
        // pwd hashes username, country, encrypted password, serial number, device id, MAC, SIM
        // serial and token, in that order, which differs from the order of the query fields.
        // getSerialNumber is called here and again for udid, so both calls must return the same
        // value for the hash to match.
        String pwd = MyCrpty.MD5(MyCrpty.MD5(userPart + PhoneInfo.getSerialNumber() + devicePart + safeToken) + "SERVER_KEY_PLACEHOLDER");
        // Values are joined without URL encoding. The result is a bare query string with no
        // leading '?'.
        return "udid=" + PhoneInfo.getSerialNumber() + "&userid=" + userid + "&token=" + safeToken + "&pwd=" + pwd + "&mobile=" + loginUserName + "&country=" + userCountry + "&password=" + encryptedPassword + "&imei=" + getDeviceId + "&mac=" + macAddress + "&imsi=" + getSimSerial;
    }

    /**
     * 发送情侣树邀请
     */
    public static HttpClient.ApiResponse sendTreeLoveInvite(String friendid) {
        String url = "https://spouse." + getBaseDomain() + "/tree_love.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("friendid", friendid);
        params.put("action", "send_invite");
        params.put("source", "invite_tips");
        return httpClient.request(url,params);
    }

    /**
     * 佩戴背包道具
     */
    public static HttpClient.ApiResponse wearBackpackItem(String request_bundle) {
        String url = "https://setting." + getBaseDomain() + "/backpack_wear.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(request_bundle)) {
            // The query string goes on the URL while params stays empty, so all data travels in
            // the URL.
            url = url + "?" + request_bundle;
        }
        return httpClient.request(url,params);
    }

    /**
     * 领取任务奖励
     */
    public static HttpClient.ApiResponse receiveTaskReward(String task_id) {
        String url = "https://setting." + getBaseDomain() + "/receive_task_reward.php";
        if (StringUtils2.isNotEmpty(task_id)) {
            // task_id is appended as a raw query string; when it is empty, the GET goes to the
            // bare URL.
            url = url + "?" + task_id;
        }

        return new HttpClient().get(url);
    }

    public static HttpClient.ApiResponse setMobile(String areaCode, String mobile, String verifyCode, String comeFrom,String flashToken,
                                     String bindVoip,String processId,String authcode) {
        String url = "https://setting." + getBaseDomain() + "/set_mobile.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("areacode", areaCode);
        params.put("mobile", mobile);
        params.put("verifycode", verifyCode);
        // flash_token is put unconditionally and without nullToEmpty, unlike comefrom and
        // bindvoip.
        params.put("flash_token", flashToken);
        params.put("comefrom", StringUtils2.nullToEmpty(comeFrom));
        params.put("bindvoip", StringUtils2.nullToEmpty(bindVoip));
        // process_id and authcode are omitted when empty rather than sent blank.
        if(StringUtils2.isNotEmpty(processId)) {
            params.put("process_id", processId);
        }
        if(StringUtils2.isNotEmpty(authcode)) {
            params.put("authcode", authcode);
        }
        // type 2 accompanies a non-empty flash token; without one, the request carries no type
        // field at all.
        if(StringUtils2.isNotEmpty(flashToken)) {
            params.put("type", "2");
        }

        return new HttpClient().post(url,params);
    }

    /**
     * Only builds the URL; no request is made here. userId and time are appended as given.
     */
    public static String buildUnfavoriteUrl(String userId, String time) {
        return "https://friend." + getBaseDomain() + "/unfavorite.php?userid=" + userId + "&time=" + time;
    }

    public static HttpClient.ApiResponse setVideoDatingSetting(String switch_status, String from) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_setting.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("switch_status", switch_status);

        if(StringUtils2.isNotEmpty(from)){
            params.put("comefrom", from);
        }
        return httpClient.request(url,params);

    }

    /**
     * 粉丝
     */
    public static HttpClient.ApiResponse getFunsList(String keyword, String offset, String lastTime) {
        String url = "https://friend." + getBaseDomain() + "/funslist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("keyword", keyword);
        params.put("offset", offset);
        // Page size is fixed at 20; offset and lasttime carry the paging position.
        params.put("limit", 20);
        params.put("lasttime", lastTime);
        return httpClient.post(url,params);
    }
    /**
     * 解除watch关系
     */
    public static HttpClient.ApiResponse dissolveWatch(String userId,String friendId) {
        HttpClient httpClient = new HttpClient();
        String url = "https://friend." + getBaseDomain() + "/dissolve_watch";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userId);
        params.put("type", friendId);
        return httpClient.post(url,params);
    }

    public static HttpClient.ApiResponse getAudioRoomMikePositionList(String roomId) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_mike_position_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomId);
        return httpClient.request(url,params);
    }
    /**
     * 购买彩铃前检查
     * */
    public static HttpClient.ApiResponse checkRingBuy(String rid,String toUserId) {
        String url = "https://setting." + getBaseDomain() + "/ring_buy_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("rid", rid);
        // Same optional to_userid rule as buyRing, so the check and the purchase carry matching
        // fields.
        if(StringUtils2.isNotEmpty(toUserId)){
            params.put("to_userid", toUserId);
        }
        return httpClient.request(url,params);
    }
    /**
     * 更改甜蜜问答答案
     */
    public static HttpClient.ApiResponse changeCpSweetQaAnswer(String request_bundle) {

        String url = "https://cp." + getBaseDomain() + "/cp_sweet_qa_answer_change.php";
        if (StringUtils2.isNotEmpty(request_bundle)) {
            // The data travels only in the URL query; the POST body params are empty.
            url += "?" + request_bundle;
        }
        return new HttpClient().post(url,new HttpClient.RequestParams2());
    }

    /**
     * 删除cp邀请
     */
    public static HttpClient.ApiResponse deleteCpInvite(String request_bundle) {
        String url = "https://cp." + getBaseDomain() + "/cp_invite_delete.php";
        // As with the answer change, the data goes only in the URL query, with an empty POST body.
        if (StringUtils2.isNotEmpty(request_bundle)) {
            url += "?" + request_bundle;
        }
        return new HttpClient().post(url,new HttpClient.RequestParams2());
    }

    /**
     * 关注家族
     */
    public static HttpClient.ApiResponse followFamily(String id, String isFollow) {
        String url = "https://family." + getBaseDomain() + "/follow_family.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // Neither field is required. Each is omitted when empty, so the body can be empty.
        if (!StringUtils2.isEmpty(id)) {
            params.put("id", id);
        }
        if (!StringUtils2.isEmpty(isFollow)) {
            params.put("type", isFollow);
        }
        return new HttpClient().post(url,params);
    }

    public static HttpClient.ApiResponse deleteHistoryMessage(String myUserId, String userid,String msgType,String msgId,String isFromGroup) {
        String url = "https://message." + getBaseDomain() + "/del_history_message.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("from", myUserId);
        params.put("to", userid);
        params.put("type", msgType);
        params.put("msgid", msgId);
        // is_auto is sent only when a value is given; from, to, type and msgid are always put.
        if(StringUtils2.isNotEmpty(isFromGroup)) {
            params.put("is_auto", isFromGroup);
        }
        return httpClient.post(url,params);
    }

    /**
     * 积分商城详情
     */
    public static HttpClient.ApiResponse getPointMallDetail(String id, String goodsName,String toUserName) {
        String url = "https://mall." + getBaseDomain() + "/point_mall_detail.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", id);
        if(StringUtils2.isNotEmpty(goodsName)) {
            params.put("goods_name", goodsName);
        }
        if(StringUtils2.isNotEmpty(toUserName)) {
            params.put("to_username", toUserName);
        }
        return httpClient.request(url,params);
    }
    /**
     * 语音房榜单
     */
    public static HttpClient.ApiResponse getAudioRoomRankList(String param, String limit,String length) {
        String url = "https://groupmessage." + getBaseDomain() + "/get_ranklist_audioroom.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", param);
        params.put("offset", limit);
        params.put("limit", length);
        return httpClient.request(url,params);
    }
    /**
     * level goes in the URL query while the POST body is empty.
     */
    public static HttpClient.ApiResponse getNobility(String level) {
        String url =  "https://user." + getBaseDomain() + "/get_nobility.php?level="+level;
        return new HttpClient().post(url,new HttpClient.RequestParams2());
    }
    /**
     *  注册用户标识
     */
    public static HttpClient.ApiResponse markUnitedReg(String type) {
        String url = "https://setting." + getBaseDomain() + "/mark_united_reg.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", type);
        return httpClient.request(url,params);
    }
    /**
     * 背包
     */
    public static HttpClient.ApiResponse getBackpack(String packageType) {
        String url = "https://setting." + getBaseDomain() + "/backpack.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", packageType);
        return httpClient.request(url,params);
    }

    /**
     * userId goes into the GET query as is.
     */
    public static HttpClient.ApiResponse getReceivePackets(String userId) {
        String url = "https://live." + getBaseDomain() + "/receivepackets.php?userid=" + userId;
        return new HttpClient().get(url);
    }
}
