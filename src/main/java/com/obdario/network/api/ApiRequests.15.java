package com.obdario.network.api;

import android.text.TextUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.RequestParams2;
import com.dorrerel.http.MyCrpty;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Every method is static and builds its own HttpClient, so calls share no request state. Each
 * address is a per-service host prefix joined to getBaseDomain(). Arguments reach the server in
 * one of three ways: in a body sent with post, in a body sent with request, or in the query string
 * of a get.
 */
public class ApiRequests {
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
}
