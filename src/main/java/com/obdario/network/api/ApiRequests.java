package com.obdario.network.api;

import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pushlib.PushRegister;
import com.dorrerel.http.MyCrpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Static builders that create the API requests for the app's remote services,
// and the shared upload address they use.
public class ApiRequests {

    /**
     * Evaluated once, when the class is first loaded, so this keeps the domain getBaseDomain()
     * gave at that moment; the builders below call getBaseDomain() again on every request.
     */
    public static final String uploadUrl = "https://message." + getBaseDomain() + "/upload.php";

    /**
     * The page size is fixed at 20; only the offset comes from the caller.
     */
    public static HttpClient.ApiResponse getFollowList(String offset) {
        String url = "https://friend." + getBaseDomain() + "/followlist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("offset", offset);
        params.put("limit", 20);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse setRingWear(String oid, String status) {
        String url = "https://setting." + getBaseDomain() + "/ring_wear.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("status", status);
        params.put("oid", oid);
        return httpClient.post(url, params);
    }

    /**
     * A non-empty roomId takes precedence and variable is then ignored; with both empty the bare
     * URL is posted with no parameters.
     */
    public static HttpClient.ApiResponse getAudioRoomLevel(String roomId, String variable) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_level.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(roomId)) {
            params.put("roomid", roomId);
            return httpClient.post(url, params);
        } else {
            // variable is a ready-made query string appended after "?" as given, e.g. "a=1&b=2"
            // yields ".../audio_room_level.php?a=1&b=2".
            if (StringUtils2.isNotEmpty(variable)) {
                url += "?" + variable;
            }
            return httpClient.post(url, params);
        }
    }

    public static HttpClient.ApiResponse getBlogPublishInit() {
        String url = "https://blognew." + getBaseDomain() + "/blog_publish_init.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getCpAchieve(String cpId) {
        String url = "https://cp." + getBaseDomain() + "/cp_achieve.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getCpConfigName(String cpId) {
        String url = "https://cp." + getBaseDomain() + "/cp_config_name.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse receiveFamilyTask(String familyId, String type) {
        String url = "https://family." + getBaseDomain() + "/family_task_receive.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("family_id", familyId);
        params.put("type", type);
        return httpClient.post(url, params);
    }

    /**
     * z only adds "&roomtype=room"; room_id is always in the query, and a null roomId becomes the
     * text "null".
     */
    public static HttpClient.ApiResponse getRoomUsers(String roomId, boolean z) {
        String url = "https://groupmessage." + getBaseDomain() + "/roomusers.php?room_id=" + roomId;
        if (z) {
            url += "&roomtype=room";
        }
        return new HttpClient().get(url);
    }

    public static HttpClient.ApiResponse getLuckyDrawCode(String page, String pageCount) {
        String url = "https://spouse." + getBaseDomain() + "/luckydraw_code.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("offset", page);
        params.put("limit", pageCount);
        return httpClient.post(url, params);
    }

    /**
     * car_types is a whole query string, not a single value; when empty, the bare URL is posted
     * with an empty body.
     */
    public static HttpClient.ApiResponse getMycarList(String car_types) {
        String url = "https://mall." + getBaseDomain() + "/prop_mycar_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(car_types)) {
            url += "?" + car_types;
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getUserInfoBase(String userId) {
        String url = "https://user." + getBaseDomain() + "/userinfo_base.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("username", userId);
        return httpClient.submit(url, params);
    }

    /**
     * roomid, goldnum, num and remark are always put; comeFrom is left out when blank.
     */
    public static HttpClient.ApiResponse putPackets(String roomId, String goldNum, String num, String remark, String comeFrom) {
        String realUrl = "https://live." + getBaseDomain() + "/putpackets.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomId);
        params.put("goldnum", goldNum);
        params.put("num", num);
        params.put("remark", remark);
        if (!StringUtil2.isBlank(comeFrom)) {
            params.put("comeFrom", comeFrom);
        }
        return new HttpClient().submit(realUrl, params);
    }

    /**
     * quick_mode and userid are optional, but check is always "1" and next_not_pop is always sent.
     */
    public static HttpClient.ApiResponse doHehun(String userId, String quickMode) {
        HttpClient httpClient = new HttpClient();
        String url = "https://user." + getBaseDomain() + "/hehun_do.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(userId)) {
            params.put("userid", userId);
        }
        if (StringUtils2.isNotEmpty(quickMode)) {
            params.put("quick_mode", quickMode);
        }
        params.put("check", "1");
        // The preference key mixes quickMode and the current session user id, e.g. quickMode "1"
        // and user "1001" give "me_ME_FIT_DEGREE_NEXT_POPUP_1_1001". quickMode is used here even
        // when it was left out above, so an empty one gives "..._POPUP__1001" and a null one the
        // text "null". Missing keys read as "0".
        params.put("next_not_pop", PreferenceManager2.getInstance().getString("me_ME_FIT_DEGREE_NEXT_POPUP_" + quickMode + "_" + AppSession.getInstance().getUserId(), "0"));
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse quitChat() {
        String url = "https://chat." + getBaseDomain() + "/quit.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    public static HttpClient.ApiResponse setJobConf() {
        String url = "https://user." + getBaseDomain() + "/set_job_conf.php";
        return new HttpClient().post(url, new HttpClient.RequestParams2());
    }

    /**
     * offset and limit are ints turned into their decimal text; the other values are put as given.
     */
    public static HttpClient.ApiResponse getKarmaStone(String from_userid, String to_userid, int offset, int limit, String timestamp, String scene) {
        String url = "https://marriage." + getBaseDomain() + "/karma_stone.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("scene", scene);
        params.put("limit", limit + "");
        params.put("offset", offset + "");
        params.put("timestamp", timestamp);
        params.put("from_userid", from_userid);
        params.put("to_userid", to_userid);
        return httpClient.post(url, params);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so id is only sent when it has text.
     */
    public static HttpClient.ApiResponse startVideoDatingMatch(String id) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_match_start.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse addBlack(long userid, String comeFrom) {
        String url = "https://friend." + getBaseDomain() + "/addblack.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("comefrom", comeFrom);
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse agreeAudioRoomInviteGuest(String roomId, String id) {
        String url = "https://groupmessage." + getBaseDomain() + "/agree_audio_room_invite_guest.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomId);
        params.put("invite_id", id);
        return httpClient.post(url, params);
    }

    /**
     * As in the other builders taking variable, the caller supplies the whole query string and the
     * body stays empty.
     */
    public static HttpClient.ApiResponse closeAudioRoomMike(String variable) {
        String url = "https://groupmessage." + getBaseDomain() + "/close_audio_room_mike.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse setTopBlog(String blog_id) {
        String url = "https://blognew." + getBaseDomain() + "/set_top.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("blog_id", blog_id);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getCpAlbumPage(String cpId) {
        String url = "https://cp." + getBaseDomain() + "/cp_album_page.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        return httpClient.post(url, params);
    }

    /**
     * The query string goes on the URL and an empty parameter set is submitted.
     */
    public static HttpClient.ApiResponse receiveCpTask(String variable) {
        HttpClient httpClient = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_task_receive.php";
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.submit(url, new HttpClient.RequestParams2());
    }

    public static HttpClient.ApiResponse receiveFamilyActiveReward(String variable) {
        String url = "https://family." + getBaseDomain() + "/family_active_reward_receive.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getChatKits(String touid, String differ) {
        // touid and differ go into the query as given; a null one becomes the text "null".
        String realUrl = "https://truth." + getBaseDomain() + "/chatkits.php?touid=" + touid + "&differ=" + differ;
        return new HttpClient().get(realUrl);
    }

    public static HttpClient.ApiResponse getLuckyDrawCodeInfo(String issue, String code) {
        String url = "https://spouse." + getBaseDomain() + "/luckydraw_codeinfo.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("issue", issue);
        params.put("code", code);
        return httpClient.post(url, params);
    }

    /**
     * type and touid are always in the query; roomid is added only when it is neither null nor
     * empty.
     */
    public static HttpClient.ApiResponse getQuestion(String type, String touid, String roomid) {
        String realUrl = "https://truth." + getBaseDomain() + "/question.php?"
                + "type=" + type
                + "&touid=" + touid;
        if (!TextUtils.isEmpty(roomid)) {
            realUrl += "&roomid=" + roomid;
        }
        return new HttpClient().get(realUrl);
    }

    public static HttpClient.ApiResponse getVerifyResult(String userId, String type) {
        String url = "https://user." + getBaseDomain() + "/get_verify_result.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userId);
        params.put("type", type);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse streamDisabled(String roomid, String user_note, String hour, String tp) {
        String url = "https://live." + getBaseDomain() + "/streamdisabled.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomid);
        params.put("remark", user_note);
        params.put("hour", hour);
        params.put("tp", tp);
        return httpClient.submit(url, params);
    }

    /**
     * Only non-empty arguments become parameters, except birthday_is_chinese, which is always sent
     * as "1" or "0".
     */
    public static HttpClient.ApiResponse doHehunWithBirthday(String touid, String birthday, String time, boolean birthday_is_chinese, String type, String style, String extra_params) {
        HttpClient httpClient = new HttpClient();
        String url = "https://user." + getBaseDomain() + "/hehun_do.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(touid)) {
            params.put("userid", touid);
        }
        if (StringUtils2.isNotEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (StringUtils2.isNotEmpty(time)) {
            params.put("hour", time);
        }
        params.put("birthday_is_chinese", birthday_is_chinese ? "1" : "0");
        if (StringUtils2.isNotEmpty(type)) {
            params.put("type", type);
        }
        if (StringUtils2.isNotEmpty(style)) {
            params.put("style", style);
        }
        if (StringUtils2.isNotEmpty(extra_params)) {
            // Anything up to and including the first "?" is dropped, so a full URL and a bare
            // query string are both accepted.
            if (extra_params.contains("?")) {
                extra_params = extra_params.substring(extra_params.indexOf("?") + 1);
            }
            // Each "&"-separated piece must split on "=" into exactly two parts. With
            // "x.php?a=1&b=&c=3=4&type=2", only a=1 is kept: "b=" splits to one part, "c=3=4" to
            // three, and type is excluded by name.
            String[] extras = extra_params.split("&");
            for (String s : extras) {
                String[] kvs = s.split("=");
                // type and userid from extra_params are always skipped, so those two come only
                // from the type and touid arguments, even when those are empty.
                if (kvs.length == 2 && !"type".equals(kvs[0]) && !"userid".equals(kvs[0])) {
                    params.put(kvs[0], kvs[1]);
                }
            }
        }
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse quitMsgMatch() {
        String url = "https://chat." + getBaseDomain() + "/msg_match_quit.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * type and userid are always in the query; marry_id is appended only when non-empty.
     */
    public static HttpClient.ApiResponse setControl(String type, String userId, String marry_id) {
        String realUrl = "https://live." + getBaseDomain() + "/setcontrol.php?"
                + "type=" + type
                + "&userid=" + userId;
        if (StringUtils2.isNotEmpty(marry_id)) {
            realUrl += "&marry_id=" + marry_id;
        }
        return new HttpClient().get(realUrl);
    }

    public static HttpClient.ApiResponse getKarmaStoneInit(String to_userid, String scene, String stone_id) {
        String url = "https://marriage." + getBaseDomain() + "/karma_stone_init.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("scene", scene);
        params.put("to_userid", to_userid);
        params.put("stone_id", stone_id);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getVideoDatingPreview(String variable) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_preview.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getBlacklist(String offset, String limit) {
        String url = "https://friend." + getBaseDomain() + "/blacklist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("offset", offset);
        params.put("limit", limit);
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse agreeAudioRoomGuestApply(String variable) {
        String url = "https://groupmessage." + getBaseDomain() + "/agree_audio_room_guest_apply.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse agreeAudioRoomInviteMic(String roomId, String id) {
        String url = "https://groupmessage." + getBaseDomain() + "/agree_audio_room_invite_mic.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomId);
        params.put("invite_id", id);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getBlogVideoView(String blog_id) {
        String url = "https://blognew." + getBaseDomain() + "/blog_video_view.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("blog_id", blog_id);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse deleteCpAlbum(String cpId, String photo_id) {
        String url = "https://cp." + getBaseDomain() + "/cp_album_delete.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        params.put("photo_id", photo_id);
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse inviteCp(String variable) {
        String url = "https://cp." + getBaseDomain() + "/cp_to_invite.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.submit(url, params);
    }

    /**
     * Without is_auto the bare URL is requested with no query at all.
     */
    public static HttpClient.ApiResponse clearMessageList(String is_auto) {
        String url = "https://message." + getBaseDomain() + "/filter_clear_message_list.php";
        if (StringUtils2.isNotEmpty(is_auto)) {
            url += "?is_auto=" + is_auto;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * scene is the only query value and is omitted when empty.
     */
    public static HttpClient.ApiResponse getCommonSetting(String scene) {
        String url = "https://setting." + getBaseDomain() + "/common_setting.php";
        if (StringUtils2.isNotEmpty(scene)) {
            url += "?scene=" + scene;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    public static HttpClient.ApiResponse getLuckyDrawHome() {
        String url = "https://spouse." + getBaseDomain() + "/luckydraw_home.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    public static HttpClient.ApiResponse getAnswer(String qaid, String aid) {
        return new HttpClient().get("https://truth." + getBaseDomain() + "/answer.php?"
                + "qaid=" + qaid + "&aid=" + aid);
    }

    public static HttpClient.ApiResponse getVerifyInfo() {
        String url = "https://user." + getBaseDomain() + "/get_verifyinfo.php";
        return new HttpClient().get(url);
    }

    /**
     * userid and roomid are always in the query, null ones as the text "null"; comefrom and
     * other_pk_roomid are added only when non-empty.
     */
    public static HttpClient.ApiResponse getUserInfoLive(String userId, String roomId, String comefrom, String other_pk_roomid) {
        String url = "https://live." + getBaseDomain() + "/getuserinfo.php?userid=" + userId + "&roomid=" + roomId;
        if (StringUtils2.isNotEmpty(comefrom)) {
            url += "&comefrom" + "=" + comefrom;
        }
        if (StringUtils2.isNotEmpty(other_pk_roomid)) {
            url += "&other_pk_roomid" + "=" + other_pk_roomid;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    public static HttpClient.ApiResponse getCpCommemorationDayDetails(String id) {
        String url = "https://cp." + getBaseDomain() + "/cp_commemoration_day_details.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse quitVideoMatch() {
        String url = "https://chat." + getBaseDomain() + "/video_match_quit.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    public static HttpClient.ApiResponse setConsumeTips(String status, String value, String comefrom) {
        String url = "https://live." + getBaseDomain() + "/set_consume_tips.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("status", status);
        params.put("value", value);
        params.put("comefrom", comefrom);
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse checkKarmaStone(String to_userid, String scene, String stone_id) {
        String url = "https://marriage." + getBaseDomain() + "/karma_stone_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("scene", scene);
        params.put("to_userid", to_userid);
        params.put("stone_id", stone_id);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getVideoDatingRecording() {
        String url = "https://chat." + getBaseDomain() + "/video_dating_recording.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse delBlack(String userId) {
        String url = "https://friend." + getBaseDomain() + "/delblack.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userId);
        return httpClient.submit(url, params);
    }

    /**
     * All ids are always put; roomid only when non-empty.
     */
    public static HttpClient.ApiResponse agreeStart(String msg_id, String userid, String to_userid, String gametype, String type, String roomid) {
        String url = "https://game." + getBaseDomain() + "/agree_start.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("msg_id", msg_id);
        params.put("userid", userid);
        params.put("to_userid", to_userid);
        params.put("gametype", gametype);
        params.put("type", type);
        if (StringUtils2.isNotEmpty(roomid)) {
            params.put("roomid", roomid);
        }
        return httpClient.submit(url, params);
    }

    /**
     * roomid and userid are always put; position only when non-empty.
     */
    public static HttpClient.ApiResponse inviteAudioRoomMic(String roomId, String position, String userId) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_invite_mic.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomId);
        if (StringUtils2.isNotEmpty(position)) {
            params.put("position", position);
        }
        params.put("userid", userId);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse checkBlogView(String userId) {
        String url = "https://blognew." + getBaseDomain() + "/blog_view_check.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userId);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getCpAlbumPhotos(String cpId) {
        String url = "https://cp." + getBaseDomain() + "/cp_album_photos.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse editCpUnfoldScreen(String variable) {
        String url = "https://cp." + getBaseDomain() + "/cp_unfold_screen_edit.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse refundFlashChat(String msgid) {
        String url = "https://user." + getBaseDomain() + "/flash_chat_refund.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("msgid", msgid);
        return new HttpClient().post(url, params);
    }

    public static HttpClient.ApiResponse getCpInviteUserlist() {
        String realUrl = "https://cp." + getBaseDomain() + "/cp_invite_userlist.php";
        return new HttpClient().get(realUrl);
    }

    public static HttpClient.ApiResponse getLuckyDrawPrize(String page, String pageCount) {
        String url = "https://spouse." + getBaseDomain() + "/luckydraw_prize.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("offset", page);
        params.put("limit", pageCount);
        return httpClient.post(url, params);
    }

    /**
     * All three values are always in the query, null ones as the text "null".
     */
    public static HttpClient.ApiResponse getQuickMessage(String touid, String type, String roomtype) {
        return new HttpClient().get("https://message." + getBaseDomain() + "/get_quick_message.php?"
                + "type=" + type
                + "&to_userid=" + touid
                + "&roomtype=" + roomtype);
    }

    /**
     * offset and limit are ints written straight into the query as decimal text.
     */
    public static HttpClient.ApiResponse getVisitorList(String type, int offset, int limit) {
        String realUrl = "https://friend." + getBaseDomain() + "/visitorlist.php?type=" + type + "&offset=" + offset + "&limit=" + limit;
        return new HttpClient().get(realUrl);
    }

    public static HttpClient.ApiResponse connectThirdParty(String type, String access_token, String openid, String unionid) {
        HttpClient httpClient = new HttpClient();
        String iphone_token = "";
        // deviceStr is computed once and used twice: inside the pwd hash and as the devicestr body
        // parameter, so both carry the same value.
        String deviceStr = MyCrpty.serverCrptyEncrypt(ApplicationBase.buildDeviceInfoJson(""), "YOUR_CRYPT_KEY");
        // Without a push token the empty string goes into both the hash and the URL.
        if (PushRegister.pushToken != null) {
            iphone_token = PushRegister.pushToken;
        }
        // pwd is MD5 over MD5 of the concatenation of type, access_token, openid, serial number,
        // device id, MAC, SIM serial, push token and deviceStr, in exactly that order, followed by
        // the key. Changing the order, or any value, changes the hash.
        String pwd = MyCrpty.MD5(MyCrpty.MD5(type + access_token + openid + PhoneInfo.getSerialNumber() + PhoneInfo.getDeviceId() + NetworkUtils.getMacAddress() + PhoneInfo.getSimSerial() + iphone_token + deviceStr) + "YOUR_CRYPT_KEY");
        // Encoding runs after pwd is computed, so the hash covers the raw token while the URL
        // carries the encoded one. Moving this above the hash would change pwd for any token with
        // characters that URLEncoder rewrites.
        try {
            iphone_token = URLEncoder.encode(iphone_token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String have_sim = PhoneInfo.hasSimCard() ? "1" : "0";
        // The URL repeats the serial number, device id, SIM serial and MAC that went into pwd;
        // they are read again here, not reused from the hash input.
        String url = "https://u." + getBaseDomain() + "/connect.php" +
                "?type=" + type +
                "&access_token=" + access_token +
                "&openid=" + openid +
                "&unionid=" + unionid +
                "&udid=" + PhoneInfo.getSerialNumber() +
                "&imei=" + PhoneInfo.getDeviceId() +
                "&imsi=" + PhoneInfo.getSimSerial() +
                "&iphone_token=" + iphone_token +
                "&mac=" + NetworkUtils.getMacAddress() +
                "&pwd=" + pwd +
                "&have_sim=" + have_sim;
        // These device identifiers travel in the body, not in the query string, and are not part
        // of pwd.
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("oaid", DeviceIdUtil.getOaid());
        params.put("did", CommonUtils.getCachedValue());
        params.put("deviceToken", DeviceIdUtil.getShumeiDeviceId());
        params.put("yd_device_token", DeviceIdUtil.getYidunToken());
        params.put("devicestr", deviceStr);
        // permissionGranted is read at call time, so p reflects the permission state when the
        // request is built.
        if (PermissionUtils.permissionGranted) {
            params.put("p", "1");  //具备权限
        } else {
            params.put("p", "0");  //不具备权限
        }
        return httpClient.submit(url, params);
    }

    /**
     * variable is the full query string; the body is always empty.
     */
    public static HttpClient.ApiResponse getMissedCallRemind(String variable) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        String url = "https://user." + getBaseDomain() + "/missed_call_remind.php";
        if (StringUtils2.isNotEmpty(variable)) {
            url += "?" + variable;
        }
        return httpClient.post(url, params);
    }

    public static HttpClient.ApiResponse getRanklistTop3() {
        String url = "https://friend." + getBaseDomain() + "/ranklist_top3.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * The token argument is sent under the name userid. userid, roomid, type and medalid are
     * always in the query; comefrom is appended only when non-empty.
     */
    public static HttpClient.ApiResponse setMedal(String type, String medalid, String token, String roomid, String comefrom) {
        String url = "https://gift." + getBaseDomain() + "/set_medal.php?" +
                "userid=" + token +
                "&roomid=" + roomid +
                "&type=" + type +
                "&medalid=" + medalid;
        if (StringUtils2.isNotEmpty(comefrom)) {
            url += "&comefrom" + "=" + comefrom;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }
}
