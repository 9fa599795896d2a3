/*
 * Wraps the app's account-related HTTP calls: password login, third-party login, profile and
 * signature upload, avatar, album and verification-photo upload, voice-recording upload and
 * user-detail fetch. Each method takes a request from HttpInterfaceUri and acts on the reply only
 * when the request succeeded and the server answered exactly 200. The reply, mostly JSON with
 * errno and content, is then turned into a UserLoginInfo, an EventArges or a String array. The two
 * login methods also write shared state: the "isGirl" flag, the "isblank" setting and the saved
 * password, and may broadcast a profile-completion intent. updateUserInfoHeader builds on
 * UpdateUserHeader, then renames and decodes local image files using the name the server returned.
 */
package com.obdario.model.net.entry;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdario.R;
import com.obdario.control.CallBack.EventArges;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.UserHeadManager;
import com.obdario.control.util.BitmapOperate;
import com.obdario.control.util.Function;
import com.obdario.control.util.StringUtil;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.common.util.OperateJson;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.user.biz.UserBiz;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.photo.UserHeaderSign;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;

import org.json.JSONObject;

/**
 * 用户登录
 */
public class UserLoginHelper {


    /**
     * 登录
     */
    public static UserLoginInfo userLogin(String areacode, String userName,
                                          String passWord) {
        // login starts non-null so the non-200 branch can store the HTTP status and raw body in
        // it; in that case errno holds an HTTP status code rather than a server errno.
        UserLoginInfo login = new UserLoginInfo();

        HttpNet.RequestCallBackInfo request = HttpInterfaceUri.Login(areacode, userName,
                passWord);
        // Both the transport flag and an exact 200 are required; any other status, for example
        // 500, goes to the else branch.
        if (request.RequestStatus
                && request.ServerStatusCode == 200) {
            try {
                login = new UserLoginInfo();
                String result = request.ServerCallBackInfo;
                AppLogs.PrintRensavioLog("=====用户登录===result===");
                // An empty 200 body makes the method return null, so callers must handle null as
                // well as a nonzero errno.
                if (!StringUtil.StringEmpty(result)) {
                    JSONObject json = OperateJson.ReadJsonString(result, false);

                    // errno defaults to -1 when the field is missing, so a reply without errno
                    // counts as a failure and skips all the account steps below.
                    int errno = OperateJson.getInt(json, "errno", -1);// 返回错误码
                    String content = OperateJson.getString(json, "content");
                    login.errno = errno;
                    login.content = content;

                    // Only errno 0 fills the account fields; for any other code the caller gets
                    // just errno and content.
                    if (errno == 0) {
                        String userid = OperateJson.getString(json, "userid");
                        String token = OperateJson.getString(json, "token");
                        String isblank = OperateJson.getString(json, "isblank");// (判断是否需要完善资料)1为需要完善资料0为不需要
                        String gender = OperateJson.getString(json, "gender");
                        String avatar = OperateJson.getString(json, "avatar");
                        // Both userid and token must be non-empty; otherwise login keeps errno 0
                        // but carries no id or token, and no settings are written.
                        if (!StringUtil.StringEmpty(userid)
                                && !StringUtil.StringEmpty(token)) {
                            login.setUserCountry(areacode);
                            login.setLoginUserName(userName);
                            login.setUserPassword(passWord);
                            login.setUserid(userid);
                            login.setToken(token);
                            login.setGender(gender);
                            login.setAvatar(avatar);
                            login.setIsblank(isblank);

                            //gender为1则是男，否则是女
                            AppData.setBooleanData("isGirl", !"1".equals(gender));
                            // isblank is stored as an int through parseIntOr, so "1" becomes 1
                            // while null, "" or any non-numeric text becomes 0.
                            ApplicationBase.settings.edit().putInt("isblank", parseIntOr(isblank, 0)).commit();
                            // The password passed in by the caller is kept under the key
                            // setPassword, the same key the third-party path uses for the password
                            // it decrypts.
                            SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("setPassword", passWord);

                            // When the profile must be completed, the calling thread sleeps 3000
                            // ms before the broadcast, so the method returns at least three
                            // seconds later in that case.
                            if ("1".equals(isblank)) {
                                Thread.sleep(3000);
                                Intent intents = new Intent(
                                        "com.obdario.perfect.information");
                                ApplicationBase.ctx.sendBroadcast(intents);
                            }
                        }
                    }
                } else {
                    login = null;
                }
            } catch (Exception e) {
                // Any exception, such as a JSON parse failure or an interrupted sleep, is logged
                // and swallowed; the login filled so far is still returned.
                AppLogs.PrintException(e);
            }
        } else {
            // The HTTP status and raw body are copied so the caller can show why the request
            // failed.
            login.errno = request.ServerStatusCode;
            login.content = request.ServerCallBackInfo;
        }

        return login;
    }

    /**
     * 第三方登录
     */
    public static UserLoginInfo userLoginOhter(String type, String token_other, String openid) {
        // Follows the same flow as userLogin, except that no area code or user name is stored and
        // the password comes from the server instead of the caller.
        UserLoginInfo login = new UserLoginInfo();
        HttpNet.RequestCallBackInfo request = HttpInterfaceUri.loginFormOther(type, token_other, openid);
        if (request.RequestStatus
                && request.ServerStatusCode == 200) {
            try {
                login = new UserLoginInfo();
                String result = request.ServerCallBackInfo;
                if (!StringUtil.StringEmpty(result)) {
                    JSONObject json = OperateJson.ReadJsonString(result, false);
                    int errno = OperateJson.getInt(json, "errno", -1);// 返回错误码
                    String content = OperateJson.getString(json, "content");
                    login.errno = errno;
                    login.content = content;
                    if (errno == 0) {
                        String userid = OperateJson.getString(json, "userid");
                        String token = OperateJson.getString(json, "token");
                        String isblank = OperateJson.getString(json, "isblank");//(判断是否需要完善资料)1为需要完善资料0为不需要
                        String gender = OperateJson.getString(json, "gender");
                        String avatar = OperateJson.getString(json, "avatar");
                        // The server sends the password encrypted; it is decrypted here before
                        // being set on login and saved in preferences.
                        String password = MyCrpty.serverCrptyDecryp(OperateJson.getString(json, "password"), "YOUR_DECRYPT_KEY");
                        if (!StringUtil.StringEmpty(userid)
                                && !StringUtil.StringEmpty(token)) {
                            // Unlike userLogin, no country or login name is set, so those fields
                            // stay at their defaults.
                            login.setUserid(userid);
                            login.setToken(token);
                            login.setUserPassword(password);
                            login.setIsblank(isblank);
                            login.setGender(gender);
                            login.setAvatar(avatar);
                            //gender为1则是男，否则是女
                            AppData.setBooleanData("isGirl", !"1".equals(gender));

                            ApplicationBase.settings.edit().putInt("isblank", parseIntOr(isblank, 0)).commit();
                            SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("setPassword", password);
                            // As in userLogin, the calling thread blocks for 3000 ms before
                            // broadcasting the profile-completion intent.
                            if ("1".equals(isblank)) {
                                Thread.sleep(3000);
                                Intent intents = new Intent(
                                        "com.obdario.perfect.information");
                                ApplicationBase.ctx.sendBroadcast(intents);
                            }
                        }
                    }
                } else {
                    // An empty 200 body again yields null rather than an error object.
                    login = null;
                }
            } catch (Exception e) {
                // Exceptions are logged and the partly filled login is returned.
                AppLogs.PrintException(e);
            }
        } else {
            // errno receives the HTTP status code here, not a server error code.
            login.errno = request.ServerStatusCode;
            login.content = request.ServerCallBackInfo;

        }
        return login;
    }

    /**
     * 完善用户基本信息
     *
     * @param info
     * @return
     */
    public static EventArges uploadBaseInfo(UserInfo info) {
        // sender starts false and becomes true on any 200 reply, so true means the server
        // answered, not that it accepted the data.
        EventArges request1 = new EventArges(false);
        HttpNet.RequestCallBackInfo request = HttpInterfaceUri
                .uploadUserBaseInfo(info);

        if (request.RequestStatus
                && request.ServerStatusCode == 200) {
            // 解析返回到前台内容
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(
                    request.ServerCallBackInfo, 0);
            // The message passed back is the m_msg that ExplainRequestInfo.Explain extracts from
            // the body.
            request1.setEventAges(exInfo.m_msg);
            request1.setSender(true);
        } else {
            // On failure the raw ServerCallBackInfo becomes the message, with sender left false.
            request1.setEventAges(request.ServerCallBackInfo);
        }
        return request1;
    }

    /**
     * 提交个性签名
     *
     * @param sign
     * @return
     */
    public static EventArges uploadUserSign(String sign) {
        // Same shape as uploadBaseInfo: sender true only for a 200 reply, message taken from
        // Explain, raw body otherwise.
        EventArges request1 = new EventArges(false);
        HttpNet.RequestCallBackInfo request = HttpInterfaceUri.uploadUserSign(sign);
        if (request.RequestStatus
                && request.ServerStatusCode == 200) {
            // 解析返回到前台内容
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(
                    request.ServerCallBackInfo, 0);
            request1.setEventAges(exInfo.m_msg);
            request1.setSender(true);
        } else {
            request1.setEventAges(request.ServerCallBackInfo);
        }
        return request1;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-digit text, so "1"
     * gives 1 while "" or " 1" gives def.
     */
    private static int parseIntOr(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * An instance method; it reports true when the settings hold a non-empty "userid", whose
     * default here is "".
     */
    public boolean checkUserId() {
        // 从本地获得用户登录后之后获取到的UserID
        String userID = ApplicationBase.settings.getString("userid", ""); // 从配置中获取数据
        return !StringUtil.StringEmpty(userID);
    }

    /**
     * 更新用户头像
     *
     * @param uploadBigHeaderPath 大头像
     * @param isResultSmallBitmap 是否返回小头像
     * @return sender为true:上传成功；false:上传失败
     */
    public static EventArges updateUserInfoHeader(
            String uploadBigHeaderPath, boolean isResultSmallBitmap) {
        // sender stays false unless both the upload and the local save succeed.
        EventArges agres = new EventArges(false);

        // The picked image is decoded once and reused for the temporary save and the final save.
        Bitmap uploadBigHeader = BitmapOperate.GetBitmap(uploadBigHeaderPath);

        // 保存大图
        String fileName_big = UserHeadManager.TempAvararsToSD1_big(uploadBigHeader,
                ApplicationBase.userLoginInfo.getUserid());

        Bitmap bitmap = null;

        // A null name from the temporary save skips the upload entirely and keeps the source file.
        if (fileName_big != null) {
            // 上传
            String[] result = UpdateUserHeader(uploadBigHeaderPath);
            // 判断是否上传成功
            if (!"0".equals(result[0]) || result[1] == null || "".equals(result[2])) {
                // This branch is reached when errno is not "0", index 1 is null or index 2 is
                // empty; errno "313" carries a message saying the upload succeeded and awaits
                // review, yet sender stays false.
                if ("313".equals(result[0])) {
                    agres.setSender(false);
                    agres.setEventAges("上传成功，等待后台审核");
                } else {
                    agres.setSender(false);
                    agres.setEventAges("图片保存失败，请重试!");
                }
            } else {
                //将文件名字写为服务器地址给我们的文件名称
                String fileName = MediaManager.getFileNameNotExt(result[2]);
                // fileName comes from result[2] through MediaManager.getFileNameNotExt, so the
                // local files take the name the server gave the small avatar.
                if (UserHeaderSign.SaveAvararsToSD(uploadBigHeader, fileName, false)) {
                    //把图片名改名为服务器给我们的图片名称
                    File bigImgFile = new File(uploadBigHeaderPath);
                    // The source file is moved to the large-avatar path (true), and the
                    // small-avatar path (false) is then decoded.
                    bigImgFile.renameTo(new File(MediaManager.CreateUserHeadImagePath(fileName, true)));
                    bitmap = BitmapFactory.decodeFile(MediaManager.CreateUserHeadImagePath(fileName, false));
                    agres.setSender(true);
                    // On success the payload is the whole String array from UpdateUserHeader, and
                    // the decoded bitmap is attached only when isResultSmallBitmap is true.
                    agres.setEventAges(result);
                    if (isResultSmallBitmap) {
                        agres.setOtherEventAges(bitmap);
                    }
                } else {
                    agres.setSender(false);
                    agres.setEventAges("图片保存失败，请重试!");
                    BitmapOperate.BitmapRecycle(bitmap);
                }
            }

            // Reached whenever the temporary save worked, whatever the upload outcome; the decoded
            // image is recycled afterwards.
            MediaManager.DeleteFile(uploadBigHeaderPath);
            // 回收内存
            BitmapOperate.BitmapRecycle(uploadBigHeader);
        } else {
            // Saving the temporary image failed, so nothing was sent to the server.
            agres.setEventAges("头像文件保存失败，请重试");
            BitmapOperate.BitmapRecycle(uploadBigHeader);
        }
        return agres;
    }

    /**
     * 上传头像接口
     *
     * @param FilePath
     * @return {错误码, 大头像Url, 小头像Url, 错误信息说明}
     */
    public static String[] UpdateUserHeader(String FilePath) {
        // error starts at 1, so a transport failure or an empty body reports "1", while a JSON
        // reply without errno reports "-1".
        int error = 1;
        String retMsg = "";
        String avatar = "";
        String avatar_large = "";
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UpLoadImage(FilePath);
        if (info.RequestStatus
                && info.ServerStatusCode == 200) {
            try {
                String result = info.ServerCallBackInfo;
                if (!StringUtil.StringEmpty(result)) {
                    JSONObject json = OperateJson.ReadJsonString(result, false);
                    error = OperateJson.getInt(json, "errno", -1);
                    retMsg = OperateJson.getString(json, "content");
                    avatar = OperateJson.getString(json, "avatar");
                    avatar_large = OperateJson.getString(json, "avatar_large");
                }
            } catch (Exception e) {
                AppLogs.PrintException(e);
            }
        } else {
            // A failed request carries the localized network message from resources; both URLs
            // stay "".
            retMsg = Function.GetResourcesString(R.string.http_network_response);
        }
        // The order is {errno, large url, small url, message}; updateUserInfoHeader reads indexes
        // 0, 1 and 2 in that order.
        return new String[]{String.valueOf(error), avatar_large, avatar, retMsg};
    }

    /**
     * 上传相册接口
     *
     * @param FilePath
     * @return {错误码, 图片Url, 错误信息说明}
     */

    public static String[] UpdatePhoto(String FilePath) {
        // Same parsing as UpdateUserHeader, but only one URL, "avatar", is read, giving a
        // three-element array.
        int error = 1;
        String retMsg = "";
        String avatar = "";
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UpLoadPhoto(FilePath);
        if (info.RequestStatus
                && info.ServerStatusCode == 200) {
            try {
                String result = info.ServerCallBackInfo;
                if (!StringUtil.StringEmpty(result)) {

                    JSONObject json = OperateJson.ReadJsonString(result, false);
                    error = OperateJson.getInt(json, "errno", -1);
                    retMsg = OperateJson.getString(json, "content");
                    avatar = OperateJson.getString(json, "avatar");
                }
            } catch (Exception e) {
                AppLogs.PrintException(e);
            }
        } else {
            retMsg = Function.GetResourcesString(R.string.http_network_response);
        }
        // The order is {errno, url, message}; error defaults follow UpdateUserHeader, 1 without a
        // parsed body and -1 when errno is missing.
        return new String[]{String.valueOf(error), avatar, retMsg};
    }

    /**
     * 申请认证相册接口
     *
     * @return {错误码, 图片Url, 错误信息说明}
     */

    public static String[] getAuthPhoto() {
        // Parses like UpdatePhoto, but the request takes no arguments.
        int error = 1;
        String retMsg = "";
        String avatar = "";
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.getAuthPhotot();
        if (info.RequestStatus
                && info.ServerStatusCode == 200) {
            try {
                String result = info.ServerCallBackInfo;
                if (!StringUtil.StringEmpty(result)) {

                    JSONObject json = OperateJson.ReadJsonString(result, false);
                    error = OperateJson.getInt(json, "errno", -1);
                    retMsg = OperateJson.getString(json, "content");
                    avatar = OperateJson.getString(json, "avatar");
                }
            } catch (Exception e) {
                AppLogs.PrintException(e);
            }
        } else {
            retMsg = Function.GetResourcesString(R.string.http_network_response);
        }
        // Returns {errno, url, message} in the same order as UpdatePhoto.
        return new String[]{String.valueOf(error), avatar, retMsg};
    }

    /**
     * 上传录音文件
     */
    public static EventArges uploadRecodeFile(String filePath, String time) {
        // The body is passed through unparsed, so sender true only means the server answered 200;
        // the caller must read any errno itself.
        EventArges eventArges = new EventArges();
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.uploadRecodeFile(filePath, time);
        if (info.RequestStatus
                && info.ServerStatusCode == 200) {
            String result = info.ServerCallBackInfo;
            eventArges.setSender(true);
            eventArges.setEventAges(result);
        } else {
            eventArges.setSender(false);
            eventArges.setEventAges(Function.GetResourcesString(R.string.http_network_response));
        }
        return eventArges;
    }

    /**
     * 获取用户详细信息
     */
    public static EventArges getUserInfo(String userId) {
        // Both a failed request and an unparseable body produce the same network message.
        EventArges eventArges = new EventArges();
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.getUserInfo(userId);
        if (info.RequestStatus
                && info.ServerStatusCode == 200) {
            String result = info.ServerCallBackInfo;
            // parseUserInfoDetail returning null is treated like a network failure.
            UserInfo myUsersInfo = new ParseServerInfo().parseUserInfoDetail(result);
            if (myUsersInfo != null) {
                if (myUsersInfo.errno == 0) {
                    // Only a user with errno 0 is handed to UserBiz.insertUserInfo before being
                    // returned as the payload.
                    new UserBiz().insertUserInfo(myUsersInfo);
                    eventArges.setSender(true);
                    eventArges.setEventAges(myUsersInfo);
                } else {
                    eventArges.setSender(false);
                    // A nonzero errno returns the server's content text instead of the user
                    // object.
                    eventArges.setEventAges(myUsersInfo.content);
                }
            } else {
                eventArges.setSender(false);
                eventArges.setEventAges(Function.GetResourcesString(R.string.http_network_response));
            }
        } else {
            eventArges.setSender(false);
            eventArges.setEventAges(Function.GetResourcesString(R.string.http_network_response));
        }
        return eventArges;
    }
}
