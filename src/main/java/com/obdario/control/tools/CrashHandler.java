/*
 * Installs itself as the process-wide handler for uncaught exceptions. When any thread dies, it
 * sends the stack trace, prefixed with the current username, through YouMengTools. In debug builds
 * it also posts a device and version report to a server, then ends the process. init must run for
 * the handler to be registered, and getInstance creates one shared instance on first use.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppSetting;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.Function;
import com.obdario.model.constant.UserConstant;
import com.obdario.model.net.HttpNet;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.http.MyCrpty;
import com.obdario.model.net.NetState;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 
 * crash处理类
 * 
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    public  boolean  IsOkExt = false;
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
            // The full stack trace text is reused for both the analytics message and the debug
            // report.
            String logMsg = Log.getStackTraceString(ex);
            // With no logged-in user the username part is empty, so the message still begins with
            // "userid: " followed by a newline.
            String errorMsg = "userid: " + (ApplicationBase.userInfo  != null ?   ApplicationBase.userInfo.getUsername() : "") + "\n" + logMsg;
            YouMengTools.sendErrorMessage(errorMsg);
            // The upload runs on its own thread, and this thread sleeps 3000 ms so the
            // asynchronous post has time to go out before the process is killed below; 0 is passed
            // as the index field of the report.
            if(AppSetting.ThisAppRunOnDebug){
                new Thread(){
                    public void run() {
                        ReportDebug(getBaseErrorMessage(0,logMsg));
                    };
                }.start();
                SystemClock.sleep(3000);
            }
            // Lets the analytics SDK save its pending session data before the process ends.
            MobclickAgent.onKillProcess(ApplicationBase.ctx);
            // Killing the process means control never returns to the crashed thread.
            android.os.Process.killProcess(android.os.Process.myPid());// 结束当前进程
    
    
    }
    
    /**
     * Stores the context and the previous default handler, then makes this object the default
     * handler for every thread.
     */
    public void init(Context ctx) {
        mContext = ctx;
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        IsOkExt = false;
    }
    
    public static CrashHandler INSTANCE;
    
    /**
     * Lazy creation without locking; later calls return the same object.
     */
    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }
    
    /**
     * Skips the report when there is no user or the username is empty; otherwise it posts the
     * username, version name, an MD5 check value and the error text as form fields, and the
     * callbacks only log the outcome.
     */
    private void ReportDebug(String message){
        if(ApplicationBase.userInfo == null || StringUtil.stringEmpty(ApplicationBase.userInfo.getUsername())){
            AppLogs.PrintRensavioLog("====ReportDebug==来自陌声===return==");
            return;
        }
        RequestParams params = new RequestParams("http://n.a.example/user/up_sysbug.php");
        HttpNet.setXutilsParmes(params);
        String name = ApplicationBase.userInfo.getUsername();
        String ver = AppTool.getVersionName(true);
        if(StringUtil.stringNotEmpty(name)){
            params.addBodyParameter("username", name);
        }else{
            params.addBodyParameter("username", "99999");
        }
        // The digest covers fixed text around the username plus the version name, so the value
        // changes whenever either one changes.
        params.addBodyParameter("pwd", MyCrpty.MD5("<SALT_PREFIX>" + name + ver + "<SALT_SUFFIX>"));
        params.addBodyParameter("ver", ver);
        params.addBodyParameter("error", "来自陌声" + message);
        AppLogs.PrintRensavioLog("====ReportDebug==来自陌声=====");
        x.http().post(params, new Callback.CommonCallback<String>() {
            
            @Override
            public void onFinished() {
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppLogs.PrintRensavioLog("====ReportDebug===ex====" + ex.getMessage());
            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            
            @Override
            public void onSuccess(String result) {
                AppLogs.PrintRensavioLog("====ReportDebug==onSuccess=====" + result);
            }
        });
    }
    
    
    /**
     * Starts from AppTool's system info with "info:" inserted in front, then appends one line each
     * for version code with a debug label, network type, SDK level, the index, the channel ID and
     * the error text, using an empty string for a null error.
     */
    private static String getBaseErrorMessage(int index,String erromsg) {
        StringBuilder sb = AppTool.GetSystemInfo();
        sb.insert(0, "info:");
        sb.append("\n 版本:").append(AppTool.getVersionCode()).append("_")
        .append(Function.GetResourcesString(R.string.public_text_debug))
        .append("\n");
        sb.append("\n Net:").append(NetState.CheckPhoneCallNetType())
        .append("\n");
        sb.append("\n SDK:").append(Build.VERSION.SDK)
        .append("\n");
        sb.append("\n定位:").append(index)
        .append("\n");
        sb.append("\n渠道ID:").append(UserConstant.RegLinkId)
        .append("\n");
        sb.append("异常信息:").append(erromsg == null ? "" : erromsg)
        .append("\n");
        return sb.toString();
    }
    
    
}
