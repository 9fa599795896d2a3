/*
 * Builds and sends the app's HTTP requests to its backend services. Most static methods assemble a
 * URL, and for POSTs a PostParameterArray of form fields, then run it through a fresh HttpNet and
 * return the RequestCallBackInfo it produces. Apart from state the helpers read, no state is
 * shared between calls: device identifiers come from Phone and NetState, the signed-in user from
 * ApplicationBase, and stored values from AppData and SharePreferenceHelp. Sign-in, registration
 * and similar requests add a pwd field hashed from the same values they send. A few methods only
 * return URLs or query strings, and upload hands a video file to UploadService instead of HttpNet.
 */
package com.obdario.model.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.phone.Phone;
import com.obdario.control.tools.AppTool;
import com.obdario.control.util.StringUtil;
import com.obdario.model.constant.UserConstant;
import com.obdario.model.net.HttpNet.PostParameter;
import com.obdario.model.net.HttpNet.PostParameterArray;
import com.obdario.model.net.HttpNet.RequestCallBackInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class HttpInterfaceUri {

    /**
     * Same address that getMsgUploadUrl returns and that UpLoadChatImage posts to; the three are
     * separate literals, so changing one leaves the others pointing where they did.
     */
    public static final String UPLOAD_FILE_API_URL = "http://message.chatapp.example/upload.php";


    /**
     * GK列表
     *
     * @param aUserName
     * @param aTime
     * @param aVersion
     */
    public static String[] getServerIP(String aUserName, long aTime, String aVersion) {
        // Fields are joined with # in this order: user name, version, a fixed platform tag, an
        // empty field (the doubled #), UserConstant.RegLinkId, a salted MD5, and a trailing all.
        // For user bob and version 2.1 the MD5 input is @#Dbob#$2.1#ED3android.
        String encode = aUserName + "#" + aVersion + "#android##" + UserConstant.RegLinkId + "#" + MyCrpty.MD5("@#D" + aUserName + "#$" + aVersion + "#ED3" + "android") + "#all";

        // The joined text is replaced by its Base64 form made by the imported helper with flag 2,
        // so callers only ever see the encoded token, never the raw joined string.
        encode = Base64.encodeToString(encode.getBytes(), 2);

        // Returns a pair, not a response: index 0 is the distributor address and index 1 the
        // encoded token, so the caller must make the request itself.
        return (new String[]{"http://distributer.chatapp.example/abc.php", encode});
    }

    /**
     * Fetches share content with a parameterless GET and returns HttpNet's result unchanged.
     */
    public static RequestCallBackInfo getShareMessage() {
        HttpNet httpNet = new HttpNet();
        String requesUrl = "http://share.chatapp.example/shareapi.php";

        RequestCallBackInfo tmpInfo = httpNet.RunGetHttp(requesUrl);

        return tmpInfo;
    }

    /**
     * Only returns a fixed share address with the query t=4; no request is made.
     */
    public static String shareXinlangWeibo() {
        String sina = "http://share.chatapp.example/share.php?t=4";
        return sina;
    }


    /**
     * Builds the query string a web view is loaded with for the given login. The stored password
     * is encrypted, combined with device identifiers into a two-round MD5 named pwd, and every
     * piece is joined as key=value pairs. Values are concatenated as they are, without URL
     * encoding, so an & or = inside a value changes how the string splits.
     */
    public static String getWebViewUserInfo(UserLoginInfo usersInfo) {
        String country = usersInfo.getUserCountry();
        String username = usersInfo.getLoginUserName();
        String password = usersInfo.getUserPassword();
        String userToken = usersInfo.getToken();
        String userId = usersInfo.getUserid();
        String imei = Phone.GetImei();//获取imei
        String mac = NetState.GetWifiMac();
        String imsi = Phone.GetImsi();
        // A null token would otherwise be concatenated as the text null, both into the digest
        // input and into the token parameter.
        if (userToken == null) {
            userToken = "";
        }

        // This encrypted password is used twice: as a digest input and as the password parameter.
        String MD5Pass = MyCrpty.serverCrptyEncrypt(password, "SALT_PLACEHOLDER");
        // Digest input order is user name, country, encrypted password, device id, IMEI, MAC,
        // IMSI, token; reordering or adding a value changes pwd.
        String pwdStr = username + country + MD5Pass + Phone.DeviceId() + imei + mac + imsi + userToken;
        String tmpMD5Str = MyCrpty.MD5(pwdStr);
        // The second round hashes the first digest plus a fixed suffix, giving the pwd value that
        // is sent.
        String pwd = MyCrpty.MD5(tmpMD5Str + "SALT_PLACEHOLDER");


        // Phone.DeviceId() is called again rather than stored, so udid and the id inside the
        // digest agree only while that call keeps returning the same value.
        String params = "udid=" + Phone.DeviceId() + "&userid=" + userId + "&token=" + userToken + "&pwd=" + pwd
                + "&mobile=" + username + "&country=" + country + "&password=" + MD5Pass + "&imei=" + imei + "&mac=" + mac + "&imsi=" + imsi;

        return params;
    }


    /**
     * Same shape as getWebViewUserInfo, with four differences. The password is MD5-hashed with a
     * suffix instead of encrypted. The final round uses a different suffix. The token is hashed in
     * but not sent as its own parameter. The password field is named passwd.
     */
    public static String getWebViewUserInfo2(UserLoginInfo usersInfo) {
        String country = usersInfo.getUserCountry();
        String username = usersInfo.getLoginUserName();
        String password = usersInfo.getUserPassword();
        String userToken = usersInfo.getToken();
        String userId = usersInfo.getUserid();
        String imei = Phone.GetImei();//获取imei
        String mac = NetState.GetWifiMac();
        String imsi = Phone.GetImsi();
        // Without this, a null token would enter the digest as the text null.
        if (userToken == null) {
            userToken = "";
        }

        // This hashed password feeds both the digest and the passwd parameter.
        String MD5Pass = MyCrpty.MD5(password + "SALT_PLACEHOLDER");
        String pwdStr = username + country + MD5Pass + Phone.DeviceId() + imei + mac + imsi + userToken;
        String tmpMD5Str = MyCrpty.MD5(pwdStr);
        // The suffix here differs from the first variant's, so the two methods never produce the
        // same pwd for one login.
        String pwd = MyCrpty.MD5(tmpMD5Str + "WEBVIEW_SALT_PLACEHOLDER");


        String params = "udid=" + Phone.DeviceId() + "&userid=" + userId + "&pwd=" + pwd
                + "&mobile=" + username + "&country=" + country + "&passwd=" + MD5Pass + "&imei=" + imei + "&mac=" + mac + "&imsi=" + imsi;

        return params;
    }


    /**
     * Requests a verification code. pwd is MD5(MD5(areacode + mobile + device id + smstype +
     * codetype) + suffix), which covers every posted value except pwd itself. With area code 1 and
     * mobile 5550100, the inner input starts 15550100 and is followed by the device id.
     */
    public static RequestCallBackInfo Requestverifycode(String areacode, String mobile, String smstype, String codetype) {
        String url = "http://user.chatapp.example/verifycode.php";

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("udid", Phone.DeviceId());
        parmesList.add_PostDate("areacode", areacode);
        parmesList.add_PostDate("mobile", mobile);
        parmesList.add_PostDate("smstype", smstype);
        parmesList.add_PostDate("codetype", codetype);
        String pwd = MyCrpty.MD5(MyCrpty.MD5(areacode + mobile + Phone.DeviceId() + smstype + codetype) + "SALT_PLACEHOLDER");
        parmesList.add_PostDate("pwd", pwd);

        HttpNet httpGet = new HttpNet();

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * Registers a number with its verification code, posting device identifiers and an encrypted
     * device description alongside it.
     */
    public static RequestCallBackInfo Requestregistet(String areacode, String mobile,
                                                      String verifycode) {
        String url = "http://user.chatapp.example/register.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("areacode", areacode);
        parmesList.add_PostDate("mobile", mobile);
        parmesList.add_PostDate("verifycode", verifycode);
        parmesList.add_PostDate("imei", Phone.GetImei());
        parmesList.add_PostDate("imsi", Phone.GetImsi());
        parmesList.add_PostDate("mac", NetState.GetWifiMac());
        // The device description is encrypted before posting, and that encrypted text, not the
        // plain one, enters the pwd digest.
        String str = ApplicationBase.getDeviceInfo();
        String devicestr = MyCrpty.serverCrptyEncrypt(str, "SALT_PLACEHOLDER");
        parmesList.add_PostDate("devicestr", devicestr);
        parmesList.add_PostDate("udid", Phone.DeviceId());
        // pwd covers areacode, mobile, verifycode, device id, IMEI, MAC, IMSI and devicestr, in
        // that order. The identifiers are read again here, so they must return the same values as
        // the reads for the posted fields.
        String pwd = MyCrpty.MD5(MyCrpty.MD5(areacode + mobile + verifycode + Phone.DeviceId() + Phone.GetImei() + NetState.GetWifiMac() + Phone.GetImsi() + devicestr) + "SALT_PLACEHOLDER");
        parmesList.add_PostDate("pwd", pwd);

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * Changes the password. Old and new passwords are encrypted with the same call and suffix
     * before posting, and no pwd digest is added.
     */
    public static RequestCallBackInfo Requestusermodpwd(String password, String newpwd) {
        String url = "http://user.chatapp.example/modpwd.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        // Each password is sent only in encrypted form; the plain arguments never reach the form.
        String encode = MyCrpty.serverCrptyEncrypt(password, "SALT_PLACEHOLDER");
        parmesList.add_PostDate("password", encode);
        String encode1 = MyCrpty.serverCrptyEncrypt(newpwd, "SALT_PLACEHOLDER");
        parmesList.add_PostDate("newpwd", encode1);

        return httpGet.RunPostHttp(url, parmesList);

    }


    /**
     * 获取分发的 GK列表
     */
    public static RequestCallBackInfo requestGKlist() {
        // Posts platform and app version to the distributor address that getServerIP also returns.
        HttpNet postContact = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();
        String url = "http://distributer.chatapp.example/abc.php";

        // The platform is Android with a capital A here and in getFirstGKlist, but lowercase in
        // updata.
        parmesList.add_PostDate("platform", "Android");
        parmesList.add_PostDate("version", AppTool.getVersionName());

        return postContact.RunPostHttp(url, parmesList);
    }

    /**
     * 获取分发的 第一个GK（用于联网的GK列表请求）
     */
    public static RequestCallBackInfo getFirstGKlist() {
        HttpNet postContact = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();
        // The mode=noserver field is the only thing that separates this request from
        // requestGKlist.
        parmesList.add_PostDate("mode", "noserver");
        String url = "http://distributer.chatapp.example/abc.php";
        parmesList.add_PostDate("platform", "Android");
        parmesList.add_PostDate("version", AppTool.getVersionName());

        return postContact.RunPostHttp(url, parmesList);
    }

    /**
     * 联网后，获取分发地址
     */
    public static RequestCallBackInfo getFirstInfo() {
        HttpNet postContact = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();
        // Device set-up call that sends only the device id and its digest.
        String url = "http://setting.chatapp.example/device_init.php";
        parmesList.add_PostDate("udid", Phone.DeviceId());
        // Unlike the other signed requests, the suffix goes inside the first round: pwd =
        // MD5(MD5(device id + suffix)).
        String pwd = MyCrpty.MD5(MyCrpty.MD5(Phone.DeviceId() + "SALT_PLACEHOLDER"));
        parmesList.add_PostDate("pwd", pwd);

        return postContact.RunPostHttp(url, parmesList);
    }

    /**
     * 用户登录
     *
     * @param areacode 地区号码
     * @param userName 用户名
     * @param passWord 密码
     */

    public static RequestCallBackInfo Login(String areacode, String userName, String passWord) {
        // Signs in with area code, mobile and password. A pwd digest is computed over every
        // identifying value, and the request goes out as a GET with all values in the query
        // string.
        HttpNet postContact = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();

        String requesUrl = "http://user.chatapp.example/login.php";

        parmesList.add_PostDate("areacode", areacode);
        parmesList.add_PostDate("mobile", userName);
        // serverCrptyEncrypt is called here, again in the digest and again in the query, so all
        // three must give the same output for the sent password and the digest to agree.
        parmesList.add_PostDate("password", MyCrpty.serverCrptyEncrypt(passWord, "SALT_PLACEHOLDER"));
        parmesList.add_PostDate("udid", Phone.DeviceId());
        parmesList.add_PostDate("imei", Phone.GetImei());
        parmesList.add_PostDate("imsi", Phone.GetImsi());
        parmesList.add_PostDate("mac", NetState.GetWifiMac());

        //加密
        String tmpMD5Str = MyCrpty.MD5(areacode + userName + MyCrpty.serverCrptyEncrypt(passWord, "SALT_PLACEHOLDER") + Phone.DeviceId() + Phone.GetImei() + NetState.GetWifiMac() + Phone.GetImsi());
        // pwd = MD5(MD5(areacode + mobile + encrypted password + device id + IMEI + MAC + IMSI) +
        // suffix), in the same order the query lists them.
        String pwd = MyCrpty.MD5(tmpMD5Str + "SALT_PLACEHOLDER");

        parmesList.add_PostDate("pwd", pwd);

        // This GET URL is what actually goes out. Values are appended as they are, so an & or =
        // inside one, such as in the encrypted password, changes how the query splits.
        String RequesUrl = requesUrl + "?areacode=" + areacode + "&mobile=" + userName + "&password="
                + MyCrpty.serverCrptyEncrypt(passWord, "SALT_PLACEHOLDER")
                + "&udid=" + Phone.DeviceId() + "&imei="
                + Phone.GetImei() + "&imsi=" + Phone.GetImsi()
                + "&mac=" + NetState.GetWifiMac() + "&pwd=" + pwd;

        return postContact.RunGetHttp(RequesUrl);
    }

    /**
     * Checks whether a mobile number is known. pwd hashes only areacode + mobile before the suffix
     * round, so area 1 with mobile 5550100 hashes the text 15550100.
     */
    public static RequestCallBackInfo Requestusernumber(String areacode, String mobile) {
        String url = "http://user.chatapp.example/checkmobile.php";
        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("areacode", areacode);
        parmesList.add_PostDate("mobile", mobile);
        String tmpMD5Str = MyCrpty.MD5(areacode + mobile);
        String pwd = MyCrpty.MD5(tmpMD5Str + "SALT_PLACEHOLDER");


        parmesList.add_PostDate("pwd", pwd);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * Resets a lost password using the verification code.
     */
    public static RequestCallBackInfo RequestFindPwd(String areacode, String mobile,
                                                     String verifycode, String password) {

        String url = "http://user.chatapp.example/lostpwd.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("areacode", areacode);
        parmesList.add_PostDate("mobile", mobile);
        parmesList.add_PostDate("verifycode", verifycode);
        // The new password is encrypted once, and that same value is both posted and hashed into
        // pwd after areacode, mobile and verifycode.
        String encode = MyCrpty.serverCrptyEncrypt(password, "SALT_PLACEHOLDER");
        parmesList.add_PostDate("password", encode);

        String tmpMD5Str = MyCrpty.MD5(areacode + mobile + verifycode + encode);
        String pwd = MyCrpty.MD5(tmpMD5Str + "SALT_PLACEHOLDER");

        parmesList.add_PostDate("pwd", pwd);

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * Posts an empty form; like several list requests below, it carries no fields of its own.
     */
    public static RequestCallBackInfo RequestFriendFollow() {
        String url = "http://friend.chatapp.example/followlist.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * type selects what the credit endpoint returns; getgold posts to the same address without a
     * type.
     */
    public static RequestCallBackInfo RequestCoinAndScores(String type) {
        String url = "http://payment.chatapp.example/credit.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("type", type);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * Posts the chosen cid to the setter, while RequestCallChargeSet reads the current setting
     * with an empty form.
     */
    public static RequestCallBackInfo UpdateCallChargeSet(String cid) {
        String url = "http://setting.chatapp.example/setcallcharge.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("cid", cid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * Read side of the call-charge setting, sent as an empty POST.
     */
    public static RequestCallBackInfo RequestCallChargeSet() {
        String url = "http://setting.chatapp.example/callcharge.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 获取一天热点
     */
    public static RequestCallBackInfo RequestHotTopics() {
        // Posts an empty form to the topics endpoint.
        String url = "http://member.chatapp.example/topics";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * 获取VIP列表
     */
    public static RequestCallBackInfo RequestVipInfos() {
        // Empty POST for the VIP catalogue.
        String url = "http://setting.chatapp.example/vipnew_info.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * 获取特权
     */
    public static RequestCallBackInfo RequestPrivilegeInfos() {
        // Empty POST for the privilege catalogue.
        String url = "http://setting.chatapp.example/privilege_info.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * 获取每日或者新手任务列表
     */
    public static RequestCallBackInfo RequestDailyAndNewbieTaskList(String type) {
        // type is passed through unchanged to choose between the two task lists.
        String url = "http://member.chatapp.example/task";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("type", type);

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * 取得粉丝列表
     */
    public static RequestCallBackInfo RequestFriendfunslist(String keyword,
                                                            String offset, String limit) {
        // offset, keyword and limit are passed through as strings, with no check for null, empty
        // or range.
        String url = "http://friend.chatapp.example/funslist.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("offset", offset);
        parmesList.add_PostDate("keyword", keyword);
        parmesList.add_PostDate("limit", limit);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 添加关注
     *
     * @param userid
     */

    public static RequestCallBackInfo RequestFriendfaddfollow(String userid) {
        // Posts the user to follow under userid.
        String url = "http://friend.chatapp.example/addfollow.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 获取语音聊天权限
     *
     * @param userid，time
     */

    public static RequestCallBackInfo CallPermission(String userid, String time) {
        // The target user is sent under the key touserid, not userid; time is passed through as
        // given.
        String url = "http://member.chatapp.example/permission/call";
        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("touserid", userid);
        parmesList.add_PostDate("time", time);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 获取文字聊天权限
     *
     * @param userid
     */

    public static RequestCallBackInfo SayPermission(String userid, String time) {
        // Same fields as CallPermission, but sent to the message-permission path.
        String url = "http://member.chatapp.example/permission/message";
        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("touserid", userid);
        parmesList.add_PostDate("time", time);

        return httpGet.RunPostHttp(url, parmesList);

    }

    /**
     * 获取NearBy信息
     *
     * @param longitude
     * @param latitude
     * @param limit
     * @param timestamp
     * @param onecity   0为展示全国 1为展示同城
     */
    public static RequestCallBackInfo RequestNearbyUserInfo(String tag,
                                                            Integer gender, Double longitude, Double latitude,
                                                            Integer offset, Integer limit, String timestamp, String onecity, String avatarstatus) {
        // Builds the nearby-user query. Some fields are always sent and others only when they
        // carry a value, as the checks below decide.
        String url = "http://friend.chatapp.example/nearlist.php";

        HttpNet httpGet = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();

        // offset is always posted first, and a non-empty tag is sent under the key tab.
        parmesList.add_PostDate("offset", offset);
        if (!StringUtil.stringEmpty(tag)) {
            parmesList.add_PostDate("tab", tag);
        }
        // gender is an Integer compared with ==, which unboxes it, so a null gender throws here.
        // Values 1 and 2 are sent as given.
        if (gender == 1 || gender == 2) {
            parmesList.add_PostDate("gender", gender);
        } else if (gender == 0) {
            // Zero means the opposite of the signed-in user: a stored gender "1" gives 2, and any
            // other stored value gives 1. Numbers other than 0, 1 and 2 post no gender at all.
            if (ApplicationBase.userLoginInfo.getGender().equals("1")) {
                parmesList.add_PostDate("gender", 2);
            } else {
                parmesList.add_PostDate("gender", 1);
            }

        }
        // avatarstatus and onecity follow one rule: each is added only when non-empty and not "0",
        // so both "0" and empty leave the field out.
        if (!StringUtil.stringEmpty(avatarstatus)) {
            if (!avatarstatus.equals("0")) {
                parmesList.add_PostDate("avatarstatus", avatarstatus);

            }
        }
        if (!StringUtil.stringEmpty(onecity)) {
            if (!onecity.equals("0")) {
                parmesList.add_PostDate("onecity", onecity);

            }
        }

        // limit, the coordinates and timestamp are added unconditionally, whatever their values.
        parmesList.add_PostDate("limit", limit);
        parmesList.add_PostDate("latitude", latitude);
        parmesList.add_PostDate("longitude", longitude);
        parmesList.add_PostDate("timestamp", timestamp);

        return httpGet.RunPostHttp(url, parmesList);
    }


    /**
     * 取得生活列表
     */
    public static RequestCallBackInfo RequestBlogList(String userid, String type,
                                                      String gender, Integer offset, Integer limit, String timestamp) {
        // Every argument is posted as given, including gender as a string and offset and limit as
        // Integers.
        String url = "http://blognew.chatapp.example/blog_list.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);
        parmesList.add_PostDate("offset", offset);
        parmesList.add_PostDate("type", type);
        parmesList.add_PostDate("gender", gender);
        parmesList.add_PostDate("limit", limit);
        parmesList.add_PostDate("timestamp", timestamp);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 删除生活
     *
     * @param blogId
     */
    public static RequestCallBackInfo deleteBlog(String blogId) {
        // The blog id goes into the query of a GET on the chatapp-b domain, appended without
        // encoding.
        String url = "http://blognew.chatapp-b.example/blog_delete.php?blog_id=" + blogId;

        HttpNet httpGet = new HttpNet();

        return httpGet.RunGetHttp(url);
    }

    /**
     * 获取发布生活权限
     */
    public static RequestCallBackInfo getBlogPerm(String type) {
        // Permission check sent as a GET with type in the query string.
        String url = "http://user.chatapp.example/user_perm.php?type=" + type;

        HttpNet httpGet = new HttpNet();

        return httpGet.RunGetHttp(url);
    }

    /**
     * @param userid, albumid, limit, offset
     */
    public static RequestCallBackInfo RequestUserPicture(String userid, int albumid,
                                                         int limit, int offset) {
        // Posts userid, albumid, limit and offset to the same address RequestNearbyUserInfo uses.
        String url = "http://friend.chatapp.example/nearlist.php";

        HttpNet httpGet = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);
        parmesList.add_PostDate("albumid", albumid);
        parmesList.add_PostDate("limit", limit);
        parmesList.add_PostDate("offset", offset);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 请求附近广告
     */
    public static RequestCallBackInfo RequestNearByAd(Integer flag) {
        // flag is posted as an Integer and its meaning is left to the endpoint.
        String url = "http://webad.chatapp.example/ad.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("flag", flag);
        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 获取用户基本详细资料
     */
    public static RequestCallBackInfo RequestUserInfoDetail(String userId,
                                                            Double longitude, Double latitude) {
        // The viewer's coordinates go along with the target user id.
        String url = "http://user.chatapp.example/getinfo.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userId);
        parmesList.add_PostDate("latitude", latitude);
        parmesList.add_PostDate("longitude", longitude);
        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 获取近期访客及新生活
     */

    public static RequestCallBackInfo RequestVisitorNum() {
        // Parameterless GET for the visitor and new-blog counts.
        String url = "http://friend.chatapp.example/visitor_blognew_count.php";
        HttpNet httpGet = new HttpNet();
        return httpGet.RunGetHttp(url);
    }

    /**
     * 修改备注
     */
    public static RequestCallBackInfo RequestFriendremark(long userid,
                                                          String remark) {
        // The long user id and the new remark text are posted together.
        String url = "http://friend.chatapp.example/remark.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);
        parmesList.add_PostDate("remark", remark);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 删除关注
     */
    public static RequestCallBackInfo RequestFrienddelfollow(long userid) {
        // Posts the long user id to unfollow.
        String url = "http://friend.chatapp.example/delfollow.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    public static RequestCallBackInfo RequestCallBack(long userid) {
        // Posts the long user id to the call-talk endpoint.
        String url = "http://friend.chatapp.example/calltalk.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 删除关注和粉丝
     */
    public static RequestCallBackInfo RequestFrienddelfuns(String userid) {
        // Takes a String user id, unlike RequestFrienddelfollow's long.
        String url = "http://friend.chatapp.example/delfuns.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 评价
     */
    public static RequestCallBackInfo RequestFriendassess(String userid, int commentid, String comment) {
        // commentid is an int and comment the free text, both posted beside userid.
        String url = "http://friend.chatapp.example/assess.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);
        parmesList.add_PostDate("commentid", commentid);
        parmesList.add_PostDate("comment", comment);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 举报
     */
    public static RequestCallBackInfo RequestFriendreport(String userid, int type, String content, String aFilePath) {
        // Report request carrying userid, an int type, the text and an optional file.
        String url = "http://friend.chatapp.example/report.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);
        parmesList.add_PostDate("type", type);
        parmesList.add_PostDate("content", content);
        // A file is attached only when a path is given. The true flag is the same one every file
        // path in this class is posted with.
        if (!StringUtil.stringEmpty(aFilePath)) {
            parmesList.add_PostDate(new PostParameter("attachment", aFilePath, true));
        }

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 添加黑名单
     */
    public static RequestCallBackInfo RequestFriendaddblack(long userid) {
        // Posts the long user id to add to the blacklist.
        String url = "http://friend.chatapp.example/addblack.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 提交完成任务
     *
     * @param taskid
     */

    public static RequestCallBackInfo CommitFinishTask(String taskid) {
        String url = "http://member.chatapp.example/getreward";
        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("taskid", taskid);


        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 取得访问列表
     */
    public static RequestCallBackInfo requestWatchMelist() {
        String url = "http://friend.chatapp.example/watchme";

        HttpNet httpGet = new HttpNet();
        return httpGet.RunGetHttp(url);
    }

    /**
     * 我访问的
     */
    public static RequestCallBackInfo requestMyWatchlist() {
        String url = "http://friend.chatapp.example/mywatch.php";

        HttpNet httpGet = new HttpNet();
        return httpGet.RunGetHttp(url);
    }

    /**
     * 取得黑名单列表
     */
    public static RequestCallBackInfo RequestFriendblacklist(String offset, String limit) {
        String url = "http://friend.chatapp.example/blacklist.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("offset", offset);
        parmesList.add_PostDate("limit", limit);
        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 删除添加黑名单
     *
     * @param userid
     */

    public static RequestCallBackInfo RequestFrienddelblack(String userid) {
        // Removes a user through delblack; RemoveUserFromBlack uses a separate revertblack
        // endpoint with the same single field.
        String url = "http://friend.chatapp.example/delblack.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    public static RequestCallBackInfo RemoveUserFromBlack(String userid) {
        // Same single userid field as RequestFrienddelblack, sent to the revertblack path.
        String url = "http://friend.chatapp.example/revertblack.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 取得在线/离线配对队列
     */
    public static RequestCallBackInfo AskOnOrOffline(int gender, int type) {
        // Uses the same address as startMatch, but sends gender and type as ints with HttpNet's
        // default timeouts.
        String url = "http://chat.chatapp.example/start.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("gender", gender);
        parmesList.add_PostDate("type", type);
        return httpGet.RunPostHttp(url, parmesList);
    }

    public static RequestCallBackInfo requestTruthSuccessList(int count) {
        // count is the only field posted to the list endpoint.
        String url = "http://chat.chatapp.example/list.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("count", count);
        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 获取最新真心话配对等待人员队列
     */
    public static RequestCallBackInfo requestWaitTruthList(int gender, int count) {
        // Posts gender and count to read the waiting queue.
        String url = "http://chat.chatapp.example/queue.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("gender", gender);
        parmesList.add_PostDate("count", count);
        return httpGet.RunPostHttp(url, parmesList);
    }

    public static RequestCallBackInfo requestQuitTruth() {
        // POST with an empty form; quitMatch reaches the same address with a GET instead.
        String url = "http://chat.chatapp.example/quit.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        return httpGet.RunPostHttp(url, parmesList);
    }

    public static RequestCallBackInfo requestTruthInit(int count) {
        // POST carrying count; getRandomMatchingPic reaches the same address with a parameterless
        // GET.
        String url = "http://chat.chatapp.example/init.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("count", count);
        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * Posts the profile fields from myUsersInfo. The avatar uses the large-avatar value, and the
     * invite code is sent under the key inviter.
     */
    public static RequestCallBackInfo uploadUserBaseInfo(UserInfo myUsersInfo) {
        String url = "http://user.chatapp.example/setinfo.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("nickname", myUsersInfo.getNickname());
        parmesList.add_PostDate("birthday", myUsersInfo.getBirthday());
        parmesList.add_PostDate("gender", myUsersInfo.getGender());
        parmesList.add_PostDate("province", myUsersInfo.getProvince());
        parmesList.add_PostDate("city", myUsersInfo.getCity());
        parmesList.add_PostDate("signtext", myUsersInfo.getSigntext());
        parmesList.add_PostDate("avatar", myUsersInfo.getAvatar_large());
        parmesList.add_PostDate("hobby", myUsersInfo.getHobby());
        parmesList.add_PostDate("job", myUsersInfo.getJob());
        parmesList.add_PostDate("inviter", myUsersInfo.getInvite_code());
        return httpGet.RunPostHttp(url, parmesList);
    }

    public static RequestCallBackInfo uploadUserSign(String sign) {
        // Writes only signtext to the same setinfo endpoint that uploadUserBaseInfo uses.
        String url = "http://user.chatapp.example/setinfo.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("signtext", sign);
        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 获取当前用户最新信息，余额等
     */
    public static RequestCallBackInfo getUserInfo(String userId) {
        // GET for one user's current data, with the id appended to the query unencoded.
        String url = "http://user.chatapp.example/getinfo.php?userid=" + userId;

        HttpNet httpGet = new HttpNet();
        return httpGet.RunGetHttp(url);
    }

    public static RequestCallBackInfo getUserInfoByUsername(int username) {
        // Same endpoint keyed by username, which is an int here and is turned to text by
        // concatenation.
        String url = "http://user.chatapp.example/getinfo.php?username=" + username;

        HttpNet httpGet = new HttpNet();
        return httpGet.RunGetHttp(url);
    }

    /**
     * 获取好友相册列表
     *
     * @param friendName
     */

    public static RequestCallBackInfo getUserAlbumList(String friendName) {
        HttpNet httpNet = new HttpNet();
        // friendName is sent as the userid query value.
        String postUrl = "http://album.chatapp.example/photo_list.php?userid=" + friendName;

        return httpNet.RunGetHttp(postUrl);
    }

    /**
     * 描述/公开/屏蔽
     */
    public static RequestCallBackInfo UserAlbumImage_Edit_Desc(Long imageId, String disc, int isPrivate) {
        HttpNet http = new HttpNet();
        String requesUrl = "http://album.chatapp.example/photo_edit.php";

        // The keys data[description] and data[private] use the bracketed form that form parsers
        // commonly read as one nested map; isPrivate is posted as an int.
        PostParameterArray pad = new PostParameterArray();
        pad.add_PostDate("id", imageId);
        pad.add_PostDate("data[description]", disc);
        pad.add_PostDate("data[private]", isPrivate);

        return http.RunPostHttp(requesUrl, pad);

    }

    /**
     * 解锁
     *
     * @param imageId
     */

    public static RequestCallBackInfo unlockUserAlbumImage(String userid, long imageId) {
        HttpNet http = new HttpNet();
        // The photo is identified by photo_id and goes to the chatapp-b domain, unlike the other
        // album calls.
        String requesUrl = "http://album.chatapp-b.example/photo_unlock.php";

        PostParameterArray pad = new PostParameterArray();
        pad.add_PostDate("photo_id", imageId);
        pad.add_PostDate("userid", userid);

        return http.RunPostHttp(requesUrl, pad);
    }

    /**
     * 喜欢/不喜欢
     */
    public static RequestCallBackInfo UserAlbumImage_Edit_Popularity(Long imageId, String userid, boolean parity) {
        HttpNet http = new HttpNet();
        String requesUrl = "http://album.chatapp.example/photo_praise.php";
        PostParameterArray pad = new PostParameterArray();
        pad.add_PostDate("id", imageId);
        pad.add_PostDate("userid", userid);
        // true sends type=flower and false sends type=egg; no other value is possible.
        if (parity) {
            pad.add_PostDate("type", "flower");
        } else {
            pad.add_PostDate("type", "egg");
        }
        return http.RunPostHttp(requesUrl, pad);
    }

    /**
     * 图片投诉
     */
    public static RequestCallBackInfo complainUserPhonos(Long imageId, String type, String content, String userid) {
        HttpNet http = new HttpNet();
        String requesUrl = "http://album.chatapp.example/photo_complain.php";
        PostParameterArray pad = new PostParameterArray();
        pad.add_PostDate("id", imageId);
        pad.add_PostDate("userid", userid);
        // Type codes map to words: "1" pornographic, "2" violence, "3" politics, "4" plagiarize.
        // Any other or empty code sends no type field, while content is always posted.
        if (!StringUtil.StringEmpty(type)) {
            if (type.equals("1")) {
                pad.add_PostDate("type", "pornographic");
            } else if (type.equals("2")) {
                pad.add_PostDate("type", "violence");
            } else if (type.equals("3")) {
                pad.add_PostDate("type", "politics");
            } else if (type.equals("4")) {
                pad.add_PostDate("type", "plagiarize");
            }
        }
        pad.add_PostDate("content", content);

        return http.RunPostHttp(requesUrl, pad);
    }

    /**
     * 删除图片
     *
     * @param id
     */
    public static RequestCallBackInfo UserAlbumImage_Delete(ArrayList<Long> id) {
        HttpNet http = new HttpNet();
        String requesUrl = "http://album.chatapp.example/photo_delete.php";
        PostParameterArray pad = new PostParameterArray();
        // Each id becomes its own id[] field posted with the false flag, so [5, 9] posts id[]=5
        // and id[]=9. An empty list posts nothing, and a null list throws at size().
        for (int i = 0; i < id.size(); i++) {
            pad.add_PostDate(new PostParameter("id[]", id.get(i), false));
        }

        return http.RunPostHttp(requesUrl, pad);
    }

    /**
     * @param media
     */
    public static RequestCallBackInfo UserVoice_Upload(String media, String intro) {
        // Posts the media path as a file field to upmedia, the endpoint that uploadRecodeFile also
        // uses together with a duration.
        HttpNet http = new HttpNet();
        String url = "http://user.chatapp.example/upmedia.php";

        PostParameterArray pad = new PostParameterArray();
        pad.add_PostDate("media", media, true);

        return http.RunPostHttp(url, pad);
    }

    /**
     * 用户相册图片上传 走表单方式
     *
     * @param aFilePath
     * @param intro
     */
    public static RequestCallBackInfo UserAlbumImage_Upload(String aFilePath, String intro, boolean isUpload) {
        HttpNet http = new HttpNet();
        String url = "http://album.chatapp.example/photo_upload.php";

        PostParameterArray pad = new PostParameterArray();
        // A null intro is sent as an empty description rather than being left out.
        pad.add_PostDate("description", intro == null ? "" : intro);
        // isUpload chooses the private flag: true posts 1 and false posts 0.
        if (isUpload) {
            pad.add_PostDate("private", 1);
        } else {
            pad.add_PostDate("private", 0);
        }
        // The image path is added last, posted with the true flag that marks file paths in this
        // class.
        pad.add_PostDate("pic", aFilePath, true);
        return http.RunPostHttp(url, pad);
    }

    /**
     * 上传生活附件
     */

    public static RequestCallBackInfo uploadBlog(String aFilePath) {
        // Posts one file under attachment to the chatapp-b blog host and returns the server's
        // reply.
        HttpNet http = new HttpNet();
        String url = "http://blognew.chatapp-b.example/upload.php";

        PostParameterArray pad = new PostParameterArray();
        pad.add_PostDate("attachment", aFilePath, true);

        return http.RunPostHttp(url, pad);

    }

    /**
     * Returns the message upload address used by upload; no request is made.
     */
    public static String getMsgUploadUrl() {
        String uploadURl = "http://message.chatapp.example/upload.php";

        return uploadURl;

    }

    /**
     * Returns the bare download address; downChatImage and downChatSmallImage append their query
     * to the same literal.
     */
    public static String getMsgDownUrl() {

        String downloadURl = "http://message.chatapp.example/geturl.php";

        return downloadURl;
    }


    /**
     * 上传图片
     *
     * @param aFilePath
     */
    public static RequestCallBackInfo UpLoadImage(String aFilePath) {


        // Single-image upload to the user image endpoint.
        String url = "http://user.chatapp.example/upimg.php";

        HttpNet http = new HttpNet();

        // The array is created around one file parameter, and IsFile is set true. The other file
        // uploads here that set IsFile are UpLoadPhoto, uploadRecodeFile and the two chat-image
        // uploads.
        PostParameterArray pad = new PostParameterArray(new PostParameter("image", aFilePath, true));
        pad.IsFile = true;

        return http.RunPostHttp(url, pad);

    }

    /**
     * 上传头像照片
     *
     * @param aFilePath
     */
    public static RequestCallBackInfo UpLoadPhoto(String aFilePath) {

        // The portrait file is sent under the key imageurl, even though the value is a local path.
        String url = "http://user.chatapp.example/avatar_verify.php";
        HttpNet http = new HttpNet();
        PostParameterArray pad = new PostParameterArray(new PostParameter("imageurl", aFilePath, true));
        pad.IsFile = true;
        return http.RunPostHttp(url, pad);
    }


    /**
     * 获取认证照片
     */
    public static RequestCallBackInfo getAuthPhotot() {

        // Parameterless GET for the stored verification portrait.
        String url = "http://user.chatapp.example/get_verify_avatar.php";
        HttpNet http = new HttpNet();

        return http.RunGetHttp(url);

    }

    /**
     * 上传录音文件
     *
     * @param aFilePath
     * @param time
     */
    public static RequestCallBackInfo uploadRecodeFile(String aFilePath, String time) {


        // Voice upload that posts the recording and its duration together.
        String url = "http://user.chatapp.example/upmedia.php";


        HttpNet http = new HttpNet();
        PostParameterArray pad = new PostParameterArray();
        // The recording is added as a file field, and the duration as a plain text field posted
        // with the false flag.
        pad.add_PostDate(new PostParameter("media", aFilePath, true));
        pad.add_PostDate(new PostParameter("duration", time, false));

        pad.IsFile = true;
        return http.RunPostHttp(url, pad);
    }

    /**
     * Reorders album photos by posting one weight per photo id.
     */
    public static RequestCallBackInfo UpLoadUserPhoto_sort(String aUserName, ArrayList<Long> id) {
        HttpNet http = new HttpNet();
        String requesUrl = "http://album.chatapp.example/photo_sort.php";

        PostParameterArray pad = new PostParameterArray();
        for (int i = 0; i < id.size(); i++) {
            // Each weight is the position plus one, so ids [42, 7] post weights[42]=1 and
            // weights[7]=2, and list order sets the new order. An empty list posts no weights.
            pad.add_PostDate(new PostParameter("weights[" + String.valueOf(id.get(i)) + "]", i + 1));
        }

        pad.IsFile = false;

        return http.RunPostHttp(requesUrl, pad);

    }

    /**
     * 获取聊币
     */
    public static RequestCallBackInfo PayLiaoDou() {
        // Product list request sent as an empty POST.
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();

        String postUrl = "http://payment.chatapp.example/product_list.php";
        // Before the post, m_Last_Modified is filled from AppData's time value stored under
        // payliaodou.
        httpNet.m_Last_Modified = AppData.getTimeData("payliaodou");
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }


    /**
     * 支付聊币
     */
    public static RequestCallBackInfo PayYiDongLianTongMoney(String proid, String payType, String cardNo, String cardPwd) {
        HttpNet httpNet = new HttpNet();
        // m_resultReplayEntry is set false only in this payment call, before the card fields are
        // added.
        httpNet.m_resultReplayEntry = false;
        PostParameterArray httpPostList = new PostParameterArray();
        httpPostList.add_PostDate("productid", proid);
        httpPostList.add_PostDate("paymode", payType);
        httpPostList.add_PostDate("cardno", cardNo);
        httpPostList.add_PostDate("cardpwd", cardPwd);

        String postUrl = "http://payment.chatapp.example/order_commit.php";
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }


    /**
     * 获取服务器配置信息
     */
    public static RequestCallBackInfo GetConfig() {
        // Empty POST that reads the server-side settings.
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();

        String postUrl = "http://setting.chatapp.example/getconfig.php";
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }


    /**
     * 设置服务器上保存的配置数据信息
     *
     * @param msgaccept  接收私信等级：1仅接受开通会员用户发来的私信，2接受所有用户的私信
     * @param msgdetail  消息推送内容：1推送具体私信内容，0不推送
     * @param dndenable  免打扰开关：1开启，0关闭
     * @param dndtype    免打扰持续类型：0月，1周，2日
     * @param dndstarttime 免打扰开始时间：hh:mm
     * @param dndendtime   免打扰结束时间：hh:mm
     */
    public static RequestCallBackInfo SetConfig(int msgaccept, int msgdetail, int dndenable, int dndtype,
                                                String dndstarttime, String dndendtime) {
        // Writes settings using the codes listed in the doc comment above. The four numeric flags
        // are always posted.
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();

        String postUrl = "http://setting.chatapp.example/setconfig.php";
        httpPostList.add_PostDate("msgaccept", msgaccept);
        httpPostList.add_PostDate("msgdetail", msgdetail);
        httpPostList.add_PostDate("dndenable", dndenable);
        httpPostList.add_PostDate("dndtype", dndtype);
        // The start and end times are each added only when non-empty, so passing empty strings
        // posts just the four numeric fields.
        if (!StringUtil.StringEmpty(dndstarttime)) {
            httpPostList.add_PostDate("dndstarttime", dndstarttime);
        }
        if (!StringUtil.StringEmpty(dndendtime)) {
            httpPostList.add_PostDate("dndendtime", dndendtime);
        }

        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 设置服务器上保存的配置数据信息
     *
     * @param settingsMap 要设置的项目及内容
     */
    public static RequestCallBackInfo SetConfig(Map<String, String> settingsMap) {
        // Generic variant that posts any set of settings to the same setconfig address.
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();
        String postUrl = "http://setting.chatapp.example/setconfig.php";

        // Each entry becomes one field, in the map's iteration order. An empty map posts an empty
        // form, and a null map throws here.
        Iterator<Map.Entry<String, String>> entryIt = settingsMap.entrySet().iterator();
        while (entryIt.hasNext()) {
            Map.Entry<String, String> entry = entryIt.next();
            httpPostList.add_PostDate(entry.getKey(), entry.getValue());
        }
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 用户反馈
     *
     * @param contact 联系方式，微信号或者QQ或者其他
     * @param content 反馈内容
     */
    public static RequestCallBackInfo setFeedBack(String contact, String content) {
        // contact and content are posted as given, with no length or empty check.
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();

        String postUrl = "http://setting.chatapp.example/feedback.php";
        httpPostList.add_PostDate("contact", contact);
        httpPostList.add_PostDate("content", content);

        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 获取用户余额接口
     */
    public static RequestCallBackInfo getgold() {
        // Same address as RequestCoinAndScores, but with no type field.
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();

        String postUrl = "http://payment.chatapp.example/credit.php";
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 获取升级信息
     */
    public static RequestCallBackInfo updata() {
        HttpNet httpNet = new HttpNet();
        // Both timeouts are set to 10000 only for this upgrade check. Other methods keep HttpNet's
        // defaults or set ConnectionTimerOut directly.
        httpNet.SetTimerOut(10000, 10000);
        PostParameterArray httpPostList = new PostParameterArray();
        httpPostList.add_PostDate("platform", "android");
        httpPostList.add_PostDate("version", AppTool.getVersionName());
        String postUrl = "http://setting.chatapp.example/upgrade.php";
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 真心话游戏计费接口
     */
    public static RequestCallBackInfo inittruth() {
        // Empty POST to the truth game's init endpoint.
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();
        String postUrl = "http://truth.chatapp.example/init.php";
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 真心话邀请
     *
     * @param matchid 0,邀请随机对手，1，邀请指定对手
     */
    public static RequestCallBackInfo truthinvite(String matchid) {
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();
        // The sender id is read from ApplicationBase.userInfo, so that field must already be set
        // when this runs.
        httpPostList.add_PostDate("userid", ApplicationBase.userInfo.getUserid());
        httpPostList.add_PostDate("matchid", matchid);
        String postUrl = "http://truth.chatapp.example/invite.php";
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 接受真心话邀请
     *
     * @param andentureid
     */
    public static RequestCallBackInfo truthaccept(String andentureid) {
        HttpNet httpNet = new HttpNet();
        PostParameterArray httpPostList = new PostParameterArray();
        // Accepts an invitation by posting its andentureid, spelled as the server key.
        httpPostList.add_PostDate("andentureid", andentureid);
        String postUrl = "http://truth.chatapp.example/accept.php";
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }


    /**
     * 上传错误日志
     *
     * @param msg
     */
    public static RequestCallBackInfo UploadErrorLog(String msg) {
        HttpNet httpNet = new HttpNet();
        String postUrl = "http://setting.chatapp.example/clientlog.php";
        PostParameterArray httpPostList = new PostParameterArray();
        // The whole message goes in the single errmsg field.
        httpPostList.add_PostDate("errmsg", msg);
        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    public static String DebugSystem() {
        // Returns the same address UploadErrorLog posts to, for callers that send logs themselves.
        String DebugURL = "http://setting.chatapp.example/clientlog.php";
        return DebugURL;
    }

    /**
     * 上传定位信息
     *
     * @param latitude
     * @param longitude
     */
    public static RequestCallBackInfo uploadLocation(String latitude, String longitude) {
        HttpNet httpNet = new HttpNet();

        // Coordinates go into the query with longitude first, the reverse of the parameter order.
        String url = "http://location.chatapp.example/set_location.php?longitude=" + longitude + "&latitude=" + latitude;

        return httpNet.RunGetHttp(url);
    }


    /**
     * 上传服务端分享日志
     *
     * @param type
     */
    @SuppressLint("SimpleDateFormat")
    public static RequestCallBackInfo uploadServerShare(String type) {
        HttpNet httpNet = new HttpNet();
        // A missing stored blog id, or the literal text "null", becomes empty, so blog_id is still
        // sent but blank.
        String blog_id = AppData.getStringData("share_blogid", "");

        if (StringUtil.StringEmpty(blog_id) || "null".equals(blog_id)) {
            blog_id = "";
        }
        // sn = MD5(userid + "|" + today as yyyyMMdd in the device's default time zone + "|" +
        // type). For user 42 and type 3 the input is 42|<yyyyMMdd>|3, so sn changes each day. This
        // request goes to a different domain from the rest of the class.
        String url = "http://member.partner-app.example/share_log?type=" + type + "&blog_id=" + blog_id + "&sn=" + MyCrpty.MD5(String.valueOf(ApplicationBase.userLoginInfo.getUserid())
                + "|" + (new SimpleDateFormat("yyyyMMdd")).format(new Date()) + "|" + type);


        return httpNet.RunGetHttp(url);
    }


    /**
     * 上传聊天图片
     *
     * @param aFilePath
     * @param mediatype
     */
    public static RequestCallBackInfo UpLoadChatImage(String aFilePath, String mediatype) {


        // Uploads one chat image or other media file to the message upload address.
        String url = "http://message.chatapp.example/upload.php";

        HttpNet http = new HttpNet();
        // The timeouts 5000 and 30000 are set on this instance only; the chat-room upload below
        // sets the same pair.
        http.ConnectionTimerOut = 5000;
        http.ConnectionResponseTimerOut = 30000;


        // The file goes in first under attachment, and mediatype follows as a plain field.
        PostParameterArray pad = new PostParameterArray(new PostParameter("attachment", aFilePath, true));
        pad.add_PostDate("mediatype", mediatype);
        pad.IsFile = true;

        return http.RunPostHttp(url, pad);

    }


    /**
     * 上传聊天室聊天图片
     *
     * @param aFilePath
     * @param mediatype
     * @param roomid
     */
    public static RequestCallBackInfo UpLoadChatRoomChatImage(String aFilePath,
                                                              String mediatype, String roomid) {


        // The room id travels in the URL query, while the file and mediatype go in the form body.
        String url = "http://message.chatapp.example/upload.php?roomid=" + roomid;

        HttpNet http = new HttpNet();
        http.ConnectionTimerOut = 5000;
        http.ConnectionResponseTimerOut = 30000;


        // Same body as UpLoadChatImage: the attachment file, then mediatype.
        PostParameterArray pad = new PostParameterArray(new PostParameter("attachment", aFilePath, true));
        pad.add_PostDate("mediatype", mediatype);
        pad.IsFile = true;

        return http.RunPostHttp(url, pad);

    }


    /**
     * 下载聊天图片连接
     *
     * @param mid
     */
    public static String downChatImage(String mid) {

        // Uri.parse followed by toString gives back the concatenated text, so the result is just
        // the URL for mid; no request is made.
        String url = "http://message.chatapp.example/geturl.php?mid=" + mid;
        Uri uri = Uri.parse(url);

        return uri.toString();
    }


    /**
     * 下载聊天图片小图连接
     *
     * @param mid
     */
    public static String downChatSmallImage(String mid) {

        // Same address as downChatImage with fixed w=300 and h=300 for the small version.
        String url = "http://message.chatapp.example/geturl.php?mid=" + mid + "&w=300&h=300";
        Uri uri = Uri.parse(url);

        return uri.toString();
    }


    /**
     * 获取商城礼物
     */
    public static RequestCallBackInfo getAllShopGift() {

        // Parameterless GET for the gift catalogue.
        String url = "http://gift.chatapp.example/gift_list";


        HttpNet httpNet = new HttpNet();
        // A longer connection timeout of 15000 is set for the gift catalogue than for the other
        // gift calls.
        httpNet.ConnectionTimerOut = 15000;
        return httpNet.RunGetHttp(url);
    }

    public static RequestCallBackInfo getUserGift(String userId, String offset, String limit) {

        // Paging values and the user id are appended to the query as given.
        String url = "http://gift.chatapp.example/my_gift?userid=" + userId + "&offset=" + offset + "&limit=" + limit;


        HttpNet httpNet = new HttpNet();
        httpNet.ConnectionTimerOut = 5000;
        return httpNet.RunGetHttp(url);
    }


    public static RequestCallBackInfo sendGift(String toUserId, String giftId, String num, String bloId, String room_id) {

        String url = "";

        // A room id takes priority: when room_id is non-empty, bloId is ignored. Otherwise an
        // empty bloId sends only id, userid and num, and a non-empty one adds blog_id, so room ""
        // with blog 77 yields ...&blog_id=77&num=....
        if (!StringUtil.stringEmpty(room_id)) {
            url = "http://gift.chatapp.example/gift_send?id=" + giftId + "&userid=" + toUserId + "&num=" + num + "&room_id=" + room_id;

        } else if (StringUtil.stringEmpty(bloId)) {
            url = "http://gift.chatapp.example/gift_send?id=" + giftId + "&userid=" + toUserId + "&num=" + num;
        } else {
            url = "http://gift.chatapp.example/gift_send?id=" + giftId + "&userid=" + toUserId + "&blog_id=" + bloId + "&num=" + num;

        }

        HttpNet httpNet = new HttpNet();
        httpNet.ConnectionTimerOut = 5000;
        return httpNet.RunGetHttp(url);
    }


    /**
     * 第三方登录
     */
    public static RequestCallBackInfo loginFormOther(String type, String token, String openid) {
        // Third-party sign-in. It uses the same device fields and devicestr as registration, sent
        // as a GET query.
        HttpNet postContact = new HttpNet();

        String url = "http://user.chatapp.example/";

        String requesUrl = url + "connect.php";

        String str = ApplicationBase.getDeviceInfo();
        // The device description is encrypted before it enters either the digest or the query.
        String devicestr = MyCrpty.serverCrptyEncrypt(str, "SALT_PLACEHOLDER");
        // pwd = MD5(MD5(type + token + openid + device id + IMEI + MAC + IMSI + devicestr) +
        // suffix); the query lists the same values.
        String pwd = MyCrpty.MD5(MyCrpty.MD5(type + token + openid
                + Phone.DeviceId() + Phone.GetImei() + NetState.GetWifiMac() + Phone.GetImsi() + devicestr) + "SALT_PLACEHOLDER");
        //加密
        String requestUrl = requesUrl + "?type=" + type + "&access_token=" + token + "&openid=" + openid + "&udid=" + Phone.DeviceId() + "&imei=" + Phone.GetImei() + "&imsi=" + Phone.GetImsi() + "&mac="
                + NetState.GetWifiMac() + "&devicestr=" + devicestr + "&pwd=" + pwd;


        // The token and openid are sent as access_token and openid in the query.
        return postContact.RunGetHttp(requestUrl);
    }


    /**
     * 获取token
     *
     * @param code
     */
    public static RequestCallBackInfo getTokenFromWX(String code) {
        HttpNet postContact = new HttpNet();

        // Exchanges an OAuth code at WeChat's token endpoint, using the app id and secret from
        // UserConstant, with grant_type fixed to authorization_code.
        String requesUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + UserConstant.SHARE_APPID + "&secret=" + UserConstant.SHARE_SECRET +
                "&code=" + code + "&grant_type=authorization_code";

        return postContact.RunGetHttp(requesUrl);
    }

    /**
     * 获取微信用户信息
     */
    public static RequestCallBackInfo getWXInfo(String token, String openid) {
        HttpNet postContact = new HttpNet();

        // Reads the WeChat profile for a token and openid pair, such as the one getTokenFromWX
        // returns.
        String requesUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;

        return postContact.RunGetHttp(requesUrl);
    }

    /**
     * 开始匹配
     *
     * @param gender
     * @param type
     */
    public static RequestCallBackInfo startMatch(String gender, String type) {

        // Same address as AskOnOrOffline, but gender and type are Strings and the connection
        // timeout is 5000.
        String url = "http://chat.chatapp.example/start.php";

        HttpNet httpNet = new HttpNet();
        httpNet.ConnectionTimerOut = 5000;
        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("gender", gender);
        parmesList.add_PostDate("type", type);
        return httpNet.RunPostHttp(url, parmesList);
    }


    /**
     * 结束匹配
     */
    public static RequestCallBackInfo quitMatch() {

        // Parameterless GET to the same quit address that requestQuitTruth posts to.
        String url = "http://chat.chatapp.example/quit.php";

        HttpNet httpNet = new HttpNet();
        httpNet.ConnectionTimerOut = 5000;
        return httpNet.RunGetHttp(url);
    }


    /**
     * 获取匹配确认时的图片
     */
    public static RequestCallBackInfo getRandomMatchingPic() {

        // GET to the same init address that requestTruthInit posts count to.
        String url = "http://chat.chatapp.example/init.php";

        HttpNet httpNet = new HttpNet();
        httpNet.ConnectionTimerOut = 5000;
        return httpNet.RunGetHttp(url);
    }


    public static RequestCallBackInfo getRtpList() {
        // Parameterless GET on a new HttpNet with default settings.
        String url = "http://sys.chatapp.example/rtpserv.php";
        return new HttpNet().RunGetHttp(url);
    }

    /**
     * 获取推荐用户
     */
    public static RequestCallBackInfo getRecommendList() {
        // Parameterless GET for recommended users.
        String url = "http://friend.chatapp.example/recommend.php";
        return new HttpNet().RunGetHttp(url);
    }


    /**
     * 获取勋章列表
     *
     * @param userid
     */
    public static RequestCallBackInfo getMedalList(String userid) {
        // The user id is appended to the medal-list query.
        String url = "http://gift.chatapp.example/medal_list.php?userid=" + userid;
        return new HttpNet().RunGetHttp(url);
    }


    /**
     * 获取访客列表
     *
     * @param type   0访客列表，1访客统计
     * @param offset 偏移量
     * @param limit  每次请求数目
     */
    public static RequestCallBackInfo getVisitorList(String type, int offset, int limit) {
        // type 0 asks for the visitor list and 1 for visitor statistics; offset and limit page
        // through it.
        String url = "http://friend.chatapp.example/visitorlist.php?type=" + type + "&offset=" + offset + "&limit=" + limit;

        HttpNet httpGet = new HttpNet();

        return httpGet.RunGetHttp(url);
    }


    public static RequestCallBackInfo getMsgLock(String userid) {
        // GET with the other user's id in the query.
        String url = "http://member.chatapp.example/msg_unlock?userid=" + userid;
        return new HttpNet().RunGetHttp(url);
    }

    /**
     * 获取真心话问题
     *
     * @param type
     * @param friendId
     */
    public static RequestCallBackInfo getQuestion(String type, String friendId) {
        // The friend id goes out under the key touid.
        String url = "http://truth.chatapp.example/question.php?type=" + type + "&touid=" + friendId;
        return new HttpNet().RunGetHttp(url);
    }

    /**
     * 真心话对方控制答案
     * @param qaid
     * @param aid
     */
    public static RequestCallBackInfo getQuestionAnswer(String qaid, String aid) {
        // qaid and aid are passed through unchanged in the query.
        String url = "http://truth.chatapp.example/answer.php?qaid=" + qaid + "&aid=" + aid;
        return new HttpNet().RunGetHttp(url);
    }

    /**
     * 获取守护列表
     * @param userid
     */
    public static RequestCallBackInfo requestGuardList(String userid, String offset, String limit) {
        // Posts the user id with string paging values.
        String url = "http://friend.chatapp.example/watchlist";
        HttpNet httpGet = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);
        parmesList.add_PostDate("offset", offset);
        parmesList.add_PostDate("limit", limit);

        return httpGet.RunPostHttp(url, parmesList);
    }

    /**
     * 配置生活全局数据
     *
     * @return RequestCallBackInfo
     */
    public static RequestCallBackInfo requestBlogBase(String userid, String offset, String limit) {
        // Same three fields as requestGuardList, sent to the blog endpoint on the chatapp-b
        // domain.
        String url = "http://blognew.chatapp-b.example/blog_general.php";
        HttpNet httpGet = new HttpNet();
        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("userid", userid);
        parmesList.add_PostDate("offset", offset);
        parmesList.add_PostDate("limit", limit);

        return httpGet.RunPostHttp(url, parmesList);
    }


    public static String requestVideoPreview(String mid) {

        // Video preview URL for mid on the chatapp-b message host, asking for a cover at a fixed
        // 500 by 375; no request is made.
        String url = "http://message.chatapp-b.example/geturl.php?mid=" + mid + "&cover=1&w=500&h=375";
        Uri uri = Uri.parse(url);

        return uri.toString();
    }


    /**
     * 获取榜单列表
     *
     * @return RequestCallBackInfo
     */
    public static RequestCallBackInfo requestRankList(String type, String offset, String limit){
        // type, offset and limit are posted as given.
        HttpNet httpNet = new HttpNet();
        String postUrl = "http://friend.chatapp.example/ranklist";

        PostParameterArray httpPostList = new PostParameterArray();
        httpPostList.add_PostDate("type", type);
        httpPostList.add_PostDate("offset",offset);
        httpPostList.add_PostDate("limit", limit);

        return httpNet.RunPostHttp(postUrl, httpPostList);
    }


    /**
     * 多线程上传文件
     * @param context 上下文
     * @param uploadId 上传ID标示
     * @param filePath  文件全路径名
     * @throws Exception
     *
     */
    public static void upload(Context context, String uploadId, String filePath) throws Exception {
        //设置上传接口
        UploadRequest request = new UploadRequest(context, uploadId, HttpInterfaceUri.getMsgUploadUrl());

        // The request targets getMsgUploadUrl(), carries the file under attachment with the two
        // remaining arguments null, and is tagged mediatype=video. Identity travels in X-API
        // headers rather than form fields.
        request.addFileToUpload(filePath, "attachment", null, null);

        //接口请求Header设置
        request.addHeader("X-API-UA", HttpNet.getUserAgent());
        // The user id and token are read from shared preferences at call time, so they reflect the
        // last stored login.
        request.addHeader("X-API-USERID",SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        String loginToken = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("token");
        // A missing token is sent as an empty X-API-TOKEN header value rather than being left out.
        if (loginToken==null){
            loginToken = "";
        }
        request.addHeader("X-API-TOKEN",loginToken);

        //上传post请求参数
        request.addParameter("mediatype", "video");
        // The user agent is set twice, once as the X-API-UA header and once as the request's own
        // user agent.
        request.setCustomUserAgent(HttpNet.getUserAgent());
        //失败最大重试次数
        request.setMaxRetries(2);
        // Hands the configured request to UploadService. Unlike the other methods nothing is
        // returned, and exceptions from building or starting the request reach the caller as
        // declared.
        UploadService.startUpload(request);
    }


    /**
     * 取消守护
     */
    public static RequestCallBackInfo dissolveWatch(String userid){
        // Posts the user id whose watch is dissolved.
        HttpNet httpNet = new HttpNet();
        String postUrl = "http://friend.chatapp.example/dissolve_watch";

        PostParameterArray httpPostList = new PostParameterArray();
        httpPostList.add_PostDate("userid", userid);

        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    /**
     * 拒绝守护
     * @param userid
     */
    public static RequestCallBackInfo rejectWatch(String userid){
        // Posts the user id whose watch request is rejected.
        HttpNet httpNet = new HttpNet();
        String postUrl = "http://friend.chatapp.example/reject_watch";

        PostParameterArray httpPostList = new PostParameterArray();
        httpPostList.add_PostDate("userid", userid);

        return httpNet.RunPostHttp(postUrl, httpPostList);
    }

    public static RequestCallBackInfo getAdInfo(String id) {

        // The ad id is sent under the key adid.
        String url = "http://webad.chatapp.example/ad.php?adid=" + id;
        return new HttpNet().RunGetHttp(url);
    }

    /**
     * 点赞签名语音
     *
     * @param id
     */
    public static RequestCallBackInfo setSoundPraise(String id) {

        // The id argument is sent under the key userid.
        String url = "http://friend.chatapp.example/praisesoundsign.php?userid=" + id;
        return new HttpNet().RunGetHttp(url);
    }


    /**
     * 获取聊天室列表
     */
    public static RequestCallBackInfo getChatRoomList(int index, int offset, int limit) {
        String url = "";
        // An index of 0 adds chanel=recommend; any other index lists rooms without a channel.
        if (index == 0) {
            url = "http://groupmessage.chatapp.example/roomlist.php?offset=" + offset +
                    "&limit=" + limit + "&chanel=recommend";

        } else {
            url = "http://groupmessage.chatapp.example/roomlist.php?offset=" + offset +
                    "&limit=" + limit;
        }


        return new HttpNet().RunGetHttp(url);
    }


    /**
     * 获取历史消息列表
     * @param timestamp
     * @param roomid
     * @param offset
     * @param limit
     */
    public static RequestCallBackInfo getChatRoomHistoryMessageList(int timestamp, String roomid, int offset, int limit) {
        String url = "";
        // timestamp is an int and the room id goes out as room_id, alongside offset and limit.
        url = "http://groupmessage.chatapp.example/roommsg.php?timestamp=" + timestamp +
                "&room_id=" + roomid + "&offset=" + offset + "&limit=" + limit;

        return new HttpNet().RunGetHttp(url);
    }


    /**
     * 获取聊天室用户列表
     */
    public static RequestCallBackInfo getChatRoomUsers(String room_id) {
        String url = "";
        // The room id is the only query value.
        url = "http://groupmessage.chatapp.example/roomusers.php?room_id=" + room_id;


        return new HttpNet().RunGetHttp(url);
    }

    /**
     * 加入聊天室
     *
     * @param room_id
     */
    public static RequestCallBackInfo initChatRoom(String room_id) {
        String url = "";
        // Joining a room is a GET with room_id in the query.
        url = "http://groupmessage.chatapp.example/init.php?room_id=" + room_id;


        return new HttpNet().RunGetHttp(url);
    }

    /**
     * 发表自定义生活
     */
    public static RequestCallBackInfo publishBlog(String w, String h, String sound, String soundtime,
                                                  String des, LinkedList<String> urlList) {
        // Posts a custom blog entry built from its size, sound, description and picture URLs.
        String url = "http://blognew.chatapp.example/blog_publish.php";

        HttpNet httpGet = new HttpNet();

        PostParameterArray parmesList = new PostParameterArray();
        parmesList.add_PostDate("width", w);
        parmesList.add_PostDate("height", h);
        parmesList.add_PostDate("soundtime", soundtime);
        parmesList.add_PostDate("sound", sound);
        parmesList.add_PostDate("description", des);
        // A null list posts no pictures. Otherwise each URL becomes a pic[] field in list order.
        if (urlList != null) {
            int size = urlList.size();
            for (int z = 0; z < size; z++) {
                parmesList.add_PostDate("pic[]", urlList.get(z));
            }
        }


        return httpGet.RunPostHttp(url, parmesList);
    }
}
