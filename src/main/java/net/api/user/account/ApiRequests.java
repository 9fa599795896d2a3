package net.api.user.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dorrerel.http.MyCrpty;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.control.task.ResultData;
import com.obdario.control.tools.BitmapFileUtils;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

/**
 * The account requests and helpers of the old login, register and find-password screens. The
 * requests block (run them off the main thread) and go through the app's
 * {@link com.obdario.network.api.ApiRequests}; each gives a ResultData whose data is a Boolean (the
 * server answered with HTTP 200 and errno 0) and whose extra is the answer's text.
 */
public class ApiRequests {

    /** The key the user host's requests sign with (as lostpwd.php in network.api.ApiRequests). */
    private static final String SIGN_KEY = "CRYPTO_KEY_PLACEHOLDER";

    private static ResultData toResult(HttpClient.ApiResponse response) {
        ResultData result = new ResultData(Boolean.FALSE);
        if (response != null) {
            // The screens read data true as "done" (errno 0) and look for the server's refusal
            // (FindPasswodActivity's 301) in the answer only when it is false.
            result.setData(response.success && response.code == 200
                    && HttpClient.ParsedResult.parse(response.body, -1).errno == 0);
            result.setExtra(response.body);
        }
        return result;
    }

    /** Whether the mobile is registered (checkmobile.php): errno 0 when it is not, 301 when it is. */
    public static ResultData checkPhone(String areacode, String mobile) {
        String url = "https://user." + com.obdario.network.api.ApiRequests.getBaseDomain() + "/checkmobile.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("areacode", areacode);
        params.put("mobile", mobile);
        params.put("pwd", MyCrpty.MD5(MyCrpty.MD5(areacode + mobile) + SIGN_KEY));
        return toResult(new HttpClient().post(url, params));
    }

    /**
     * Sends a verification code to the mobile; smstype 1 register, 2 find password; codetype 1
     * text message, 2 voice call.
     */
    public static ResultData sendVerifyCode(String areacode, String mobile, String smstype, String codetype) {
        return toResult(com.obdario.network.api.ApiRequests.getVerifyCode(areacode, mobile, smstype, codetype));
    }

    /** Sets a new password for the mobile with the verification code it received. */
    public static ResultData resetPassword(String areacode, String mobile, String verifycode, String password) {
        return toResult(com.obdario.network.api.ApiRequests.resetPassword(areacode, mobile, verifycode, password, null));
    }

    /** The device token the login and register requests send as "deviceToken". */
    public static String getDeviceToken() {
        String token = DeviceIdUtil.getShumeiDeviceId();
        return token == null ? "" : token;
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtils.hideKeyboard(context, view);
    }

    /** Focuses the field and asks for the keyboard. */
    public static void showSoftInput(Context context, View view) {
        KeyboardUtils.showKeyboard(context, view);
    }

    /** Reports a failure of the register screens to the crash log under tag. */
    public static void logError(String tag, String content) {
        BuglyHelper.report(tag, content);
    }

    /** Saves the cropped avatar as the user's large avatar file; its path, or null. */
    public static String saveAvatarBitmap(Bitmap bitmap, String userid) {
        return BitmapFileUtils.saveToFile(bitmap, userid);
    }
}
