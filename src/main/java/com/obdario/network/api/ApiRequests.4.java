package com.obdario.network.api;
import android.text.TextUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.entity.AppConvertInfo;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.user.model.UserInfo;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.AppTool;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 相关接口请求类
 */
public class ApiRequests {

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
      if (ApplicationBase.toutiaoInitDone) {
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
}
