package com.obdario.common.asynctask;

import android.os.Build;

import com.obdario.common.util.DeviceIdUtil;
import com.obdario.network.api.NetworkUtils;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import org.json.JSONObject;

/**
 * 上报设备激活信息（active.php）：同意协议后上报一次（postInitDataOnce），主界面每次启动时再上报
 * （postInit）。A report the server accepted (errno 0) is remembered, so postInitDataOnce sends
 * nothing after that.
 */
public class PostInitDataTask extends AsyncTask<Void, Void, Boolean> {

    private static final String KEY_POSTED = "post_init_data_done";

    public static void postInitDataOnce() {
        if (!PreferenceUtils.getBoolean(KEY_POSTED, false)) {
            postInit();
        }
    }

    public static void postInit() {
        new PostInitDataTask().executeParallel();
    }

    @Override
    protected Boolean doInBackground(Void... voids) throws Exception {
        HttpClient.ApiResponse response = ApiRequests.activate(
                StringUtils2.nullToEmpty(PhoneInfo.getUdid()),
                StringUtils2.nullToEmpty(PhoneInfo.getImei()),
                StringUtils2.nullToEmpty(DeviceIdUtil.getOaid()),
                StringUtils2.nullToEmpty(NetworkUtils.getMacAddress()),
                "Android " + Build.VERSION.RELEASE,
                "");
        if (response != null && response.success && response.code == 200 && response.data != null) {
            JSONObject json = new JSONObject(response.data);
            if (json.optInt("errno", -1) == 0) {
                PreferenceUtils.putBoolean(KEY_POSTED, true);
                return true;
            }
        }
        return false;
    }
}
