package com.obdario.network.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.HttpClient.RequestParams2;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 接口请求类.提供网络请求方法.
 */
public class ApiRequests {
    /**
     * This is computed once, when the class is initialized. It keeps whatever getBaseDomain()
     * returned at that moment, while every method below rebuilds its URL on each call.
     */
    public static final String uploadUrl = "https://message." + getBaseDomain() + "/upload.php";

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
            for (String str : array) {
                String[] arr = str.split("=");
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
        } else if (NewChatBaseActivity.currentActivity != null) {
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
            for (String str : array) {
                String[] arr = str.split("=");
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
}
