package com.obdario.network.api;

import static com.misalia.StringUtils2.isNotEmpty;

import android.text.TextUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.FilePart;
import com.obdario.network.api.HttpClient.RequestParams2;
import com.obdario.network.config.WeChatConfig;
import java.util.ArrayList;
import java.util.HashMap;

public class ApiRequests {
    public static ApiResponse getRingMine(String userid) {
        String url = "https://setting." + getMainDomain() + "/ring_mine.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("userid", userid);
        return new HttpClient().post(url, requestParams);
    }

    public static ApiResponse publishMarriageReply(String content, String marriageId, String scene) {
        String url = "https://marriage." + getMainDomain() + "/marriage_reply_publish.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("scene", scene);
        requestParams.put("marriage_id", marriageId);
        requestParams.put("content", content);
        return new HttpClient().postEncoded(url, requestParams);
    }

    public static ApiResponse getUserExtConfig(String mType, String mWhat, String mProductId) {
        String url = "https://user." + getMainDomain() + "/user_ext_conf.php";
        RequestParams2 requestParams = new RequestParams2();
        if (isNotEmpty(mProductId)) {
            requestParams.put("comefrom", mProductId);
        }
        if (isNotEmpty(mType)) {
            requestParams.put("scene", mType);
        }
        if (isNotEmpty(mWhat)) {
            requestParams.put("type", mWhat);
        }
        return new HttpClient().post(url, requestParams);
    }

    public static ApiResponse checkStoryPublish(String storyType, String comefrom, String to_userId) {
        String url = "https://blognew." + getMainDomain() + "/check_story_publish.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("comefrom", storyType);
        requestParams.put("story_status", comefrom);
        requestParams.put("to_userid", to_userId);
        return new HttpClient().post(url, requestParams);
    }

    public static ApiResponse sortPhotos(String sort, ArrayList<Long> ids) {
        HttpClient httpClient = new HttpClient();
        String url = "https://album." + getMainDomain() + "/photo_sort.php";
        RequestParams2 params = new RequestParams2();
        for (int i = 0; i < ids.size(); i++) {
            FilePart p = new FilePart("weights[" + String.valueOf(ids.get(i)) + "]", (i + 1));
            params.addPart(p);
        }
        params.encrypt = false;
        return httpClient.postEncoded(url, params);
    }

    public static ApiResponse exitAudioRoom(String roomid, String mwhat) {
        String url = "https://groupmessage." + getMainDomain() + "/exit_audio_room.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomid);
        if (isNotEmpty(mwhat)) {
            params.put("scene", mwhat);
        }
        return client.post(url, params);
    }

    public static ApiResponse getAudioRoomGuestApplicationList(String mType) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_guest_application_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(mType)) {
            url = url + "?" + mType;
        }
        return client.post(url, params);
    }

    public static ApiResponse checkCallInviteBalance(String callTye, String userid) {
        String url = "https://im." + getMainDomain() + "/check_call_invite_balance.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("userid", callTye);
        requestParams.put("call_type", userid);
        return httpClient.post(url, requestParams);
    }

    public static ApiResponse likeCpDiary(String id, String userid) {
        String url = "https://cp." + getMainDomain() + "/cp_diary_like.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", userid);
        params.put("id", id);
        return client.postEncoded(url, params);
    }

    public static ApiResponse checkCreateFamily(String roomtype, String comefrom) {
        String url = "https://family." + getMainDomain() + "/create_family_check.php";
        RequestParams2 params = new RequestParams2();
        if (!TextUtils.isEmpty(roomtype)) {
            params.put("roomtype", roomtype);
        }
        params.put("comefrom", comefrom);
        return new HttpClient().post(url, params);
    }

    public static ApiResponse getAudioRoomInfo(String roomid, String roomcode) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_info.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(roomcode)) {
            url = url + "?" + roomcode;
        } else {
            params.put("roomid", roomid);
        }
        return client.post(url, params);
    }

    public static ApiResponse getSharemsInvite(String comefrom) {
        String url = "https://share." + getMainDomain() + "/sharems_invite.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("comefrom", comefrom);
        return httpClient.post(url, params);
    }

    public static ApiResponse getMsgTipsRule(String msgType, String msgId) {
        String url = "https://message." + getMainDomain() + "/msg_tips_rule.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(msgType)) {
            params.put("msg_type", msgType);
        }
        if (isNotEmpty(msgId)) {
            params.put("msg_id", msgId);
        }
        return client.post(url, params);
    }

    public static ApiResponse getTalkTime(String userId, String callId) {
        String url = "https://live." + getMainDomain() + "/get_talktime.php?callid=" + userId;
        if (isNotEmpty(callId)) {
            url = url + "&to=" + callId;
        }
        return new HttpClient().get(url);
    }

    public static ApiResponse getAudioRoomNotAcceptUserList(String topicId) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_not_accept_userlist.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", topicId);
        return client.post(url, params);
    }

    public static ApiResponse getMarryLivePermissionUserList(String topicId, String type, String page) {
        String url = "https://marriage." + getMainDomain() + "/marry_live_permission_userlist.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", topicId);
        params.put("role_type", type);
        if (isNotEmpty(page)) {
            params.put("scene", page);
        }
        return client.post(url, params);
    }

    public static ApiResponse getGiftInfo(String comefrom) {
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        String url = "https://live." + getMainDomain() + "/giftinfo.php";
        params.put("type", comefrom);
        return client.postEncoded(url, params);
    }

    public static ApiResponse doSameDay(String page, String birth) {
        String url = "https://marriage." + getMainDomain() + "/same_day_do.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(page)) {
            params.put("birthday", page);
        }
        params.put("scene", birth);
        return client.postEncoded(url, params);
    }

    public static ApiResponse publishCpUnfoldScreen(HashMap<String, String> map) {
        String url = "https://cp." + getMainDomain() + "/cp_unfold_screen_publish.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        for (String key : map.keySet()) {
            if (isNotEmpty(key)) {
                requestParams.put(key, map.get(key));
            }
        }
        return httpClient.postEncoded(url, requestParams);
    }

    public static ApiResponse signIn(String from) {
        String url = "https://user." + getMainDomain() + "/user_signin.php?"
                + "comefrom=" + from;
        return new HttpClient().get(url);
    }

    public static ApiResponse getCustomPush() {
        String url = "https://setting." + getMainDomain() + "/custom_push.php?"
                + "type=1";
        return new HttpClient().get(url);
    }

    public static ApiResponse sendClientLog(String body) {
        HttpClient client = new HttpClient();
        String url = "https://setting." + getMainDomain() + "/clientlog.php";
        RequestParams2 params = new RequestParams2();
        params.put("body", body);
        return client.postEncoded(url, params);
    }

    public static ApiResponse audioRoomFloatAction(String roomId, String status) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_float_action.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        params.put("status", status);
        return client.post(url, params);
    }

    public static ApiResponse getAudioRoomQueueGuestList(String mType) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_queue_guest_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(mType)) {
            url = url + "?" + mType;
        }
        return client.post(url, params);
    }

    public static ApiResponse checkCall(String from, String to, String type, String callType, String isNewCheck, String isInviteMode) {
        String url = "https://live." + getMainDomain() + "/check_call.php?from=" + from + "&to=" + to + "&type=" + type;
        if (isNotEmpty(callType)) {
            url = url + "&call_type=" + callType;
        }

        if (isNotEmpty(isInviteMode)) {
            url = url + "&is_invite_mode=" + isInviteMode;
        }

        if (isNotEmpty(isNewCheck)) {
            url = url + "&is_new_check=" + isNewCheck;
        }
        return new HttpClient().get(url);
    }

    public static ApiResponse getCpLoveLockDetails(String userId, String cp_uid) {
        String url = "https://cp." + getMainDomain() + "/cp_love_lock_details.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", userId);
        params.put("location_id", cp_uid);
        return client.post(url, params);
    }

    public static ApiResponse getFamilyDetail(String userId, String roomid, boolean isRoom) {
        String url = "https://family." + getMainDomain() + "/family_detail.php?id=" + userId + "&comefrom=" + roomid;
        if (isRoom) {
            url = url + "&roomtype=room";
        }
        return new HttpClient().get(url);
    }

    public static ApiResponse getContributionRanklist(String topicId, String type, String detailType) {
        String url = "https://groupmessage." + getMainDomain() + "/get_ranklist_contribution.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", topicId);
        params.put("tab", type);
        params.put("sub_tab", detailType);
        return client.post(url, params);
    }

    public static ApiResponse getInviteIncomeDetail(int page, String from) {
        String url = "https://share." + getMainDomain() + "/invite_income_detail.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("page", page);
        params.put("comefrom", from);
        return client.post(url, params);
    }

    public static ApiResponse getStarWishMy(String scene, int offset, int limit, String id) {
        String url = "https://marriage." + getMainDomain() + "/star_wish_my.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("scene", scene);
        params.put("limit", limit + "");
        params.put("offset", offset + "");
        params.put("timestamp", id);
        return client.post(url, params);
    }

    public static ApiResponse getTaskList(String trigger) {
        String url = "https://setting." + getMainDomain() + "/task_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("trigger", trigger);
        return client.post(url, params);
    }

    public static ApiResponse audioRoomNotAcceptAction(String roomId, String userId, String status) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_not_accept_action.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("action", status);
        return client.postEncoded(url, params);
    }

    public static ApiResponse marryApplyMicAction(String userId, String type, String position) {
        String url = "https://marriage." + getMainDomain() + "/marry_applymic_action.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", userId);
        params.put("method", "1");
        params.put("role_type", type);
        if (isNotEmpty(position)) {
            params.put("position", position);
        }
        return client.post(url, params);
    }

    public static ApiResponse getPushLog(String comefrom) {
        String url = "https://setting." + getMainDomain() + "/push_log.php";
        if (isNotEmpty(comefrom)) {
            url += "?" + comefrom;
        }
        return new HttpClient().post(url, new RequestParams2());
    }

    public static ApiResponse initSameDay(String scene) {
        String url = "https://marriage." + getMainDomain() + "/same_day_init.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(scene)) {
            params.put("scene", scene);
        }
        return client.postEncoded(url, params);
    }

    public static ApiResponse createAudioRoomGame(String type, String topicId) {
        String url = "https://game." + getMainDomain() + "/create_audio_room_game.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("gametype", type);
        params.put("roomid", topicId);
        return client.post(url, params);
    }

    public static ApiResponse verifyAliyunRealName(String action, String realname, String idnumber, String metaInfo, String certifyid, String from) {
        String url = "https://live." + getMainDomain() + "/userverify_aliyunrz.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("action", action);
        params.put("truename", realname);
        params.put("idnumber", idnumber);
        if (isNotEmpty(metaInfo)) {
            params.put("metainfo", metaInfo);
        }
        if (isNotEmpty(certifyid)) {
            params.put("certifyid", certifyid);
        }
        if (isNotEmpty(from)) {
            params.put("from", from);
        }
        return client.postEncoded(url, params);
    }

    public static ApiResponse getProductList(String style) {
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        String url = "https://payment." + getMainDomain() + "/product_list.php";
        params.put("payment_style", style);
        client.channel = PreferenceUtils.getValue("payliaodou");
        return client.postEncoded(url, params);
    }

    public static ApiResponse deletePhotos(ArrayList<Long> ids) {
        HttpClient httpClient = new HttpClient();
        String url = "https://album." + getMainDomain() + "/photo_delete.php";
        RequestParams2 params = new RequestParams2();
        for (int i = 0; i < ids.size(); i++) {
            FilePart p = new FilePart("id[]", ids.get(i), false);
            params.addPart(p);
        }
        return httpClient.postEncoded(url, params);
    }

    public static ApiResponse getAudioRoomApplyMicList(String topicId, String type) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_applymic_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", topicId);
        params.put("position", type);
        return client.post(url, params);
    }

    public static ApiResponse setAudioRoomGuestOrder(HashMap<String, String> map) {
        String url = "https://groupmessage." + getMainDomain() + "/audio_room_guest_order.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        for (String key : map.keySet()) {
            if (isNotEmpty(key)) {
                params.put(key, map.get(key));
            }
        }
        return client.post(url, params);
    }

    public static ApiResponse checkCallVoip(String to, String callId) {
        String url = "https://im." + getMainDomain() + "/check_call_voip.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("to", to);
        requestParams.put("type", callId);
        return httpClient.post(url, requestParams);
    }

    public static ApiResponse getCpLoveLock(String userId) {
        String url = "https://cp." + getMainDomain() + "/cp_love_lock.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", userId);
        return client.post(url, params);
    }

    public static ApiResponse disableUser(String userid, String disableDay, boolean isRoom) {
        String url = "https://user." + getMainDomain() + "/disabled_user.php?remark=" + userid + "&userid=" + disableDay;
        if (isRoom) {
            url += "&roomtype=room";
        }
        return new HttpClient().get(url);
    }

    public static ApiResponse getVerifyAvatar() {
        String url = "https://user." + getMainDomain() + "/get_verify_avatar.php";
        return new HttpClient().get(url);
    }

    public static ApiResponse getInviteRanklist(String comefrom) {
        String url = "https://share." + getMainDomain() + "/invite_ranklist.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("comefrom", comefrom);
        return client.post(url, params);
    }

    public static ApiResponse getMarriageMy(String scene, int page, String limit) {
        String url = "https://marriage." + getMainDomain() + "/marriage_my.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("scene", scene);
        params.put("page", page);
        params.put("last_id", limit);
        return client.post(url, params);
    }

    public static ApiResponse getTaskPopupGuide(String comefrom) {
        String url = "https://setting." + getMainDomain() + "/task_popup_guide.php";
        if (isNotEmpty(comefrom)) {
            url = url + "?" + comefrom;
        }
        return new HttpClient().get(url);
    }

    public static ApiResponse getCarShopingDetail(String id) {
        String url = "https://live." + getMainDomain() + "/car_shoping_detail.php?id=" + id;
        return new HttpClient().get(url);
    }

    public static ApiResponse getMarryLiveRoomSettingPage(String mType) {
        String url = "https://marriage." + getMainDomain() + "/marry_live_room_setting_page.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(mType)) {
            url = url + "?" + mType;
        }
        return client.postEncoded(url, params);
    }

    public static ApiResponse continuePrivateLiveMic(String topicId) {
        String url = "https://live." + getMainDomain() + "/private_live_continue_mic.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", topicId);
        return client.post(url, params);
    }

    public static ApiResponse openSameDay(String comefrom) {
        String url = "https://marriage." + getMainDomain() + "/same_day_open.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        if (isNotEmpty(comefrom)) {
            params.put("id", comefrom);
        }
        return client.postEncoded(url, params);
    }

    public static ApiResponse endAudioRoomGame(String type, String topicId) {
        String url = "https://game." + getMainDomain() + "/end_audio_room_game.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", type);
        params.put("game_roomcode", topicId);
        return client.post(url, params);
    }

    public static ApiResponse acceptCallGameInvite(String code) {
        String url = "https://im." + getMainDomain() + "/call_game_accept_invite.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        if (isNotEmpty(code)) {
            url = url + "?" + code;
        }
        return httpClient.post(url, requestParams);
    }

    public static ApiResponse commitOrderShort(String mProductId, String mAppPayType, String productId, String finalTotalAmount, String isBuyOfPrivilege) {
        return commitOrder(mProductId, mAppPayType, productId, finalTotalAmount, isBuyOfPrivilege, "");
    }

    public static ApiResponse editPhoto(Long id, String des, int privateState) {
        HttpClient httpClient = new HttpClient();
        String url = "https://album." + getMainDomain() + "/photo_edit.php";
        RequestParams2 params = new RequestParams2();
        params.put("id", id);
        params.put("data[description]", des);
        params.put("data[private]", privateState);
        return httpClient.postEncoded(url, params);
    }

    public static ApiResponse getAudioRoomUsers(String userId, String page) {
        String url = "https://groupmessage." + getMainDomain() + "/get_audio_room_users.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", userId);
        if (isNotEmpty(page)) {
            params.put("comefrom", page);
        }
        return client.post(url, params);
    }

    public static ApiResponse searchAudioRoomPkList(String keyword) {
        String url = "https://groupmessage." + getMainDomain() + "/search_audio_room_pk_list.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("keyword", keyword);
        return client.post(url, params);
    }

    public static ApiResponse checkJoinFamily(String userId) {
        return new HttpClient().get("https://family." + getMainDomain() + "/check_join_family.php?id=" + userId);
    }

    public static ApiResponse payCpLoveLock(String mType, String userId, String cp_uid) {
        String url = "https://cp." + getMainDomain() + "/cp_love_lock_payment.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", mType);
        params.put("location_id", userId);

        params.put("id", cp_uid);
        return client.postEncoded(url, params);
    }

    public static ApiResponse clearFamily(String from, String mid, boolean familyId) {
        String url = "https://family." + getMainDomain() + "/clear_family.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", from);

        if (StringParseUtil.isNotEmpty(mid))
            params.put("reason", mid);
        if (familyId)
            params.put("roomtype", "room");
        return client.postEncoded(url, params);
    }

    public static ApiResponse getMyAvatarFrameInfo(String mProductId) {
        String url = "https://setting." + getMainDomain() + "/my_avatar_frame_info.php";
        if (isNotEmpty(mProductId)) {
            url += "?" + mProductId;
        }
        return new HttpClient().post(url, new RequestParams2());
    }

    public static ApiResponse getSharemsPoster(String comefrom) {
        String url = "https://share." + getMainDomain() + "/sharems_poster.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("comefrom", comefrom);
        return client.post(url, params);
    }

    public static ApiResponse getNearListSignalData(String userId) {
        String url = "https://friend." + getMainDomain() + "/get_nearlist_signal_data.php";
        HttpClient client = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        return client.post(url, params);
    }

    public static ApiResponse getWeixinAccessToken(String code, String mode) {
        HttpClient httpClient = new HttpClient();
        String weiXinPayUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + WeChatConfig.appId + "&secret=" + WeChatConfig.appSecret + "&code=" + code + "&grant_type=authorization_code";
        if ("withdraw".equals(mode))
            weiXinPayUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + WeChatConfig.withdrawAppId + "&secret=" + WeChatConfig.withdrawSecret + "&code=" + code + "&grant_type=authorization_code";
        else if ("wx_withdraw".equals(mode))
            weiXinPayUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + HandleTagActivity.wxAppId + "&secret=" + HandleTagActivity.wxSecret + "&code=" + code + "&grant_type=authorization_code";
        return httpClient.getWithOption(weiXinPayUrl, false);
    }

    public static ApiResponse getMyCarList(String comefrom) {
        HttpClient httpClient = new HttpClient();
        String url = "https://live." + getMainDomain()
                + "/mycar_list.php?" + "offset=" + 0 + "&limit=" + 20
                + "&userid=" + (StringParseUtil.isNotEmpty(comefrom) ? comefrom : "");
        return httpClient.get(url);
    }
}
