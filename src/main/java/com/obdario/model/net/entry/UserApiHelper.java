/*
 * Handles avatar upload and verification, the profile fetch, and the password and third-party
 * logins. The three avatar helpers return String arrays with the server `errno` at index 0,
 * defaulting to "1" when the request fails. `uploadAvatar` builds on
 * `parseUploadResultWithImprove` and adds local bitmap caching and renaming, plus a tag popup on
 * the top activity. The login methods turn the reply into a `UserLoginInfo` and write preferences,
 * the crash-report user id and broadcasts. State is shared with the rest of the app through
 * `ApplicationBase`, `AppSession` and the preference stores rather than through fields of this
 * class.
 */
package com.obdario.model.net.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.EventRecorder;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.task.TaskItem;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ImageCacheUtils;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.StringParseUtil;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.util.JsonUtils;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.parser.ResponseParser;
import com.obdario.view.activity.ShowYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.view.photo.BitmapSaver;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;

import org.json.JSONObject;

/**
 * 用户API网络操作
 */
public class UserApiHelper {

    /**
     * Returns [errno, avatar, content]: `errno` stays 1 when the request fails and becomes -1 when
     * a non-empty body has no `errno` key.
     */
    public static String[] parseUploadResult(String userId, String token) {
        HttpClient.ApiResponse uva = ApiRequests.avatarVerify(userId, token);
        int erroNo = 1;
        String content = "";
        String uploadContent = "";
        // Both the success flag and HTTP 200 are required; otherwise index 2 gets the load-failure
        // string and index 0 stays "1".
        if (uva.success && uva.statusCode == 200) {
            try {
                String result = uva.body;
                if (!StringParseUtil.isEmpty(result)) {
                    JSONObject object = JsonUtils.parseJson(result, false);
                    int errno = JsonUtils.getInt(object, "errno", -1); //错误码
                    erroNo = errno;
                    uploadContent = JsonUtils.getString(object, "content");
                    //获取返回前端的内容
                    content = JsonUtils.getString(object, "avatar");
                }
            } catch (Exception e) {
                // A parse error is only logged, so any values read before it are still returned.
                AppLogs.b(e);
            }
        } else {
            uploadContent = ResourceUtil.getAppString(R.string.common_data_load_fail);
        }

        String[] ss = new String[3];
        ss[0] = String.valueOf(erroNo);
        ss[1] = content;
        ss[2] = uploadContent;
        return ss;
    }

    /**
     * 上传头像并返回完善资料信息，最后一项为原始返回数据
     */
    public static String[] parseUploadResultWithImprove(String targetUserId, String filePath) {

        HttpClient.ApiResponse uva = ApiRequests.uploadAvatar(targetUserId, filePath);

        int errno = 1;
        String content = "";
        String uploadContent = "";
        String improve_avatar = "";
        String imgUrl = "";
        if (uva.success && uva.statusCode == 200) {
            try {
                String result = uva.body;
                // `imgUrl` keeps the whole raw body, which becomes index 4, the raw data the
                // method comment refers to.
                imgUrl = result;
                if (!StringParseUtil.isEmpty(result)) {
                    JSONObject object = JsonUtils.parseJson(result, false);
                    //错误码
                    errno = JsonUtils.getInt(object, "errno", -1);
                    //获取返回前端的内容
                    content = JsonUtils.getString(object, "content");
                    //已上传上传图片的地址
                    uploadContent = JsonUtils.getString(object, "avatar");
                    improve_avatar = JsonUtils.getString(object, "avatar_large");
                    //完善资料
                    String improvelevel = JsonUtils.getString(object, "improve_data");
                    // `improve_data` is saved under a key suffixed with the session user id, not
                    // `targetUserId`.
                    if (StringUtils2.isNotEmpty(improvelevel)) {
                        //保存到本地
                        PreferenceManager2.getInstance().putString("common_key_improve_data_" + AppSession.getInstance().getUserId(), improvelevel);
                    }
                }
            } catch (Exception e) {
                AppLogs.b(e);
            }
        } else {
            // Here the load-failure text lands in index 3, whereas `parseUploadResult` puts it in
            // index 2.
            content = ResourceUtil.getAppString(R.string.common_data_load_fail);
        }

        // Layout: [errno, avatar_large, avatar, content, raw body]; `uploadAvatar` depends on
        // these positions.
        String[] ss = new String[5];
        ss[0] = String.valueOf(errno);
        ss[1] = improve_avatar;
        ss[2] = uploadContent;
        ss[3] = content;
        ss[4] = imgUrl;
        return ss;
    }

    /** 获取头像信息 */

    public static String[] getAvatarInfo() {

        // Returns the same [errno, avatar, content] layout and defaults as `parseUploadResult`.
        HttpClient.ApiResponse uva = ApiRequests.fetchAvatarInfo();
        int erroNo = 1;
        String content = "";
        String uploadContent = "";
        if (uva.success && uva.statusCode == 200) {
            try {
                String result = uva.body;
                if (!StringParseUtil.isEmpty(result)) {
                    JSONObject object = JsonUtils.parseJson(result, false);
                    int errno = JsonUtils.getInt(object, "errno", -1); //错误码
                    erroNo = errno;
                    uploadContent = JsonUtils.getString(object, "content");
                    //获取返回前端的内容
                    content = JsonUtils.getString(object, "avatar");
                }
            } catch (Exception e) {
                AppLogs.b(e);
            }
        } else {
            uploadContent = ResourceUtil.getAppString(R.string.common_data_load_fail);
        }
        String[] ss = new String[3];
        ss[0] = String.valueOf(erroNo);
        ss[1] = content;
        ss[2] = uploadContent;
        return ss;
    }

    /** 获取用户资料 */
    public static TaskItem getUserInfo(String userId) {
        // The item starts without a flag, so every branch below sets primary explicitly.
        TaskItem result = new TaskItem();
        Logger.debugTagged("UserLoginHelper", "getUserInfo:" + userId);
        Logger.debugTagged("UserLoginHelper", "\u4e3b\u7ebf\u7a0b:" + ClickUtils.getMainThreadName());

        HttpClient.ApiResponse httpResponse = ApiRequests.getUserInfo(userId);
        if (httpResponse.success) {
            if (httpResponse.statusCode == 200) {
                String body = httpResponse.body;
                // A null parse result is reported with the generic load-failure string, the same
                // as HTTP and transport failures.
                UserInfo userInfo = new ResponseParser().parseUserInfo(body);
                if (userInfo != null) {
                    if (userInfo.getErrno() == 0) {
                        AppSession appSession = AppSession.getInstance();
                        // Blind-box data is stored only when the fetched profile is the logged-in
                        // user's, and it is written as "" when absent so an old value is
                        // overwritten.
                        if (StringUtils2.nullToEmpty(userInfo.getUserid()).equals(appSession.getUserId())) {
                            //聊天盲盒
                            PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BLIND_BOX_DATA", userInfo.getDay_chat_blind_box() == null ? "" : new GsonParser().toJsonString(userInfo.getDay_chat_blind_box()));
                        }
                        // The avatar frame and the user cache are updated before returning, and
                        // tertiary then holds the `UserInfo` object rather than a String, so
                        // callers must check primary before casting.
                        AvatarFrameManager.getInstance().cacheUserTopFrame(userInfo);
                        new UserCacheManager().saveUserInfoResult(userInfo);
                        result.setPrimary(Boolean.TRUE);
                        result.setTertiary(userInfo);
                    } else {
                        result.setPrimary(Boolean.FALSE);
                        result.setTertiary(userInfo.getContent());
                    }
                } else {
                    result.setPrimary(Boolean.FALSE);
                    result.setTertiary(ResourceUtil.getAppString(R.string.common_data_load_fail));
                }
            } else {
                result.setPrimary(Boolean.FALSE);
                result.setTertiary(ResourceUtil.getAppString(R.string.common_data_load_fail));
            }
        } else {
            result.setPrimary(Boolean.FALSE);
            result.setTertiary(ResourceUtil.getAppString(R.string.common_data_load_fail));
        }
        return result;
    }

    /** 上传头像 */
    public static TaskItem uploadAvatar(String userId,
            String picturePath,
            boolean thumb,
            String myUserId) {
        // The picture is decoded and saved as a card thumbnail under the current login user's id;
        // a null path skips the upload entirely.
        TaskItem result = new TaskItem(Boolean.FALSE);
        //缩略图
        Bitmap tempBMP = BitmapChecker.decodeBitmap(picturePath);
        //缓存的小图地址
        String thumbfilePath = ImageCacheUtils.saveCardImage(tempBMP,
                ApplicationBase.getCurrentLoginInfo().getUserid());
        if (thumbfilePath != null) {
            //上传图片
            String[] ret = parseUploadResultWithImprove(userId, myUserId);
            CommonTagBean commonTagBean = null;
            // The array from `parseUploadResultWithImprove` always has five slots, so the raw body
            // at index 4 is parsed as a `CommonTagBean` to look for a popup.
            if(ret.length > 4){
                String tagJson = ret[4];
                commonTagBean = new GsonParser().parse(tagJson, CommonTagBean.class);
            }
            // Success needs `errno` "0" and a non-empty avatar URL in `ret[2]`; the card name
            // below is built from that URL.
            if ("0".equals(ret[0]) && ret[1] != null && !"".equals(ret[2])) {
                // Flags the current user's card for refresh.
                PreferenceUtils.putBoolean(ApplicationBase.getCurrentLoginInfo().getUserid() + "_card_refresh", true);
                String picName = MediaManager.buildCardFileName(ret[2]);
                //缓存的大图文件
                if (BitmapSaver.saveBitmap(tempBMP, picName, false)) {
                    // 改名，大图改为小图名字
                    File sF = new File(picturePath);
                    // The picture at `picturePath` is moved to the large card path for `picName`,
                    // and the small card file is then decoded for the optional thumbnail.
                    File dF = new File(MediaManager.getCardFilePath(picName, true));
                    sF.renameTo(dF);
                    Bitmap saveBmp = BitmapFactory.decodeFile(MediaManager.getCardFilePath(picName, false));

                    result.setPrimary(Boolean.TRUE);
                    result.setTertiary(ret);
                    // Tertiary holds the whole result array, and secondary holds the bitmap only
                    // when the caller asked for it.
                    if (thumb) {
                        result.setSecondary(saveBmp);
                    }
                } else {
                    result.setPrimary(Boolean.FALSE);
                    result.setTertiary("图片保存失败，请重试!");
                    BitmapChecker.recycleBitmap(null);
                }
            } else if ("313".equals(ret[0]) && (commonTagBean == null || commonTagBean.getPopup() == null)) {
                //后台审核
                result.setPrimary(Boolean.FALSE);
                // `errno` 313 without a popup means the upload awaits review: primary FALSE with
                // the server text, or a default notice if it is empty.
                try {
                    if (!TextUtils.isEmpty(ret[3])) {
                        result.setTertiary(ret[3]);
                    } else {
                        result.setTertiary("上传成功，等待后台审核");
                    }
                } catch (Exception e) {
                    result.setTertiary("上传成功，等待后台审核");
                }

            } else if ((1001 != Integer.parseInt(ret[0]) && 1002 != Integer.parseInt(ret[0]) && 1003 != Integer.parseInt(ret[0]))
                    || (commonTagBean != null && commonTagBean.getPopup() != null)) {
                // `ret[0]` always comes from `String.valueOf` of an int, so `parseInt` cannot
                // fail. This branch takes any code other than 1001–1003, and also any reply
                // carrying a popup, including 313.
                boolean popupShown = false;
                // With a popup and a top activity, the bean goes to the tag dialog or tag
                // selection of the two known screens, or otherwise its text is toasted. Either way
                // the error text below is skipped and primary stays FALSE from the start.
                if (commonTagBean != null && commonTagBean.getPopup() != null
                        && ActivityStack.getInstance().getTopActivityRef() != null) {
                    Activity _activity = ActivityStack.getInstance().getTopActivityRef().get();
                    if (_activity instanceof UserBaseInfoActivity) {
                        ((UserBaseInfoActivity) _activity).showTagDialog(commonTagBean);
                    } else if (_activity instanceof ShowYourPhotoActivity) {
                        ((ShowYourPhotoActivity) _activity).showTagSelection(commonTagBean);
                    } else {
                        if (!TextUtils.isEmpty(commonTagBean.content)) {
                            ToastUtils.showToast(commonTagBean.content);

                        }
                    }
                    popupShown = true;
                }
                // Without a popup, the server text is reported, or the save-failed message when it
                // is empty.
                if (!popupShown) {
                    try {
                        result.setPrimary(Boolean.FALSE);
                        if (!TextUtils.isEmpty(ret[3])) {
                            result.setTertiary(ret[3]);
                        } else {
                            result.setTertiary("图片保存失败，请重试!");
                        }
                    } catch (Exception e) {
                        result.setTertiary("图片保存失败，请重试!");
                    }
                }
            } else {
                //违规image
                result.setPrimary(Boolean.FALSE);
                // Codes 1001–1003 without a popup are reported as a `NetResult` of code and server
                // text, with the cached thumbnail path in secondary.
                NetResult netResult = new NetResult(Integer.parseInt(ret[0]), ret[3]);
                result.setSecondary(thumbfilePath);
                result.setTertiary(netResult);
            }
            // After any server outcome the source file is deleted and the decoded bitmap recycled.
            LocalFileUtils.deleteFile(picturePath);
            BitmapChecker.recycleBitmap(tempBMP);
        } else {
            // Saving the thumbnail failed, so no upload was attempted.
            result.setTertiary("头像文件保存失败，请重试");
            BitmapChecker.recycleBitmap(tempBMP);
        }
        return result;
    }

    /** 登陆注册 */
    public static UserLoginInfo loginUser(String userCountry,
            String loginUserName,
            String userPassword,
            boolean isAuto,
            String checkInfo) {
        // The default object is returned on HTTP failure, with the HTTP status in `errno` and the
        // body in `content`, so `errno` is not always a server code.
        UserLoginInfo userLoginInfo = new UserLoginInfo();

        HttpClient.ApiResponse result =
                ApiRequests.login(userCountry, loginUserName, userPassword, checkInfo, isAuto);
        if (result.success && result.statusCode == 200) {
            try {
                userLoginInfo = new UserLoginInfo();
                String resultStr = result.body;
                AppLogs.a("=====用户登录===result===");
                // An empty body makes the method return null, so callers must handle null as well
                // as error codes.
                if (!StringParseUtil.isEmpty(resultStr)) {
                    JSONObject object = JsonUtils.parseJson(resultStr, false);
                    int errno = JsonUtils.getInt(object, "errno", -1); //错误码
                    String content = JsonUtils.getString(object, "content"); //错误内容
                    userLoginInfo.errno = errno;
                    userLoginInfo.content = content;
                    //判断返回的数据的errno是否是0，如果是0，那么返回正常返回的数据格式，如果不是，那么返回报错信息
                    if (errno == 0) {
                        String temp = JsonUtils.getString(object, "userid"); //用户ID
                        String userToken = JsonUtils.getString(object, "token"); //登录凭证，后续的网络请求都要带上
                        String isblank = JsonUtils.getString(object, "isblank"); //是否完善了个人资料
                        AppLogs.e("devuser", "系统返回的isblank:" + isblank);
                        String gender = JsonUtils.getString(object, "gender"); //性别
                        String userAvatar = JsonUtils.getString(object, "avatar"); //头像
                        // Session fields are filled only when both user id and token are present;
                        // an `errno` 0 reply lacking either returns only `errno` and `content`.
                        if (!StringParseUtil.isEmpty(temp) && !StringParseUtil.isEmpty(userToken)) {
                            userLoginInfo.setUserCountry(userCountry);
                            userLoginInfo.setLoginUserName(loginUserName);
                            userLoginInfo.setUserPassword(userPassword);
                            userLoginInfo.setUserid(temp);
                            userLoginInfo.setToken(userToken);
                            userLoginInfo.setGender(gender);
                            userLoginInfo.setAvatar(userAvatar);
                            userLoginInfo.setIsblank(isblank);

                            // Any gender other than "1", including an empty one, stores `isGirl`
                            // as true.
                            PreferenceUtils.putBoolean("isGirl", !"1".equals(gender));
                            // `isblank` is stored as an int only when it is all digits: "1" gives
                            // 1, while "" or "a" gives 0.
                            ApplicationBase.defaultPrefs.edit().putInt("isblank", !TextUtils.isEmpty(isblank) && TextUtils.isDigitsOnly(isblank) ? Integer.parseInt(isblank) : 0).commit();
                            //保存账号信息到本地
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setArea", userCountry, "setUserName", loginUserName, "setPassword", userPassword);
                            //保存头像审核开关默认值
                            CommonUtils.saveAvatarVerifyDefault(temp, JsonUtils.getString(object, "default_avatar_verify"));
                            // Manual logins record `last_login_type` as false, auto logins leave
                            // it unchanged, and the third-party login sets it to true.
                            if (!isAuto) {
                                PreferenceUtils.putBoolean("last_login_type", false);
                            }
                            //label uerId
                            CrashReport.setUserId(ApplicationBase.instance, temp);
                            //系统权限是否开启
                            if (DeviceUiUtils.isNotificationBlocked(ApplicationBase.instance)) {
                                try {
                                    // Tags the crash-report scene with 7 when notifications are
                                    // blocked; any exception from the tagging is ignored.
                                    CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                                } catch (Exception e) {
                                }
                            }
                            //完善资料
                            if (isblank.equals("1")) {
                                //去完善资料界面
                                Thread.sleep(3000);
                                // When the profile is incomplete, this broadcast is sent only
                                // after the calling thread sleeps 3000 ms, so the method blocks at
                                // least that long.
                                Intent intent = new Intent(BroadcastActions.perfectInformation);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                    } else if (errno == 612) {
                        // `errno` 612 stores the redirect URL and popup text, broadcasts a
                        // clear-data request and records a login event with 1 and 612.
                        String to_url = JsonUtils.getString(object, "to_url");
                        String popup_dialog = JsonUtils.getString(object, "popup_dialog");
                        userLoginInfo.setTo_url(to_url);
                        userLoginInfo.setPopupDialogString(popup_dialog);
                        Intent intent = new Intent(BroadcastActions.settingClearData);
                        ApplicationBase.instance.sendBroadcast(intent);
                        AlbumRepository.recordLoginEvent(content,
                                1, 612, to_url, popup_dialog);
                    } else if (errno == 613) {
                        // `errno` 613 broadcasts the same clear-data request and records the login
                        // status with 5 and 613, setting nothing beyond `errno` and `content`.
                        Intent intent = new Intent(BroadcastActions.settingClearData);
                        ApplicationBase.instance.sendBroadcast(intent);
                        AlbumRepository.recordLoginStatus(content,
                                5, 613);
                    }
                } else {
                    EventRecorder.record("网络调用", "登录接口返回数据为空");
                    return null;
                }
            } catch (Exception e) {
                // An exception after `errno` is set returns a partly filled object rather than
                // null.
                AppLogs.b(e);
            }

        } else {
            userLoginInfo.errno = result.statusCode;
            userLoginInfo.content = result.body;
        }
        return userLoginInfo;
    }

    /** 三方登录 */
    public static UserLoginInfo loginWithPassword(String userCountry,
            String loginUserName,
            String socialToken,
            String platFormType) {

        // Follows the same shape as `loginUser` but calls `connectThirdParty`, with no delay and a
        // narrower error handling.
        UserLoginInfo userLoginInfo = new UserLoginInfo();

        HttpClient.ApiResponse result =
                ApiRequests.connectThirdParty(userCountry, loginUserName, socialToken, platFormType);

        if (result.success && result.statusCode == 200) {
            try {
                userLoginInfo = new UserLoginInfo();
                String resultStr = result.body;
                if (!StringParseUtil.isEmpty(resultStr)) {
                    JSONObject object = JsonUtils.parseJson(resultStr, false);
                    int errno = JsonUtils.getInt(object, "errno", -1); //错误码
                    String content = JsonUtils.getString(object, "content"); //错误内容
                    userLoginInfo.errno = errno;
                    userLoginInfo.content = content;
                    //判断返回的数据的errno是否是0，如果是0，那么返回正常返回的数据格式，如果不是，那么返回报错信息
                    if (errno == 0) {
                        String temp = JsonUtils.getString(object, "userid"); //用户ID
                        String userToken = JsonUtils.getString(object, "token"); //登录凭证，后续的网络请求都要带上
                        String isblank = JsonUtils.getString(object, "isblank"); //是否完善了个人资料
                        String gender = JsonUtils.getString(object, "gender"); //性别
                        String userAvatar = JsonUtils.getString(object, "avatar"); //头像

                        String pwd = JsonUtils.getString(object, "password"); // 系统生成密码
                        //1.解密密码
                        String encrpty = "YOUR_DECRYPT_KEY";
                        // The server-issued password is decrypted with the constant key before
                        // being stored in the login info and preferences.
                        String newPassword = MyCrpty.serverCrptyDecryp(pwd, encrpty);
                        if (!StringParseUtil.isEmpty(temp) && !StringParseUtil.isEmpty(userToken)) {
                            userLoginInfo.setUserid(temp);
                            userLoginInfo.setToken(userToken);
                            userLoginInfo.setUserPassword(newPassword);
                            userLoginInfo.setIsblank(isblank);
                            userLoginInfo.setGender(gender);
                            userLoginInfo.setAvatar(userAvatar);

                            PreferenceUtils.putBoolean("isGirl", !"1".equals(gender));
                            ApplicationBase.defaultPrefs.edit().putInt("isblank", !TextUtils.isEmpty(isblank) && TextUtils.isDigitsOnly(isblank) ? Integer.parseInt(isblank) : 0).commit();
                            // 保存头像审核开关默认值
                            CommonUtils.saveAvatarVerifyDefault(temp, JsonUtils.getString(object, "default_avatar_verify"));
                            // 做登录缓存用
                            PreferenceUtils.putBoolean("last_login_type", true);
                            // Only the decrypted password is kept, while area and user name are
                            // blanked, unlike `loginUser`, which stores all three; one-key login
                            // is then switched off.
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setPassword", newPassword, "setArea", "", "setUserName", "");
                            LoginPrefs.getInstance().setOneKeyLogin(false);
                            //完善资料
                            if ("1".equals(isblank)) {
                                //去完善资料界面
                                Intent intent2 = new Intent(BroadcastActions.perfectInformation);
                                // The profile-completion broadcast goes out immediately here,
                                // without the 3 s sleep used in `loginUser`.
                                ApplicationBase.instance.sendBroadcast(intent2);
                            }
                        }
                    } else if (errno == 612) {
                        // Here 612 only records the redirect URL and popup text, with no broadcast
                        // or event, and 613 falls through with just `errno` and `content` set.
                        String to_url = JsonUtils.getString(object, "to_url");
                        String popup_dialog = JsonUtils.getString(object, "popup_dialog");
                        userLoginInfo.setTo_url(to_url);
                        userLoginInfo.setPopupDialogString(popup_dialog);
                    }
                } else {
                    // An empty body returns null, as in `loginUser`, but without recording an
                    // event.
                    return null;
                }
            } catch (Exception e) {
                AppLogs.b(e);
            }
        } else {
            // HTTP failure reports the status code as `errno` and the raw body as `content`.
            userLoginInfo.errno = result.statusCode;
            userLoginInfo.content = result.body;
        }

        return userLoginInfo;
    }
}
