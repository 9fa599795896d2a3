/*
 * Installs a process-wide handler for uncaught exceptions. It turns each crash into a CrashInfo,
 * uploads it with CrashUploadTask, and then hands the exception to whichever handler was the
 * default before. install must run first: it records that earlier handler, registers this
 * singleton and re-uploads any crash left in preferences by an earlier run. The upload task writes
 * the crash to preferences before sending it, and restoreLastCrash later reads that copy back.
 */
package com.obdario.crashcatch;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.DateUtil;
import com.obdario.crash.bean.CrashInfo;
import com.obdario.crashcatch.asynctask.CrashUploadTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.Executor;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile CrashHandler instance;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    // 重新上报上次保存但未上报成功的崩溃信息
    private void restoreLastCrash() {
        // This is the same store and key that CrashUploadTask writes, and an empty value means no
        // report is pending.
        String ret = PreferenceManager2.getInstance().getString("rensavio_crash_sp", "java_crash_info", "");
        if (StringUtils2.isEmpty(ret)) {
            return;
        }
        GsonParser gsonParser = new GsonParser();

        CrashInfo crashInfo = gsonParser.parse(ret, CrashInfo.class);
        // A record that fails to parse, or has no trace, is left in place. Unlike reportCrash,
        // this upload is handed to the pool and not waited for.
        if (crashInfo != null && StringUtils2.isNotEmpty(crashInfo.trace)) {
            uploadCrash(crashInfo, AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void reportCrash(Throwable ex) {
        Writer w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        ex.printStackTrace(pw);

        StringBuilder crashInfo = new StringBuilder();
        String info = w.toString();
        // The first line of printStackTrace output is the exception's toString, for example
        // "java.lang.IllegalStateException: boom", and it becomes the report's message.
        String[] infoArr = info.split("\n");
        String crashTitle = "崩溃信息";
        if (infoArr != null && infoArr.length > 0) {
            crashTitle = infoArr[0].trim();
        }
        // The trace starts with a line naming the crashing thread, for example main, followed by
        // the full stack trace text.
        crashInfo.append("当前线程：" + Thread.currentThread().getName() + "\n");
        crashInfo.append(info);

        CrashInfo crashInfoBean = new CrashInfo();
        crashInfoBean.title = "普通崩溃";
        crashInfoBean.time = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        crashInfoBean.message = crashTitle;
        crashInfoBean.trace = crashInfo.toString();
        // The default handler ends the process once this returns, so the upload (and its save) is
        // waited for. It runs on a worker thread, as the crashing thread may be the main one.
        uploadCrash(crashInfoBean, upload -> {
            try {
                // executeOnExecutor passes the task's work to this lambda as a Runnable. The
                // lambda blocks on get until the pool finishes it, and any failure or interruption
                // is swallowed.
                AsyncTask.THREAD_POOL_EXECUTOR.submit(upload).get();
            } catch (Exception e) {
            }
        });

    }

    private void uploadCrash(CrashInfo crashInfo, Executor executor) {
        // With no signed-in user, nothing is sent or saved, because the save to preferences
        // happens inside the task.
        if (StringUtils2.isEmpty(AppSession.getInstance().getUserId())) {
            return;
        }
        new CrashUploadTask(null, crashInfo).executeOnExecutor(executor);
    }

    /**
     * 开启自定义异常处理
     */
    public void install() {
        // Kept so it can be put back and called once reporting is done.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
        }
        // Runs after registration, so a crash during the re-upload is already caught by this
        // handler.
        restoreLastCrash();
    }

    /**
     * 自定义异常处理，收集错误信息并上报，之后交给系统默认的异常处理器
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 恢复系统默认的异常处理器
        if (defaultHandler != null) {
            // Putting the earlier handler back first means any uncaught exception raised while the
            // report runs goes straight to it instead of back here.
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
        try {
            // Any failure while building or sending the report is swallowed, so the earlier
            // handler still runs.
            reportCrash(ex);
        } catch (Exception e) {

        }
        if (defaultHandler != null) {
            // When there was no earlier default handler, the exception stops here and nothing else
            // handles it.
            defaultHandler.uncaughtException(thread, ex);
        }


    }
}
