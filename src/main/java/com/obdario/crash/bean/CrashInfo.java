package com.obdario.crash.bean;

import java.io.Serializable;

/**
 * 一次崩溃的记录：类型标题、时间、异常首行与完整堆栈
 */
public class CrashInfo implements Serializable {
    public String title;
    public String time;
    public String message;
    public String trace;
}
