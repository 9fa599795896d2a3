package common.app.base.env;

import android.content.Context;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * 应用环境：应用的 Context（ApplicationBase 启动时设置的 SdkConfig.AppContext，首次使用时取得）
 */
public class AppEnv {

    public static Context applicationContext = SdkConfig.AppContext;
}
