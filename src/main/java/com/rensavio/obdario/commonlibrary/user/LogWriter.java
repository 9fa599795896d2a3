/*
 * Receives log events as a LogListener and routes them by type. Type 1 appends a formatted line to
 * the current user's log file, type 2 goes to BuglyHelper, and types 3 and 4 are wrapped in a
 * LogData and passed to a module service found through ARouter. Type 0 and all other values are
 * dropped. The per-user file is capped by rotation: once it passes 8 MiB, its first 4 MiB are
 * discarded before the new line is written.
 */
package com.rensavio.obdario.commonlibrary.user;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.LogListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter implements LogListener {
    /**
     * Resolved on the first type 3 or 4 event and reused. If the lookup gives null, the resulting
     * exception is reported and the lookup is retried on the next event.
     */
    private IObdarioModuleSeivice moduleService;
    private void writeLogFile(String log, String tag, String userId){
        // The tag is prepended with no separator, so it must already end in one when it names a
        // folder; user "7" under tag "/logs/" writes "/logs/7.log".
        String logFileName=userId+".log";
        String logFilePath=tag+logFileName;
        try {
            File log_file=new File(logFilePath);
            if(!log_file.exists()){
                log_file.createNewFile();
            }else{//log日志存在
                // 8388608 is 8 × 1024 × 1024 bytes. A 9 MiB log, for example, is copied to
                // userId_temp.log and then reopened without append, which truncates it. The temp
                // file's last 5 MiB is written back, followed by the new line.
                if(log_file.length()>8388608L){//log日志大于8M
                    String temp_name=userId+"_temp.log";
                    String temp_path=tag+temp_name;
                    File temp_file = new File(temp_path);
                    FileUtil.copyFile(log_file, temp_file);//将之前的log日志copy为temp
                    FileInputStream fInput = new FileInputStream(temp_file);
                    FileOutputStream fOutput = new FileOutputStream(log_file);
                    byte[] buffer = new byte[1024];
                    long skipStep = 1024*1024*4;//跳过temp文件的前4M字节数
                    // Dropping the oldest 4 MiB leaves the file around 4 MiB or more, so the next
                    // rotation waits until it grows past 8 MiB again.
                    fInput.skip(skipStep);//跳过前4M文件数据
                    int len;
                    //将temp文件内容写入log文件，temp文件去除前4M数据
                    while((len=fInput.read(buffer))!=-1){
                        fOutput.write(buffer, 0, len);
                    }
                    //写入最新日志
                    fOutput.write((log + "\r\n").getBytes(StandardCharsets.UTF_8));
                    fInput.close();
                    fOutput.close();
                    //删除temp文件
                    FileUtil.deleteContents(temp_path);
                    return;//写入完成直接返回
                }
            }
            //logFile文件大小小于8M，直接写入log日志
            FileOutputStream fOutput = new FileOutputStream(log_file, true);
            fOutput.write((log + "\r\n").getBytes(StandardCharsets.UTF_8));
            fOutput.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public LogWriter() {

    }

    @Override
    public void onLog(int type, String code, String msg, String id) {
        if (type == 0) {
            return;
        }
        try {
            if (1 == type) {//写入当前用户的日志文件
                String userId = AppSession.getInstance().getUserId();
                // With no logged-in user id there is no file to write to, so the line is dropped.
                if (StringUtils2.isEmpty(userId)) return;
                StringBuffer logbuffer = new StringBuffer();
                DateFormat df = new SimpleDateFormat("");
                // The line holds the formatted date, then "[6.3.4-652]", then "[code]: msg: id";
                // code "E1", msg "m" and id "x" end it with "[E1]: m: x".
                logbuffer.append(df.format(new Date()) + " ").append("[").append("6.3.4")
                        .append("-").append(652).append("]").append("[")
                        .append(code).append("]").append(": ").append(msg).append(": ").append(id);
                writeLogFile(logbuffer.toString(), Logger.getTag(), userId);
            } else if (2 == type) {
                BuglyHelper.reportTagged(msg, id);
            } else if (3 == type || 4 == type) {
                if (moduleService == null)
                    moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
                LogData logData = new LogData();
                // The type (3 or 4) becomes the level, and the fields map as code to tag, msg to
                // title and id to msg.
                logData.setLevel(type);
                logData.setTag(code);
                logData.setTitle(msg);
                logData.setMsg(id);
                moduleService.writeLog(logData);
            }
        } catch (Exception e){
            // Any failure in formatting, service lookup or dispatch goes to BuglyHelper instead of
            // reaching the logger; writeLogFile catches its own file errors.
            BuglyHelper.reportCaught(e.getLocalizedMessage());
        }

    }
}
