package com.obdario.network.api;

import android.text.TextUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.FilePart;
import com.obdario.network.api.HttpClient.RequestParams2;
import java.util.HashMap;

/**
 * Static builders for each server endpoint. Every URL is a service-specific subdomain prefix plus
 * getBaseDomain(), and each call creates a fresh HttpClient. Methods differ in whether optional
 * fields are dropped when empty or always sent, so keep each method's own rule when editing.
 */
public class ApiRequests {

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
}
