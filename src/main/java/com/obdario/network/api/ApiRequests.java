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
import com.obdario.control.device.DeviceHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pushlib.PushRegister;
import com.dorrerel.http.MyCrpty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.obdario.user.model.UserLoginInfo;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.FilePart;
import com.obdario.network.api.HttpClient.RequestParams2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.entity.AppConvertInfo;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.user.model.UserInfo;
import com.obdario.common.util.AppTool;
import java.util.ArrayList;
import java.util.LinkedList;
import com.rensavio.im.common.RensaVioIMManager;
import com.obdario.control.tools.AppUtils;
import com.obdario.marriage.bean.MarriageListRequest;
import java.util.Map;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.nearby.model.bean.NearlistRequest;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.dorrerel.tools.SharePreferenceHelp;
import android.annotation.SuppressLint;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.share2.ShareUtils;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.wifi.BBB;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.google.gson.Gson;
import com.obdario.me.model.bean.AuthCountryInitDataBean;
import com.obdario.model.entity.UserSet;
import com.obdario.base.db.UserSetDao;
import com.obdario.f0.util.SearchParamCache;
import com.obdario.login.activity.LoginActivity;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.me.model.request.kt.AuthCarRequest;
import com.obdario.me.model.request.kt.AuthEduRequest;
import com.obdario.me.model.request.kt.AuthHouseRequest;
import static com.misalia.StringUtils2.isNotEmpty;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.network.config.WeChatConfig;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.network.api.HttpClient.RequestParams;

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
     * isRoom only adds "&roomtype=room"; room_id is always in the query, and a null roomId becomes the
     * text "null".
     */
    public static HttpClient.ApiResponse getRoomUsers(String roomId, boolean isRoom) {
        String url = "https://groupmessage." + getBaseDomain() + "/roomusers.php?room_id=" + roomId;
        if (isRoom) {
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
        // permissionFlag is read at call time, so p reflects the permission state when the
        // request is built.
        if (PermissionUtils.permissionFlag) {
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
    public static HttpClient.ApiResponse publishCpBlog(String cpId,List<String> picUrls,String description) {
        String url = "https://cp." + getBaseDomain() + "/cp_blog_publish.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("cp_id", cpId);

        if(picUrls != null){
            int pos = 0;
            for(int ln = picUrls.size(); pos < ln; ++pos) {
                // Every picture is put under the same key pic[], in list order. A null list sends
                // no pictures, and description is still sent.
                params.put("pic[]",picUrls.get(pos));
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

    /** 
     * method name: bindMobile
     * description: 绑定手机号
     * param : [areaCode, phone, verifycode, comeFrom, flashToken, optoken, operator, bindVoip]
     * return : com.obdario.network.api.HttpClient.ApiResponse
     */
    public static ApiResponse bindMobile(String areaCode, String phone,
                                         String verifycode, String comeFrom, String flashToken, String optoken,String operator,String bindVoip) {
        String url = "https://setting." + getBaseDomain() + "/set_mobile.php";
        RequestParams2 params = new RequestParams2();
        params.put("areacode", areaCode);
        params.put("mobile", phone);
        params.put("verifycode", verifycode);
        params.put("flash_token", flashToken);
        // comefrom and bindvoip are turned into empty strings when null, so both keys are always
        // present. optoken and operator below are left out entirely when empty.
        params.put("comefrom", StringUtils2.nullToEmpty(comeFrom));
        params.put("bindvoip", StringUtils2.nullToEmpty(bindVoip));
        if(StringUtils2.isNotEmpty(optoken)){
            params.put("optoken", optoken);
        }
        if (StringUtils2.isNotEmpty(operator)) {
            params.put("operator",operator);
        }
        // "type" is set to "3" only when a flash token is present. "flash_token" itself is always
        // put, even when null or empty, so the two keys are not tied together.
        if(StringUtils2.isNotEmpty(flashToken)){
            params.put("type","3");
        }
        return new HttpClient().post(url, params);
    }


    /** 
     * method name: unlockPhoto
     * description: 私照付费解锁
     * param : [userid, id]
     * return : com.obdario.network.api.HttpClient.ApiResponse
     */
    public static ApiResponse unlockPhoto(String userid, long id) {
        HttpClient httpClient = new HttpClient();
        String url="https://album." + getBaseDomain() + "/photo_unlock.php";
        RequestParams2 params = new RequestParams2();
        // The photo id is a long and the user id a string. Both are always sent.
        params.put("photo_id", id);
        params.put("userid", userid);
        return  httpClient.post(url, params);
    }

    /** 
     * method name: publishVideoDating
     * description: 视频交友发布视频
     * param : [video_url, video_pic]
     * return : com.obdario.network.api.HttpClient.ApiResponse
     */
    public static ApiResponse publishVideoDating(String video_url, String video_pic) {
        String url="https://chat." + getBaseDomain() + "/video_dating_publish.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("video_url", video_url);
        requestParams.put("video_pic", video_pic);
        return httpClient.send(url, requestParams);
    }

    /**
     * method name: setRemark
     * description: 设置备注
     * param : [userid, remark, comefrom]
     * return : com.obdario.network.api.HttpClient.ApiResponse
     */
    public static ApiResponse setRemark(long userid, String remark, String comefrom){
        String url="https://friend." + getBaseDomain() + "/remark.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // All three fields are always put, including a null remark or comefrom.
        requestParams.put("userid", userid);
        requestParams.put("remark", remark);
        requestParams.put("comefrom", comefrom);
        return httpClient.post(url,requestParams);
    }

    public static ApiResponse getJoinFamilyList(int currpage, int pageSize) {
        // currpage goes into "offset" unchanged, so the caller decides whether it is a page index
        // or an item offset. With currpage 2 and pageSize 20 the query is "?offset=2&limit=20".
        String url = "https://family." + getBaseDomain() + "/join_family_list.php" + "?offset=" + currpage + "&limit=" + pageSize;
        return new HttpClient().get(url);
    }

    /**
     * method name: openAudioRoomMike
     * description: 打开麦位
     * param : [roomId_mikeId]
     * return : com.obdario.network.api.HttpClient.ApiResponse
     */
    public static ApiResponse openAudioRoomMike(String roomId_mikeId) {
        String url = "https://groupmessage." + getBaseDomain() + "/open_audio_room_mike.php";
        // roomId_mikeId is not a bare id. It is a ready-made query string put after "?", so
        // "roomid=1&mikeid=2" yields ".../open_audio_room_mike.php?roomid=1&mikeid=2". When it is
        // null or empty the URL has no query, and the params object stays empty either way.
        if (StringUtils2.isNotEmpty(roomId_mikeId)) {
            url += "?" + roomId_mikeId;
        }
        RequestParams2 params = new RequestParams2();
        return new HttpClient().send(url, params);
    }

    public static ApiResponse callAirDrop(CallAirDropRequest callAirDropRequest) {
        String url = "https://gift." + getBaseDomain()+"/call_airdrop.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // A null request still posts, with an empty body. Otherwise each field is sent only when
        // non-empty.
        if (callAirDropRequest != null) {
            if (StringUtils2.isNotEmpty(callAirDropRequest.getLevel())) {
                requestParams.put("level", callAirDropRequest.getLevel());
            }
            if (StringUtils2.isNotEmpty(callAirDropRequest.getSource())) {
                requestParams.put("source", callAirDropRequest.getSource());
            }
            if (StringUtils2.isNotEmpty(callAirDropRequest.getRoomid())) {
                requestParams.put("roomid", callAirDropRequest.getRoomid());
            }
            if (StringUtils2.isNotEmpty(callAirDropRequest.getGender_limit())) {
                requestParams.put("gender_limit", callAirDropRequest.getGender_limit());
            }
            if (StringUtils2.isNotEmpty(callAirDropRequest.getTime_set())) {
                requestParams.put("time_set", callAirDropRequest.getTime_set());
            }
        }
        return httpClient.post(url,requestParams);
    }

    public static ApiResponse getCpSweetQaAnswerDetails(String id) {
        String url = "https://cp." + getBaseDomain()+"/cp_sweet_qa_answer_details.php";
        // The argument is appended verbatim after "?". Passing "id=5" gives "?id=5", but a bare
        // "5" gives "?5".
        if (StringUtils2.isNotEmpty(id)) {
            url += "?" + id;
        }
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        return httpClient.send(url, requestParams);
    }

    public static ApiResponse createFamily(String familyName, String familyLogo, String roomtype, String comefrom) {
        String url = "https://family." + getBaseDomain()+"/create_family.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("name", familyName);
        requestParams.put("logo", familyLogo);
        // roomtype is optional and omitted when empty. name, logo and comefrom are always put.
        if (!TextUtils.isEmpty(roomtype)) {
            requestParams.put("roomtype", roomtype);
        }
        requestParams.put("comefrom", comefrom);
        return new HttpClient().post(url, requestParams);
    }

    public static ApiResponse getFriendList(int version) {
        String url = "https://friend." + getBaseDomain()+"/friendlist.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // version is an int, so it is always sent as a number.
        requestParams.put("version", version);
        return httpClient.post(url,requestParams);
    }

    public static ApiResponse registerTask() {
        String url = "https://setting." + getBaseDomain()+"/task_reg.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse marriageAction(String marriage_id, String type, String days, String status, String scene) {
        String url = "https://marriage." + getBaseDomain()+"/marriage_action.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // All five values are put unconditionally, even when null.
        requestParams.put("scene", scene);
        requestParams.put("marriage_id", marriage_id);
        requestParams.put("type", type);
        requestParams.put("days", days);
        requestParams.put("status", status);
        return httpClient.send(url,requestParams);
    }

    /**
     * method name: getRealmUrl
     * description: 动态域名
     * return : com.obdario.network.api.HttpClient.ApiResponse
     */
    public static ApiResponse getRealmUrl() {
        String serverUrl = PreferenceUtils.getString("realmName", "");
        Logger.log("HttpInterfaceUri", "域名", "getRealmNameInterface realmName:" + serverUrl);
        if (StringParseUtil.isBlankOrNullText(serverUrl)) {
            serverUrl = "https://dis.sample-app.example/ddd.php";
        } else if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
            serverUrl = "http://" + serverUrl;
        }
        // Logged again after normalization so the log shows both the stored value and the URL
        // actually requested.
        Logger.log("HttpInterfaceUri", "域名", "getRealmNameInterface URL:" + serverUrl);
        HttpClient client = new HttpClient();
        return client.get(serverUrl);
    }

    public static ApiResponse getSigninInfo(String comefrom) {
        // comefrom is always concatenated into the query. A null value becomes the literal text
        // "null" through Java string concatenation.
        String url = "https://user." + getBaseDomain()+"/get_signin_info.php?comefrom="+comefrom;
        HttpClient client = new HttpClient();
        return client.get(url);
    }

    public static ApiResponse verifyUserMarriage(String act) {
        String url = "https://user." + getBaseDomain()+"/user_marriage_verify.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // "act" is only sent when non-empty, so an empty act posts no fields.
        if (StringUtils2.isNotEmpty(act)) {
            requestParams.put("act", act);
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getBackpackMoreAlert(String userid) {
        String url = "https://setting." + getBaseDomain()+"/backpack_more_alert.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        if (StringUtils2.isNotEmpty(userid)) {
            // userid is appended verbatim after "?", so the caller must pass it already in
            // "key=value" form.
            url += "?"+userid;
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getExpressionRecommendList(int currpage, int pageSize, String emoji_type, String word) {
        // All four values are concatenated directly into the query. A null emoji_type or word
        // becomes the text "null". With currpage 1 and pageSize 20 the query starts
        // "?offset=1&limit=20".
        String url = "https://expression." + getBaseDomain() + "/recommend_list.php" + "?offset=" + currpage + "&limit=" + pageSize + "&emoji_type=" + emoji_type + "&keyword=" + word;
        return new HttpClient().get(url);
    }

    public static ApiResponse setOfficialServiceConfig(HashMap<String, String> param) {
        String url = "https://setting." + getBaseDomain()+"/set_official_service_config.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // A null map throws NullPointerException here. Keys that StringUtils2.isNotEmpty rejects
        // are skipped. Values are passed as-is, including null, and they go out in HashMap
        // iteration order, not the caller's insertion order.
        for (String key: param.keySet()) {
            if (StringUtils2.isNotEmpty(key)) {
                requestParams.put(key, param.get(key));
            }
        }
        return httpClient.post(url,requestParams);
    }

    public static ApiResponse uploadFamilyAttachment(String path, String family_id,boolean is_private) {
        String url = "https://family." + getBaseDomain()+"/upload.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2(new FilePart("attachment", path, true));
        requestParams.put("id", family_id);
        // "roomtype" is sent only for private uploads, and then always with the value "room".
        // Public uploads omit the key.
        if (is_private) {
            requestParams.put("roomtype", "room");
        }
        // Setting multipart makes the FilePart built in the constructor go out as a multipart
        // upload together with "id" and the optional "roomtype".
        requestParams.multipart = Boolean.TRUE;
        return  httpClient.post(url,requestParams);
    }

    public static ApiResponse reportVideoDatingView(String rtc_user_id) {
        String url = "https://chat." + getBaseDomain()+"/video_dating_video_view_report.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("id", rtc_user_id);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse reportContent(ReportAsynctask.ReportParams reportParams){
        String url="https://friend." + getBaseDomain() + "/report.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // reportParams must be non-null because it is dereferenced immediately. The string fields
        // go through emptyIfNull so their keys are always sent. blog_id, photo_id and type are
        // passed through unchanged.
        requestParams.put("userid", StringUtil2.emptyIfNull(reportParams.getUserid()));
        requestParams.put("blog_id", reportParams.getBlog_id());
        requestParams.put("photo_id", reportParams.getPhoto_id());
        requestParams.put("img_url", StringUtil2.emptyIfNull(reportParams.getImg_url()));
        requestParams.put("type", reportParams.getType());
        requestParams.put("content", StringUtil2.emptyIfNull(reportParams.getContent()));
        requestParams.put("mid", StringUtil2.emptyIfNull(reportParams.getMid()));
        requestParams.put("room_id", StringUtil2.emptyIfNull(reportParams.getRoom_id()));
        requestParams.put("family_id", StringUtil2.emptyIfNull(reportParams.getFamily_id()));
        requestParams.put("comefrom", StringUtil2.emptyIfNull(reportParams.getComefrom()));
        requestParams.put("pic", StringUtil2.emptyIfNull(reportParams.getPic()));
        requestParams.put("comment_id", StringUtil2.emptyIfNull(reportParams.getComment_id()));
        return httpClient.post(url,requestParams);
    }

    public static ApiResponse getQuitFamilyList(int currpage, int pageSize) {
        // currpage is sent as "offset" exactly as given, with no multiplication by pageSize.
        String url = "https://family." + getBaseDomain() + "/quit_family_list.php" + "?offset=" + currpage + "&limit=" + pageSize;
        return new HttpClient().get(url);
    }

    public static ApiResponse agreeAudioRoomInviteOpenMike(String roomId_inviteid) {
        String url = "https://groupmessage." + getBaseDomain()+"/agree_audio_room_invite_open_mike.php";
        RequestParams2 params = new RequestParams2();
        if (StringUtils2.isNotEmpty(roomId_inviteid)) {
            // roomId_inviteid is a preformatted query string. It is only appended when non-empty.
            url += "?"+roomId_inviteid;
        }
        return new HttpClient().send(url, params);
    }

    public static ApiResponse callCandies(String marry_id, String level, String time_set) {
        String url = "https://marriage." + getBaseDomain()+"/call_candies.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 =new RequestParams2();
        // All three values are sent even when null.
        requestParams2.put("marry_id",marry_id);
        requestParams2.put("level",level);
        requestParams2.put("time_set",time_set);
        return httpClient.send(url,requestParams2);
    }

    public static ApiResponse getCpClockMonth(String cp_id, String month) {
        HttpClient httpClient = new HttpClient();
        String url = "https://cp." + getBaseDomain()+"/cp_clock_month.php";
        RequestParams2 params = new RequestParams2();
        // cp_id and month are both always put.
        params.put("cp_id", cp_id);
        params.put("month",month);
        return  httpClient.send(url,params);
    }

    public static ApiResponse createLiveRoom(String onlineUserId, String roomName, String touid, String live_type,String live_model,String comefrom,String call_id) {
        String url = "https://live." + getBaseDomain()+"/createroom.php";
        RequestParams2 requestParams2 = new RequestParams2();
        // userid is always sent. Every other field is dropped when null or empty
        // (TextUtils.isEmpty covers both).
        requestParams2.put("userid",onlineUserId);
        if (!TextUtils.isEmpty(roomName)) {
            requestParams2.put("roomname",roomName);
        }
        if (!TextUtils.isEmpty(touid)) {
            requestParams2.put("touid",touid);
        }
        if (!TextUtils.isEmpty(live_type)) {
            requestParams2.put("live_type",live_type);
        }
        if (!TextUtils.isEmpty(live_model)) {
            requestParams2.put("live_model",live_model);
        }
        if (!TextUtils.isEmpty(comefrom)) {
            requestParams2.put("comefrom",comefrom);
        }
        if (StringUtils2.isNotEmpty(call_id)) {
            requestParams2.put("call_id", call_id);
        }
        return new HttpClient().post(url,requestParams2);
    }

    public static ApiResponse checkGameReady(String game_roomcode, String roomid, String game_type) {
        String url = "https://game." + getBaseDomain()+"/check_game_ready.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // Each of the three fields is optional and only included when non-empty.
        if (StringUtils2.isNotEmpty(game_roomcode)) {
            requestParams.put("game_roomcode", game_roomcode);
        }
        if (StringUtils2.isNotEmpty(roomid)) {
            requestParams.put("roomid", roomid);
        }
        if (StringUtils2.isNotEmpty(game_type)) {
            requestParams.put("game_type", game_type);
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getCommentChildList(String lastCommentId,String comment_id) {
        String url = "https://blognew." + getBaseDomain()+"/comment_child_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        // Both ids are always put, including a null lastCommentId.
        requestParams.put("last_comment_id",lastCommentId);
        requestParams.put("comment_id",comment_id);
        return httpClient.post(url,requestParams);
    }

    public static ApiResponse checkMarriageReply(String marriage_id, String scene) {
        String url = "https://marriage." + getBaseDomain()+"/marriage_reply_check.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        requestParams.put("scene",scene);
        requestParams.put("marriage_id",marriage_id);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getRechargePop() {
        String url = "https://payment." + getBaseDomain()+"/recharge_pop.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    public static ApiResponse getCreditPage(String version, String from) {
        HttpClient httpClient = new HttpClient();
        // "type" always opens the query, so "scene" is joined with "&". A null version is
        // concatenated as the text "null", and with version "2" and from "pay" the URL ends in
        // "credit.php?type=2&scene=pay".
        String url = "https://payment." + getBaseDomain()+"/credit.php?type=" + version;
        if (StringUtils2.isNotEmpty(from)) {
            url+="&scene="+from;
        }
        return httpClient.get(url);
    }

    public static ApiResponse acceptMarriage(String marry_id_level) {
        String url = "https://marriage." + getBaseDomain()+"/marry_accept.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        if (StringUtils2.isNotEmpty(marry_id_level)) {
            // marry_id_level is a preformatted query string appended after "?". Nothing is sent in
            // the body.
            url += "?"+marry_id_level;
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getOpenFamilyList(String action,String tab, String offset, String limit,String sence) {
        String url = "https://family." + getBaseDomain()+"/openfamily_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // action is always put. tab, offset, limit and the key spelled "sence" are only sent when
        // non-empty, and renaming that key changes the field received.
        requestParams.put("action", action);
        if (StringUtils2.isNotEmpty(tab)) {
            requestParams.put("tab", tab);
        }
        if (StringUtils2.isNotEmpty(offset)) {
            requestParams.put("offset", offset);
        }
        if (StringUtils2.isNotEmpty(limit)) {
            requestParams.put("limit", limit);
        }
        if (StringUtils2.isNotEmpty(sence)) {
            requestParams.put("sence", sence);
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getRecommendedHot(String roomid, String userid, String from_userid) {
        // All three ids are always in the query, and null values appear as "null".
        String url = "https://live." + getBaseDomain()+"/recommended_hot.php?" + "roomid=" + roomid + "&userid=" + userid + "&from_userid=" + from_userid;
        return new HttpClient().get(url);
    }

    public static ApiResponse checkSetRemark(String userid_id){
        String url="https://friend." + getBaseDomain() + "/check_set_remark.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2=new RequestParams2();
        // The argument named userid_id is sent under the key "userid".
        requestParams2.put("userid",userid_id);
        ApiResponse apiResponse =httpClient.send(url,requestParams2);
        return apiResponse;
    }

    public static ApiResponse uploadLiveAttachment(String path, int tp) {
        String url = "https://live." + getBaseDomain()+"/upload.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2(new FilePart("attachment", path, true));
        requestParams.put("tp", tp);
        // Multipart is required because the request carries the file part created above alongside
        // "tp".
        requestParams.multipart = Boolean.TRUE;
        return httpClient.post(url,requestParams);
    }

    public static ApiResponse getVisitorNewCount(String comefrom) {
        String url = "https://friend." + getBaseDomain() + "/visitor_new_count.php";
        // The query string is only added when comefrom is non-empty, so the bare endpoint is
        // requested otherwise.
        if (StringUtils2.isNotEmpty(comefrom)) {
            url += "?" + "comefrom=" + comefrom;
        }
        return new HttpClient().get(url);
    }

    public static ApiResponse fetchDefaultPage() {
        // The target URL comes entirely from getHelpInfoUrl, and the request carries no extra
        // parameters.
        String url = getHelpInfoUrl();
        HttpClient client = new HttpClient();
        return client.get(url);
    }

    public static ApiResponse applyMic(String roomid,String confirm){
        String url="https://live." + getBaseDomain() + "/applymic.php";
        // The query is built by hand. roomid and confirm are both always present.
        String linkUrl = "?roomid="+roomid+"&confirm="+confirm;
        url = url+linkUrl;
        return new HttpClient().get(url);
    }

    public static ApiResponse refuseAudioRoomInviteOpenMike(String roomId_inviteid) {
        String url = "https://groupmessage." + getBaseDomain()+"/refuse_audio_room_invite_open_mike.php";
        RequestParams2 params = new RequestParams2();
        if (StringUtils2.isNotEmpty(roomId_inviteid)) {
            url += "?"+roomId_inviteid;
        }
        return new HttpClient().send(url, params);
    }

    public static ApiResponse cancelAudioRoomGuestApplication(String roomId_inviteid) {
        String url = "https://groupmessage." + getBaseDomain()+"/cancel_audio_room_guest_application_list.php";
        RequestParams2 params = new RequestParams2();
        if (StringUtils2.isNotEmpty(roomId_inviteid)) {
            url += "?"+roomId_inviteid;
        }
        return new HttpClient().send(url, params);
    }

    public static ApiResponse getCpClockPage(String cp_id) {
        HttpClient httpClient = new HttpClient();
        String url = "https://cp." + getBaseDomain() + "/cp_clock_page.php";
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", cp_id);
        return httpClient.send(url, params);
    }

    public static ApiResponse createPk(String roomid, String userid, String timelong, String title, String punish, String punishtime) {
        // Every value is concatenated straight into the query string, and each null becomes the
        // text "null".
        String url = "https://live." + getBaseDomain() + "/createpk.php" + "?roomid=" + roomid + "&userid=" + userid + "&timelong=" + timelong + "&title=" + title + "&punish=" + punish + "&punishtime=" + punishtime;
        return new HttpClient().get(url);
    }

    public static ApiResponse quitGame(String game_id) {
        String url = "https://chat." + getBaseDomain()+"/game_quit.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // The id is omitted rather than sent empty when game_id is empty.
        if (StringUtils2.isNotEmpty(game_id)) {
            requestParams.put("id", game_id);
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getBlogDetail(String blogId, String comeFrom) {
        String url = "https://blognew." + getBaseDomain()+"/blog_detail.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("blog_id", blogId);
        // blog_id is always sent, and comefrom only when non-empty.
        if (StringUtils2.isNotEmpty(comeFrom)) {
            requestParams.put("comefrom", comeFrom);
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse checkMarriageAction(String marriage_id, String type,String status,String scene) {
        String url = "https://marriage." + getBaseDomain()+"/marriage_action_check.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        // All four values are put unconditionally, in the same key set as marriageAction minus
        // "days".
        requestParams.put("scene",scene);
        requestParams.put("marriage_id",marriage_id);
        requestParams.put("type",type);
        requestParams.put("status",status);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getChargePopup(String type) {
        String url = "https://user." + getBaseDomain()+"/get_charge_popup.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        // The type argument is sent under the key "new_charge_popup".
        requestParams.put("new_charge_popup",type);
        return httpClient.send(url, requestParams);
    }

    public static ApiResponse getMyGiftSource(String screenGiftId) {
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        String url = "https://gift." + getBaseDomain()+"/my_gift_source.php";
        // screenGiftId is sent under the key "gift_id".
        requestParams.put("gift_id", screenGiftId);
        return httpClient.send(url, requestParams);
    }

    public static ApiResponse marryAdminMikeAction(String marry_id, String userid_id, String status) {
        String url = "https://marriage." + getBaseDomain()+"/marry_admin_mike_action.php";
        HttpClient httpClient =new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        // marry_id goes under the key "id", and userid_id under "userid".
        requestParams.put("id",marry_id);
        requestParams.put("userid",userid_id);
        requestParams.put("status",status);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse addFollow2(String data) {
        // data is always appended after "?", even when empty, which leaves a trailing "?". It must
        // already be in "key=value&..." form.
        String url = "https://friend." + getBaseDomain()+"/addfollow.php" + "?" + data;
        return new HttpClient().get(url);
    }

    public static ApiResponse refuseAudioRoomInviteGuest(String room_id, String invite_id) {
        String url = "https://groupmessage." + getBaseDomain()+"/refuse_audio_room_invite_guest.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        requestParams.put("roomid", room_id);
        requestParams.put("invite_id", invite_id);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse setUserInfo(HashMap<String, String> param){
        String url="https://u." + getBaseDomain() + "/setinfo.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2=new RequestParams2();
        // Same rules as setOfficialServiceConfig: a null map throws, empty keys are dropped, and
        // values are forwarded unchanged in HashMap order.
        for (String key: param.keySet()) {
            if (StringUtils2.isNotEmpty(key)) {
                requestParams2.put(key, param.get(key));
            }
        }
        return httpClient.post(url,requestParams2);
    }

    public static ApiResponse setChatBackground(String userid, String url, String bg_id) {
        // The parameter named url is the file address sent as "file_url". url1 is the endpoint.
        String url1 = "https://chat." + getBaseDomain() + "/set_chat_bg.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("userid", userid);
        requestParams.put("file_url", url);
        // bg_id is optional. Without it only userid and file_url are sent.
        if (StringUtils2.isNotEmpty(bg_id)) {
            requestParams.put("bg_id", bg_id);
        }
        return httpClient.post(url1,requestParams);
    }

    public static ApiResponse watchUser(String userid) {
        String url="https://user." + getBaseDomain() + "/watch_user.php";
        HttpClient httpClient= new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        requestParams.put("userid",userid);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getStoryCommentList(String id, int currpage, int pageSize) {
        String url = "https://blognew." + getBaseDomain() + "/story_comment_list.php ";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.put("story_id", id);
        // currpage is sent as "offset" without conversion, as in the other paged calls.
        requestParams2.put("offset", currpage);
        requestParams2.put("limit", pageSize);
        return httpClient.send(url,requestParams2);
    }

    public static ApiResponse getApplyMicList(String roomid,int ispk){
        String url="https://live." + getBaseDomain() + "/applymic_list.php";
        // ispk is an int, so it is always a number in the query. roomid is concatenated as-is.
        String linkUrl="?roomid="+roomid+"&ispk="+ispk;
        url = url+linkUrl;
        return new HttpClient().get(url);
    }

    public static ApiResponse setAudioRoomMikePosition(String roomId, String position, String position_name) {
        String url = "https://groupmessage." + getBaseDomain()+"/audio_room_mike_position_setting.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams =new RequestParams2();
        requestParams.put("roomid", roomId);
        requestParams.put("position", position);
        requestParams.put("position_name", position_name);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse unsignAgreement() {
        String url = "https://payment." + getBaseDomain()+"/agreement_unsign.php";
        // Posts an empty parameter set. The request carries no fields of its own.
        return new HttpClient().post(url, new RequestParams2());
    }

    public static ApiResponse remindCpClock(String cp_id) {
        String url = "https://cp." + getBaseDomain()+"/cp_clock_remind.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("cp_id", cp_id);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse deleteComment(String comment_id) {
        String url = "https://blognew." + getBaseDomain()+"/comment_delete.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.put("comment_id", comment_id);
        return httpClient.post(url,requestParams2);
    }

    public static ApiResponse startGame(String game_id) {
        String url = "https://chat." + getBaseDomain()+"/game_start.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // The "id" key is absent when game_id is empty, as in quitGame.
        if (StringUtils2.isNotEmpty(game_id)) {
            requestParams.put("id", game_id);
        }
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getCommentListNew(String blogID, String currpage, String pageSize) {
        String url = "https://blognew." + getBaseDomain() + "/comment_list_new.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("blog_id", blogID);
        // Paging values are strings here and are forwarded as "offset" and "limit" unchanged.
        requestParams.put("offset", currpage);
        requestParams.put("limit", pageSize);
        return httpClient.send(url,requestParams);
    }

    public static ApiResponse getMarriageDetail(String marriage_id, String userid_id,String scene) {
        String url = "https://marriage." + getBaseDomain()+"/marriage_detail.php";
        HttpClient httpClient =new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("scene", scene);
        requestParams.put("marriage_id", marriage_id);
        return httpClient.send(url, requestParams);
    }

  public static HttpClient.ApiResponse getRecommendFamily() {
    String url = "https://family." + getBaseDomain() + "/get_recommend_family.php";
    HttpClient httpClient = new HttpClient();
    return httpClient.get(url);
  }

  /**
   * 用户组内送礼排行
   *
   * @param roomId 房间id
   * @param roomType 房间类型
   * @param comefrom 来源
   * @return
   */
  public static HttpClient.ApiResponse getGiftUsers (String roomId, String roomType, String comefrom) {
    // Values are concatenated into the URL without encoding, so they must already be URL-safe. A
    // null roomId becomes the literal text "null". The optional parameters below are appended only
    // when non-empty.
    String url = "https://groupmessage." + getBaseDomain() + "/gift_users.php?room_id=" + roomId;

    // roomtype
    if (StringUtils2.isNotEmpty(roomType)) {
      url += "&roomtype=" + roomType;
    }
    // comefrom
    if (StringUtils2.isNotEmpty(comefrom)) {
      url += "&comefrom=" + comefrom;
    }

    HttpClient httpClient = new HttpClient();
    return httpClient.get(url);
  }


  public static HttpClient.ApiResponse applyMarryMic(String id, String roleType, String userId, String position) {
    String url = "https://marriage." + getBaseDomain() + "/marry_applymic_action.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("id", id);
    // method is fixed at "4" for this call. position is sent only when given.
    params.put("method", "4");
    params.put("role_type", roleType);
    params.put("userid", userId);
    if (StringUtils2.isNotEmpty(position)) {
      params.put("position", position);
    }
    return httpClient.post(url, params);
  }


  public static HttpClient.ApiResponse getNewerBagPopup() {
    String url = "https://payment." + getBaseDomain() + "/newerbag_popup.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    // The request is posted with an empty parameter set.
    return httpClient.post(url, params);
  }

  /**
   * 拒绝连麦申请
   * @param id
   */
  public static HttpClient.ApiResponse refuseAudioRoomGuestApply(String id) {
    String url = "https://groupmessage." + getBaseDomain() + "/refuse_audio_room_guest_apply.php";
    HttpClient httpClient = new HttpClient();
    if (StringUtils2.isNotEmpty(id)) {
      // id is appended as the whole query string, not as a value, so the caller must pass ready
      // "key=value" text. The POST body stays empty.
      url += "?" + id;
    }
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse praiseSoundSign(String id) {
    // id becomes the userid query value without encoding, so a null id is sent as "null".
    StringBuilder builder = new StringBuilder("https://friend.").append(getBaseDomain())
        .append("/").append("praisesoundsign.php")
        .append("?").append("userid=" + id);

    HttpClient httpClient = new HttpClient();
    return httpClient.get(builder.toString());
  }

  /**
   * 通知回调
   *
   * @param noticeid 通知id
   * @return
   */
  public static HttpClient.ApiResponse getNoticeCallback(String noticeid) {
    // noticeid goes into the URL unencoded.
    String url = "https://message." + getBaseDomain() + "/callback.php?noticeid=" + noticeid;
    return new HttpClient().get(url);
  }

  /**
   * 添加关注
   *
   * @param id       ID
   * @param comefrom 来源
   * @return
   */
  public static HttpClient.ApiResponse watchUser(String id, String comefrom) {

    String url = "https://user." + getBaseDomain() + "/watch_user.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", id);
    // comefrom is added only when non-empty, while userid is always sent.
    if (StringUtils2.isNotEmpty(comefrom)) {
      params.put("comefrom", comefrom);
    }
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse publishStoryComment(String storyId, String content, String replyToUid) {
    String url = "https://blognew." + getBaseDomain() + "/story_comment_publish.php ";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("story_id", storyId);
    params.put("content", content);
    // replyToUid is optional. Without it the comment is sent with no "replyto_userid" field.
    if (StringUtils2.isNotEmpty(replyToUid)) {
      params.put("replyto_userid", replyToUid);
    }
    return httpClient.submit(url, params);
  }

  public static HttpClient.ApiResponse askMedalSend(String userId, String medalId) {
    String url = "https://gift." + getBaseDomain() + "/ask_medal_send.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", userId);
    params.put("medal_id", medalId);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse getAudioRoomMsg(String roomId) {
    String url = "https://groupmessage." + getBaseDomain() + "/audio_roommsg.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("roomid", roomId);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse logoutRevoke(String params) {
    String url = "https://user." + getBaseDomain() + "/logout_revoke.php";
    if (StringUtils2.isNotEmpty(params)) {
      // params is a ready-made query string, appended after "?" as given. When it is empty, the
      // bare URL is requested.
      url += "" + ("?" + params);
    }
    return new HttpClient().get(url);
  }

  public static HttpClient.ApiResponse getCpConclockReward(String params) {
    String url = "https://cp." + getBaseDomain() + "/cp_get_conclock_reward.php";
    if (StringUtils2.isNotEmpty(params)) {
      // params is a prebuilt query string put on the URL. The body is an empty parameter set.
      url += "" + ("?" + params);
    }
    return new HttpClient().submit(url, new HttpClient.RequestParams2());
  }

  public static HttpClient.ApiResponse deleteExpressions(LinkedList<String> ids) {
    String url = "https://expression." + getBaseDomain() + "/del_expression.php";
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();

    if (CollectionUtils.isNotEmpty(ids)) {
      int size = ids.size();
      for (int j = 0; j < size; j++) {
        // Every id goes under the same key "ids[]", so params must keep repeated keys; three ids
        // give three "ids[]" entries. With an empty list the request is still sent, carrying no
        // ids.
        params.put("ids[]", ids.get(j));
      }
    }

    return new HttpClient().submit(url, params);
  }

  public static HttpClient.ApiResponse getAdByFlag(String flag) {
    String url = "https://webad." + getBaseDomain() + "/ad.php?flag=" + flag;
    HttpClient httpClient = new HttpClient();
    return httpClient.get(url);
  }

  public static HttpClient.ApiResponse getPraisesList(String blogId, String offset, String limit) {
    String url = "https://blognew." + getBaseDomain() + "/praises_list.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("blog_id", blogId);
    params.put("offset", offset);
    params.put("limit", limit);

    return httpClient.post(url, params);
  }


  public static HttpClient.ApiResponse getMarriageIndex(String scene) {
    String url = "https://marriage." + getBaseDomain() + "/marriage_index.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("scene", scene);

    return httpClient.post(url, params);
  }

  /**
   * 获取推荐
   */
  public static HttpClient.ApiResponse getRecommend(String params) {
    // params is the comefrom value itself, not a query string. It is appended without encoding.
    String url = "https://friend." + getBaseDomain() + "/recommend.php?comefrom=" + params;
    return new HttpClient().get(url);
  }

  /// ring_giving.php
  public static HttpClient.ApiResponse giveRing(String oid, String userId, String giveOid) {
    String url = "https://setting." + getBaseDomain() + "/ring_giving.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("oid", oid);
    params.put("userid", userId);
    // give_oid is added only when non-empty.
    if (StringUtils2.isNotEmpty(giveOid)) {
      params.put("give_oid", giveOid);
    }
    return httpClient.post(url, params);
  }

  // marry_applymic_invite_userlist
  public static HttpClient.ApiResponse getMarryApplyMicInviteUserList(String id, String roleType) {
    String url = "https://marriage." + getBaseDomain() + "/marry_applymic_invite_userlist.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("id", id);
    params.put("role_type", roleType);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse openHehunBest(String bestExtendId) {
    HttpClient httpClient = new HttpClient();
    String url = "https://user." + getBaseDomain() + "/hehun_best_open.php";
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    if (StringUtils2.isNotEmpty(bestExtendId)) {
      params.put("best_extend_id", bestExtendId);
    }
    // type is always "best_index". The extend id is sent only when non-empty.
    params.put("type", "best_index");
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse refusePkInvite(String userid, String roomid, String fromRoomid, String auto) {
    String url = "https://live." + getBaseDomain() + "/refuse_pk_intercation_invite.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", userid);
    params.put("roomid", roomid);
    params.put("from_roomid", fromRoomid);
    // auto is sent even when null or empty.
    params.put("auto", auto);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse setUserAboutMe(String firstpic, List<UserAboutMeDataBean.DataBean.PicData> pic,
                                                      String move, String video_url) {
    String url = "https://user." + getBaseDomain() + "/set_user_about_me.php";
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    if (StringUtils2.isNotEmpty(firstpic)) {
      // firstpic is sent under the name "description".
      params.put("description", firstpic);
    }
    if (ListUtils.isNotEmpty(pic)) {
      // The picture list goes out as a single JSON string, not as repeated fields.
      params.put("pic", new GsonParser().toJson(pic));
    }
    if (ListUtils.isNotEmpty(move)) {
      params.put("sync", move);
    }

    // type is "1" when a video URL is given and "0" otherwise. The compress type below depends on
    // the same condition, so both checks must stay in step.
    if (StringUtils2.isNotEmpty(video_url)) {
      params.put("type", "1");
      params.put("video_url", video_url);
    } else {
      params.put("type", "0");
    }
    if (StringUtils2.isNotEmpty(video_url)) {
      // The compress type comes from preferences and falls back to "1" when none is stored.
      params.put("video_compress_type", PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1"));
    }
    return new HttpClient().submit(url, params);
  }

  /**
   * 上传结婚视频
   * @param id id
   * @param videoUrl 视频地址
   * @param video_time 视频时长
   */
  public static HttpClient.ApiResponse uploadMarryVideo(String id, String videoUrl, String video_time) {
    String url = "https://marriage." + getBaseDomain() + "/upload_marry_video.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("id", id);
    params.put("video_url", videoUrl);
    params.put("video_time", video_time);
    return httpClient.submit(url, params);
  }

  /**
   * 水印接口
   *
   * @param userId 用户ID
   * @param type   类型
   * @return
   */
  public static HttpClient.ApiResponse getWatermark(String userId, String type) {
    String url = "https://share." + getBaseDomain() + "/watermark.php";
    // userId is sent as "touserid". Both values go into the URL unencoded.
    url += "?touserid=" + userId +
        "&type=" + type;
    return new HttpClient().get(url);
  }

  public static HttpClient.ApiResponse getStoryDetail(String id) {
    String url = "https://blognew." + getBaseDomain() + "/story_detail.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("story_id", id);

    return httpClient.post(url, params);
  }

  //live_pk_sound_action.php
  public static HttpClient.ApiResponse livePkSoundAction(String action, String userid, String roomid, String myRoomid) {
    String url = "https://live." + getBaseDomain() + "/live_pk_sound_action.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("action", action);
    params.put("userid", userid);
    params.put("roomid", roomid);
    params.put("my_roomid", myRoomid);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse getAudioRoomPkList(String roomId) {
    String url = "https://groupmessage." + getBaseDomain() + "/audio_room_pk_list.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("roomid", roomId);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse cancelCpUnfoldScreen(String params) {
    String url = "https://cp." + getBaseDomain() + "/cp_unfold_screen_cancel.php";
    if (StringUtils2.isNotEmpty(params)) {
      // params is a prebuilt query string put on the URL. The body is an empty parameter set.
      url += "" + ("?" + params);
    }
    return new HttpClient().submit(url, new HttpClient.RequestParams2());
  }

  public static HttpClient.ApiResponse getCpDiaryPage(String cpId) {
    String url = "https://cp." + getBaseDomain() + "/cp_diary_page.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("cp_id", cpId);
    return httpClient.post(url, params);
  }

  /**
   * 删除动态
   *
   * @param id 动态ID
   * @return
   */
  public static HttpClient.ApiResponse deleteBlog(String id) {
    // id goes into the URL unencoded, so it must be URL-safe.
    String url = "https://blognew." + getBaseDomain() + "/blog_delete.php?blog_id=" + id;
    return new HttpClient().get(url);
  }

  public static HttpClient.ApiResponse getAdById(String adid) {
    String url = "https://webad." + getBaseDomain() + "/ad.php?adid=" + adid;
    HttpClient httpClient = new HttpClient();
    return httpClient.get(url);
  }

  public static HttpClient.ApiResponse getExpressionList(String offset, String limit) {
    String url = "https://expression." + getBaseDomain() + "/get_expression_list.php";
    StringBuilder builder = new StringBuilder(url);
    // offset and limit are placed in the query string as given.
    builder.append("?").append("offset=" + offset).append("&").append("limit=" + limit);
    HttpClient httpClient = new HttpClient();
    return httpClient.get(builder.toString());
  }

  public static HttpClient.ApiResponse initMarriage(String id, String scene, String page) {
    String url = "https://marriage." + getBaseDomain() + "/marriage_init.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("scene", scene);
    // id goes out as "marriage_id" and page as "wait".
    params.put("marriage_id", id);
    params.put("wait", page);

    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse getNickname(String gender) {
    String url = "https://user." + getBaseDomain() + "/get_nickname.php?gender=" + gender;
    return new HttpClient().get(url);
  }

  /// ring_giving_check.php
  public static HttpClient.ApiResponse checkRingGiving(String oid, String userId,
                                                       String scene, String giveOid) {
    String url = "https://setting." + getBaseDomain() + "/ring_giving_check.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("oid", oid);
    params.put("userid", userId);
    // scene and give_oid are each optional. oid and userid are always sent.
    if (StringUtils2.isNotEmpty(scene)) {
      params.put("scene", scene);
    }
    if (StringUtils2.isNotEmpty(giveOid)) {
      params.put("give_oid", giveOid);
    }
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse cancelMarryReserve(String id) {
    String url = "https://marriage." + getBaseDomain() + "/marry_reserve_cancel.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("id", id);

    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse openCupid(String id) {
    String url = "https://user." + getBaseDomain() + "/open_cupid.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    // id is sent under the name "refuse", and only when non-empty. Otherwise the request goes out
    // with an empty parameter set.
    if (!StringUtils2.isEmpty(id))
      params.put("refuse", id);
    return httpClient.submit(url, params);
  }

  public static HttpClient.ApiResponse refuseInvitePk(String userId, String roomid, String auto) {
    String url = "https://live." + getBaseDomain() + "/refuse_invite_pk.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", userId);
    params.put("roomid", roomid);
    // auto is optional here, unlike refusePkInvite, which always sends it.
    if (StringUtils2.isNotEmpty(auto)) {
      params.put("auto", auto);
    }
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse setUserInfo(String status, UserInfo userInfo, int sex) {
    String url = "https://u." + getBaseDomain() + "/setinfo.php";
    HttpClient httpClient = new HttpClient();

    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    // userInfo must not be null. Each profile field is sent only when non-empty, so a blank field
    // is omitted rather than sent as an empty string.
    if (!TextUtils.isEmpty(userInfo.getNickname()))
      params.put("nickname", userInfo.getNickname());
    if (!TextUtils.isEmpty(userInfo.getBirthday()))
      params.put("birthday", userInfo.getBirthday());
    if (!TextUtils.isEmpty(userInfo.getGender()))
      params.put("gender", userInfo.getGender());
    if (!TextUtils.isEmpty(userInfo.getAvatar_large()))
      params.put("avatar", userInfo.getAvatar_large());
    if (!TextUtils.isEmpty(userInfo.getInvite_code()))
      params.put("inviter", userInfo.getInvite_code());
    if (!TextUtils.isEmpty(DeviceUiUtils.getConfigString()))
      params.put("imei", DeviceUiUtils.getConfigString());
    if (!TextUtils.isEmpty(DeviceIdUtil.getOaid())) {
      params.put("oaid", DeviceIdUtil.getOaid());
    }

    // register_status and sex are always sent, even when status is null or empty.
    params.put("register_status", status);
    params.put("sex", sex);
    // Anything thrown while building the attribution callback is swallowed, so the profile is
    // still submitted, just without "sdk_market_callback".
    try {
      // The callback list is attached only once this init flag is set. Otherwise the parameter is
      // left out.
      if (ApplicationBase.b_TOUTIAO_convert_init) {
        List<AppConvertInfo> list = new ArrayList<>();
        AppConvertInfo appConvertInfo = new AppConvertInfo();
        appConvertInfo.setFrom("toutiao");
        AppConvertInfo.Callback callback = new AppConvertInfo.Callback(AppTool.getAndroidId(), ApplicationBase.instance.getPackageName());
        appConvertInfo.setCallback(callback);
        list.add(appConvertInfo);
        params.put("sdk_market_callback", new GsonParser().toJson(list));
      }
    } catch (Exception e) {
    }
    return httpClient.submit(url, params);
  }

    public static HttpClient.ApiResponse uploadFile(String file) {
        String url = "https://blognew." + getBaseDomain() + "/upload.php";
        HttpClient httpClient = new HttpClient();
        // Both timeouts are raised to 600 * 1000 = 600000 on this client only, since a file upload
        // can run far longer than the other requests.
        httpClient.setTimeout(600 * 1000, 600 * 1000);

    Logger.log("HttpInterfaceUri", "文件上传", "file:" + file);

    HttpClient.RequestParams2 params = new HttpClient.RequestParams2(new HttpClient.FilePart("attachment", file, true));
    // Marks the body as multipart so the file part is sent with the form.
    params.multipart = true;
    return httpClient.submit(url, params);
  }

    /**
     * 上传文件，并带上文件类型与（非空时）对方用户和房间
     */
    public static HttpClient.ApiResponse uploadFile(String file, String mediaType, String toUserId, String roomId) {
        String url = "https://blognew." + getBaseDomain() + "/upload.php";
        HttpClient httpClient = new HttpClient();
        httpClient.setTimeout(600 * 1000, 600 * 1000);
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2(new HttpClient.FilePart("attachment", file, true));
        params.multipart = true;
        params.put("mediatype", mediaType);
        if (StringUtils2.isNotEmpty(toUserId)) {
            params.put("to_userid", toUserId);
        }
        if (StringUtils2.isNotEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse bindWithdraw(String config, String type, String code, String openId, String nickname, String sex, String headimgurl,
                                                      String province, String city, String country) {
        HttpClient httpClient = new HttpClient();
        // The device info is encrypted before it is both signed and sent, so "devicestr" must
        // carry the same encrypted value that went into the digest.
        String enCrptyDeviceInfo = ApplicationBase.buildDeviceInfo(config);
        enCrptyDeviceInfo = MyCrpty.serverCrptyEncrypt(enCrptyDeviceInfo, "YOUR_CRYPTO_KEY");
        // The digest input is these fields joined with no separator, in exactly this order, ending
        // with the encrypted device string. The server has to rebuild the same string, so
        // reordering, adding or dropping a field breaks the check. A null argument is joined as
        // the text "null".
        String action = type + code + openId + PhoneInfo.getSerialNumber() + nickname + sex
                + headimgurl + province + city + country + enCrptyDeviceInfo;
        // This runs two rounds of MD5. The first is over the joined fields, and the second is over
        // that hex digest with the key appended. The second result replaces action and is what
        // goes out as "pwd".
        String sign = MyCrpty.MD5(action);
        action = MyCrpty.MD5(sign + "YOUR_CRYPTO_KEY");

    String url = "https://payment." + getBaseDomain() + "/withdrawbind.php";
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("type", type);
    params.put("nickname", nickname);
    params.put("sex", sex);
    params.put("headimgurl", headimgurl);
    params.put("province", province);
    params.put("city", city);
    params.put("country", country);
    // The code argument travels under the name "access_token" and is signed as the second field.
    params.put("access_token", code);
    // This is the serial number that went into the signature, read a second time. The signature
    // only matches while both calls return the same value.
    params.put("udid", PhoneInfo.getSerialNumber());
    params.put("openid", openId);
    params.put("devicestr", enCrptyDeviceInfo);
    params.put("pwd", action);
        return httpClient.submit(url, params);
    }

    public static HttpClient.ApiResponse getStoryPublishDetail(String id) {
        String url = "https://blognew." + getBaseDomain() + "/story_publish_detail.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);

    return httpClient.post(url, params);
  }

  // audio_room_accept_pk_intercation_invite
  public static HttpClient.ApiResponse acceptPkInvite(String userid, String roomid, String fromRoomid) {
    String url = "https://groupmessage." + getBaseDomain() + "/audio_room_accept_pk_intercation_invite.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", userid);
    params.put("roomid", roomid);
    params.put("from_roomid", fromRoomid);
    return httpClient.post(url, params);
  }

  ///audio_room_accept_restart_pk.php
  public static HttpClient.ApiResponse acceptRestartPk(String userId, String fromRoomId, String myRoomId, String comefrom) {
    String url = "https://groupmessage." + getBaseDomain() + "/audio_room_accept_restart_pk.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", userId);
    params.put("from_roomid", fromRoomId);
    params.put("my_roomid", myRoomId);
    params.put("comefrom", comefrom);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse cancelApplyMic(String roomId) {
    // roomId goes into the URL unencoded.
    String url = "https://live." + getBaseDomain() + "/cancelapplymic.php?roomid=" + roomId;
    return new HttpClient().get(url);
  }

  public static HttpClient.ApiResponse getCpDiaryList(String cpId, String currentPage, String type) {
    String url = "https://cp." + getBaseDomain() + "/cp_diary_list.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("cp_id", cpId);
    // currentPage goes out under the short name "p".
    params.put("p", currentPage);
    params.put("type", type);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse deleteMyRoomEntrance(String roomid) {
    String url = "https://family." + getBaseDomain() + "/myroom_del_entrance.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("roomid", roomid);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse getAdNearList() {
    String url = "https://webad." + getBaseDomain() + "/ad_nearlist.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    // userid is read from the current session rather than passed in, and comefrom is fixed at
    // "init".
    params.put("userid", AppSession.getInstance().getUserId());
    params.put("comefrom", "init");
    return httpClient.post(url, params);
  }

  // get_family_join_conf
  public static HttpClient.ApiResponse getFamilyJoinConf(String familyid) {
    // familyid goes into the URL unencoded.
    String url = "https://family." + getBaseDomain() + "/get_family_join_conf.php?familyid=" + familyid;
    return new HttpClient().get(url);
  }

  /**
   * 相亲reply
   * @param scene
   * @param page
   * @param id
   * @return
   */
  public static HttpClient.ApiResponse getMarriageReplyList(String scene, int page, String id) {
    String url = "https://marriage." + getBaseDomain() + "/marriage_reply_list.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("scene", scene);
    // page is an int here, sent next to id under the name "last_id".
    params.put("page", page);
    params.put("last_id", id);

    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse getRedPacket(String roomid) {
    String url = "https://live." + getBaseDomain() + "/get_redpacket.php?roomid=" + roomid;
    return new HttpClient().get(url);
  }

  public static HttpClient.ApiResponse getGuestWitnessPopup(String guestId, String roomId) {
    String url = "https://groupmessage." + getBaseDomain() + "/guest_witness_popup.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("roomid", roomId);
    params.put("guest_id", guestId);
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse getMarryInviteList(String params) {
    String url = "https://marriage." + getBaseDomain() + "/marry_invite_userlist.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params1 = new HttpClient.RequestParams2();

    if (StringUtils2.isNotEmpty(params)) {
      // The query goes on the URL while the posted body stays empty. params1 is the body, and
      // params is the raw query text.
      url += "" + ("?" + params);
    }
    return httpClient.post(url, params1);
  }

  public static HttpClient.ApiResponse openCpUnfoldScreen(String params) {
    String url = "https://cp." + getBaseDomain() + "/cp_unfold_screen_open.php";
    if (StringUtils2.isNotEmpty(params)) {
      // params is a prebuilt query string put on the URL. The body is an empty parameter set.
      url += "" + ("?" + params);
    }
    return new HttpClient().submit(url, new HttpClient.RequestParams2());
  }

  /**
   * 拒绝关注
   *
   * @param id
   * @return
   */
  public static HttpClient.ApiResponse rejectWatch(String id) {
    HttpClient httpClient = new HttpClient();
    String url = "https://friend.".concat(getBaseDomain()).concat("/").concat("reject_watch");
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", id);
    return httpClient.submit(url, params);
  }


  public static HttpClient.ApiResponse setVerifyType(String verify_shwo_type, String type) {
    String url = "https://user." + getBaseDomain() + "/set_verify_type.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    // verify_shwo_type is sent under the name "status".
    params.put("status", verify_shwo_type);
    params.put("type", type);
    return httpClient.post(url, params);
  }

  /**
   * 上报推送ID
   *
   * @param report_type  上报平台
   * @param device_token 推送ID
   * @return
   */
  public static HttpClient.ApiResponse reportDeviceToken(String report_type, String device_token) {
    String url = "https://user." + getBaseDomain() + "/report_device_token.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    // The token is always sent, even when empty. report_type is added only when non-empty.
    params.put("report_device_token", device_token);
    if (StringUtils2.isNotEmpty(report_type)){
      params.put("report_type", report_type);
    }
    return httpClient.post(url, params);
  }

  /**
   * 初始化小视频接口
   *
   * @param arround_page_flag
   * @return
   */
  public static HttpClient.ApiResponse initStory(String arround_page_flag, String acc_id) {
    String url = "https://blognew." + getBaseDomain() + "/story_init.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    // arround_page_flag is sent as "comefrom" and acc_id as "userid", each only when non-empty.
    if (StringUtils2.isNotEmpty(arround_page_flag)){
      params.put("comefrom", arround_page_flag);
    }
    if (StringUtils2.isNotEmpty(acc_id)){
      params.put("userid", acc_id);
    }
    return httpClient.post(url, params);
  }

  public static HttpClient.ApiResponse acceptInvitePk(String userId, String roomid, String my_roomid, String comefrom) {
    String url = "https://groupmessage." + getBaseDomain() + "/audio_room_accept_invite_pk.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("userid", userId);
    // roomid is sent under the name "from_roomid".
    params.put("from_roomid", roomid);
    params.put("my_roomid", my_roomid);
    params.put("comefrom", comefrom);
    return httpClient.submit(url, params);
  }

  // audio_room_pk_end.php
  public static HttpClient.ApiResponse endAudioRoomPk(String roomid, String fromPkId, String myPkId) {
    String url = "https://groupmessage." + getBaseDomain() + "/audio_room_pk_end.php";
    HttpClient httpClient = new HttpClient();
    HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
    params.put("roomid", roomid);
    // fromPkId fills the left side and myPkId the right side, so swapping the arguments swaps the
    // sides.
    params.put("left_pk_id", fromPkId);
    params.put("right_pk_id", myPkId);
    return httpClient.post(url, params);
  }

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
                String pic = list.get(i);
                requestParams.put("pic[]", pic);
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
                String id = req.get(i);
                params.put("ids[]", id);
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
        if (com.misalia.StringUtils2.isNotEmpty(param)) {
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
     * 客户端错误上报：errors 为 JSON 数组，每项有 errtype、errmsg、errtime 与 errcontent
     */
    public static HttpClient.ApiResponse reportErrors(String errors) {
        String url = "https://message." + getBaseDomain() + "/client_error_report.php";
        RequestParams2 params = new RequestParams2();
        params.put("data", errors);
        return new HttpClient().post(url, params);
    }

    /** 崩溃上报，与客户端错误同一接口 */
    public static HttpClient.ApiResponse uploadCrashInfo(String errors) {
        return reportErrors(errors);
    }

    /** 取一个地址的内容（GET，带登录信息） */
    public static HttpClient.ApiResponse getUrlContent(String url) {
        return new HttpClient().get(url);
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
        return sendQuickMessage(first, second, third, "", "", "");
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

    /**
     * 有心话数据列表
     */
    public static ApiResponse getStarWishList(String type, String limit, String offset, String timestamp) {
        String url = "https://marriage." + getBaseDomain() + "/star_wish_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("type", type);
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("timestamp", timestamp);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 动态视频上传
     */
    public static void uploadVideo(Context context, String uploadId,
                                   String videoFilePath) throws Exception {
        // uploadId is the key the upload service uses to identify this upload. The method returns
        // once the request is handed to UploadService.startUpload.
        final MultipartUploadRequest uploadRequest = new
                MultipartUploadRequest(context, uploadId, uploadUrl);
        uploadRequest.addFileToUpload(videoFilePath,
                "attachment",
                null, null);
        //网络环境参数
        uploadRequest.addHeader("X-API-UA",
                HttpClient.getUserAgent());
        // The preferences are read through ApplicationBase.instance, not through the context
        // argument. The context is used only to build the upload request.
        SharePreferenceHelp sph = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        uploadRequest.addHeader("X-API-USERID",
                sph.getStringValue("userid"));
        // A missing token is sent as an empty header value, which keeps the header present. The
        // userid header gets no such default.
        String token = sph.getStringValue("token");
        if (token == null) {
            token = "";
        }
        uploadRequest.addHeader("X-API-TOKEN",
                token);
        //上传文件类型
        uploadRequest.addParameter("mediatype", "video");
        uploadRequest.setCustomUserAgent(HttpClient.getUserAgent());//配置用户代理Agent
        // A failed upload is retried up to two more times by the upload service, not by this
        // method.
        uploadRequest.setMaxRetries(2);//上传失败重试次数
        UploadService.startUpload(uploadRequest);//上传文件
    }

    /**
     * 获取新闻模块数据
     */
    public static ApiResponse getNewsList(String offset, String limit, String type, String timestamp, String scene) {
        String url = "https://blognew." + getBaseDomain() + "/news_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("type", type);
        params.put("timestamp", timestamp);
        params.put("scene", scene);
        return httpClient.postWithParams(url, params);
    }

    /**
     * 检测语音房嘉宾申请
     */
    public static ApiResponse checkAudioRoomGuestApply(String roomId) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_check_guest_apply.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 踢出用户
     */
    public static ApiResponse kickOutAudioRoomUser(String roomId, String toUserId, String fromUserId) {
        // All three ids are concatenated into the query as given, and a null becomes "null".
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_kick_out.php?roomid=" + roomId + "&to_userid=" + toUserId + "&from_userid=" + fromUserId;
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 检查聊天背景
     */
    public static ApiResponse getChatBackground(String userId, String type, String bgId) {
        String url = "https://chat." + getBaseDomain() + "/check_chat_bg.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        params.put("type", type);
        params.put("bg_id", bgId);
        return httpClient.postWithParams(url, params);
    }

    /**
     * cp赠送礼物等所有信息
     */
    public static ApiResponse getCpGiftPage(String cpid) {
        String url = "https://cp." + getBaseDomain() + "/cp_gift_page.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", cpid);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 购买头像框
     *
     * @param giveUserid 赠送对象id(可为空)
     */
    public static ApiResponse payAvatarFrame(String day, String giveUserid, String id,
                                             String renew, String extra) {
        String url = "https://setting." + getBaseDomain() + "/avatar_frame_payment.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("day", day);
        // give_userid is sent only when non-empty, so a purchase for oneself carries no such
        // field.
        if (StringUtils2.isNotEmpty(giveUserid)) {
            params.put("give_userid", giveUserid);
        }
        // The id argument is sent as renew, and the renew argument is sent as renew_show.
        params.put("renew", id);
        params.put("renew_show", renew);

        // extra is a query-style string such as "a=1&b=2", and each pair becomes its own
        // parameter. A pair whose key is day, give_userid or renew is dropped, so extra cannot
        // override those fields. renew_show is not in that list and can be overridden. An entry
        // without exactly one "=" is skipped: "x=1=2" splits into three parts, and "x=" splits
        // into just ["x"] because String.split drops trailing empty strings.
        if (StringUtils2.isNotEmpty(extra)) {//其他参数
            String[] array = extra.split("&");
            for (String pair : array) {
                String[] arr = pair.split("=");
                if (arr.length == 2
                        && !"day".equals(arr[0])
                        && !"give_userid".equals(arr[0])
                        && !"renew".equals(arr[0])) {
                    params.put(arr[0], arr[1]);
                }
            }
        }

        return httpClient.postWithParams(url, params);
    }

    /**
     * 关注列表用户信息
     */
    public static ApiResponse getAllFollowList(String offset, String limit) {
        String url = "https://live." + getBaseDomain() + "/get_all_follow_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("offset", offset);
        params.put("limit", limit);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 获取gif图列表
     */
    public static ApiResponse getGifList(String keyword, String toUserId, String roomId,
                                         String offset, String limit, String comefrom) {
        String url = "https://chatcdn." + getBaseDomain() + "/get_gif.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // Every filter is optional and left out when empty. A call with all arguments empty sends
        // no query fields at all.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(toUserId)) {
            params.put("to_userid", toUserId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        if (StringUtils2.isNotEmpty(offset)) {
            params.put("offset", offset);
        }
        if (StringUtils2.isNotEmpty(limit)) {
            params.put("limit", limit);
        }
        if (StringUtils2.isNotEmpty(comefrom)) {
            params.put("comefrom", comefrom);
        }
        return httpClient.getWithParams(url, params);
    }

    /**
     * 相亲直播规则和相亲须知
     */
    public static ApiResponse getMarryRuleDesc() {
        String url = "https://marriage." + getBaseDomain() + "/marry_rule_desc.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        return httpClient.getWithParams(url, params);
    }

    /**
     * 获取嘉宾申请列表
     */
    public static ApiResponse getAudioRoomGuestApplyList(String roomId) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_guest_apply_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 获取直播间初始化配置
     */
    public static ApiResponse getLiveInit() {
        String url = "https://live." + getBaseDomain() + "/init.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 相亲请帖
     */
    public static ApiResponse getMarryInvitationLetter(String params) {
        String url = "https://marriage." + getBaseDomain() + "/marry_invitation_letter.php";
        HttpClient httpClient = new HttpClient();
        // params is a ready-made query string without the leading "?". For example, "id=5&uid=7"
        // gives ".../marry_invitation_letter.php?id=5&uid=7". When params is empty the bare URL is
        // requested.
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return httpClient.getWithParams(url, new RequestParams2());
    }

    /**
     * 接受重新开始pk
     */
    public static ApiResponse acceptRestartPk2(String userId, String fromRoomId, String pkUrl, String status) {
        String url = "https://live." + getBaseDomain() + "/accept_restart_pk.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        params.put("from_roomid", fromRoomId);
        // The wire names differ from the argument names: pkUrl is sent as my_roomid and status as
        // comefrom.
        params.put("my_roomid", pkUrl);
        params.put("comefrom", status);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 获取直播列表数据
     */
    public static ApiResponse getStreamList(String type, int offset, int limit, String label,
                                            String actionTabLabel, String searchHint) {
        // Values are inserted into the query as given, so callers pass text that is already fit
        // for a URL. With offset 0, limit 20 and type "hot", the URL ends
        // "?offset=0&limit=20&livetype=hot". Each optional field below is added only when
        // non-empty.
        String url = "https://live." + getBaseDomain() + "/getstreamlist.php?offset=" + offset + "&limit=" + limit + "&livetype=" + type;
        if (StringUtils2.isNotEmpty(label)) {
            url = url + "&comefrom=" + label;
        }
        if (StringUtils2.isNotEmpty(actionTabLabel)) {
            url = url + "&action=" + actionTabLabel;
        }
        if (StringUtils2.isNotEmpty(searchHint)) {
            url = url + "&merge=" + searchHint;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 有心话点赞
     */
    public static ApiResponse praiseStarWish(String cpwid) {
        String url = "https://marriage." + getBaseDomain() + "/star_wish_praises.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", cpwid);
        return httpClient.postWithParams(url, params);
    }

    /**
     * 群组点赞
     */
    public static ApiResponse updateAudioRoomPraise(String roomId, int value) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_updatepraise.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        // The praise value is put as an int rather than a string.
        params.put("praise", value);
        return httpClient.postWithParams(url, params);
    }

    /**
     * 获取视频(动态相关)列表
     */
    public static ApiResponse getSvideoList(String requestUserId, String requestType, String tabId,
                                            Integer offset, Integer limit, String streamIds) {
        String url = "https://blognew." + getBaseDomain() + "/svideo_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", requestUserId);
        // The wire names differ from the argument names: tabId is sent as gender and streamIds as
        // timestamp.
        params.put("offset", offset);
        params.put("type", requestType);
        params.put("gender", tabId);
        params.put("limit", limit);
        params.put("timestamp", streamIds);
        return httpClient.postWithParams(url, params);
    }

    /**
     * 检测嘉宾拍卖是否结束
     */
    public static ApiResponse checkAuctionEnd(String params) {
        String url = "https://groupmessage." + getBaseDomain() + "/check_audio_room_guest_auction_end.php";
        HttpClient httpClient = new HttpClient();
        // This uses the same convention as getMarryInvitationLetter: params is the whole query
        // string, appended after "?".
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return httpClient.getWithParams(url, new RequestParams2());
    }

    /**
     * 获取语音房推荐列表
     */
    public static ApiResponse getAudioRoomRecommend(String userId, String roomId) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_recommend.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        params.put("userid", userId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 获取有心话结构数据
     */
    public static ApiResponse getChatterboxInfo(String boxId) {
        String url = "https://message." + getBaseDomain() + "/chatterbox_info.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // box_id is left out when empty rather than sent blank.
        if (StringUtils2.isNotEmpty(boxId)) {
            params.put("box_id", boxId);
        }
        return httpClient.getWithParams(url, params);
    }

    /**
     * cp甜蜜问答信息
     */
    public static ApiResponse getCpSweetQaInfo(String cpId, String type) {
        String url = "https://cp." + getBaseDomain() + "/cp_sweet_qa_info.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", cpId);
        // type is sent under the name answer_id.
        params.put("answer_id", type);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 通用检测接口
     */
    public static ApiResponse checkCommon(String params) {
        // params is appended directly with no "?" added, so the caller must supply the separator.
        // For example, "?type=1" gives ".../check_common.php?type=1".
        String url = "https://setting." + getBaseDomain() + "/check_common.php";
        if (StringUtils2.isNotEmpty(params)) {
            url = url + params;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 获取礼物列表
     */
    public static ApiResponse getGiftList() {
        String comefrom = "";
        // The source is taken from whichever screen instance is currently set, checked in this
        // order: private live, live, chat room, chat. If more than one is set, the earlier one
        // wins. If none is set, the URL ends in "comefrom=" with an empty value.
        if (PrivateContentFragment.instance != null) {
            comefrom = "private_live";
        } else if (ContentFragment.current != null) {
            comefrom = "live";
        } else if (ChatRoomChatActivity.currentInstance != null) {
            comefrom = "chatroom";
        } else if (NewChatBaseActivity.current != null) {
            comefrom = "userinfo";
        } else {
            comefrom = "";
        }
        String url = "https://gift." + getBaseDomain() + "/gift_list?comefrom=" + comefrom;
        // roomtype=room is added only for the chat room source while ChatMessageManager.familyMode
        // is 2. Any other mode sends no roomtype.
        if ("chatroom".equals(comefrom) && ChatMessageManager.familyMode == 2) {
            url = url + "&roomtype=room";
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 获取礼物动画
     */
    public static ApiResponse getGiftAnimation(String giftId) {
        String url = "https://gift." + getBaseDomain() + "/anim_one.php?gift_id=" + giftId;
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 设置相亲直播
     */
    public static ApiResponse setMarryLive(String roomId, String params) {
        String url = "https://marriage." + getBaseDomain() + "/marry_set_live.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params2 = new RequestParams2();
        // When params is non-empty it is used as the full query, and roomId is ignored. The id
        // field is sent only when params is empty.
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        } else {
            params2.put("id", roomId);
        }
        return httpClient.getWithParams(url, params2);
    }

    /**
     * 获取搜索哪个模块的数据
     */
    public static ApiResponse getSearchDataNew(String key) {
        String url = "https://friend." + getBaseDomain() + "/get_search_datanew.php?type=" + key;
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 想念Ta
     */
    public static ApiResponse missTa(String userId) {
        String url = "https://friend." + getBaseDomain() + "/miss_ta.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 相亲开麦申请处理
     */
    public static ApiResponse actionMarryInviteOpenMike(String id, String userId, String type) {
        String url = "https://marriage." + getBaseDomain() + "/marry_invite_open_mike_action.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", id);
        params.put("userid", userId);
        params.put("status", type);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 结束pk
     */
    public static ApiResponse endPk(String roomId) {
        String url = "https://live." + getBaseDomain() + "/pk_end.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 获取限时动态发布用户列表
     */
    public static ApiResponse getStoryPublishUserList(int offset, int limit) {
        String url = "https://blognew." + getBaseDomain() + "/story_publish_userlist.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // offset and limit are put as ints.
        params.put("offset", offset);
        params.put("limit", limit);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 有心话添加和编辑数据
     */
    public static ApiResponse publishStarWish(String type, String content, String cpId) {
        String url = "https://marriage." + getBaseDomain() + "/star_wish_publish.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("type", type);
        params.put("content", content);
        // Without cpId the id field is left out of the request entirely.
        if (StringUtils2.isNotEmpty(cpId)) {
            params.put("id", cpId);
        }
        return httpClient.postWithParams(url, params);
    }

    /**
     * 根据文件地址上传文件
     * mediatype 媒体类型
     */
    public static ApiResponse getUploadFileRequest(String mediatype, String fileUrl, String fromType, String userid, String roomId, String fileFromType) {
        // The three leading fields are always present. A null argument becomes the text "null" in
        // the URL. The optional fields that follow are appended only when non-empty.
        String url = "https://message." + getBaseDomain() + "/upload_file.php?mediatype=" + mediatype + "&file_url=" + fileUrl + "&fromType=" + fromType;
        if (StringUtils2.isNotEmpty(userid)) {
            url = url + "&to_userid=" + userid;
        }
        if (StringUtils2.isNotEmpty(roomId)) {
            url = url + "&roomid=" + roomId;
        }
        if (StringUtils2.isNotEmpty(fileFromType)) {
            url = url + "&file_from_type=" + fileFromType;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 获取用户详细信息
     */
    public static ApiResponse getUserInfo(String userid, Double longitude, Double latitude,
                                          String status) {
        String url = "https://u." + getBaseDomain() + "/userinfo.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userid);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // comefrom is added only for a non-empty status, while latitude and longitude are always
        // put.
        if (!TextUtils.isEmpty(status)) {
            params.put("comefrom", status);
        }
        return httpClient.postWithParams(url, params);
    }

    /**
     * 检测竞拍者的拍卖状态
     */
    public static ApiResponse checkBidderAuction(String roomId) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_check_bidder_auction.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("roomid", roomId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 拒绝申请
     */
    public static ApiResponse refuseApplyMic(String streamId) {
        String url = "https://groupmessage." + getBaseDomain() + "/refuse_audio_room_applymic.php";
        HttpClient httpClient = new HttpClient();
        // Despite its name, streamId is used as the entire query string after "?", not as a single
        // value.
        if (StringUtils2.isNotEmpty(streamId)) {
            url = url + "?" + streamId;
        }
        return httpClient.getWithParams(url, new RequestParams2());
    }

    /**
     * 收取有心话
     */
    public static ApiResponse receiveChatterbox(String boxId, String msgId) {
        String url = "https://message." + getBaseDomain() + "/chatterbox_receive.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // boxid and msg_id are each sent only when non-empty.
        if (StringUtils2.isNotEmpty(boxId)) {
            params.put("boxid", boxId);
        }
        if (StringUtils2.isNotEmpty(msgId)) {
            params.put("msg_id", msgId);
        }
        return httpClient.postWithParams(url, params);
    }

    /**
     * 上传设置cp封面
     */
    public static ApiResponse publishCpCoverImg(String cpid, String url) {
        String url2 = "https://cp." + getBaseDomain() + "/cp_coverimg_publish.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", cpid);
        params.put("pic_url", url);
        return httpClient.postWithParams(url2, params);
    }

    /**
     * 超级名片支付
     * @param giveTo 赠送对象id (可为空)
     * @param myCpNumber my_cp_number (可为空)
     * @param toCpNumber to_cp_number (可为空)
     * @param renew 是否续费(字符串)
     */
    public static ApiResponse paySuperName(String id, String day, String giveTo,
                                           String myCpNumber, String toCpNumber, String renew,
                                           String scene, String extra) {
        String url2 = "https://mall." + getBaseDomain() + "/super_name_payment.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("id", id);
        params.put("day", day);
        // give_to, my_cp_number, to_cp_number and scene are each sent only when non-empty. id, day
        // and renew are always sent.
        if (StringUtils2.isNotEmpty(giveTo)) {
            params.put("give_to", giveTo);
        }
        if (StringUtils2.isNotEmpty(myCpNumber)) {
            params.put("my_cp_number", myCpNumber);
        }
        if (StringUtils2.isNotEmpty(toCpNumber)) {
            params.put("to_cp_number", toCpNumber);
        }
        params.put("renew", renew);
        if (StringUtils2.isNotEmpty(scene)) {
            params.put("scene", scene);
        }
        // This works like the extra parsing in payAvatarFrame, but it protects all seven fixed
        // keys (id, day, give_to, my_cp_number, to_cp_number, renew, scene). An entry such as
        // "scene=x" in extra never replaces the scene argument.
        if (StringUtils2.isNotEmpty(extra)) {//其他参数
            String[] array = extra.split("&");
            for (String pair : array) {
                String[] arr = pair.split("=");
                if (arr.length == 2
                        && !"id".equals(arr[0])
                        && !"day".equals(arr[0])
                        && !"give_to".equals(arr[0])
                        && !"my_cp_number".equals(arr[0])
                        && !"to_cp_number".equals(arr[0])
                        && !"renew".equals(arr[0])
                        && !"scene".equals(arr[0])) {
                    params.put(arr[0], arr[1]);
                }
            }
        }

        return httpClient.postWithParams(url2, params);
    }

    /**
     * 按来源和场景获取礼物列表
     */
    public static ApiResponse getGiftListByScene(String comefrom, String scene) {
        String url = "https://gift." + getBaseDomain() + "/gift_list?comefrom=" + comefrom;
        // comefrom is passed in here instead of being inferred from open screens, so a null
        // argument is sent as the text "null". The familyMode rule matches getGiftList.
        if ("chatroom".equals(comefrom) && ChatMessageManager.familyMode == 2) {
            url = url + "&roomtype=room";
        }
        if (StringUtils2.isNotEmpty(scene)) {
            url = url + "&scene=" + scene;
        }
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 分享礼物
     */
    public static ApiResponse shareGift(String giftId, String sendUserId) {
        // Both ids go straight into the query, so a null becomes "null".
        String url = "https://gift." + getBaseDomain() + "/gift_share.php?gift_id=" + giftId + "&send_userid=" + sendUserId;
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 匹配聊描述接口
     */
    public static ApiResponse getMsgMatchDesc() {
        String url = "https://chat." + getBaseDomain() + "/msg_match_desc.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 获取搜索哪个模块的数据
     */
    public static ApiResponse getSearchData(String key) {
        String url = "https://friend." + getBaseDomain() + "/get_search_data.php?type=" + key;
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 心动信号：the card of the user who sent it (background, title image, user, text, button)
     */
    public static ApiResponse getHeartInfo(String userId) {
        String url = "https://friend." + getBaseDomain() + "/heart_info.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 亲密度标识
     */
    public static ApiResponse getIntimacySymbol(String userId) {
        String url = "https://friend." + getBaseDomain() + "/intimacy_symbol.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 相亲邀请(vip)
     */
    public static ApiResponse getMarryInvitationVip(String params) {
        String url = "https://marriage." + getBaseDomain() + "/marry_invitation_vip.php";
        HttpClient httpClient = new HttpClient();
        // This uses the same convention as getMarryInvitationLetter: params is the whole query
        // string, appended after "?".
        if (StringUtils2.isNotEmpty(params)) {
            url = url + "?" + params;
        }
        return httpClient.getWithParams(url, new RequestParams2());
    }

    /**
     * PK礼物列表
     */
    public static ApiResponse getPkGiftList(int offset, int limit) {
        // The ints are concatenated directly; offset 0 with limit 10 gives "?offset=0&limit=10".
        String url = "https://live." + getBaseDomain() + "/pk_giftlist.php?offset=" + offset + "&limit=" + limit;
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    public static ApiResponse getMyWatch() {
        String url = "https://friend." + getBaseDomain() + "/mywatch.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 有心话匹配数据
     */
    public static ApiResponse getStarWishSearchData() {
        String url = "https://marriage." + getBaseDomain() + "/star_wish_search_data.php";
        HttpClient httpClient = new HttpClient();
        return httpClient.get(url);
    }

    /**
     * 上报定位
     */
    public static ApiResponse setLocation(String userLatitude, String userLongitude,
                                          boolean f_s) {
        HttpClient httpClient = new HttpClient();
        // p is 1 when coarse location is granted and 0 otherwise. It is checked against
        // ApplicationBase.instance, not against any caller's context.
        int p = PermissionUtils.checkPermission(ApplicationBase.instance, Manifest.permission
                .ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        // An absent stored city reads as "", so the first non-empty address always counts as a
        // change.
        String currentCity = PreferenceManager2.getInstance().getString("common_key_city", "");
        int is_change = 0;
        // is_change is 1 only when ApplicationBase.address is non-empty and differs from the
        // stored city. The new city is saved before the request is sent, so the next call reports
        // 0 even if this request fails. An empty address never overwrites the stored city.
        if (!StringUtils2.isEmpty(ApplicationBase.address) && !StringUtils2.emptyIfNull(currentCity).equals(ApplicationBase.address)) {
            PreferenceManager2.getInstance().putString("common_key_city", ApplicationBase.address);
            is_change = 1;
        }

        String p_f;
        // Fine location is reported separately from coarse location, as the strings "f_1" or "f_0"
        // rather than as a number.
        if (PermissionUtils.checkPermission(ApplicationBase.instance, Manifest.permission
                .ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            p_f = "f_1";
        } else {
            p_f = "f_0";
        }

        String f_s_string;
        // The flag travels as "s_1" or "s_0" under the name p_s, not as a boolean.
        if (f_s) {
            f_s_string = "s_1";
        } else {
            f_s_string = "s_0";
        }
        // Coordinates are concatenated as given, and a null string becomes the text "null". With
        // coarse and fine location granted and f_s false, the tail reads
        // "&p=1&is_change=0&p_f=f_1&p_s=s_0".
        String url = "https://location." + getBaseDomain() + "/set_location.php?longitude=" + userLongitude + "&latitude=" + userLatitude + "&p=" + p + "&is_change=" + is_change + "&p_f=" + p_f + "&p_s=" + f_s_string;
        return httpClient.get(url);
    }

    /**
     * 获取会员信息
     */
    public static ApiResponse getVipInfo() {
        String url = "https://setting." + getBaseDomain() + "/vipnew_info.php";
        HttpClient httpClient = new HttpClient();
        // The request is posted with no body fields, so only what HttpClient adds itself is sent.
        return httpClient.postWithParams(url, new RequestParams2());
    }

    /**
     * 检测语音房邀请
     */
    public static ApiResponse checkAudioRoomInvite(String userId, String type) {
        String url = "https://groupmessage." + getBaseDomain() + "/check_audio_room_invite.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        // type is optional, but userid is always sent.
        if (StringUtils2.isNotEmpty(type)) {
            params.put("type", type);
        }
        return httpClient.getWithParams(url, params);
    }

    /**
     * 拒绝pk邀请
     */
    public static ApiResponse refuseAudioRoomPkInvite(String userId, String roomId,
                                                      String fromRoomid, String type) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_refuse_pk_intercation_invite.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("userid", userId);
        params.put("roomid", roomId);
        params.put("from_roomid", fromRoomid);
        params.put("auto", type);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 发送有心话
     */
    public static ApiResponse sendChatterbox(String userIdTo) {
        String url = "https://message." + getBaseDomain() + "/chatterbox_send.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // userid_to is left out when empty.
        if (StringUtils2.isNotEmpty(userIdTo)) {
            params.put("userid_to", userIdTo);
        }
        return httpClient.postWithParams(url, params);
    }

    /**
     * 获取CP主页数据
     */
    public static ApiResponse getCpHome(String cpId, String comeform) {
        String url = "https://cp." + getBaseDomain() + "/cp_home.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.put("cp_id", cpId);
        // The key is spelled comeform as written and is sent only when non-empty.
        if (StringUtils2.isNotEmpty(comeform)) {
            params.put("comeform", comeform);
        }
        return httpClient.postWithParams(url, params);
    }

    /**
     * Uri.parse(...).toString() returns the same text, so mid is appended as given.
     */
    public static String getMessageUrl(String mid) {
        return Uri.parse("https://message." + getBaseDomain() + "/geturl.php?mid=" + mid).toString();
    }

    /**
     * 获取房间小时榜单
     */
    public static ApiResponse getRankListHour(String streamId) {
        String url = "https://groupmessage." + getBaseDomain() + "/get_ranklist_hour.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // streamId is sent under the name roomid.
        params.put("roomid", streamId);
        return httpClient.getWithParams(url, params);
    }

    /**
     * 获取房间收到的礼物记录
     */
    public static ApiResponse getReceiveGiftList(String user_id, String offset, String limit) {
        String url = "https://gift." + getBaseDomain() + "/receive_gift_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // user_id is sent under the name roomid.
        params.put("roomid", user_id);
        params.put("offset", offset);
        params.put("limit", limit);
        return httpClient.getWithParams(url, params);
    }

	/**
	 * 获取游戏列表
	 */
	public static HttpClient.ApiResponse getGameList(String type) {
		String url = "https://game." + getBaseDomain() + "/get_game_list.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.misalia.StringUtils2.isNotEmpty(type)) {
			requestParams.put("type", type);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 会员搜索列表
	 * @param type 搜索条件
	 * @param offset 请求开始索引
	 * @param limit 请求数量
	 * @param timestamp 时间戳
	 */
	public static HttpClient.ApiResponse searchFriends(Map<String, Object> type, int offset, int limit, String timestamp) {
		String url = "https://friend." + getBaseDomain() + "/searchlist.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (CollectionUtils.isNotEmpty(type)) {
			for (Map.Entry<String, Object> entry : type.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		requestParams.put("offset", offset);
		requestParams.put("limit", limit);
		requestParams.put("timestamp", timestamp);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取亲密度排行列表
	 */
	public static HttpClient.ApiResponse getIntimacyList(String limit, String offset, String sort_type) {
		String url = "https://friend." + getBaseDomain() + "/intimacy_list.php";
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("limit", limit);
		requestParams.put("offset", offset);
		requestParams.put("sort_type", sort_type);
		HttpClient httpClient = new HttpClient();
		return httpClient.request(url, requestParams);
	}

	/**
	 * 红娘房邀请VIP用户
	 */
	public static HttpClient.ApiResponse inviteMarryVip(String id, List<String> userids, String position) {
		String url = "https://marriage." + getBaseDomain() + "/marry_invite_vip_action.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", id);
		requestParams.put("position", position);
		if (CollectionUtils.isNotEmpty(userids)) {
			for (int i = 0; i < userids.size(); i++) {
				requestParams.put("userids[]", userids.get(i));
			}
		}
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取PK初始化信息
	 */
	public static HttpClient.ApiResponse getPkInit() {
		String url = "https://live." + getBaseDomain() + "/pk_init.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取好友模块初始化信息
	 */
	public static HttpClient.ApiResponse getFriendInit() {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://friend." + getBaseDomain() + "/init.php";
		return httpClient.request(url, requestParams);
	}

	/**
	 * 开始通话
	 */
	public static HttpClient.ApiResponse startVoip(String to, String type, String callid) {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://im." + getBaseDomain() + "/start_voip.php";

		requestParams.put("to", com.misalia.StringUtils2.emptyIfNull(to));
		requestParams.put("type", com.misalia.StringUtils2.emptyIfNull(type));
		requestParams.put("callid", com.misalia.StringUtils2.emptyIfNull(callid));
		return httpClient.post(url, requestParams);
	}

	/**
	 * 增加点赞数接口
	 */
	public static HttpClient.ApiResponse updatePraise(String roomId, int praise) {
		String url = "https://live." + getBaseDomain() + "/updatepraise.php?roomid=" + roomId + "&praise=" + praise;
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取贵族配置
	 */
	public static HttpClient.ApiResponse getNobilitySetting() {
		String url = "https://setting." + getBaseDomain() + "/nobility_setting.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.request(url, requestParams);
	}

	/**
	 * 检测麦位
	 */
	public static HttpClient.ApiResponse checkMikePosition(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_check_mike_position.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 语音房拒绝pk邀请
	 */
	public static HttpClient.ApiResponse refuseInvitePk2(String userid, String roomid, String auto) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_refuse_invite_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		if (com.misalia.StringUtils2.isNotEmpty(auto)) {
			requestParams.put("auto", auto);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 群消息置顶/取消置顶
	 */
	public static HttpClient.ApiResponse setMessageTop(String roomid, String msgid, String msgtime) {
		String url = "https://groupmessage." + getBaseDomain() + "/message_set_top.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("room_id", roomid);
		requestParams.put("msg_id", msgid);
		requestParams.put("msg_time", msgtime);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 接受CP邀请
	 */
	public static HttpClient.ApiResponse acceptCp(String inviteid) {
		String url = "https://cp." + getBaseDomain() + "/cp_accept.php";
		if (com.misalia.StringUtils2.isNotEmpty(inviteid)) {
			url += "?" + inviteid;
		}
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.request(url, requestParams);
	}

	/**
	 * 动态评论点赞
	 */
	public static HttpClient.ApiResponse praiseBlogComment(String blogid, String blogcommentid, String blogcommentuserid) {
		String url = "https://blognew." + getBaseDomain() + "/blog_comment_praises.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("blog_id", blogid);
		requestParams.put("blog_comment_id", blogcommentid);
		requestParams.put("blog_comment_userid", blogcommentuserid);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取语音房在线用户列表
	 */
	public static HttpClient.ApiResponse getAudioRoomOnlineUsers(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_online_users.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}


	/**
	 * 金币商城
	 */
	public static HttpClient.ApiResponse getGoldStore() {
		String url = "https://mall." + getBaseDomain() + "/gold_store.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取我的超级名称列表
	 */
	public static HttpClient.ApiResponse getSuperNameList(String offset, String limit) {
		String url = "https://mall." + getBaseDomain() + "/my_super_name.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("offset", offset);
		requestParams.put("limit", limit);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取表情列表
	 */
	public static HttpClient.ApiResponse getEmoji() {
		String url = "https://setting." + getBaseDomain() + "/get_emoji.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 邀请用户头像认证
	 */
	public static HttpClient.ApiResponse verifyInviteAvatar(String userid) {
		String url = "https://user." + getBaseDomain() + "/invite_avatar_verify.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("pwd", MyCrpty.MD5(MyCrpty.MD5(userid) + "SECRET_KEY_PLACEHOLDER"));
		return httpClient.request(url, requestParams);
	}

	/**
	 * 购买红娘房场景
	 */
	public static HttpClient.ApiResponse buyMarryScene(String id, String scene_id) {
		String url = "https://marriage." + getBaseDomain() + "/buy_marry_scene.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", id);
		requestParams.put("scene_id", scene_id);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取pk列表
	 */
	public static HttpClient.ApiResponse getLivePkList(String roomid) {
		String url = "https://live." + getBaseDomain() + "/live_pk_list.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取排行列表
	 */
	public static HttpClient.ApiResponse getRankList(String roomid, String offset, String limit) {
		String url = "https://friend." + getBaseDomain() + "/ranklist.php?type=" + roomid + "&offset=" + offset + "&limit=" + limit;
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	public static HttpClient.ApiResponse startChat(String to, String type) {
		String url = "https://chat." + getBaseDomain() + "/start.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	public static HttpClient.ApiResponse uploadMedia(String media, String duration) {
		String url = "https://user." + getBaseDomain() + "/upmedia.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.add(new HttpClient.FilePart("media", media, true));
		requestParams.add(new HttpClient.FilePart("duration", duration, false));
		requestParams.multipart = true;
		return httpClient.request(url, requestParams);
	}
	
	/**
	 * 获取头像列表
	 */
	public static HttpClient.ApiResponse getAvatarList(String userid) {
		HttpClient httpClient = new HttpClient();
		String url = "https://album." + getBaseDomain() + "/avatar_list.php?userid=" + userid;
		return httpClient.get(url);
	}

	/**
	 * 修改密码
	 */
	public static HttpClient.ApiResponse changePassword(String oldpwd, String newpwd, String codetype) {
		String url = "https://user." + getBaseDomain() + "/modpwd.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("password", MyCrpty.serverCrptyEncrypt(oldpwd, "SECRET_KEY_PLACEHOLDER"));
		requestParams.put("newpwd", MyCrpty.serverCrptyEncrypt(newpwd, "SECRET_KEY_PLACEHOLDER"));
		requestParams.put("type", codetype);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 检查PK类型
	 */
	public static HttpClient.ApiResponse checkPkType(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/pk_type_check.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 发送联盟关系邀请
	 */
	public static HttpClient.ApiResponse inviteAuctionRelation(String inviteid) {
		String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_invite.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.misalia.StringUtils2.isNotEmpty(inviteid)) {
			url += "?" + inviteid;
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 用户信息卡
	 */
	public static HttpClient.ApiResponse getUserInfoCard(String userid) {
		String url = "https://user." + getBaseDomain() + "/get_userinfo_card.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.misalia.StringUtils2.isNotEmpty(userid)) {
			requestParams.put("userid", userid);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 取消CP邀请
	 */
	public static HttpClient.ApiResponse cancelCpInvite(String invite_id) {
		String url = "https://cp." + getBaseDomain() + "/cp_cancel.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("invite_id", invite_id);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取用户动态列表
	 */
	public static HttpClient.ApiResponse getBlogUserList(String userid, String hottype, String action, String type, String all) {
		String url = "https://blognew." + getBaseDomain() + "/blog_user_list.php?userid=" + userid + "&id=" + hottype + "&action=" + action;
		if ("1".equals(type)) {
			url += "&type=top";
		}
		if (com.misalia.StringUtils2.isNotEmpty(all)) {
			url += "&all=" + all;
		}
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取语音房pk贡献榜
	 */
	public static HttpClient.ApiResponse getAudioRoomPkRanklist(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/get_audioroom_pk_ranklist.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取用户守护信息
	 */
	public static HttpClient.ApiResponse getUserGuardInfo(String userid, String comefrom) {
		String url = "https://user." + getBaseDomain() + "/get_userinfo_guard.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("comefrom", comefrom);
		return httpClient.post(url, requestParams);
	}

	public static HttpClient.ApiResponse getGuardianInfo(String userid, String comefrom) {
		return getUserGuardInfo(userid, comefrom);
	}

	/**
	 * 获取合婚结果
	 */
	public static HttpClient.ApiResponse getHehunResult(String userid) {
		HttpClient httpClient = new HttpClient();
		String url = "https://user." + getBaseDomain() + "/hehun_result.php";
		HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
		if (com.misalia.StringUtils2.isNotEmpty(userid)) {
			params.put("userid", userid);
		}
		return httpClient.request(url, params);
	}

	/**
	 * 获取分享链接
	 */
	public static HttpClient.ApiResponse getShareUrl2() {
		//最多等待5秒，等待push token获取到
		for(int i = 0;i < 5;i++){
			if(PushRegister.pushToken == null){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		HttpClient httpClient = new HttpClient();
		String iphone_token = PushRegister.pushToken == null ? "" : PushRegister.pushToken;
		try {
			iphone_token = URLEncoder.encode(iphone_token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "https://share." + getBaseDomain() + "/shareapi.php?iphone_token=" + iphone_token + "&wifi=" + BBB.wifiCheck();
		return httpClient.get(url);
	}

	/**
	 * 完善邀请用户资料
	 */
	public static HttpClient.ApiResponse improveInviteUserInfo(String invite_id) {
		String url = "https://user." + getBaseDomain() + "/invite_improve_userinfo.php";
		if (com.misalia.StringUtils2.isNotEmpty(invite_id)) {
			url += "?" + invite_id;
		}
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.post(url, requestParams);
	}

	/**
	 * 关闭红娘直播
	 */
	public static HttpClient.ApiResponse closeMarryLive(String roomid) {
		String url = "https://marriage." + getBaseDomain() + "/marry_live_close.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.misalia.StringUtils2.isNotEmpty(roomid)) {
			url += "?" + roomid;
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 拒绝开启PK
	 */
	public static HttpClient.ApiResponse refuseRestartPk(String userid, String roomid, String comefrom) {
		String url = "https://live." + getBaseDomain() + "/refuse_restart_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("comefrom", comefrom);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取会话列表的配置
	 */
	public static HttpClient.ApiResponse getMessageListConfig() {
		HttpClient httpClient = new HttpClient();
		String url = "https://message." + getBaseDomain() + "/message_list_config.php";
		HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
		return httpClient.post(url, params);
	}

	/**
	 * 开始消息速配
	 */
	public static HttpClient.ApiResponse startMsgMatch() {
		String url = "https://chat." + getBaseDomain() + "/msg_match_start.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 上报分享记录
	 */
	@SuppressLint("SimpleDateFormat")
	public static HttpClient.ApiResponse getShareLog(String type, String blog_id) {
		HttpClient httpClient = new HttpClient();
		String share_from;
		String pendingSharePkid = PreferenceUtils.getString("pkdtlid", "");
		String pendingShareRoomId = PreferenceUtils.getString("share_roomid", "");

		if (!StringParseUtil.isEmpty(pendingShareRoomId) && !"null".equals(pendingShareRoomId)) {
			blog_id = pendingShareRoomId;
			if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId())) {
				share_from = "audio_room";
			} else if (PrivateContentFragment.instance != null) {
				share_from = "private_live";
			} else {
				share_from = "live";
			}
		} else if (!StringParseUtil.isEmpty(pendingSharePkid) && !"null".equals(pendingSharePkid)) {
			share_from = "packets";
			blog_id = pendingSharePkid;
		} else if (!StringParseUtil.isBlank(blog_id)) {
			share_from = "blog";
		} else {
			share_from = "";
			if (StringParseUtil.isEmpty(share_from)) {
				// 来源为空时使用待分享项的类型
				share_from = ShareUtils.pendingShareType;
			}
			blog_id = pendingShareRoomId;
		}
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String value = ApplicationBase.getUserInfo().getUserid() + "|" + date + "|" + type;
		String md5Value = MyCrpty.MD5(value);

		Logger.debugTagged("HttpInterfaceUri", "share_from==" + share_from + " type==" + type + " blog_id==" + blog_id);
		
		String url = "https://member." + getBaseDomain() + "/share_log?type=" + type + "&share_from=" + share_from + "&blog_id=" + blog_id + "&sn=" + md5Value;
		return httpClient.get(url);
	}

	/**
	 * 获取任务奖励
	 */
	public static HttpClient.ApiResponse getReward(String taskid) {
		String url = "https://member." + getBaseDomain() + "/getreward";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
		params.put("taskid", taskid);
		return httpClient.request(url, params);
	}

	/**
	 * 获取验证码
	 */
	public static HttpClient.ApiResponse getVerifyCode(String areaCode, String mobile, String smsType, String type) {
		String url = "https://u." + getBaseDomain() + "/verifycode.php";
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("udid", PhoneInfo.getSerialNumber());
		requestParams.put("areacode", areaCode);
		requestParams.put("mobile", mobile);
		requestParams.put("smstype", smsType);
		requestParams.put("codetype", type);
		String pwdStr = areaCode + mobile + PhoneInfo.getSerialNumber() + smsType + type;
		String pwd = MyCrpty.MD5(MyCrpty.MD5(pwdStr) + "SECRET_KEY_PLACEHOLDER");
		requestParams.put("pwd", pwd);
		return new HttpClient().request(url, requestParams);
	}

	/**
	 * 检测语音房状态
	 */
	public static HttpClient.ApiResponse checkAudioRoomStatus(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/check_audio_room_status.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取联盟关系的详情
	 */
	public static HttpClient.ApiResponse getAuctionRelationDetail(String userid, String to_userid, String relation_type_id, String source) {
		String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_detail.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("to_userid", to_userid);
		requestParams.put("relation_type_id", relation_type_id);
		if (com.misalia.StringUtils2.isNotEmpty(source)) {
			requestParams.put("source", source);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取礼物发放列表
	 */
	public static HttpClient.ApiResponse getGiftSendList(String roomid) {
		String url = "https://gift." + getBaseDomain() + "/gift_send_list.php?roomid=" + roomid;
		return new HttpClient().get(url);
	}

	/**
	 * 获取CP邀请列表
	 */
	public static HttpClient.ApiResponse getCpInviteList(String offset, String limit, String timestamp) {
		String url = "https://cp." + getBaseDomain() + "/cp_invite_list.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("offset", offset);
		requestParams.put("limit", limit);
		requestParams.put("timestamp", timestamp);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 通话结束的接口
	 */
	public static HttpClient.ApiResponse endVoip(String callid) {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://im." + getBaseDomain() + "/end_voip.php";
		requestParams.put("callid", com.misalia.StringUtils2.emptyIfNull(callid));
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取pk道具
	 */
	public static HttpClient.ApiResponse getPkProps() {
		String url = "https://groupmessage." + getBaseDomain() + "/pk_props.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取喜欢列表
	 */
	public static HttpClient.ApiResponse getLikeList(String type, String limit, String offset) {
		String url = "https://friend." + getBaseDomain() + "/likelist.php?";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("limit", limit);
		requestParams.put("offset", offset);
		requestParams.put("type", type);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取勋章信息
	 */
	public static HttpClient.ApiResponse getMedalInfo(String giftid) {
		String url = "https://gift." + getBaseDomain() + "/medal_info.php?id=" + giftid;
		return new HttpClient().get(url);
	}

	/**
	 * 通用检查（来源为动画弹窗）
	 */
	public static HttpClient.ApiResponse checkCommon2(String scene) {
		String url = "https://setting." + getBaseDomain() + "/check_common.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("scene", scene);
		requestParams.put("comefrom", "show_anim_dialog");
		return httpClient.post(url, requestParams);
	}

	/**
	 * 发起PK连麦邀请
	 */
	public static HttpClient.ApiResponse pkInteractionInvite(String userid, String roomid, String from_roomid) {
		String url = "https://live." + getBaseDomain() + "/pk_intercation_invite.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("from_roomid", from_roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 红娘房申请上麦
	 */
	public static HttpClient.ApiResponse applyMic(String id, String role_type, String position) {
		String url = "https://marriage." + getBaseDomain() + "/marry_applymic_action.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", id);
		requestParams.put("method", "5");
		requestParams.put("role_type", role_type);
		if (com.misalia.StringUtils2.isNotEmpty(position)) {
			requestParams.put("position", position);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 邀请重新开始PK
	 */
	public static HttpClient.ApiResponse restartInvitePk(String userid, String roomid, String comefrom) {
		String url = "https://live." + getBaseDomain() + "/restart_invite_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("comefrom", comefrom);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取照片的地址
	 */
	public static String getPhotoUrl(String url) {
		url = "https://message." + getBaseDomain() + "/geturl.php?mid=" + url + "&cover=1&w=500&h=375";
		return Uri.parse(url).toString();
	}

	/**
	 * 发起随机PK邀请
	 */
	public static HttpClient.ApiResponse startRandomPk(String roomid) {
		String url = "https://live." + getBaseDomain() + "/start_random_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 照片点赞
	 */
	public static HttpClient.ApiResponse praisePhoto(Long id, String userId, String istype) {
		HttpClient httpClient = new HttpClient();
		String url = "https://album." + getBaseDomain() + "/photo_praise.php";
		HttpClient.RequestParams2 param = new HttpClient.RequestParams2();
		param.put("id", id);
		param.put("userid", userId);
		param.put("type", istype);
		return httpClient.request(url, param);
	}

	/**
	 * 礼物详情
	 */
	public static HttpClient.ApiResponse getGiftDetail(String giftid, String touserid, String comefrom) {
		HttpClient httpClient = new HttpClient();
		String url = "https://gift." + getBaseDomain() + "/gift_detail.php";
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", giftid);
		if (com.misalia.StringUtils2.isNotEmpty(touserid)) {
			requestParams.put("to_userid", touserid);
		}
		if (com.misalia.StringUtils2.isNotEmpty(comefrom)) {
			requestParams.put("comefrom", comefrom);
		}
		return httpClient.request(url, requestParams);
	}

	/**
	 * 设置个人配置选项
	 * 第一个参数未使用
	 */
	public static HttpClient.ApiResponse setUserConfig(String unused, int videoSwitch, int msgaccept, int msgDetail, int dndEnable, int dndType, String dndStartTime, String dndEndTime, int voice_video_notice, int summon_msg_notice, int new_message_sound,
			int new_message_vibration) {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://setting." + getBaseDomain() + "/setconfig.php";

		requestParams.put("msgaccept", msgaccept);
		requestParams.put("msgdetail", msgDetail);
		requestParams.put("dndenable", dndEnable);
		requestParams.put("dndtype", dndType);

		requestParams.put("video_switch", videoSwitch);

		requestParams.put("voice_video_notice", voice_video_notice);
		requestParams.put("summon_msg_notice", summon_msg_notice);

		if (!StringParseUtil.isEmpty(dndStartTime)) {
			requestParams.put("dndstarttime", dndStartTime);
		}
		if (!StringParseUtil.isEmpty(dndEndTime)) {
			requestParams.put("dndendtime", dndEndTime);
		}

		String f_m = "0";
		String f_c = "0";
		if (FloatingWindowManager.getInstance().canShowMessageFloating()) {
			f_m = "1";
		}
		if (FloatingWindowManager.getInstance().canShowCallFloating()) {
			f_c = "1";
		}

		boolean topSwitch = false;
		String top_message_remind = RecentMsgTopManager.getInstance().getTopStatus();
		if ( StringUtils2.isNotEmpty(top_message_remind) ) {
			if ( "-1".equals(top_message_remind) ||
					"1".equals(top_message_remind) ) {
				topSwitch = true;
			}
		} else {
			topSwitch = true;
		}

		if (StringUtils2.isNotEmpty(f_m)) {
			requestParams.put("f_m", f_m);
		}
		if (StringUtils2.isNotEmpty(f_m)) {
			requestParams.put("f_c", f_c);
		}
		requestParams.put("new_message_sound", new_message_sound == 0 ? "1" : "0");
		requestParams.put("new_message_vibration", new_message_vibration == 1 ? "1" : "0");
		requestParams.put("top_message_remind", topSwitch ? "1" : "0");

		return httpClient.request(url, requestParams);
	}

	/**
	 * 关闭语音房PK互动连麦
	 */
	public static HttpClient.ApiResponse closePkInteraction(String userid, String roomid, String from_roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_close_pk_intercation.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("from_roomid", from_roomid);
		return httpClient.post(url, requestParams);
	}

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
     * @param userid 用户id
     * @return
     */
    public static HttpClient.ApiResponse disableAudioRoomMic(String roomid, String remark, String hour, String tp, String userid) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_disabled.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("roomid", roomid);
        requestParams2.put("remark", remark);
        requestParams2.put("hour", hour);
        requestParams2.put("tp", tp);
        requestParams2.put("userid", userid);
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

    /**
     * 灵魂档案编辑（app.module.api.LoveHistoryEditTask）
     */
    public static ApiResponse editLoveHistory(String userId, String otherId, String type) {
        String url = "https://blognew." + getMainDomain() + "/story_edit.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.put("userid", userId);
        requestParams.put("to_userid", otherId);
        requestParams.put("type", type);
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

    /**
     * 拒绝通话小游戏邀请（obdario://call_game_refuse_invite 链接的参数原样附在地址后）
     */
    public static ApiResponse queryGameInvitation(String code) {
        String url = "https://im." + getMainDomain() + "/call_game_refuse_invite.php";
        if (isNotEmpty(code)) {
            url = url + "?" + code;
        }
        return new HttpClient().post(url, new RequestParams2());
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
    /** The user server's address, https://u.<base domain>. */
    public static String getServerHost() {
        return "https://u." + getBaseDomain();
    }

    public static String getDomain() {
        return getBaseDomain();
    }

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

    // The builders taken in from ApiRequests.11 name the base domain getMainDomain().
    public static String getMainDomain() {
        return getBaseDomain();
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
    public static ApiResponse updateWedding(String id, String key, String value, String scene) {
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        String url = "https://marriage." + getBaseDomain() + "/update_wedding.php";
        requestParams.add("id", id);
        requestParams.add("key", key);
        requestParams.add("value", value);
        // scene is optional and is left out when null or empty.
        if (StringUtils2.isNotEmpty(scene)) {
            requestParams.add("scene", scene);
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse publishStory(String width, String height, String video_url, String video_time, String description, String story_status, LinkedList<String> pic, String annex, String to_userid, String sync, String comefrom) {
        HttpClient httpClient = new HttpClient();
        String url = "https://blognew." + getBaseDomain() + "/story_publish.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("width", width);
        requestParams.add("height", height);
        requestParams.add("video_url", video_url);
        requestParams.add("video_time", video_time);
        requestParams.add("description", description);
        requestParams.add("story_status", story_status);
        // A null list sends no images. Each image is sent under the repeated key "pic[]" in list
        // order, so "pic[]" may appear any number of times, including zero.
        if (pic != null) {
            int length = pic.size();
            for (int i = 0; i < length; i++) {
                requestParams.add("pic[]", pic.get(i));
            }
        }
        // annex is optional and is left out when null or empty.
        if (StringUtils2.isNotEmpty(annex)) {
            requestParams.add("annex", annex);
        }
        requestParams.add("to_userid", to_userid);
        requestParams.add("sync", sync);
        requestParams.add("comefrom", comefrom);
        // The compression type accompanies a video only. It defaults to "1" when the preference
        // was never set.
        if (StringUtils2.isNotEmpty(video_url)) {
            String video_compress_type = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            requestParams.add("video_compress_type", video_compress_type);
        }
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse submitFeedback(String contact, String content) {
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        String url = "https://setting." + getBaseDomain() + "/feedback.php";
        requestParams.add("contact", contact);
        requestParams.add("content", content);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    /**
     * 词条反馈
     */
    public static ApiResponse submitSuperNameFeedback(String keyword) {
        String url = "https://mall." + getBaseDomain() + "/super_name_feedback.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("keyword", keyword);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse getVideoDatingIndex() {
        String url = "https://chat." + getBaseDomain() + "/video_dating_index.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse getTask(String scene) {
        String url = "https://member." + getBaseDomain() + "/task";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // scene is sent under the key "type".
        requestParams.add("type", scene);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    /**
     * 添加表情
     *
     * @param type    表情类型
     * @param src_url 源地址
     */
    public static ApiResponse addExpression(String type, String src_url) {
        String url = "https://expression." + getBaseDomain() + "/add_expression.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("type", type);
        requestParams.add("src_url", src_url);
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    /**
     * 添加表情（文件）: registers uploaded or hosted face files on the same add endpoint. The reply
     * lists the added faces (ExpressBean).
     *
     * @param type 表情类型: "1" a file just uploaded, "2" a face already on the server
     * @param data JSON array of {src_url, file_md5, e_id}
     */
    public static ApiResponse queryExpression(String type, String data) {
        String url = "https://expression." + getBaseDomain() + "/add_expression.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("type", type);
        requestParams.add("data", data);
        HttpClient httpClient = new HttpClient();
        return httpClient.post(url, requestParams);
    }

    public static ApiResponse inviteAudioRoomPk(String userid, String roomid, String from_roomid) {
        HttpClient httpClient = new HttpClient();
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_pk_intercation_invite.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("userid", userid);
        requestParams.add("roomid", roomid);
        requestParams.add("from_roomid", from_roomid);
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    /**
     * 批量搭讪发送接口
     */
    public static ApiResponse sendBatchAccost(String customMsgBatch, String accostNum, String textAccostStatus) {
        HttpClient httpClient = new HttpClient();
        String url = "https://friend." + getBaseDomain() + "/batch_accost_send.php";
        RequestParams2 requestParams = new RequestParams2();
        // customMsgBatch is sent under the key "custom_msg".
        requestParams.add("custom_msg", customMsgBatch);
        requestParams.add("accost_num", accostNum);
        requestParams.add("text_accost_status", textAccostStatus);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse checkRedPacket(String packetsId, String comefrom) {
        String url = "https://live." + getBaseDomain() + "/check_redpacket.php?packetsid=" + packetsId + "&comefrom=" + comefrom;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }


    /**
     * 获取CP资料设置选项
     *
     * @param baseinfoLabelId cp关系的id
     */
    public static ApiResponse getCpConfig(String baseinfoLabelId) {
        String url = "https://cp." + getBaseDomain() + "/cp_config.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // baseinfoLabelId is sent under the key "cp_id".
        requestParams.add("cp_id", baseinfoLabelId);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse getRoomMemberList(String id, String msgtype, int offset, int limit) {
        String url = "https://family." + getBaseDomain() + "/room_member_list.php?id=" + id + "&msgtype=" + msgtype + "&offset=" + offset + "&limit=" + limit;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    /**
     * 聊天表情
     *
     * @param from 表情来源
     */
    public static ApiResponse getChatEmoji(String from) {
        HttpClient httpClient = new HttpClient();
        String url = "https://expression." + getBaseDomain() + "/get_chat_emoji.php";
        RequestParams2 params = new RequestParams2();
        // from is optional, so with null or empty the request goes out with an empty body.
        if (StringUtils2.isNotEmpty(from)) {
            params.add("from", from);
        }
        ApiResponse apiResponse = httpClient.post(url, params);
        return apiResponse;
    }

    public static ApiResponse getLiveUsers(String roomID, String offset, String limit, String type) {
        String url = "https://live." + getBaseDomain() + "/getliveusers.php?roomid=" + roomID + "&offset=" + offset + "&limit=" + limit + "&type=" + type;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }


    public static ApiResponse getPropMall(String urlParams) {
        String url = "https://mall." + getBaseDomain() + "/prop_mall.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // The query is passed in already assembled and without a leading "?". The body stays
        // empty.
        if (StringUtils2.isNotEmpty(urlParams)) {
            url = url + "?" + urlParams;
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);

        return apiResponse;
    }

    public static ApiResponse getUserInfo(String userId) {
        String url = "https://u." + getBaseDomain() + "/userinfo.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("userid", userId);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse getPacketsDetail(String packetsid, String offset, String limit) {
        String url = "https://live." + getBaseDomain() + "/packets_detail.php?packetsid=" + packetsid + "&offset=" + offset + "&limit=" + limit;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    public static ApiResponse deleteMarryVipAction(String id, String userid, String invite_id, String comefrom) {
        String url = "https://marriage." + getBaseDomain() + "/delete_marry_vip_action.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("id", id);
        requestParams.add("userid", userid);
        requestParams.add("invite_id", invite_id);
        // comefrom is optional and is left out when null or empty.
        if (StringUtils2.isNotEmpty(comefrom)) {
            requestParams.add("comefrom", comefrom);
        }
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }


    public static ApiResponse updateStory(String width, String height, String video_url, String video_time, String description, LinkedList<String> pic, String annex, String blog_id, String sync, String comefrom) {
        String url = "https://blognew." + getBaseDomain() + "/story_update.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // blog_id is sent as "id". Unlike publishing, no story_status or to_userid is sent.
        requestParams.add("id", blog_id);
        requestParams.add("width", width);
        requestParams.add("height", height);
        requestParams.add("video_url", video_url);
        requestParams.add("video_time", video_time);
        requestParams.add("description", description);
        requestParams.add("comefrom", comefrom);
        requestParams.add("sync", sync);

        // A null list sends no images. Each image is sent under the repeated key "pic[]" in list
        // order.
        if (pic != null) {
            int length = pic.size();
            for (int i = 0; i < length; i++) {
                requestParams.add("pic[]", pic.get(i));
            }
        }
        if (StringUtils2.isNotEmpty(annex)) {
            requestParams.add("annex", annex);
        }
        // The compression type accompanies a video only. It defaults to "1" when the preference
        // was never set.
        if (StringUtils2.isNotEmpty(video_url)) {
            String video_compress_type = PreferenceManager2.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            requestParams.add("video_compress_type", video_compress_type);
        }
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    /**
     * 闪聊设置
     */
    public static ApiResponse setFlashChatSetting(String flash_chat, String to_userid, String p_id, String price) {
        String url = "https://user." + getBaseDomain() + "/set_flash_chat_setting.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("flash_chat", flash_chat);
        requestParams.add("to_userid", to_userid);
        // p_id and price are optional and are each left out when null or empty.
        if (StringUtils2.isNotEmpty(p_id)) {
            requestParams.add("p_id", p_id);
        }
        if (StringUtils2.isNotEmpty(price)) {
            requestParams.add("price", price);
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    /**
     * 搜索词条
     */
    public static ApiResponse searchSuperName(HashMap<String, String> searchValue, String offset, String limit) {
        String url = "https://mall." + getBaseDomain() + "/super_name_search.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        params.add("offset", offset);
        params.add("limit", limit);
        if (searchValue != null) {
            // HashMap iteration order is unspecified, so the order of these fields can differ
            // between calls. A key equal to offset or limit would be sent a second time.
            for (String key : searchValue.keySet()) {
                params.add(key, searchValue.get(key));
            }
        }
        ApiResponse apiResponse = httpClient.post(url, params);
        return apiResponse;
    }

    public static ApiResponse getVideoDatingList(String page, String request_time, String userid, String scene) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("page", page);
        requestParams.add("request_time", request_time);
        // userid and scene are optional and are each left out when null or empty.
        if (StringUtils2.isNotEmpty(userid)) {
            requestParams.add("userid", userid);
        }
        if (StringUtils2.isNotEmpty(scene)) {
            requestParams.add("scene", scene);
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse submitStoryCert(String cert_id) {
        String url = "https://blognew." + getBaseDomain() + "/story_cert.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("cert_id", cert_id);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse addIntimacyBlack(String userid) {
        String url = "https://friend." + getBaseDomain() + "/add_intimacy_black.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("userid", userid);
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse getAudioRoomInvitePk(String param) {
        String url = "https://groupmessage." + getBaseDomain() + "/audio_room_invite_pk.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();

        // All arguments travel in the query string. The body posted is empty.
        if (StringUtils2.isNotEmpty(param)) {
            url += "?" + param;
        }
        ApiResponse response = httpClient.post(url, requestParams);
        return response;
    }

    /**
     * 美颜设置开关等参数接口
     *
     * @param scene 场景
     */
    public static ApiResponse getBeautyConfig(String scene) {
        String url = "https://setting." + getBaseDomain() + "/beauty_config.php";
        // scene is the first and only query parameter, so it opens the query with "?".
        if (StringUtils2.isNotEmpty(scene)) {
            url += "?scene=" + scene;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }


    public static ApiResponse closePkInteraction2(String userid, String roomid, String from_roomid) {
        String url = "https://live." + getBaseDomain() + "/close_pk_intercation.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("userid", userid);
        requestParams.add("roomid", roomid);
        requestParams.add("from_roomid", from_roomid);
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    /**
     * 获取cp排行榜
     *
     * @param cpId cp关系的id
     */
    public static ApiResponse getCpConfigRanklist(String cpId) {
        String url = "https://cp." + getBaseDomain() + "/cp_config_ranklist.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("cp_id", cpId);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse memberCheckin(String id) {
        String url = "https://family." + getBaseDomain() + "/member_checkin.php?id=" + id;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    public static ApiResponse getRoomMessages(int timestamp, String roomid, int offset, int limit) {
        // roomid is sent under the key "room_id", and all four values go in the query string of a
        // GET.
        String url = "https://groupmessage." + getBaseDomain() + "/roommsg.php?timestamp=" + timestamp + "&room_id=" + roomid + "&offset=" + offset + "&limit=" + limit;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    public static ApiResponse getLovehut(String userid, String userid_friend, String intimacyPlace) {
        String url = "https://friend." + getBaseDomain() + "/lovehut.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("userid", userid);
        requestParams.add("userid_friend", userid_friend);
        // intimacyPlace is sent under the key "type".
        requestParams.add("type", intimacyPlace);
        return httpClient.request(url, requestParams);
    }

    public static ApiResponse getPropMallTab(String urlParams) {
        String url = "https://mall." + getBaseDomain() + "/prop_mall_tab.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // The query is passed in already assembled and without a leading "?". The body stays
        // empty.
        if (StringUtils2.isNotEmpty(urlParams)) {
            url = url + "?" + urlParams;
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    /**
     * 勋章列表接口
     */
    public static ApiResponse getMedalList(String userid, String roomid, String scene) {
        String url = "https://gift." + getBaseDomain() + "/medal_list?userid=" + userid + "&roomid=" + roomid;
        // "&" is used because the address already has a query started by userid and roomid.
        if (StringUtils2.isNotEmpty(scene)) {
            url += "&scene=" + scene;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    public static ApiResponse openPackets(String urlParams) {
        // "?" is always added here, so urlParams must be a bare query such as
        // "packetsid=1&confirm=0", without a leading "?".
        String url = "https://live." + getBaseDomain() + "/openpackets.php?" + urlParams;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    public static ApiResponse getMarryMyWedding(String requestUrl) {
        String url = "https://marriage." + getBaseDomain() + "/marry_my_wedding.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // The query is passed in already assembled and without a leading "?". The body stays
        // empty.
        if (StringUtils2.isNotEmpty(requestUrl)) {
            url = url + "?" + requestUrl;
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse pushStat(String url) {
        String url2 = "https://mall." + getBaseDomain() + "/push_stat.php";
        if (StringUtils2.isNotEmpty(url)) {
            // The suffix is appended with nothing inserted between, so the caller must supply the
            // leading "?" itself. For example, "?id=5" gives ".../push_stat.php?id=5".
            url2 += url;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url2);
        return apiResponse;
    }

    /**
     * 字体大小调节
     */
    public static ApiResponse setFontSize(String size, String before_size, String type) {
        String url = "https://setting." + getBaseDomain() + "/set_font_size.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("size", size);
        requestParams.add("before_size", before_size);
        // type is optional. size and before_size are always sent.
        if (StringUtils2.isNotEmpty(type)) {
            requestParams.add("type", type);
        }
        return httpClient.request(url, requestParams);
    }


    /**
     * 普通词条列表
     *
     * @param params   字符参数
     * @param type     url上的参数
     * @param offset   偏移位置
     * @param limit    获取数量
     */
    public static ApiResponse getSuperNameList(HashMap<String, String> params, String type, String offset, String limit,String combatFlg) {
        String url = "https://mall." + getBaseDomain() + "/super_name_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("offset", offset);
        requestParams.add("limit", limit);
        // comefrom is always taken from combatFlg, and a comefrom inside type is filtered out
        // below.
        requestParams.add("comefrom",combatFlg);
        if (params != null) {
            for (String key : params.keySet()) {
                // phone_num is encrypted before sending. An empty phone_num is left out entirely
                // instead of being sent empty.
                if ("phone_num".equals(key)) {
                    String phoneValue = params.get(key);
                    if (StringUtils2.isNotEmpty(phoneValue)) {
                        phoneValue = MyCrpty.serverCrptyEncrypt(phoneValue, "CRYPTO_KEY_PLACEHOLDER");
                        requestParams.add(key, phoneValue);
                    }
                } else {
                    requestParams.add(key, params.get(key));
                }
            }
        }

        //处理url上面的参数，对一些参数进行过滤
        if (StringUtils2.isNotEmpty(type)) {
            // Pairs from type are merged after params, under the rules below. For example, type
            // "cat=3&offset=20&tag=a" with params {tag=b} adds only cat=3.
            String[] typeUrls = type.split("&");
            if (typeUrls != null && typeUrls.length > 0) {
                for (String typeUrl : typeUrls) {
                    String[] keyValues = typeUrl.split("=");
                    // Only well-formed "key=value" pieces are used. "k=" and "k=a=b" are skipped.
                    if (keyValues.length == 2) {
                        String key = keyValues[0];
                        String value = keyValues[1];
                        //过滤offset
                        if ("offset".equals(key)) {
                            continue;
                        }
                        //过滤limit
                        if ("limit".equals(key)) {
                            continue;
                        }
                        //过滤comefrom
                        if ("comefrom".equals(key)) {
                            continue;
                        }

                        //过滤一些参数
                        if (params != null) {
                            // A key present in params wins over the same key in type, even when
                            // params did not send it. An empty phone_num in params therefore also
                            // suppresses phone_num from type.
                            if (params.containsKey(key)) {
                                continue;
                            }
                        }
                        requestParams.add(key, value);
                    }
                }
            }
        }

        return httpClient.post(url, requestParams);
    }

    /**
     * 初始化获取视频速配时间
     */
    public static ApiResponse initVideoDatingMatch(String act) {
    String url = "https://chat." + getBaseDomain() + "/video_dating_match_init.php";
    HttpClient httpClient = new HttpClient();
    RequestParams2 requestParams = new RequestParams2();
    // act is sent under the key "is_first".
    requestParams.add("is_first", act);
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse resetPassword(String areacode,String mobile,String verifycode,String password,String smstype) {
        String url = "https://user." + getBaseDomain() + "/lostpwd.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("areacode", areacode);
        requestParams.add("mobile", mobile);
        requestParams.add("verifycode", verifycode);
        if (StringUtils2.isNotEmpty(smstype)) {
            requestParams.add("smstype",smstype);
        }
        // The password is replaced by its encrypted form before the digest below is computed, so
        // both the "password" field and the "pwd" digest use the encrypted value. Moving this line
        // after the digest would change what "pwd" covers.
        password = MyCrpty.serverCrptyEncrypt(password,"CRYPTO_KEY_PLACEHOLDER");
        requestParams.add("password", password);
        String key = "CRYPTO_KEY_PLACEHOLDER";
        // The digest is MD5 of (MD5 of areacode + mobile + verifycode + encrypted password)
        // followed by key. For example, areacode "86", mobile "1380" and verifycode "1234" give an
        // inner input of "8613801234" followed by the encrypted password. Any change to field
        // order or to the values sent must keep this concatenation in step.
        String md5Pwd =  MyCrpty.MD5(MyCrpty.MD5(areacode+mobile+verifycode+password)+key);
        requestParams.add("pwd",md5Pwd);
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    /**
     * This only builds the address and sends nothing, so the caller decides when and how to
     * request it.
     */
    public static String buildAddFavoriteUrl(String userId, String addTime) {
        return "https://friend." + getBaseDomain() + "/addfavorite.php?userid=" + userId + "&time=" + addTime;
    }

    public static ApiResponse joinAudioRoom(String roomid, String scene, String compere_auto) {
        HttpClient httpClient = new HttpClient();
        String url = "https://groupmessage." + getBaseDomain() + "/joinaudioroom.php";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("roomid", roomid);
        // scene and compere_auto are optional and are each left out when null or empty.
        if (StringUtils2.isNotEmpty(scene)) {
            requestParams.add("scene", scene);
        }
        if (StringUtils2.isNotEmpty(compere_auto)) {
            requestParams.add("compere_auto", compere_auto);
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    /**
     * 点赞列表
     */
    public static ApiResponse getBlogPraises(String blog_id, String scene) {
        String url = "https://blognew." + getBaseDomain() + "/blog_praises.php?blog_id=" + blog_id;
        // "&" is used because blog_id has already started the query.
        if (StringUtils2.isNotEmpty(scene)) {
            url += "&scene=" + scene;
        }
        HttpClient httpClient = new HttpClient();

        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    /**
     * 关闭CP屏显
     * @param params 参数
     */
    public static ApiResponse closeCpUnfoldScreen(String params) {
        String url = "https://cp."+getBaseDomain()+"/cp_unfold_screen_close.php";
        // All arguments travel in the query string. The body posted is empty.
        if (StringUtils2.isNotEmpty(params)) {
            url+="?"+params;
        }
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    /**
     * CP资料设置
     *
     * @param baseinfoLabelId  cp关系的id
     * @param params           一些参数
     */
    public static ApiResponse setCp(String baseinfoLabelId, HashMap<String, String> params) {
        String url = "https://cp." + getBaseDomain() + "/cp_set.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("cp_id", baseinfoLabelId);
        if (params != null) {
            for (String key : params.keySet()) {
                // Entries with an empty key are skipped. Every other entry is sent as it is after
                // cp_id.
                if (StringUtils2.isNotEmpty(key)) {
                    requestParams.add(key, params.get(key));
                }
            }
        }
        ApiResponse apiResponse = httpClient.post(url, requestParams);
        return apiResponse;
    }

    public static ApiResponse getFamilyTask(String param) {
        String url = "https://family." + getBaseDomain() + "/family_task.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 params = new RequestParams2();
        // All arguments travel in the query string. The body stays empty.
        if (StringUtils2.isNotEmpty(param)) {
            url += "?" + param;
        }
        ApiResponse apiResponse = httpClient.request(url, params);
        return apiResponse;

    }


    public static ApiResponse getRoomList(String chanel, String offset, String limit) {
        // lasttime is 0 when no room list time has been stored yet.
        long lasttime = PreferenceUtils.getLong("roomlist_lasttime", 0L);
        String url = "";
        // Only chanel "0" maps to chanel=recommend. Any other value, including null or empty,
        // sends no chanel parameter at all.
        if (StringParseUtil.isNotEmpty(chanel) && "0".equals(chanel)) {
            url = "https://groupmessage." + getBaseDomain() + "/roomlist.php?offset=" + offset + "&limit=" + limit + "&chanel=recommend&lasttime=" + lasttime;
        } else {
            url = "https://groupmessage." + getBaseDomain() + "/roomlist.php?offset=" + offset + "&limit=" + limit + "&lasttime=" + lasttime;
        }
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }


    public static ApiResponse getLovehutGiftList(String userid_me, String userid_friend, String type, String offset, String limit) {
        String url = "https://friend." + getBaseDomain() + "/lovehut_gift_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("userid", userid_me);
        requestParams.add("userid_friend", userid_friend);
        requestParams.add("type", type);
        requestParams.add("offset", offset);
        requestParams.add("limit", limit);
        return httpClient.request(url, requestParams);
    }


    public static ApiResponse getAvatarFrameList(String offset, String limit) {
        String url = "https://setting." + getBaseDomain() + "/my_avatar_frame_list.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("offset", offset);
        requestParams.add("limit", limit);
        return httpClient.request(url, requestParams);
    }


    public static ApiResponse getUserInfoBase(String userid, String from, String longtitude, String latitude) {
        String url = "https://user." + getBaseDomain() + "/userinfo_base.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("userid", userid);
        requestParams.add("latitude", latitude);
        // The argument named longtitude is sent under the key "longitude".
        requestParams.add("longitude", longtitude);
        requestParams.add("from", from);
        return  httpClient.post(url, requestParams);
    }

    /**
     * 拆红包
     * @param packetsid    红包id
     * @param confirm      是否确认
     * @param sceneType    场景类型
     * @param comefrom     来源
     */
    public static ApiResponse openPacketsConfirm(String packetsid, String confirm, String sceneType, String comefrom) {
        String url = "https://live." + getBaseDomain() + "/openpackets.php?packetsid=" + packetsid + "&confirm=" + confirm + "&scene_type=" + sceneType + "&comefrom=" + comefrom;
        HttpClient httpClient = new HttpClient();
        ApiResponse apiResponse = httpClient.get(url);
        return apiResponse;
    }

    public static ApiResponse getMarryWeddingResult(String requestUrl, String id, String value) {
        String url = "https://marriage." + getBaseDomain() + "/marry_my_wedding_result.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // A non-empty requestUrl takes precedence. id and value are sent in the body only when
        // requestUrl is empty.
        if (StringUtils2.isNotEmpty(requestUrl)) {
            url = url + "?" + requestUrl;
        } else {
            requestParams.add("id", id);
            requestParams.add("value", value);
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    /**
     * 合婚操作
     * @param comefrom 请求地址或其中的参数
     */
    public static ApiResponse doHehun(String comefrom) {
        HttpClient httpClient = new HttpClient();
        String url = "https://user." + getBaseDomain() + "/hehun_do.php";
        RequestParams2 requestParams = new RequestParams2();
        String quickMode = "";
        if (StringUtils2.isNotEmpty(comefrom)) {
            // comefrom may be a whole address or a bare query. Only the text after the first "?"
            // is parsed, so "hehun_do.php?a=1&quick_mode=2" becomes "a=1&quick_mode=2". Text
            // without "?" is parsed as it is.
            String request = comefrom;
            if (comefrom.contains("?")) {
                int index = comefrom.indexOf("?");
                request = comefrom.substring(index + 1);
            }
            if (StringUtils2.isNotEmpty(request)) {
                String[] keyValues = request.split("&");
                if (keyValues != null) {
                    for (String keyValue : keyValues) {
                        String[] keyV = keyValue.split("=");
                        // A pair is kept only when splitting on "=" gives exactly two pieces.
                        // "a=1" is sent, while "a=" and "a=b=c" are dropped. A key that repeats is
                        // added once per occurrence, and the last quick_mode seen wins.
                        if (keyV.length == 2) {
                            requestParams.add(keyV[0], keyV[1]);
                            if ("quick_mode".equals(keyV[0])) {
                                quickMode = keyV[1];
                            }
                        }
                    }
                }
            }
        }
        // next_not_pop is sent only when comefrom carried a non-empty quick_mode. With quick_mode
        // "2" and user id "1001", the preference read is "me_ME_FIT_DEGREE_NEXT_POPUP_2_1001". It
        // falls back to "0" when nothing was stored.
        if (StringUtils2.isNotEmpty(quickMode)) {
            requestParams.add("next_not_pop", PreferenceManager2.getInstance().getString("me_ME_FIT_DEGREE_NEXT_POPUP_" + quickMode + "_" + AppSession.getInstance().getUserId(), "0"));
        }

        return httpClient.post(url, requestParams);
    }

    /**
     * 存储sdk获取的帮助中心地址
     * @param url
     */
    public static void saveSdkHelpInfo(String url) {
        // This overwrites any earlier value stored under "sdk_help_info".
        PreferenceUtils.putString("sdk_help_info", url);
    }

    public static ApiResponse setCallForwardStatus(String type, String status) {
        String url = "https://setting." + getBaseDomain() + "/set_call_fw_status.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // null is turned into an empty string, so both type and status are always present in the
        // body.
        requestParams.add("type", StringUtils2.nullToEmpty(type));
        requestParams.add("status", StringUtils2.nullToEmpty(status));
        return httpClient.post(url, requestParams);
    }

    /**
     * 退出匹配
     */
    public static ApiResponse quitVideoDatingMatch(String id) {
        String url = "https://chat." + getBaseDomain() + "/video_dating_match_quit.php";
        HttpClient httpClient = new HttpClient();
        RequestParams2 requestParams = new RequestParams2();
        // id is left out when it is null or empty.
        if (!TextUtils.isEmpty(id)) {
            requestParams.add("id", id);
        }
        ApiResponse apiResponse = httpClient.request(url, requestParams);
        return apiResponse;
    }

    /* Requests the tasks call under these names (api helper). */
    public static String getHostDomain() {
        return getBaseDomain();
    }

    public static HttpClient.ApiResponse initPrivateLive() {
        return privateLiveInit();
    }

    public static HttpClient.ApiResponse checkPrivateLiveInit() {
        return checkCreatePrivateLive();
    }

    /** The quick messages: the last argument is the user they are sent to. */
    public static HttpClient.ApiResponse getQuickMessages(String type, String roomType, String newQuick, String toUserId) {
        return getQuickMessage(toUserId, type, roomType, newQuick);
    }

    public static HttpClient.ApiResponse getChatInfoCard(String userid) {
        return getUserInfoCard(userid);
    }

    public static ApiResponse requestUpgradeInfo(String userid) {
        return checkUpgrade(userid);
    }

    /** The family announcement (a live room's when isRoom). */
    public static HttpClient.ApiResponse requestFamilyWithFlag(String id, boolean isRoom) {
        return familyAnnounce(id, isRoom);
    }

    /** The family's medal wall. */
    public static HttpClient.ApiResponse requestFamilyById(String id) {
        return getFamilyMedalList(id);
    }

    /** The family's anchors: id, offset, page size, period. */
    public static HttpClient.ApiResponse submitMute(String id, String offset, String limit, String sort) {
        return getFamilyLiverList(id, offset, limit, sort);
    }

    /** Sets a member's role: id, action type, user id, role (a live room's when isRoom). */
    public static ApiResponse cancelMute(String id, String type, String userid, String role, boolean isRoom) {
        return setFamilyMember(id, type, userid, role, isRoom);
    }

    /** Dissolves the family with the reason given (a chat room when isRoom). */
    public static HttpClient.ApiResponse replyFamilyNotice(String id, String reason, boolean isRoom) {
        return clearFamily(id, reason, isRoom);
    }

    public static HttpClient.ApiResponse getRecommendList(String comefrom) {
        return getRecommend(comefrom);
    }

    /** Marks a notice read through its callback. */
    public static ApiResponse markNoticeRead(String noticeid) {
        return getNoticeCallback(noticeid);
    }

    public static ApiResponse uploadLocation(String userLatitude, String userLongitude, boolean hasLocationPermission) {
        return setLocation(userLatitude, userLongitude, hasLocationPermission);
    }

    /** The GIF search of the chat: keyword, page offset, category (sent as comefrom). */
    public static ApiResponse requestWithDefaults(String keyword, String offset, String category) {
        return getGifList(keyword, "", "", offset, "", category);
    }

    public static ApiResponse fetchUserSettings() {
        return getConfig();
    }

    /** The image of a message body: band "0" the thumbnail, "1" the large image. */
    public static String getImageUrl(String mid, String band) {
        return getMessageUrl(mid, band);
    }

    /** The cover image of a video message. */
    public static String getVideoImageUrl(String mid) {
        return getMessageUrl(mid, "1");
    }

    public static ApiResponse getNobleInfo(String userid) {
        return getMyNobility(userid);
    }

    public static ApiResponse getLoveTree(String userId) {
        return getTreePort(userId);
    }

    public static HttpClient.ApiResponse getSimpleUserInfo(String userId) {
        return getUserInfoBase(userId);
    }

    /** Removes a fan (the counterpart of delfollow.php). */
    public static HttpClient.ApiResponse deleteFan(String userid) {
        String url = "https://friend." + getBaseDomain() + "/delfans.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        return httpClient.post(url, params);
    }

    /** The popup card shown when leaving the chat with the user. */
    public static HttpClient.ApiResponse getQuitCardDialog(String userid) {
        String url = "https://message." + getBaseDomain() + "/get_quit_popup_card_info.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("to_userid", userid);
        return httpClient.request(url, params);
    }

    /** The intimacy display settings of the chat. */
    public static HttpClient.ApiResponse getIntimacyViewConfig() {
        String url = "https://friend." + getBaseDomain() + "/intimacy_view_config.php";
        return new HttpClient().get(url);
    }

    public static HttpClient.ApiResponse getChatSquareList(String userid, String page, String latitude, String longitude, String keyword) {
        String url = "https://chat." + getBaseDomain() + "/chat_square_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("page", page);
        // The position and the search word are sent only when known.
        if (StringUtils2.isNotEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (StringUtils2.isNotEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        if (StringUtils2.isNotEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return httpClient.request(url, params);
    }

    /** The balance check before a call invite to the user. */
    public static HttpClient.ApiResponse getChatCallInviteBalance(String userid, String toUserid) {
        String url = "https://chat." + getBaseDomain() + "/call_invite_balance.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("to_userid", toUserid);
        return httpClient.request(url, params);
    }

    public static HttpClient.ApiResponse pollPrivateLive(String roomid, String userid) {
        String url = "https://live." + getBaseDomain() + "/private_live_loop.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("roomid", roomid);
        params.put("userid", userid);
        return httpClient.request(url, params);
    }

    /** Entering a private live room: the link's query and the confirm-popup setting (checkPrivateLiveStatus). */
    public static HttpClient.ApiResponse enterPrivateLive(String params, String confirmPopup) {
        return checkPrivateLiveStatus(params, confirmPopup);
    }

    /** The users that may be given the marriage live room's permission: room, page, marriage status. */
    public static HttpClient.ApiResponse getLivePermissionUsers(String roomId, String page, String userMarryStatus) {
        String url = "https://marriage." + getBaseDomain() + "/marry_live_permission_userlist.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("room_id", roomId);
        params.put("page", page);
        params.put("user_marry_status", userMarryStatus);
        return httpClient.request(url, params);
    }

    /** Sends the query of a server tag link (what follows "?" in it) to the common tag handler. */
    public static HttpClient.ApiResponse getCommonTags(String query) {
        String url = "https://setting." + getBaseDomain() + "/common_tag.php";
        if (StringUtils2.isNotEmpty(query)) {
            url = url + "?" + query;
        }
        return new HttpClient().get(url);
    }

    /** The common tag handler with a type and an id. */
    public static HttpClient.ApiResponse getCommonTagPair(String type, String id) {
        String url = "https://setting." + getBaseDomain() + "/common_tag.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", type);
        params.put("id", id);
        return httpClient.request(url, params);
    }

    /** The common tag handler with a key and its value. */
    public static HttpClient.ApiResponse getCommonTagKey(String key, String value) {
        String url = "https://setting." + getBaseDomain() + "/common_tag.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("key", key);
        params.put("value", value);
        return httpClient.request(url, params);
    }

    /** The common tag handler with an id, a type and a room. */
    public static HttpClient.ApiResponse commonTagWithParams(String id, String type, String roomId) {
        String url = "https://setting." + getBaseDomain() + "/common_tag.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        params.put("type", type);
        params.put("room_id", roomId);
        return httpClient.request(url, params);
    }

    /** The common tag handler with a type, an id and a value. */
    public static HttpClient.ApiResponse fetchCommonTag(String type, String id, String value) {
        String url = "https://setting." + getBaseDomain() + "/common_tag.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", type);
        params.put("id", id);
        params.put("value", value);
        return httpClient.request(url, params);
    }

    /** Uploads the tracked events (content already Base64) of the given source. */
    public static HttpClient.ApiResponse getCommonTag(String content, String type) {
        String url = "https://setting." + getBaseDomain() + "/event_track.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("content", content);
        params.put("type", type);
        return httpClient.post(url, params);
    }

    /** The custom gift of the gift panel. */
    public static HttpClient.ApiResponse requestCustomGift() {
        String url = "https://gift." + getBaseDomain() + "/custom_gift.php";
        return new HttpClient().get(url);
    }

    public static HttpClient.ApiResponse getCustomGift() {
        return requestCustomGift();
    }

    /** The blog's pictures page by page: user, blog, page size, page, type. */
    public static HttpClient.ApiResponse getGalleryBlog(String userid, String blogId, String pageSize, String page, String type) {
        String url = "https://blognew." + getBaseDomain() + "/gallery_blog.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("blog_id", blogId);
        params.put("limit", pageSize);
        params.put("page", page);
        params.put("type", type);
        return httpClient.request(url, params);
    }

    public static ApiResponse getRechargeList(String key) {
        String url = "https://payment." + getBaseDomain() + "/recharge_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        // key is left out when empty.
        if (StringUtils2.isNotEmpty(key)) {
            params.put("key", key);
        }
        return httpClient.request(url, params);
    }

    /** The dialog the server shows for the given type. */
    public static ApiResponse getDialogInfo(String type) {
        String url = "https://setting." + getBaseDomain() + "/dialog_info.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("type", type);
        return httpClient.request(url, params);
    }

    /** The current user's avatar (and its verify state). */
    public static HttpClient.ApiResponse fetchAvatarInfo() {
        String url = "https://user." + getBaseDomain() + "/get_avatar_info.php";
        return new HttpClient().get(url);
    }

    public static HttpClient.ApiResponse requestPurchase(long userId, String toUserId, int productId) {
        String url = "https://payment." + getBaseDomain() + "/purchase.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", String.valueOf(userId));
        params.put("touserid", toUserId);
        params.put("product_id", String.valueOf(productId));
        return httpClient.post(url, params);
    }

    /** The details of the given users (ids joined by ","). */
    public static HttpClient.ApiResponse getUserDetailList(ArrayList<Long> userIds) {
        String url = "https://user." + getBaseDomain() + "/userinfo_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userids", TextUtils.join(",", userIds));
        return httpClient.request(url, params);
    }

    /** The family's details for the list the page came from (a live room's when isRoom). */
    public static HttpClient.ApiResponse applyJoinFamily(String id, String type, boolean isRoom) {
        String url = "https://family." + getBaseDomain() + "/family_info.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        if (StringUtils2.isNotEmpty(type)) {
            params.put("type", type);
        }
        if (isRoom) {
            params.put("roomtype", "room");
        }
        return httpClient.request(url, params);
    }

    /** Sets the family's declaration (field "2") or name (field "1") (a live room's when isRoom). */
    public static HttpClient.ApiResponse saveFamilyNotice(String id, String field, String declaration, String name, boolean isRoom) {
        String url = "https://family." + getBaseDomain() + "/set_family_info.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        params.put("type", field);
        params.put("declaration", declaration);
        params.put("name", name);
        if (isRoom) {
            params.put("roomtype", "room");
        }
        return httpClient.post(url, params);
    }

    /** The family invite card of the given type. */
    public static HttpClient.ApiResponse getInviteFamilyCard(String familyId, String userid, String cardType) {
        String url = "https://family." + getBaseDomain() + "/invite_family_card.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("familyid", familyId);
        params.put("userid", userid);
        params.put("type", cardType);
        return httpClient.request(url, params);
    }

    /** Whether the family can be joined by the user (an empty user: the current one). */
    public static HttpClient.ApiResponse checkFamily(String familyId, String userid) {
        String url = "https://family." + getBaseDomain() + "/check_family.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("familyid", familyId);
        if (StringUtils2.isNotEmpty(userid)) {
            params.put("userid", userid);
        }
        return httpClient.request(url, params);
    }

    public static HttpClient.ApiResponse getFamilyFollow(String familyId, String userid) {
        String url = "https://family." + getBaseDomain() + "/family_follow_info.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("familyid", familyId);
        params.put("userid", userid);
        return httpClient.request(url, params);
    }

    public static HttpClient.ApiResponse getFamilyRoomList(String familyId, String mode, int page, int pageSize) {
        String url = "https://family." + getBaseDomain() + "/family_room_list.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("familyid", familyId);
        params.put("type", mode);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageSize));
        return httpClient.request(url, params);
    }

    /** The family gift the user receives, of the given type. */
    public static HttpClient.ApiResponse getGiftReceive(String familyId, String userid, String giftType) {
        String url = "https://family." + getBaseDomain() + "/gift_receive.php";
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("familyid", familyId);
        params.put("userid", userid);
        params.put("type", giftType);
        return httpClient.request(url, params);
    }

    /** Uploads a family image (a live room's when isRoom). */
    public static HttpClient.ApiResponse getFamilyNotice(String path, String familyId, boolean isRoom) {
        return uploadFamilyAttachment(path, familyId, isRoom);
    }

    /** Publishes the family announcement or the chat room notice (isRoom). */
    public static HttpClient.ApiResponse checkFamilyApply(String id, String announce, boolean isRoom) {
        return publishFamilyAnnounce(id, announce, isRoom);
    }

    /** Answers join applications: user ids (one, comma-joined, or "all"), family, answer type. */
    public static ApiResponse familyOperate(String userids, String familyId, String type) {
        return agreeJoinFamily(userids, familyId, type);
    }

    /** Answers quit applications: user ids, family, answer type, reason. */
    public static HttpClient.ApiResponse familyBatchOperate(String userids, String familyId, String type, String reason) {
        return agreeQuitFamily(userids, familyId, type, reason);
    }

    /** The send check of a message or gift to the user from the given place (user, roomchat, live). */
    public static HttpClient.ApiResponse requestSend(String userid, String comefrom) {
        return sendMessage(userid, comefrom);
    }

    /** Applies to join the family with the given reason. */
    public static HttpClient.ApiResponse familyCommonRequest(String familyId, String reason) {
        return joinFamily(familyId, reason, "", "", "");
    }

    /** The car's detail. */
    public static ApiResponse fetchByCode(String carId) {
        return getCarShopingDetail(carId);
    }

    /** The cars of the user's garage. */
    public static HttpClient.ApiResponse getLiveInfo(String userid) {
        // userid is concatenated into the query as given, as carSetShow does.
        String url = "https://live." + getBaseDomain() + "/car_barn.php?userid=" + userid;
        return new HttpClient().get(url);
    }

    /** Reports that the user is staying in the family (its chat room), at the server's join_family_time interval. */
    public static HttpClient.ApiResponse reportFamilyStay() {
        String url = "https://family." + getBaseDomain() + "/family_stay_report.php";
        return new HttpClient().post(url, new RequestParams2());
    }

    /**
     * 封号: a family super admin closes the user's account from the family chat (the 封号 item of
     * the @-me messages); as forbiddenMsg, the group flag adds "&roomtype=room". The caller
     * (FamilyAtMeMessageFragment.sendUnblockUser(useId, nickName) through StringRequestTask 83)
     * gives the nickname first (empty from the 封号 confirm) and the user id second, no room id:
     * the first commit's disableUser (disabled_user.php: remark, userid, the room flag) in that order.
     */
    public static HttpClient.ApiResponse verifyCertification(String nickname, String userid, boolean isGropMessage) {
        return disableUser(nickname, userid, isGropMessage);
    }

    /** 查询双方婚姻关系: the marriage check (marry_common_check.php) of the user and the friend, for the game type. */
    public static HttpClient.ApiResponse fetchResult(String userid, String friendId, String gameType) {
        String requestUrl = "https://marriage." + getBaseDomain() + "/marry_common_check.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("to_userid", friendId);
        params.put("type", gameType);
        return new HttpClient().getWithParams(requestUrl, params);
    }

    /** The common tag handler with a pair of values (getCommonTagPair: type and id). */
    public static HttpClient.ApiResponse getPairCommonTag(String type, String id) {
        return getCommonTagPair(type, id);
    }

    /** The common tag handler with its fields given as a map; a null map sends none. */
    public static HttpClient.ApiResponse getCommonTags(java.util.Map<String, String> map) {
        String url = "https://setting." + getBaseDomain() + "/common_tag.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        if (map != null) {
            for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return new HttpClient().request(url, params);
    }

    /** 声音翻译: the voice message's translation (sound_translate.php), in translateSound's order of fields. */
    public static HttpClient.ApiResponse getSoundTranslate(String mid, String userid, String toUserid, String roomid, String timeLength, String fromType) {
        return translateSound(mid, userid, toUserid, roomid, timeLength, fromType);
    }

    /**
     * 视频/语音通话 判断 消息图文展示: the call invite check of the user (the first commit's checkCallInvite,
     * check_call_invite.php), answering the text and card of the call invite message. The user goes
     * as "userid", as check_call_invite_balance.php takes the peer.
     */
    public static HttpClient.ApiResponse getChatCallInviteMessage(String toUserid) {
        return checkCallInvite("userid=" + toUserid);
    }

    /** 检查语音VoIP类型: the VoIP check (check_call_voip.php) of a call from the user to the peer. */
    public static HttpClient.ApiResponse isUploadDue(String userid, String to) {
        String url = "https://im." + getMainDomain() + "/check_call_voip.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        params.put("to", to);
        return new HttpClient().post(url, params);
    }

    /** A request about the user that the server answers with errno/msg only (user_request.php). */
    public static HttpClient.ApiResponse sendUserRequest(String userid) {
        String url = "https://user." + getBaseDomain() + "/user_request.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        return new HttpClient().request(url, params);
    }

    /** 按id取通用标签: the common tag answer for the given tag id (common_tag_id.php). */
    public static HttpClient.ApiResponse getTagById(String id) {
        String url = "https://user." + getBaseDomain() + "/common_tag_id.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        return new HttpClient().post(url, params);
    }

    /**
     * CP入口: the tag, toast or popup of the cp entrance (the first commit's getCpEntrance,
     * cp_entrance.php, the cp_entrance route with comefrom=my of the me-center list);
     * requestParam is a query string ("a=1&b=2") appended after "?".
     */
    public static HttpClient.ApiResponse getCpTagToast(String requestParam) {
        return getCpEntrance(requestParam);
    }

    /**
     * CP用户列表: the users the caller may invite to be a cp (cp_invite_userlist.php, as the first commit's
     * getCpInviteUserlist): CpUserListTask parses the answer as CpUserListResult (tips and the
     * CpUserListData list) that CpSelectUserActivity shows through CpInviteUserListAdapter.
     */
    public static HttpClient.ApiResponse getCpUserList() {
        return getCpInviteUserlist();
    }

    /** CP配对操作: the pair action on a cp invite; action first, then the peer's user id (cp_pair_action.php). */
    public static HttpClient.ApiResponse cpPairAction(String action, String toUserid) {
        String url = "https://cp." + getBaseDomain() + "/cp_pair_action.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("action", action);
        params.put("to_userid", toUserid);
        return new HttpClient().post(url, params);
    }

    /** 任务动画: whether to show the task animation to the user (show_task_animation.php). */
    public static HttpClient.ApiResponse getShowTaskAnimation(String userid) {
        String url = "https://user." + getBaseDomain() + "/show_task_animation.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", userid);
        return new HttpClient().post(url, params);
    }

    /** 删除心愿: deletes one of the user's star wishes (star_wish_delete.php). */
    public static HttpClient.ApiResponse deleteStarWish(String id) {
        String url = "https://marriage." + getBaseDomain() + "/star_wish_delete.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("id", id);
        return new HttpClient().post(url, params);
    }

    /** IM 302 自动登录检查: asks the server whether the session's auto-login is still valid (check_sn_login.php). */
    public static HttpClient.ApiResponse checkSnLogin() {
        String url = "https://u." + getBaseDomain() + "/check_sn_login.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("checksn", PreferenceUtils.getString("checksn", ""));
        return new HttpClient().post(url, params);
    }

    /** 婚恋直播间设置页: the live-room settings page of the marriage room (as getMarryLiveRoomSettingPage); mType is a ready-made query string. */
    public static HttpClient.ApiResponse getLiveSetting(String mType) {
        return getMarryLiveRoomSettingPage(mType);
    }

    /** 邀请有礼首页: the invite-friend page (sharems_invite.php, as getSharemsInvite); the caller's id goes as comefrom. */
    public static HttpClient.ApiResponse getInviteFriend(String comefrom) {
        return getSharemsInvite(comefrom);
    }

    /** 邀请排行榜: the invite ranking (invite_ranklist.php, as getInviteRanklist). */
    public static HttpClient.ApiResponse getInviteFriendRank(String comefrom) {
        return getInviteRanklist(comefrom);
    }

    /** 邀请收益明细: one page of the invite income records (invite_income_detail.php, as getInviteIncomeDetail). */
    public static HttpClient.ApiResponse getInviteFriendProfit(int page, String comefrom) {
        return getInviteIncomeDetail(page, comefrom);
    }

    /** 邀请海报: the invite poster data (sharems_poster.php, as getSharemsPoster). */
    public static HttpClient.ApiResponse getInvitePoster(String comefrom) {
        return getSharemsPoster(comefrom);
    }
}
