/*
 * Registers with ARouter as the common module's service and sets up shared state at start-up: SDK
 * context, session, image loader, router, toasts, emoji and logging. init runs initModule only on
 * the first call per instance, using the moduleInitialized flag. initModule has no guard of its
 * own and repeats every step when it is called directly. It needs an Application context and
 * throws for any other. Toast placement and colours come from a JSON string kept in preferences,
 * and a stored level string switches logging.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.obdario.control.util.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastConfig;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ToastConfigServer;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.user.LogWriter;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.utils.L;

@Route(path = "/common/CommonModuleImple")
public class CommonModuleImpl implements ICommonModuleService {
    /** ARouter calls init when it creates this service, and ApplicationBase calls it again. */
    private boolean moduleInitialized;

    @Override
    public void init(Context context) {
        // The flag is set before initModule runs, so a call that throws partway still counts as
        // done and later init calls do not retry.
        if (!moduleInitialized) {
            moduleInitialized = true;
            initModule(context);
        }
    }

    /**
     * common toast 提示color;
     */
    private void initToastConfig(Context context) {
        // Builds a ToastConfig from the stored JSON when it parses; otherwise it uses a config
        // with all three positions on. An exception that escapes the steps below skips
        // ToastUtils.setConfig, so no config is set at all.
        try {
            ToastConfig toastConfig = null;
            {//配置色值
                String toastStr = PreferenceManager2.getInstance().getString("common_KEY_TOAST_CONFIG", "");
                if(StringUtil.isNotEmpty(toastStr)){
                    ToastConfigServer server = new GsonParser().fromJson(toastStr,ToastConfigServer.class);
                    if(server != null){
                        toastConfig = new ToastConfig();
                        // A position is on only when its field is exactly "1"; null, "0" or "true"
                        // all leave it off.
                        toastConfig.showCenter = "1".equals(server.getCenter());
                        toastConfig.showBottom = "1".equals(server.getOther());
                        toastConfig.showTop = "1".equals(server.getTop());

                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read, such as "#12". The exception is swallowed, so textColor keeps its
                        // initial value.
                        if(StringUtil.isNotEmpty(server.getText_color())){
                            try {
                                toastConfig.textColor = Color.parseColor(server.getText_color());
                            }catch (Exception e){}
                        }
                        if(StringUtil.isNotEmpty(server.getBackground_color())){
                            try {
                                toastConfig.backgroundColor = Color.parseColor(server.getBackground_color());
                            }catch (Exception e){}
                            // The 10 dp padding, converted to pixels, is applied whenever a
                            // background colour string is present, even if parsing that string
                            // failed.
                            toastConfig.paddingHorizontal = DensityUtil.dp2px(context,10);
                        }
                    }
                }
            }

            // Reached when nothing is stored, the string is empty or the parser returns null; then
            // the centre, bottom and top positions are all enabled.
            if(toastConfig == null){
                toastConfig = new ToastConfig();
                toastConfig.showCenter = true;
                toastConfig.showBottom = true;
                toastConfig.showTop = true;
            }

            ToastUtils.setConfig(toastConfig);
        }catch (Exception e){

        }

    }

    @Override
    public void initModule(Context context) {
        // ARouter.init below needs the Application, so any other Context, such as an Activity, is
        // rejected with a RuntimeException before any state is touched.
        if (!(context instanceof Application)) {
            throw new RuntimeException("CommonModuleImpl 初始化必须在Application");
        }
        SdkConfig.debug = false;
        SdkConfig.appContext = context;
        AppSession.getInstance().init(context);
        ImageLoaderManager.getInstance().init(context, 1);
        ImageLoaderManager.defaultPlaceholder = R.drawable.common_def_image_default;
        if(SdkConfig.debug){
            ARouter.openLog();
            ARouter.openDebug();
        }
        // The cast holds because of the instanceof check at the top.
        ARouter.init((Application) context);

        // ToastUtils is initialised before initToastConfig hands it a config through
        // ToastUtils.setConfig.
        ToastUtils.init(context);
        this.initToastConfig(context);

        EmojiManager.init();

        // Turns off the Universal Image Loader library's own log output, both general and debug.
        L.writeLogs(false);
        L.writeDebugLogs(false);

        // 日志配置
        String logLevel = PreferenceManager2.getInstance().getString("common_key_log_level", "0");
        // The level defaults to "0". Any other non-empty value, such as "2", installs LogWriter as
        // the Logger's writer, while "0" or an empty string leaves the writer unchanged.
        if (StringUtil.isNotEmpty(logLevel)) {
            if (!"0".equals(logLevel)) {
                Logger.setLogWriter(new LogWriter());
            }
        }

    }
}
