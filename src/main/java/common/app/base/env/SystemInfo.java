package common.app.base.env;

import android.os.Build;

/**
 * 系统信息：SDK 版本号
 */
public class SystemInfo {

    public static final int sdkInt = Build.VERSION.SDK_INT;
}
